package com.dorletia.bai.layer;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

class ImageFileFilter implements FilenameFilter {
	final SlideshowLayer owner;
	
	ImageFileFilter(SlideshowLayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File dir, String filename) {
		// Lowercased with a fixed locale, so ".JPG" and ".Png" match regardless of the device
		// language.
		String file = filename.toLowerCase(Locale.ENGLISH);
		return file.endsWith(".jpg") || file.endsWith(".jpeg") || file.endsWith(".png");
	}
}
