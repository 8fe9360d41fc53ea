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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

public final class Device {

    /** Longer than the app's own delays before it loads or plays (500 and 700 ms), so waiting covers them. */
    private static final long QUIET_MS = 800;
    private static final long WAIT_LIMIT_MS = 15000;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Intent> startedForResult = new HashMap<>();
    private final Map<Activity, Activity> resultTo = new HashMap<>();
    private final List<String> events = new ArrayList<>();
    private int toastsSeen;
    private final List<Notification> notificationsSeen = new ArrayList<>();
    private Activity lastSeen;
    private ShadowActivity.PermissionsRequest permissionsSeen;
    private long lastTick = System.currentTimeMillis();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final List<ShadowMediaPlayer> playersHeard = new ArrayList<>();

    /**
     * The phone's wall clock shows the real time; its media decoder and speaker play every sound the app loads (one
     * second long), and the sound is heard.
     */
    private Device() {
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo sound = new ShadowMediaPlayer.MediaInfo(1000, 0);
            sound.scheduleEventAtOffset(1, (player, shadow) -> heard(shadow));
            return sound;
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** The server the app's settings point at (its replies in flight count as the app being busy). */
    private static StubServer server;

    /** Points the app's settings (server, chat socket, weather, news feed) at the stand-in server. */
    public static void pointAt(StubServer server) {
        Device.server = server;
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app()).edit();
        prefs.putString("server_base_url", server.baseUrl());
        prefs.putString("web_socket_url", server.socketAddress());
        prefs.putString("weather_url", server.baseUrl() + "weather");
        prefs.putString("news_feed_url", server.baseUrl() + "news/rss");
        prefs.commit();
        // The chat socket's certificate, trusted as a CA the phone's user installed (OkHttp reads the JVM's trust store)
        System.setProperty("javax.net.ssl.trustStore", server.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", server.trustStorePassword());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** Starts the app as its launcher icon does. */
    public static Device launch() {
        startProviders();
        Device device = new Device();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        device.start(intent, null, -1);
        device.settle();
        device.toastsSeen = ShadowToast.shownToastCount();
        return device;
    }

    /** Starts one activity of the app directly, as another app or a notification would. */
    public static Device launch(Intent intent) {
        startProviders();
        Device device = new Device();
        device.start(intent, null, -1);
        device.settle();
        return device;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Application providersStarted;

    /** The app's process start: Android creates the content providers its manifest declares (Robolectric waits for a query). */
    private static void startProviders() {
        if (providersStarted == app()) {
            return;
        }
        providersStarted = app();
        try {
            android.content.pm.ProviderInfo[] providers = app().getPackageManager().getPackageInfo(app().getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS).providers;
            for (int i = 0; providers != null && i < providers.length; i++) {
                Robolectric.setupContentProvider(Class.forName(providers[i].name).asSubclass(android.content.ContentProvider.class),
                        providers[i].authority);
            }
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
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
                || v instanceof EditText || v instanceof AdapterView || v instanceof TextView
                || v instanceof android.webkit.WebView));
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
            if (v instanceof android.webkit.WebView && ((android.webkit.WebView) v).getUrl() != null) {
                out.append("  <").append(((android.webkit.WebView) v).getUrl()).append('>');
            }
            if (v instanceof Spinner && ((Spinner) v).getSelectedItem() != null) {
                out.append("  [").append(((Spinner) v).getSelectedItem()).append(']');
                SpinnerAdapter choices = ((Spinner) v).getAdapter();
                out.append("  choices:");
                for (int i = 0; i < choices.getCount(); i++) {
                    out.append(i == 0 ? " " : " | ").append(choices.getItem(i));
                }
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

    /** The views with those on a pager page out of sight (not the pager's current page) last: a person sees the others. */
    private static List<View> onPageFirst(List<View> views) {
        List<View> hidden = new ArrayList<>();
        List<View> out = new ArrayList<>();
        for (View v : views) {
            (onHiddenPage(v) ? hidden : out).add(v);
        }
        out.addAll(hidden);
        return out;
    }

    private static boolean onHiddenPage(View v) {
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            View p = (View) c.getParent();
            if (p instanceof androidx.viewpager.widget.ViewPager && p.getWidth() > 0 && Math.abs(c.getLeft() - p.getScrollX()) >= p.getWidth() / 2) {
                return true;
            }
        }
        return false;
    }

    /** A visible view by its id name, or null. */
    public View find(String idName) {
        for (View v : onPageFirst(visible())) {
            if (idName.equals(idName(v))) {
                return v;
            }
        }
        return null;
    }

    // ---- what the person does

    /**
     * Types into the text field with this id; on a time picker "HH:mm", on a date picker "yyyy-MM-dd" and on a
     * slider a number set it.
     */
    public void type(String idName, String text) {
        View v = find(idName);
        if (v instanceof SeekBar) {
            ((SeekBar) v).setProgress(Integer.parseInt(text.trim()));
            settle();
            return;
        }
        if (v instanceof TimePicker) {
            String[] hm = text.trim().split(":");
            ((TimePicker) v).setHour(Integer.parseInt(hm[0]));
            ((TimePicker) v).setMinute(Integer.parseInt(hm[1]));
            settle();
            return;
        }
        if (v instanceof DatePicker) {
            String[] ymd = text.trim().split("-");
            ((DatePicker) v).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
            settle();
            return;
        }
        if (!(v instanceof TextView)) {
            throw new IllegalArgumentException("No visible text field " + idName);
        }
        v.requestFocus();
        ((TextView) v).setText(text);
        settle();
    }

    /** Taps the visible view with this id name, or else the one showing this text, a spinner choice, or one containing the text. */
    public void tap(String what) {
        View v = find(what);
        if (v == null) {
            v = byText(what, true);
        }
        if (v == null && pickSpinnerItem(what)) {
            settle();
            return;
        }
        if (v == null) {
            v = byText(what, false);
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
        for (View v : onPageFirst(visible())) {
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
                for (android.service.notification.StatusBarNotification posted : nm.getActiveNotifications()) {
                    if (posted.getNotification() == n && (n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                        nm.cancel(posted.getTag(), posted.getId());
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Drags the list row holding the visible view with this id name or text across the screen, "left" or "right",
     * with a finger's touch events, and lets go.
     */
    public void swipe(String what, String direction) {
        View v = find(what);
        if (v == null) {
            v = byText(what, true);
        }
        if (v == null) {
            v = byText(what, false);
        }
        View row = v;
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) {
            throw new IllegalArgumentException("No list row to swipe: " + what);
        }
        boolean left = direction.equalsIgnoreCase("left");
        if (!left && !direction.equalsIgnoreCase("right")) {
            throw new IllegalArgumentException("Swipe left or right, not " + direction);
        }
        android.graphics.Rect shown = new android.graphics.Rect();
        row.getGlobalVisibleRect(shown);
        View window = row.getRootView();
        float y = shown.exactCenterY();
        float from = shown.left + shown.width() * (left ? 0.9f : 0.1f);
        float to = shown.left + shown.width() * (left ? 0.02f : 0.98f);
        long down = android.os.SystemClock.uptimeMillis();
        int steps = 12;
        touch(window, down, down, android.view.MotionEvent.ACTION_DOWN, from, y);
        for (int i = 1; i <= steps; i++) {
            touch(window, down, down + i * 16L, android.view.MotionEvent.ACTION_MOVE, from + (to - from) * i / steps, y);
        }
        touch(window, down, down + (steps + 1) * 16L, android.view.MotionEvent.ACTION_UP, to, y);
        settle();
    }

    private static void touch(View window, long down, long time, int action, float x, float y) {
        android.view.MotionEvent e = android.view.MotionEvent.obtain(down, time, action, x, y, 0);
        window.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A finger's scroll of the list (or scroll view) holding the visible view with this id name or text: by three
     * quarters of its height (a list: at least one row), down or up.
     */
    public void scroll(String what, boolean down) {
        View v = find(what);
        if (v == null) {
            v = byText(what, true);
        }
        if (v == null) {
            v = byText(what, false);
        }
        while (v != null && !v.canScrollVertically(1) && !v.canScrollVertically(-1)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new IllegalArgumentException("Nothing to scroll at " + what);
        }
        int by = Math.max(1, v.getHeight() * 3 / 4);
        if ((v instanceof RecyclerView || v instanceof android.widget.AbsListView) && ((ViewGroup) v).getChildCount() > 0) {
            by = Math.max(by, ((ViewGroup) v).getChildAt(0).getHeight()); // at least a row of the list
        }
        by = down ? by : -by;
        if (v instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) v).scrollListBy(by);
        } else {
            v.scrollBy(0, by);
        }
        settle();
    }

    private ShadowActivity.PermissionsRequest permissionsAnswered;

    /** The permissions the top activity asked for that the person has not answered yet (the system's dialog), or null. */
    public ShadowActivity.PermissionsRequest askedPermissions() {
        Activity a = top();
        ShadowActivity.PermissionsRequest request = a == null ? null : shadowOf(a).getLastRequestedPermission();
        return request == permissionsAnswered ? null : request;
    }

    /** The person's answer in the system's permission dialog: allows (or denies) all that the top activity asked for. */
    public void answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = askedPermissions();
        if (request == null) {
            throw new IllegalStateException("No permission asked");
        }
        permissionsAnswered = request;
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED
                : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        // the system's dialog covered the screen: the screen was paused and resumes when the dialog closes
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        c.pause();
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        c.resume();
        settle();
    }

    /** The Home key: another app comes in front, the app's top screen goes to the background. */
    public void home() {
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        c.pause().stop();
        settle();
    }

    /** The app's icon tapped again after home(): its top screen comes back to the front. */
    public void reopen() {
        stack.get(stack.size() - 1).restart().resume();
        settle();
    }

    /** Airplane mode: the phone's network off (false) or back on (true). */
    public void network(boolean on) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
        settle();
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
            if (settle() || (server != null && server.busy())) {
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
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (Map.Entry<String, String> e : data.entrySet()) {
            message.putExtra(e.getKey(), e.getValue());
        }
        message.putExtra("google.message_id", "push-" + System.nanoTime());
        deliver(message);
    }

    /** The push service's part: hands a new registration token to the app's messaging service. */
    public void newToken(String token) {
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
    }

    /**
     * Runs the messaging service's intent handler on a worker thread, as the service's own executor does
     * (firebase-messaging 20.x ships handleIntent renamed: the one public void method of FirebaseMessagingService
     * that takes an Intent).
     */
    private void deliver(Intent intent) {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        List<ResolveInfo> services = app().getPackageManager().queryIntentServices(event, 0);
        if (services.isEmpty()) {
            throw new IllegalStateException("No messaging service in the manifest");
        }
        Service service = Robolectric.buildService(serviceClass(services.get(0).serviceInfo.name)).create().get();
        Method handler = null;
        for (Class<?> c = service.getClass(); c != null && handler == null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals("handleIntent") || (c.getName().equals("com.google.firebase.messaging.FirebaseMessagingService")
                        && Modifier.isPublic(m.getModifiers()) && m.getReturnType() == void.class
                        && Arrays.equals(m.getParameterTypes(), new Class<?>[]{Intent.class}))) {
                    handler = m;
                }
            }
        }
        if (handler == null) {
            throw new IllegalStateException("No intent handler in " + service.getClass().getName());
        }
        final Method handle = handler;
        final Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } catch (InvocationTargetException e) {
                failure[0] = e.getCause();
            } catch (ReflectiveOperationException e) {
                failure[0] = e;
            }
        }, "Firebase-Messaging-Intent-Handle");
        worker.start();
        try {
            worker.join(WAIT_LIMIT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new IllegalStateException(failure[0]);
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

    /** Another phone's camera pointed at this screen: the text of the QR code shown on it, or null when none is. */
    public String codeOnScreen() {
        for (View v : visible()) {
            if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
                Bitmap b = ((android.graphics.drawable.BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
                int[] pixels = new int[b.getWidth() * b.getHeight()];
                b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
                try {
                    return new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(
                            new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                                    b.getWidth(), b.getHeight(), pixels)))).getText();
                } catch (com.google.zxing.NotFoundException e) {
                    // a picture, not a code
                }
            }
        }
        return null;
    }

    /**
     * The camera's part: hands a scanned code to the barcode scanner on screen, as its camera preview does: only
     * while its camera runs and a result handler waits; the scanner then stops its preview and forgets the handler
     * until the app resumes it.
     */
    public void scan(String text) {
        me.dm7.barcodescanner.zxing.ZXingScannerView scanner = null;
        for (View v : visible()) {
            if (v instanceof me.dm7.barcodescanner.zxing.ZXingScannerView) {
                scanner = (me.dm7.barcodescanner.zxing.ZXingScannerView) v;
            }
        }
        if (scanner == null) {
            throw new IllegalStateException("No barcode scanner on screen");
        }
        try {
            java.lang.reflect.Field camera = me.dm7.barcodescanner.core.BarcodeScannerView.class.getDeclaredField("mCameraHandlerThread");
            java.lang.reflect.Field handler = me.dm7.barcodescanner.zxing.ZXingScannerView.class.getDeclaredField("mResultHandler");
            camera.setAccessible(true);
            handler.setAccessible(true);
            Object waiting = handler.get(scanner);
            if (camera.get(scanner) == null || waiting == null) {
                throw new IllegalStateException("The scanner is not reading (its camera is off)");
            }
            handler.set(scanner, null);
            scanner.stopCameraPreview();
            ((me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler) waiting).handleResult(
                    new com.google.zxing.Result(text, null, null, com.google.zxing.BarcodeFormat.QR_CODE));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
        for (Notification n : all) {
            if (notificationsSeen.stream().noneMatch(seen -> seen == n)) {
                notificationsSeen.add(n);
                events.add("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        for (ShadowMediaPlayer p : players) {
            if (java.util.EnumSet.of(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PAUSED,
                    ShadowMediaPlayer.State.PLAYBACK_COMPLETED, ShadowMediaPlayer.State.STOPPED).contains(p.getState())) {
                heard(p);
            }
        }
        ShadowActivity.PermissionsRequest asked = askedPermissions();
        if (asked != null && asked != permissionsSeen) {
            events.add("asks permission: " + String.join(", ", asked.requestedPermissions));
            permissionsSeen = asked;
        }
        List<String> out = new ArrayList<>(events);
        events.clear();
        return out;
    }

    /** A sound is heard once, when it starts playing, even if the app releases it before events() is read. */
    private void heard(ShadowMediaPlayer p) {
        if (!playersHeard.contains(p)) {
            playersHeard.add(p);
            events.add("sound: " + (p.getSourceResId() != 0
                    ? app().getResources().getResourceEntryName(p.getSourceResId()) : String.valueOf(p.getDataSource())));
        }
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

    /**
     * Robolectric logs each start in two lists (plain and for result); reading only the second, also once the app's
     * last screen has closed (through the last activity seen), keeps starts already followed from being replayed.
     */
    private ShadowActivity.IntentForResult nextStarted() {
        Activity a = top() != null ? top() : lastSeen;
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
        if (cls == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            return; // the system's permission dialog: see askedPermissions()
        }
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
        lastSeen = controller.get();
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
            c.pause();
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
        if (!a.isDestroyed()) {
            c.stop().destroy();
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
