/*
 * Handles the automatic-purchase screen's buttons by reading and writing the activity's chapters,
 * selectedList, allSelected flag, select-all button and adapter directly, so these fields are
 * state shared with the activity. Select-all toggles between every chapter index being selected
 * and none. Cancel calls the activity's cancelAutoBuy, back finishes the screen, and help shows a
 * fixed informational dialog.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.view.View;

import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

final class AutoBuyClickListener implements android.view.View.OnClickListener {
    final AutoBuyActivity activity;

    AutoBuyClickListener(AutoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        if (v.getId() == R.id.autobuy_selectall) {
            // With no chapter list loaded, the select-all button does nothing at all, and its
            // label and flag stay unchanged.
            if (activity.chapters != null) {
                if (activity.selectedList == null)
                    activity.selectedList = new ArrayList<Integer>();
                // The list is cleared in both branches, so deselecting leaves it empty, while
                // selecting refills it with indices 0 to length−1; for example, three chapters
                // give [0, 1, 2].
                activity.selectedList.clear();
                // The label is chosen from the flag's old value, and the flag is flipped only
                // afterwards, so the label and the list always describe the same state.
                if (!activity.allSelected) {
                    for (int i = 0; i < activity.chapters.length(); ++i) {
                        activity.selectedList.add(i);
                    }
                    activity.selectAllButton.setText(activity.getResources().getString(R.string.quxiao));
                } else {
                    activity.selectAllButton.setText(activity.getResources().getString(R.string.quanxuan));
                }
                activity.allSelected = !activity.allSelected;
                // Without this refresh the row checkboxes would keep showing the previous
                // selection.
                if (activity.adapter != null)
                    activity.adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.autobuy_cancel) {
            activity.cancelAutoBuy();
        } else if (v.getId() == R.id.btnBack) {
            activity.finish();
        } else if (v.getId() == R.id.btnHelp) {
            // No dialog is attached to an activity that is already finishing.
            if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity)
                        .setTitle("如何设置自动订阅")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(
                                        "1、打开书籍，跳转至任意未订阅VIP章节\r\n" +
                                        "2、在订阅界面选中 “自动订阅新章节” 选项\r\n" +
                                        "3、当该书有新章节时，网站会自动将新章节订阅，方便您在手机上的操作。")
                                        .setPositiveButton(activity.getResources().getString(R.string.queding), null)
                                        .show();

            }
        }
    }
        }
