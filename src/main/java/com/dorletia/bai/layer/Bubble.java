package com.dorletia.bai.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class Bubble {
	final BubbleLayer layer;
	int x, y, dx, dy;
	Bitmap bitmap;
	int width, height;
	
	public Bubble(BubbleLayer bubbleLayer, int x, int y, int dx, int dy, Bitmap bitmap) {
		this.layer = bubbleLayer;
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
		this.bitmap = bitmap;
		width = this.bitmap.getWidth();
		height = this.bitmap.getHeight();
	}
	
	void move() {
		x += dx;
		y += dy;
		// Bounces by clamping x to the edge and reversing dx.
		if(x + width > layer.width) {
			x = layer.width - width;
			dx = -dx;
		} else if(x < 0) {
			x = 0;
			dx = -dx;
		}
	}
	
	void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(bitmap, x, y, paint);
	}
	
	/**
	 * True while the bubble's rectangle overlaps the layer area. intersect modifies only the
	 * temporary screen Rect.
	 */
	boolean isOnScreen() {
		return new Rect(0, 0, layer.width, layer.height)
			.intersect(new Rect(x, y, width + x, height + y));
	}
}
