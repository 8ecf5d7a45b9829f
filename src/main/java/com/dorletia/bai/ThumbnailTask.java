package com.dorletia.bai;

import android.graphics.Bitmap;

class ThumbnailTask implements Runnable {
    final ThumbnailLoader owner;

    ThumbnailTask(ThumbnailLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // take() waits for the next position. The interrupt of stop() ends the wait.
        while (!owner.worker.isStopped()) {
            try {
                int position = owner.positions.take();
                Bitmap thumbnail = owner.decode(owner.paths.get(position));
                if (thumbnail != null) owner.deliver(thumbnail, position);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
