package com.raldator.wallpaper.bean;

/**
 * One image of a subtitle splice: its file path and its display size at the list width.
 */
public class LineSplicingBean {
    // 图片路径
    public String path;
    /**
     * This is the display size in the list, which can differ from the file's pixel size.
     */
    public int width;
    public int height;
}
