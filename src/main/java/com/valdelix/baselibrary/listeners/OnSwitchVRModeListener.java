package com.valdelix.baselibrary.listeners;

/**
 * Told which way the preview's VR (split) view was switched.
 */
public interface OnSwitchVRModeListener {
    void onOpen();

    void onClose();
}
