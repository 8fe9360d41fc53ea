/*
 * The device's part (stubs/device), not the app's: under Robolectric it starts the app's launcher activity, follows
 * the activities the app starts and finishes, and does what a person and the phone would do: read the screen, type,
 * tap, press Back, wait for replies, take a screenshot, deliver a push message to the app's messaging service and
 * hand a scanned code to the open barcode scanner. The start command (DeviceSession) and the tests drive the app
 * through it.
 */
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

public final class Device {

    private static final long QUIET_MS = 600;
    private static final long WAIT_LIMIT_MS = 15000;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Intent> startedForResult = new HashMap<>();
    private final Map<Activity, Activity> resultTo = new HashMap<>();
    private final List<String> events = new ArrayList<>();
    private int toastsSeen;
    private int notificationsSeen;
    private long lastTick = System.currentTimeMillis();

    private Device() {
    }

    /** Points the app's settings (server, chat socket, weather, news feed) at the stand-in server. */
    public static void pointAt(StubServer server) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app()).edit();
        prefs.putString("server_base_url", server.baseUrl());
        prefs.putString("web_socket_url", server.socketAddress());
        prefs.putString("weather_url", server.baseUrl() + "weather");
        prefs.putString("news_feed_url", server.baseUrl() + "news/rss");
        prefs.commit();
    }

    /** Starts the app as its launcher icon does. */
    public static Device launch() {
        Device device = new Device();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        device.start(intent, null, -1);
        device.settle();
        device.toastsSeen = ShadowToast.shownToastCount();
        return device;
    }

    /** Starts one activity of the app directly, as another app or a notification would. */
    public static Device launch(Intent intent) {
        Device device = new Device();
        device.start(intent, null, -1);
        device.settle();
        return device;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog on top, or null when the top activity's window is in front. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.getWindow() != null && ownerAlive(d)) {
                return d;
            }
        }
        return null;
    }

    private boolean ownerAlive(Dialog d) {
        Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return !(c instanceof Activity) || !((Activity) c).isDestroyed();
    }

    /** The root view of the window in front. */
    public View root() {
        Dialog d = dialog();
        if (d != null) {
            return d.getWindow().getDecorView();
        }
        Activity a = top();
        return a == null ? null : a.getWindow().getDecorView();
    }

    // ---- what the person sees

    /** The visible views of the window in front: id name, kind, text. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Dialog d = dialog();
        Activity a = top();
        out.append("== ").append(a == null ? "(no activity)" : a.getClass().getSimpleName());
        if (d != null) {
            out.append(" / dialog");
        }
        out.append('\n');
        View r = root();
        if (r != null) {
            describe(r, out, 0);
        }
        return out.toString();
    }

    /** All visible text of the window in front, one line a view. */
    public String text() {
        StringBuilder out = new StringBuilder();
        for (View v : visible()) {
            CharSequence t = textOf(v);
            if (t != null && t.length() > 0) {
                out.append(t).append('\n');
            }
        }
        return out.toString();
    }

    private void describe(View v, StringBuilder out, int depth) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        CharSequence t = textOf(v);
        boolean show = (t != null && t.length() > 0) || (id != null && (v.isClickable() || v instanceof ImageView
                || v instanceof EditText || v instanceof AdapterView || v instanceof TextView));
        if (show) {
            for (int i = 0; i < Math.min(depth, 12); i++) {
                out.append(' ');
            }
            out.append(id == null ? "-" : id).append("  ").append(v.getClass().getSimpleName());
            if (t != null && t.length() > 0) {
                out.append("  \"").append(t.toString().replace('\n', ' ')).append('"');
            }
            if (v instanceof EditText && ((EditText) v).getError() != null) {
                out.append("  error: ").append(((EditText) v).getError());
            }
            if (v instanceof Spinner && ((Spinner) v).getSelectedItem() != null) {
                out.append("  [").append(((Spinner) v).getSelectedItem()).append(']');
            }
            if (!v.isEnabled()) {
                out.append("  (disabled)");
            }
            out.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), out, depth + 1);
            }
        }
    }

    private static CharSequence textOf(View v) {
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (tv.getText() != null && tv.getText().length() > 0) {
                return tv.getText();
            }
            return v instanceof EditText && tv.getHint() != null ? "(" + tv.getHint() + ")" : null;
        }
        return null;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private List<View> visible() {
        List<View> views = new ArrayList<>();
        View r = root();
        if (r != null) {
            collect(r, views);
        }
        return views;
    }

    private static void collect(View v, List<View> into) {
        if (!v.isShown()) {
            return;
        }
        into.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), into);
            }
        }
    }

    /** A visible view by its id name, or null. */
    public View find(String idName) {
        for (View v : visible()) {
            if (idName.equals(idName(v))) {
                return v;
            }
        }
        return null;
    }

    // ---- what the person does

    public void type(String idName, String text) {
        View v = find(idName);
        if (!(v instanceof TextView)) {
            throw new IllegalArgumentException("No visible text field " + idName);
        }
        v.requestFocus();
        ((TextView) v).setText(text);
        settle();
    }

    /** Taps the visible view with this id name, or else the one showing this text, or a spinner choice. */
    public void tap(String what) {
        View v = find(what);
        if (v == null) {
            v = byText(what, true);
        }
        if (v == null) {
            v = byText(what, false);
        }
        if (v == null && pickSpinnerItem(what)) {
            settle();
            return;
        }
        if (v == null && tapNotification(what)) {
            settle();
            return;
        }
        if (v == null) {
            throw new IllegalArgumentException("Nothing visible to tap: " + what);
        }
        View target = v;
        while (target != null && !target.isClickable() && !isAdapterItem(target)) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            target = v;
        }
        if (isAdapterItem(target) && !target.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
        settle();
    }

    private static boolean isAdapterItem(View v) {
        return v.getParent() instanceof AdapterView && !(v.getParent() instanceof Spinner);
    }

    private View byText(String text, boolean exact) {
        for (View v : visible()) {
            CharSequence t = textOf(v);
            if (t != null && (exact ? t.toString().trim().equalsIgnoreCase(text)
                    : t.toString().toLowerCase().contains(text.toLowerCase()))) {
                return v;
            }
        }
        return null;
    }

    private boolean pickSpinnerItem(String text) {
        for (View v : visible()) {
            if (v instanceof Spinner) {
                SpinnerAdapter adapter = ((Spinner) v).getAdapter();
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    if (String.valueOf(adapter.getItem(i)).trim().equalsIgnoreCase(text)) {
                        ((Spinner) v).setSelection(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Taps a posted system notification whose title or text is this. */
    private boolean tapNotification(String text) {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            Bundle extras = n.extras;
            String title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE));
            String body = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT));
            if ((title.equalsIgnoreCase(text) || body.equalsIgnoreCase(text)) && n.contentIntent != null) {
                try {
                    n.contentIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        return false;
    }

    /** The Back key: closes the dialog in front, or goes back in the top activity. */
    public void back() {
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /** Runs the app until it is quiet: replies have arrived and the screens they start are up. */
    public void waitIdle() {
        long start = System.currentTimeMillis();
        long lastBusy = start;
        while (System.currentTimeMillis() - lastBusy < QUIET_MS && System.currentTimeMillis() - start < WAIT_LIMIT_MS) {
            if (settle()) {
                lastBusy = System.currentTimeMillis();
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Draws the window in front into a PNG file (needs @GraphicsMode(NATIVE)). */
    public void shot(File file) throws IOException {
        View r = root();
        int w = r.getWidth() > 0 ? r.getWidth() : 1080;
        int h = r.getHeight() > 0 ? r.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        r.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The push service's part: hands a data message to the service that the manifest registers for it. */
    public void push(Map<String, String> data) {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        List<ResolveInfo> services = app().getPackageManager().queryIntentServices(event, 0);
        if (services.isEmpty()) {
            throw new IllegalStateException("No messaging service in the manifest");
        }
        Service service = Robolectric.buildService(serviceClass(services.get(0).serviceInfo.name)).create().get();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (Map.Entry<String, String> e : data.entrySet()) {
            message.putExtra(e.getKey(), e.getValue());
        }
        message.putExtra("google.message_id", "push-" + System.nanoTime());
        try {
            service.getClass().getMethod("handleIntent", Intent.class).invoke(service, message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The camera's part: hands a scanned code to the barcode scanner on screen. */
    public void scan(String text) {
        Activity a = top();
        if (!(a instanceof me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler)) {
            throw new IllegalStateException("No barcode scanner on screen");
        }
        ((me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler) a).handleResult(
                new com.google.zxing.Result(text, null, null, com.google.zxing.BarcodeFormat.QR_CODE));
        settle();
    }

    /** What happened since the last call: toasts, notifications, intents that leave the app. */
    public List<String> events() {
        int count = ShadowToast.shownToastCount();
        if (count > toastsSeen && ShadowToast.getTextOfLatestToast() != null) {
            events.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = count;
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        for (int i = notificationsSeen; i < all.size(); i++) {
            Bundle extras = all.get(i).extras;
            events.add("notification: " + extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        notificationsSeen = all.size();
        List<String> out = new ArrayList<>(events);
        events.clear();
        return out;
    }

    // ---- the activity stack

    /**
     * Runs what is due on the main looper (keeping the looper's clock in step with real time), starts the
     * activities the app asked for and removes the finished ones. True when anything happened.
     */
    public boolean settle() {
        boolean any = false;
        for (int round = 0; round < 50; round++) {
            boolean changed = false;
            long now = System.currentTimeMillis();
            Looper main = Looper.getMainLooper();
            if (!shadowOf(main).isIdle()) {
                changed = true;
            }
            shadowOf(main).idleFor(Duration.ofMillis(Math.max(0, now - lastTick)));
            lastTick = now;
            shadowOf(main).idle();

            ShadowActivity.IntentForResult next = nextStarted();
            if (next != null) {
                start(next.intent, top(), next.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    finish(i);
                    changed = true;
                }
            }
            if (!changed) {
                break;
            }
            any = true;
        }
        return any;
    }

    private ShadowActivity.IntentForResult nextStarted() {
        Activity a = top();
        if (a != null) {
            return shadowOf(a).getNextStartedActivityForResult();
        }
        Intent i = shadowOf(app()).getNextStartedActivity();
        return i == null ? null : new ShadowActivity.IntentForResult(i, -1, null);
    }

    private void start(Intent intent, Activity from, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null && app().getPackageName().equals(info.activityInfo.packageName)) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        Class<? extends Activity> cls = component == null ? null : activityClass(component.getClassName());
        if (cls == null) {
            events.add("leaves the app: " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                    + (intent.getType() != null ? " " + intent.getType() : ""));
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                c.get().finish();
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()) {
                    for (int j = stack.size() - 1; j > i; j--) {
                        stack.get(j).get().finish();
                    }
                    if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        removeFinished();
                        stack.get(i).newIntent(intent);
                        stack.get(i).get().setIntent(intent);
                        return;
                    }
                    stack.get(i).get().finish();
                    break;
                }
            }
        }
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        controller.setup();
        if (requestCode >= 0 && from != null) {
            startedForResult.put(controller.get(), intent);
            resultTo.put(controller.get(), from);
        }
        if (previous != null && !previous.get().isFinishing()) {
            previous.stop();
        }
        removeFinished();
    }

    private void removeFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing() || stack.get(i).get().isDestroyed()) {
                finish(i);
            }
        }
    }

    private void finish(int index) {
        ActivityController<? extends Activity> c = stack.remove(index);
        Activity a = c.get();
        boolean wasTop = index == stack.size();
        if (!a.isDestroyed()) {
            c.pause().stop().destroy();
        }
        Activity caller = resultTo.remove(a);
        Intent request = startedForResult.remove(a);
        if (caller != null && !caller.isDestroyed()) {
            ShadowActivity shadow = shadowOf(a);
            shadowOf(caller).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
            if (!back.get().isFinishing()) {
                back.restart().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            Class<?> c = Class.forName(name);
            return Activity.class.isAssignableFrom(c) ? (Class<? extends Activity>) c : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
