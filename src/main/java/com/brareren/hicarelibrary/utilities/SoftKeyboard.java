/*
 * Hides the soft keyboard for the window that holds the given view, using the application context
 * from BaseActivity; a null view does nothing.
 */
package com.brareren.hicarelibrary.utilities;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brareren.hicarelibrary.common.BaseActivity;

public class SoftKeyboard {
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) BaseActivity.getAppContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
