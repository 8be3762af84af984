/*
 * Filters the owning PullIndicator's books by a query and posts the matches to the owner's
 * handler. The full book list is loaded on first use and cached in the owner's allBooks field.
 * Each later run reuses that cached list and filters it again.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.StringUtil;

import java.util.ArrayList;

final class SearchRunnable implements Runnable {
   final PullIndicator owner;
   private final String query;

   SearchRunnable(PullIndicator owner, String query) {
      this.owner = owner;
      this.query = query;
   }

   @Override
   public final void run() {
      ArrayList<BookItem> results = new ArrayList<>();
      // The lock means concurrent runs load and cache the book list at most once. Later runs skip
      // the load.
      synchronized(BaseApplication.instanceLock) {
         if(this.owner.allBooks == null) {
            // A viewMode of 0 is passed as true, and the second argument is null.
            this.owner.allBooks = this.owner.activity.getDataAccess().loadBooks(this.owner.viewMode == 0, null,
                  this.owner.activity.application.getLoginUserId());
         }
      }
      // If loading yields null, no message is sent and the handler hears nothing from this run.
      if(this.owner.allBooks != null) {
         // a Chinese query matches the name as stored, a plain one its toPinyin form
         if(!StringUtil.isPlainAscii(this.query.toLowerCase())) {
            for(BookItem item : (ArrayList<BookItem>)this.owner.allBooks) {
               if(item.name.indexOf(this.query.toLowerCase()) >= 0) {
                  results.add(item);
               }
            }
         } else {
            for(BookItem item : (ArrayList<BookItem>)this.owner.allBooks) {
               // Example: with the query "AB", the lowercase "ab" is searched as a substring of
               // each name's toPinyin form.
               if(StringUtil.toPinyin(item.name).indexOf(this.query.toLowerCase()) >= 0) {
                  results.add(item);
               }
            }
         }
         String summary = "搜的关键字:" + this.query + ",搜到的结果:" + results.size();
         Message message = new Message();
         // The message carries what 15 and arg1 0, and its obj holds the matches. The list is sent
         // even when it is empty.
         message.what = 15;
         message.arg1 = 0;
         message.obj = results;
         this.owner.handler.sendMessage(message);
      }
   }
}
