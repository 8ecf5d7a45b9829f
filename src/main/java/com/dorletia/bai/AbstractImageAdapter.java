package com.dorletia.bai;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The base of the picker's adapters. One lock guards both the activity's items and its
 * pendingItems, and the handler runs handleMessage on the main thread.
 */
public abstract class AbstractImageAdapter extends BaseAdapter {

    protected final LayoutInflater inflater;
    protected final Handler handler = new AdapterHandler(this);
    private final ReentrantLock listLock = new ReentrantLock();

    public AbstractImageAdapter(ImagePickerActivity activity, Context context,
                                LayoutInflater inflater) {
        this.inflater = inflater;
    }

    protected void lock() {
        listLock.lock();
    }

    protected void unlock() {
        listLock.unlock();
    }

    protected abstract void flushPending();

    protected abstract void handleMessage(Message msg);

    public abstract void reloadAll();

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
