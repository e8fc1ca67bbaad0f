/*
 * Drives the real app inside Robolectric as a command-line scenario. launch brings the launcher
 * activity through its full start. run then reads semicolon-separated steps from a system property
 * and plays each one as a key press, an app switch, a clock advance or a reflective call into
 * NativeAndJsUtil. After each step it drains the main looper and prints only what changed on
 * screen. The fields hold what show printed last, and launch and callFromJs are static so JobsTest
 * can reuse them.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.StrictMode;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): the app launched as a phone launches it, then the JS game's and
 * the user's part, step by step, printing what the user would see.
 * mvn -q test -Dtest=AppLaunch -Dsteps='wait:3;jsCallParamInt:201'
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {
    private ActivityController<? extends Activity> controller;
    /**
     * The last toast count, dialog, vibration length and view summary that show printed; each is
     * replaced when a newer one is seen, so nothing prints twice.
     */
    private int toasts;
    private AlertDialog dialog;
    private long vibration;
    private String views;

    /** Puts one app on the phone that takes image shares, then launches the app's launcher. */
    static ActivityController<? extends Activity> launch() throws Exception {
        // As Android 7 and newer do for an app that targets them: a file:// URI sent out throws.
        StrictMode.enableDeathOnFileUriExposure();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter shares = new IntentFilter(Intent.ACTION_SEND);
        shares.addCategory(Intent.CATEGORY_DEFAULT);
        shares.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, shares);

        // The launcher activity comes from the package manager rather than a fixed class name.
        // setup runs create, start, postCreate, resume and visible in that order.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, launcher).setup();
        // Runs what the start posted to the main looper, such as the attribution callback posted
        // from Adjust.onCreate.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Calls NativeAndJsUtil as the JS game does: "name:arg:arg…", int parameters parsed, null for null. */
    static void callFromJs(String step) throws Exception {
        // The limit -1 keeps empty trailing parts, so "name:" passes one empty argument. For
        // example, "jsCallParam2:3001:7" splits into three parts and matches the two-parameter
        // jsCallParam2.
        String[] parts = step.split(":", -1);
        for (Method method : NativeAndJsUtil.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // Methods are matched by name and argument count only, and the first match in
            // getMethods order wins; parameter types are not compared.
            if (!method.getName().equals(parts[0]) || types.length != parts.length - 1) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String arg = parts[i + 1];
                // Only int parameters are parsed, so a non-number for one throws
                // NumberFormatException here, before the call. The literal null becomes null for
                // any type, and every other argument is passed as a String.
                args[i] = arg.equals("null") ? null : types[i] == int.class ? (Object) Integer.parseInt(arg) : arg;
            }
            try {
                // The target is null because the methods are static. An exception from the method
                // is printed and the run goes on.
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                System.out.println("> thrown back to JS: " + e.getCause());
            }
            return;
        }
        throw new IllegalArgumentException("no such call: " + step);
    }

    @Test
    public void run() throws Exception {
        // What the app logged at its start, before the log went to stdout.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        if (System.getProperty("qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        controller = launch();
        show("launch");
        // With no steps property, the split gives one empty step, which is skipped, so only the
        // launch is shown.
        for (String step : System.getProperty("steps", "").split(";")) {
            // {cache} stands for the path that JS gets from 503, where it saves a screenshot
            step = step.trim().replace("{cache}", controller.get().getExternalCacheDir().getPath());
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> step " + step);
            if (step.equals("back")) {
                controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (step.equals("home")) {
                // home and return move the activity through stop and restart, which
                // ProcessLifecycleOwner turns into app-wide ON_STOP and ON_START.
                controller.pause().stop();
            } else if (step.equals("return")) {
                controller.restart().resume();
            } else if (step.startsWith("wait:")) {
                // wait:N advances the main looper's clock by N whole seconds and runs everything
                // that falls due, such as delayed ad reloads.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(step.substring(5))));
            } else {
                callFromJs(step);
            }
            shadowOf(Looper.getMainLooper()).idle();
            show(step);
        }
    }

    /** Prints what the user sees that is new since the last step. */
    private void show(String step) {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("> toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("> started: " + describe(started));
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            if (inner != null) {
                System.out.println(">   chooser for: " + describe(inner));
            }
        }
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog keeps returning a dialog after it closes, so a dialog is printed
        // once and only while it is showing.
        if (latest != null && latest != dialog && latest.isShowing()) {
            dialog = latest;
            System.out.println("> dialog: title \"" + shadowOf(latest).getTitle() + "\", message \"" + shadowOf(latest).getMessage() + "\"");
        }
        Vibrator vibrator = controller.get().getSystemService(Vibrator.class);
        if (shadowOf(vibrator).isVibrating() && shadowOf(vibrator).getMilliseconds() != vibration) {
            vibration = shadowOf(vibrator).getMilliseconds();
            System.out.println("> vibrating " + vibration + " ms");
        }
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        StringBuilder now = new StringBuilder();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            now.append(" [").append(i).append("] ").append(child.getClass().getSimpleName())
                    .append(child.getVisibility() == View.VISIBLE ? " shown" : " hidden");
            if (child instanceof ViewGroup) {
                now.append(" (").append(((ViewGroup) child).getChildCount()).append(" in it)");
            }
        }
        // Printed only when the children's summary changes; for example, after 701 the entry at
        // [1] turns from hidden to shown.
        if (!now.toString().equals(views)) {
            views = now.toString();
            System.out.println("> content view after " + step + ":" + views);
        }
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder("action " + intent.getAction() + ", data " + intent.getData() + ", type " + intent.getType());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                text.append(", ").append(key).append("=").append(intent.getExtras().get(key));
            }
        }
        return text.toString();
    }
}
