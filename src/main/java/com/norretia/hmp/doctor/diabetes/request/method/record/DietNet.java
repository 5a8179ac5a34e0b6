/*
 * Wraps the meal.do operations for diet records: today's standard meals, today's recorded meals,
 * one meal by date and type, and saving one meal. The two static list methods take the callback as
 * an argument. getMealList and saveMeal are instance methods that report through the static
 * netCallback field, so setCallback must be called first or their replies are dropped. All
 * requests go through NetUtil.httpPost2 with a String-only parameter map.
 */
package com.norretia.hmp.doctor.diabetes.request.method.record;

import com.norretia.hmp.doctor.common.utils.Constants;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.diet.DietRecordDescListDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.diet.DietRecordListDto;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.NetUtil;
import com.norretia.hmp.doctor.diabetes.request.RequestCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DietNet {

    /**
     * Shared by every DietNet instance; only the instance methods read it, and the static methods
     * ignore it.
     */
    public static NetCallback netCallback;

    public void setCallback(NetCallback callback) {
        netCallback = callback;
    }

    /**
     * 饮食记录标准餐列表
     */


    public static void getDayStandardMealList(final NetCallback callback) {

        Map<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put("method", "getDayStandardMealList");  //method 接口名，值为getDayStandardMealList
        // The date comes from the device clock at call time and is formatted with
        // Constants.DATE_FORMAT, so this list always covers the current day and cannot be asked
        // for another date.
        paramsMap.put("date",  Constants.DATE_FORMAT.format(new Date()));  //日期

        NetUtil.httpPost2("meal.do", paramsMap, new RequestCallback() {

            @Override
            public Class<? extends Response> getResultType() {
                // Standard meals are parsed as DietRecordListDto, while getDayMealList below uses
                // DietRecordDescListDto.
                return DietRecordListDto.class;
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

    /**
     * 饮食记录列表
     */


    public static void getDayMealList(final NetCallback callback) {

        Map<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put("method", "getDayMealList");  //method 接口名，值为getDayMealList
        paramsMap.put("date",  Constants.DATE_FORMAT.format(new Date()));  //日期

        NetUtil.httpPost2("meal.do", paramsMap, new RequestCallback() {

            @Override
            public Class<? extends Response> getResultType() {
                return DietRecordDescListDto.class;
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


    /**
     * 饮食记录列表
     * @param EATTYPE_CD 餐次类型
     */


    public void getMealList(final String date, final String EATTYPE_CD) {

        Map<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put("method", "getMealList");  //method 接口名，值为getMealList
        // Date and meal type pass through unformatted, so the caller must supply them in the form
        // the server expects; a null is still put in the map.
        paramsMap.put("date", date);  //日期
        paramsMap.put("eattypecd", EATTYPE_CD);

        NetUtil.httpPost2("meal.do", paramsMap, new RequestCallback() {

            @Override
            public Class<? extends Response> getResultType() {
                return DietRecordListDto.class;
            }

            @Override
            public void success(Response response) {
                // The field is read when the reply arrives, not when the request is sent, so a
                // setCallback call in between redirects this result.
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


    /**
     * 保存饮食记录
     * @param EATTYPE_CD 餐次类型
     */


    public void saveMeal(final String date,final String EATTYPE_CD, String MEALDETAIL) {

        Map<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put("method", "saveMeal");  //method 接口名，值为saveMeal
        paramsMap.put("date", date);  //日期
        paramsMap.put("eattypecd", EATTYPE_CD);
        // The meal detail is sent as one string, and any structure inside it is built by the
        // caller.
        paramsMap.put("mealdetail", MEALDETAIL);

        NetUtil.httpPost2("meal.do", paramsMap, new RequestCallback() {

            @Override
            public Class<? extends Response> getResultType() {
                // The save reply is parsed with the same DietRecordListDto type as the list
                // queries.
                return DietRecordListDto.class;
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
