/*
 * Estimates exercise calories and provides a fixed catalogue of sport types. Both calorie methods
 * take the weight from the user's base info on MainApplication, apply heat = 1.05 × MET × hours ×
 * weight, and truncate the result to two decimals with spitDeceimalPoint. The pedometer version
 * turns steps into minutes at 100 steps per minute and uses a fixed MET of 4. The catalogue is
 * rebuilt on every call, and lookups search it by comparing id text.
 */
package com.norretia.hmp.doctor.diabetes.utils;

import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.bean.dto.login.UserPersonalInfoDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.sport.SportTypeDto;
import com.norretia.hmp.doctor.main.MainApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动 计算
 */
public class SportUtils {

    /**
     * 消耗总热量=Met*体重*时间h
     * @param MetTime Met
     * @param time 时间（分钟）
     * @return
     */
    public static double calculateSportHeat(double MetTime,double time) {
        double weight=0;
        UserPersonalInfoDto userBaseInfo = MainApplication.getInstance().getUserBaseInfo();
        // With no base info the weight stays 0, so the result is 0.
        if(userBaseInfo == null){
            
        }else {
            weight=Util.parseDouble(userBaseInfo.getWeight());
        }
        // time is in minutes, so dividing by 60 gives hours. For example, MET 4 for 30 min at 60
        // kg gives 4 × 0.5 = 2, then 1.05 × 2 × 60 = 126.0.
        double a = MetTime * (time / 60);
        double heat=1.05 * a * weight; 
        return spitDeceimalPoint(heat, 2);
    }
    
    /**计步器
     * @param steps 步数
     * @return
     */
    public static double calculatePedometerHeat(double steps) {
    	
    	// Assumes 100 steps per minute. For example, 3000 steps gives 30 minutes, so at 60 kg the
    	// result matches the example above: 126.0.
    	double time = steps / 100;
    	
    	double MetTime=4;
        double weight=0;
        UserPersonalInfoDto userBaseInfo = MainApplication.getInstance().getUserBaseInfo();
        if(userBaseInfo == null){
            
        }else {
            weight=Util.parseDouble(userBaseInfo.getWeight());
        }
        double a = MetTime * (time / 60);
        double heat=1.05 * a * weight; 
        return spitDeceimalPoint(heat, 2);
    }
    
    /**
     * @description 保留几位小数
     * @return
     */
    public static double spitDeceimalPoint(double doubleStr, int position) {
        
        double resultDoubel = doubleStr;
        // Zero and negative values are returned untouched. NaN and infinity pass this test, make
        // the BigDecimal constructor throw, and are returned by the catch.
        if (resultDoubel <=0) {
            return resultDoubel;
        }
        try {
            BigDecimal b = new BigDecimal(doubleStr);
            resultDoubel = b.setScale(position, BigDecimal.ROUND_DOWN).doubleValue(); // 截去多余小数位
        } catch (Exception ex) {
            return resultDoubel;
        }
        return resultDoubel;
    }
    
    /**
     * 运动列表
     * @return
     */
    public static List<SportTypeDto> getSportTypeList() {
        List<SportTypeDto> sportTypeList = new ArrayList<SportTypeDto>();
        
        // Ids run from 1 to 33 with no gaps and appear in ascending order of the third value, from
        // 1 to 15.
        sportTypeList.add(new SportTypeDto(1, "钓鱼", 1));
        sportTypeList.add(new SportTypeDto(2, "慢步走", 2));
        sportTypeList.add(new SportTypeDto(3, "瑜伽", 2.5));
        sportTypeList.add(new SportTypeDto(4, "伸展运动", 2.5));
        sportTypeList.add(new SportTypeDto(5, "乒乓球", 4));
        sportTypeList.add(new SportTypeDto(6, "太极拳", 4));
        sportTypeList.add(new SportTypeDto(7, "排球", 4));
        sportTypeList.add(new SportTypeDto(8, "中速走", 4));
        sportTypeList.add(new SportTypeDto(9, "跳舞", 4.5));
        sportTypeList.add(new SportTypeDto(10, "高尔夫", 4.5));
        sportTypeList.add(new SportTypeDto(11, "打保龄球", 5));
        sportTypeList.add(new SportTypeDto(12, "棒球", 5));
        sportTypeList.add(new SportTypeDto(13, "垒球", 5));
        sportTypeList.add(new SportTypeDto(14, "滑板", 5));
        sportTypeList.add(new SportTypeDto(15, "快步走", 5));
        sportTypeList.add(new SportTypeDto(16, "打篮球（非比赛）", 6));
        sportTypeList.add(new SportTypeDto(17, "有氧操", 6.5));
        sportTypeList.add(new SportTypeDto(18, "慢跑", 7));
        sportTypeList.add(new SportTypeDto(19, "打网球", 7));
        sportTypeList.add(new SportTypeDto(20, "游泳", 7));
        sportTypeList.add(new SportTypeDto(21, "打羽毛球", 7));
        sportTypeList.add(new SportTypeDto(22, "滑雪", 7));
        sportTypeList.add(new SportTypeDto(23, "爬楼梯", 8));
        sportTypeList.add(new SportTypeDto(24, "中速骑车", 8));
        sportTypeList.add(new SportTypeDto(25, "俯卧撑", 8));
        sportTypeList.add(new SportTypeDto(26, "仰卧起坐", 8));
        sportTypeList.add(new SportTypeDto(27, "足球比赛", 9));
        sportTypeList.add(new SportTypeDto(28, "蛙泳，蝶泳（快速）", 10));
        sportTypeList.add(new SportTypeDto(29, "中速跑步", 11.5));
        sportTypeList.add(new SportTypeDto(30, "骑车疾行", 12));
        sportTypeList.add(new SportTypeDto(31, "快速跳绳", 12));
        sportTypeList.add(new SportTypeDto(32, "快速跑", 14));
        sportTypeList.add(new SportTypeDto(33, "跑步上楼梯", 15));
        
        return sportTypeList;
    }
    
    public static SportTypeDto getSportTypeById(String id) {
        
        List<SportTypeDto> sportTypeList = getSportTypeList();
        for (SportTypeDto item : sportTypeList) {
            // Matches on the id converted to text, so "5" finds id 5 but "05" does not. A null id
            // matches nothing and returns null.
            if ((item.getId() + "").equals(id)) {
                return item;
            }
        }
        return null;
    }
    
    /**
     * 根据运动类型和时间(分钟)计算步数
     * @param item
     * @param time
     * @return
     */
    public static double getStepsBySportType(SportTypeDto item, int time) {
        // item must be non-null. For example, getSteps() = 4 and time = 30 gives 120.
        return item.getSteps() * time;
    }
}
