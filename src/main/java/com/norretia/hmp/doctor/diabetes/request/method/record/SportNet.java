/*
 * Uploads exercise records to sport.do. saveSport2 turns stored TbSport rows into SportParam
 * objects and hands them to saveSport. saveSport serializes the whole list into one JSON string so
 * it fits the String-only map that NetUtil.httpPost2 takes.
 */
package com.norretia.hmp.doctor.diabetes.request.method.record;

import com.alibaba.fastjson.JSON;
import com.norretia.hmp.doctor.common.utils.Constants;
import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.bean.db.TbSport;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.sport.SportParam;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.NetUtil;
import com.norretia.hmp.doctor.diabetes.request.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportNet {


    public static void saveSport2(List<TbSport> sportList, final NetCallback callback){

        // When Util.isEmpty reports the list empty, nothing is sent and the callback is never
        // called.
        if(Util.isEmpty(sportList)){
            return;
        }

        List<SportParam> soprtParamList = new ArrayList<>();
        for(TbSport sport : sportList){

            SportParam sp = new SportParam();
            sp.setStartdate(Constants.DATE_TIME_FORMAT_YMDHM.format(sport.getStartTime()));
            sp.setEnddate(Constants.DATE_TIME_FORMAT_YMDHM.format(sport.getEndTime()));
            sp.setSporttypecd(sport.getTypeCd());
            // Step count and minutes become strings by concatenation with an empty string, so 30
            // minutes is sent as "30".
            sp.setStepnum(sport.getStep()+"");
            sp.setValue(sport.getMinutes()+"");
            soprtParamList.add(sp);
        }

        saveSport(soprtParamList,callback);

    }

    public static void saveSport(List<SportParam> soprtList, final NetCallback callback){

        Map<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put("method", "saveSport");
        // fastjson turns the list into one JSON array string under the key "soprtlist"; an empty
        // list passed straight to saveSport is still sent, as "[]".
        paramsMap.put("soprtlist", JSON.toJSONString(soprtList));


        NetUtil.httpPost2("sport.do", paramsMap, new RequestCallback() {

            @Override
            public Class<? extends Response> getResultType() {
                // Only the fields of the base Response are read from the reply.
                return Response.class;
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
