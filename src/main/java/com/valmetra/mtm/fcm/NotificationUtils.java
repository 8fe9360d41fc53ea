/*
 * Gives the push service one static check of whether the app is out of view. It asks
 * ActivityManager for the running processes and looks for this package in any foreground process.
 */
package com.valmetra.mtm.fcm;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Helpers for the push service.
 */
public class NotificationUtils {

    /**
     * True unless one of this app's processes is in the foreground (a visible activity or a
     * foreground service).
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Either a missing ActivityManager or a null process list counts as background.
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am != null ? am.getRunningAppProcesses() : null;
        if (runningProcesses == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if ((processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE)
                    && processInfo.pkgList != null) {
                // A process can host several packages, so each name in pkgList is compared with
                // this app's package name.
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        // The loop does not stop at the first match, and nothing later can set the
                        // flag back to true.
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }
}
