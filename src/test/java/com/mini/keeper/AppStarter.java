package com.mini.keeper;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the program under Robolectric. It creates the manifest's
 * Application, then starts the launcher activity, or the activity, service or receiver named by
 * -Dstart.activity / -Dstart.service / -Dstart.receiver, with -Dstart.extras=key=value,key=value.
 * It prints the texts that the screen shows and writes target/start-N.png. Activities that the
 * started one opens are followed (-Dstart.follow, 2 by default) after -Dstart.wait milliseconds.
 * A dialog on top of the screen is printed and drawn too; -Dstart.click=TEXT taps the view that
 * shows TEXT (on the dialog, else on the screen), as a person would (a list's row by the list's item click),
 * before the next one is followed;
 * TEXT,TEXT,... taps in turn, printing the screen again after a tap that opens no activity; the
 * system's runtime-permission prompt takes the tap 允许 (allow) or 拒绝 (deny).
 * -Dstart.server=true first starts the replacement servers of stubs/ (LocalServer) on this machine;
 * -Dstart.account=NAME:TOKEN puts the phone's Flyme account into its account center.
 * Surefire's name patterns don't pick this class up: run it with -Dtest=AppStarter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStarter {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + app.getClass().getName());
        if (Boolean.parseBoolean(prop("start.server"))) {
            com.mini.keeper.stubs.LocalServer.start();
        }
        String account = prop("start.account");
        if (!account.isEmpty()) {
            // the phone's Flyme account (NAME:TOKEN, e.g. a line of stubs/data/accounts.txt), as its account center holds it
            android.accounts.Account flyme = new android.accounts.Account(account.substring(0, account.indexOf(':')), "com.meizu.account");
            shadowOf(android.accounts.AccountManager.get(app)).addAccount(flyme);
            android.accounts.AccountManager.get(app).setAuthToken(flyme, "basic wallet_trust", account.substring(account.indexOf(':') + 1));
        }
        String service = prop("start.service");
        String receiver = prop("start.receiver");
        if (!service.isEmpty()) {
            Class<? extends Service> c = Class.forName(service).asSubclass(Service.class);
            Service s = Robolectric.buildService(c, extras(new Intent(app, c))).create().startCommand(0, 1).get();
            idle();
            System.out.println("[start] service running: " + s.getClass().getName());
            follow(app, 0);
            return;
        }
        if (!receiver.isEmpty()) {
            Class<?> c = Class.forName(receiver);
            BroadcastReceiver r = (BroadcastReceiver) c.getDeclaredConstructor().newInstance();
            Intent intent = extras(new Intent(app, c));
            String action = prop("start.action");
            if (!action.isEmpty()) {
                intent.setAction(action);
            }
            r.onReceive(app, intent);
            idle();
            System.out.println("[start] receiver done: " + c.getName());
            follow(app, 0);
            return;
        }
        Intent intent;
        String activity = prop("start.activity");
        if (!activity.isEmpty()) {
            intent = new Intent().setComponent(new ComponentName(app, activity));
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                throw new IllegalStateException("the manifest names no launcher activity: give -Dstart.activity");
            }
        }
        show(app, extras(intent), 1);
    }

    private void show(Context app, Intent intent, int n) throws Exception {
        String name = intent.getComponent().getClassName();
        System.out.println("[start] activity " + n + ": " + name + " " + intent.getExtras());
        Class<? extends Activity> c = Class.forName(name).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        View root = a.getWindow().getDecorView();
        print(root, 0);
        View top = topView(root, n + "");
        // the taps of -Dstart.click (TEXT,TEXT,...) in turn, while this screen shows them; a tap that
        // opens no activity shows this screen again (target/start-N-tK.png)
        org.robolectric.shadows.ShadowActivity.PermissionsRequest answered = null;
        for (int k = 1; !clicks.isEmpty(); k++) {
            // the system's permission prompt, answered by a tap on 允许 (allow) or 拒绝 (deny)
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                System.out.println("[start] the system asks for " + String.join(", ", asked.requestedPermissions) + ": 允许 / 拒绝");
                if (clicks.peek().equals("允许") || clicks.peek().equals("拒绝")) {
                    boolean allow = clicks.poll().equals("允许");
                    System.out.println("[start] tap: " + (allow ? "允许" : "拒绝"));
                    int[] results = new int[asked.requestedPermissions.length];
                    if (allow) {
                        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                    } else {
                        java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
                    }
                    answered = asked;
                    a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                    idle();
                    print(root, 0);
                    top = topView(root, n + "-t" + k);
                    continue;
                }
            }
            View target = find(top, clicks.peek());
            // a finger on a text lands on the nearest view that takes taps, or on the row of a list
            while (target != null && !target.isClickable() && target.getParent() instanceof View
                    && !(target.getParent() instanceof AdapterView)) {
                target = (View) target.getParent();
            }
            if (target == null) {
                break;
            }
            System.out.println("[start] tap: " + clicks.poll());
            if (!target.isClickable() && target.getParent() instanceof AdapterView) {
                // the list takes a tap on its row as the click of that row's item
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
            } else {
                target.performClick();
            }
            idle();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (opened != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(opened.getAction())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the system's prompt, below
            } else if (opened != null) {
                break;
            }
            print(root, 0);
            top = topView(root, n + "-t" + k);
        }
        if (n <= Integer.parseInt(prop("start.follow", "2"))) {
            follow(app, n);
        }
    }

    private final java.util.Deque<String> clicks = new java.util.ArrayDeque<>(
            prop("start.click").isEmpty() ? java.util.List.of() : java.util.Arrays.asList(prop("start.click").split(",")));

    /** The dialog on top of the screen if one shows (printed and drawn), else the screen; the screen is drawn as start-NAME. */
    private View topView(View root, String name) throws Exception {
        snapshot(root, name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView() != root) {
            System.out.println("[start] dialog on activity " + name + ":");
            print(dialog.getWindow().getDecorView(), 0);
            snapshot(dialog.getWindow().getDecorView(), name + "-dialog");
            return dialog.getWindow().getDecorView();
        }
        return root;
    }

    private void follow(Context app, int n) throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() == null) {
            // a link: the activity whose intent filter takes it, as the system would pick
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
            if (info != null) {
                next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (next != null && next.getComponent() != null) {
            show(app, next, n + 1);
        }
    }

    private static void idle() throws InterruptedException {
        long wait = Long.parseLong(prop("start.wait", "0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
        shadowOf(Looper.getMainLooper()).idle();
        // the same time in real time, for the answers of servers that come in on other threads (the
        // main looper's clock goes on with it, so what an answer posts for later runs too)
        for (long end = System.currentTimeMillis() + wait; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                System.out.println("[screen] " + "  ".repeat(depth) + t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), depth + 1);
            }
        }
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void snapshot(View root, String n) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File out = new File("target/start-" + n + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[start] screen written to " + out.getPath());
    }

    private static Intent extras(Intent intent) {
        for (String pair : prop("start.extras").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return intent;
    }

    private static String prop(String key) {
        return prop(key, "");
    }

    private static String prop(String key, String fallback) {
        String v = System.getProperty(key);
        return v == null || v.isEmpty() || v.startsWith("${") ? fallback : v;
    }
}
