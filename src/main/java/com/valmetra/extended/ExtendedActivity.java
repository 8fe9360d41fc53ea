/*
 * Serves as a base screen that hides the soft keyboard when a touch lands outside the focused text
 * field, builds the dependency graph that injects the network Service, and reports app and device
 * details to the server when the app comes back from the background. onStart and onStop keep a
 * count of started screens on the application and set the static AdherenceApplication.wasPaused
 * flag, which onResume reads and clears before calling trackUserActivity. Each tracking call's
 * Subscription goes into a CompositeSubscription that onStop cancels and onStart replaces.
 */
package com.valmetra.extended;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.common.BaseResponse;
import com.valmetra.common.Infrastructure;
import com.valmetra.common.UserProfile;
import com.valmetra.extended.model.TrackActivityRequest;
import com.valmetra.mtm.R;
import com.valmetra.mtm.app.AdherenceApplication;
import com.valmetra.mtm.networking.DaggerDeps;
import com.valmetra.mtm.networking.Deps;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.NetworkModule;
import com.valmetra.mtm.networking.Service;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ExtendedActivity extends AppCompatActivity {
    private final String TAG = ExtendedActivity.class.getSimpleName();

    /**
     * Built in onCreate; stays null if building the graph throws, and getDeps then returns null.
     */
    Deps deps;
    /**
     * Holds pending network calls. onStop unsubscribes and nulls it and onStart makes a new one,
     * so calls added between onStart and onStop are cancelled on the next stop.
     */
    private CompositeSubscription subscriptions;

    // Hide Keyboard
    public static void hideKeyboard(Activity activity) {
        // Uses the decor view's window token, so the keyboard closes whichever view holds focus; a
        // null activity, window or decor view makes this a no-op.
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = activity.getWindow().getDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        View view = getCurrentFocus();

        // Hide the keyboard when a touch lands outside the focused text field
        if (view != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Turns the raw screen position into the view's parent coordinates so it can be
            // compared with getLeft and getRight. Example: a field with left 40 drawn at screen x
            // 100, touched at raw x 90, gives 90 + 40 - 100 = 30, which is below 40, so the touch
            // is outside and the keyboard closes.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom())
                hideKeyboard(this);
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the try so Infrastructure sees this screen even if building
        // dependencies fails.
        Infrastructure.setExtendedActivity(this);

        try {
            File cacheFile = new File(getCacheDir(), "responses");

            // The network module is given a file named "responses" under the app's cache
            // directory.
            deps = DaggerDeps
                    .builder()
                    .networkModule(new NetworkModule(cacheFile))
                    .build();
            // Fills the @Inject service field that trackUserActivity uses.
            deps.inject(this);

            subscriptions = new CompositeSubscription();

        } catch (Exception e) {
            // Failures are only logged; the activity keeps running, and onStart builds
            // subscriptions if it is still null.
            ELog.e(TAG, "Exception in onCreate", e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // Exceptions from saving state are logged instead of crashing the screen.
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onSaveInstanceState", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set again here and in onResume so Infrastructure points at the screen that is now
        // visible when the user navigates back to it.
        Infrastructure.setExtendedActivity(this);
        ((AdherenceApplication) getApplication()).startedScreens++;

        ELog.i(TAG, "in onStart.................!!!!!!!!!");
        // Needed because onStop unsubscribes and drops the old set; an unsubscribed
        // CompositeSubscription would cancel anything added to it at once.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ELog.i(TAG, "in onStop.................!!!!!!!!!");
        // The last started screen stopping (not for a rotation) means another app came in front.
        if (--((AdherenceApplication) getApplication()).startedScreens == 0 && !isChangingConfigurations()) {
            AdherenceApplication.wasPaused = true;
        }
        // Cancels in-flight tracking calls so their callbacks don't run while the screen is
        // stopped.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Infrastructure.setExtendedActivity(this);
        try {
            // wasPaused is static and shared by every screen. It is set when the app's last
            // started screen stops, so tracking runs on a return from another app, not on moves
            // between screens.
            if (AdherenceApplication.wasPaused) {
                trackUserActivity();
            }
            // Cleared whether or not tracking ran, so a later resume only tracks after another
            // stop or background move.
            AdherenceApplication.wasPaused = false;
        } catch (Exception e) {
            // Any failure, including one thrown by trackUserActivity, is printed and the resume
            // goes on.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // A second way to set wasPaused, besides the started-screen count in onStop.
            if (isApplicationBroughtToBackground()) {
                Log.e(TAG, "Jordan onPause: Background");
                AdherenceApplication.wasPaused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any open keyboard before the screen goes away.
        Infrastructure.hideSoftKeyboard(ExtendedActivity.this);
        super.onDestroy();
        ELog.e(TAG, "Application Destroyed");
    }

    /**
     * Ends only this activity, not the whole task.
     */
    public void Close_app() {
        finish();
    }

    public Deps getDeps() {
        return deps;
    }

    /**
     * Public so injectors for subclasses in other packages, such as the one for MTMMobileActivity,
     * can assign it directly.
     */
    @Inject
    public Service service;


    /**
     * Looks only at the top running task. An empty list counts as still in the foreground. Since
     * Android 5.0 the list holds only this app's own tasks; onStop catches the move instead.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Asks for a single task, the one at the top.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // Another package's activity on top means this app has left the foreground.
            if (!topActivity.getPackageName().equals(getPackageName())) {
                return true;
            }
        }
        return false;
    }


    private void trackUserActivity() {
        // The profile is stored as JSON text under "userdetails" and read back into a UserProfile
        // with Gson.
        String userDetails = SharedPrefsUtils.getStringPreference(this, "userdetails");
        Gson gson = new Gson();
        UserProfile userProfile = gson.fromJson(userDetails, UserProfile.class);
        TrackActivityRequest model = getTrackActivityDetails(userProfile);
        // Client and user ids come from preferences read through the activity registered in
        // Infrastructure, which onResume has just set to this screen.
        Subscription subscription = service.trackUserActivity(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object o) {
                try {
                    BaseResponse response = (BaseResponse) o;
                    if (response != null && response.getStatus() != null) {
                        response.getStatus().equalsIgnoreCase(getResources().getString(R.string.success));
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getClientDetails - onSuccess", e);
                }
            }

            @Override
            public void onError(NetworkError error) {

            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"),
                SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"), model);
        // Added so onStop can cancel the call if the screen stops before it finishes.
        subscriptions.add(subscription);
    }


    private TrackActivityRequest getTrackActivityDetails(UserProfile userProfile) {
        // Stays empty if the package lookup fails, and is then sent as the version.
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TrackActivityRequest model = new TrackActivityRequest();
        // A fixed OS name and an app name from resources, then device values from Build, the
        // system time zone and the user name from the stored profile.
        model.setAppOS("Android");
        model.setAppName(getString(R.string.tracking_app_name));
        model.setAppVersion(version);
        model.setDeviceOSVersion(Build.VERSION.RELEASE);
        model.setDeviceManufacturer(Build.MANUFACTURER);
        model.setDeviceModel(Build.MODEL);
        model.setUserTimeZone(DateUtils.getSystemTimeZone());
        model.setUserName(userProfile.getUserName());
        return model;
    }

}
