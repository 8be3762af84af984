package com.jaltelio.QDReader.ui;

/**
 * Called after a new login so a screen can load again what the expired session refused.
 */
public interface ReloadCallback {
    void onReload();
}
