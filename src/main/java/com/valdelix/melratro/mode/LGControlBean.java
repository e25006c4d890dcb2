package com.valdelix.melratro.mode;

/**
 * Stick and trim values of one LG control frame, turned into bytes by the native
 * LGDataUtils.convertControl. Sticks centre at 128, trims at 32.
 */
public class LGControlBean {

    public int rocker1;
    public int rocker2;
    public int rocker3;
    public int rocker4;
    public int leftRightTrim;
    public int upDownTrim;
    public int ctrlPanel;
    public int display;
}
