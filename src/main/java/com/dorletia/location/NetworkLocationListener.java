package com.dorletia.location;

import android.location.Location;
import android.location.LocationListener;

/**
 * Registered for the "network" provider. Each fix goes to the tracker.
 */
class NetworkLocationListener implements LocationListener {
	final LocationTracker owner;

	NetworkLocationListener(LocationTracker owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {
		owner.onLocationChanged(location.getLatitude(), location.getLongitude());
	}
}
