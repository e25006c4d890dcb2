package melratro.vison.com.ceshi.utils;

import android.content.Context;

import java.io.File;

import melratro.utils.AssetsUtils;

/**
 * Copies the hand-recognition files shipped in assets/hand/ into the app's files dir (files/hand/),
 * where the vision SDK looks for them.
 */
public class HandRecUtils {

    private static final String HAND_DIR = "hand";

    /**
     * Files already present are left as they are.
     */
    public static void initHandFile(Context context) {
        AssetsUtils.copyFolder(context, HAND_DIR, new File(context.getFilesDir(), HAND_DIR));
    }
}
