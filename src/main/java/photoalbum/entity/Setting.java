package photoalbum.entity;

import java.util.Locale;

/**
 * Album settings, set once by the app (Setting.init) and by MediaActivity (savePath).
 */
public class Setting {

    /**
     * Folder the album lists, set by MediaActivity from its intent.
     */
    public static String savePath;
    /**
     * Screens that play a video; each gets the file path as the "path" extra. Null means the
     * system viewer is asked instead.
     */
    public static Class<?> mp4Player;
    public static Class<?> h264Player;
    /**
     * Whether photoalbum.utils.LogUtils writes to the log.
     */
    public static boolean showLog;

    /**
     * Each call replaces the players and showLog; the album keeps nothing of locale and showPhoto.
     */
    public static void init(Locale locale, Class<?> mp4Player, Class<?> h264Player, boolean showPhoto, boolean showLog) {
        Setting.mp4Player = mp4Player;
        Setting.h264Player = h264Player;
        Setting.showLog = showLog;
    }
}
