package com.dorletia.bai.layer;

import android.graphics.Canvas;

/**
 * A drawable stage. release frees its resources and those of any layer it wraps.
 */
public interface Layer {
	void draw(Canvas canvas);
	void release();
}
