package com.dorletia.bai.layer;

class WaterComputeTask implements Runnable {
	final WaterLayer owner;
	
	WaterComputeTask(WaterLayer owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// Loops until the worker is stopped. An exception only skips that pass.
		while(!owner.worker.isStopped()) {
			try {
				if(owner.paused) {
					// The lock/unlock pair just waits until the controlling thread releases
					// computeLock.
					owner.computeLock.lock();
					owner.computeLock.unlock();
				}
				
				owner.water.render(owner.sourcePixels, owner.targetPixels);
				// The copy runs under drawLock, so draw never sees a half-copied frame.
				owner.drawLock.lock();
				System.arraycopy(owner.targetPixels, 0, owner.outputPixels, 0, owner.outputPixels.length);
				owner.drawLock.unlock();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
