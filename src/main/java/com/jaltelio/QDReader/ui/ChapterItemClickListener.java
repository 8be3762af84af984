/*
 * Toggles a chapter's purchase selection in BuyChapterActivity when a list row is tapped, keeping
 * selectedIndexes and the row's checkbox in step.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener {
    final BuyChapterActivity activity;

    ChapterItemClickListener(BuyChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Header rows shift adapter positions, so subtracting the header count gives an index into
        // chapterArray and selectedIndexes; with one header, position 3 becomes index 2.
        position -= activity.bookListView.getHeaderViewsCount();
        try {
            // The row whose ChapterId equals activity.chapterId can't be toggled; if that JSON
            // read throws, the error is printed and the toggle goes ahead.
            if (activity.chapterArray.getJSONObject(position).getInt("ChapterId") == activity.chapterId) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.selectedIndexes.contains(Integer.valueOf(position))) {
            activity.selectedIndexes.remove(Integer.valueOf(position));
            holder.checkBox.setChecked(false);
            return;
        }
        activity.selectedIndexes.add(Integer.valueOf(position));
        holder.checkBox.setChecked(true);
    }
}
