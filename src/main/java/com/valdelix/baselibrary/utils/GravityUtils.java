package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.valdelix.baselibrary.widgets.RockerView;

/**
 * Gravity control: tilting the phone moves a RockerView. The tilt at start is taken as level, so
 * the phone can be held at any comfortable angle; tilting the right edge down pushes X towards
 * max, tilting the top edge away pushes Y towards max. A tilt of FULL_TILT (in units of g) gives
 * full deflection.
 */
public class GravityUtils implements SensorEventListener {

    private static final float FULL_TILT = 0.5f;

    private final SensorManager sensorManager;
    private final WindowManager windowManager;
    private RockerView rockerView;
    private boolean hasZero;
    private float zeroX;
    private float zeroY;

    public GravityUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Starts driving the rocker from the accelerometer. Returns false when there is no
     * accelerometer.
     */
    public boolean startGravityControl(RockerView rockerView) {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return false;
        }
        this.rockerView = rockerView;
        hasZero = false;
        // Without a Handler the events arrive on the main thread, where the view may be updated.
        return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void closeGravityControl() {
        sensorManager.unregisterListener(this);
        rockerView = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (rockerView == null) {
            return;
        }
        // Readings along the screen's right and up axes for the current display rotation.
        float sx;
        float sy;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                sx = -event.values[1];
                sy = event.values[0];
                break;
            case Surface.ROTATION_180:
                sx = -event.values[0];
                sy = -event.values[1];
                break;
            case Surface.ROTATION_270:
                sx = event.values[1];
                sy = -event.values[0];
                break;
            default:
                sx = event.values[0];
                sy = event.values[1];
                break;
        }
        sx /= SensorManager.GRAVITY_EARTH;
        sy /= SensorManager.GRAVITY_EARTH;
        if (!hasZero) {
            zeroX = sx;
            zeroY = sy;
            hasZero = true;
        }
        // An axis tilted downwards reads less than before, so a lower reading means a push that
        // way.
        float dx = clamp((zeroX - sx) / FULL_TILT);
        float dy = clamp((zeroY - sy) / FULL_TILT);
        rockerView.setXV(toValue(dx, rockerView.getMaxX()));
        rockerView.setYV(toValue(dy, rockerView.getMaxY()));
        rockerView.Refresh();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // The tilt is read from the values alone; accuracy changes need no action.
    }

    private static float clamp(float v) {
        return Math.max(-1f, Math.min(1f, v));
    }

    /**
     * Maps a deflection in -1..1 to 0..max with 0 at max / 2, as the rocker does for touch.
     */
    private static int toValue(float deflection, int max) {
        int mid = max / 2;
        if (deflection >= 0) {
            return Math.round(mid + deflection * (max - mid));
        }
        return Math.round(mid + deflection * mid);
    }
}
