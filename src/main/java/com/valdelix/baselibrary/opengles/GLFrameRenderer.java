package com.valdelix.baselibrary.opengles;

import android.graphics.Bitmap;

import com.valdelix.baselibrary.egl.filter.type.FilterType;

/**
 * Turns video frames into pictures for the preview, photos and recordings, and keeps the size the
 * preview is shown at.
 */
public class GLFrameRenderer {

    /**
     * Size of the preview on screen, in pixels; set by the preview when it is laid out.
     */
    public static int mScreenWidth;
    public static int mScreenHeight;
    /**
     * Whether the preview shows the sign image (the app icon) in its corner.
     */
    public static boolean initSignImage;

    /**
     * Renders an NV21 frame (Y plane, then interleaved V/U at half resolution) at outWidth x
     * outHeight: the centre 1/zoom of the frame, colours passed through the filter.
     */
    public static Bitmap render(byte[] yuv, int width, int height, FilterType filter, float zoom,
                                int outWidth, int outHeight) {
        int[] pixels = new int[outWidth * outHeight];
        float srcWidth = width / zoom;
        float srcHeight = height / zoom;
        float left = (width - srcWidth) / 2;
        float top = (height - srcHeight) / 2;
        int chroma = width * height;
        int i = 0;
        for (int oy = 0; oy < outHeight; oy++) {
            int y = (int) (top + oy * srcHeight / outHeight);
            int rowY = y * width;
            int rowC = chroma + (y >> 1) * width;
            for (int ox = 0; ox < outWidth; ox++) {
                int x = (int) (left + ox * srcWidth / outWidth);
                int lum = yuv[rowY + x] & 0xff;
                int c = rowC + (x & ~1);
                int v = (yuv[c] & 0xff) - 128;
                int u = (yuv[c + 1] & 0xff) - 128;
                int r = lum + (int) (1.402f * v);
                int g = lum - (int) (0.344f * u + 0.714f * v);
                int b = lum + (int) (1.772f * u);
                pixels[i++] = filter.apply(r, g, b);
            }
        }
        return Bitmap.createBitmap(pixels, outWidth, outHeight, Bitmap.Config.ARGB_8888);
    }
}
