package com.valdelix.melratro.mode;

/**
 * A surround (circle) order for LGDataUtils.convertCycle. Coordinates are degrees times 10^7.
 */
public class LGCycleBean {

    public float CircleGpsLon;
    public float CircleGpsLat;
    public int CircleSpeed;
    public int CircleAltitude;
    public int CircleRadius;
    public int CircleNumber;
}
