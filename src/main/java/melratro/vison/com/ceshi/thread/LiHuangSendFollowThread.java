package melratro.vison.com.ceshi.thread;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.valdelix.baselibrary.utils.LogUtils;

import java.util.List;

import melratro.vison.com.ceshi.application.MyApplication;

/**
 * Follow me: keeps the phone's latest location fix and, while follow is on, sends it to the plane
 * over TCP every 500 ms. startLocation() starts both the location updates and the sending loop.
 * <p>
 * Frame: 5A 56 09 0C lon lat xor. Type 0x0C is used by no other frame (control 0x02, code request
 * 0x04, settings 0x06, holder 0x08, waypoints 0x0A). lon and lat are degrees x 1e7 as
 * little-endian ints, the same encoding as the plane's position in its 5A 60 status frame. The
 * checksum is the XOR of bytes 2 to 11.
 */
public class LiHuangSendFollowThread extends Thread {

    private final LocationManager locationManager;
    private volatile Location lastLocation;
    private volatile boolean follow = false;
    private volatile boolean isRun = true;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // The last fix is kept until a newer one arrives.
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Updates resume by themselves once a provider is enabled again.
        }

        @Override
        public void onProviderDisabled(String provider) {
            // The last fix is kept until a newer one arrives.
        }
    };

    public LiHuangSendFollowThread(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Asks the GPS and network providers, where present, for a fix every 500 ms, and starts the
     * sending loop. Without the location permission no fix arrives and nothing is sent.
     */
    public void startLocation() {
        List<String> providers = locationManager.getAllProviders();
        try {
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0,
                        locationListener, Looper.getMainLooper());
            }
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 0,
                        locationListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            LogUtils.e("no location permission", e);
        }
        start();
    }

    @Override
    public void run() {
        while (isRun) {
            Location location = lastLocation;
            if (follow && location != null) {
                MyApplication.getInstance().writeTCPCmd(buildFrame(location));
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static byte[] buildFrame(Location location) {
        int lon = (int) (location.getLongitude() * 1e7);
        int lat = (int) (location.getLatitude() * 1e7);
        byte[] frame = new byte[13];
        frame[0] = 0x5A;
        frame[1] = 0x56;
        frame[2] = 0x09;
        frame[3] = 0x0C;
        for (int i = 0; i < 4; i++) {
            frame[4 + i] = (byte) ((lon >> (8 * i)) & 0xff);
            frame[8 + i] = (byte) ((lat >> (8 * i)) & 0xff);
        }
        byte xor = 0;
        for (int i = 2; i < 12; i++) {
            xor ^= frame[i];
        }
        frame[12] = xor;
        return frame;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    /**
     * Accuracy of the last fix in metres. With no fix, or a fix without accuracy, it is
     * Float.MAX_VALUE, so the caller's weak-signal check refuses to follow.
     */
    public float getAccuracy() {
        Location location = lastLocation;
        if (location == null || !location.hasAccuracy()) {
            return Float.MAX_VALUE;
        }
        return location.getAccuracy();
    }

    /**
     * Stops the location updates and the sending loop.
     */
    public void cancel() {
        isRun = false;
        locationManager.removeUpdates(locationListener);
        interrupt();
    }
}
