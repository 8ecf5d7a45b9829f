package com.dorletia.bai.album;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The photos (.jpg, .jpeg, .png) of one album folder, in name order.
 */
public class AlbumImages {
	final ArrayList<String> paths = new ArrayList<String>();

	/**
	 * The camera album, DCIM/Camera on external storage.
	 */
	public AlbumImages(Context context) {
		this(context, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getPath());
	}

	public AlbumImages(Context context, String folderPath) {
		File[] files = new File(folderPath).listFiles();
		if(files == null) return;
		Arrays.sort(files);
		for(File file : files) {
			String name = file.getName().toLowerCase(Locale.ENGLISH);
			if(file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")))
				paths.add(file.getPath());
		}
	}

	public int count() {
		return paths.size();
	}

	public String getPath(int index) {
		return paths.get(index);
	}

	/**
	 * The degrees that the photo's EXIF orientation asks for, 0 when it has none.
	 */
	public float getRotation(int index) {
		try {
			switch(new ExifInterface(paths.get(index)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch(IOException e) {
			return 0;
		}
	}
}
