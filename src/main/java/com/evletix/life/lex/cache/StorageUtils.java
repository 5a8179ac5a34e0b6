/*
 * Resolves the TPL folder inside the app's private files directory through the application
 * context, creating it on first request.
 */
package com.evletix.life.lex.cache;

import com.evletix.life.lex.TpleApplication;

import java.io.File;

/**
 * 应用私有存储上的应用目录，别的应用读写不到
 */
public class StorageUtils {

	public enum FILE_TYPE {
		/** 应用根目录 TPL/ */
		ROOT
	}

	/** 目录（不存在时创建） */
	public static File getCacheDirectory(FILE_TYPE type) {
		File dir = new File(TpleApplication.getContext().getFilesDir(), "TPL");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
