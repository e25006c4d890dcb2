package com.valdelix.melratro.mode;

/**
 * The plane's state as read by LGDataUtils.convertGetPlaneInfo.
 */
public class LGPlaneBean {

    public int Voltage;
    public short Altitude;
    public short Distance;
    public int Speed;
    public int FlyMode;
}
