package com.dorletia.location;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. It keeps the context that the layers and the tracker read, and starts
 * the location tracker.
 */
public class AppHolder extends Application {
	public static Context context;
	public static boolean debug;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		LocationTracker.initialize(this);
	}
}
