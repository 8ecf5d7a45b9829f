package com.dorletia.location;

import android.os.Handler;
import android.os.Message;

/**
 * A handler on the looper of the thread that makes it. Each message goes to DelayedTask.dispatch.
 */
class DelayedTaskHandler extends Handler {
	final DelayedTask owner;

	DelayedTaskHandler(DelayedTask owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.dispatch(msg);
	}
}
