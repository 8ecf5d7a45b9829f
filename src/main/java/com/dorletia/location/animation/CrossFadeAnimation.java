/*
 * Cross-fades two bitmaps into one reused ARGB_8888 result sized from the first bitmap, redrawn
 * for each eased progress value FrameAnimator supplies.
 */
package com.dorletia.location.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CrossFadeAnimation extends FrameAnimator {
	Bitmap fromBitmap, toBitmap, resultBitmap;
	Paint paint = new Paint();

	/**
	 * Returns null when either bitmap is missing or recycled, and that null is still passed to
	 * onFrame.
	 */
	@Override
	protected Bitmap renderFrame(float progress) {
		if (fromBitmap == null || toBitmap == null || fromBitmap.isRecycled()
				|| toBitmap.isRecycled())
			return null;

		Canvas canvas = new Canvas(resultBitmap);

		paint.setAlpha(255);
		canvas.drawBitmap(fromBitmap, 0, 0, paint);
		// Drawn over the opaque from bitmap, e.g. progress 0.5 gives alpha 127.
		paint.setAlpha((int) (255 * progress));
		canvas.drawBitmap(toBitmap, 0, 0, paint);

		return resultBitmap;

	}

	@Override
	public void release() {
		super.release();
		fromBitmap = null;
		toBitmap = null;
		if (resultBitmap != null) {
			resultBitmap.recycle();
			resultBitmap = null;
		}
	}

	public void setBitmaps(Bitmap from, Bitmap to) {

		fromBitmap = from;
		toBitmap = to;
		if (fromBitmap != null) {
			if (resultBitmap != null)
				resultBitmap.recycle();
			resultBitmap = Bitmap.createBitmap(fromBitmap.getWidth(),
					fromBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		}
	}

}
