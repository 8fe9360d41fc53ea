package com.valmetra.commanlibrary.utilities;

import android.util.Log;

/**
 * App-wide log calls, written through android.util.Log. A null message is logged as "null"
 * rather than failing, since callers often pass Throwable.getMessage().
 */
public class ELog {

    private ELog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
