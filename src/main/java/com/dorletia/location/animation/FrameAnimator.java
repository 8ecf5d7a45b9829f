/*
 * Base for bitmap animations: start posts a FrameTicker every 50 ms, which reads this object's
 * duration, start time and flags, eases progress and calls renderFrame, the hook subclasses
 * override.
 */
package com.dorletia.location.animation;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;

public class FrameAnimator {
	int duration;
	Easing interpolator = new Easing(EasingType.OutCubic);
	AnimationListener listener;
	boolean startPending;
	boolean ended;
	boolean done;
	long startTime;

	final Runnable frameTick = new FrameTicker(this);

	private boolean running;
	private boolean cancelled;

	Handler handler = new Handler();

	protected Bitmap renderFrame(float progress) {

		return null;
	}

	public void release() {
		cancel();
		handler = null;
		listener = null;

	}

	/**
	 * Milliseconds, compared against elapsedRealtime differences.
	 */
	public void setDuration(int d) {
		duration = d;
	}

	public void setListener(AnimationListener l) {
		listener = l;
	}

	public void setInterpolator(EasingType type) {
		interpolator = new Easing(type);
	}

	/**
	 * running, cancelled and ended are never reset, so an animator plays at most once.
	 */
	public void start() {

		if (!running && !cancelled && !ended) {
			running = true;

			handler.postDelayed(frameTick, 50);
			startTime = SystemClock.elapsedRealtime();
			startPending = true;
		}

	}

	public void cancel() {
		cancelled = true;
		if (handler != null) handler.removeCallbacks(frameTick);

	}

}
