package com.dorletia.bai.layer;

import android.graphics.Bitmap;

import com.dorletia.location.animation.AnimationListener;

class FadeListener implements AnimationListener {
	final SlideshowLayer owner;
	
	FadeListener(SlideshowLayer owner) {
		this.owner = owner;
	}
	
	@Override
	public void onStart() {
	}
	
	@Override
	public void onFrame(Bitmap bitmap) {
		// Each animation frame becomes the shown bitmap and triggers a redraw. Start and end need
		// no action.
		owner.visibleBitmap = bitmap;
		owner.notifyListener();
	}
	
	@Override
	public void onEnd() {
	}
}
