/*
 * Sends form POST requests with xUtils and turns the JSON replies into Response objects for a
 * RequestCallback. post adds common fields to the caller's map, logs the map without the session
 * id, and passes it to postInner. That postInner wraps the RequestCallback in an xUtils callback,
 * and the second overload serializes the map to JSON, adds its MD5 as checkStr and posts both. A
 * reply counts as success only when its result code equals SERVER_SUCCESS_FLAG; empty, unparsable
 * or failed replies give a Response with code 1. The deprecated httpPost family reshapes the map
 * with getOutMap and rewrites replies with getInString around the same parsing.
 */
package com.norretia.hmp.doctor.diabetes.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.global.ServerConfig;
import com.norretia.hmp.doctor.main.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NetUtil {

    /**
     * 后台提交地址
     */
    public static void post(String urlType, Map<String, Object> paramsMap, final RequestCallback callback) {
        // The caller's map is changed in place. A null map skips the common fields, and the second
        // postInner then shows a toast and sends nothing.
        if (paramsMap != null) {
            paramsMap.put("requestsource", "diabetes");
            paramsMap.put("devicecode", Util.getDeviceId());
            paramsMap.put("version", ServerConfig.URL_VERSION);
            paramsMap.put("requestid", "");
            HdBsAuthUser user = MainApplication.getInstance().getUser_2();
            // With no logged-in user, sessionid and uid are left out of the request.
            if (user != null) {
                paramsMap.put("sessionid", user.getSessionId());
                paramsMap.put("uid", user.getUserId());
            }
            // 日志中不输出会话标识
            Map<String, Object> logMap = new HashMap<String, Object>(paramsMap);
            logMap.remove("sessionid");
            LogUtils.e(logMap.toString());
        }
        postInner(urlType, paramsMap, callback);
    }

    /**
     * 后台提交地址
     */
    private static void postInner(String urlType, Map<String, Object> paramsMap, final RequestCallback callback) {
        // The xUtils RequestCallBack argument type selects the overload below; the anonymous class
        // turns xUtils results into RequestCallback calls.
        postInner(urlType, paramsMap, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // With a null callback the reply is read by no one.
                if (callback != null) {
                    Class<? extends Response> resultType = callback.getResultType();
                    // A null from getResultType falls back to the base Response type.
                    if (resultType == null) {
                        resultType = Response.class;
                    }
                    int statusCode = responseInfo.statusCode;
                    String result = responseInfo.result;
                    LogUtils.d("后台JSON返回：" + result);
                    // Error object with result code 1, shared by the empty-reply and
                    // unparsable-reply cases.
                    Response error = new Response();
                    error.setResultCode("1");
                    if (TextUtils.isEmpty(result)) {
                        callback.error(error);
                    } else {
                        Response respObj = null;
                        // A parse exception is only printed; the null respObj then routes to error
                        // below.
                        try {
                            respObj = JSON.parseObject(result, resultType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (respObj == null) {
                            callback.error(error);
                        } else {
                            // For example, a reply with code "0" goes to success. Any other code,
                            // such as "2", shows its message as a toast when one is present and
                            // passes the parsed object to error, so the caller still sees the
                            // server's code.
                            if (ServerConfig.SERVER_SUCCESS_FLAG.equals(respObj.getResultCode())) {
                                callback.success(respObj);
                            } else {
                                String resultMsg = respObj.getResultMsg();
                                if (!TextUtils.isEmpty(resultMsg)) {
                                    Util.showToast(resultMsg);
                                }
                                callback.error(respObj);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // Transport failures also reach the caller as a fresh Response with code 1.
                LogUtils.e(msg, e);
                if (callback != null) {
                    Response error = new Response();
                    error.setResultCode("1");
                    callback.error(error);
                }
            }
        });
    }

    /**
     * Offline, this only shows a toast, and the callback is never invoked, so callers get neither
     * success nor error.
     */
    private static void postInner(String urlType, Map<String, Object> paramsMap, final RequestCallBack<String> callback) {
        if (!Util.isNetworkConnected()) {
            Util.showToast("网络连接失败，请检查网络连接！");
        } else {
            // A new client for each request with both HTTP cache expiries at 0, so replies are not
            // served from cache.
            HttpUtils client = new HttpUtils();
            client.configResponseTextCharset("UTF-8");
            client.configCurrentHttpCacheExpiry(0);
            client.configDefaultHttpCacheExpiry(0);

            RequestParams params = new RequestParams();
            if (paramsMap != null) {
                String jsonStr = "";
                // Each map entry is copied into a fastjson JSONObject, and its toString gives the
                // text that is both sent and hashed.
                JSONObject jsonObject = new JSONObject();
                Set<Map.Entry<String, Object>> entrySet = paramsMap.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                jsonStr = jsonObject.toString();
                // checkStr is built from the same string placed in jsonStr, so the two fields must
                // always come from one serialization.
                String jsonStrMD5 = Util.stringMD5(jsonStr);
                BasicNameValuePair value = new BasicNameValuePair("jsonStr", jsonStr);
                BasicNameValuePair value1 = new BasicNameValuePair("checkStr", jsonStrMD5);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(value);
                nameValuePairs.add(value1);
                params.addBodyParameter(nameValuePairs);
                // The map must hold a method entry; without one, toString on null throws
                // NullPointerException before anything is sent.
                String methodName = paramsMap.get("method").toString();
                String url = ServerConfig.URL_PATH + urlType;
                if ("login".equals(methodName)) {
                    url = ServerConfig.URL_PATH + urlType;// 登录
                }
                LogUtils.d("url.." + url);
                // Sent asynchronously; the given callback runs when xUtils delivers the reply or
                // the failure.
                client.send(HttpRequest.HttpMethod.POST, url, params, callback);
            } else {
                Util.showToast("没有参数");
            }
        }
    }

    /**
     * Legacy sender: it reshapes the map through getOutMap, then builds the same jsonStr and
     * checkStr body. The two login method names switch the base from URL_PATH to LOGIN_PATH.
     */
    @Deprecated
    private static void httpPost(String urlType, Map<String, String> paramsMap, final RequestCallBack<String> callback) {
        if (!Util.isNetworkConnected()) {
            Util.showToast("网络连接失败，请检查网络连接！");
        } else {
            HttpUtils client = new HttpUtils();
            client.configResponseTextCharset("UTF-8");
            client.configCurrentHttpCacheExpiry(0);
            client.configDefaultHttpCacheExpiry(0);

            RequestParams params = new RequestParams();
            if (paramsMap != null) {
                Map outMap = getOutMap(paramsMap);
                String jsonStr = "";
                JSONObject jsonObject = new JSONObject();
                Set<Map.Entry<String, String>> entrySet = outMap.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                jsonStr = jsonObject.toString();
                String jsonStrMD5 = Util.stringMD5(jsonStr);
                BasicNameValuePair value = new BasicNameValuePair("jsonStr", jsonStr);
                BasicNameValuePair value1 = new BasicNameValuePair("checkStr", jsonStrMD5);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(value);
                nameValuePairs.add(value1);
                params.addBodyParameter(nameValuePairs);
                String methodName = (String) outMap.get("method");
                String url = ServerConfig.URL_PATH + urlType;
                // Example: method "login" posts to LOGIN_PATH + urlType, while any other method
                // posts to URL_PATH + urlType.
                if ("login".equals(methodName) || "taipinglogin".equals(methodName)) {
                    url = ServerConfig.LOGIN_PATH + urlType;// 登录
                }
                LogUtils.d("url.." + url);
                client.send(HttpRequest.HttpMethod.POST, url, params, callback);
            } else {
                Util.showToast("没有参数");
            }
        }
    }

    /**
     * Legacy counterpart of post for String maps. It adds the same common fields, without the
     * logging step, and continues through the public httpPost.
     */
    @Deprecated
    public static void httpPost2(String urlType, Map<String, String> paramsMap, final RequestCallback callback) {
        if (paramsMap != null) {
            paramsMap.put("requestsource", "diabetes");
            paramsMap.put("devicecode", Util.getDeviceId());
            paramsMap.put("version", ServerConfig.URL_VERSION);
            paramsMap.put("requestid", "");
            HdBsAuthUser user = MainApplication.getInstance().getUser_2();
            if (user != null) {
                paramsMap.put("sessionid", user.getSessionId());
                paramsMap.put("uid", user.getUserId());
            }
        }
        httpPost(urlType, paramsMap, callback);
    }

    /**
     * Same reply handling as postInner, except the reply is first rewritten by getInString. Any
     * exception there sets the result to null, which is reported as code 1.
     */
    @Deprecated
    public static void httpPost(String urlType, Map<String, String> paramsMap, final RequestCallback callback) {
        httpPost(urlType, paramsMap, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (callback != null) {
                    Class<? extends Response> resultType = callback.getResultType();
                    if (resultType == null) {
                        resultType = Response.class;
                    }
                    String result = responseInfo.result;
                    try {
                        result = getInString(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = null;
                    }
                    LogUtils.d("后台JSON返回：" + result);
                    Response error = new Response();
                    error.setResultCode("1");
                    if (TextUtils.isEmpty(result)) {
                        callback.error(error);
                    } else {
                        Response respObj = null;
                        try {
                            respObj = JSON.parseObject(result, resultType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (respObj == null) {
                            callback.error(error);
                        } else {
                            if (ServerConfig.SERVER_SUCCESS_FLAG.equals(respObj.getResultCode())) {
                                callback.success(respObj);
                            } else {
                                String resultMsg = respObj.getResultMsg();
                                if (!TextUtils.isEmpty(resultMsg)) {
                                    Util.showToast(resultMsg);
                                }
                                callback.error(respObj);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                LogUtils.e(msg, e);
                if (callback != null) {
                    Response error = new Response();
                    error.setResultCode("1");
                    callback.error(error);
                }
            }
        });
    }

    /**
     * Reshapes a flat parameter map into the legacy request layout. Keys listed in basePara stay
     * at the top level; every other key is gathered into one inner map, which becomes the single
     * element of requestlist.
     */
    @Deprecated
    private static Map getOutMap(Map inmap) {
        Map result = new HashMap();

        Object[] objs = new Object[1];
        Map requestlist = new HashMap();

        // Used only as the set of top-level key names; its values are never read.
        HashMap basePara = new HashMap();
        basePara.put("requestsource", "");
        basePara.put("requestid", "");
        basePara.put("uid", "");
        basePara.put("sessionid", "");
        basePara.put("method", "");
        basePara.put("version", "");

        // Defaults for the top-level keys, with requestsource preset to diabetes; matching entries
        // in inmap overwrite them in the loop below.
        if (inmap != null) {
            result.put("requestsource", "diabetes");
            result.put("requestid", "");
            result.put("uid", "");
            result.put("sessionid", "");
            result.put("method", "");
            result.put("version", "");

        } else {
            return result;
        }

        // Example: {method=m, name=a, soprtlist="[...]"} gives method m at the top and requestlist
        // [{name=a, sportlist=[...]}]. devicecode, added by httpPost2, is not a top-level key and
        // so lands inside requestlist.
        for (Object o : inmap.entrySet()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) o;

            if (basePara.containsKey(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            } else {

                Object[] objs2;

                if (entry.getKey().equals("soprtlist")) {
                    // The value's toString must be JSON array text; it is parsed and stored as an
                    // Object array.
                    objs2 = JSONObject.parseArray(entry.getValue().toString()).toArray();
                    requestlist.put("sportlist", objs2);
                    objs[0] = requestlist;
                } else if (entry.getKey().equals("mealdetail")) {
                    objs2 = JSONObject.parseArray(entry.getValue().toString()).toArray();
                    requestlist.put("mealdetail", objs2);
                    objs[0] = requestlist;

                } else if (entry.getKey().equals("requestlist")) {

                    // Sets objs[0] to the parsed array itself; whichever branch runs last decides
                    // what objs[0] holds.
                    objs2 = JSONObject.parseArray(entry.getValue().toString()).toArray();
                    objs[0] = objs2;
                } else {
                    requestlist.put(entry.getKey(), entry.getValue());
                    objs[0] = requestlist;
                }

            }
        }
        // objs has one slot, so requestlist always serializes as a one-element array. That element
        // stays null when inmap has only top-level keys.
        result.put("requestlist", objs);
        return result;
    }

    /**
     * Rewrites a legacy reply into the flat form that Response is parsed from. The result code is
     * remapped; resultmsg, sessionid and uid are copied; the fields of each object in resultlist
     * are merged into the top level.
     */
    @Deprecated
    private static String getInString(String taikangtext) {
        JSONObject robj = new JSONObject();
        JSONObject sobj = JSONObject.parseObject(taikangtext);

        // Example: 199002 becomes 3, 199001 becomes 2, 199003 becomes 4, 0 stays 0, and any other
        // code becomes 1. A reply with no resultcode throws NullPointerException here, which
        // httpPost turns into an error.
        if (sobj.getString("resultcode").equals("0")) {
            robj.put("resultcode", sobj.getString("resultcode"));
        } else if (sobj.getString("resultcode").equals("199002")) {
            robj.put("resultcode", "3");
        } else if (sobj.getString("resultcode").equals("199001")) {
            robj.put("resultcode", "2");
        } else if (sobj.getString("resultcode").equals("199003")) {
            robj.put("resultcode", "4");
        } else {
            robj.put("resultcode", "1");
        }

        robj.put("resultmsg", sobj.getString("resultmsg"));

        // Only keys present in the reply are copied, so absent ones stay absent from the output.
        if (sobj.getString("sessionid") != null) {
            robj.put("sessionid", sobj.getString("sessionid"));
        }
        if (sobj.getString("uid") != null) {
            robj.put("uid", sobj.getString("uid"));
        }

        if (sobj.get("resultlist") != null) {
            JSONArray array = sobj.getJSONArray("resultlist");

            if (array != null) {
                if (array.size() > 0) {
                    JSONObject temp;
                    // Later list items overwrite same-named keys from earlier items and the
                    // header, including resultcode if an item carries one.
                    for (int i = 0; i < array.size(); i++) {
                        // An exception from one element is printed, and only that element is
                        // skipped.
                        try {
                            if (!array.get(i).equals(null)) {
                                temp = array.getJSONObject(i);
                                if (temp != null) {
                                    Set<String> entrySet = temp.keySet();
                                    for (String entry : entrySet) {
                                        robj.put(entry, temp.get(entry));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return robj.toString();
    }

}
