package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class FileUtils {

    /**
     * Asks the media scanner to add the file, so galleries show it.
     */
    public static void refreshMediaFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
