/*
 * Second static native bridge, backed by the library loaded in the static block. Each method that
 * takes a byte array returns a bean, and each method that takes a bean returns a byte array. Fly
 * lines, cycles and settings convert in both directions, control converts only to bytes, and plane
 * info and GPS info convert only from bytes.
 */
package com.valdelix.melratro.sdk;

import com.valdelix.melratro.mode.LGControlBean;
import com.valdelix.melratro.mode.LGCycleBean;
import com.valdelix.melratro.mode.LGFlyLineBean;
import com.valdelix.melratro.mode.LGGetCycleBean;
import com.valdelix.melratro.mode.LGGetFlyLineBean;
import com.valdelix.melratro.mode.LGGetSettingBean;
import com.valdelix.melratro.mode.LGPlaneBean;
import com.valdelix.melratro.mode.LGPlaneGpsBean;
import com.valdelix.melratro.mode.LGSettingBean;

public class LGDataUtils {

    static {
        // Although it comes before the declarations, this block runs at class initialisation,
        // ahead of the first native call. A missing library raises UnsatisfiedLinkError here.
        System.loadLibrary("LGDataUtils");
    }


    //返回飞机信息
    public native static LGPlaneBean convertGetPlaneInfo(byte[] datas);

    //转换控制信息
    public native static byte[] convertControl(LGControlBean lgControlBean);

    //转换接收的点
    public native static LGGetFlyLineBean convertGetFlyLine(byte[] datas);

    //转换发送飞点
    public native static byte[] convertFlyLine(LGFlyLineBean lgFlyLineBean);

    //转换接收的环绕信息
    public native static LGGetCycleBean convertGetCycle(byte[] datas);

    //转换发送环绕
    public native static byte[] convertCycle(LGCycleBean cycleBean);


    //转化获取飞机gps信息
    public native static LGPlaneGpsBean convertGetPlaneGpsInfo(byte[] datas);

    //转换设置信息
    public native static LGGetSettingBean converGetSetInfo(byte[] datas);

    //转化发送设置信息
    public native static byte[] converSetInfo(LGSettingBean lgSettingBean);

}
