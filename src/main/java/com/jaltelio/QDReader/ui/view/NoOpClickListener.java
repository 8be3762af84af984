/*
 * Click listener tied to a PullIndicator whose onClick body is empty, so a click triggers no
 * action.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
   final PullIndicator owner;

   NoOpClickListener(PullIndicator owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
   }
}
