/*
 * Fixed capture sizes as width and height in pixels, from 3840 x 2160 down to 1280 x 720;
 * getDefault returns the smallest, 1280 x 720.
 */
package com.valdelix.baselibrary.model;

/**
 * Size photos and videos are saved at.
 */
public enum MediaPixel {
    P_4K(3840, 2160),
    P_1080(1920, 1080),
    P_720(1280, 720);

    private final int width;
    private final int height;

    MediaPixel(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static MediaPixel getDefault() {
        return P_720;
    }
}
