/*
 * Holds the running application object and its context in static fields set during onCreate. It
 * also sets the shared Infrastructure loader image and login screen class, so both hold values
 * before any activity is created.
 */
package com.valmetra.mtm.app;

import android.app.Application;
import android.content.Context;

import com.brareren.hicarelibrary.common.Infrastructure;
import com.valmetra.mtm.R;
import com.valmetra.mtm.login.activity.LoginActivity;

public class AdherenceApplication extends Application {


    private static final String TAG = AdherenceApplication.class.getSimpleName();

    private static AdherenceApplication mInstance;
    public static boolean wasPaused = true;
    /** Screens of the app between onStart and onStop (ExtendedActivity counts them). */
    public int startedScreens;

    private static Context mContext;

    /**
     * Returns null until onCreate has run, because the field is assigned only there.
     */
    public static Context getAppContext() {
        return mContext;
    }

    synchronized public static AdherenceApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        //sets the context of the application
        mContext = this;
        super.onCreate();
        AdherenceApplication.mInstance = this;

        this.configureCrashReporting();

        // Set in Application.onCreate because it runs before any activity starts, so screens that
        // use these static values see them filled in.
        Infrastructure.LOADER_GIF_RAW_RES_ID = R.drawable.loader_gif;
        Infrastructure.LOGIN_ACTIVITY = LoginActivity.class;
    }

    private void configureCrashReporting() {
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
