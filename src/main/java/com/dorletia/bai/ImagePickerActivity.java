package com.dorletia.bai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;

import com.dorletia.bai.album.AlbumImages;

import java.util.ArrayList;

/**
 * The launcher activity: the camera album's photos as a grid of thumbnails. items and
 * pendingItems are shared by the adapter and its loader under the adapter's lock.
 */
public class ImagePickerActivity extends Activity {
    final ArrayList<ImageItem> items = new ArrayList<ImageItem>();
    final ArrayList<ImageItem> pendingItems = new ArrayList<ImageItem>();
    final ArrayList<ImageFolder> folders = new ArrayList<ImageFolder>();
    int currentFolder;
    Bitmap placeholderBitmap;
    ImageGridAdapter adapter;
    GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        grid = new GridView(this);
        grid.setColumnWidth(getResources().getDimensionPixelSize(Dimens.imagepicker_image_size));
        grid.setNumColumns(GridView.AUTO_FIT);
        setContentView(grid);
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), Drawables.imagepicker_placeholder);

        AlbumImages album = new AlbumImages(this);
        ImageFolder folder = new ImageFolder();
        for (int i = 0; i < album.count(); i++) folder.images.add(album.getPath(i));
        folders.add(folder);
        currentFolder = 0;

        adapter = new ImageGridAdapter(this, this, getLayoutInflater());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new CellClickListener(this));
        grid.setOnScrollListener(new ScrollStateListener(this));
        adapter.reloadAll();
    }

    @Override
    protected void onDestroy() {
        adapter.destroy();
        super.onDestroy();
    }
}
