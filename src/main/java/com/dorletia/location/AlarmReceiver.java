package com.dorletia.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmReceiver extends BroadcastReceiver {
	final AlarmTimer owner;

	AlarmReceiver(AlarmTimer owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.task.run();
	}
}
