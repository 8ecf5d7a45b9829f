package com.dorletia.bai;

import android.service.wallpaper.WallpaperService;

/**
 * The slideshow live wallpaper: bubbles over a cross-fading slideshow of the album's photos, or
 * of the bundled images when the album is empty.
 */
public class SlideshowWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new LayerEngine(this, false);
    }
}
