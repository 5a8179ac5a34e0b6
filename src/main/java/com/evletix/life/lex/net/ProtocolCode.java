/*
 * Response status codes; TplRequest routes its callbacks on 200 and 403.
 */
package com.evletix.life.lex.net;

public class ProtocolCode {

    public static final int INVOKE_SUCCEED  = 200;

    public static final int INVOKE_FAIL = 400;

    public static final int AUTH_EXPIRED = 403;
}
