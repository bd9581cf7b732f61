package com.raldator.wallpaper.bean;

/**
 * One grid style of the splitter: its icon, the grid counts, round cells or not, and the frame's
 * width/height ratio.
 */
public class GridStyleBean {
    public int iconRes;
    /**
     * numX counts rows and numY columns, as CropFrameView reads them.
     */
    public int numX;
    public int numY;
    public boolean isRound;
    public float aspectRatio;
}
