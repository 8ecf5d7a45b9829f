package com.dorletia.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Listens to the GPS provider between start() and stop(), handing each fix to the callback.
 */
class GpsWatcher implements LocationListener {
	final LocationManager locationManager;
	final LocationCallback callback;

	GpsWatcher(Context context, LocationCallback callback) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callback = callback;
	}

	void start() {
		// As with the network provider, a device without GPS just gives no updates.
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, this);
		} catch (Exception e) {
		}
	}

	void stop() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		callback.onLocationChanged(location.getLatitude(), location.getLongitude());
	}
}
