package melratro.vison.com.ceshi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ws.maplibrary.model.LngLat;

import java.util.ArrayList;
import java.util.List;

/**
 * The plane's last position of each flight, SharedPreferences file "plane_sp". Each flight has an
 * index ("plane_index"); its last position is kept under "plane_<index>" as "lon,lat,time".
 */
public class SharedPreferencesUtils {

    private static final String PLANE_INDEX = "plane_index";
    private static final String PLANE_PREFIX = "plane_";

    private final SharedPreferences sp;

    public SharedPreferencesUtils(Context context) {
        sp = context.getSharedPreferences("plane_sp", Context.MODE_PRIVATE);
    }

    /**
     * Starts a new flight: later positions are kept under the next index.
     */
    public void nextPlaneIndex() {
        sp.edit().putInt(PLANE_INDEX, sp.getInt(PLANE_INDEX, 0) + 1).apply();
    }

    /**
     * Stores the current flight's last position, stamped with the current time.
     */
    public void savePlaneLastLocation(double lon, double lat) {
        sp.edit().putString(PLANE_PREFIX + sp.getInt(PLANE_INDEX, 0),
                lon + "," + lat + "," + System.currentTimeMillis()).apply();
    }

    /**
     * The last position of every flight that stored one, oldest flight first.
     */
    public List<LngLat> getAllLocation() {
        List<LngLat> list = new ArrayList<>();
        int index = sp.getInt(PLANE_INDEX, 0);
        for (int i = 0; i <= index; i++) {
            String value = sp.getString(PLANE_PREFIX + i, null);
            if (value != null) {
                String[] parts = value.split(",");
                list.add(new LngLat(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                        Long.parseLong(parts[2])));
            }
        }
        return list;
    }
}
