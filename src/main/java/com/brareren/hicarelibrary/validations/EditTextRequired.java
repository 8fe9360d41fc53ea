/*
 * Validates one EditText on demand. invoke picks a check from the integer mode given at
 * construction. On failure it shows a long Toast, moves focus to the failing field and asks the
 * window to keep the soft keyboard open. The Activity passed in is used both as the Toast context
 * and for its window, so an instance belongs to that Activity's lifetime.
 */
package com.brareren.hicarelibrary.validations;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.brareren.hicarelibrary.R;

public class EditTextRequired implements IValidation {
    EditText text;
    String ErrorMessage;
    Activity context;
    Toast snackbar;
    int validatetype;

    public EditTextRequired(Activity context, EditText text, String ErrorMessage, int validatetype) {
        this.context = context;
        this.text = text;
        this.ErrorMessage = ErrorMessage;
        this.validatetype = validatetype;
    }

    @Override
    public Boolean invoke() {
        // Mode 0 rejects empty text, mode 1 checks the email pattern, and any other value rejects
        // text that is only whitespace.
        switch (validatetype) {
            case 0:
                if (TextUtils.isEmpty(text.getText())) {
                    return emptValidation();
                }
                break;
            case 1:
                // Whitespace-only text such as "  " gets the configured message; empty text skips
                // this test and then fails the email match below, which shows the email message.
                if (!TextUtils.isEmpty(text.getText()) && text.getText().toString().trim().length() < 1) {
                    return emptValidation();
                } else {
                    if (!Patterns.EMAIL_ADDRESS.matcher(text.getText()).matches()) {
                        snackbar = Toast.makeText(context, R.string.v_email, Toast.LENGTH_LONG);
                        snackbar.show();
                        requestFocus(text);
                        return false;
                    }
                }
            // In mode 1, text that matched the email pattern continues into this branch and
            // passes, because a matched address is not blank.
            default:
                if (!TextUtils.isEmpty(text.getText()) && text.getText().toString().trim().length() < 1) {
                    return emptValidation();
                }
                break;
        }
        return true;
    }

    @Override
    public boolean validatePassConfPassword(EditText mobile, EditText conf) {
        // Compares the exact strings, so letter case and surrounding spaces count.
        if (!mobile.getText().toString().equals(conf.getText().toString())) {
            snackbar = Toast.makeText(context, R.string.v_email, Toast.LENGTH_LONG);
            snackbar.show();
            requestFocus(conf);
            return false;
        }
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard mode is changed only when the view actually took focus.
        if (view.requestFocus()) {
            context.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private boolean emptValidation() {
        Toast.makeText(context, ErrorMessage, Toast.LENGTH_LONG).show();
        requestFocus(text);
        return false;
    }
}
