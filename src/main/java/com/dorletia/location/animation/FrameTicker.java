/*
 * Drives one FrameAnimator: the first tick fires onStart, each tick renders the eased progress and
 * reposts itself after 50 ms, and the tick after progress reaches the duration fires onEnd without
 * reposting.
 */
package com.dorletia.location.animation;

import android.graphics.Bitmap;
import android.os.SystemClock;

class FrameTicker implements Runnable {
	final FrameAnimator owner;

	FrameTicker(FrameAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (owner.done) {
			owner.ended = true;
			if (owner.listener != null)
				owner.listener.onEnd();

		} else {
			if (owner.startPending) {
				owner.startPending = false;
				if (owner.listener != null)
					owner.listener.onStart();
			}

			long elapsed = SystemClock.elapsedRealtime() - owner.startTime;
			// Clamped so t never exceeds 1, e.g. duration 300 and 320 ms elapsed give t = 1 and
			// mark done.
			elapsed = (elapsed >= owner.duration) ? owner.duration : elapsed;
			if (owner.duration == elapsed || elapsed >= owner.duration) {
				owner.done = true;
				elapsed = owner.duration;
			}

			float t = (float) elapsed / owner.duration;
			t = owner.interpolator.ease(t);
			Bitmap frame = owner.renderFrame(t);

			owner.handler.postDelayed(owner.frameTick, 50);

			if (owner.listener != null)
				owner.listener.onFrame(frame);
		}

	}

	
}
