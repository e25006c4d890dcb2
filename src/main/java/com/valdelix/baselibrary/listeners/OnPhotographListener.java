package com.valdelix.baselibrary.listeners;

/**
 * Told on the main thread once a photo has been saved.
 */
public interface OnPhotographListener {
    void onSuccess();
}
