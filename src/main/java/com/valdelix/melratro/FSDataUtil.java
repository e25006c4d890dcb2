/*
 * Static bridge to native code: convertFlyData turns a byte array into a FlyStateDataInfo, and the
 * other two methods pack a FollowDataInfo or NavDataInfo into a byte array.
 */
package com.valdelix.melratro;

import com.valdelix.melratro.mode.FlyStateDataInfo;
import com.valdelix.melratro.mode.FollowDataInfo;
import com.valdelix.melratro.mode.NavDataInfo;

public class FSDataUtil {


    //解析飞控状态数据
    public native static FlyStateDataInfo convertFlyData(byte[] bytes);

    //转换点跟随数据
    public native static byte[] convertFollowData(FollowDataInfo followDataInfo);

    //转换飞点数据
    public native static byte[] convertPointData(NavDataInfo navDataInfo);


    static {
        // Runs once at class initialisation, before any of the native methods can be called.
        System.loadLibrary("FSDataApplication");
    }
}
