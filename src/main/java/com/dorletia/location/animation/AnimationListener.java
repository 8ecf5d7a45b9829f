/*
 * Receives FrameAnimator callbacks: onStart, each rendered frame, then onEnd.
 */
package com.dorletia.location.animation;

import android.graphics.Bitmap;

public interface AnimationListener {
	void onStart();

	void onFrame(Bitmap frame);


	void onEnd();
}
