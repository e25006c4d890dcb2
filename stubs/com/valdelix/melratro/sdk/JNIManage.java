package com.valdelix.melratro.sdk;

/**
 * Stand-in for the maker's native vision SDK (hand-gesture detection, target tracking and the
 * tracked box's scale factor). Works on the Y plane of the YUV420 frames it is given:
 * - a gesture is read from the mean Y of the top-left 128x128 block: below 30 is gesture 1,
 *   above 225 is gesture 2, anything else is 0 (no hand);
 * - tracking is template matching: the box given to initTrack is kept as a subsampled template,
 *   and track() searches a window around the last box by the sum of absolute differences, first
 *   on a coarse grid, then pixel by pixel, and at the current scale and 5% either side.
 */
public class JNIManage {

    private static final int HAND_BLOCK = 128;
    private static final int HAND_DARK = 30;
    private static final int HAND_BRIGHT = 225;

    /** At most this many template samples on each side. */
    private static final int TEMPLATE_SAMPLES = 24;
    private static final int COARSE_STEP = 4;
    /** A best match whose mean difference is above this (or half the template's contrast) is lost. */
    private static final int MIN_LOST_DIFF = 12;

    // detector state: Y offsets of the sampled hand block for frames of handWidth
    private static int[] handOffsets;
    private static int handWidth;
    private static int handHeight;

    // tracker state
    private static final Object trackLock = new Object();
    private static int[] template;
    private static int tplCols;
    private static int tplRows;
    private static int tplStep;
    private static int boxW;
    private static int boxH;
    private static int lastX;
    private static int lastY;
    private static float scale = 1.0f;
    private static int lostDiff;
    private static volatile float currentScaleFactor = 1.0f;

    /**
     * The scale of the last tracked box relative to the box tracking started with (1.0 at start).
     */
    public static float getCurrentScaleFactor() {
        return currentScaleFactor;
    }

    /**
     * Releases the hand detector's state; the next detectHand() builds it again.
     */
    public static synchronized void unLoadDetectorHand() {
        handOffsets = null;
        handWidth = 0;
        handHeight = 0;
    }

    /**
     * @return 1 or 2 for the two gestures, 0 for none.
     */
    public static synchronized int detectHand(byte[] yuv, int width, int height) {
        if (handOffsets == null || handWidth != width || handHeight != height) {
            int bw = Math.min(HAND_BLOCK, width);
            int bh = Math.min(HAND_BLOCK, height);
            handOffsets = new int[((bw + 1) / 2) * ((bh + 1) / 2)];
            int n = 0;
            for (int y = 0; y < bh; y += 2) {
                for (int x = 0; x < bw; x += 2) {
                    handOffsets[n++] = y * width + x;
                }
            }
            handWidth = width;
            handHeight = height;
        }
        long sum = 0;
        for (int offset : handOffsets) {
            sum += yuv[offset] & 0xff;
        }
        long mean = sum / handOffsets.length;
        if (mean < HAND_DARK) {
            return 1;
        }
        if (mean > HAND_BRIGHT) {
            return 2;
        }
        return 0;
    }

    /**
     * Starts tracking the box (x, y, bw, bh), in frame pixels, from this frame.
     */
    public static void initTrack(byte[] yuv, int width, int height, int x, int y, int bw, int bh) {
        synchronized (trackLock) {
            x = clamp(x, 0, width - 2);
            y = clamp(y, 0, height - 2);
            boxW = clamp(bw, 2, width - x);
            boxH = clamp(bh, 2, height - y);
            tplStep = Math.max(1, Math.max(boxW, boxH) / TEMPLATE_SAMPLES);
            tplCols = (boxW + tplStep - 1) / tplStep;
            tplRows = (boxH + tplStep - 1) / tplStep;
            template = new int[tplCols * tplRows];
            long sum = 0;
            for (int r = 0; r < tplRows; r++) {
                for (int c = 0; c < tplCols; c++) {
                    int v = yuv[(y + r * tplStep) * width + x + c * tplStep] & 0xff;
                    template[r * tplCols + c] = v;
                    sum += v;
                }
            }
            int mean = (int) (sum / template.length);
            long contrast = 0;
            for (int v : template) {
                contrast += Math.abs(v - mean);
            }
            lostDiff = Math.max(MIN_LOST_DIFF, (int) (contrast / template.length / 2));
            lastX = x;
            lastY = y;
            scale = 1.0f;
            currentScaleFactor = 1.0f;
        }
    }

    /**
     * @return the box {x, y, w, h} found in this frame, or null when the target is lost (or
     * tracking was never started).
     */
    public static int[] track(byte[] yuv, int width, int height) {
        synchronized (trackLock) {
            if (template == null) {
                return null;
            }
            int radius = Math.max(32, Math.max((int) (boxW * scale), (int) (boxH * scale)));
            // coarse search at the current scale
            int[] offsets = sampleOffsets(width, scale);
            int w = (int) (boxW * scale);
            int h = (int) (boxH * scale);
            // the last position is tried first, so on a tie (a plain template) the box stays put
            int bestX = clamp(lastX, 0, width - w);
            int bestY = clamp(lastY, 0, height - h);
            long best = difference(yuv, bestY * width + bestX, offsets, Long.MAX_VALUE);
            int minX = Math.max(0, lastX - radius);
            int maxX = Math.min(width - w, lastX + radius);
            int minY = Math.max(0, lastY - radius);
            int maxY = Math.min(height - h, lastY + radius);
            for (int y = minY; y <= maxY; y += COARSE_STEP) {
                for (int x = minX; x <= maxX; x += COARSE_STEP) {
                    long d = difference(yuv, y * width + x, offsets, best);
                    if (d < best) {
                        best = d;
                        bestX = x;
                        bestY = y;
                    }
                }
            }
            // refine pixel by pixel around the coarse match, at three scales
            float bestScale = scale;
            int cx = bestX;
            int cy = bestY;
            for (float s : new float[]{scale, scale * 0.95f, scale * 1.05f}) {
                if (s < 0.5f || s > 2.0f) {
                    continue;
                }
                int sw = (int) (boxW * s);
                int sh = (int) (boxH * s);
                int[] so = sampleOffsets(width, s);
                for (int y = cy - COARSE_STEP + 1; y < cy + COARSE_STEP; y++) {
                    for (int x = cx - COARSE_STEP + 1; x < cx + COARSE_STEP; x++) {
                        if (x < 0 || y < 0 || x + sw > width || y + sh > height) {
                            continue;
                        }
                        long d = difference(yuv, y * width + x, so, best);
                        if (d < best) {
                            best = d;
                            bestX = x;
                            bestY = y;
                            bestScale = s;
                        }
                    }
                }
            }
            if (best / template.length > lostDiff) {
                return null;
            }
            lastX = bestX;
            lastY = bestY;
            scale = bestScale;
            currentScaleFactor = bestScale;
            return new int[]{bestX, bestY, (int) (boxW * bestScale), (int) (boxH * bestScale)};
        }
    }

    /**
     * Frame offsets, from the box's top-left corner, of each template sample at scale s.
     */
    private static int[] sampleOffsets(int width, float s) {
        int[] offsets = new int[template.length];
        for (int r = 0; r < tplRows; r++) {
            int dy = (int) (r * tplStep * s);
            for (int c = 0; c < tplCols; c++) {
                offsets[r * tplCols + c] = dy * width + (int) (c * tplStep * s);
            }
        }
        return offsets;
    }

    /**
     * Sum of absolute differences between the template and the frame at base; stops early once it
     * passes limit.
     */
    private static long difference(byte[] yuv, int base, int[] offsets, long limit) {
        long sum = 0;
        for (int i = 0; i < offsets.length; i++) {
            sum += Math.abs((yuv[base + offsets[i]] & 0xff) - template[i]);
            if (sum >= limit) {
                return sum;
            }
        }
        return sum;
    }

    private static int clamp(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }
}
