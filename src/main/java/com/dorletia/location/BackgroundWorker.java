package com.dorletia.location;

/**
 * Runs a task on a thread of its own. The task's loop checks isStopped() to end after stop().
 */
public class BackgroundWorker {
	final Runnable task;
	volatile boolean stopped;
	Thread thread;

	public BackgroundWorker(Runnable task) {
		this.task = task;
	}

	public void start() {
		stopped = false;
		thread = new Thread(task);
		thread.start();
	}

	/**
	 * The interrupt wakes a task that is waiting for work.
	 */
	public void stop() {
		stopped = true;
		if(thread != null) thread.interrupt();
	}

	public boolean isStopped() {
		return stopped;
	}
}
