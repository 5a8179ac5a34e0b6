/*
 * Static helpers that clear the signed-in user in TpDataCache, read the app's version name
 * (falling back to "1.0" when the lookup fails), and send the points broadcast only to this app's
 * own package.
 */
package com.evletix.life.lex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evletix.life.lex.cache.TpDataCache;

/**
 * App-wide helpers: the signed-in user, the version name and the points broadcast.
 */
public class Utils {

	/**
	 * Forgets the signed-in user, as after an expired session (status 403).
	 */
	public static void clearUserInfo(Context context) {
		TpDataCache.getDataCache().setUser(null);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Fallback used when the package manager cannot find this package.
			return "1.0";
		}
	}

	/**
	 * Asks MainActivity (action "tpl_get_jf_action") to claim the points of the rule busiType.
	 */
	public static void getJfValue(Context context, String busiType, String userType) {
		Intent intent = new Intent("tpl_get_jf_action");
		intent.putExtra("busiType", busiType);
		// setPackage confines the broadcast to receivers in this app, so other apps never see
		// busiType.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

}
