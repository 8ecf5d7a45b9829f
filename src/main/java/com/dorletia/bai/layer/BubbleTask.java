package com.dorletia.bai.layer;

import android.os.SystemClock;

import java.util.Iterator;

class BubbleTask implements Runnable {
	final BubbleLayer owner;
	
	BubbleTask(BubbleLayer owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		long now = SystemClock.elapsedRealtime();
		// Moves at most every 40 ms, about 25 steps per second. Ticks in between only request a
		// redraw.
		if(now - owner.lastFrameTime >= 40) {
			owner.lastFrameTime = now;
			
			Iterator<Bubble> iter = owner.bubbles.iterator();
			while(iter.hasNext()) {
				Bubble bubble = iter.next();
				bubble.move();
			}

			// Only the head of the list is checked, so at most one bubble is removed per step.
			if(owner.bubbles.size() > 0 && !owner.bubbles.get(0).isOnScreen())
				owner.bubbles.remove(0);

			// A new bubble appears after more than 2 s since the last spawn.
			if(now - owner.lastSpawnTime > 2000) {
				owner.lastSpawnTime = now;
				owner.bubbles.add(owner.spawnBubble());
			}
		} else {
			owner.notifyListener();
		}
	}
}
