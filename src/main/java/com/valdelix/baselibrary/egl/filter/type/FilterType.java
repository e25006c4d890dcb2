package com.valdelix.baselibrary.egl.filter.type;

/**
 * Colour filters for the preview, photos and recordings. Each is a colour matrix: for red, green
 * and blue in turn, the weights of the input red, green and blue plus an offset.
 */
public enum FilterType {
    SOURCE(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0),
    NONE(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0),
    SUNSET(1.2f, 0, 0, 20, 0, 1, 0, 5, 0, 0, 0.8f, 0),
    COOL(0.85f, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1.2f, 20),
    EVERGREEN(0.85f, 0, 0, 0, 0, 1.15f, 0, 10, 0, 0, 0.9f, 0),
    FAIRYTALE(1.05f, 0, 0, 25, 0, 1, 0, 15, 0, 0, 1.1f, 30),
    ROMANCE(1.15f, 0, 0, 15, 0, 0.95f, 0, 0, 0, 0, 1.05f, 10),
    ANTIQUE(0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0, 0.272f, 0.534f, 0.131f, 0),
    NOSTALGIA(0.6f, 0.3f, 0.1f, 20, 0.2f, 0.7f, 0.1f, 10, 0.2f, 0.3f, 0.4f, 0),
    CALM(0.8f, 0.1f, 0.1f, 0, 0.1f, 0.8f, 0.1f, 0, 0.1f, 0.1f, 0.8f, 15),
    LATTE(1.1f, 0, 0, 10, 0, 0.95f, 0, 5, 0, 0, 0.8f, 0),
    SKETCH(0.598f, 1.174f, 0.228f, -128, 0.598f, 1.174f, 0.228f, -128, 0.598f, 1.174f, 0.228f, -128);

    private final float[] matrix;

    FilterType(float... matrix) {
        this.matrix = matrix;
    }

    /**
     * Filters one colour and returns it as an opaque ARGB int.
     */
    public int apply(int r, int g, int b) {
        float[] m = matrix;
        int outR = clamp(m[0] * r + m[1] * g + m[2] * b + m[3]);
        int outG = clamp(m[4] * r + m[5] * g + m[6] * b + m[7]);
        int outB = clamp(m[8] * r + m[9] * g + m[10] * b + m[11]);
        return 0xff000000 | (outR << 16) | (outG << 8) | outB;
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }
}
