package com.valdelix.melratro.mode;

/**
 * Flight settings as read back by LGDataUtils.converGetSetInfo.
 */
public class LGGetSettingBean {

    public int Weight;
    public int TransDist;
    public int Resolution;
    public int MagDec;
    public short Limhigh;
    public short Limdistance;
}
