/*
 * A sign-in screen checks the typed user ID and password and calls Service.loginBrareRen. On a
 * success status it stores the profile in shared preferences and replaces itself with the role's
 * shell. The service is injected in initView, so it exists before any click can reach login. The
 * subscription set is rebuilt in onStart and torn down in onStop, which also cancels a login still
 * in flight and hides the progress dialog.
 */
package com.valmetra.mtm.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.common.UserProfile;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.MTMMobileActivity;
import com.valmetra.mtm.NurseMTMMobileActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.entities.UserType;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;

import java.util.Locale;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The sign-in screen, which starts the app. On success it stores the signed-in user for the rest
 * of the app ("userdetails", "user_id_key", "cliet_id_key", "isLogin") and opens the shell of the
 * user's role.
 */
public class LoginActivity extends ExtendedActivity implements View.OnClickListener {

    private final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Public and non-final because Dagger field injection cannot reach private fields; it stays
     * null until getDeps().inject(this) runs in initView.
     */
    @Inject
    public Service service;
    /**
     * Replaced in every onStart because an unsubscribed CompositeSubscription unsubscribes
     * anything added to it afterwards.
     */
    private CompositeSubscription subscriptions;
    private EditText etUserId;
    private EditText etPassword;
    private TextView txtLogin;
    private TextView txtForgotPassword;
    private TransparentProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Infrastructure.setExtendedActivity(this);
        initView();
    }

    private void initView() {
        // Injection comes first so that service is set before the listeners below can trigger a
        // login.
        getDeps().inject(this);

        etUserId = findViewById(R.id.et_user_id);
        etPassword = findViewById(R.id.et_password);
        txtLogin = findViewById(R.id.txt_login);
        txtForgotPassword = findViewById(R.id.txt_forgot_password);
        pd = new TransparentProgressDialog(this, R.drawable.loader);

        txtLogin.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        subscriptions = new CompositeSubscription();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending login so its callbacks do not run on a stopped screen; the dialog is
        // dismissed here because onSuccess and onError will then never dismiss it.
        subscriptions.unsubscribe();
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_login:
                clickLogin();
                break;
            case R.id.txt_forgot_password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
        }
    }

    private void clickLogin() {
        // Only the user ID is trimmed; spaces in the password are kept as typed.
        String userId = etUserId.getText().toString().trim();
        String password = etPassword.getText().toString();

        // Checks run in order and stop at the first failure, so with both fields empty only the
        // user ID shows an error.
        if (TextUtils.isEmpty(userId)) {
            etUserId.setError(getString(R.string.please_enter_user_id));
        } else if (TextUtils.isEmpty(password)) {
            etPassword.setError(getString(R.string.please_enter_password));
        } else if (Infrastructure.isInternetPresent()) {
            login(userId, password);
        } else {
            Infrastructure.showToastMessage(getString(R.string.no_network_connection));
        }
    }

    private void login(String userId, String password) {
        if (pd != null) {
            pd.show();
        }

        String installationId = SharedPrefsUtils.getStringPreference(this, "fcmtaken");
        // Besides the credentials, the call sends the stored token (an empty string when none is
        // stored), the fixed platform name "Android", the second element of
        // Infrastructure.getAppVersion, the OS release, the default locale's language code and the
        // device time zone.
        Subscription subscription = service.loginBrareRen(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object object) {
                if (pd != null) {
                    pd.dismiss();
                }
                UserProfile userProfile = (UserProfile) object;
                // Status is null-checked first and then compared with the success string ignoring
                // case, so a reply that differs only in letter case still counts as success.
                if (userProfile.getStatus() != null && userProfile.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                    // Saving comes before openShell so the stored user is in place when the shell
                    // starts.
                    saveUser(userProfile);
                    openShell(userProfile);
                } else {
                    Infrastructure.showToastMessage(userProfile.getException().getMessage());
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                if (pd != null) {
                    pd.dismiss();
                }
                ELog.e(TAG, "Exception in login - onError", networkError);
                // Every network failure shows the same server-down message; the cause is written
                // only to the log.
                Infrastructure.showToastMessage(getString(R.string.error_server_down));
            }
        }, userId, password, installationId == null ? "" : installationId, "Android",
                Infrastructure.getAppVersion(this)[1], Build.VERSION.RELEASE,
                Locale.getDefault().getLanguage(), DateUtils.getSystemTimeZone());
        subscriptions.add(subscription);
    }

    private void saveUser(UserProfile userProfile) {
        SharedPrefsUtils.setStringPreference(this, "userdetails", new Gson().toJson(userProfile));
        SharedPrefsUtils.setStringPreference(this, "user_id_key", String.valueOf(userProfile.getUserID()));
        SharedPrefsUtils.setStringPreference(this, "cliet_id_key", String.valueOf(userProfile.getClientID()));
        SharedPrefsUtils.setBooleanPreference(this, "isLogin", true);
    }

    /**
     * A patient gets the patient shell; every other role the nurse shell.
     */
    private void openShell(UserProfile userProfile) {
        Intent i = new Intent(this, userProfile.getRoleID() == UserType.ROLE_PATIENT
                ? MTMMobileActivity.class : NurseMTMMobileActivity.class);
        startActivity(i);
        // finish removes the sign-in screen from the back stack, so pressing Back in the shell
        // does not return here.
        finish();
    }
}
