/*
 * Requests chapters for the BuyChapterView's book off the UI thread and reports the outcome
 * through that view's handler. It first checks the login user id; zero or negative ends the run
 * with a what=6 text message. For a book with a bookUnit it ties an unowned book to the user, and
 * stops if another account owns it. It then requests the chapters and syncs auto-buy with the
 * checkbox. Finally it posts a what=3 message: arg1 is the server Result or -1, arg2 is the mode,
 * and obj is a mode-dependent payload or an error text.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import java.util.ArrayList;

import org.json.JSONObject;

import com.jaltelio.QDReader.NetworkApi;

final class ChapterDownloadTask implements Runnable {
    final BuyChapterView owner;
    /**
     * Comma-separated chapter ids, which may be null or empty. The first id becomes the activity's
     * current chapter.
     */
    private final String bookIds;
    /**
     * Sent to the server. Modes 2 and 3 also decide what goes into the reply's obj, and any other
     * mode leaves obj null on success.
     */
    private final int mode;
    /**
     * Sent to the server and handed back as obj when mode is 2.
     */
    private final int extra;


    ChapterDownloadTask(BuyChapterView owner, String bookIds, int mode, int extra) {
        this.owner = owner;
        this.bookIds = bookIds;
        this.mode = mode;
        this.extra = extra;
    }

    @Override
    public final void run() {
        NetworkApi.ChapterRequest request = new NetworkApi.ChapterRequest(owner.activity, owner.activity.bookId);
        long userId = request.getUserId();
        // Zero means not logged in and a negative value means a network failure; both end the run
        // here.
        if (userId == 0) {
            Message message = new Message();
            message.what = 6;
            message.obj = "未登录，请重新登录";
            BuyChapterView.getHandler(owner).sendMessage(message);
        } else if (userId < 0) {
            Message message = new Message();
            message.what = 6;
            message.obj = "联网失败，请检查网络";
            BuyChapterView.getHandler(owner).sendMessage(message);
        } else {
        	// Books in category -100 skip the ownership check.
        	if (owner.activity.bookUnit != null && owner.activity.bookUnit.categoryId != -100) {
                // A book with no owner yet (id 0 or below) is claimed by the current user and
                // saved, so the check below then passes.
                if (owner.activity.bookUnit.userId <= 0L) {
                    owner.activity.bookUnit.userId = userId;
                    owner.activity.getDataAccess().saveBook(owner.activity.bookUnit);
                }

                // The book was downloaded by a different account
                if (owner.activity.bookUnit.userId != userId) {
                    Message message = new Message();
                    message.what = 6;
                    message.obj = "当前用户与下载用户不匹配，请删除本书后重新下载";
                    BuyChapterView.getHandler(owner).sendMessage(message);
                    return;
                }
            }

            // Without a current chapter, the first id of bookIds is used; for example, "12,15"
            // gives 12.
            if (owner.activity.chapterId == 0 && bookIds != null && bookIds.length() > 0) {
                String[] ids = bookIds.split(",");
                if (ids.length > 0) {
                	owner.activity.chapterId = Integer.parseInt(ids[0]);
                }
            }

            JSONObject response = request.requestChapters(owner.activity.chapterId, mode, extra, bookIds);
            // Auto-buy changes on the server only when the checkbox disagrees with the stored
            // isAutoBuy flag, whatever the chapter reply was.
            if (owner.activity.isAutoBuy == 0 && owner.autoBuyCheckBox.isChecked()) {
            	request.setAutoBuy(owner.activity.bookId, 1);
            } else if (owner.activity.isAutoBuy == 1 && !owner.autoBuyCheckBox.isChecked()) {
            	request.setAutoBuy(owner.activity.bookId, 0);
            }

            Message message = new Message();
            message.what = 3;
            // A null response means the request failed, and arg1 -1 marks that.
            if (response == null) {
                message.arg1 = -1;
                message.obj = "访问网络失败,请检查网络";
            } else {
                try {
                    message.arg1 = response.getInt("Result");
                    message.arg2 = mode;
                    int count;
                    String[] ids;
                    // A non-negative Result is success; a negative one carries the server's
                    // Message text instead.
                    if (message.arg1 >= 0) {
                        ArrayList chapterList = new ArrayList();
                        // The current chapter always leads the list.
                        chapterList.add(Integer.valueOf(owner.activity.chapterId));
                        if (mode == 2) {
                            message.obj = Integer.valueOf(extra);
                        } else if (mode == 3) {
                            if (bookIds != null && bookIds.length() > 0) {
                                ids = bookIds.split(",");
                                count = ids.length;

                                for (int i = 0; i < count; ++i) {
                                    Integer id = Integer.valueOf(ids[i]);
                                    if (!chapterList.contains(id)) {
                                        chapterList.add(id);
                                    }
                                }
                            }

                            message.obj = chapterList;
                        }
                    } else {
                        message.obj = response.getString("Message");
                    }

                    // After any reply, the current chapter becomes the first id of bookIds.
                    // Without ids, the book record is reloaded for the logged-in user instead.
                    if (bookIds != null && bookIds.length() > 0) {
                        Integer firstId;
                        if (bookIds.contains(",")) {
                            String[] parts = bookIds.split(",");
                            firstId = Integer.valueOf(parts[0]);
                        } else {
                            firstId = Integer.valueOf(bookIds);
                        }

                        owner.activity.chapterId = firstId.intValue();
                    } else {
                    	owner.activity.bookUnit = owner.activity.getDataAccess().getBook(owner.activity.bookId, owner.activity.application.getLoginUserId());
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                    message.arg1 = -1;
                    message.obj = "访问网络失败,请检查网络";
                }
            }

            BuyChapterView.getHandler(owner).sendMessage(message);
        }
    }
}
