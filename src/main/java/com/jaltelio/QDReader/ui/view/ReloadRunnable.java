/*
 * Runnable that, when run, calls the static PullIndicator.reload for the indicator it was built
 * with.
 */
package com.jaltelio.QDReader.ui.view;

final class ReloadRunnable implements Runnable {
   final PullIndicator owner;

   ReloadRunnable(PullIndicator owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      PullIndicator.reload(this.owner);
   }
}
