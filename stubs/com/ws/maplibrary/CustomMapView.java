/*
 * Stand-in for com.ws.maplibrary.CustomMapView of the map library module, whose tiles come from an
 * online map service that no run here may call. This view has no tiles: it draws a plain
 * background (one colour per map type) with a grid, and places everything through a fixed linear
 * projection of DEGREES_PER_DP degrees per dp around a centre (the first plane position shown,
 * else 0,0). It keeps a real list of waypoint markers, the plane marker with its heading, the
 * take-off marker and numbered plane-position markers, and reports taps as map coordinates.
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

    /** Draws a ring around the plane marker when true (set once the drone link is up). */
    public static boolean showCircle;

    private static final double DEGREES_PER_DP = 1e-4;
    private static final float GRID_DP = 100;
    private static final float MARKER_DP = 10;
    private static final float CIRCLE_DP = 60;

    public interface OnMapClickListener {
        void onMapClick(LngLat lngLat);
    }

    public interface OnMapReadyListener {
        void onMapReady();
    }

    private final float density;
    private final int touchSlop;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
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

    public CustomMapView(Context context) {
        this(context, null);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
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
     * true: the map re-centres on the plane whenever the plane leaves the visible area.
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
     * Moves the plane marker and turns it to angle degrees (0 = north, clockwise).
     */
    public synchronized void movePlane(double lon, double lat, float angle) {
        plane = new LngLat(lon, lat);
        planeAngle = angle;
        if (!hasCentre || (checkLocationChange && !isOnScreen(lon, lat))) {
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

    private boolean isOnScreen(double lon, double lat) {
        float x = toScreenX(lon);
        float y = toScreenY(lat);
        return x >= 0 && x <= getWidth() && y >= 0 && y <= getHeight();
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
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(mapType == 1 ? Color.rgb(46, 64, 48) : Color.rgb(236, 232, 222));

        // Grid lines through the centre, GRID_DP apart.
        linePaint.setColor(mapType == 1 ? Color.argb(60, 255, 255, 255) : Color.argb(60, 0, 0, 0));
        float step = GRID_DP * density;
        for (float x = w / 2f % step; x < w; x += step) {
            canvas.drawLine(x, 0, x, h, linePaint);
        }
        for (float y = h / 2f % step; y < h; y += step) {
            canvas.drawLine(0, y, w, y, linePaint);
        }

        float r = MARKER_DP * density;
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;

        // Waypoints, joined in order and numbered from 1.
        linePaint.setColor(Color.rgb(33, 150, 243));
        for (int i = 1; i < markers.size(); i++) {
            canvas.drawLine(toScreenX(markers.get(i - 1).getLongitude()), toScreenY(markers.get(i - 1).getLatitude()),
                    toScreenX(markers.get(i).getLongitude()), toScreenY(markers.get(i).getLatitude()), linePaint);
        }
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

        // The plane, with a line showing its heading.
        if (plane != null) {
            float x = toScreenX(plane.getLongitude());
            float y = toScreenY(plane.getLatitude());
            if (showCircle) {
                linePaint.setColor(Color.argb(160, 244, 67, 54));
                canvas.drawCircle(x, y, CIRCLE_DP * density, linePaint);
            }
            fillPaint.setColor(Color.rgb(244, 67, 54));
            canvas.drawCircle(x, y, r, fillPaint);
            double rad = Math.toRadians(planeAngle);
            linePaint.setColor(Color.rgb(244, 67, 54));
            canvas.drawLine(x, y, (float) (x + 2 * r * Math.sin(rad)), (float) (y - 2 * r * Math.cos(rad)), linePaint);
        }
    }
}
