/*
 * Posts the chat requests to talk.do: one reads the exchanged messages inside an optional time
 * window, the other sends a message between two user ids. Each method packs its fields into a
 * single map and wraps that map in a one-element list under "requestlist". It adds the "method"
 * name and posts through NetUtil.post with TalkListDto as the reply type. There is no signed-in
 * user check here, so the request is always sent.
 */
package com.norretia.hmp.doctor.diabetes.request.method.constult;

import com.norretia.hmp.doctor.common.utils.Constants;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.constult.TalkListDto;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.NetUtil;
import com.norretia.hmp.doctor.diabetes.request.RequestCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkNet {



    /**
     * 交流信息列表
     */


    public static void getTalkList(Calendar beginDate,Calendar endDate,final NetCallback callback) {

        // The request carries a list of parameter maps even for a single query, so exactly one map
        // is added.
        List<Map<String, Object>> requestlist=new ArrayList<Map<String, Object>>();
        Map<String,Object> paramMap=new HashMap<String, Object>();
        // A null bound leaves the key out entirely instead of sending an empty value; with both
        // bounds null, the list holds one empty map.
        if(beginDate != null) {
            // The bound is formatted from Calendar.getTime() with the shared
            // Constants.DATE_TIME_FORMAT, so the pattern of the string is set there.
            paramMap.put("bdate", Constants.DATE_TIME_FORMAT.format(beginDate.getTime()));
        }
        if(endDate != null) {
            paramMap.put("edate", Constants.DATE_TIME_FORMAT.format(endDate.getTime()));
        }
        requestlist.add(paramMap);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("method", "getTalkList");
        paramsMap.put("requestlist",requestlist);

        NetUtil.post("talk.do", paramsMap, new RequestCallback() {

            @Override
            public Class<? extends Response> getResultType() {
                return TalkListDto.class;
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
     * 交流信息发送
     * @param senduserid
     * @param recieveuserid
     * @param beginDate
     * @param endDate
     * @param content
     */
    public static void sendTalkInfo(String senduserid,String recieveuserid,Calendar beginDate,Calendar endDate,
                               String content,final NetCallback callback) {

        List<Map<String, Object>> requestlist=new ArrayList<Map<String, Object>>();
        Map<String,Object> paramMap=new HashMap<String, Object>();
        // Sender id, receiver id and content go in as given, null included, because HashMap
        // accepts null values; only the dates are skipped when null.
        paramMap.put("senduserid",senduserid);
        paramMap.put("recieveuserid",recieveuserid);
        if(beginDate != null) {
            paramMap.put("bdate", Constants.DATE_TIME_FORMAT.format(beginDate.getTime()));
        }
        if(endDate != null) {
            paramMap.put("edate", Constants.DATE_TIME_FORMAT.format(endDate.getTime()));
        }
        paramMap.put("content",content);
        requestlist.add(paramMap);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("method", "sendTalkInfo");
        paramsMap.put("requestlist",requestlist);

        NetUtil.post("talk.do", paramsMap, new RequestCallback() {

            @Override
            public Class<? extends Response> getResultType() {
                // The reply to a send is parsed into the same TalkListDto type as the list query.
                return TalkListDto.class;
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
