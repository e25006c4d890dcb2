package com.valdelix.melratro.mode;

/**
 * A surround (circle) order as read back by LGDataUtils.convertGetCycle.
 */
public class LGGetCycleBean {

    public float CircleGpsLon;
    public float CircleGpsLat;
    public int CircleSpeed;
    public int CircleAltitude;
    public int CircleRadius;
    public int CircleNumber;
}
