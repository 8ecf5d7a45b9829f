package com.dorletia.bai.layer;

class SlideshowTask implements Runnable {
	final SlideshowLayer owner;
	
	SlideshowTask(SlideshowLayer owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// scheduled is checked so a task that fires after stop() or release() does nothing.
		if(owner.scheduled) owner.advance();
	}
}
