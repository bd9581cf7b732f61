package com.raldator.wallpaper.bean;

/**
 * One border colour choice: the swatch drawable shown and the ARGB colour it applies.
 */
public class BorderColorBean {
    /**
     * color is ARGB, so a value of 0 is fully transparent.
     */
    public int res;
    public int color;
}
