package com.valdelix.melratro.mode;

/**
 * Flight settings for LGDataUtils.converSetInfo: camera options, the height and distance limits.
 */
public class LGSettingBean {

    public int Camera1;
    public int Camera2;
    public int Camera3;
    public int Camera4;
    public int Camera5;
    public int Camera6;
    public int Camera7;
    public int Camera8;
    public int Weight;
    public int TransDist;
    public int Resolution;
    public int MagDec;
    public short Limhigh;
    public short Limdistance;
}
