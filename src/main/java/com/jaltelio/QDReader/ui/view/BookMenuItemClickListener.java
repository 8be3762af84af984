/*
 * Handles a tap in a book's action menu by reading the tapped row's text and dispatching on it to
 * the matching operation for the one book the menu was opened for, through the owning
 * BookGroupLayout or BookShelfHelper. Each recognised label ends by dismissing the ActionDialog.
 * An unrecognised label, or a row that is not a TextView, leaves the dialog open and does nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;
import com.jaltelio.QDReader.ui.vipdialog.ActionDialog;

final class BookMenuItemClickListener implements AdapterView.OnItemClickListener {

	final BookGroupLayout owner;

	private final BookItem book;

	private final ActionDialog dialog;

	BookMenuItemClickListener(BookGroupLayout owner, BookItem book,
			ActionDialog dialog) {
		this.owner = owner;
		this.book = book;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are matched by their displayed text, so each row view must be a TextView whose text
		// equals one of the labels below. Changing a label in the menu means changing it here too.
		if ((view instanceof TextView)) {
			String text = ((TextView) view).getText().toString();
			if (text != null)
				if (text.equalsIgnoreCase("更新下载")) {
					owner.activity.application.hasBundledBooks();
					owner.startDownload(book);
					dialog.dismiss();
				} else if (text.equalsIgnoreCase("停止下载")) {
					owner.stopDownload(book);
					dialog.dismiss();
				} else if (text.equalsIgnoreCase("投票互动")) {
					owner.openInteraction(book);
					dialog.dismiss();
				} else if (text.equalsIgnoreCase("购买")) {
					owner.buyBook(book);
					dialog.dismiss();
				} else if (text.equalsIgnoreCase("删除")) {
					owner.showDeleteDialog(book);
					dialog.dismiss();
				} else if ((text.equalsIgnoreCase("设置更新提醒"))
						|| (text.equalsIgnoreCase("取消更新提醒"))
						|| (text.equalsIgnoreCase("更新提醒"))) {
					owner.toggleUpdateNotify(book);
					dialog.dismiss();
				} else if (text.equalsIgnoreCase("移至桌面")) {
					BookShelfHelper.addShortcut(owner.activity, book);
					dialog.dismiss();
				} else if (text.equalsIgnoreCase("查看目录")) {
					BookShelfHelper.openBook(owner.activity, book, true);
					dialog.dismiss();
				} else if (text.equalsIgnoreCase("修改书名")) {
					owner.renameBook(book);
					dialog.dismiss();
				} else if (text.equalsIgnoreCase("移动分类")) {
					owner.showCategoryPicker(book);
					dialog.dismiss();
				} else if (text.equalsIgnoreCase("加入书架")) {
					owner.fetchBookDetail(book);
					dialog.dismiss();
				} else if (text.equalsIgnoreCase("了解详情")) {
					owner.openBookPage(book);
					dialog.dismiss();
				}
		}
	}
}
