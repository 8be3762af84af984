package com.jaltelio.QDReader.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A tap in the middle third of the screen toggles the menu; a horizontal fling turns to the next
 * chapter (right to left) or back (left to right).
 */
final class ReaderGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HtmlReadActivity activity;

    ReaderGestureListener(HtmlReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        if (x > activity.screenWidth / 3 && x < activity.screenWidth * 2 / 3
                && y > activity.screenHeight / 3 && y < activity.screenHeight * 2 / 3) {
            activity.uiHelper.toggleMenu();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null || !activity.pageReady) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // Only a clearly horizontal fling over a third of the screen turns a chapter.
        if (Math.abs(dx) < activity.screenWidth / 3 || Math.abs(dx) < 2 * Math.abs(dy)) {
            return false;
        }
        if (dx < 0) {
            activity.loadNextChapter();
        } else {
            activity.goBackPage();
        }
        return true;
    }
}
