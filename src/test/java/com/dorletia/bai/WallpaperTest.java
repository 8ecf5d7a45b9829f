/*
 * Checks the two live wallpapers by rendering each into a 480x800 BitmapSurface and reading pixels
 * from it. Photos written with BitmapSurface.photo fill the album. With an empty album, the
 * wallpapers are expected to fall back to bundled images, which are recognised by their centre
 * colours. Visibility changes and destroy are called directly on the LayerEngine that show
 * returns.
 */
package com.dorletia.bai;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    static final List<Integer> ALBUM = Arrays.asList(Color.RED, Color.BLUE);
    // The colours at the centre of the bundled images.
    static final List<Integer> BUNDLED = Arrays.asList(Color.rgb(220, 40, 40), Color.rgb(250, 220, 40), Color.WHITE);

    /**
     * Near the centre colour of a bundled image: drawing the water's pixels may shift a channel
     * slightly.
     */
    static boolean bundled(int color) {
        for (int image : BUNDLED) {
            // Each channel may differ by at most 3; for example, rgb(221, 38, 42) still matches
            // the first bundled colour.
            if (Math.abs(Color.red(image) - Color.red(color)) <= 3 && Math.abs(Color.green(image) - Color.green(color)) <= 3
                    && Math.abs(Color.blue(image) - Color.blue(color)) <= 3) return true;
        }
        return false;
    }

    static int centre(BitmapSurface surface) {
        // (240, 400) is the centre of the 480x800 surfaces used here.
        return surface.bitmap.getPixel(240, 400);
    }

    @Test
    public void slideshowShowsTheNextAlbumPhotoEachTimeItIsShown() throws Exception {
        BitmapSurface.photo("a.png", 480, 800, Color.RED);
        BitmapSurface.photo("b.png", 480, 800, Color.BLUE);
        BitmapSurface surface = new BitmapSurface(480, 800);
        LayerEngine engine = surface.show(SlideshowWallpaper.class);
        BitmapSurface.run(1500);
        int first = centre(surface);
        assertTrue(ALBUM.contains(first));
        // The slideshow also owns a bubble layer, which onDestroy must clear.
        assertFalse(engine.bubbleLayer == null);

        // While hidden, the wallpaper must not draw, so the green painted over the surface
        // survives the run.
        engine.onVisibilityChanged(false);
        surface.bitmap.eraseColor(Color.GREEN);
        BitmapSurface.run(500);
        assertEquals(Color.GREEN, centre(surface));

        // Once visible again it must show the other of the two photos, so each showing advances
        // through the album.
        engine.onVisibilityChanged(true);
        BitmapSurface.run(1500);
        assertTrue(ALBUM.contains(centre(surface)));
        assertNotEquals(first, centre(surface));
        engine.onDestroy();
        assertNull(engine.bubbleLayer);
    }

    @Test
    public void slideshowShowsTheBundledImagesWhenTheAlbumIsEmpty() throws Exception {
        BitmapSurface surface = new BitmapSurface(480, 800);
        surface.show(SlideshowWallpaper.class);
        BitmapSurface.run(1500);
        assertTrue(bundled(centre(surface)));
    }

    @Test
    public void waterShowsABundledImageAndATouchRipplesIt() throws Exception {
        BitmapSurface surface = new BitmapSurface(480, 800);
        LayerEngine engine = surface.show(WaterWallpaper.class);
        BitmapSurface.run(300);
        assertTrue(bundled(centre(surface)));
        int[] before = new int[60 * 60];
        // Samples a 60x60 block at (70, 670), with the later touch point (100, 700) near its
        // centre.
        surface.bitmap.getPixels(before, 0, 60, 70, 670, 60, 60);

        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 700, 0));
        BitmapSurface.run(100);
        int[] after = new int[60 * 60];
        surface.bitmap.getPixels(after, 0, 60, 70, 670, 60, 60);
        assertFalse(Arrays.equals(before, after));

        // A stop before the release that stops it again.
        engine.waterLayer.stop();
        // onDestroy must cope with a water layer that is already stopped and still clear both
        // layers.
        engine.onDestroy();
        assertTrue(engine.waterLayer == null && engine.bubbleLayer == null);
    }
}
