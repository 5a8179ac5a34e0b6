/*
 * Holds helpers for the diabetes module: storing the logged-in user, checking login state, and
 * turning numeric codes into display labels. saveUser writes the credentials to preferences and
 * builds an HdBsAuthUser, which it puts on MainApplication and saves in the database. checkLogin
 * uses isLogin and, when that is false, offers a dialog that opens LoginActivity. The label
 * lookups return an empty string for unknown codes. The list builders pair each code from 0 upward
 * with its label.
 */
package com.norretia.hmp.doctor.diabetes.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.selvatia.dialog.MyAlertDialog;

import com.norretia.hmp.doctor.common.utils.PreferencesUtil;
import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.bean.dto.ItemDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.login.RegistDto;
import com.norretia.hmp.doctor.diabetes.view.login.LoginActivity;
import com.norretia.hmp.doctor.main.MainApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 糖尿病工具类
 */
public class MyUtil {
    
    /**
     * 保存当前登录用户信息
     * @param response
     * @param uname
     * @param upwd
     */
    public static void saveUser(Response response,String uname,String upwd) {
        // The response must really be a RegistDto, or this cast throws ClassCastException before
        // anything is saved.
        RegistDto rd = (RegistDto)response;
        HdBsAuthUser user = new HdBsAuthUser();
        // Preferences are written before the in-memory user and the database row. If a later step
        // throws, the stored preferences are already updated.
        PreferencesUtil.putString("USER_ID", rd.getUid());
        PreferencesUtil.putString("USER_NAME", uname);
        PreferencesUtil.putString("USER_PWD", upwd);
        PreferencesUtil.putString(uname, upwd); // 登录页按用户名取记住的密码
        user.setUserId(rd.getUid());
        user.setUserName(uname);
        user.setUserPwd(upwd);
        user.setSessionId(rd.getSessionid());
        user.setOperateDate(new Date());
        // The same user object goes both to the application holder and to the database, so both
        // hold the same uid and session id.
        MainApplication mApp = MainApplication.getInstance();
        mApp.setUser(user);
        //更新数据库
        mApp.getDbManager().saveOrUpdateUser(user);
    }
    
    /**
     * 判断是否已经登录
     */
    public static boolean isLogin() {
        // Login state depends only on whether getUser_2 returns a non-null value.
        return MainApplication.getInstance().getUser_2() != null;
    }
    
    /**
     * 登录验证
     * @param activity
     * @return
     */
    public static boolean checkLogin(final Activity activity) {
        boolean isLogin = isLogin();
        if (!isLogin) {// 未登录
            // show() does not block, so the method returns false straight away, before the user
            // taps either button.
            new MyAlertDialog(activity).builder().setMsg("您还未登录，请登录")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }).show();
        }
        return isLogin;
    }
    
    /**
     * 时间段名称
     * @param code 编号（参见：getTimeSpanList）
     * @return
     */
    public static String getTimeSpanName(String code) {
        // Codes outside "0"–"6", and null, keep this empty default.
        String name = "";
        if ("0".equals(code)) {
            name = "早餐前";
        } else if ("1".equals(code)) {
            name = "早餐后";
        } else if ("2".equals(code)) {
            name = "午餐前";
        } else if ("3".equals(code)) {
            name = "午餐后";
        } else if ("4".equals(code)) {
            name = "晚餐前";
        } else if ("5".equals(code)) {
            name = "晚餐后";
        } else if ("6".equals(code)) {
            name = "睡前";
        } 
        return name;
    }
    
    public static List<ItemDto> getTimeSpanList() {
        List<ItemDto> items = new ArrayList<ItemDto>();
        ItemDto item;
        // Codes are built as "0" to "6" from the loop index, so they match getTimeSpanName
        // exactly; the list order is the order of the day.
        for (int i = 0; i < 7; i++) {
            String code = i + "";
            item = new ItemDto(code, getTimeSpanName(code));
            items.add(item);
        }
        return items;
    }
    
    /**
     * 餐次列表
     * @return
     */
    public static List<ItemDto> getDietCanTimeList() {
        List<ItemDto> items = new ArrayList<ItemDto>();
        ItemDto item;
        // Builds codes "0" to "3"; any code outside that range would get an empty name from
        // getDietCanTimeName.
        for (int i = 0; i < 4; i++) {
            String code = i + "";
            item = new ItemDto(code, getDietCanTimeName(code));
            items.add(item);
        }
        return items;
    }

    
    public static String getDietCanTimeName(String code) {
        String name = "";
        if ("0".equals(code)) {
            name = "早餐";
        } else if ("1".equals(code)) {
            name = "午餐";
        } else if ("2".equals(code)) {
            name = "晚餐";
        } else if ("3".equals(code)) {
            name = "加餐";
        } 
        return name;
    }
    
    public static String getWeekName(int i) {
    	
    	// The int is turned into a string only so it can be compared the same way as the other
    	// lookups.
    	String code = i + "";
        String name = "";
        // Numbering runs from Monday = 1 to Sunday = 7, unlike Calendar.DAY_OF_WEEK, where Sunday
        // = 1. Values 0 and 8 return an empty string.
        if ("1".equals(code)) {
            name = "星期一";
        } else if ("2".equals(code)) {
            name = "星期二";
        } else if ("3".equals(code)) {
            name = "星期三";
        } else if ("4".equals(code)) {
            name = "星期四";
        } else if ("5".equals(code)) {
            name = "星期五";
        } else if ("6".equals(code)) {
            name = "星期六";
        } else if ("7".equals(code)) {
            name = "星期日";
        } 
        return name;
    }
    
}
