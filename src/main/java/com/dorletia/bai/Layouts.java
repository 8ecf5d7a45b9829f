package com.dorletia.bai;

/**
 * The layout ids the code reads.
 */
public class Layouts {
    public static final int imagepicker_sub_item = R.layout.imagepicker_sub_item;
}
