/*
 * Public-field input that FSDataUtil.convertFollowData packs into a byte array; it holds no logic.
 */
package com.valdelix.melratro.mode;

public class FollowDataInfo {


    public short Raw_Int_Header;
    public float Raw_Int_Latitude;
    public float Raw_Int_Longitude;
    public short Raw_Int_Speed;
    public float BarAlt;
    public int KeyState;
    public int RawGpsNum;

}
