/*
 * Dispatches taps on a row's menu buttons, by view id, to the matching group-layout action for the
 * BookItem stored as the button's tag. Each handled button first resets the adapter's
 * selectedPosition to -1. An id that matches no branch does nothing, not even that reset.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader_C6080.R;

final class BookMenuClickListener implements View.OnClickListener {
    final BookListAdapter owner;

    BookMenuClickListener(BookListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The button's tag must hold the BookItem; any other tagged type fails the cast.
        BookItem book = (BookItem) view.getTag();
        if (view.getId() == R.id.booksview_list_item_menu_download) {
            owner.selectedPosition = -1;
            // The views are reset only when the host activity is a BooksViewActivity.
            if (((BookListAdapter.getHost(owner).activity instanceof BooksViewActivity)))
                ((BooksViewActivity) BookListAdapter.getHost(owner).activity).resetViews();
            // The download button works as a toggle. With no DownloadManager request for this book
            // id it starts a download; otherwise it stops the existing one.
            if (DownloadManager.getInstance().getRequest(book.bookId) == null)
                BookListAdapter.getHost(owner).groupLayout.startDownload(book);
            else
                BookListAdapter.getHost(owner).groupLayout.stopDownload(book);
        } else if (view.getId() == R.id.booksview_list_item_menu_more) {
            owner.selectedPosition = -1;
            BookListAdapter.getHost(owner).groupLayout.showBookMenu(book, false);
        } else if (view.getId() == R.id.booksview_list_item_menu_buy) {
            owner.selectedPosition = -1;
            BookListAdapter.getHost(owner).groupLayout.buyBook(book);
        } else if (view.getId() == R.id.booksview_list_item_menu_interaction) {
            owner.selectedPosition = -1;
            BookListAdapter.getHost(owner).groupLayout.openInteraction(book);
        } else if (view.getId() == R.id.booksview_list_item_menu_delete) {
            owner.selectedPosition = -1;
            BookListAdapter.getHost(owner).groupLayout.showDeleteDialog(book);
        } else if (view.getId() == R.id.booksview_list_item_add_shelf) {
            owner.selectedPosition = -1;
            BookListAdapter.getHost(owner).groupLayout.fetchBookDetail(book);
        } else if (view.getId() == R.id.booksview_list_item_book_info) {
            owner.selectedPosition = -1;
            BookListAdapter.getHost(owner).groupLayout.openBookPage(book);
        }
    }
}
