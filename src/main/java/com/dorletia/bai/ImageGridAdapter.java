package com.dorletia.bai;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dorletia.location.BackgroundWorker;
import com.dorletia.location.BitmapUtils;


/**
 * Grid adapter over activity.items. The loader adds rows to activity.pendingItems, and
 * flushPending moves them into items on the handler's thread.
 */
public class ImageGridAdapter extends AbstractImageAdapter {

    final ImagePickerActivity activity;
    protected BackgroundWorker loader;
    int state = 0;
    ThumbnailLoader thumbnailLoader;
    boolean loading;

    public ImageGridAdapter(ImagePickerActivity activity, Context context,
                            LayoutInflater inflater) {
        super(activity, context, inflater);
        this.activity = activity;
    }

    //if have new data, must flush to list
    @Override
    protected void flushPending() {
        // One lock covers both lists, so a loader adding to pendingItems cannot interleave with
        // this move.
        lock();
        activity.items.addAll(activity.pendingItems);
        activity.pendingItems.clear();
        unlock();
        notifyDataSetChanged();
    }

    public void setThumbnail(Bitmap picture,int index) {
        lock();
        ImageItem item = activity.items.get(index);
        item.thumbnail = picture;
         unlock();
        // While the grid flings no refresh message is sent and loading stays true. Otherwise
        // message 0 refreshes the grid on the handler's thread.
        if(state == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
        	loading = true;
        }
        else{
            loading = false;
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Message codes: 0 refreshes the grid, 1 invalidates it, 2 flushes pending items into the
     * list.
     */
    @Override
    protected void handleMessage(Message msg) {
        if(msg.what == 0) {
            loading = false;
            notifyDataSetChanged();
        }
        else if(msg.what == 1){
            loading = false;
        	notifyDataSetInvalidated();
        }
        else if(msg.what == 2){
            loading = false;
            flushPending();
        }
        else if(msg.what == 3){
            Bundle data = msg.getData();
            int tag = data.getInt("tag");
            Bitmap picture = data.getParcelable("bitmap");

            ImageItem item = activity.items.get(tag);
        }
    }
    
    /**
     * The old loaders are stopped before items are recycled and cleared, so they do not keep
     * filling lists that are being emptied. Fresh loaders start only afterwards.
     */
    @Override
    public void reloadAll() {
        loading = false;
		if(loader != null) loader.stop();
		if(thumbnailLoader!=null){
			thumbnailLoader.release();
			thumbnailLoader = null;
		}

        for(ImageItem item:activity.items)
        {
            item.recycle();
        }
        activity.items.clear();
        activity.pendingItems.clear();
    	// Invalidate before reloading, so the grid does not keep views bound to recycled
    	// thumbnails.
    	notifyDataSetInvalidated();

        loader = new BackgroundWorker(new LoadFilesTask(this));
        loader.start();

        thumbnailLoader = new ThumbnailLoader(activity);
    }

    @Override
    public void destroy() {
        loading = false;
        if(loader != null){
            loader.stop();
            loader = null;
        }

        if(thumbnailLoader!=null){
            thumbnailLoader.release();
            thumbnailLoader = null;
        }

        for(ImageItem item:activity.items)
        {
            item.recycle();
        }
        // Pending items never reached items, so they are recycled separately.
        for(ImageItem item:activity.pendingItems)
        {
            item.recycle();
        }

        activity.items.clear();
        activity.pendingItems.clear();

        handler.removeMessages(3);

        super.destroy();
    }

    //load folder files(directory)
    protected void loadFiles() {
        // Builds one ImageItem per path in the current folder and queues it in pendingItems for
        // the handler to flush.
        ImageFolder folder = activity.folders.get(activity.currentFolder);
        Resources res = activity.getResources();
        int thumbnailMaxSize = res.getDimensionPixelSize(Dimens.imagepicker_image_size);

        int count = folder.images.size();
        for (int i = 0; i < count; i++) {
            String photo = folder.images.get(i);
            ImageItem item = new ImageItem(activity);
            item.selected = false;
            item.path = photo;

            //detecting file orientation
            //portrait or landscape or square
            Rect imageBounds = new Rect();
            BitmapUtils.decodeBounds(photo, imageBounds);
            // Images wider than tall get rotation 90. Square and portrait images keep the default.
            if(imageBounds.width() > imageBounds.height()) item.rotation=90;

            lock();
            activity.pendingItems.add(item);
            unlock();
            // Requests a flush at i = 0, 20, 40, ... and for the last item. hasMessages keeps
            // duplicate flush requests out of the queue.
            if(i%20==0 || i == count - 1)
            {
                if( !handler.hasMessages(2) ) handler.sendEmptyMessage(2);
            }

            // Checked after each add, so a stop ends the scan within one item. The worker's stop
            // interrupts this thread; the loader field may already be null or a newer worker.
            if (Thread.currentThread().isInterrupted())break;
        }
    }

    @Override
    public int getCount() {
        lock();
            // The size is read under the lock because flushPending changes the list.
            int count = activity.items.size();
        unlock();
        return count;
    }
    
    
        @Override
        public Object getItem(int position) {
            lock();
                Object item = activity.items.get(position);
            unlock();
            return item;
            }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
    	
            ViewHolder holder;
    
            if (convertview == null) {
                convertview = inflater.inflate(Layouts.imagepicker_sub_item, parent, false);
                holder = new ViewHolder();
                holder.image = convertview.findViewById(Ids.imagepicker_sub_item_iamge);
                holder.selectIcon = convertview.findViewById(Ids.imagepicker_sub_item_select);
                convertview.setTag(holder);
            }
            else{
                holder = (ViewHolder)convertview.getTag();
            }
                // The lock is held through binding, so the item read here matches the list the
                // count came from.
                lock();
                ImageItem item = activity.items.get(position);
                // When there is no thumbnail yet, the placeholder is shown and a load is requested
                // for this position. setThumbnail fills it in later.
                if(item.thumbnail==null){
                    holder.image.setImageBitmap(activity.placeholderBitmap);
                    //now load
                    thumbnailLoader.load(item.path, position);
                }
                else{
                    holder.image.setImageBitmap(item.thumbnail);
                }
                if(item.selected) holder.selectIcon.setImageResource(Drawables.brand_setting_icon);
                else holder.selectIcon.setImageResource(Drawables.brand_unsetting_icon);
                unlock();

            
            
            return convertview;
        }


}
