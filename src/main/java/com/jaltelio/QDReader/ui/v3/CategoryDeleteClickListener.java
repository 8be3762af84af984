package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.jaltelio.QDReader.model.BookCategory;

/**
 * The delete button of a shelf category row (its tag is the category): after a confirmation the
 * category goes and its books return to the default shelf.
 */
final class CategoryDeleteClickListener implements View.OnClickListener {
    final BookShelfAdapter adapter;

    CategoryDeleteClickListener(BookShelfAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        final BookCategory category = (BookCategory) v.getTag();
        final BookShelfManager manager = BookShelfAdapter.getManager(adapter);
        if (category == null || manager.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(manager).setTitle("提示")
                .setMessage("删除分组\u201c" + category.name + "\u201d？其中的书籍将移回默认书架。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        manager.deleteCategory(category);
                    }
                }).setNegativeButton("取消", null).show();
    }
}
