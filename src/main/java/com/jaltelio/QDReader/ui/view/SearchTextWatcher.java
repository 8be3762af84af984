/*
 * Runs a search on the owning PullIndicator with the field's whole current text each time the
 * watched text changes.
 */
package com.jaltelio.QDReader.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
   final PullIndicator owner;

   SearchTextWatcher(PullIndicator owner) {
      this.owner = owner;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      // Every edit starts a new search with the full text, including an empty string after the
      // field is cleared.
      this.owner.search(text.toString());
   }
}
