package com.valdelix.baselibrary.listeners;

/**
 * Told on the main thread when a recording has started and when it has been closed.
 */
public interface OnRecordListener {
    void onStart();

    void onStop();
}
