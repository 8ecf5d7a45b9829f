/*
 * Slides the outgoing bitmap off and the incoming one on, drawing both into a result bitmap sized
 * from the outgoing one; direction picks the axis and sign. Both offsets come from the same eased
 * progress, so the two bitmaps stay edge to edge.
 */
package com.dorletia.location.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SlideAnimation extends FrameAnimator {
	Bitmap fromBitmap, toBitmap, resultBitmap;
	Paint paint = new Paint();
	Direction direction = Direction.ELeft;

	/**
	 * Only the recycled state is checked, so both bitmaps must be set before the animation starts.
	 */
	@Override
	protected Bitmap renderFrame(float progress) {
		if (fromBitmap.isRecycled() || toBitmap.isRecycled())
			return null;

		Canvas canvas = new Canvas(resultBitmap);
		int offset;
		int width;
		int height;
		switch (direction) {

		// E.g. width 400 and progress 0.25 give offset 100: from at x = -100, to at x = 300.
		case ELeft:
			width = fromBitmap.getWidth();
			offset = (int) (width * progress);
			canvas.drawBitmap(fromBitmap, -offset, 0, paint);
			canvas.drawBitmap(toBitmap, width - offset, 0, paint);
			break;
		// Mirror of ELeft: with offset 100 of 400, to sits at x = -300 and from at x = 100.
		case ERight:
			width = fromBitmap.getWidth();
			offset = (int) (width * progress);
			canvas.drawBitmap(toBitmap, -(width - offset), 0, paint);
			canvas.drawBitmap(fromBitmap, offset, 0, paint);
			break;
		case EUp:
			height = fromBitmap.getHeight();
			offset = (int) (height * progress);
			canvas.drawBitmap(fromBitmap, 0, -offset, paint);
			canvas.drawBitmap(toBitmap, 0, height - offset, paint);
			break;
		case EDown:
			height = fromBitmap.getHeight();
			offset = (int) (height * progress);
			canvas.drawBitmap(toBitmap, 0, -(height - offset), paint);
			canvas.drawBitmap(fromBitmap, 0, offset, paint);
			break;

		}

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
		if (fromBitmap != null)
			resultBitmap = Bitmap.createBitmap(fromBitmap.getWidth(),
					fromBitmap.getHeight(), Bitmap.Config.ARGB_8888);
	}

	public void setDirection(Direction direction) {

		this.direction = direction;
	}
}
