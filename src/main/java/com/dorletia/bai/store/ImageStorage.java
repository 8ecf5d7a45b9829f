package com.dorletia.bai.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorletia.location.AppHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's local image folder, and the one cached image whose path is kept under "cached_image"
 * in the preferences.
 */
public class ImageStorage {

	public static File getImageDir() {
		return new File(AppHolder.context.getFilesDir(), "images");
	}

	static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(context.getPackageName() + "_images", Context.MODE_PRIVATE);
	}

	/**
	 * The cached image's path, or null when there is none or it was consumed.
	 */
	public static String getCachedImagePath(Context context) {
		return preferences(context).getString("cached_image", null);
	}

	/**
	 * The cached image is copied into the local image folder and no longer returned. The file
	 * itself stays, so a path already read can still be decoded.
	 */
	public static void consumeCachedImage(Context context) throws IOException {
		String path = getCachedImagePath(context);
		if(path == null) return;
		preferences(context).edit().remove("cached_image").commit();
		File cached = new File(path);
		File dir = getImageDir();
		dir.mkdirs();
		InputStream in = new FileInputStream(cached);
		OutputStream out = new FileOutputStream(new File(dir, cached.getName()));
		try {
			byte[] buffer = new byte[8192];
			for(int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}
}
