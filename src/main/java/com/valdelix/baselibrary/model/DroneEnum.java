package com.valdelix.baselibrary.model;

/**
 * Drone models the app tells apart.
 */
public enum DroneEnum {
    drone7,
    drone8,
    drone15
}
