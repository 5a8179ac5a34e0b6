/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by Maven Central: only the members this app calls. */
package com.lidroid.xutils.exception;

/** A failed HttpUtils request: an I/O error, or an HTTP status of 300 or more. */
public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }

    /**
     * The status stays only in the message; xUtils also keeps it as exceptionCode.
     */
    public HttpException(String msg) {
        super(msg);
    }
}
