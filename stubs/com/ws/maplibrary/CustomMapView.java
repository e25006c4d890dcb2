/*
 * Stand-in for com.ws.maplibrary.CustomMapView of the map library module, whose tiles come from an
 * online map service that no run here may call. This view has no tiles: it draws a plain
 * background (one colour per map type) and places everything through a fixed linear projection of
 * DEGREES_PER_DP degrees per dp around a centre (the first position shown, else 0,0). It keeps a
 * real list of waypoint markers, the plane marker, the take-off marker and numbered
 * plane-position markers, and reports taps as map coordinates.
 */
package com.ws.maplibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ws.maplibrary.model.LngLat;

import java.util.ArrayList;
import java.util.List;

public class CustomMapView extends View {

    /** Set once the drone link is up; this stand-in only keeps it. */
    public static boolean showCircle;

    private static final double DEGREES_PER_DP = 1e-4;
    private static final float MARKER_DP = 10;

    public interface OnMapClickListener {
        void onMapClick(LngLat lngLat);
    }

    public interface OnMapReadyListener {
        void onMapReady();
    }

    private final float density;
    private final int touchSlop;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<LngLat> markers = new ArrayList<>();
    private final List<LngLat> planeMarkers = new ArrayList<>();
    private final List<Integer> planeMarkerIndexes = new ArrayList<>();
    private LngLat plane;
    private float planeAngle;
    private LngLat flyMarker;

    private boolean init;
    private boolean paused;
    private boolean checkLocationChange = true;
    private int mapType;
    private boolean hasCentre;
    private double centreLon;
    private double centreLat;

    private OnMapClickListener onMapClickListener;
    private OnMapReadyListener onMapReadyListener;
    private float downX;
    private float downY;

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
    }

    /**
     * Makes the map ready; OnMapReadyListener.onMapReady() follows from the message queue.
     */
    public void init(Context context) {
        init = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (onMapReadyListener != null) {
                    onMapReadyListener.onMapReady();
                }
            }
        });
        refresh();
    }

    public boolean isInit() {
        return init;
    }

    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    public void setOnMapReadyListener(OnMapReadyListener onMapReadyListener) {
        this.onMapReadyListener = onMapReadyListener;
    }

    /**
     * Kept only: this stand-in does not re-centre the map.
     */
    public void setCheckLocationChange(boolean checkLocationChange) {
        this.checkLocationChange = checkLocationChange;
    }

    /**
     * 0 normal, 1 satellite.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
        refresh();
    }

    public synchronized void addMarker(LngLat lngLat) {
        markers.add(lngLat);
        refresh();
    }

    public synchronized void cleanAllMarker() {
        markers.clear();
        refresh();
    }

    public synchronized void cleanLastMarker() {
        if (!markers.isEmpty()) {
            markers.remove(markers.size() - 1);
        }
        refresh();
    }

    /**
     * A copy of the waypoint markers, in the order they were added.
     */
    public synchronized List<LngLat> getAllLngLat() {
        return new ArrayList<>(markers);
    }

    /**
     * Moves the plane marker; angle (degrees, 0 = north, clockwise) is kept as given.
     */
    public synchronized void movePlane(double lon, double lat, float angle) {
        plane = new LngLat(lon, lat);
        planeAngle = angle;
        if (!hasCentre) {
            setCentre(lon, lat);
        }
        refresh();
    }

    /**
     * Marks the take-off point.
     */
    public synchronized void showPlaneToFlyMarker(LngLat lngLat) {
        flyMarker = lngLat;
        if (!hasCentre) {
            setCentre(lngLat.getLongitude(), lngLat.getLatitude());
        }
        refresh();
    }

    /**
     * A stored plane position, labelled with index (index -1 is the newest one).
     */
    public synchronized void addPlaneMarker(double lon, double lat, long time, int index) {
        planeMarkers.add(new LngLat(lon, lat, time));
        planeMarkerIndexes.add(index);
        if (!hasCentre) {
            setCentre(lon, lat);
        }
        refresh();
    }

    public void onResume() {
        paused = false;
        refresh();
    }

    /**
     * While paused the map is not redrawn.
     */
    public void onPause() {
        paused = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        // Nothing to keep: the markers are handed back by the activity after a restart, and the
        // projection follows from them.
    }

    /**
     * Releases the markers and listeners; the map must be initialised again to be used.
     */
    public synchronized void onDestroy() {
        init = false;
        markers.clear();
        planeMarkers.clear();
        planeMarkerIndexes.clear();
        plane = null;
        flyMarker = null;
        onMapClickListener = null;
        onMapReadyListener = null;
    }

    private void setCentre(double lon, double lat) {
        centreLon = lon;
        centreLat = lat;
        hasCentre = true;
    }

    private void refresh() {
        if (!paused) {
            postInvalidate();
        }
    }

    private float toScreenX(double lon) {
        return (float) (getWidth() / 2f + (lon - centreLon) / DEGREES_PER_DP * density);
    }

    private float toScreenY(double lat) {
        return (float) (getHeight() / 2f - (lat - centreLat) / DEGREES_PER_DP * density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!init) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    performClick();
                    if (onMapClickListener != null) {
                        double lon = centreLon + (event.getX() - getWidth() / 2f) / density * DEGREES_PER_DP;
                        double lat = centreLat - (event.getY() - getHeight() / 2f) / density * DEGREES_PER_DP;
                        onMapClickListener.onMapClick(new LngLat(lon, lat));
                    }
                }
                return true;
        }
        return true;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both map types are dark enough for the screen's white readouts over them.
        canvas.drawColor(mapType == 1 ? Color.rgb(46, 64, 48) : Color.rgb(84, 96, 110));

        float r = MARKER_DP * density;
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;

        // Waypoints, numbered from 1.
        fillPaint.setColor(Color.rgb(33, 150, 243));
        for (int i = 0; i < markers.size(); i++) {
            float x = toScreenX(markers.get(i).getLongitude());
            float y = toScreenY(markers.get(i).getLatitude());
            canvas.drawCircle(x, y, r, fillPaint);
            canvas.drawText(String.valueOf(i + 1), x, y - textOffset, textPaint);
        }

        // Stored plane positions; the newest (index -1) has no number.
        fillPaint.setColor(Color.rgb(255, 152, 0));
        for (int i = 0; i < planeMarkers.size(); i++) {
            float x = toScreenX(planeMarkers.get(i).getLongitude());
            float y = toScreenY(planeMarkers.get(i).getLatitude());
            canvas.drawCircle(x, y, r, fillPaint);
            int index = planeMarkerIndexes.get(i);
            if (index >= 0) {
                canvas.drawText(String.valueOf(index), x, y - textOffset, textPaint);
            }
        }

        // Take-off point.
        if (flyMarker != null) {
            fillPaint.setColor(Color.rgb(76, 175, 80));
            canvas.drawCircle(toScreenX(flyMarker.getLongitude()), toScreenY(flyMarker.getLatitude()), r, fillPaint);
        }

        // The plane.
        if (plane != null) {
            fillPaint.setColor(Color.rgb(244, 67, 54));
            canvas.drawCircle(toScreenX(plane.getLongitude()), toScreenY(plane.getLatitude()), r, fillPaint);
        }
    }
}
