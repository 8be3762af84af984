/*
 * Applies background results, delivered as Message objects, to the RentUnitView that owns it.
 * Codes 1 and 2 carry a JSONObject whose Result of 0 means success: code 1 replaces the activity's
 * unit list, code 2 caches one unit's data by UnitId, and both then redraw the list. Code 3 ends a
 * rent submission by starting downloads, reporting how many units were rented and opening the
 * reader. Each branch first dismisses the owner's progress dialog.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONObject;

final class RentUnitHandler extends Handler {
    final RentUnitView owner;

    RentUnitHandler(RentUnitView view) {
        // The no-argument constructor binds to the looper of the thread that builds the view, so
        // messages run there.
        super();
        owner = view;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 1:
                if ((owner.progressDialog != null) && owner.progressDialog.isShowing()) {
                    owner.progressDialog.dismiss();
                }

                if (message != null && message.obj != null) {
                    JSONObject jsonObj = (JSONObject) message.obj;
                    if (jsonObj != null) {
                        // A missing Result reads as -1, so such a reply is dropped with no
                        // message; only a null obj shows the network error.
                        int result = jsonObj.optInt("Result", -1);
                        if (result == 0) {
                            owner.activity.chapterArray = jsonObj.optJSONArray("Data");
                            String.valueOf("RentUnitView   ctx.jsonUnitList==" + owner.activity.chapterArray);
                            owner.showUnitList();
                        }
                    }
                } else {
                    owner.activity.showMessage("网络连接失败,请检查网络", false);
                }
                break;
            case 2:
                if ((owner.progressDialog != null) && owner.progressDialog.isShowing()) {
                    owner.progressDialog.dismiss();
                }

                if (message != null && message.obj != null) {
                    JSONObject jsonObj = (JSONObject) message.obj;
                    if (jsonObj != null) {
                        int result = jsonObj.optInt("Result", -1);
                        if (result == 0) {
                            // A reply without UnitId is stored under key 0.
                            owner.activity.cacheMap.put(jsonObj.optLong("UnitId", 0), jsonObj.optJSONArray("Data"));
                            owner.showUnitList();
                        }
                    }
                } else {
                    owner.activity.showMessage("网络连接失败,请检查网络", false);
                }
                break;
            case 3:
                if ((owner.progressDialog != null) && owner.progressDialog.isShowing()) {
                    owner.progressDialog.dismiss();
                }
                // A negative arg1 marks failure, with obj holding the error text; otherwise obj is
                // the list given to startDownload.
                if (message.arg1 >= 0) {
                    ArrayList list = (ArrayList) message.obj;
                    owner.activity.startDownload(list);
                    // unpurchasedCount is set by buildBuyableUnitIds; zero or below means every
                    // checked unit fit in the month bag, e.g. 3 checked with a bag of 5 gives -2.
                    if (owner.unpurchasedCount <= 0) {
                        owner.showMessage("分册租赁成功,请在有效期内阅读", owner.unpurchasedCount);
                    } else {
                        owner.showMessage("成功租赁" + owner.purchasedCount + "册,另有"
                                    + owner.unpurchasedCount + "册因没有足够的月租包未租赁成功,请先购买月租包",
                                owner.unpurchasedCount);
                    }

                    owner.activity.openReader();
                } else if (message.obj != null) {
                    owner.activity.showMessage(message.obj.toString(), false);
                }
                break;
        }
    }
}
