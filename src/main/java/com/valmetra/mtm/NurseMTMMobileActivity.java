/*
 * Runs the dashboard screen: a bottom navigation bar swaps fragments into R.id.container through
 * the manager registered with Infrastructure, and the back button pops that stack or asks before
 * closing. On creation it parses the stored "userdetails" JSON, shares the bar and its menu ids
 * with the library's Infrastructure holder, shows the home or patient-list fragment, and sends
 * users with the patient role on to MTMMobileActivity instead. Notification payloads, whether
 * intent extras or a parsed JsonObject, go through checkFromNotification to the SMS window, the
 * chat window or ConnectFragment. Badge updates leave through the "badge" local broadcast and the
 * global event bus.
 */
package com.valmetra.mtm;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.communication.activities.ChatWindowActivity;
import com.brareren.hicarelibrary.communication.activities.SmsWindowActivity;
import com.brareren.hicarelibrary.communication.fragments.ConnectFragment;
import com.brareren.hicarelibrary.communication.model.SmsContactList;
import com.brareren.hicarelibrary.schedule.fragments.ScheduleFragment;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.common.Infrastructure;
import com.valmetra.common.UserProfile;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.entities.UserType;
import com.valmetra.mtm.home.fragment.NurseHomeFragment;
import com.valmetra.mtm.patient.fragment.PatientFragment;
import com.valmetra.mtm.profile.fragment.NurseProfileFragment;

public class NurseMTMMobileActivity extends ExtendedActivity {

    /**
     * Static so code outside this instance can reach the bar; each onCreate reassigns it, so it
     * always points at the most recently created instance's view.
     */
    public static BottomNavigationView bottomNavigationView;
    private final String TAG = NurseMTMMobileActivity.class.getSimpleName();

    private Dialog dialogExit;
    /**
     * Static and set in onCreate; onBackPressed and setHomeFragment read this field, while
     * loadFragment goes through Infrastructure.getFragmentManager(), so both must hold the same
     * manager.
     */
    public static FragmentManager fragmentManager;
    private UserProfile userProfile;

    private String loginResponse;
    private Bundle bundle;
    /**
     * Holds the FROM_RELOAD extra from the launch intent; the empty default makes setHomeFragment
     * show the home fragment.
     */
    private String flag = "";

    @Override
    public void onBackPressed() {
        // setHomeFragment always adds its fragment to the back stack, so a count of 1 means only
        // the root screen remains; popping it would leave the container empty, so the exit dialog
        // is shown instead.
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            showExitDialog();
        } else {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurse_activity_dashboard);

        // Registered first because the preference read below gets its context from
        // Infrastructure.getExtendedActivity().
        Infrastructure.setExtendedActivity(this);

        bundle = getIntent().getExtras();
        // Only a non-null FROM_RELOAD value replaces the empty flag; its value is later compared
        // case-insensitively with "FROM_RELOAD" in setHomeFragment.
        if (bundle != null && bundle.getString("FROM_RELOAD") != null) {
            ELog.d(TAG, "FROM_RELOAD not null");
            flag = bundle.getString("FROM_RELOAD");
            bundle.remove("FROM_RELOAD");
        }

        // Registered with Infrastructure before setHomeFragment runs below, since both fragment
        // paths build their transactions through Infrastructure.
        fragmentManager = getSupportFragmentManager();
        Infrastructure.setFragmentManager(fragmentManager);

        bottomNavigationView = findViewById(R.id.nurse_bottom_navigation);
        // A null tint list makes the bar draw each icon in its own colours instead of a tinted
        // state colour.
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        loginResponse = SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "userdetails");
        // The whole user profile, including the role id used below and in checkFromNotification,
        // comes from this stored JSON string.
        userProfile = new Gson().fromJson(loginResponse, UserProfile.class);

        // The bar and the schedule, communication and profile menu ids are shared through the
        // library's static Infrastructure fields, so they must be set before any library fragment
        // is shown.
        com.brareren.hicarelibrary.common.Infrastructure.bottomNavigationView = bottomNavigationView;
        com.brareren.hicarelibrary.common.Infrastructure.MENU_ID_SCHEDULE = R.id.navigation_schedule;
        com.brareren.hicarelibrary.common.Infrastructure.MENU_ID_COMMUNICATION = R.id.navigation_communication;
        com.brareren.hicarelibrary.common.Infrastructure.MENU_ID_PROFILE = R.id.navigation_profile;

        // Runs before the role check, so a fragment transaction is committed even when a
        // patient-role user is about to be redirected.
        setHomeFragment(flag);

        // The receiver stays registered for this activity's whole life and is removed in
        // onDestroy.
        IntentFilter filter = new IntentFilter("badgedashboard");
        LocalBroadcastManager.getInstance(this).registerReceiver(listener, filter);

        // Patient-role users get MTMMobileActivity with name, id and role name extras; CLEAR_TOP
        // with SINGLE_TOP reuses an existing instance, and finish() removes this dashboard.
        if (userProfile.getRoleID() == UserType.ROLE_PATIENT) {
            Intent i = new Intent(this, MTMMobileActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("user_name_key", userProfile.getFirstName());
            i.putExtra("user_id_key", userProfile.getUserID());
            i.putExtra("user_type_key", userProfile.getRoleName());
            startActivity(i);
            finish();
        }else {

            // The launch intent is treated as a notification tap only for a logged-in session with
            // extras; a "data" extra is parsed to JSON and handled by the JSON branch, while a
            // missing one gives Gson null, so the intent's own extras are read instead.
            if (SharedPrefsUtils.getBooleanPreference(NurseMTMMobileActivity.this, "isLogin", false)) {
                if (getIntent().getExtras() != null) {
                    if (getIntent().getStringExtra("data") != null) {
                        checkFromNotification(getIntent(), new Gson().fromJson(getIntent().getStringExtra("data"), JsonObject.class));
                    } else {
                        checkFromNotification(getIntent(), new Gson().fromJson(getIntent().getStringExtra("data"), JsonObject.class));
                    }
                }
            }

        }




    }



    @Override
    protected void onStart() {
        super.onStart();
        // Re-registered on every start, so after another activity has run, Infrastructure again
        // points at this one.
        Infrastructure.setExtendedActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(listener);
        super.onDestroy();
    }
    /**
     * Turns the "notificationData" string of each "badgedashboard" broadcast into a JsonObject and
     * reposts it as a CommunicationBadgeCount event, bridging local broadcasts to global bus
     * subscribers.
     */
    private BroadcastReceiver listener = new BroadcastReceiver() {
        @Override

        public void onReceive(Context context, Intent intent) {

            String message=intent.getStringExtra("notificationData");
            JsonObject notificationData = new Gson().fromJson(message,JsonObject.class);

            Events.CommunicationBadgeCount badgeCount = new Events.CommunicationBadgeCount(notificationData);
            GlobalBus.getBus().post(badgeCount);

        }
    };



    @Override
    protected void onNewIntent(Intent intent) {
        // Sources are checked in order: a FROM_RELOAD extra, then pending
        // Infrastructure.NOTIFICATION_DATA, then a "notificationdata" extra, then the new intent's
        // raw extras; only the first match is handled.
        super.onNewIntent(intent);
        // Back from the refill's success screen (CLEAR_TOP reuses this activity): the patient list.
        if (intent.getStringExtra("FROM_RELOAD") != null) {
            setHomeFragment(intent.getStringExtra("FROM_RELOAD"));
            return;
        }
        // NOTIFICATION_DATA is cleared straight after parsing so the same payload is not handled
        // again by a later intent.
        if (!Infrastructure.NOTIFICATION_DATA.equals("")) {
            JsonObject notificationData = new Gson().fromJson(Infrastructure.NOTIFICATION_DATA, JsonObject.class);
            Infrastructure.NOTIFICATION_DATA = "";
            checkFromNotification(intent, notificationData);
        } else {
            if (intent.getStringExtra("notificationdata") != null) {
                // Passing a null intent with parsed data sends checkFromNotification into its JSON
                // branch only.
                checkFromNotification(null, new Gson().fromJson(intent.getStringExtra("notificationdata"), JsonObject.class));
            } else {
                // onNewIntent does not replace getIntent() unless setIntent is called, so this
                // fallback checks the extras of the new intent directly.
                checkFromNotification(intent, null);
            }
        }
    }

    //This method will handle all bottom navigation fragments
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {

            Bundle bundle = new Bundle();
            Fragment fragment = null;
            // Home returns at once because setHomeFragment commits its own transaction; an id not
            // listed leaves fragment null, so loadFragment returns false and the item is not shown
            // as selected.
            switch (item.getItemId()) {

                case R.id.navigation_home:
                    setHomeFragment("");
                    return true;

                case R.id.navigation_caregiver:

                    fragment = new PatientFragment();
                    // The patient list opened from the bar gets FROM=0, the same value
                    // setHomeFragment uses for its reload path.
                    bundle.putInt("FROM", 0);
                    break;
                case R.id.navigation_schedule:
                    fragment = new ScheduleFragment();
                    break;
                case R.id.navigation_communication:
                    fragment = new ConnectFragment();
                    break;
                case R.id.navigation_profile:
                    fragment = new NurseProfileFragment();
                    break;

            }
            return loadFragment(fragment, bundle);
        }
    };

    /**
     * Navigation-bar loads pass true for addToBackStack.
     */
    private boolean loadFragment(Fragment fragment, Bundle bundle) {
        return loadFragment(fragment, bundle, true);
    }

    /**
     * The flag goes only to Infrastructure.getFragmentTransaction; the transaction below still
     * names a back-stack entry after the fragment's class, and a null fragment returns false with
     * nothing committed.
     */
    private boolean loadFragment(Fragment fragment, Bundle bundle, boolean addToBackStack) {

        if (fragment != null) {
            Fragment currentFragment = Infrastructure.getFragmentManager().findFragmentById(R.id.container);
            // Class names are compared case-insensitively with the fragment now in the container;
            // for example, tapping Profile while NurseProfileFragment is shown returns true with
            // no new transaction and leaves the stack unchanged.
            if (currentFragment != null && currentFragment.getClass().getName().equalsIgnoreCase(fragment.getClass().getName())) {
                ELog.w(TAG, "You are trying to load same Fragment" + currentFragment.getClass().getName());
                return true;
            }

            fragment.setArguments(bundle);
            Infrastructure.getFragmentTransaction(addToBackStack).replace(R.id.container, fragment, fragment.getClass().getName()).addToBackStack(fragment.getClass().getName()).commit();

            return true;
        }
        return false;
    }

    /**
     * "FROM_RELOAD" in any case clears the stack and shows PatientFragment with Menu=Patient and
     * FROM=0; any other string, including empty, shows NurseHomeFragment with Menu=Home on top of
     * the current stack.
     */
    public void setHomeFragment(String from) {
        if (from.equalsIgnoreCase("FROM_RELOAD")) {
            // popBackStackImmediate pops synchronously, so the count falls by one on each pass;
            // the asynchronous popBackStack would leave the count unchanged and the loop would not
            // end.
            while (fragmentManager.getBackStackEntryCount() != 0) {
                fragmentManager.popBackStackImmediate();
            }
            Fragment fragmentout = new PatientFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Menu", "Patient");
            bundle.putInt("FROM", 0);
            fragmentout.setArguments(bundle);
            Infrastructure.getFragmentTransaction(false).replace(R.id.container, fragmentout, fragmentout.getClass().getName()).addToBackStack(fragmentout.getClass().getName()).commit();

        } else {
            Fragment fragmentout = new NurseHomeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Menu", "Home");
            fragmentout.setArguments(bundle);
            Infrastructure.getFragmentTransaction(false).replace(R.id.container, fragmentout, fragmentout.getClass().getName()).addToBackStack(fragmentout.getClass().getName()).commit();
        }
    }

    /**
     * <p>Shows the exit confirmation dialog when back is pressed on the last back stack entry.</p>
     */
    private void showExitDialog() {
        // Any exception while building the dialog is logged and no dialog appears, so that back
        // press closes nothing.
        try {
            dialogExit = new Dialog(this);
            dialogExit.setContentView(R.layout.nurse_dialog_logout);
            // A transparent window background lets the dialog layout's own shape show instead of
            // the default dialog frame.
            dialogExit.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
            final TextView textMessage = dialogExit.findViewById(R.id.txt_msg);
            final TextView textYes = dialogExit.findViewById(R.id.txt_yes);
            final TextView textNo = dialogExit.findViewById(R.id.txt_no);
            textMessage.setText(getString(R.string.exit_message));
            textYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (dialogExit != null) {
                            dialogExit.cancel();
                        }
                        // Yes closes the activity after cancelling the dialog; an exception here
                        // is logged rather than thrown.
                        finish();
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception in Dialog Cancel", e);
                    }
                }
            });
            textNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No only dismisses, leaving the activity and its back stack as they were.
                    if (dialogExit != null && dialogExit.isShowing()) {
                        dialogExit.dismiss();
                    }
                }
            });
            dialogExit.show();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showExitDialog", e);
        }
    }

    /**
     * The extras branch runs only when data is null; any non-null data takes the JSON branch even
     * if the intent also carries extras, and the JSON branch reads only data.
     */
    private void checkFromNotification(Intent intent, JsonObject data) {
        if (intent != null && intent.getExtras() != null&&data==null) {
            Bundle b = intent.getExtras();
            Log.d(TAG, "checkFromNotification: "+b);
            // For type 92 a contact is built from the chainID, name, fromId and notificationFrom
            // extras, passed to SmsWindowActivity as "messagedata", and its JSON is broadcast on
            // "badge".
            if (intent.getExtras().get("messageTypeID") != null && intent.getExtras().get("messageTypeID").equals("92")) {
                SmsContactList.PayloadBean.ContactListBean contactListBean = new SmsContactList.PayloadBean.ContactListBean();
                contactListBean.setChainID(intent.getExtras().get("chainID").toString());
                contactListBean.setFirstName(intent.getExtras().get("fromFirstName").toString());
                contactListBean.setLastName(intent.getExtras().get("fromLastName").toString());
                contactListBean.setUserID(Integer.parseInt(intent.getExtras().get("fromId").toString()));
                contactListBean.setMobileNumber(intent.getExtras().get("notificationFrom").toString());
                contactListBean.setName(intent.getExtras().get("fromFirstName").toString() + " " + intent.getExtras().get("fromLastName").toString());

                Intent in = new Intent(NurseMTMMobileActivity.this, SmsWindowActivity.class);
                in.putExtra("messagedata",contactListBean);
                startActivity(in);
                String message=new Gson().toJson(contactListBean);
                Intent intent1 = new Intent("badge");
                intent1.putExtra("notificationData", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
            } else if (intent.getExtras().get("messageTypeID") != null
                    && intent.getExtras().get("messageTypeID").toString().equals("93")) {
                int chatUserId;
                // The chat partner is whichever side is not the stored user: with user_id_key 15,
                // fromId 15 and toIDs 42, chatUserId is 42; with fromId 7 it is 7.
                if (Integer.parseInt(SharedPrefsUtils.getStringPreference(this, "user_id_key")) == Integer.parseInt(intent.getExtras().get("fromId").toString())) {
                    chatUserId = Integer.parseInt(intent.getExtras().get("toIDs").toString());
                } else {
                    chatUserId = Integer.parseInt(intent.getExtras().get("fromId").toString());
                }
                startActivity(new Intent(NurseMTMMobileActivity.this, ChatWindowActivity.class)
                        .putExtra("chatChainId", intent.getExtras().get("chainID").toString())
                        .putExtra("chatUserId", String.valueOf(chatUserId))
                        .putExtra("chatFirstName", intent.getExtras().get("fromFirstName").toString())
                        .putExtra("chatLastName", intent.getExtras().get("fromLastName").toString())
                );
            } else if (intent.getExtras().get("messageTypeID") != null
                    && intent.getExtras().get("messageTypeID").toString().equals("91")) {
                // Type 91 opens ConnectFragment with from=notification and the chain id, passing
                // false for addToBackStack.
                Bundle bundle = new Bundle();
                bundle.putString("from", "notification");
                bundle.putString("chainID", intent.getExtras().get("chainID").toString());
                loadFragment(new ConnectFragment(), bundle, false);
            } else if (intent.getExtras().get("messageTypeID") != null
                    && intent.getExtras().get("messageTypeID").toString().equals("16")) {
            } else if (intent.getExtras().get("messageTypeID") != null) {

                if (intent.getExtras().get("messageTypeID").toString().equals("1")) {
                }
            }

        }else if(data!=null){

            // JSON branch for type 92: same contact fields as the extras branch, but the user id
            // is chosen from the userID and fromId fields.
            if ((data.get("messageTypeID") != null) && (data.get("messageTypeID").getAsString().equals("92"))) {


                SmsContactList.PayloadBean.ContactListBean contactListBean = new SmsContactList.PayloadBean.ContactListBean();
                contactListBean.setChainID(data.get("chainID").getAsString());
                contactListBean.setFirstName(data.get("fromFirstName").getAsString());
                contactListBean.setLastName(data.get("fromLastName").getAsString());
                // If the stored user id equals the payload's userID, fromId is used, otherwise
                // userID: with stored 15, userID 15 and fromId 7, the contact id is 7; with userID
                // 20 it is 20.
                contactListBean.setUserID(Integer.parseInt(SharedPrefsUtils.getStringPreference(this, "user_id_key")) == Integer.parseInt(data.get("userID").getAsString()) ? Integer.parseInt(data.get("fromId").getAsString()) : Integer.parseInt(data.get("userID").getAsString()));
                contactListBean.setMobileNumber(data.get("notificationFrom").getAsString());
                contactListBean.setName(data.get("fromFirstName").getAsString() + " " + data.get("fromLastName").getAsString());
                Intent in = new Intent(NurseMTMMobileActivity.this, SmsWindowActivity.class);
                in.putExtra("messagedata",contactListBean);
                startActivity(in);
                // Besides the contact-JSON broadcast on "badge", the raw payload is posted as a
                // CommunicationBadgeCount event.
                Events.CommunicationBadgeCount badgeCount = new Events.CommunicationBadgeCount(data);
                GlobalBus.getBus().post(badgeCount);

                String message=new Gson().toJson(contactListBean);
                Intent intent1 = new Intent("badge");
                intent1.putExtra("notificationData", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);

            }  else if ((data.get("messageTypeID") != null) && (data.get("messageTypeID").getAsString().equals("93"))) {

                int chatUserId;
                // Same partner choice as the extras branch, read from the JSON fields fromId and
                // toIDs.
                if (Integer.parseInt(SharedPrefsUtils.getStringPreference(NurseMTMMobileActivity.this, "user_id_key")) == Integer.parseInt(data.get("fromId").getAsString())) {
                    chatUserId = Integer.parseInt(data.get("toIDs").getAsString());
                } else
                    chatUserId = Integer.parseInt(data.get("fromId").getAsString());
                startActivity(new Intent(NurseMTMMobileActivity.this, ChatWindowActivity.class)
                        .putExtra("chatChainId", data.get("chainID").getAsString())
                        .putExtra("chatUserId", String.valueOf(chatUserId))
                        .putExtra("chatFirstName", data.get("fromFirstName").getAsString())
                        .putExtra("chatLastName", data.get("fromLastName").getAsString())
                );
                // For chat, both the bus event and the "badge" broadcast carry the raw payload,
                // where the SMS case broadcasts the contact JSON.
                Events.CommunicationBadgeCount badgeCount = new Events.CommunicationBadgeCount(data);
                GlobalBus.getBus().post(badgeCount);
                Intent intent1 = new Intent("badge");
                intent1.putExtra("notificationData", data.toString());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
            }
            else if ((data.get("messageTypeID")!= null) && (data.get("messageTypeID").getAsString().equals("91"))) {
                // Same ConnectFragment load as the extras branch, with the chain id read from the
                // JSON payload.
                Bundle bundle = new Bundle();
                bundle.putString("from", "notification");
                bundle.putString("chainID", data.get("chainID").getAsString());
                loadFragment(new ConnectFragment(), bundle, false);
            }
            else if ((data.get("messageTypeID") == null || !data.get("messageTypeID").getAsString().equals("16"))
                    && (data.get("messageTypeID") == null || !data.get("messageTypeID").getAsString().equals("6"))
                    && (data.get("messageTypeID") == null || !data.get("messageTypeID").getAsString().equals("1"))
                    && (data.get("messageTypeID") == null
                    || !data.get("messageTypeID").getAsString().equals("93") || userProfile.getRoleID() != UserType.ROLE_DOCTOR)
                    && userProfile.getRoleID() != UserType.ROLE_NURSE && (data.get("messageTypeID") == null
                    || !data.get("messageTypeID").getAsString().equals("92") || userProfile.getRoleID() != UserType.ROLE_DOCTOR)) {
                userProfile.getRoleID();
            }

        }

    }

}
