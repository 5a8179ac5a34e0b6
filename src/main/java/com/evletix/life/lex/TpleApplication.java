/*
 * Application subclass that on start stores itself in a static field for app-wide context access,
 * sets up the shared ImageLoader and registers the WeChat API object held in api.
 */
package com.evletix.life.lex;

import com.evletix.life.lex.util.ImageLoaderConfig;
import com.norretia.hmp.doctor.main.MainApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 应用入口：图片加载器、微信分享
 */
public class TpleApplication extends MainApplication {

	/** 微信开放平台的AppID */
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";

	private static TpleApplication mContext;

	/** 微信分享 */
	public IWXAPI api;

	public static TpleApplication getContext() {
		return mContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the other setup steps, so getContext() is non-null for code that runs after
		// this; it stays null until onCreate runs.
		mContext = this;
		ImageLoaderConfig.initImageLoader(this);
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		api.registerApp(WX_APP_ID);
	}
}
