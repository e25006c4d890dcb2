package com.valdelix.melratro.mode;

/**
 * Flight settings as read back by LGDataUtils.converGetSetInfo. Only the return type of
 * that native method: nothing in the app reads a member.
 */
public class LGGetSettingBean {
}
