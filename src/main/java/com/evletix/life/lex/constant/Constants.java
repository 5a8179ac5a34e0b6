/*
 * Holds app-wide constants: the external-storage cache directory, a network timeout, result status
 * codes and response field names, app-upgrade values, a channel string and sports list and mode
 * selectors. FROM_APP is computed when the class first loads, through
 * TpleApplication.getContext(), so any first use of Constants needs that context available.
 */
package com.evletix.life.lex.constant;

import android.os.Environment;

import com.evletix.life.lex.TpleApplication;
import com.evletix.life.tpllex.R;

public class Constants {
    
    // 外部存储上的缓存目录
    public static final String myFilePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/storeCacheTemp";
    
	// 网络链接超时
	public static final int CONNECTTIMEOUT = 30000;
	
	// 网络操作结果Code
	public static final int STATUS_NETWORK_NOT_AVAILABLE = 10002; // 网络连接不正常
	public static final int STATUS_NETWORK_TIMEOUT = 10003; // 网络超时
	public static final int STATUS_SYSTEM_ERROR = 10004;
    public static final int STATUS_NETWORK_ERROR = 10005; // 返回值错误
	/**
	 * The status codes run from 10001 to 10007, and each value is used only once.
	 */
	public static final int STATUS_OK = 10001; // 操作成功
	public static final int STATUS_MOVED_TEMPORARILY = 10006; // 重定向异地登录
	public static final int STATUS_PARAMETERS_ERROR = 10007; // 上传的参数有误

	// 返回操作结果及信息的字段名
	public static final String FIELD_RESULTCODE = "status";
	public static final String FIELD_RESULTMSG = "resultMsg";
	public static final String FIELD_SESSIONID = "sessionId";
	
	// 应用升级公共资源
	public static String APP_DOWNLOAD_URL ; // 下载的URL
	/**
	 * These upgrade fields are not final and stay null until set at runtime.
	 */
	public static String APP_UPDATE_CONTENT; // 新版本更新原因
	
	/**
	 * Starts at 0 and is meant to be reassigned once an upgrade version is known.
	 */
	public static int APP_VERSON_CODE = 0; // 系统升级版本号
	public static final String FROM_APP = TpleApplication.getContext().getResources().getString(R.string.channel_id);

	
	//体育公共资源

	public static final int SPOST_PK_HAD_LIST = 1;  // 参加的
	public static final int SPOST_PK_MY_LIST = 2;  // 创建的

	/**
	 * The values 1 and 2 repeat across the sports groups, so only the calling context tells which
	 * group a value belongs to.
	 */
	public static final int SPOST_START_ORGANIZ = 1;  // 发起团队赛
	public static final int SPOST_START_PERSON = 2;  // 发起个人赛

	public static final int SPOST_ACTIVITY_LIST = 1;  // 发布的
	public static final int SPOST_MY_ACTIVITY_LIST = 2;  // 参加的
	
	/**
	 * Uses 3, which follows on from the activity list values 1 and 2.
	 */
	public static final int SPOST_SPORTS_RECODES = 3;  // 运动记录
	

}
