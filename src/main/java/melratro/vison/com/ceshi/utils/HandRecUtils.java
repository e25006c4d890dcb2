package melratro.vison.com.ceshi.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
        File dir = new File(context.getFilesDir(), HAND_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try {
            String[] names = context.getAssets().list(HAND_DIR);
            if (names == null) {
                return;
            }
            for (String name : names) {
                File file = new File(dir, name);
                if (file.exists()) {
                    continue;
                }
                InputStream in = context.getAssets().open(HAND_DIR + "/" + name);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
