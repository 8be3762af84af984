/*
 * Key listener that closes the reading menu: a key-down of Back or Menu calls hideMenu on the
 * shared controller and consumes the event.
 */
package com.jaltelio.QDReader.ui;

import android.view.KeyEvent;
import android.view.View;

final class BackMenuKeyListener implements android.view.View.OnKeyListener {
    final ReadMenuController controller;

    BackMenuKeyListener(ReadMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            controller.hideMenu();
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            controller.hideMenu();
            return true;
        }
        // Key-ups and all other keys return false, leaving them to default handling.
        return false;
    }
}
