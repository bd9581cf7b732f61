package com.raldator.wallpaper.bean;

import android.graphics.Bitmap;

/**
 * One piece of a split image and its index in the grid, row by row.
 */
public class ImagePieceBean {
    public int index;
    public Bitmap bitmap;
}
