package com.dorletia.bai;

/**
 * The drawable ids the code reads.
 */
public class Drawables {
    public static final int bubble1 = R.drawable.bubble1;
    public static final int brand_setting_icon = R.drawable.brand_setting_icon;
    public static final int brand_unsetting_icon = R.drawable.brand_unsetting_icon;
    public static final int imagepicker_placeholder = R.drawable.imagepicker_placeholder;
}
