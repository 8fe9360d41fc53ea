/*
 * Static helpers that read and write single typed values in the default SharedPreferences of the
 * given Context. Each call looks up the default preferences again, so no state is kept here apart
 * from the preference store itself. A setter opens an editor, puts one value and commits it at
 * once, returning whether the write reached disk. A getter returns the stored value, or the
 * caller's default when the key is absent. Reading a key with a getter of a different type than it
 * was written with throws ClassCastException.
 */
package com.valmetra.commanlibrary.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class SharedPrefsUtils {

    private SharedPrefsUtils() {
        //The class is having a private constructor because this class cant be instantiating.
    }

    /*
    ------------------------------------------------------------------------------------------
                                           String Preference
   ------------------------------------------------------------------------------------------
    */

    public static String getStringPreference(Context context,
                                             String key) {
        // A missing key gives the empty string, not null, so callers cannot tell an unset key from
        // a stored "". Null comes back only when the lookup itself yields null.
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mSharedPrefs != null) {
            return mSharedPrefs.getString(key, "");
        }
        return null;
    }

    public static boolean setStringPreference(Context context,
                                              String key, String value) {
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // TextUtils.isEmpty is true for both null and "", so either key is rejected with false and
        // nothing is written. The other setters have no such check.
        if (mSharedPrefs != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            // For SharedPreferences.Editor, putting a null string removes the key, so a later read
            // returns "".
            editor.putString(key, value);
            // commit() writes synchronously on the calling thread and returns true only if the
            // write succeeded. Switching to apply() would make it asynchronous and lose this
            // boolean result.
            return editor.commit();
        }
        return false;
    }
    /*
      ------------------------------------------------------------------------------------------
                                             Float Preference
     ------------------------------------------------------------------------------------------
      */

    public static float getFloatPreference(Context context, String key,
                                           float defaultValue) {
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mSharedPrefs != null) {
            // The caller's default comes back both when the key is absent and when the lookup
            // yields null, so the two cases look the same.
            return mSharedPrefs.getFloat(key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean setFloatPreference(Context context, String key,
                                             float value) {
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mSharedPrefs != null) {
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putFloat(key, value);
            // As with the other non-string setters, the key is not checked for null or empty
            // before the write.
            return editor.commit();
        }
        return false;
    }

    /*
   ------------------------------------------------------------------------------------------
                                          Long Preference
  ------------------------------------------------------------------------------------------
   */

    public static long getLongPreference(Context context, String key,
                                         long defaultValue) {
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mSharedPrefs != null) {
            // The default is returned only for an absent key. A key stored as an int is not
            // widened to long; reading it here throws ClassCastException.
            return mSharedPrefs.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean setLongPreference(Context context, String key,
                                            long value) {
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mSharedPrefs != null) {
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putLong(key, value);
            return editor.commit();
        }
        return false;
    }

    /*
   ------------------------------------------------------------------------------------------
                                          Int Preference
  ------------------------------------------------------------------------------------------
   */

    public static int getIntegerPreference(Context context, String key,
                                           int defaultValue) {
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mSharedPrefs != null) {
            // Returns the stored int, for example 5 if setIntegerPreference(ctx, k, 5) committed,
            // otherwise defaultValue.
            return mSharedPrefs.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean setIntegerPreference(Context context, String key,
                                               int value) {
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mSharedPrefs != null) {
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putInt(key, value);
            return editor.commit();
        }
        return false;
    }

    /*
  ------------------------------------------------------------------------------------------
                                         Boolean Preference
 ------------------------------------------------------------------------------------------
  */

    public static boolean getBooleanPreference(Context context, String key,
                                               boolean defaultValue) {
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mSharedPrefs != null) {
            // A key stored as the string "true" is not converted to a boolean; reading it here
            // throws ClassCastException.
            return mSharedPrefs.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean setBooleanPreference(Context context, String key,
                                               boolean value) {
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mSharedPrefs != null) {
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putBoolean(key, value);
            // The returned boolean is commit()'s result, so false can mean a failed disk write as
            // well as a null preference lookup.
            return editor.commit();
        }
        return false;
    }
}
