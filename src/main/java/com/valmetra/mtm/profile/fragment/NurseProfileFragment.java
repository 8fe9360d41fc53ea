/*
 * Shows the nurse's profile screen with a logout action in its toolbar and runs the logout flow.
 * Tapping the menu icon opens a confirmation dialog; confirming while online posts the stored user
 * ID, client ID and device token through the injected Service. A response whose status matches the
 * success string clears the login preferences and opens LoginActivity. The request's Subscription
 * goes into a CompositeSubscription that onStart creates and onDestroy unsubscribes, so injection
 * in onCreateView and then onStart must both run before a logout request is made.
 */
package com.valmetra.mtm.profile.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedFragment;
import com.valmetra.mtm.NurseMTMMobileActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.login.activity.LoginActivity;
import com.valmetra.mtm.more.model.LogoutModel;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class NurseProfileFragment extends ExtendedFragment implements View.OnClickListener {
    private final String TAG = NurseProfileFragment.class.getSimpleName();
    private LogoutModel logOutModel;
    /**
     * Public so the injector can assign it directly; it stays null until initView runs the inject
     * call.
     */
    @Inject
    public Service service;
    /**
     * Created lazily in onStart; getLogOut adds to it without a null check, so it relies on
     * onStart having run first.
     */
    private CompositeSubscription subscriptions;


    //toolbar
    private ImageView img_toolbar_home;
    private ImageView img_menu_icon;
    private TextView txt_toolbar_title;

    //Dialog
    private Dialog dialogLogout;

    public NurseProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nurse_fr_profile, container, false);
        initView(rootView);
        rootView.invalidate();
        return rootView;
    }

    private void initView(View rootView) {
        // Injection comes first so service is set before any click can lead to getLogOut.
        Infrastructure.getExtendedActivity().getDeps().inject(this);

        img_toolbar_home = (ImageView) rootView.findViewById(R.id.img_toolbar_home);
        txt_toolbar_title = (TextView) rootView.findViewById(R.id.txt_toolbar_title);
        img_menu_icon = (ImageView) rootView.findViewById(R.id.img_menu_icon);

        // set click listeners
        img_menu_icon.setImageResource(R.drawable.ic_logout);
        img_menu_icon.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // These are set in onStart rather than onCreateView, so the title, icon and checked tab
        // are reapplied each time the fragment starts again.
        txt_toolbar_title.setText(getString(R.string.my_profile));
        img_toolbar_home.setImageResource(R.drawable.ic_my_profile);
        NurseMTMMobileActivity.bottomNavigationView.getMenu().findItem(R.id.navigation_profile).setChecked(true);
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (subscriptions != null) {
            // Releases the logout Subscription added in getLogOut along with any other held here.
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_menu_icon:
                showLogoutDialog();
                break;
        }
    }

    private void showLogoutDialog() {
        try {
            // A new Dialog is built on every call and replaces the previous one in dialogLogout,
            // which both button listeners read when clicked.
            dialogLogout = new Dialog(Infrastructure.getExtendedActivity());
            dialogLogout.setContentView(R.layout.nurse_dialog_logout);
            dialogLogout.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
            TextView txtMsg = (TextView) dialogLogout.findViewById(R.id.txt_msg);
            TextView txtYes = (TextView) dialogLogout.findViewById(R.id.txt_yes);
            TextView txtNo = (TextView) dialogLogout.findViewById(R.id.txt_no);
            txtMsg.setText(getString(R.string.Are_you_sure_you_want_to_exit));

            txtYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (dialogLogout != null) {
                            // The dialog closes before the connectivity check, so with no network
                            // the user sees only the toast and must reopen the dialog to retry.
                            dialogLogout.cancel();
                        }
                        if (Infrastructure.isInternetPresent()) {
                            getLogOut();
                        } else {
                            Infrastructure.showToastMessage(getString(R.string.no_network_connection));
                        }
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception in Dialog Cancel", e);
                    }
                }
            });

            txtNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogLogout != null && dialogLogout.isShowing()) {
                        dialogLogout.dismiss();
                    }
                }
            });

            dialogLogout.show();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showLogoutDialog", e);
        }
    }

    private void getLogOut() {
        // The body has three properties read from preferences under the keys exactly as spelled
        // here, including "cliet_id_key" and "fcmtaken"; renaming a key breaks the match with
        // wherever the value is stored.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userID", SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"));
        jsonObject.addProperty("clientID", SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"));
        jsonObject.addProperty("deviceToken", SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "fcmtaken"));
        ELog.e(TAG, "getLogout jObject:" + jsonObject.toString());
        Subscription mSubscription = service.getLogOut(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object T) {
                try {
                    // The cast expects getLogOut to deliver a LogoutModel; a different type or a
                    // null status throws, is caught below, and leaves the user logged in.
                    logOutModel = (LogoutModel) T;
                    String response = new Gson().toJson(T);

                    // The status is trimmed and compared ignoring case, so a status of " Success "
                    // matches a success string of "success"; any other status only logs the
                    // response JSON.
                    if (logOutModel.getStatus().trim().equalsIgnoreCase(getString(R.string.success))) {
                        userLogout();
                    } else {
                        ELog.e(TAG, response);
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getLogOut - onSuccess", e);
                }
            }

            // On a network error the session is left untouched, the error is logged and a message is shown.
            @Override
            public void onError(NetworkError mNetworkError) {
                ELog.e(TAG, "getLogOut - onError");
                Infrastructure.showToastMessage("Logout failed. Please try again.");
            }
        }, jsonObject);
        // Adding the request here lets onDestroy release it.
        subscriptions.add(mSubscription);
    }

    /**
     * The user ID and user details are cleared and isLogin is reset. The client ID and device
     * token stay stored. finish() removes the host activity so Back cannot return to it.
     */
    private void userLogout() {
        SharedPrefsUtils.setStringPreference(getActivity(), "user_id_key", "");
        SharedPrefsUtils.setStringPreference(getActivity(), "userdetails", "");
        SharedPrefsUtils.setBooleanPreference(getActivity(), "isLogin", false);
        Intent i = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(i);
        getActivity().finish();
    }


}
