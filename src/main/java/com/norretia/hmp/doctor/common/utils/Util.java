/*
 * Static helpers shared across the app, most of which reach the system through the application
 * object from MainApplication: device id, network state, toasts, an MD5 hex digest, a loading
 * dialog, keyboard hiding, current date parts and lenient number parsing.
 */
package com.norretia.hmp.doctor.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evletix.life.tpllex.R;
import com.norretia.hmp.doctor.main.MainApplication;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Collection;

/**
 * 通用工具类
 */
public class Util {

    private static Context getContext() {
        return MainApplication.getInstance();
    }

    /**
     * 设备标识
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, and that reads as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(String msg) {
        // Uses the application context, so it can be called from code that has no activity.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 32位小写MD5（UTF-8）
     */
    public static String stringMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0–255, and %02x pads it to two hex
                // digits. For example, byte -1 gives ff and byte 10 gives 0a, so 16 digest bytes
                // yield 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions from the digest or encoding lookup are rethrown unchecked, so
            // callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static ProgressDialog showProgressDialog(Context context) {
        return ProgressDialog.show(context, null, context.getString(R.string.data_loading));
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 月份，从1开始
     */
    public static int getMonth() {
        // Calendar.MONTH counts from 0, so May gives 4 and this returns 5.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 当前小时（24小时制）
     */
    public static int getHonor() {
        // Each of these getters takes a fresh Calendar, so values read in separate calls can
        // straddle a change of minute or day.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMin() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * 时、分、秒、毫秒置为0
     */
    public static void clearCalendarHMSS(Calendar calendar) {
        // Changes the given calendar in place: 14:30:05.123 becomes 00:00:00.000 of the same day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 空或不是数字时返回0
     */
    public static double parseDouble(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            // null and text such as abc both land here, so a result of 0 cannot tell bad input
            // from a real zero.
            return 0;
        }
    }
}
