package com.valdelix.melratro.mode;

/**
 * The plane's GPS fix as read by LGDataUtils.convertGetPlaneGpsInfo. Only the return type of
 * that native method: nothing in the app reads a member.
 */
public class LGPlaneGpsBean {
}
