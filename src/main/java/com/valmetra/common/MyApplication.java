/*
 * An Application subclass that, at process start, sets the loader GIF resource and the login
 * activity class on the hicarelibrary Infrastructure, before any activity runs.
 * configureCrashReporting is called first and has an empty body.
 */
package com.valmetra.common;

import android.app.Application;

import com.valmetra.mtm.R;
import com.valmetra.mtm.login.activity.LoginActivity;

public class MyApplication extends Application {

    /**
     * Configures the hicarelibrary Infrastructure, not com.valmetra.common.Infrastructure, whose
     * LOGIN_ACTIVITY stays null here.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        configureCrashReporting();
        com.brareren.hicarelibrary.common.Infrastructure.LOADER_GIF_RAW_RES_ID = R.drawable.loader_gif;
        com.brareren.hicarelibrary.common.Infrastructure.LOGIN_ACTIVITY = LoginActivity.class;

    }

    private void configureCrashReporting() {

    }
}
