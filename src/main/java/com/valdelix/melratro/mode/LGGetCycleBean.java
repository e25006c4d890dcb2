package com.valdelix.melratro.mode;

/**
 * A surround (circle) order as read back by LGDataUtils.convertGetCycle. Only the return type of
 * that native method: nothing in the app reads a member.
 */
public class LGGetCycleBean {
}
