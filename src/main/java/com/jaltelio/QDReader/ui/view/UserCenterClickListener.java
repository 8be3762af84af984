/*
 * Handles clicks in the user center by matching the clicked view's id. Depending on the id, it
 * starts an activity, shows a popup or dialog, toggles the ticket section, or switches tabs. Most
 * branches read or set state on the owning UserCenterView and log an event through its activity
 * with the current page id. The exchange-code dialog builds its own input field and stores it on
 * the owner through setInputText.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.jaltelio.QDReader.sign.CalendarActivity;
import com.jaltelio.QDReader.ui.BuyBagActivity;
import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.ui.ExtendBagActivity;
import com.jaltelio.QDReader_C6080.R;

final class UserCenterClickListener implements View.OnClickListener {
   final UserCenterView owner;

   UserCenterClickListener(UserCenterView owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      Intent intent;
      if(view.getId() == R.id.bookstore_usercenter_charge) {
         intent = new Intent(this.owner.activity, ChargeMainActivity.class);
         // The Source extra tells the charge screen it was opened from the user center.
         intent.putExtra("Source", "UserCenter");
         this.owner.activity.startActivity(intent);
      } else if(view.getId() == R.id.bookstore_usercenter_img || view.getId() == R.id.usercenter_img_layout) {
         // The avatar image and the layout around it share one action: the profile menu.
         UserCenterView.showProfileMenu(this.owner);
      } else if(view.getId() == R.id.bookstore_usercenter_logout) {
         this.owner.activity.logout();
      } else if(view.getId() == R.id.upgrade) {
         this.owner.showTopPopup();
         this.owner.activity.logEvent("GetUserCenter", "upgrade", "", "", "", this.owner.activity.pageInfo.pageId);
      } else if(view.getId() == R.id.bookstore_usercenter_chargelog) {
         // selectedIndex is set before each log opens: 0 here for the charge log, and 1 below for
         // the consume log.
         this.owner.selectedIndex = 0;
         this.owner.openChargeLog();
         this.owner.activity.logEvent("GetUserCenter", "", "", "", "GetChargeList", this.owner.activity.pageInfo.pageId);
      } else if(view.getId() == R.id.bookstore_usercenter_history) {
         this.owner.selectedIndex = 1;
         this.owner.openConsumeLog();
         this.owner.activity.logEvent("GetUserCenter", "", "", "", "GetConsumeLog", this.owner.activity.pageInfo.pageId);
      } else {
         TableLayout layout;
         if(view.getId() == R.id.bookstore_usercenter_myticket_layout || view.getId() == R.id.bookstore_usercenter_myticket) {
            // The ticket section toggles between GONE and VISIBLE, and the arrow follows it: up
            // when shown, down when hidden. A section that is INVISIBLE counts as shown and gets
            // hidden.
            if(this.owner.myTicketLayout.getVisibility() == View.GONE) {
               this.owner.myTicketLayout.setVisibility(View.VISIBLE);
               this.owner.myTicketArrow.setBackgroundDrawable(this.owner.activity.getResources().getDrawable(R.drawable.v3_book_review_up_arrow));
            } else {
               this.owner.myTicketLayout.setVisibility(View.GONE);
               this.owner.myTicketArrow.setBackgroundDrawable(this.owner.activity.getResources().getDrawable(R.drawable.v3_book_review_down_arrow));
            }
         } else {
            TableRow row;
            if(view.getId() == R.id.read_card_layout) {
               layout = new TableLayout(this.owner.getContext());
               layout.setStretchAllColumns(true);
               layout.setPadding(10, 0, 10, 0);
               row = new TableRow(this.owner.getContext());
               // Gravity 1 is CENTER_HORIZONTAL, which centers the input within its row.
               row.setGravity(1);
               // A fresh EditText is created on each click and stored on the owner, replacing any
               // earlier one.
               UserCenterView.setInputText(this.owner, new EditText(this.owner.getContext()));
               UserCenterView.getInputText(this.owner).setHint("输入点卡的兑换码编号");
               row.addView(UserCenterView.getInputText(this.owner));
               // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the width and takes
               // the height of its content.
               layout.addView(row, new TableLayout.LayoutParams(-1, -2));
               AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getContext());
               builder.setTitle("点卡兑换码编号");
               builder.setView(layout);
               // Both button listeners are given this listener, not the view. getOwner below
               // returns the owner from such a reference.
               builder.setPositiveButton("确定", new ExchangeCodeClickListener(this));
               builder.setNegativeButton("取消", new ReadCardCancelListener(this));
               // Because the dialog is not cancelable, back presses and outside taps leave it
               // open, and it can only be closed with its two buttons.
               builder.setCancelable(false);
               builder.show();
            } else if(view.getId() == R.id.bookstore_usercenter_upgrade) {
               // Both upgrade ids show the same popup but log different labels, upgrade and
               // upgrade1.
               this.owner.showTopPopup();
               this.owner.activity.logEvent("GetUserCenter", "upgrade1", "", "", "", this.owner.activity.pageInfo.pageId);
            } else if(view.getId() == R.id.bookstore_gexingtuijian) {
               // currentTab is updated first and then passed to switchTab: 0 for this button, 1
               // for reading history.
               this.owner.currentTab = 0;
               UserCenterView.switchTab(this.owner, this.owner.currentTab);
            } else if(view.getId() == R.id.usercenter_read_history) {
               this.owner.currentTab = 1;
               UserCenterView.switchTab(this.owner, this.owner.currentTab);
            } else if(view.getId() == R.id.buy_bag_btn) {
               Button button = (Button)view;
               // A signed-out user is sent to logout instead of to a bag screen.
               if(!this.owner.activity.isLoggedIn()) {
                  this.owner.activity.logout();
               } else if(button.getText().equals("购买月租包")) {
                  Intent buyIntent = new Intent(this.owner.activity, BuyBagActivity.class);
                  this.owner.activity.startActivity(buyIntent);
               } else if(button.getText().equals("扩容月租包")) {
                  Intent extendIntent = new Intent(this.owner.activity, ExtendBagActivity.class);
                  this.owner.activity.startActivity(extendIntent);
               }
            } else {
               if(view.getId() == R.id.bookstore_usercenter_sign_layout) {
                  // Without today's check-in, bindUserCenter runs. Once checked in, the calendar
                  // screen opens instead. Both paths log the sign event.
                  if(!this.owner.checkedInToday) {
                     UserCenterView.bindUserCenter(this.owner);
                  } else {
                     Intent calendarIntent = new Intent(this.owner.activity, CalendarActivity.class);
                     this.owner.activity.startActivity(calendarIntent);
                  }

                  this.owner.activity.logEvent("GetUserCenter", "", "", "sign", "", this.owner.activity.pageInfo.pageId);
                  // Returning here skips the recommend and settings checks, which cannot match
                  // this id anyway.
                  return;
               }

               // An id that matches no branch falls through with no action.
               if(view.getId() == R.id.btnRecommend) {
                  this.owner.tabSwitcher.openRecommend();
               } else if(view.getId() == R.id.usercenter_setting_btn) {
                  this.owner.tabSwitcher.openSettings();
               }
            }
         }
      }
   }

   /**
    * Static accessor that returns the UserCenterView a given listener was built for.
    */
   static UserCenterView getOwner(UserCenterClickListener listener) {
      return listener.owner;
   }
}
