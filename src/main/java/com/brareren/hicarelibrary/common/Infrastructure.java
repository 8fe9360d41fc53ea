package com.brareren.hicarelibrary.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.brareren.hicarelibrary.R;

/**
 * Process-wide UI state that the host app sets up. The fields below keep their defaults (0, "" or
 * null) until assigned.
 */
public class Infrastructure {


	private final static String TAG = Infrastructure.class.getSimpleName();
	/**
	 * setFragmentManager must be called before either getFragmentTransaction overload, which
	 * dereferences this field.
	 */
	private static FragmentManager mFragmentManager;
	public static int LOADER_GIF_RAW_RES_ID = 0;
	public static String APP_STORAGE_DIR = "";
	public static BottomNavigationView bottomNavigationView=null;
	public static int MENU_ID_COMMUNICATION = 0;
	public static int MENU_ID_SCHEDULE = 0;
	public static int MENU_ID_PROFILE = 0;
	public static Class LOGIN_ACTIVITY = null;


	public static FragmentManager getFragmentManager() {
		return mFragmentManager;
	}

	public static void setFragmentManager(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}

	public static FragmentTransaction getFragmentTransaction() {
		return getFragmentTransaction(true);
	}

	public static FragmentTransaction getFragmentTransaction(boolean animation) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();

		if (animation) {
			// The argument order is enter, exit, popEnter, popExit. The last two play when the
			// transaction is popped from the back stack.
			transaction.setCustomAnimations(R.anim.right_enter, R.anim.left_out, R.anim.left_enter, R.anim.right_out);
		}

		return transaction;
	}

	/**
	 * This method shows the soft keyboard.
	 *
	 * @param mContext Context
	 */
	public static void showSoftKeyboard(Activity mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mContext.getCurrentFocus(), 0);
	}

	/**
	 * This method hides the soft keyboard.
	 *
	 * @param mContext Context
	 */
	public static void hideSoftKeyboard(Activity mContext) {
		try {
			View currentFocus = mContext.getCurrentFocus();
			// Check whether the current focus is not null
			if (currentFocus != null) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hide the soft keyboard
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, so the caller never sees an exception.
			Log.e(TAG, "Exception in hideSoftKeyboard", e);
		}
	}


	/**
	 * This method returns the version code and version name of the app.
	 *
	 * @param mContext Context
	 * @return String[] version[0] = version code String version[1] = version name String
	 */
	public static String[] getAppVersion(Context mContext) {

		// If the lookup fails, both entries stay null.
		String[] version = new String[2];

		try {

			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);

			// The int version code is turned into its decimal text, for example 12 becomes "12".
			version[0] = packageInfo.versionCode + "";
			version[1] = packageInfo.versionName;

		} catch (Exception e) {
			Log.e(TAG, "Exception in getAppVersion()", e);
		}
		return version;
	}


	/**
	 * This method checks if the given application is installed or not
	 *
	 * @param mContext     Context
	 * @param packageName  String
	 * @return boolean
	 */
	public static boolean isAppInstalled(Context mContext, String packageName) {
		try {
			PackageManager pm = mContext.getPackageManager();
			// Throws NameNotFoundException when the package is not visible to this app. On Android
			// 11 and later, that includes installed apps hidden by package-visibility rules.
			pm.getApplicationInfo(packageName, 0);
			// App is installed
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
