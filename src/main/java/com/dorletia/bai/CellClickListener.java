package com.dorletia.bai;

import android.view.View;
import android.widget.AdapterView;

class CellClickListener implements AdapterView.OnItemClickListener {
    final ImagePickerActivity owner;

    CellClickListener(ImagePickerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageItem item = (ImageItem) owner.adapter.getItem(position);
        item.selected = !item.selected;
        owner.adapter.notifyDataSetChanged();
    }
}
