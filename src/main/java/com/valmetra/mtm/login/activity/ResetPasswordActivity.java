/*
 * Lets a user request a password reset for an email address. onCreate inflates the layout, and
 * initView injects the Service and wires the back and submit buttons. A submit goes through
 * clickSubmit, which checks the field and connectivity before resetPassword sends the request. The
 * request's Subscription joins the CompositeSubscription made in onStart, which onDestroy
 * unsubscribes. A success status opens a non-cancelable dialog whose OK button leaves the screen;
 * any other outcome shows a toast.
 */
package com.valmetra.mtm.login.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.common.UserEmailPassword;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.login.model.PasswordResponseModel;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ResetPasswordActivity extends ExtendedActivity implements View.OnClickListener {

    private final String TAG = ResetPasswordActivity.class.getSimpleName();
    /**
     * Set by getDeps().inject in initView. resetPassword calls it, so no request can be sent
     * before onCreate has run.
     */
    @Inject
    public Service service;
    private CompositeSubscription subscriptions;
    private ImageView imgToolbarHome;
    private EditText etEmail;
    private TextView txtSubmit;
    /**
     * Progress overlay shown while a reset request is pending. Either callback dismisses it, and
     * so do onStop and onDestroy.
     */
    private TransparentProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        Infrastructure.setExtendedActivity(this);
        initView();
    }

    private void initView() {
        // Injection runs before the click listeners are attached, so service is set before any
        // click can reach resetPassword.
        getDeps().inject(this);

        imgToolbarHome = findViewById(R.id.img_toolbar_home);
        etEmail = findViewById(R.id.et_email);
        txtSubmit = findViewById(R.id.txt_submit);
        pd = new TransparentProgressDialog(this, R.drawable.loader);

        txtSubmit.setOnClickListener(this);
        imgToolbarHome.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created on the first start and kept until destroy. resetPassword adds to it, so a submit
        // click must come after onStart.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the overlay while the screen is not visible; a callback that arrives later
        // dismisses it again.
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every request subscription added by resetPassword. An unsubscribed set cannot
        // take new entries, which is why onStart replaces one.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_home:
                Infrastructure.hideSoftKeyboard(this);
                finish();
                break;
            case R.id.txt_submit:
                clickSubmit();
                break;
        }
    }

    private void clickSubmit() {
        // Trimmed so that input of only spaces counts as empty and shows the field error instead
        // of sending a request. No check of the email's format happens here.
        String email = etEmail.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            etEmail.setError(getString(R.string.please_enter_email_id));
        } else {
            etEmail.setError(null);

            // When offline, no request is attempted and only a toast is shown; the field error has
            // already been cleared above.
            if (Infrastructure.isInternetPresent()) {
                UserEmailPassword userEmailPassword = new UserEmailPassword();
                userEmailPassword.setEmail(email);
                resetPassword(userEmailPassword);
            } else {
                Infrastructure.showToastMessage(getString(R.string.no_network_connection));
            }

        }
    }

    /**
     * Builds a themed alert with a fixed title and one OK button. The button's listener does
     * nothing itself, because the AlertDialog closes on any button press.
     */
    public void showMessage(String message) {

        ContextThemeWrapper ctw = new ContextThemeWrapper(
                this, R.style.Theme_AlertDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

        builder.setTitle("Alert");

        builder.setMessage(message);

        builder.setNeutralButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }

    private void showResetDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Non-cancelable, so back presses and outside taps don't close it; the OK button is
            // the only way out.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_password_reset);

            TextView txtOk = (TextView) dialog.findViewById(R.id.txt_yes);

            txtOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (dialog != null) {
                            // Closes the dialog first, then calls onBackPressed, so a successful
                            // reset returns the user from this screen.
                            dialog.cancel();
                            onBackPressed();
                        }
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception in Dialog Cancel", e);
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showSelectTimeDialog", e);
        }
    }

    private void resetPassword(UserEmailPassword userEmailPassword) {

        // Shown before the call; both callbacks below dismiss it.
        if (pd != null) {
            pd.show();
        }

        Subscription subscription = service.resetPassword(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object object) {

                if (pd != null) {
                    pd.dismiss();
                }

                // The cast relies on Service handing a PasswordResponseModel to onSuccess for this
                // call. The whole response is then logged as JSON.
                PasswordResponseModel passwordResponseModel = (PasswordResponseModel) object;
                Log.e(TAG, "resetPassword: " + new GsonBuilder().create().toJson(passwordResponseModel));

                // The status is matched case-insensitively against the success string resource.
                // Any other status shows the response's exception message as a toast.
                if (passwordResponseModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                    showResetDialog();
                } else {
                    Infrastructure.showToastMessage(passwordResponseModel.getException().getMessage());
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // The user sees only a generic server-down toast; the error details go to the
                    // log.
                    Log.e(TAG, "Exception ==> " + networkError.getStackTrace().toString());
                    networkError.printStackTrace();
                    Infrastructure.showToastMessage(getString(R.string.error_server_down));
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in resetPassword - onError", e);
                }
            }
        }, userEmailPassword);
        // Tracked so the request's subscription is released when the activity is destroyed.
        subscriptions.add(subscription);
    }
}
