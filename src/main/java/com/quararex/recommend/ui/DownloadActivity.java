/*
 * Shows the shared download task list in a list view, or a placeholder when it is empty, and lets
 * the user act on each task by tapping it or through a long-press menu whose entries depend on the
 * task's numeric status. Taps and menu choices go through startTask, resumeTask and stopTask.
 * These change the task's status, wifiDownload and paused fields, and persist or cancel work
 * through DownloadManager's database and TaskQueue. Most actions end by sending message 0 to
 * handler, the same request refreshList makes. A static instance field exposes the live activity
 * to other code; it is set in onCreate and cleared in onDestroy.
 */
package com.quararex.recommend.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quararex.recommend.DownloadNotificationManager;
import com.quararex.recommend.RecommendScheduler;
import com.quararex.recommend.DialogHelper;
import com.quararex.recommend.AsyncJob;
import com.quararex.recommend.DownloadTask;
import com.quararex.recommend.FileHelper;
import com.quararex.recommend.PrefsStore;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.TaskQueue;
import com.quararex.recommend.AppItemList;
import com.quararex.recommend.NetworkStatus;
import com.quararex.recommend.listview.DownloadListAdapter;
import com.quararex.recommend.listview.RmdListView;
import com.quararex.recommend.ClickStats;
import com.quararex.recommend.AppDatabase;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.ConnectivityState;
import com.quararex.recommend.RecommendUtils;

import java.lang.ref.WeakReference;

public class DownloadActivity extends DownloadApkActivity implements AdapterView.OnItemClickListener {

    /**
     * Read through getInstance. Cleared in onDestroy only while it still refers to this object, so
     * an older activity being destroyed cannot wipe a newer one's registration.
     */
    private static DownloadActivity instance = null;

    // the view of download list
    private RmdListView listView = null;
    // adapter of download list
    private DownloadListAdapter adapter = null;
    /**
     * While non-null, startTask shows no further cancel-in-progress toast; startTask posts
     * clearToastTask two seconds after showing it, and clearToast resets this field to null.
     */
    private Toast toast = null;
    /**
     * An empty message 0 on this handler is the list refresh request used by refreshList and by
     * the task actions.
     */
    Handler handler = new DownloadHandler(this);

    /**
     * Posted once from onCreate, two seconds after the list is set up.
     */
    private Runnable refreshTask = new ProgressPoller(this);
    private Runnable clearToastTask = new CancelDownloadTask(this);

    // drop the toast of the given activity
    static Toast clearToast(DownloadActivity activity) {
        activity.toast = null;
        return null;
    }

    static Toast getToast(DownloadActivity activity) {
        return activity.toast;
    }

    static DownloadListAdapter getAdapter(DownloadActivity activity) {
        return activity.adapter;
    }

    /**
     * Get instance of DownloadActivity.
     * 
     * @return null if download activity not launched
     */
    public static DownloadActivity getInstance() {
        return instance;
    }

    /**
     * show the download list or the empty placeholder
     * */
    private void setListVisible(boolean visible) {
        // Both layouts must be found; if either id lookup returns null, neither visibility
        // changes.
        LinearLayout layout_list = (LinearLayout) findViewById(RecommendUtils.getViewId(this,
                "layout_listview"));
        LinearLayout layout_norecord = (LinearLayout) findViewById(RecommendUtils.getViewId(this,
                "layout_norecord"));

        if (layout_list != null && layout_norecord != null) {
            if (visible) {
                layout_list.setVisibility(View.VISIBLE);
                layout_norecord.setVisibility(View.GONE);
            } else {
                layout_list.setVisibility(View.GONE);
                layout_norecord.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Refresh list view after refresh download list
     */
    public final void refreshList() {
        // Only queues the message, so the redraw happens later, when handler processes it.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(RecommendUtils.getLayoutId(this, "sdw_recommend_download_list"));
        instance = this;
        // Must follow setContentView because it looks up the wifi image; it also writes the
        // current wifi-only setting back to preferences.
        updateWifiIcon(ConnectivityState.isWifiDownload());

        listView = (RmdListView) findViewById(RecommendUtils.getViewId(this, "download_list"));

        // Without the list view only the placeholder is shown; no adapter, listeners, context
        // menu, refresh poll or click count are set up.
        if (listView == null) {
            setListVisible(false);
        } else {
            // The adapter gets DownloadManager's taskList, the same list the delete action removes
            // entries from.
            AppItemList downloadList = DownloadManager.getInstance().taskList;
            adapter = new DownloadListAdapter(this);
            adapter.setDownloadList(downloadList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // Registering makes a long press on a row call onCreateContextMenu.
            registerForContextMenu(listView);

            // the list is empty or not
            if (downloadList == null || downloadList.size() == 0) {
                setListVisible(false);
            } else {
                setListVisible(true);
            }

            // close button
            Button button_back = (Button) findViewById(RecommendUtils.getViewId(this, "back"));
            if (button_back != null) {
                button_back.setOnClickListener(new DownloadCloseListener(this));
            }

            // add wifi logo listener
            ImageView imageView = (ImageView) findViewById(RecommendUtils.getViewId(this,
                    "image_wifi_status"));
            if (imageView != null) {
                imageView.setOnClickListener(new DownloadRetryListener(this));
            }

            handler.postDelayed(refreshTask, 2000);
            ClickStats.count("into_downloadActivity");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info;
        try {
            // A menu info of another type leaves the menu empty.
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            return;
        }

        // Item ids chosen here are handled in onContextItemSelected: 2 stops, 3 and 7 start, 5
        // restarts from zero bytes, 4 deletes, 6 confirms install, 8 switches to wifi. Every
        // status from 0 to 6 offers id 4; any other status gets no entries, and id 8 appears only
        // when wifi is unavailable.
        DownloadTask record = (DownloadTask) listView.getAdapter().getItem(info.position);
        if (record != null) {
            if (record.status == 0) {
                menu.add(Menu.NONE, 2, Menu.NONE, "暂停下载");
                menu.add(Menu.NONE, 4, Menu.NONE, "删除该软件");
            } else if ((record.status == 2)
                    || (record.status == 4)) {
                menu.add(Menu.NONE, 3, Menu.NONE, "继续下载");
                // allow choose mobile/wifi
                if (!NetworkStatus.isWifiAvailable()) {
                    menu.add(Menu.NONE, 8, Menu.NONE,
                            "WIFI下载");
                }

                menu.add(Menu.NONE, 5, Menu.NONE, "重新下载");
                menu.add(Menu.NONE, 4, Menu.NONE, "删除该软件");
            } else if (record.status == 1) {
                menu.add(Menu.NONE, 6, Menu.NONE, "安装软件");
                menu.add(Menu.NONE, 4, Menu.NONE, "删除该软件");
            } else if (record.status == 3) {
                menu.add(Menu.NONE, 7, Menu.NONE, "立即下载");
                menu.add(Menu.NONE, 4, Menu.NONE, "删除该软件");
            } else if (record.status == 5) {
                menu.add(Menu.NONE, 2, Menu.NONE, "取消下载");
                if (!NetworkStatus.isWifiAvailable()) {
                    menu.add(Menu.NONE, 8, Menu.NONE,
                            "WIFI下载");
                }
                menu.add(Menu.NONE, 4, Menu.NONE, "删除该软件");
            } else if (record.status == 6) {
                menu.add(Menu.NONE, 4, Menu.NONE, "删除该软件");
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        long id = info.id;
        // The record is looked up by the row id from the menu info; if it is null, the selection
        // is not handled.
        DownloadTask record = adapter.getDownloadItem((int) id);
        if (record == null) {
            return false;
        }

        switch (menuItem.getItemId()) {
            case 2:
                stopTask(record);
                break;
            case 3:
                startTask(record);
                break;
            case 5:
                ClickStats.count("download_from_manager");
                // Both byte counters go back to 0 before resuming, so progress starts over;
                // passing false leaves wifiDownload false when no dialog is needed.
                record.downloadedBytes = 0;
                record.totalBytes = 0;
                resumeTask(record, false);
                break;
            case 4:
                if (record != null) {
                    AppRecord appRecord;

                    // first stop the running download
                    stopTask(record);

                    // then mark as removed
                    record.status = 7;
                    // stopTask only acts on status 0, but status 7 is set regardless. Then the
                    // file is deleted, the task is removed from the list by URL and from the
                    // database by appId.
                    FileHelper.deleteFile(record.filePath);
                    AppItemList downloadList = DownloadManager.getInstance().taskList;
                    downloadList.removeByUrl(record.url);
                    AppDatabase dbst = DownloadManager.getInstance().getDatabase();
                    if (dbst != null) {
                        dbst.deleteDownload(record.appId);
                    }

                    DownloadManager.getInstance();

                    // The app record with the same package name is refreshed and handed to the
                    // scheduler, so its state no longer reflects this download.
                    appRecord = DownloadManager.getInstance().appList.findByPackageName(record.packageName);
                    if (appRecord != null) {
                        appRecord.refreshStatus(getApplicationContext());
                        RecommendScheduler.updateAppRecord(appRecord);
                    }

                    // Notifications are keyed by the task's cookie, the same key stopTask uses to
                    // find the queued job.
                    DownloadNotificationManager.getInstance().cancelNotification(
                            record.cookie);

                    if (adapter.getCount() == 0) {
                        setListVisible(false);
                    }

                    // The summary notification is cancelled only when the list reports neither
                    // queued nor idle-or-paused tasks.
                    if (downloadList.countQueued() == 0 && downloadList.countIdleOrPaused() == 0) {
                        DownloadNotificationManager.getInstance().cancelSummary();
                    }

                    handler.sendEmptyMessage(0);
                }
                break;
            case 6:
                // A task without a file path gets no install prompt.
                if (record.filePath != null) {
                    RecommendUtils.confirmRedownload(this, this, record.filePath);
                }
                break;
            case 7:
                startTask(record);
                break;
            case 8:
                // Tasks in status 0 are left unchanged. Otherwise the task is flagged for wifi,
                // set to status 3 and passed to notifyRemaining; no refresh message is sent here.
                if (record == null || record.status == 0) {
                    break;
                }
                record.wifiDownload = true;
                record.status = 3;
                DownloadNotificationManager.getInstance().notifyRemaining(record);
                break;
            default:
                break;
        }

        // Once a record is found, true is returned for every item id, including ones not listed
        // above.
        return true;
    }

    // resume task, asking first when not on WiFi
    private void resumeTask(DownloadTask record, boolean recordClick) {
        // Asks only when wifi is unavailable and the wifi-only setting is on. A status 3 task gets
        // a dialog with only the cancel listener; any other status also gets a neutral wifi button
        // backed by taskListener.
        if (!NetworkStatus.isWifiAvailable() && ConnectivityState.isWifiDownload()) {
            DownloadCancelListener cancelListener = new DownloadCancelListener(this, record);
            DownloadTaskListener taskListener = new DownloadTaskListener(this, record);
            if (record.status == 3) {
                (new DialogHelper(this)).show("提示", "当前网络不是WiFi，确定要下载吗", cancelListener, null);
            } else {
                DialogHelper dialog = new DialogHelper(this);
                dialog.setNeutralText("WIFI下载");
                dialog.show("提示", "当前网络不是WiFi，确定要下载吗", cancelListener, taskListener);
            }
        } else {
            // wifiOnly is true when reached through startTask and false for a restart from the
            // menu.
            record.wifiDownload = recordClick;
            // Status 5 and the refresh are applied directly only when no confirmation is needed.
            record.status = 5;
            handler.sendEmptyMessage(0);
        }
    }

    // resume a task, or tell the user that it is still being canceled
    private void startTask(DownloadTask record) {
        // A task in status 6 is not restarted; at most one toast is shown until clearToast resets
        // the field.
        if (record.status == 6) {
            if (toast == null) {
                toast = Toast.makeText(getApplicationContext(), "正在取消下载，请稍候...",
                        Toast.LENGTH_SHORT);
                toast.show();
                handler.postDelayed(clearToastTask, 2000);
            }
        } else {
            // count downloads started from the manager
            ClickStats.count("download_from_manager");
            // The callback is attached only when none is set, and weakly, so the task does not
            // keep this activity reachable.
            record.paused = false;
            if (record.callbackRef == null) {
                record.callbackRef = new WeakReference<>(this);
            }
            resumeTask(record, true);
        }
    }

    // stop a running download
    private void stopTask(DownloadTask downapk) {
        // Only a task in status 0 is stopped; others return early without a refresh.
        if (downapk == null || downapk.status != 0) {
            return;
        }

        if (downapk != null) {
            // Status 6 is set first. If TaskQueue holds a job for the cookie, that job is
            // cancelled; otherwise status goes straight to 4. The resulting status is then saved
            // when a database exists.
            downapk.status = 6;

            AsyncJob job = TaskQueue.getInstance().getTask(downapk.cookie);

            if (job != null) {
                job.cancelTask();
            } else {
                downapk.status = 4;
            }

            AppDatabase dbst = DownloadManager.getInstance().getDatabase();
            if (dbst != null) {
                dbst.updateDownload(downapk);
            }
        }

        handler.sendEmptyMessage(0);
    }

    // Handle the event of clicking on down load item
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Empty adapters and positions past the last row are ignored.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        } else if (position > adapter.getCount() - 1) {
            return;
        }

        DownloadTask record = adapter.getDownloadItem(position);

        if (record == null) {
            return;
        }

        // Tap actions: status 0 stops; 2, 4 and 6 go to startTask, where 6 only shows a toast; 1
        // asks to install; 3 clears wifiDownload when wifi is unavailable, then starts. Other
        // statuses do nothing.
        if (record.status == 0) {
            stopTask(record);
        } else if (record.status == 4
                || record.status == 2 || record.status == 6) {
            startTask(record);
        } else if (record.status == 1) {
            RecommendUtils.confirmRedownload(this, this, record.filePath);
        } else if (record.status == 3) {
            if (!NetworkStatus.isWifiAvailable()) {
                record.wifiDownload = false;
            }
            startTask(record);
        }
    }

    // update wifi state: on/off
    private void updateWifiIcon(boolean wifiConnected) {
        // Without the wifi image, neither the preference nor the icon is changed.
        ImageView wifiImage = (ImageView) findViewById(RecommendUtils.getViewId(getApplicationContext(),
                "image_wifi_status"));

        if (wifiImage != null) {
            // write into preference
            Context context = DownloadManager.getInstance().context;
            // Saved as 1 or 0 through DownloadManager's context. If that context is null the
            // preference is skipped, but the icon is still updated.
            if (context != null) {
                PrefsStore.putInt(context,
                        "recommend_settings_prefs", "b_wifi_download", Integer.valueOf(wifiConnected ? 1 : 0));
            }

            // ui show
            if (!wifiConnected) {
                wifiImage.setImageResource(RecommendUtils.getDrawableId(getApplicationContext(),
                        "sdw_wifi_off"));
            } else {
                wifiImage.setImageResource(RecommendUtils.getDrawableId(getApplicationContext(),
                        "sdw_wifi_on"));
            }
        }
    }

    // wifi only or not
    public final void toggleWifiOnly() {
        // The current setting is read, then its inverse is written through updateWifiIcon; the
        // toast text is chosen from the old value.
        boolean isWifiConnected = ConnectivityState.isWifiDownload();
        updateWifiIcon(!isWifiConnected);
        if (isWifiConnected) {
            DialogHelper.showToast(getApplicationContext(), "所有网络环境下均下载");
        } else {
            DialogHelper.showToast(getApplicationContext(), "仅使用WiFi的时候下载");
        }

        // The setting is read again after the write. The dialog about switching running tasks to
        // wifi appears only when that read is true, the task list is non-empty and wifi is
        // unavailable.
        boolean isWifiConnectedNow = ConnectivityState.isWifiDownload();
        if (DownloadManager.getInstance().taskList.size() != 0 && isWifiConnectedNow
                && (!NetworkStatus.isWifiAvailable())) {
            ConfirmAllListener cancelListener = new ConfirmAllListener(this);
            (new DialogHelper(this)).show("提示", "正在下载的任务是否需要设置为WIFI下载？", cancelListener);
        }
    }
}
