/*
 * Handles results posted to an InteractionView and updates its loading layout, tabs and toasts
 * from the view's featureConfig. Message 1 reports the config load, message 2 reports a
 * submission, and message 3 closes the activity for panel types above the threshold. A Result of
 * -1 makes the activity ask for a login, with a ReloginReloadCallback that keeps this handler so
 * the view can reload afterwards.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class ResultHandler extends Handler {

    /**
     *  Default Constructor 
     */
    ResultHandler(InteractionView interactionView) {
        owner = interactionView;
    }

    /**
     * Static accessor so code that holds only the handler can reach its view.
     */
    static InteractionView getOwner(ResultHandler handler) {
        return handler.owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        //activity is not finishing
        if (!owner.activity.isFinishing()) {

            if (msg.what == 1) {
                owner.loadingLayout.setVisibility(View.GONE);
                try {
                    // A null config or any Result other than -1 or 0 falls through to the else
                    // branch, which shows the loading layout again with a failure toast.
                    if (owner.featureConfig != null
                            && owner.featureConfig.getInt("Result") == -1) {
                        owner.activity.loginCallback = new ReloginReloadCallback(this);
                        owner.activity.promptLogin();
                    } else if (owner.featureConfig != null
                            && owner.featureConfig.getInt("Result") == 0) {
                        owner.tabCenter.setVisibility(View.VISIBLE);
                        // The tabs are built only once; later loads only refresh the panels.
                        if (!owner.tabCenter.hasTabs()) {
                           owner.buildTabs();
                        }

                        InteractionView.refreshPanels(owner);

                    } else {  
                        owner.loadingLayout.setVisibility(View.VISIBLE);

                        Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    // If reading the config throws, the loading layout comes back, so the screen
                    // is not left blank.
                    e.printStackTrace();
                    owner.loadingLayout.setVisibility(View.VISIBLE);
                }
            } 
            
            else if (msg.what == 2) {
                owner.loadingLayout.setVisibility(View.GONE);
                try {
                    if (owner.featureConfig == null) {
                    	Toast.makeText(owner.activity, "加载失败，请检查网络",
                                Toast.LENGTH_LONG).show();
                        owner.loadingLayout.setVisibility(View.VISIBLE);
                    } else if (owner.featureConfig.getInt("Result") == -1) {
                        owner.activity.loginCallback = new ReloginReloadCallback(this);
                        owner.activity.promptLogin();
                    }
                    else if (owner.featureConfig.getInt("Result") < 0) {
                    	Toast.makeText(owner.activity,
                                owner.featureConfig.getString("Message"),
                                Toast.LENGTH_LONG).show();

                        owner.tabCenter.setVisibility(View.VISIBLE);
                      
                    } else {
                        //Success
                        Toast.makeText(owner.activity, "提交成功", Toast.LENGTH_LONG)
                                .show();

                        // Zero or a positive Result counts as success and reloads the view's data.
                        owner.startInitThread();
                        
                        // optInt returns 0 when GiveMonthTicket is absent, so the confirmation is
                        // offered only when a positive count is given.
                        if (owner.featureConfig.optInt("GiveMonthTicket", 0) > 0) {
                            owner.confirmMonthTicket(owner.featureConfig.optInt("GiveMonthTicket", 0),
                                    owner.featureConfig.optString("MonthTicketMessage"),
                                    owner.featureConfig.optString("MonthTicketMessage2"));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    owner.loadingLayout.setVisibility(View.VISIBLE);
                }
            } 
            
            // If 50000000 < panel type, no interaction feature. 
            else if (msg.what == 3 && owner.panelType > 50000000) {
                Toast.makeText(owner.activity, "该书暂不支持互动", Toast.LENGTH_LONG)
                        .show();
                owner.activity.finish();
            }
        }

    }

    /** The InteractionView which is the owner of this handler. */
    final InteractionView owner;

}
