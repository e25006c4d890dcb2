// Stand-in for com.fh.lib.PlayInfo of the FH camera video SDK (a native device SDK): the state of
// the stream being played. FHSDK fills in the device type and firmware version when play starts.
package com.fh.lib;

public class PlayInfo {

    public enum DeviceType {
        HZ_5G_1080_1,
        HZ_5G_1080_2,
        UDP_1080,
        HZ_5G_720_1,
        UDP_720,
        HZ_5G_720_2,
        RTSP_720
    }

    /**
     * Kind of camera sending the stream; null until play starts.
     */
    public static DeviceType deviceType;
    /**
     * Camera firmware version; empty until play starts.
     */
    public static String firmwareVer = "";
    /**
     * True flips every frame horizontally.
     */
    public static boolean mirror;
    /**
     * Stream (camera) being shown, 0 or 1.
     */
    public static int streamMode;
}
