package com.valdelix.melratro.mode;

/**
 * One waypoint for LGDataUtils.convertFlyLine. Coordinates are degrees times 10^7, altitude is
 * metres times 10.
 */
public class LGFlyLineBean {

    public float PointGpsLon;
    public float PointGpsLat;
    public int PointNum;
    public int PointAltitude;
    public int PointSpeed;
    public int PointTime;
}
