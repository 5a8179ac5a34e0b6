/*
 * Requests the basic profile from user.do and hands the reply, parsed as UserPersonalInfoDto, to
 * the given callback.
 */
package com.norretia.hmp.doctor.diabetes.request.method.login;

import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.login.UserPersonalInfoDto;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.NetUtil;
import com.norretia.hmp.doctor.diabetes.request.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 基本资料信息接口
 */

public class BasicPersonalInfoNet {


    public static void getUserInfoList(final NetCallback callback) {

        // Only the method name is sent and no user id is added here, so this code does not choose
        // whose profile comes back.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("method", "getBaseinfo");  //method 接口名，值为getBaseinfo获取用户信息

        NetUtil.httpPost2("user.do", paramsMap, new RequestCallback() {

            @Override
            public Class<? extends Response> getResultType() {
                return UserPersonalInfoDto.class;
            }

            @Override
            public void success(Response response) {
                // A null callback is accepted, and the reply is then discarded.
                if (callback != null) {
                    callback.taskSuccess(response);
                }
            }

            @Override
            public void error(Response response) {
                if (callback != null) {
                    callback.taskError(response);
                }
            }

        });
    }


}
