/*
 * Builds the next page URL for a book list, fetches that page as UTF-8 JSON through the owner's
 * data loader, and posts the result to the owner's handler as message 1. It reads the owner's url,
 * footerTitle and pageIndex without changing them.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class BookListQueryRunnable
    implements Runnable
{
    final BookStore_BookList owner;

    BookListQueryRunnable(BookStore_BookList paramBookStore_BookList)
    {
        owner = paramBookStore_BookList;
    }

    @Override
    public final void run()
    {
        // Append the page parameter, starting a query string if the URL has none yet.
        String str1 = owner.url.indexOf("?") > 0
                ? "&" + owner.footerTitle + "=" + owner.pageIndex
                : "?" + owner.footerTitle + "=" + owner.pageIndex;
        // For example, url "a?x=1" with footerTitle "p" and pageIndex 2 gives "a?x=1&p=2".
        String str2 = owner.url + str1;
        JSONObject localJSONObject = owner.dataLoader.fetchJson(str2, "UTF-8");
        Message localMessage = new Message();
        localMessage.what = 1;
        localMessage.obj = localJSONObject;
        owner.handler.sendMessage(localMessage);
    }
}
