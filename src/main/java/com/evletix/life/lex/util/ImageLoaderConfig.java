/*
 * Sets up the shared ImageLoader once, with default display options that cache in memory and on
 * disk, scale to the exact target size and decode as RGB_565; initDisplayOptions can also build
 * per-call options with caching off.
 */
package com.evletix.life.lex.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片加载器（Universal Image Loader）配置
 */
public class ImageLoaderConfig {

	/** 初始化ImageLoader，应用启动时调用一次 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(initDisplayOptions(true))
				.build();
		// ImageLoader's init only takes effect on the first call and ignores later configurations,
		// so settings must be fixed here.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 显示选项
	 * @param isCache 是否缓存（内存和磁盘）
	 */
	public static DisplayImageOptions initDisplayOptions(boolean isCache) {
		// RGB_565 uses 2 bytes per pixel instead of 4, which halves memory but drops transparency.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(isCache)
				.cacheOnDisk(isCache)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
