/*
 * Checks BitmapUtils' decoding, cropping, scaling and rotation on a 400x300 red photo, written to
 * a temporary PNG wherever a file is needed.
 */
package com.dorletia.location;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * 400x300, red.
	 */
	static Bitmap photo() {
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		return bitmap;
	}

	@Test
	public void decodeSampledKeepsAtLeastTheAskedSize() throws Exception {
		File file = folder.newFile("photo.png");
		try(FileOutputStream out = new FileOutputStream(file)) {
			photo().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Asking for 100x100 gives 200x150: the photo is halved once but not again, because a
		// quarter, 100x75, would be smaller than asked.
		Bitmap half = BitmapUtils.decodeSampled(file.getPath(), 100, 100);
		assertEquals(200, half.getWidth());
		assertEquals(150, half.getHeight());
		// At 300x300 even one halving would fall below the asked size, so the full 400 width comes
		// back.
		assertEquals(400, BitmapUtils.decodeSampled(file.getPath(), 300, 300).getWidth());
		Rect bounds = new Rect();
		BitmapUtils.decodeBounds(file.getPath(), bounds);
		assertEquals(new Rect(0, 0, 400, 300), bounds);
		// A missing file gives null rather than an exception.
		assertNull(BitmapUtils.decodeSampled(new File(folder.getRoot(), "missing.png").getPath(), 100, 100));
	}

	@Test
	public void cropCoversScaleFitsAndRotateTurns() {
		Bitmap crop = BitmapUtils.crop(photo(), 100, 100, true);
		assertEquals(100, crop.getWidth());
		assertEquals(100, crop.getHeight());
		assertEquals(Color.RED, crop.getPixel(0, 0));

		// 400x300 fits 100x100 as 100x75, with bars above and below.
		Bitmap scaled = BitmapUtils.scale(photo(), 100, 100, true);
		assertEquals(100, scaled.getHeight());
		// (50, 5) lies in the top bar, above the centred 75-pixel-high image.
		assertEquals(Color.BLACK, scaled.getPixel(50, 5));
		assertEquals(Color.RED, scaled.getPixel(50, 50));

		Bitmap rotated = BitmapUtils.rotate(photo(), 90, true);
		// A 90-degree turn swaps the width and height.
		assertEquals(300, rotated.getWidth());
		assertEquals(400, rotated.getHeight());
		assertEquals(Color.RED, rotated.getPixel(1, 1));
	}
}
