/*
 * Public-field input that FSDataUtil.convertPointData packs into a byte array; no logic of its
 * own.
 */
package com.valdelix.melratro.mode;

public class NavDataInfo {

    public int Id;
    public int NavType;
    public int Speed;
    public int CirDist;
    public int HoveTime;
    public short Altitudel;
    public short Head;
    public float Lng;
    public float Lat;
}
