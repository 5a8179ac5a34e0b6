package com.norretia.hmp.doctor.common.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期时间格式
 */
public class Constants {

    /** 2016-05-20 */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    /** 2016-05-20 周五（第一段是日期） */
    public static final SimpleDateFormat DATE_FORMAT_E = new SimpleDateFormat("yyyy-MM-dd E", Locale.CHINA);
    /** 2016-05-20 14:30:00 */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** 2016-05-20 14:30 */
    public static final SimpleDateFormat DATE_TIME_FORMAT_YMDHM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /** 14:30 */
    public static final SimpleDateFormat TIME_FORMAT_HM = new SimpleDateFormat("HH:mm");
    /** 下午 02:30 */
    public static final SimpleDateFormat TIME_FORMAT_HMA = new SimpleDateFormat("a hh:mm", Locale.CHINA);

}
