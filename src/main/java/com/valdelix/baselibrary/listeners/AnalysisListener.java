package com.valdelix.baselibrary.listeners;

/**
 * Receives the values parsed out of the drone's packets, each under a numeric key.
 */
public interface AnalysisListener {

    void data(int type, byte[] value);
}
