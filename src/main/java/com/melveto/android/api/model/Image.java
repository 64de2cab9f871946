/*
 * Read-only image record: url, width and height have getters only and nothing here assigns them,
 * so an unset width or height reads as 0.
 */
package com.melveto.android.api.model;

/**
 * 图片资源
 */
public class Image {

    /**
     * 图片地址
     */
    private String url;
    public String getUrl() {
        return url;
    }

    /**
     * 图片宽度
     */
    private int width;
    public int getWidth() {
        return width;
    }

    /**
     * 图片高度
     */
    private int height;
    public int getHeight() {
        return height;
    }
}
