package com.dorletia.location;

/**
 * Receives a fix.
 */
public interface LocationCallback {
	void onLocationChanged(double latitude, double longitude);
}
