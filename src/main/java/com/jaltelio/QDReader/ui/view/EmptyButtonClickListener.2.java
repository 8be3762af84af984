package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C6080.R;

/**
 * The action depends on the category. -2 opens a MainGroupActivity screen; every other category
 * calls bookSource.removeBook with its id.
 */
final class EmptyButtonClickListener implements View.OnClickListener {
    final BookcaseThumbView owner;

    EmptyButtonClickListener(final BookcaseThumbView bookcaseThumbView) {
        this.owner = bookcaseThumbView;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.booksview_thumb_empty_button) {
            if (owner.category.categoryId == -2) {
                Intent intent = new Intent();
                intent.setClass(owner.activity, MainGroupActivity.class);
                // MainScreen 1 and ScreenIndex 3 pick the screen MainGroupActivity opens.
                intent.putExtra("MainScreen", 1);
                intent.putExtra("ScreenIndex", 3);
                owner.activity.startActivity(intent);
            } else {
                owner.bookSource.removeBook(owner.category.categoryId);
            }
        }
    }
}
