package com.dorletia.location;

class LocationTimeout implements Runnable {
	final LocationTracker owner;

	LocationTimeout(LocationTracker owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The three-minute limit: listening ends, and the timer is dropped so that restart() can
		// start a new session.
		owner.unregisterListener();
		owner.stopTimer();
	}
}
