package com.dorletia.bai;

/**
 * The dimension ids the code reads.
 */
public class Dimens {
    public static final int imagepicker_image_size = R.dimen.imagepicker_image_size;
}
