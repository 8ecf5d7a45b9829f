package com.dorletia.bai.store;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's bundled images: the files of assets/images, in name order. The app's assets are
 * listed together with the framework's, which has an images folder too, so its names are left
 * out.
 */
public class ImageSource {
	final String folder = "images";
	String[] names = new String[0];

	public ImageSource(Context context) {
		try {
			ArrayList<String> own = new ArrayList<String>(Arrays.asList(context.getAssets().list(folder)));
			own.removeAll(Arrays.asList(Resources.getSystem().getAssets().list(folder)));
			names = own.toArray(new String[own.size()]);
			Arrays.sort(names);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	public int size() {
		return names.length;
	}

	public String get(int index) {
		return names[index];
	}
}
