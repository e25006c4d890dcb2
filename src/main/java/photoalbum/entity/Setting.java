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
    public static Locale locale;
    /**
     * Screens that play a video; each gets the file path as the "path" extra. Null means the
     * system viewer is asked instead.
     */
    public static Class<?> mp4Player;
    public static Class<?> h264Player;
    public static boolean showPhoto;
    /**
     * Whether photoalbum.utils.LogUtils writes to the log.
     */
    public static boolean showLog;

    /**
     * Each call replaces every value, players included.
     */
    public static void init(Locale locale, Class<?> mp4Player, Class<?> h264Player, boolean showPhoto, boolean showLog) {
        Setting.locale = locale;
        Setting.mp4Player = mp4Player;
        Setting.h264Player = h264Player;
        Setting.showPhoto = showPhoto;
        Setting.showLog = showLog;
    }
}
