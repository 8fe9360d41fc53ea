package com.brareren.hicarelibrary.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Wrappers over the default SharedPreferences file for ctx. Every setter uses commit(), which
 * writes before returning and reports whether the write succeeded.
 */
public class SharedPrefsUtils {
    private SharedPrefsUtils() {
    }

    /**
     * This method will return the string preference value of
     * provided key.
     */
    public static String getStringPreference(Context ctx, String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (pref != null) {
            // A missing key yields "" rather than null.
            return pref.getString(key, "");
        } else {
            return "";
        }
    }

    /**
     * This method will save the value
     * in SharedPreferences with provided key
     */
    public static boolean setStringPreference(Context ctx, String key,
                                              String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);

        // Only this setter rejects a null or empty key; the other setters pass the key through.
        if (pref != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, value);
            return editor.commit();
        } else {
            return false;
        }
    }

    /**
     * This method will return the float preference value of
     * provided key.
     */
    public static float getFloatPreference(Context ctx, String key,
                                           float defValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (pref != null) {
            // As with SharedPreferences itself, a key stored under a different type throws
            // ClassCastException instead of returning defValue.
            return pref.getFloat(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * This method will save the value
     * in SharedPreferences with provided key
     */
    public static boolean setFloatPreference(Context ctx, String key,
                                             float value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putFloat(key, value);
            return editor.commit();
        } else {
            return false;
        }
    }

    /**
     * This method will return the long preference value of
     * provided key.
     */
    public static long getLongPreference(Context ctx, String key, long defValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (pref != null) {
            return pref.getLong(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * This method will save the value
     * in SharedPreferences with provided key
     */
    public static boolean setLongPreference(Context ctx, String key, long value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(key, value);
            return editor.commit();
        } else {
            return false;
        }
    }

    /**
     * This method will return the Integer preference value of
     * provided key.
     */
    public static int getIntegerPreference(Context ctx, String key, int defValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (pref != null) {
            return pref.getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * This method will save the value
     * in SharedPreferences with provided key
     */
    public static boolean setIntegerPreference(Context ctx, String key, int value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(key, value);
            return editor.commit();
        } else {
            return false;
        }
    }

    /**
     * This method will return the boolean preference value of
     * provided key.
     */
    public static boolean getBooleanPreference(Context ctx, String key, boolean defValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (pref != null) {
            return pref.getBoolean(key, defValue);
        }
        return defValue;
    }

    /**
     * This method will save the value
     * in SharedPreferences with provided key
     */
    public static boolean setBooleanPreference(Context ctx, String key, boolean value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(key, value);
            return editor.commit();
        } else {
            return false;
        }
    }

    /**
     * Removes all values from the default SharedPreferences.
     */
    public static boolean clearSharedPreference(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            // Removes every key in the default file, including the stored "userdetails".
            editor.clear();
            return editor.commit();
        } else {
            return false;
        }
    }
}
