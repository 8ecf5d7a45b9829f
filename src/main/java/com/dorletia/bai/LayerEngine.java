package com.dorletia.bai;

import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dorletia.bai.layer.BubbleLayer;
import com.dorletia.bai.layer.LayerListener;
import com.dorletia.bai.layer.SlideshowLayer;
import com.dorletia.bai.layer.WaterLayer;
import com.dorletia.bai.store.ImageSource;
import com.dorletia.location.AppHolder;

/**
 * The engine of both wallpapers: a BubbleLayer over a SlideshowLayer, or over a WaterLayer. It
 * draws the chain on the holder its callbacks were given, while it is visible.
 */
class LayerEngine extends WallpaperService.Engine implements LayerListener {
    final boolean water;
    SurfaceHolder holder;
    int width, height;
    boolean visible;
    BubbleLayer bubbleLayer;
    SlideshowLayer slideshowLayer;
    WaterLayer waterLayer;

    LayerEngine(WallpaperService service, boolean water) {
        service.super();
        this.water = water;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        setTouchEventsEnabled(water);
    }

    /**
     * The chain is built at the surface's size, and built again when the size changes.
     */
    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        this.holder = holder;
        if (bubbleLayer != null && width == this.width && height == this.height) return;
        release();
        this.width = width;
        this.height = height;
        ImageSource source = new ImageSource(AppHolder.context);
        if (water) {
            waterLayer = new WaterLayer(null, width, height, source);
            bubbleLayer = new BubbleLayer(waterLayer, width, height);
        } else {
            slideshowLayer = new SlideshowLayer(null, width, height, source, true, null);
            bubbleLayer = new BubbleLayer(slideshowLayer, width, height);
        }
        bubbleLayer.setListener(this);
        if (visible) startLayers();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        this.visible = visible;
        if (bubbleLayer == null) return;
        if (visible) startLayers();
        else stopLayers();
    }

    void startLayers() {
        if (waterLayer != null) {
            waterLayer.refresh();
            waterLayer.start();
        } else {
            slideshowLayer.start();
        }
        bubbleLayer.start();
    }

    void stopLayers() {
        if (waterLayer != null) waterLayer.pause();
        else slideshowLayer.stop();
        bubbleLayer.stop();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (waterLayer != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE))
            waterLayer.ripple((int) event.getX(), (int) event.getY());
        super.onTouchEvent(event);
    }

    @Override
    public void onChanged() {
        if (!visible || holder == null || bubbleLayer == null) return;
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) return;
        canvas.drawColor(Color.BLACK);
        bubbleLayer.draw(canvas);
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        release();
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * Releasing the top layer releases the whole chain.
     */
    void release() {
        if (bubbleLayer != null) {
            bubbleLayer.release();
            bubbleLayer = null;
            slideshowLayer = null;
            waterLayer = null;
        }
    }
}
