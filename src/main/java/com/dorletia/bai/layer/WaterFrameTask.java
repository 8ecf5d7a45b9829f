package com.dorletia.bai.layer;

class WaterFrameTask implements Runnable {
	final WaterLayer owner;
	
	WaterFrameTask(WaterLayer owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// Only requests a redraw. The pixels are produced by the compute worker.
		owner.notifyListener();
	}
}
