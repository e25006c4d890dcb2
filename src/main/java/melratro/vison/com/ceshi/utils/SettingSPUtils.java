/*
 * Each setter writes its one key with apply(), which updates the in-memory values at once and
 * writes to disk in the background, so a getter called right after a setter already sees the new
 * value. Each getter passes its own default, and that default is what it returns until the key is
 * first saved.
 */
package melratro.vison.com.ceshi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flight settings and the plane's last stopped position, SharedPreferences file "setting_sp".
 * Until the first save, novice mode is on with its presets (distance 30, altitude 30, return 25,
 * as SettingPW applies them), and VR and reverse are off.
 */
public class SettingSPUtils {

    private static final String VR = "vr";
    private static final String REVERSE = "reverse";
    private static final String NOVICE = "novice";
    private static final String DISTANCE = "distance";
    private static final String FLY_ALTITUDE = "fly_altitude";
    private static final String FLY_RETURN = "fly_return";
    private static final String PLANE_LAT = "plane_lat";
    private static final String PLANE_LON = "plane_lon";
    private static final String PLANE_ANGLE = "plane_angle";

    /**
     * Android keeps a single SharedPreferences object per file name in a process, so separate
     * SettingSPUtils instances read and write the same values.
     */
    private final SharedPreferences sp;

    public SettingSPUtils(Context context) {
        sp = context.getSharedPreferences("setting_sp", Context.MODE_PRIVATE);
    }

    public void setVR(boolean vr) {
        sp.edit().putBoolean(VR, vr).apply();
    }

    public boolean isVR() {
        return sp.getBoolean(VR, false);
    }

    public void setReverse(boolean reverse) {
        sp.edit().putBoolean(REVERSE, reverse).apply();
    }

    public boolean isReverse() {
        return sp.getBoolean(REVERSE, false);
    }

    public void setNovice(boolean novice) {
        sp.edit().putBoolean(NOVICE, novice).apply();
    }

    public boolean isNovice() {
        return sp.getBoolean(NOVICE, true);
    }

    /**
     * The value is stored as given, with no range check, so the caller must keep it within bounds.
     */
    public void setDistance(int distance) {
        sp.edit().putInt(DISTANCE, distance).apply();
    }

    public int getDistance() {
        return sp.getInt(DISTANCE, 30);
    }

    public void setFlyAltitude(int altitude) {
        sp.edit().putInt(FLY_ALTITUDE, altitude).apply();
    }

    public int getFlyAltitude() {
        return sp.getInt(FLY_ALTITUDE, 30);
    }

    public void setFlyReturn(int flyReturn) {
        sp.edit().putInt(FLY_RETURN, flyReturn).apply();
    }

    public int getFlyReturn() {
        return sp.getInt(FLY_RETURN, 25);
    }

    /**
     * A float keeps 24 significant bits, so a latitude between 64 and 90 degrees is stored in
     * steps of 2^-17 degrees, which is about 0.85 m.
     */
    public void setPlaneLat(float lat) {
        sp.edit().putFloat(PLANE_LAT, lat).apply();
    }

    public void setPlaneLon(float lon) {
        sp.edit().putFloat(PLANE_LON, lon).apply();
    }

    public void setPlaneAngle(float angle) {
        sp.edit().putFloat(PLANE_ANGLE, angle).apply();
    }
}
