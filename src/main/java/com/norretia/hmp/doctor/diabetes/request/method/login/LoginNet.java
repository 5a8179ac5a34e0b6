/*
 * Posts a login request to login.do and reports the result through a callback held in a static
 * field. Call setCallback before loginHttpPost, because the success and error handlers dereference
 * netCallback without a null check.
 */
package com.norretia.hmp.doctor.diabetes.request.method.login;

import android.test.AndroidTestCase;

import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.login.RegistDto;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.NetUtil;
import com.norretia.hmp.doctor.diabetes.request.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public class LoginNet extends AndroidTestCase {
    /**
     * This field is static, so the callback set last on any instance receives every later login
     * result.
     */
    public static NetCallback netCallback;


    public void setCallback(NetCallback callback) {
        netCallback = callback;
    }

    /**
     * 登录接口
     *
     * @param Username 用户名
     */
    public void loginHttpPost(final String Username, final String password) {
        Map<String, String> paramsMap = new HashMap<String, String>();


        paramsMap.put("method", "taipinglogin");  //method 接口名，值为taipinglogin
        paramsMap.put("version", "1.0");  //version 接口版本
        paramsMap.put("code", Username);  //code 用户名
        paramsMap.put("token", Username);     //token 使用用户名


        paramsMap.put("client", "andro");  //client 客户端（ios，andro）


        NetUtil.httpPost("login.do", paramsMap, new RequestCallback() {

            @Override
            public Class<? extends Response> getResultType() {
                return RegistDto.class;
            }

            @Override
            public void success(Response response) {

                // The cast relies on getResultType above naming RegistDto as the type this
                // callback asks NetUtil to produce.
                RegistDto registDto = (RegistDto) response;

                netCallback.taskSuccess(registDto);
            }

            @Override
            public void error(Response response) {
                netCallback.taskError(response);
            }

        });
    }


}
