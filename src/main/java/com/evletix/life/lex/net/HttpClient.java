/*
 * Static HTTP helper built on one shared Apache DefaultHttpClient. get and post start a new thread
 * for each call, which runs the blocking doGet, doPost or doPostJsonStream. Each of these returns
 * the first line of the response body parsed as JSON. On any failure it returns an object with
 * errorCode 503 and a network-failure message instead. If a Handler is given, each one also sends
 * a Message whose Bundle holds the request map (with the uri added) as "req" and the result as
 * "rsp". Call create first to apply the 5 s timeouts, HTTP/1.1 and the UTF-8 charset.
 */
package com.evletix.life.lex.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    /**
     * In milliseconds; create uses it for both the connection timeout and the socket read timeout.
     */
    private static int timeout = 5 * 1000;

    /**
     * Built once at class load and shared by every thread. The thread-safe connection manager lets
     * concurrent worker threads execute requests on it.
     */
    private static DefaultHttpClient client = createClient();

    /**
     * The throwaway default client only supplies the params and the scheme registry (http/https)
     * for the pooled client.
     */
    private static DefaultHttpClient createClient() {
        DefaultHttpClient base = new DefaultHttpClient();
        HttpParams params = base.getParams();
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params,
                base.getConnectionManager().getSchemeRegistry()), params);
    }

    /**
     * Replaces the client's whole parameter set with a fresh one, so any setting not made here
     * falls back to the library default.
     */
    public static void create(Context context) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
        client.setParams(httpParams);
    }

    /**
     * Passes jsonStream as true, which sends through doPost with the parameters in the URL.
     */
    public static void post(final Map<String, Object> param, final String uri, final Handler handler) {
        post(param, uri, handler, true);
    }

    /**
     * get请求
     *
     */
    public static void get(final Map<String, Object> param, final String uri, final Handler handler) {
        // Starts a new unpooled thread for each call. The result reaches the caller only through
        // the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                doGet(param, uri, handler);
            }
        }).start();
    }

    /**
     * true sends through doPost (parameters in the query string); false sends through
     * doPostJsonStream (JSON body).
     */
    public static void post(final Map<String, Object> param, final String uri, final Handler handler,
                                                                         final boolean jsonStream) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (jsonStream)
                    doPost(param, uri, handler);
                else
                    doPostJsonStream(param, uri, handler);

            }
        }).start();

    }

    /**
     * Post请求
     *
     */
    public static JSONObject doPostJsonStream(Map<String, Object> param, String uri, Handler handler) {
        // Substituting an empty map lets the JSON encoding and the later put of "uri" go ahead
        // when no parameters are given.
        if (param == null) {
            param = new HashMap<String, Object>();
        }
        JSONObject jsonObject;
        try {
            HttpPost request = new HttpPost(uri);
            // The map is sent as the JSON body, so {a=1} becomes {"a":1} with content type
            // application/json.
            StringEntity entity = new StringEntity(new JSONObject(param).toString(), "utf-8");
            entity.setContentType("application/json");
            request.setEntity(entity);

            HttpResponse rsp = client.execute(request);
            HttpEntity rspEntity = rsp.getEntity();

            InputStream is = rspEntity.getContent();

            BufferedReader br = new BufferedReader(
                    new InputStreamReader(is, "utf-8"));

            // Only the first line is read, so a body split over several lines fails to parse and
            // falls into the 503 fallback below. The HTTP status code is not checked.
            String line = br.readLine();
            // Consuming the entity releases the connection back to the pooled manager for reuse.
            rspEntity.consumeContent();
            jsonObject = new JSONObject(line);
        } catch (Exception e) {
            // Network errors, read errors and JSON parse errors all end here with the same
            // errorCode 503 object.
            jsonObject = new JSONObject();
            try {
                jsonObject.put("errorCode", 503);
                jsonObject.put("errorMsg", "请求失败,请检查您的网络！");
            } catch (JSONException e1) {
            }
        }

        if (handler != null) {
            Message msg = new Message();
            Bundle data = new Bundle();
            // Writes "uri" into the map the caller passed in, so that map keeps the extra key
            // after the call.
            param.put("uri", uri);
            data.putString("req", new JSONObject(param).toString());
            data.putString("rsp", jsonObject.toString());
            msg.setData(data);
            // Sent from the worker thread; the Handler processes the message on its own looper
            // thread.
            handler.sendMessage(msg);
        }

        return jsonObject;
    }

    /**
     * get请求
     *
     */
    public static JSONObject doGet(Map<String, Object> param, String uri, Handler handler) {
        if (param == null) {
            param = new HashMap<String, Object>();
        }
        JSONObject jsonObject;
        try {
            HttpGet request = new HttpGet(uri + getParamString(param));

            HttpResponse rsp = client.execute(request);
            HttpEntity rspEntity = rsp.getEntity();

            InputStream is = rspEntity.getContent();

            BufferedReader br = new BufferedReader(
                    new InputStreamReader(is, "utf-8"));

            String line = br.readLine();
            rspEntity.consumeContent();
            jsonObject = new JSONObject(line);
        } catch (Exception e) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("errorCode", 503);
                jsonObject.put("errorMsg", "请求失败,请检查您的网络！");
            } catch (JSONException e1) {
            }
        }

        if (handler != null) {
            Message msg = new Message();
            Bundle data = new Bundle();
            param.put("uri", uri);
            data.putString("req", new JSONObject(param).toString());
            data.putString("rsp", jsonObject.toString());
            msg.setData(data);
            handler.sendMessage(msg);
        }

        return jsonObject;
    }

    /**
     * Post请求
     *
     */
    public static JSONObject doPost(Map<String, Object> param, String uri, Handler handler) {
        if (param == null) {
            param = new HashMap<String, Object>();
        }
        JSONObject jsonObject;
        try {
            // Same flow as doGet, but the request is a POST with an empty body and the parameters
            // in the URL.
            HttpPost request = new HttpPost(uri + getParamString(param));

            HttpResponse rsp = client.execute(request);
            HttpEntity rspEntity = rsp.getEntity();

            InputStream is = rspEntity.getContent();

            BufferedReader br = new BufferedReader(
                    new InputStreamReader(is, "utf-8"));

            String line = br.readLine();
            rspEntity.consumeContent();
            jsonObject = new JSONObject(line);
        } catch (Exception e) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("errorCode", 503);
                jsonObject.put("errorMsg", "请求失败,请检查您的网络！");
            } catch (JSONException e1) {
            }
        }

        if (handler != null) {
            Message msg = new Message();
            Bundle data = new Bundle();
            param.put("uri", uri);
            data.putString("req", new JSONObject(param).toString());
            data.putString("rsp", jsonObject.toString());
            msg.setData(data);
            handler.sendMessage(msg);
        }

        return jsonObject;
    }

    /**
     * Builds "k1=v1&k2=v2" in map iteration order, with values as URL-encoded toString(). For example, {a=1,
     * b=x} gives "a=1&b=x". Returns an empty string for a null or empty map.
     */
    private static String getParamString(Map<String, Object> map) {
        StringBuffer sb = new StringBuffer();

        if (map != null && map.size() > 0) {
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet()
                    .iterator();
            // The first pair is written without a separator, so "&" appears only between pairs.
            Map.Entry<String, Object> entry = iterator.next();
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(encodeValue(entry.getValue()));

            while (iterator.hasNext()) {
                entry = iterator.next();
                sb.append("&");
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(encodeValue(entry.getValue()));
            }
        }

        return sb.toString();
    }

    /**
     * Keys are not passed through this, only values. null becomes the text "null", and "a b&c"
     * becomes "a+b%26c". UTF-8 is a charset every Java platform must support, so the raw fallback
     * is not expected to run.
     */
    private static String encodeValue(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
