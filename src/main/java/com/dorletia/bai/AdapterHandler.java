package com.dorletia.bai;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler on the main thread. Each message goes to the adapter's handleMessage.
 */
class AdapterHandler extends Handler {
    final AbstractImageAdapter owner;

    AdapterHandler(AbstractImageAdapter owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.handleMessage(msg);
    }
}
