/*
 * Lazily created singleton wrapping one Baidu LocationClient built on the application context; its
 * listener keeps the latest non-null location it receives.
 */
package com.evletix.life.lex.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位：startMonitor 开始接收位置，stopMonitor 停止；getLocation 为最近一次收到的位置（没有时为null）
 */
public class LocationUtil {

	private static LocationUtil locationUtil;

	private LocationClient client;
	private BDLocation location;

	private LocationUtil(Context context) {
		// The application context is used so that the singleton does not keep an activity alive.
		client = new LocationClient(context.getApplicationContext());
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				// Null fixes are dropped, so the last good location is kept.
				if (bdLocation != null) {
					location = bdLocation;
				}
			}
		});
	}

	public static synchronized LocationUtil getInstance(Context context) {
		if (locationUtil == null) {
			locationUtil = new LocationUtil(context);
		}
		return locationUtil;
	}

	public void startMonitor() {
		// Starting only when the client is not started makes repeated calls harmless.
		if (!client.isStarted()) {
			client.start();
		}
	}

	public void stopMonitor() {
		// Stopping does not clear location, so getLocation can return an older fix afterwards.
		client.stop();
	}

	public BDLocation getLocation() {
		return location;
	}
}
