package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.model.FileItem;

import java.util.Comparator;

/**
 * Keeps "上一层" first, folders before files, and names in case-insensitive order.
 */
final class FileComparator implements Comparator {
    final FileBrowserActivity activity;

    FileComparator(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        FileItem a = (FileItem) o1;
        FileItem b = (FileItem) o2;
        int rankA = a.type <= 1 ? a.type : 2;
        int rankB = b.type <= 1 ? b.type : 2;
        if (rankA != rankB) {
            return rankA - rankB;
        }
        String nameA = a.name == null ? "" : a.name;
        String nameB = b.name == null ? "" : b.name;
        return nameA.compareToIgnoreCase(nameB);
    }
}
