package com.dorletia.bai;

import android.widget.AbsListView;

/**
 * Puts the grid's scroll state into the adapter. While it is a fling, thumbnails send no refresh,
 * so one is sent when the scrolling settles.
 */
class ScrollStateListener implements AbsListView.OnScrollListener {
    final ImagePickerActivity owner;

    ScrollStateListener(ImagePickerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        owner.adapter.state = scrollState;
        if (scrollState == SCROLL_STATE_IDLE && owner.adapter.loading)
            owner.adapter.handler.sendEmptyMessage(0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
