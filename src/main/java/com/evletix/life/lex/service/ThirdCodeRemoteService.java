/*
 * Opens a partner health web page chosen by a numeric type string. It first asks the OAuth server
 * for an authorization code tied to the current user. Then it starts WebViewActivity with a page
 * address chosen by the same type, with that code attached. The type is checked twice, once for
 * the third_id sent to the OAuth server and once for the page, so a new type needs a branch in
 * both places. The GET request runs asynchronously through xUtils, and the activity is started
 * only from its success callback.
 */
package com.evletix.life.lex.service;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.lex.util.LocationUtil;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class ThirdCodeRemoteService {
    public static void openThird(final Context context,final String type) {
        LoginOut user = TpDataCache.getDataCache().getUser();
        // With no cached login, the request sends the literal guest as app_token.
        String userId = "guest";
        if(user != null) {
            userId = user.getEcsId();
        }
        // Types 1, 2 and 9 to 13, and any unlisted type, keep this default id. For example, type 6
        // maps to HEALTH_LINK, type 14 to QIUYOU_ZONE and type 8 to HEALTH_DA.
        String thirdId = "HEALTH_HD";
        if("3".equals(type)||"4".equals(type)||"6".equals(type)||"7".equals(type)) {
            thirdId = "HEALTH_LINK";
        } else if ("5".equals(type) || "14".equals(type)) {
            thirdId = "QIUYOU_ZONE";
        } else if ("8".equals(type)) {
            thirdId = "HEALTH_DA";
        }
        // The current time in milliseconds is appended, so each request URL differs from the last.
        String requrl = ServerUrl.OAUTH_ADDRESS + "/api/oauth/authorizeIn?response_type=code&" +
                "client_id=YOUR_CLIENT_ID&third_id="
                + thirdId + "&state=xyz&scope=&app_token=" + userId
                +"&t="+System.currentTimeMillis();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, requrl, new RequestCallBack<String>() {

            // On a failed request no activity starts and nothing is reported to the caller.
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> rs) {
                // Any exception from parsing the body or starting the activity is caught and
                // dropped below, so a malformed response opens nothing.
                try {
                    JSONObject json = new JSONObject(rs.result);
                    // optString does not throw when code is absent. It returns an empty string,
                    // and the page is still opened with that value.
                    String code = json.optString("code");
                    Intent it=new Intent(context, WebViewActivity.class);
                    StringBuilder url = new StringBuilder();
                    if("1".equals(type)){
                        url.append("https://health-partner.example:9448/hdhealth/html/record/over_index/over_index.html?code="+code);
                    }else if("2".equals(type)){
                        url.append("https://health-partner.example:9443//hdhealth/html/paper/index.html?code="+code);
                    }else if("3".equals(type)){
                        // Both coordinates stay 0 when no location is available and are then sent
                        // as 0.0.
                        double lat = 0;
                        double lng = 0;
                        BDLocation location = LocationUtil.getInstance(context).getLocation();
                        if(location != null) {
                            lat = location.getLatitude();
                            lng = location.getLongitude();
                        }
                        url.append("https://wx.discomfort.healthlink.cn/weixin/interrogation/Index.jsp?checkUser=YOUR_CHECK_USER&userName="+code+"&lng="+lng+"&lat="+lat);
                    }else if("4".equals(type)){
                        url.append("https://api.healthlink.cn/Partners.do?partner=YOUR_PARTNER_ID&service=article&code="+code);
                    }else if("5".equals(type)){
                        url.append("https://oss.qiuyouzone.com/WXGZPT/booking/statiumList.html?code="+code);
                        // Only types 5 and 14 put this flag on the intent.
                        it.putExtra("enableLxJsApiBridge", true);
                    }else if("6".equals(type)){
                        url.append("https://api.healthlink.cn/Partners.do?partner=YOUR_PARTNER_ID&service=register&code="+code);
                    }else if("7".equals(type)){
                        url.append("https://api.healthlink.cn/Partners.do?partner=YOUR_PARTNER_ID&service=consult&code="+code);
                    }else if("8".equals(type)){
                        url.append("https://www.daanlab.net/health-website/index.htm?code="+code);
                    }else if("9".equals(type)){
                        url.append("https://health-partner.example:9443//hdhealth/html/record/diet/diet.html?code="+code);
                    }else if("10".equals(type)){
                        url.append("https://health-partner.example:9443//hdhealth/html/record/weight/weight.html?code="+code);
                    }else if("11".equals(type)){
                        url.append("https://health-partner.example:9443//hdhealth/html/record/sleep/sleep.html?code="+code);
                    }else if("12".equals(type)){
                        url.append("https://health-partner.example:9443//hdhealth/html/record/emotion/emotion.html?code="+code);
                    }else if("13".equals(type)){
                        url.append("https://health-partner.example:9443//hdhealth/html/record/drink/drink.html?code="+code);
                    }else if("14".equals(type)){
                        url.append("https://oss.qiuyouzone.com/WXGZPT/my/order/statiumOrdershow.html?code="+code);
                        it.putExtra("enableLxJsApiBridge", true);
                    }
                    // An unlisted type leaves the builder empty, so the activity starts with an
                    // empty url extra.
                    it.putExtra("url", url.toString());
                    context.startActivity(it);
                } catch (Exception e) {
                }
            }
        });
    }
}
