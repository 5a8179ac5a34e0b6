/*
 * Sends the two hot-question requests to information.do for the signed-in user and passes the
 * parsed reply to the callback the caller supplies. Both methods wrap the caller's request list
 * under a "requestlist" key next to a "method" key that selects the server operation. They post it
 * through NetUtil.post and ask for the reply as HotQuestionListDto. No state is kept between
 * calls.
 */
package com.norretia.hmp.doctor.diabetes.request.method.constult;

import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.constult.HotQuestionListDto;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.NetUtil;
import com.norretia.hmp.doctor.diabetes.request.RequestCallback;
import com.norretia.hmp.doctor.main.MainApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationNet {


    public static void getHotQuestionList(List<Map<String, Object>> requestlist, final NetCallback callback) {
        // When no user is signed in, the method returns without sending anything, so the callback
        // is never called, neither for success nor for error.
        HdBsAuthUser user = MainApplication.getInstance().getUser_2();
        if (user != null) {
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("method", "getHotQuestionList");
            // NetUtil.post accepts a Map<String, Object>, which is what lets a nested list travel
            // as a value here, unlike the String-only maps that the httpPost2 callers build.
            paramsMap.put("requestlist", requestlist);

            NetUtil.post("information.do", paramsMap, new RequestCallback() {

                @Override
                public Class<? extends Response> getResultType() {
                    return HotQuestionListDto.class;
                }

                @Override
                public void success(Response response) {
                    // A null callback is allowed, and the reply is then dropped.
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

    public static void getHotQuestionDetail(List<Map<String, Object>> requestlist, final NetCallback callback) {
        HdBsAuthUser user = MainApplication.getInstance().getUser_2();
        if (user != null) {
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            // Same flow as getHotQuestionList; only the method name sent differs, and the reply is
            // parsed into the same HotQuestionListDto type.
            paramsMap.put("method", "getHotQuestionDetail");
            paramsMap.put("requestlist", requestlist);

            NetUtil.post("information.do", paramsMap, new RequestCallback() {

                @Override
                public Class<? extends Response> getResultType() {
                    return HotQuestionListDto.class;
                }

                @Override
                public void success(Response response) {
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
}
