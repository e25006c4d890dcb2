/*
 * Stand-in for com.ws.maplibrary.model.LngLat of the map library module (a map needs an online
 * tile service). A plain coordinate: longitude, latitude and, for stored plane positions, the time.
 */
package com.ws.maplibrary.model;

public class LngLat {

    private final double longitude;
    private final double latitude;
    private final long time;

    public LngLat(double longitude, double latitude) {
        this(longitude, latitude, 0);
    }

    public LngLat(double longitude, double latitude, long time) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "LngLat{" + longitude + "," + latitude + "}";
    }
}
