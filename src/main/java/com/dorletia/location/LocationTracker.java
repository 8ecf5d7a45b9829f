/*
 * Tracks the device's latitude and longitude, first from shared preferences and then from the
 * network and GPS providers' cached fixes, then registers for live updates and schedules a timeout
 * three minutes ahead. Each time a location becomes known it is saved and message 1 is queued on
 * the handler; handleMessage for that message stops listening and the timer and broadcasts
 * locationAction with the package name. initialize builds one shared instance, release clears it,
 * and restart registers listening and the timer again.
 */
package com.dorletia.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

public class LocationTracker implements LocationCallback {
	double latitude;
	double longitude;
	boolean hasLocation;
	public static String locationAction = getAction();
	private static String logTag = LocationTracker.class.getSimpleName();
	private Context context;
	private LocationManager locationManager;
	private static LocationTracker instance;
	private LocationListener listener;
	Handler handler;
	private GpsWatcher gpsWatcher;
	private AlarmTimer timer;

	public LocationTracker(Context context) {
		this.context = context;
		locationManager = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
		initLocation();
	}
	public static String getAction(){
		return "action_loc_changed_new_tx";
	}
	/**
	 * Later calls are ignored until release sets instance back to null.
	 */
	public static void initialize(Context context) {
		if(instance==null)
			instance = new LocationTracker(context);
	}
	
	void handleMessage(Message msg){
		if (msg.what == 1) {
		
			unregisterListener();
			stopTimer();
			
			Intent intent = new Intent();
			intent.setAction(locationAction);
			intent.putExtra("package", context.getPackageName());
			context.sendBroadcast(intent);
			if (AppHolder.debug)
	        	DebugLog.log(Log.ASSERT, logTag, "location chagned.", true);

		}
	}
	public static LocationTracker getInstance() {
		return instance;
	}


	/**
	 * At most one timer exists; its deadline is wall-clock time plus 180000 ms.
	 */
	private void startTimer() {
		if (timer == null) {
			timer = new AlarmTimer(context);
			timer.schedule(System.currentTimeMillis() + 3 * 60 * 1000,
					logTag + "_startTimer", new LocationTimeout(this));
		}
	}

	final void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Runs in release builds, or in debug builds only with DebugLog enabled; elapsedRealtime
	 * counts from boot, so the threshold is 300000 ms, and the null listener check stops double
	 * registration.
	 */
	private void registerListener() {
		if (!AppHolder.debug || DebugLog.isEnabled()) {
			long elapsed = SystemClock.elapsedRealtime();
			// only listen once the device has been up for five minutes
			if (elapsed >= 5 * 60 * 1000L) {
				if (listener == null) {
					if (AppHolder.debug)
						DebugLog.log(Log.ASSERT, logTag, "registerCallback", true);
					gpsWatcher = new GpsWatcher(this.context, this);
					gpsWatcher.start();
					listener = new NetworkLocationListener(this); 
					// A failed request is swallowed but listener stays set, so unregisterListener
					// still stops the GPS watcher.
					try {
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
								0L, 0.0f, listener);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * registerListener creates the listener and GPS watcher together, so stopping the watcher
	 * inside the listener check is enough.
	 */
	final void unregisterListener() {
		if (listener != null) {
			locationManager.removeUpdates(listener);
			listener = null;

			gpsWatcher.stop();
			gpsWatcher = null;
		}
	}

	/**
	 * Stored as float, so coordinates keep about seven significant digits; missing keys give 0,
	 * which initLocation rejects.
	 */
	private void loadLocation() {
		SharedPreferences pref = context.getSharedPreferences(
				context.getPackageName() + "_location", Context.MODE_PRIVATE);
		latitude = pref.getFloat("latiude", 0f);
		longitude = pref.getFloat("longitude", 0f);

	}

	final void saveLocation() {
		SharedPreferences pref = context.getSharedPreferences(
				context.getPackageName() + "_location", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Keys must match loadLocation exactly; commit writes synchronously before returning.
		editor.putFloat("latiude", (float) latitude);

		editor.putFloat("longitude", (float) longitude);
		editor.commit();

	}


	/**
	 * Only queues message 1 when none is pending, so several fixes arriving before the handler
	 * runs produce a single broadcast.
	 */
	@Override
	public void onLocationChanged(double latitude, double longitude) {

		this.latitude = latitude;
		this.longitude = longitude;

		hasLocation = true;
		saveLocation();

		stopTimer();
		unregisterListener();
		if (!handler.hasMessages(1))
			handler.sendEmptyMessage(1);

	}

	/**
	 * Pending message 1 is removed first because handleMessage uses context, which is nulled here.
	 */
	public void release() {
		if (handler.hasMessages(1))
			handler.removeMessages(1);
		unregisterListener();
		stopTimer();
		context = null;
		locationManager = null;

		instance = null;
		
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean isLocated() {
		return hasLocation;
	}

	public boolean isListening() {
		return listener != null;
	}

	public void restart() {
		if (AppHolder.debug)
			DebugLog.log(Log.ASSERT, logTag, "reStart", true);
		registerListener();
		startTimer();
	}

	/**
	 * Later sources overwrite earlier ones: saved values, then the network fix, then the GPS fix,
	 * so a cached GPS fix wins when both exist; listening and the timeout start even when a fix
	 * was found.
	 */
	public void initLocation() {
		handler = new LocationHandler(this);
		loadLocation();
		// Saved values count only when strictly inside -90..90 and -180..180 and not 0, so the 0f
		// defaults never mark a fix.
		if (Math.abs(this.latitude) > 0 && Math.abs(this.latitude) < 90 && Math.abs(this.longitude) > 0
				&& Math.abs(this.longitude) < 180) {
			hasLocation = true;
			
			handler.sendEmptyMessage(1);
		}
		Location netLocation = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (AppHolder.debug)
			Log.d("location", "net location=" + netLocation);
		if (netLocation != null) {
			latitude = netLocation.getLatitude();
			longitude = netLocation.getLongitude();
			saveLocation();
			hasLocation = true;
			if (!handler.hasMessages(1))
				handler.sendEmptyMessage(1);
		}

		Location gpsLocation = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (AppHolder.debug)
			Log.d("location", "gps location=" + gpsLocation);
		if (gpsLocation != null) {
			latitude = gpsLocation.getLatitude();
			longitude = gpsLocation.getLongitude();
			saveLocation();
			hasLocation = true;
			if (!handler.hasMessages(1))
				handler.sendEmptyMessage(1);
		}

		

		registerListener();

		startTimer();
	}


}
