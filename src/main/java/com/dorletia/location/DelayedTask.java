/*
 * Runs a Runnable after a delay on a Handler by posting message 0, either once or repeatedly every
 * duration milliseconds; dispatch runs the task for each message while not cancelled, and cancel
 * drops any pending message.
 */
package com.dorletia.location;

import android.os.Handler;
import android.os.Message;

public class DelayedTask {
	Handler handler = new DelayedTaskHandler(this);
	 boolean cancelled;
	 boolean repeating;
	long duration;
	Runnable task;
	boolean running;
	public void cancel(){
		cancelled = true;
	running=false;
	handler.removeMessages(0);
	
	}

	public void startRepeating(long delay,long duration,Runnable task ){
		cancelled  = false;
		this.task = task;
		this.duration = duration;
		repeating= true;
		running = true;
		if(delay ==0)
		handler.sendEmptyMessage(0);
		else
		handler.sendEmptyMessageDelayed(0, delay);
		
	}
	
	public void start(long delay,Runnable task ){
		cancelled  = false;
		this.task = task;
		repeating= false;
		running = true;
		if(delay ==0)
		handler.sendEmptyMessage(0);
		else
			handler.sendEmptyMessageDelayed(0, delay);
		
	}
	
	public void dispatch(Message msg){
		if(!cancelled){
			// The next run is queued before the task runs, so a cancel made inside the task
			// removes it.
			if(repeating)
				handler.sendEmptyMessageDelayed(0,duration);
			else
				running  = false;
			if(task!=null){
				task.run();
			}
			if(!repeating)
				running = false;
			}
		}
	public boolean isRunning(){
		return running;
	}
}
