package com.dorletia.bai;

import android.graphics.Bitmap;

import com.dorletia.location.BackgroundWorker;
import com.dorletia.location.BitmapUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Decodes thumbnails on a worker thread of its own, in the order they were asked for, and hands
 * each to the activity's adapter.
 */
public class ThumbnailLoader {
    final ImagePickerActivity activity;
    final int size;
    final LinkedBlockingQueue<Integer> positions = new LinkedBlockingQueue<Integer>();
    final ConcurrentHashMap<Integer, String> paths = new ConcurrentHashMap<Integer, String>();
    final BackgroundWorker worker;

    ThumbnailLoader(ImagePickerActivity activity) {
        this.activity = activity;
        size = activity.getResources().getDimensionPixelSize(Dimens.imagepicker_image_size);
        worker = new BackgroundWorker(new ThumbnailTask(this));
        worker.start();
    }

    /**
     * A position already queued is not queued again, so a cell that stays unreadable is not
     * decoded on every refresh.
     */
    void load(String path, int position) {
        if (paths.putIfAbsent(position, path) == null) positions.add(position);
    }

    /**
     * Taken under the adapter's lock, so no thumbnail is handed on once this returns.
     */
    void release() {
        activity.adapter.lock();
        worker.stop();
        activity.adapter.unlock();
    }

    Bitmap decode(String path) {
        Bitmap photo = BitmapUtils.decodeSampled(path, size, size);
        if (photo == null) return null;
        Bitmap thumbnail = BitmapUtils.crop(photo, size, size, true);
        photo.recycle();
        return thumbnail;
    }

    void deliver(Bitmap thumbnail, int position) {
        activity.adapter.lock();
        if (worker.isStopped()) thumbnail.recycle();
        else activity.adapter.setThumbnail(thumbnail, position);
        activity.adapter.unlock();
    }
}
