/*
 * One select-all toggle shared by two screens, and the constructor decides which of activity and
 * chapterActivity is non-null. For BuyChapterActivity it hands off to toggleSelectAll once the
 * chapters and adapter exist. For BatchBookActivity it flips between selecting every book and
 * selecting none.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

final class SelectAllClickListener implements View.OnClickListener {
    final BatchBookActivity activity;

    SelectAllClickListener(BatchBookActivity activity) {
        this.activity = activity;
        this.chapterActivity = null;
    }

    /**
     * The chapter list header of BuyChapterActivity uses the same toggle over its chapters.
     */
    private final BuyChapterActivity chapterActivity;

    SelectAllClickListener(BuyChapterActivity chapterActivity) {
        this.activity = null;
        this.chapterActivity = chapterActivity;
    }

    @Override
    public final void onClick(View v) {
        if (chapterActivity != null) {
            if (chapterActivity.chapterArray != null && chapterActivity.chapterAdapter != null) {
                BuyChapterActivity.toggleSelectAll(chapterActivity);
            }
            return;
        }
        // Clearing first means deselecting is just leaving the set empty, while selecting refills
        // indices 0 to size-1; four books give 0, 1, 2, 3.
        activity.selectedIndices.clear();
        // With a null bookList the selection is still cleared, but allSelected and the button text
        // stay unchanged.
        if (activity.bookList != null) {
            // After selecting all, the button shows R.string.quxiao; after clearing, it shows
            // R.string.quanxuan.
            if (!activity.allSelected) {
                for (int i = 0; i < activity.bookList.size(); i++) {
                    activity.selectedIndices.add(Integer.valueOf(i));
                }
                activity.selectAllButton.setText(activity.getResources().getString(R.string.quxiao));
            } else {
                activity.selectAllButton.setText(activity.getResources().getString(R.string.quanxuan));
            }
            activity.allSelected = !activity.allSelected;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
