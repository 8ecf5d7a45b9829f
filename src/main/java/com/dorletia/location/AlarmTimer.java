package com.dorletia.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Runs a task on the main thread at a wall-clock time, through an RTC alarm whose broadcast
 * (action = name) reaches a receiver registered for it.
 */
class AlarmTimer {
	final Context context;
	final AlarmManager alarmManager;
	PendingIntent alarm;
	AlarmReceiver receiver;
	Runnable task;

	AlarmTimer(Context context) {
		this.context = context;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	void schedule(long triggerAtMillis, String name, Runnable task) {
		this.task = task;
		receiver = new AlarmReceiver(this);
		context.registerReceiver(receiver, new IntentFilter(name));
		Intent intent = new Intent(name);
		intent.setPackage(context.getPackageName());
		alarm = PendingIntent.getBroadcast(context, 0, intent, 0);
		alarmManager.set(AlarmManager.RTC, triggerAtMillis, alarm);
	}

	void cancel() {
		if(alarm != null) {
			alarmManager.cancel(alarm);
			context.unregisterReceiver(receiver);
			alarm = null;
		}
	}
}
