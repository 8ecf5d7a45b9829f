/*
 * Runs the slideshow and bubble layers on their own, without a wallpaper, moving the main looper's
 * clock with idle to step their animations. Small sizes keep the tests cheap, and each test
 * releases its layer at the end.
 */
package com.dorletia.bai.layer;

import android.graphics.Color;
import android.os.Looper;

import com.dorletia.bai.BitmapSurface;
import com.dorletia.bai.store.ImageSource;
import com.dorletia.location.AppHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LayersTest {

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Counts the redraws that a layer asks for.
	 */
	static class Redraws implements LayerListener {
		int count;

		@Override
		public void onChanged() {
			count++;
		}
	}

	@Test
	public void slideshowCrossFadesFromOnePhotoToTheNext() throws Exception {
		BitmapSurface.photo("a.png", 48, 80, Color.RED);
		BitmapSurface.photo("b.png", 48, 80, Color.BLUE);
		// Both photos match the 48x80 layer size, so the centre pixel of visibleBitmap is a pure
		// album colour before and after the fade.
		SlideshowLayer layer = new SlideshowLayer(null, 48, 80, new ImageSource(AppHolder.context), true, null);
		Redraws redraws = new Redraws();
		layer.setListener(redraws);
		layer.start();
		idle(100);
		// The pixel is sampled at 100, 700 and 1700 ms after start. The first and last samples
		// must be the two photos in either order, and the middle one a blend of them.
		int from = layer.visibleBitmap.getPixel(24, 40);
		idle(600);
		int middle = layer.visibleBitmap.getPixel(24, 40);
		idle(1000);
		int to = layer.visibleBitmap.getPixel(24, 40);
		assertTrue(from == Color.RED && to == Color.BLUE || from == Color.BLUE && to == Color.RED);
		assertTrue(middle != from && middle != to);
		// More than ten redraw requests show that the layer keeps reporting during the fade rather
		// than once.
		assertTrue(redraws.count > 10);
		layer.release();
	}

	@Test
	public void bubblesSpawnAboveTheTopEveryTwoSecondsAndLeave() {
		BubbleLayer layer = new BubbleLayer(null, 90, 60);
		layer.start();
		assertEquals(1, layer.bubbles.size());
		Bubble first = layer.bubbles.get(0);
		// The first bubble appears at once, placed exactly one bubble height above the top edge.
		assertEquals(-first.height, first.y);

		HashSet<Object> seen = new HashSet<Object>();
		// 200 steps of 100 ms cover 20 s, and at no step may more than five bubbles be alive.
		for(int i = 0; i < 200; i++) {
			idle(100);
			seen.addAll(layer.bubbles);
			assertTrue(layer.bubbles.size() <= 5);
		}
		// About nine more spawned in 20 s.
		assertTrue(seen.size() >= 5);
		// By the end, the first bubble has left the layer and been removed from its list.
		assertFalse(layer.bubbles.contains(first));
		layer.release();
	}
}
