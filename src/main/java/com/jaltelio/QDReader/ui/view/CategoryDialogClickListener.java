/*
 * Adds a book category named by the text typed into a dialog, then refreshes the owning
 * PullIndicator's list and closes the dialog.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.util.DialogUtil;

final class CategoryDialogClickListener implements DialogInterface.OnClickListener {
   final PullIndicator owner;
   private final EditText input;

   CategoryDialogClickListener(PullIndicator owner, EditText input) {
      this.owner = owner;
      this.input = input;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // An empty entry only shows a toast. No category is stored and the dialog is not dismissed
      // here.
      if(this.input.getText().toString().length() == 0) {
         this.owner.activity.toastHelper.show(this.owner.activity, "请输入分类名", 0);
      } else {
         BookCategory category = new BookCategory();
         category.createTime = System.currentTimeMillis();
         category.name = this.input.getText().toString();
         this.owner.activity.getDataAccess().addCategory(category);
         // The list is refreshed after the insert, so the new category is already listed when the
         // dialog closes and the confirmation toast appears.
         this.owner.refreshList();
         DialogUtil.dismiss(dialog);
         this.owner.activity.toastHelper.show(this.owner.activity, "已添加", 0);
      }
   }
}
