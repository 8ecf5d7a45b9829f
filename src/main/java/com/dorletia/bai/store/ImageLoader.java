package com.dorletia.bai.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes the entries of an ImageSource into new bitmaps, which the callers recycle.
 */
public class ImageLoader {
	private static ImageLoader instance;
	final Context context;

	ImageLoader(Context context) {
		this.context = context;
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if(instance == null) instance = new ImageLoader(context.getApplicationContext());
		return instance;
	}

	/**
	 * mutable asks for a bitmap that can be drawn into. The result is null when the entry can't be
	 * read.
	 */
	public Bitmap loadBitmap(ImageSource source, String entry, boolean mutable) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = mutable;
		try {
			InputStream in = context.getAssets().open(source.folder + "/" + entry);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
