/*
 * Returns the TPL directory at the root of external storage, creating it and any missing parents
 * first.
 */
package com.evletix.life.lex.cache;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储上的应用目录
 */
public class StorageUtils {

	public enum FILE_TYPE {
		/** 应用根目录 TPL/ */
		ROOT
	}

	/** 目录（不存在时创建） */
	public static File getCacheDirectory(FILE_TYPE type) {
		File dir = new File(Environment.getExternalStorageDirectory(), "TPL");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
