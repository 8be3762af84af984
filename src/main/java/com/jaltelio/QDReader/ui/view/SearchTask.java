/*
 * Searches the owner's books for a keyword off the UI thread and posts the matching list to
 * uiHandler as message 15. pendingList is loaded under BaseApplication.instanceLock only while it
 * is still null, and later searches reuse it.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.util.StringUtil;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.ArrayList;

 final class SearchTask
   implements Runnable
 {
 
   private final String keyword;

   final BookGroupLayout owner;
 
   SearchTask(BookGroupLayout owner, String keyword)
   {
     this.owner = owner;
     this.keyword = keyword; }
 
   @Override
   public final void run() {
     ArrayList<BookItem> results = new ArrayList<BookItem>();
 
     synchronized (BaseApplication.instanceLock) {
       if (owner.pendingList == null) {
        owner.pendingList = owner.activity.getDataAccess().loadBooks(
                 owner.groupType == 0, null, owner.activity.application.getLoginUserId());
       }
     }
 
     if (owner.pendingList == null) {
       return;
     }
 
     // When StringUtil.isPlainAscii rejects the lower-cased keyword, it is matched against the
     // name itself; otherwise it is matched against StringUtil.toPinyin of the name. Both checks
     // are substring tests, so an empty keyword matches every book.
     if (!StringUtil.isPlainAscii(keyword.toLowerCase())) {
       for (BookItem b : (ArrayList<BookItem>) owner.pendingList) {
         if (b.name.indexOf(keyword.toLowerCase()) >= 0) {
           results.add(b);
         }
       }
     } else {
       for (BookItem b : (ArrayList<BookItem>) owner.pendingList) {
         if (StringUtil.toPinyin(b.name).indexOf(keyword.toLowerCase()) >= 0) {
           results.add(b);
         }
       }
     }
 
     Message msg = new Message();
     msg.what = 15;
     msg.arg1 = 0;
     msg.obj = results;
     owner.uiHandler.sendMessage(msg);
   }
 }
