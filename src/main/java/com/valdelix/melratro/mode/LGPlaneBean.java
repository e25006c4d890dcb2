package com.valdelix.melratro.mode;

/**
 * The plane's state as read by LGDataUtils.convertGetPlaneInfo. Only the return type of
 * that native method: nothing in the app reads a member.
 */
public class LGPlaneBean {
}
