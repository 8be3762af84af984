import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: runs an activity under Robolectric with the stand-in server, does the steps given
 * (-Dsteps=click:x;type:id=text;back;menu:id;fix:lat,lng;open:class[?extra=text&...];wait:s) and prints what is on screen after each.
 * mvn -q test -Dtest=Start -Dactivity=com.example.SomeActivity -Dsteps=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private Activity activity;
    private org.robolectric.android.controller.ActivityController<? extends Activity> controller;
    /** The screens under the current one, as a device keeps them: a finished screen gives way to the one below. */
    private final java.util.ArrayDeque<org.robolectric.android.controller.ActivityController<? extends Activity>> below = new java.util.ArrayDeque<>();
    private final List<Service> services = new ArrayList<>();
    private int screen;
    private int toasts;

    @Test
    public void start() throws Exception {
        standin.StandInServer.start();
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 262144, 262144, 262144); // a device with 1 GB free
        // The native graphics' NIO helpers look their classes up once, on first use; they must do it on this thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty() || name.startsWith("$")) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            name = info.activityInfo.name;
        }
        intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        open(intent);
        settle(1);
        String steps = System.getProperty("steps", "");
        for (String step : steps.startsWith("$") ? new String[0] : steps.split(";")) {
            if (!step.isEmpty()) {
                System.out.println("== " + step);
                step(step);
                show();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (controller != null && !activity.isFinishing()) {
            below.push(controller.pause().stop());
        }
        controller = Robolectric.buildActivity(type, intent).setup();
        activity = controller.get();
        System.out.println("== open " + type.getName());
        show();
    }

    private void step(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("click:")) {
            View view = find(arg);
            if (view == null) {
                System.out.println("no view " + arg);
            } else if (!view.performClick()) {
                // As a touch would, a tap on a view that takes no clicks goes to the panel or the list row it lies in.
                View row = view;
                while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)
                        && !row.hasOnClickListeners()) {
                    row = (View) row.getParent();
                }
                if (row.hasOnClickListeners()) {
                    row.performClick();
                } else if (row.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                }
            }
        } else if (step.startsWith("type:")) {
            ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (step.equals("back")) {
            // As on a device, the key goes to the focused screen: a group's current tab first.
            for (int action : new int[] {android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
                android.view.KeyEvent key = new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK);
                Activity tab = activity instanceof android.app.ActivityGroup
                        ? ((android.app.ActivityGroup) activity).getLocalActivityManager().getCurrentActivity() : null;
                if (tab == null || !tab.dispatchKeyEvent(key)) {
                    activity.dispatchKeyEvent(key);
                }
            }
        } else if (step.startsWith("menu:")) {
            if (arg.isEmpty()) { // the menu key: the screen's own menu
                activity.onCreateOptionsMenu(new org.robolectric.fakes.RoboMenu(activity));
            } else {
                shadowOf(activity).clickMenuItem(id(arg));
            }
        } else if (step.startsWith("fix:")) {
            String[] latLng = arg.split(",");
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = new Location(provider);
                location.setLatitude(Double.parseDouble(latLng[0]));
                location.setLongitude(Double.parseDouble(latLng[1]));
                location.setAccuracy(provider.equals(LocationManager.GPS_PROVIDER) ? 10 : 100);
                location.setTime(System.currentTimeMillis());
                location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                LocationManager manager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
                shadowOf(manager).setProviderEnabled(provider, true);
                shadowOf(manager).simulateLocation(location);
            }
        } else if (step.startsWith("open:")) {
            // open:<class>?Key=value&... hands extras on as HtmlNavActivity's links do: I.Key an int, L.Key a long.
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), arg.split("\\?")[0]);
            for (String extra : arg.contains("?") ? arg.substring(arg.indexOf('?') + 1).split("&") : new String[0]) {
                String key = extra.substring(0, extra.indexOf('=')), value = extra.substring(extra.indexOf('=') + 1);
                if (key.startsWith("I.")) intent.putExtra(key.substring(2), Integer.parseInt(value));
                else if (key.startsWith("L.")) intent.putExtra(key.substring(2), Long.parseLong(value));
                else intent.putExtra(key, value);
            }
            open(intent);
        } else if (step.startsWith("wait:")) {
            settle(Double.parseDouble(arg));
        }
        settle(1);
    }

    /** Lets the main looper and background work run, starting what was started meanwhile. */
    private void settle(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                startService(service);
            }
            Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
            for (Service running : new ArrayList<>(services)) {
                if (stopped != null && running.getClass().getName().equals(stopped.getComponent().getClassName())) {
                    running.onDestroy();
                    services.remove(running);
                    System.out.println("service stopped: " + running.getClass().getName());
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null && activity.isFinishing() && !below.isEmpty()) {
                Activity finished = activity;
                controller = below.pop();
                activity = controller.get();
                try {
                    shadowOf(activity).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                } catch (RuntimeException notAskedFor) {
                    // the screen below did not start this one for a result (an open: step did)
                }
                controller.restart().start().resume();
                System.out.println("== back to " + activity.getClass().getName());
                show();
            } else if (next != null && next.getComponent() != null) {
                open(next);
            } else if (next != null) {
                System.out.println("started: " + next.getAction() + " " + next.getData());
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
        for (Service running : services) {
            if (running.getClass() == type) {
                running.onStartCommand(intent, 0, services.size());
                return;
            }
        }
        services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
        System.out.println("service started: " + type.getName());
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private View find(String idOrText) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View view = find(dialog.getWindow().getDecorView(), idOrText);
            if (view != null) {
                return view;
            }
        }
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View inPopup = popup != null && popup.isShowing() ? find(popup.getContentView(), idOrText) : null;
        return inPopup != null ? inPopup : find(activity.getWindow().getDecorView(), idOrText);
    }

    private View find(View root, String idOrText) {
        int id = id(idOrText);
        if (id != 0 && root.findViewById(id) != null) {
            return root.findViewById(id);
        }
        if (root instanceof TextView && idOrText.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View view = find(((ViewGroup) root).getChildAt(i), idOrText);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    private void show() throws Exception {
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + String.join(" | ", texts) + (activity.isFinishing() ? " (finished)" : ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.clear();
            texts(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog: " + String.join(" | ", texts));
        }
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            texts.clear();
            texts(popup.getContentView(), texts);
            System.out.print(texts.isEmpty() ? "" : "popup: " + String.join(" | ", texts) + "\n");
        }
        List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            java.lang.reflect.Field text = org.robolectric.shadows.ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            System.out.println("toast: " + text.get(shadowOf(shown.get(toasts))));
        }
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(String.format("target/screens/%02d.png", screen++));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
