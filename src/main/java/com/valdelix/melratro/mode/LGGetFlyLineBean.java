package com.valdelix.melratro.mode;

/**
 * One waypoint as read back by LGDataUtils.convertGetFlyLine. Only the return type of
 * that native method: nothing in the app reads a member.
 */
public class LGGetFlyLineBean {
}
