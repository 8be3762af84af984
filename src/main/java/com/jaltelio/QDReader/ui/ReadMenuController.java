package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.wheelview.WheelView;

import java.util.Timer;

/**
 * The text reader's pop-up menu: a top bar, a bottom bar with the reading-progress seek bar, a
 * grid of menu entries and an optional sub-menu, sliding in when shown (through MenuPopupWindow)
 * and out when hidden. It also keeps the brightness mode, the update notice, the auto-hide switch
 * and the auto-exit time picked on its wheels.
 */
public class ReadMenuController extends RelativeLayout {
    /** How long the menu stays up with auto-hide on. */
    static final long AUTO_HIDE_DELAY = 5000L;

    final TextReadActivity activity;
    final Handler handler = new Handler();
    final MenuHost host;
    final MenuPanel panel;
    final MenuPanel menuView;
    final MenuDialog menuDialog;
    final PendingRunner animator = new PendingRunner(this);
    /** Run once the menu has slid out, for example opening another screen. */
    Runnable pendingAction;

    LinearLayout menuLayout;
    LinearLayout topBar;
    LinearLayout bottomBar;
    public LinearLayout menuGrid;
    LinearLayout subMenu;
    public SeekBar seekBar;
    TextView progressText;
    TextView autoHideHint;
    Animation topInAnim;
    Animation bottomInAnim;
    Animation subInAnim;
    Animation topOutAnim;
    Animation bottomOutAnim;

    boolean autoHide;
    boolean timePickerShown;
    Timer autoHideTimer;
    Dialog timePicker;
    public MenuPopupWindow settingsPanel;

    private int hour;
    private int minute;
    private int savedHour;
    private int savedMinute;
    private final Runnable exitRunnable = new ExitRunnable(this);

    public ReadMenuController(Context context) {
        super(context);
        activity = (TextReadActivity) context;
        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        topBar = new LinearLayout(context);
        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.VERTICAL);
        menuGrid = new LinearLayout(context);
        menuGrid.setOrientation(LinearLayout.VERTICAL);
        subMenu = new LinearLayout(context);
        progressText = new TextView(context);
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        autoHideHint = new TextView(context);
        autoHideHint.setText("点击空白处隐藏菜单");
        bottomBar.addView(progressText);
        bottomBar.addView(seekBar, -1, -2);
        bottomBar.addView(autoHideHint);
        bottomBar.addView(menuGrid, -1, -2);
        menuLayout.addView(subMenu, -1, -2);
        addView(menuLayout, new LayoutParams(-1, -1));
        LayoutParams topParams = new LayoutParams(-1, -2);
        topParams.addRule(ALIGN_PARENT_TOP);
        addView(topBar, topParams);
        LayoutParams bottomParams = new LayoutParams(-1, -2);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, bottomParams);
        host = new MenuHost(this);
        panel = new MenuPanel(this);
        menuView = panel;
        menuDialog = new MenuDialog(this);
        panel.orientation = context.getResources().getConfiguration().orientation;

        topInAnim = slide(-1.0F, 0.0F);
        bottomInAnim = slide(1.0F, 0.0F);
        subInAnim = new AlphaAnimation(0.0F, 1.0F);
        subInAnim.setDuration(200L);
        topOutAnim = slide(0.0F, -1.0F);
        bottomOutAnim = slide(0.0F, 1.0F);
        topOutAnim.setAnimationListener(new MenuHideAnimationListener(this));

        setFocusableInTouchMode(true);
        setOnKeyListener(new BackMenuKeyListener(this));
        menuLayout.setOnClickListener(new MenuClickListener(this));

        String notice = SettingsStore.getString(activity.getDataAccess(), "SettingNoticeUpdate", "1");
        panel.noticeVisible = "1".equals(notice);
        panel.brightnessMode = Integer.parseInt(SettingsStore.getString(activity.getDataAccess(), "SettingSystemBrightness", "1"));
        panel.savedBrightness = Integer.parseInt(SettingsStore.getString(activity.getDataAccess(), "SettingBrightness", "128"));
        CheckBox systemBrightness = new CheckBox(context);
        systemBrightness.setText("跟随系统亮度");
        systemBrightness.setChecked(panel.brightnessMode == 1);
        systemBrightness.setOnCheckedChangeListener(new SystemBrightnessListener(this));
        CheckBox autoHideBox = new CheckBox(context);
        autoHideBox.setText("菜单自动隐藏");
        autoHideBox.setOnCheckedChangeListener(new CheckedVisibilityListener(this));
        topBar.addView(systemBrightness);
        topBar.addView(autoHideBox);
    }

    /** The auto-exit time picker: an hour and a minute wheel, starting at the time now. */
    public final void showTimePicker() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        savedHour = now.get(java.util.Calendar.HOUR_OF_DAY);
        savedMinute = now.get(java.util.Calendar.MINUTE);
        WheelView hourWheel = new WheelView(activity);
        hourWheel.setRange(0, 23);
        hourWheel.setCurrentItem(savedHour);
        WheelView minuteWheel = new WheelView(activity);
        minuteWheel.setRange(0, 59);
        minuteWheel.setCurrentItem(savedMinute);
        LinearLayout wheels = new LinearLayout(activity);
        wheels.addView(hourWheel, new LinearLayout.LayoutParams(0, -2, 1));
        wheels.addView(minuteWheel, new LinearLayout.LayoutParams(0, -2, 1));
        timePicker = new AlertDialog.Builder(activity).setTitle("定时退出").setView(wheels)
                .setPositiveButton("确定", new TimePickerConfirmListener(this, hourWheel, minuteWheel))
                .setNegativeButton("取消", null).show();
    }

    /** After a chapter read to its end, the praise prompt, unless the book takes none or it is turned off. */
    public final void showPraise() {
        if (activity.book.canPraise != 1 || "0".equals(SettingsStore.getString(activity.getDataAccess(), "SettingIsPraise", "1"))) {
            return;
        }
        PraiseDialogView praise = new PraiseDialogView(activity);
        final Dialog dialog = new AlertDialog.Builder(activity).setView(praise).show();
        praise.setCallback(new PraiseDialogCallback() {
            public void onCancel() {
                dialog.dismiss();
            }

            public void onOk() {
                dialog.dismiss();
                ToastHelper.show(activity, "已为本章点赞", 0);
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(250L);
        return animation;
    }

    static void setHour(ReadMenuController controller, int hour) {
        controller.hour = hour;
    }

    static void setMinute(ReadMenuController controller, int minute) {
        controller.minute = minute;
    }

    static int getHour(ReadMenuController controller) {
        return controller.hour;
    }

    static int getMinute(ReadMenuController controller) {
        return controller.minute;
    }

    static int getSavedHour(ReadMenuController controller) {
        return controller.savedHour;
    }

    static int getSavedMinute(ReadMenuController controller) {
        return controller.savedMinute;
    }

    /** The view that auto-hide hides: the hint that the menu will hide by itself. */
    static View findTargetView(ReadMenuController controller) {
        return controller.autoHideHint;
    }

    /** Manual brightness can be dragged only while the system brightness is not followed. */
    static void applyMenuState(ReadMenuController controller) {
        controller.panel.brightnessSeekEnabled = controller.panel.brightnessMode == 0;
    }

    /**
     * Closes the reader after the given number of seconds (0: no auto exit); a new delay replaces
     * the old one.
     */
    final void setDelay(int seconds) {
        handler.removeCallbacks(exitRunnable);
        SettingsStore.putString(activity.getDataAccess(), "SettingAutoExitDelay", String.valueOf(seconds));
        if (seconds > 0) {
            handler.postDelayed(exitRunnable, seconds * 1000L);
            ToastHelper.show(activity, "将在" + (seconds / 3600) + "小时" + (seconds % 3600 / 60) + "分钟后退出阅读", 0);
        }
    }

    /** Called by MenuPopupWindow once the window is up: the bars slide in. */
    final void onMenuShown() {
        menuLayout.setVisibility(View.VISIBLE);
        menuGrid.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(100L);
        fadeIn.setAnimationListener(new MenuAnimationListener(this));
        menuLayout.startAnimation(fadeIn);
        requestFocus();
        if (autoHide) {
            if (autoHideTimer != null) {
                autoHideTimer.cancel();
            }
            autoHideTimer = new Timer();
            autoHideTimer.schedule(new AutoHideTask(this), AUTO_HIDE_DELAY);
        }
    }

    /** The bars slide out; MenuHideAnimationListener hides the views and runs pendingAction. */
    final void hideMenu() {
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }
        if (topBar.getVisibility() != View.VISIBLE) {
            closeWindow();
            return;
        }
        topBar.startAnimation(topOutAnim);
        bottomBar.startAnimation(bottomOutAnim);
        handler.postDelayed(new CloseWindowRunnable(this), topOutAnim.getDuration());
    }

    /** What the window's dismiss and a tap outside the bars do. */
    final void dismissMenu() {
        hideMenu();
    }

    final void closeWindow() {
        if (settingsPanel != null) {
            settingsPanel.superDismiss();
        }
    }

    /** The window the menu sits in; it is shown at the bottom of the reader's window. */
    public final void show(View anchor) {
        if (settingsPanel == null) {
            settingsPanel = new MenuPopupWindow(this, -1, -1);
            settingsPanel.setFocusable(true);
        }
        host.anchor = anchor;
        settingsPanel.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** Where the menu is anchored, and whether its window is showing. */
    static final class MenuHost {
        final ReadMenuController controller;
        View anchor;

        MenuHost(ReadMenuController controller) {
            this.controller = controller;
        }

        Context getContext() {
            return anchor != null ? anchor.getContext() : controller.getContext();
        }

        boolean isHostShowing() {
            return controller.settingsPanel != null && controller.settingsPanel.isShowing();
        }
    }

    /** State shown in the menu: orientation, brightness, the update notice, the time picker. */
    static final class MenuPanel {
        final ReadMenuController controller;
        final NoticeView noticeView;
        final Brightness brightness = new Brightness();
        int orientation;
        int topMargin;
        Object menuMode;
        int brightnessMode;
        int savedBrightness;
        boolean brightnessSeekEnabled;
        boolean noticeVisible;

        MenuPanel(ReadMenuController controller) {
            this.controller = controller;
            this.noticeView = new NoticeView(controller);
        }

        void hide() {
            controller.handler.post(new HideRunnable(controller));
        }

        void dismissPicker() {
            if (controller.timePicker != null && controller.timePicker.isShowing()) {
                controller.timePicker.dismiss();
            }
            controller.timePickerShown = false;
        }

        /** Shows the reading progress picked on the seek bar, in percent (1 to 100), and moves there. */
        void applyProgress(int percent) {
            controller.progressText.setText(percent + "%");
            controller.activity.setTextSize((float) percent);
        }

        void showNotice() {
            noticeVisible = true;
            noticeView.show();
        }

        void hideNotice() {
            noticeVisible = false;
            noticeView.view.setVisibility(View.GONE);
        }

        void setVisible(boolean visible) {
            controller.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The "new chapters" notice line of the menu. */
    static final class NoticeView {
        final TextView view;

        NoticeView(ReadMenuController controller) {
            view = new TextView(controller.getContext());
            view.setText("本书有更新");
            view.setVisibility(View.GONE);
            controller.topBar.addView(view);
        }

        void show() {
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Window brightness: follow the system, or a level from 0 to 255. */
    static final class Brightness {
        void apply(Activity activity) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            activity.getWindow().setAttributes(params);
        }

        void restore(Activity activity, int level) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.screenBrightness = Math.max(10, Math.min(255, level)) / 255.0F;
            activity.getWindow().setAttributes(params);
        }
    }

    /** The settings dialog of the menu: its notice box follows the stored setting. */
    static final class MenuDialog {
        final ReadMenuController controller;
        final CheckBox noticeCheck;

        MenuDialog(ReadMenuController controller) {
            this.controller = controller;
            this.noticeCheck = new CheckBox(controller.getContext());
            noticeCheck.setText("不再提示更新");
        }

        void refresh() {
            String notice = SettingsStore.getString(controller.activity.getDataAccess(), "SettingNoticeUpdate", "1");
            noticeCheck.setChecked("0".equals(notice));
        }
    }

    /** Runs the pending action once, after the menu has gone. */
    static final class PendingRunner {
        final ReadMenuController controller;

        PendingRunner(ReadMenuController controller) {
            this.controller = controller;
        }

        void start() {
            Runnable action = controller.pendingAction;
            controller.pendingAction = null;
            if (action != null) {
                action.run();
            }
        }
    }

    static final class HideRunnable implements Runnable {
        final ReadMenuController controller;

        HideRunnable(ReadMenuController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            controller.hideMenu();
        }
    }

    static final class CloseWindowRunnable implements Runnable {
        final ReadMenuController controller;

        CloseWindowRunnable(ReadMenuController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            controller.closeWindow();
        }
    }

    static final class ExitRunnable implements Runnable {
        final ReadMenuController controller;

        ExitRunnable(ReadMenuController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            if (!controller.activity.isFinishing()) {
                controller.activity.finish();
            }
        }
    }
}
