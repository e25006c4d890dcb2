package com.valdelix.melratro.mode;

/**
 * One waypoint as read back by LGDataUtils.convertGetFlyLine.
 */
public class LGGetFlyLineBean {

    public float PointGpsLon;
    public float PointGpsLat;
    public int PointNum;
    public int PointAltitude;
    public int PointSpeed;
    public int PointTime;
}
