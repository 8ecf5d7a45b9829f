package com.dorletia.bai;

import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests and the start: a wallpaper surface whose canvas draws into a
 * bitmap, the camera album's folder, and the main looper run beside the worker threads.
 */
public class BitmapSurface implements InvocationHandler {
    final Bitmap bitmap;
    final SurfaceHolder holder;

    BitmapSurface(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        return method.getName().startsWith("lockCanvas") ? new Canvas(bitmap) : null;
    }

    /**
     * As the wallpaper picker does: the service's engine on this surface, then made visible.
     */
    LayerEngine show(Class<? extends Service> wallpaper) {
        Service service = Robolectric.setupService(wallpaper);
        LayerEngine engine = (LayerEngine) ((android.service.wallpaper.WallpaperService) service).onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, bitmap.getWidth(), bitmap.getHeight());
        engine.onVisibilityChanged(true);
        return engine;
    }

    public static File album() {
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        album.mkdirs();
        return album;
    }

    /**
     * A solid photo of that size and colour in the camera album.
     */
    public static void photo(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(album(), name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
