/*
 * Reads and saves body-weight records through weight.do for the signed-in user. Both instance
 * methods first require MainApplication to hold a user. They then post a String-only map through
 * NetUtil.httpPost2 and report through the static netCallback, which setCallback fills and every
 * WeightNet instance shares.
 */
package com.norretia.hmp.doctor.diabetes.request.method.record;

import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.record.WeightListDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.record.WeightSaveDto;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.NetUtil;
import com.norretia.hmp.doctor.diabetes.request.RequestCallback;
import com.norretia.hmp.doctor.main.MainApplication;

import java.util.HashMap;
import java.util.Map;

public class WeightNet{

    /**
     * The field is read when each reply arrives, so the callback set most recently on any instance
     * gets the result; if it is left null, replies are dropped.
     */
    public static NetCallback netCallback;

    public void setCallback(NetCallback callback){
        WeightNet.netCallback = callback;
    }
    /**
     * 体重数据列表
     */


    public void getWeightList(String start_date,String end_date) {
        // Without a signed-in user, the request is skipped and netCallback hears nothing.
        HdBsAuthUser user = MainApplication.getInstance().getUser_2();
        if (user != null) {

            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("method", "getWeightList");
            // The range uses the keys "startDate" and "endDate", and the date strings are sent
            // exactly as the caller formatted them.
            paramsMap.put("startDate", start_date);
            paramsMap.put("endDate", end_date);

            NetUtil.httpPost2("weight.do", paramsMap, new RequestCallback() {

                @Override
                public Class<? extends Response> getResultType() {
                    return WeightListDto.class;
                }

                @Override
                public void success(Response response) {
                    if (netCallback != null) {
                        netCallback.taskSuccess(response);
                    }
                }

                @Override
                public void error(Response response) {
                    if (netCallback != null) {
                        netCallback.taskError(response);
                    }
                }

            });
        }
    }

    /**
     * 保存体重数据
     */


    public void saveWeight(final String date,final String value,final String unit)  {
        HdBsAuthUser user = MainApplication.getInstance().getUser_2();
        if (user != null) {


            Map<String, String> paramsMap = new HashMap<String, String>();


            paramsMap.put("method", "saveWeight");
            paramsMap.put("date", date);
            paramsMap.put("unit", unit);
            // Value and unit are sent as separate strings, so a caller passing "70.5" sends "70.5"
            // plus the unit exactly as given; no conversion happens here.
            paramsMap.put("value", value);

            NetUtil.httpPost2("weight.do", paramsMap, new RequestCallback() {

                @Override
                public Class<? extends Response> getResultType() {
                    // The save reply is parsed as WeightSaveDto, a different type from the list
                    // reply's WeightListDto.
                    return WeightSaveDto.class;
                }

                @Override
                public void success(Response response) {
                    if (netCallback != null) {
                        netCallback.taskSuccess(response);
                    }
                }

                @Override
                public void error(Response response) {
                    if (netCallback != null) {
                        netCallback.taskError(response);
                    }
                }

            });
        }
    }
}
