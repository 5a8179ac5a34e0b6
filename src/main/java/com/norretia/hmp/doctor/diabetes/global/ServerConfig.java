/*
 * Server addresses and request constants. The base path comes from the hmp.server system property,
 * or a built-in default when the property is unset. The app, HTML and login paths add fixed
 * segments to it, and NetUtil appends an endpoint name to URL_PATH or LOGIN_PATH.
 */
package com.norretia.hmp.doctor.diabetes.global;

public class ServerConfig {

    /**
     * Read once when the class initializes, so setting the property afterwards does not change any
     * of these paths.
     */
    public static final String SERVER_PATH = System.getProperty("hmp.server", "https://server.example:9443/hdhealth/");
    public static final String URL_PATH = SERVER_PATH + "app/doctor/diabetes/";
    public static final String URL_PATH_HTML = SERVER_PATH + "html/diabetes/";
    public static final String LOGIN_PATH = SERVER_PATH + "server/doctor/diabetes/";


    /**
     * Sent as the version field by NetUtil.post and httpPost2.
     */
    public static final String URL_VERSION = "1.0";

    public static final String SERVER_SUCCESS_FLAG = "0"; // 访问服务器成功标识

    public static final String URL_PATH_USER = "user.do";
    public static final String URL_PATH_LOGIN = "login.do";
    public static final String URL_PATH_INFORMATION = "information.do";

    public static final String URL_PATH_TALK = "talk.do";
    public static final String URL_PATH_DIET = "meal.do";
    public static final String URL_PATH_WEIGHT = "weight.do";
    public static final String URL_PATH_SPORT = "sport.do";

}
