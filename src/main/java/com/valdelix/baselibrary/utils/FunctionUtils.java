package com.valdelix.baselibrary.utils;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.base.BaseApplication;

public class FunctionUtils {

    /**
     * Flips the picture: switches PlayInfo.mirror and tells the drone the new state over UDP,
     * {1} for mirrored and {2} for normal.
     */
    public static void switchRev() {
        PlayInfo.mirror = !PlayInfo.mirror;
        BaseApplication.getInstance().writeUDPCmd(new byte[]{(byte) (PlayInfo.mirror ? 1 : 2)});
    }
}
