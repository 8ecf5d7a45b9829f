/*
 * Writes screenshots of the picker and the two wallpapers for a person to inspect. It asserts
 * nothing, so it passes whenever every step runs without throwing.
 */
package com.dorletia.bai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The start, with the host's part only: mvn -q test -Dtest=Launch -Dimages=FOLDER copies the
 * photos in FOLDER into the camera album, starts the picker and both wallpapers, and saves what
 * each shows under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        // Without -Dimages the File constructor is given null and throws. Files.copy also throws
        // if a photo's name is already in the album.
        for (File photo : new File(System.getProperty("images")).listFiles())
            Files.copy(photo.toPath(), new File(BitmapSurface.album(), photo.getName()).toPath());

        View grid = Robolectric.buildActivity(ImagePickerActivity.class).setup().get().grid;
        // The picker is drawn only after BitmapSurface.run has let its loaders fill the grid.
        BitmapSurface.run(2000);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // An exact 480x800 measure and layout give the grid the same size as the target bitmap
        // before it draws into it.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.draw(new Canvas(shot));
        save(shot, "picker.png");

        BitmapSurface slideshow = new BitmapSurface(480, 800);
        slideshow.show(SlideshowWallpaper.class);
        BitmapSurface.run(3000);
        save(slideshow.bitmap, "slideshow.png");

        BitmapSurface water = new BitmapSurface(480, 800);
        LayerEngine engine = water.show(WaterWallpaper.class);
        BitmapSurface.run(500);
        long now = SystemClock.uptimeMillis();
        // A touch at (240, 300) starts a ripple, and the short run after it lets a few frames show
        // the ripple before the save.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 300, 0));
        BitmapSurface.run(100);
        save(water.bitmap, "water.png");
    }

    static void save(Bitmap bitmap, String name) throws Exception {
        // Files go under target relative to the working directory, which must already exist. The
        // absolute path is printed so the output can be found.
        File file = new File("target", name).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file);
    }
}
