/*
 * Runnable that, when run, starts the animator of the controller reached through the given
 * menu-hide animation listener.
 */
package com.jaltelio.QDReader.ui;

final class DeferredRunnable implements Runnable {
    final MenuHideAnimationListener listener;

    DeferredRunnable(MenuHideAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        MenuHideAnimationListener.getController(listener).animator.start();
    }
}
