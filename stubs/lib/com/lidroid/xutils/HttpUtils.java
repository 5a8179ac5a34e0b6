/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by Maven Central: only the members this app calls. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends each request with HttpURLConnection on a background thread and reports on the main thread:
 * onSuccess for a status below 300 (body as text), onFailure otherwise or on an I/O error.
 * Nothing is cached.
 */
public class HttpUtils {

    private static final int TIMEOUT_MS = 15000;

    private String responseTextCharset = "UTF-8";

    public HttpUtils configResponseTextCharset(String charset) {
        responseTextCharset = charset;
        return this;
    }

    /** No cache here: every request reaches the server. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        // The expiry is ignored; xUtils keeps GET responses in a memory cache for this many
        // milliseconds and answers repeated requests from it.
        return this;
    }

    /** No cache here: every request reaches the server. */
    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        // Ignored as well; in xUtils this sets the cache time for instances that have no expiry of
        // their own.
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /** POST sends the params' body fields form-urlencoded (UTF-8). */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Each request gets a thread of its own and send returns nothing; xUtils runs requests on
        // a shared pool and returns an HttpHandler that can cancel them.
        new Thread("HttpUtils") {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setRequestMethod(method.name());
                    if (method == HttpRequest.HttpMethod.POST && params != null) {
                        StringBuilder form = new StringBuilder();
                        for (NameValuePair pair : params.getBodyParams()) {
                            form.append(form.length() == 0 ? "" : "&")
                                    .append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
                        }
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(form.toString().getBytes("UTF-8"));
                        out.close();
                    }
                    final int status = conn.getResponseCode();
                    if (status >= 300) {
                        final String reason = conn.getResponseMessage();
                        conn.disconnect();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(new HttpException(status + " " + reason), reason);
                            }
                        });
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        body.write(buf, 0, n);
                    }
                    in.close();
                    conn.disconnect();
                    @SuppressWarnings("unchecked")
                    final ResponseInfo<T> info = new ResponseInfo<T>(status, (T) body.toString(responseTextCharset));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }
}
