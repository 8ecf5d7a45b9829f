package com.dorletia.bai;

import android.widget.ImageView;

/**
 * The two views of one grid cell.
 */
class ViewHolder {
    ImageView image;
    ImageView selectIcon;
}
