/* Stand-in for the Baidu location SDK (com.baidu.location), not served by Maven Central: only the members this app calls. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the positions the device's own LocationManager gives (every enabled provider) to the
 * registered listeners, from start() until stop(). start() first hands over the last known fix.
 */
public class LocationClient {

	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	private final LocationListener deviceListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (started || manager == null) {
			return;
		}
		started = true;
		Location last = null;
		for (String provider : manager.getProviders(true)) {
			try {
				manager.requestLocationUpdates(provider, 0, 0, deviceListener, Looper.getMainLooper());
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			} catch (SecurityException e) {
				// no location permission: nothing is reported
			}
		}
		if (last != null) {
			deliver(last);
		}
	}

	public void stop() {
		if (started && manager != null) {
			manager.removeUpdates(deviceListener);
		}
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	private void deliver(Location location) {
		BDLocation bd = new BDLocation();
		bd.setLatitude(location.getLatitude());
		// The device's coordinates are passed on unconverted, whereas the Baidu SDK reports them
		// in the coordinate type set through its LocationClientOption.
		bd.setLongitude(location.getLongitude());
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(bd);
		}
	}
}
