package com.dorletia.location;

import android.util.Log;

/**
 * Writes to Android's log while logging is on, which is when the tag DebugLog is loggable at
 * DEBUG (adb shell setprop log.tag.DebugLog DEBUG).
 */
public class DebugLog {
	static final String TAG = "DebugLog";

	public static boolean isEnabled() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	/**
	 * priority is numbered as android.util.Log numbers it. flag is the callers' own and changes
	 * nothing here.
	 */
	public static void log(int priority, String tag, String message, boolean flag) {
		if(isEnabled()) Log.println(priority, tag, message);
	}
}
