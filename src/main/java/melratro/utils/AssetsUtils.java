package melratro.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files the app ships in its assets and uses from its files dir.
 */
public class AssetsUtils {

    private static final String MUSIC = "music";

    /**
     * Copies assets/music/* into the music dir.
     */
    public static void initMusicFile(Context context) {
        copyFolder(context, MUSIC, getMusicDir(context));
    }

    /**
     * Copies assets/folder/* into dir. Files already there are left as they are.
     */
    public static void copyFolder(Context context, String folder, File dir) {
        dir.mkdirs();
        AssetManager assets = context.getAssets();
        try {
            for (String name : assets.list(folder)) {
                File file = new File(dir, name);
                if (!file.exists()) {
                    copy(assets.open(folder + "/" + name), file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File getMusicDir(Context context) {
        return new File(context.getFilesDir(), MUSIC);
    }

    /**
     * Folder holding the speech models (zh-ptm, en-ptm).
     */
    public static File getVoiceFilePath(Context context) {
        return new File(context.getFilesDir(), "voice");
    }

    private static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
