package com.dorletia.bai;

import java.util.ArrayList;

/**
 * The paths of one folder's photos.
 */
public class ImageFolder {
    final ArrayList<String> images = new ArrayList<String>();
}
