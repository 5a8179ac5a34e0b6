/*
 * Holds the server and partner base addresses as constants. OAUTH_ADDRESS is read from the
 * "lx.server" system property once, when the class initializes. Setting the property later has no
 * effect, and the constants built from it (MODULE_APP_API, IMAGE_URL, SERVER_ADDRESS) keep the
 * value read then. SERVER_ADDRESS is simply another name for OAUTH_ADDRESS.
 */
package com.evletix.life.lex.net;

/**
 * 统一URL配置
 */
public class ServerUrl {

    /**
     * Base address of the lex server; the system property "lx.server" replaces it.
     */
    public static final String OAUTH_ADDRESS = System.getProperty("lx.server", "https://app.insurer.example/healthy/");
    public static final String SHARE_ADDRESS = "http://app.insurer.example/healthy/resources";
    public static final String MODULE_APP_API = OAUTH_ADDRESS + "/api/hessian/healthyApi";
    public static final String IMAGE_URL = OAUTH_ADDRESS + "/api/web/downFileAndShare?path=";

    public static final String SERVER_ADDRESS = OAUTH_ADDRESS;


    public static final String QYZ_ADDRESS = "https://oss.partner-two.example/WXGZPT";

    /**
     * 健康自测
     * */
    public static final String JKZZ_ADDRESS = "https://selftest.partner-three.example";
    public static final String YM_H5_ADDRESS = "https://api.partner-three.example";

    public static final String DA_ADDRESS = "https://www.partner-four.example";

    /**
     * 健康评估落地页
     **/
    public static final String JKPG_ADDRESS = "https://assessment.partner-one.example:9443/";

    public static final String JKPG_ADDRESS_SELF ="https://assessment.partner-one.example:9448";

}
