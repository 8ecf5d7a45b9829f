package com.dorletia.bai;

import android.graphics.Bitmap;

/**
 * One photo of the grid.
 */
public class ImageItem {
    final ImagePickerActivity activity;
    String path;
    boolean selected;
    int rotation;
    Bitmap thumbnail;

    ImageItem(ImagePickerActivity activity) {
        this.activity = activity;
    }

    void recycle() {
        if (thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }
    }
}
