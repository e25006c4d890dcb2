/*
 * Public-field record returned by FSDataUtil.convertFlyData; it has no logic, and its three nested
 * groups hold GPS counts and two sets of state values.
 */
package com.valdelix.melratro.mode;

/**
 * @Description 飞机状态
 */
public class FlyStateDataInfo {
    public GpsNumInfo gpsNumInfo;
    public SysStateOneInfo sysStateOneInfo;
    public SysStateTwoInfo sysStateTwoInfo;
    public float Lon;
    public float Lat;
    public float hLon;
    public float hLat;
    public int FlySpeed;
    public int HDOP;
    public short ATTYaw;
    public int ATTPicth;
    public int ATTRoll;
    public int CompassErrAng;
    public int NavId;
    public int InGas;
    public int Volatge;

    public int VSpeed;
    public short FlyTimeSec;
    public short GpsHead;
    public short HomeHead;
    public short HomeDestance;
    public short Altitude;


    /**
     * A non-static inner class, so each instance is tied to an enclosing FlyStateDataInfo and must
     * be created through one.
     */
    public class GpsNumInfo {
        public int RxGpsNum;
        public int TxGpaNum;
    }

    public class SysStateOneInfo {
        public int IsAhrsRst;
        public int MagCalState;
        public int IsOverLoad;
        public int IsMotoUnlock;
        public int IsLowVoltage;
        public int IsMagCalReq;
        public int IsImuCalReq;
        public int RcIsFailed;
        public int FlyMode;
    }

    public class SysStateTwoInfo {
        public int navState;
        public int rxRssi;

    }
}
