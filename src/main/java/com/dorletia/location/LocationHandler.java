package com.dorletia.location;

import android.os.Handler;
import android.os.Message;

/**
 * A handler on the looper of the thread that makes it. Each message goes to
 * LocationTracker.handleMessage.
 */
class LocationHandler extends Handler {
	final LocationTracker owner;

	LocationHandler(LocationTracker owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.handleMessage(msg);
	}
}
