package com.dorletia.bai;

import android.service.wallpaper.WallpaperService;

/**
 * The water live wallpaper: bubbles over the bundled images under moving water, rippled by touch.
 */
public class WaterWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new LayerEngine(this, true);
    }
}
