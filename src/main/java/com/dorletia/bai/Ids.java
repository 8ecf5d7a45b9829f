package com.dorletia.bai;

/**
 * The view ids the code reads.
 */
public class Ids {
    public static final int imagepicker_sub_item_iamge = R.id.imagepicker_sub_item_iamge;
    public static final int imagepicker_sub_item_select = R.id.imagepicker_sub_item_select;
}
