package com.valdelix.melratro.mode;

/**
 * The plane's GPS fix as read by LGDataUtils.convertGetPlaneGpsInfo. Coordinates are degrees
 * times 10^7.
 */
public class LGPlaneGpsBean {

    public float GpsLon;
    public float GpsLat;
    public int GpsNum;
    public short Head;
}
