package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.jaltelio.QDReader.model.FileItem;

import java.io.File;

/**
 * Type 0 ("上一层") goes up, type 1 opens the folder, and a book file (types 2 to 5) is added to or
 * removed from the local shelf of the chosen category.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {
    final FileBrowserActivity activity;

    FileItemClickListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem item = (FileItem) activity.fileItems.get(position);
        if (item.type == 0) {
            FileBrowserActivity.goToParentOf(activity);
        } else if (item.type == 1) {
            File dir = new File(item.path);
            if (dir.isDirectory()) {
                activity.currentDir = dir;
                FileBrowserActivity.showFiles(activity, dir.listFiles());
            }
        } else {
            CheckBox check = ((FileListAdapter.RowHolder) view.getTag()).checkBox;
            FileBrowserActivity.toggleBookshelf(activity, item.path, check, activity.categoryId);
        }
        activity.fileAdapter.notifyDataSetChanged();
    }
}
