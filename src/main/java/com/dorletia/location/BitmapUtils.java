package com.dorletia.location;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Each call returns a new bitmap, drawn on black, or null when it can't read or make one. No call recycles its
 * input: the callers do. filter is the filter flag of Android's scaling.
 */
public class BitmapUtils {

	/**
	 * Decodes at the largest power-of-two sample size that keeps the image at least width x
	 * height. For example, 4000x3000 for 480x800 is sampled by 2, giving 2000x1500.
	 */
	public static Bitmap decodeSampled(String path, int width, int height) {
		Rect bounds = new Rect();
		decodeBounds(path, bounds);
		if(bounds.width() <= 0 || bounds.height() <= 0) return null;
		int sample = 1;
		while(bounds.width() / (sample * 2) >= width && bounds.height() / (sample * 2) >= height)
			sample *= 2;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Puts the image's size into bounds without decoding its pixels.
	 */
	public static void decodeBounds(String path, Rect bounds) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		bounds.set(0, 0, options.outWidth, options.outHeight);
	}

	public static Bitmap rotate(Bitmap bitmap, float degrees, boolean filter) {
		// Quarter turns swap the sides.
		boolean swap = Math.abs((int) degrees / 90) % 2 == 1;
		int width = swap ? bitmap.getHeight() : bitmap.getWidth();
		int height = swap ? bitmap.getWidth() : bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
		matrix.postRotate(degrees);
		matrix.postTranslate(width / 2f, height / 2f);
		return draw(bitmap, width, height, matrix, filter);
	}

	/**
	 * A width x height copy with the bitmap fitted inside it at the centre, keeping the
	 * proportions, on black.
	 */
	public static Bitmap scale(Bitmap bitmap, int width, int height, boolean filter) {
		float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return fit(bitmap, width, height, ratio, ratio, filter);
	}

	/**
	 * Covers width x height, keeping the proportions, and cuts at the centre.
	 */
	public static Bitmap crop(Bitmap bitmap, int width, int height, boolean filter) {
		float ratio = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return fit(bitmap, width, height, ratio, ratio, filter);
	}

	public static Bitmap resize(Bitmap bitmap, int width, int height) {
		return fit(bitmap, width, height, (float) width / bitmap.getWidth(), (float) height / bitmap.getHeight(), true);
	}

	static Bitmap fit(Bitmap bitmap, int width, int height, float scaleX, float scaleY, boolean filter) {
		Matrix matrix = new Matrix();
		matrix.setScale(scaleX, scaleY);
		matrix.postTranslate((width - bitmap.getWidth() * scaleX) / 2, (height - bitmap.getHeight() * scaleY) / 2);
		return draw(bitmap, width, height, matrix, filter);
	}

	static Bitmap draw(Bitmap bitmap, int width, int height, Matrix matrix, boolean filter) {
		try {
			Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint();
			paint.setFilterBitmap(filter);
			Canvas canvas = new Canvas(result);
			canvas.drawColor(Color.BLACK);
			canvas.drawBitmap(bitmap, matrix, paint);
			return result;
		} catch(RuntimeException | OutOfMemoryError e) {
			return null;
		}
	}
}
