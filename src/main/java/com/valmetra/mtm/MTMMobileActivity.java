/*
 * Runs the signed-in home screen: a header with greeting, avatar, date, clock and weather above a
 * seven-tab bar, with a container below it for each tab's screen. Selecting a tab flows through
 * setCurrentTabFragment into setFragment. The first five tabs load a fragment into the container,
 * while More and Help open dialogs. Dismissing either dialog selects the previous tab again. Each
 * change of the clock's text refreshes the greeting and weather, and on the middle three tabs it
 * also fetches today's medication schedule. When a dose is due or overdue, the My Meds tab blinks,
 * and a sound plays in the minute the dose is due. Network calls are held in a subscription set
 * that is created in onStart and released in onStop.
 */
package com.valmetra.mtm;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.common.Infrastructure;
import com.valmetra.common.TransparentProgressDialog;
import com.valmetra.common.UserProfile;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.extended.ExtendedFragment;
import com.valmetra.mtm.appointment.fragment.AppointmentsFragment;
import com.valmetra.mtm.communication.fragment.CommunicationFragment;
import com.valmetra.mtm.home.fragment.HomeFragment;
import com.valmetra.mtm.login.activity.LoginActivity;
import com.valmetra.mtm.more.activity.DeviceStatisticsTabActivity;
import com.valmetra.mtm.more.activity.QRCheckInActivity;
import com.valmetra.mtm.more.model.LogoutModel;
import com.valmetra.mtm.mymeds.fragment.MyMedsFragment;
import com.valmetra.mtm.mymeds.model.MedScheduleList;
import com.valmetra.mtm.mymeds.model.MedicationTimings;
import com.valmetra.mtm.mymeds.model.PatientMedicationModelV2;
import com.valmetra.mtm.mytraining.fragment.MyTrainingsFragment;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.networking.WeatherFetch;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Top-level activity shown after sign-in, owning the tab bar, the header widgets and the fragment
 * container.
 */
public class MTMMobileActivity extends ExtendedActivity {

    private final String TAG = MTMMobileActivity.class.getSimpleName();

    private ImageView img_profile_image, img_weather;
    private TextView txt_user_name, txt_weather_temp_description, txt_weather_temp, txt_date, txt_version;
    private TextClock txt_time;
    private TabLayout ll_tab;

    /**
     * Each dialog field holds the most recently created instance; a new Dialog is built on every
     * open, so a reference here may point to one that is already dismissed.
     */
    private Dialog dialogMore = null, dialogLogout = null, dialogHelp;
    private FragmentManager mFragmentManager;
    /**
     * Stays -1 until some tab has been unselected; every dialog dismiss path checks for a
     * non-negative value before selecting it again.
     */
    private int previousTabIndex = -1;
    /**
     * Stays -1 until the first selection. The clock watcher uses it to limit schedule fetches to
     * tabs 2 through 4.
     */
    private int currentTabIndex = -1;
    /**
     * Set to false just before a More item cancels the dialog, so the dismiss listener does not
     * select the previous tab again; a plain dismiss leaves it true.
     */
    private boolean isMoreDismiss = true;
    private UserProfile userProfile;
    private Handler handler;
    /**
     * Empty until onStart reads the first name, so a clock tick before then greets without a name.
     */
    private String userName = "";
    /**
     * Recreated in each onStart and unsubscribed in onStop. getLogOut and getNextDose add to it,
     * so they rely on onStart having run.
     */
    private CompositeSubscription subscriptions;
    String versionName;
    /**
     * Armed by a first Back press on the root screen and cleared by a delayed runnable 2000 ms
     * later.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * The My Meds tab's running blink animation, or null. Code that resets tab 1's background ends
     * it first, so the animator does not paint over the reset.
     */
    private ObjectAnimator animBlink;
    @Inject
    public Service service;
    private LogoutModel logOutModel;

    /**
     * Order matters here. Infrastructure learns the activity and fragment manager before any
     * fragment loads, and injection fills service before any network call. The profile is read
     * after initView, so the clock watcher set up there must handle a null profile. The tab
     * listener is bound before the tabs are added, so it is already in place when TabLayout
     * selects the first added tab and Home loads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtm);
        Infrastructure.setExtendedActivity(this);
        getDeps().inject(this);
        mFragmentManager = getSupportFragmentManager();
        Infrastructure.setFragmentManager(mFragmentManager);
        initView();
        bindWidgetsWithAnEvent();
        String userDetails = SharedPrefsUtils.getStringPreference(MTMMobileActivity.this, "userdetails");
        // Parsed from the JSON stored under "userdetails"; if that preference holds no profile the
        // field can end up null, and onStart's try block absorbs the resulting failure.
        userProfile = new Gson().fromJson(userDetails, UserProfile.class);

        setupTabLayout();
        setupTabIcons();
    }

    /**
     * Looks up the header views and wires the clock watcher. Fills in the date once and shows the
     * package's version name.
     */
    private void initView() {
        img_profile_image = findViewById(R.id.img_profile_image);
        txt_user_name = findViewById(R.id.txt_user_name);
        img_weather = findViewById(R.id.img_weather);
        txt_weather_temp_description = findViewById(R.id.txt_weather_temp_description);
        txt_weather_temp = findViewById(R.id.txt_weather_temp);
        txt_time = findViewById(R.id.txt_time);
        txt_date = findViewById(R.id.txt_date);
        ll_tab = findViewById(R.id.ll_tab);
        txt_version = findViewById(R.id.txt_version);

        txt_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs each time the TextClock's displayed text changes, so the greeting, weather and
            // dose check refresh at the clock's update rate rather than on a separate timer.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String welcomeMessage = DateUtils.getWelcomeMessage();
                    txt_user_name.setText(welcomeMessage + " " + userName + "!");

                    if (userProfile != null) {
                        // Uses the city of the first stored contact; an empty contact list throws
                        // here and is caught below, skipping the dose check for this tick.
                        updateWeatherData(((UserProfile.UserContactsBean) userProfile.getUserContacts().get(0)).getCity());
                    }
                    // Only positions 2, 3 and 4 (events, education, communication) trigger a
                    // fetch; Home and My Meds are excluded here.
                    if (currentTabIndex > 1 && currentTabIndex < 5) {
                        getNextDose();
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in afterTextChanged", e);
                }
            }
        });

        // The date is set once in initView, so it does not roll over if the screen stays open past
        // midnight.
        Date date = new Date();
        String dateString = DateUtils.getDateSuffix(date);
        txt_date.setText(dateString);

        try {
            // If the package lookup fails, versionName stays null and the label reads "Version
            // null".
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        txt_version.setText("Version " + versionName);
    }

    /**
     * Builds a fresh subscription set and fills the greeting and avatar from the profile, then
     * starts a weather fetch. Any failure, including a null profile or an empty contact list, is
     * caught and printed, leaving the header partly filled.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // A new set is needed each time because onStop unsubscribes the previous one, and an
        // unsubscribed CompositeSubscription cannot take new work.
        subscriptions = new CompositeSubscription();
        try {
            String welcomeMessage = DateUtils.getWelcomeMessage();
            userName = userProfile.getFirstName();
            txt_user_name.setText(welcomeMessage + " " + userName + "!");

            // A null or empty image URL falls back to the bundled placeholder instead of calling
            // Glide.
            if (userProfile.getProfileImageURL() != null && !userProfile.getProfileImageURL().equals("")) {
                Glide.with(this)
                        .load(userProfile.getProfileImageURL())
                        .placeholder(R.drawable.ic_userprofile)
                        .dontAnimate()
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontTransform()
                        .into(img_profile_image);
            } else {
                img_profile_image.setImageResource(R.drawable.ic_userprofile);
            }

            // This runs once per onStart; the clock watcher repeats it on every tick.
            updateWeatherData(((UserProfile.UserContactsBean) userProfile.getUserContacts().get(0)).getCity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling an open More dialog fires its dismiss listener, which can select the previous tab
     * again while the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (dialogMore != null && dialogMore.isShowing())
            dialogMore.cancel();
        if (subscriptions != null)
            subscriptions.unsubscribe();
    }

    /**
     * Tab order defines the indices used everywhere else: 0 Home, 1 My Meds, 2 events, 3
     * education, 4 communication, 5 More, 6 Help. Adding or reordering tabs requires matching
     * changes in setCurrentTabFragment, setTabSelection and the index checks.
     */
    private void setupTabLayout() {
        ll_tab.removeAllTabs();
        ll_tab.addTab(ll_tab.newTab().setText(getString(R.string.title_home)).setIcon(R.drawable.ic_home));
        ll_tab.addTab(ll_tab.newTab().setText(getString(R.string.title_my_meds)).setIcon(R.drawable.ic_my_meds));
        ll_tab.addTab(ll_tab.newTab().setText(getString(R.string.title_my_events)).setIcon(R.drawable.ic_appointments));
        ll_tab.addTab(ll_tab.newTab().setText(getString(R.string.title_my_education)).setIcon(R.drawable.ic_my_training));
        ll_tab.addTab(ll_tab.newTab().setText(getString(R.string.title_communication)).setIcon(R.drawable.ic_communication));
        ll_tab.addTab(ll_tab.newTab().setText(getString(R.string.title_more)).setIcon(R.drawable.ic_more));
        ll_tab.addTab(ll_tab.newTab().setText(getString(R.string.title_help)).setIcon(R.drawable.ic_help));
    }

    /**
     * Adds thin dividers between tabs and replaces each tab's default view with an inflated
     * custom_tab TextView. Each view carries the bundled Roboto Medium font and a top drawable
     * from the tab's state selector.
     */
    private void setupTabIcons() {
        // Child 0 of the TabLayout is taken as the strip holding the tab views; the instanceof
        // check skips the divider setup if the layout differs.
        View view = ll_tab.getChildAt(0);
        if (view instanceof LinearLayout) {
            LinearLayout vg = (LinearLayout) view;
            vg.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.colorLightGrey));
            // A 2 by 1 pixel shape, which sets the divider's width between adjacent tabs.
            drawable.setSize(2, 1);
            vg.setDividerDrawable(drawable);
        }

        // The font asset is loaded once and shared by all seven tab views.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "roboto_medium.ttf");
        TextView home_tab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null, false);
        home_tab.setText(getString(R.string.title_home));
        home_tab.setTypeface(typeface);
        home_tab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.drawable_tablayout_home, 0, 0);
        home_tab.setCompoundDrawablePadding(5);
        ll_tab.getTabAt(0).setCustomView(home_tab);

        TextView mymeds_tab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null, false);
        mymeds_tab.setText(getString(R.string.title_my_meds));
        mymeds_tab.setTypeface(typeface);
        mymeds_tab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.drawable_tablayout_mymeds, 0, 0);
        mymeds_tab.setCompoundDrawablePadding(5);
        ll_tab.getTabAt(1).setCustomView(mymeds_tab);

        TextView events_tab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null, false);
        events_tab.setText(getString(R.string.title_my_events));
        events_tab.setTypeface(typeface);
        events_tab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.drawable_tablayout_appointments, 0, 0);
        events_tab.setCompoundDrawablePadding(5);
        ll_tab.getTabAt(2).setCustomView(events_tab);

        TextView training_tab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null, false);
        training_tab.setText(getString(R.string.title_my_education));
        training_tab.setTypeface(typeface);
        training_tab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.drawable_tablayout_training, 0, 0);
        training_tab.setCompoundDrawablePadding(5);
        ll_tab.getTabAt(3).setCustomView(training_tab);

        TextView communication_tab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null, false);
        communication_tab.setText(getString(R.string.title_communication));
        communication_tab.setTypeface(typeface);
        communication_tab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.drawable_tablayout_communication, 0, 0);
        communication_tab.setCompoundDrawablePadding(5);
        ll_tab.getTabAt(4).setCustomView(communication_tab);

        TextView more_tab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null, false);
        more_tab.setText(getString(R.string.title_more));
        more_tab.setTypeface(typeface);
        more_tab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.drawable_tablayout_more, 0, 0);
        more_tab.setCompoundDrawablePadding(5);
        ll_tab.getTabAt(5).setCustomView(more_tab);

        TextView help_tab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null, false);
        help_tab.setText(getString(R.string.title_help));
        help_tab.setTypeface(typeface);
        help_tab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.drawable_tablayout_help, 0, 0);
        help_tab.setCompoundDrawablePadding(6);
        ll_tab.getTabAt(6).setCustomView(help_tab);
    }

    /**
     * Connects the tab bar to navigation. Selecting a tab records it and routes its position, and
     * unselecting records the previous index that dialogs return to. Reselecting does nothing.
     */
    private void bindWidgetsWithAnEvent() {
        ll_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTabIndex = tab.getPosition();
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // This is what lets a dialog tab (More or Help) hand selection back to whichever
                // tab was active before it.
                previousTabIndex = tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Maps a tab index to the navigation id that setFragment switches on; positions outside 0 to 6
     * are ignored.
     */
    private void setCurrentTabFragment(int position) {
        switch (position) {
            case 0:
                setFragment(R.id.navigation_home);
                break;
            case 1:
                setFragment(R.id.navigation_my_meds);
                break;
            case 2:
                setFragment(R.id.navigation_appointments);
                break;
            case 3:
                setFragment(R.id.navigation_my_trainings);
                break;
            case 4:
                setFragment(R.id.navigation_communication);
                break;
            case 5:
                setFragment(R.id.navigation_more);
                break;
            case 6:
                setFragment(R.id.navigation_help);
                break;
        }
    }

    /**
     * Swaps the container content directly, without the same-class check or back-stack entry that
     * LoadFragment adds.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.containerView, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    /**
     * Lets other screens move the tab bar. select() fires the tab listener, which calls
     * setFragment, so the fragment changes through the same route as a tap. Only the first five
     * ids are handled; the More and Help ids do nothing here.
     */
    public void setTabSelection(int id) {
        switch (id) {
            case R.id.navigation_home:
                try {
                    // For the Home and My Meds cases the blink is stopped and tab 1's background
                    // is restored to its selector, because the animator had been setting a plain
                    // color on that view.
                    ll_tab.getTabAt(0).select();
                    if (animBlink != null) {
                        animBlink.end();
                    }
                    try {
                        if (ll_tab.getTabAt(1) != null)
                            ll_tab.getTabAt(1).view.setBackgroundResource(R.drawable.tab_color_selector);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in setTabSelection", e);
                }
                break;

            case R.id.navigation_my_meds:
                try {
                    ll_tab.getTabAt(1).select();
                    if (animBlink != null) {
                        animBlink.end();
                    }
                    try {
                        if (ll_tab.getTabAt(1) != null)
                            ll_tab.getTabAt(1).view.setBackgroundResource(R.drawable.tab_color_selector);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in setTabSelection", e);
                }
                break;

            case R.id.navigation_appointments:
                try {
                    ll_tab.getTabAt(2).select();
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in setTabSelection", e);
                }
                break;

            case R.id.navigation_my_trainings:
                try {
                    ll_tab.getTabAt(3).select();
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in setTabSelection", e);
                }
                break;

            case R.id.navigation_communication:
                try {
                    ll_tab.getTabAt(4).select();
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in setTabSelection", e);
                }
                break;
        }
    }

    /**
     * Opens the communication screen with a chosen inner tab. If a CommunicationFragment is
     * already in the container, LoadFragment returns early and the new defaultIndex is not
     * applied.
     */
    public void setCommunicationFragment(int tabIndex, int defaultTabIndex) {
        Bundle mBundle = new Bundle();
        mBundle.putString("Menu", "Communications");
        mBundle.putInt("defaultIndex", defaultTabIndex);
        CommunicationFragment mCommunicationFragment = new CommunicationFragment();
        LoadFragment(mCommunicationFragment, mBundle);
    }

    /**
     * Returns true when the id was handled. Home, More and Help return early without a fragment:
     * Home rebuilds the stack and the other two open dialogs. The remaining ids set a "Menu" label
     * and fall through to LoadFragment. An unknown id leaves mFragment null, and the method
     * returns false.
     */
    public boolean setFragment(int id) {
        Bundle mBundle = new Bundle();
        ExtendedFragment mFragment = null;

        switch (id) {
            case R.id.navigation_home:
                try {
                    // Leaving for Home or opening My Meds stops the due-dose blink and puts tab
                    // 1's selector background back.
                    if (animBlink != null) {
                        animBlink.end();
                    }
                    try {
                        if (ll_tab.getTabAt(1) != null)
                            ll_tab.getTabAt(1).view.setBackgroundResource(R.drawable.tab_color_selector);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Home is not loaded through LoadFragment, because it must clear the back
                    // stack first.
                    setHomeFragment();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.navigation_my_meds:
                try {
                    if (animBlink != null) {
                        animBlink.end();
                    }
                    try {
                        if (ll_tab.getTabAt(1) != null)
                            ll_tab.getTabAt(1).view.setBackgroundResource(R.drawable.tab_color_selector);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mBundle.putString("Menu", "My Meds");
                    mFragment = new MyMedsFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.navigation_appointments:
                try {
                    mBundle.putString("Menu", "Appointments");
                    mFragment = new AppointmentsFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.navigation_my_trainings:
                try {
                    mBundle.putString("Menu", "My Trainings");
                    mFragment = new MyTrainingsFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.navigation_communication:
                try {
                    mBundle.putString("Menu", "Communications");
                    mFragment = new CommunicationFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.navigation_more:
                try {
                    showMoreOptionDialog();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.navigation_help:
                try {
                    showHelpURL("https://help.example/support/solutions/articles/69000179109-user-guide-for-patients-web-");
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // Shared exit for the fragment cases; passes the default flag through the two-argument
        // overload.
        return LoadFragment(mFragment, mBundle);
    }

    /**
     * Delegates with the flag set to true.
     */
    private boolean LoadFragment(Fragment mFragment, Bundle mBundle) {
        return LoadFragment(mFragment, mBundle, true);
    }

    /**
     * Returns false only when mFragment is null or the transaction throws. Loading a fragment of
     * the class already shown counts as success but changes nothing, so its new arguments are
     * dropped.
     */
    private boolean LoadFragment(Fragment mFragment, Bundle mBundle, boolean ishomeFragment) {
        if (mFragment != null) {
            Fragment currentFragemnt = Infrastructure.getFragmentManager().findFragmentById(R.id.containerView);
            try {
                // Comparison is by class name, ignoring case; e.g. reselecting My Meds while a
                // MyMedsFragment is shown does not stack a second copy.
                if (currentFragemnt != null && (currentFragemnt.getClass().getName()).equalsIgnoreCase(mFragment.getClass().getName())) {
                    ELog.w(TAG, "You are trying to load same Fragment" + currentFragemnt.getClass().getName());
                    return true;
                }

                mFragment.setArguments(mBundle);
                // Tag and back-stack name are both the fragment's class name, and each load adds
                // one back-stack entry that Back can pop.
                Infrastructure.getFragmentTransaction(ishomeFragment).replace(R.id.containerView, mFragment, mFragment.getClass().getName()).addToBackStack(mFragment.getClass().getName()).commit();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    /**
     * Does nothing when Home is already shown; otherwise Home becomes the sole back-stack entry.
     */
    public void setHomeFragment() {
        ELog.d(TAG, "mFragmentManager.getBackStackEntryCount() = " + mFragmentManager.getBackStackEntryCount());
        //emptying the stack
        HomeFragment mfHomeFragment = new HomeFragment();
        Fragment currentFragemnt = Infrastructure.getFragmentManager().findFragmentById(R.id.containerView);
        if (currentFragemnt == null || !(currentFragemnt.getClass().getName()).equalsIgnoreCase(mfHomeFragment.getClass().getName())) {
            // Immediate pops run synchronously, so the count drops on each pass and the loop ends
            // once the stack is empty.
            while (mFragmentManager.getBackStackEntryCount() != 0) {
                mFragmentManager.popBackStackImmediate();
            }
            Bundle mBundle = new Bundle();
            mBundle.putString("Menu", "Home");
            mfHomeFragment.setArguments(mBundle);
            // After this commit the stack holds one entry, which onBackPressed treats as the root.
            Infrastructure.getFragmentTransaction(false).replace(R.id.containerView, mfHomeFragment, mfHomeFragment.getClass().getName()).addToBackStack(mfHomeFragment.getClass().getName()).commit();
        }
    }

    /**
     * Pops while more than one entry exists; at the root, the first press only shows a toast. A
     * second press within 2000 ms finishes the activity. E.g. on Home with one entry: press,
     * toast, press again after 1 s, finish; after 3 s, the flag has reset and it toasts again.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce)
            finish();
        else {
            if (mFragmentManager.getBackStackEntryCount() > 1) {
                mFragmentManager.popBackStack();
            } else {
                doubleBackToExitPressedOnce = true;
                Infrastructure.showToastMessage(getString(R.string.Please_click_back_again_to_exit));
                // This handler is made on the calling thread, so the reset runs on the main looper
                // after the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Fetches weather for the city off the main thread and posts the outcome back through a
     * Handler. A missing result is only logged, and any exception in the fetch is printed, leaving
     * the header's last values in place.
     */
    private void updateWeatherData(final String city) {
        // The Handler binds to the thread that calls this method, which here is the main thread
        // (onStart or the clock watcher), so renderWeather can touch views.
        handler = new Handler();
        new Thread() {
            public void run() {
                try {
                    // The fetch is blocking, which is why it runs on its own thread; each call
                    // starts a new thread.
                    final JSONObject json = WeatherFetch.getJSON(getApplicationContext(), city);
                    if (json == null) {
                        handler.post(new Runnable() {
                            public void run() {
                                ELog.d(TAG, getString(R.string.place_not_found));
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            public void run() {
                                renderWeather(json);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Reads weather[0].main as the label, main.temp as the temperature shown in Fahrenheit, and
     * weather[0].id with sys.sunrise and sys.sunset for the icon. A missing field throws and is
     * logged. Views set before that field keep their new values.
     */
    private void renderWeather(JSONObject json) {
        try {
            ELog.d(TAG, "Update Weather Status");
            JSONObject details = json.getJSONArray("weather").getJSONObject(0);
            JSONObject main = json.getJSONObject("main");
            txt_weather_temp_description.setText(details.getString("main"));
            // The temperature is treated as Celsius; e.g. 0 becomes "32°F".
            txt_weather_temp.setText(convertCelsiusToFahrenheit(main.getDouble("temp")) + "\u00B0F");
            DateFormat.getDateTimeInstance().format(new Date(json.getLong("dt") * 1000));
            // Sunrise and sunset arrive in seconds and are scaled to milliseconds to match
            // Date.getTime() in setWeatherIcon.
            setWeatherIcon(details.getInt("id"), json.getJSONObject("sys").getLong("sunrise") * 1000, json.getJSONObject("sys").getLong("sunset") * 1000);

        } catch (Exception e) {
            ELog.e(TAG, "One or more fields not found in the JSON data", e);
        }
    }

    /**
     * Picks an icon from the condition id's hundreds digit. Exactly 800 is split by time of day.
     * Other ids are grouped so that 801 gives 8 (clouds), 511 gives 5 (rain) and 211 gives 2
     * (thunderstorm). Groups with no case leave the previous icon unchanged.
     */
    private void setWeatherIcon(int actualId, long sunrise, long sunset) {
        int id = actualId / 100;

        // 800 is checked before the switch so it does not fall into group 8's cloud icon.
        if (actualId == 800) {
            long currentTime = new Date().getTime();
            // Day means sunrise inclusive to sunset exclusive, both in epoch milliseconds.
            if (currentTime >= sunrise && currentTime < sunset) {
                img_weather.setImageResource(R.drawable.ic_weather_clearsky_day);
            } else {
                img_weather.setImageResource(R.drawable.ic_weather_clearsky_night);
            }
        } else {
            switch (id) {
                case 2:
                    img_weather.setImageResource(R.drawable.ic_weather_thunderstorm);
                    return;
                case 3:
                    img_weather.setImageResource(R.drawable.ic_weather_drizzle);
                    return;
                case 5:
                    img_weather.setImageResource(R.drawable.ic_weather_rain);
                    return;
                case 6:
                    img_weather.setImageResource(R.drawable.ic_weather_snow);
                    return;
                case 7:
                    img_weather.setImageResource(R.drawable.ic_weather_mist_fogg);
                    return;
                case 8:
                    img_weather.setImageResource(R.drawable.ic_weather_clouds);
                    return;
            }
        }

    }

    private float convertFahrenheitToCelsius(float fahrenheit) {
        return (fahrenheit - 32f) * 5f / 9f;
    }

    /**
     * Converts, then rounds to whole degrees. For 21.7: 71.06 gives 71. For -3.5: 25.7 gives 26.
     */
    private int convertCelsiusToFahrenheit(double celsius) {
        return (int) Math.round(celsius * 9 / 5 + 32);
    }

    /* -------------- More option Dialog ---------------- */
    private void showMoreOptionDialog() {
        // Opens the More menu with four items; each build replaces dialogMore with a new instance.
        // Any failure while building is logged and no dialog appears.
        try {
            dialogMore = new Dialog(this);
            dialogMore.setContentView(R.layout.dialog_more);
            dialogMore.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            final LinearLayout ll_qrCheckIn = dialogMore.findViewById(R.id.ll_qrCheckIn);
            final LinearLayout ll_deviceStatistics = dialogMore.findViewById(R.id.ll_deviceStatistics);
            final LinearLayout ll_settings = dialogMore.findViewById(R.id.ll_settings);
            final LinearLayout ll_logout = dialogMore.findViewById(R.id.ll_logout);

            ll_qrCheckIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the flag before cancel matters because cancel fires the dismiss
                    // listener synchronously, and the flag tells it not to select the previous tab
                    // when leaving for another screen.
                    isMoreDismiss = false;
                    if (dialogMore != null && dialogMore.isShowing())
                        dialogMore.cancel();

                    Intent intent = new Intent(MTMMobileActivity.this, QRCheckInActivity.class);
                    startActivity(intent);
                }
            });

            ll_deviceStatistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isMoreDismiss = false;
                    if (dialogMore != null && dialogMore.isShowing())
                        dialogMore.cancel();

                    Intent intent = new Intent(MTMMobileActivity.this, DeviceStatisticsTabActivity.class);
                    startActivity(intent);
                }
            });

            ll_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The settings item only shows a toast and leaves the menu open.
                    Infrastructure.showToastMessage("Coming soon");
                }
            });
            ll_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The More menu closes and the logout dialog takes over; the logout dialog's
                    // own dismiss listener later selects the previous tab.
                    isMoreDismiss = false;
                    if (dialogMore != null && dialogMore.isShowing())
                        dialogMore.cancel();
                    showLogoutDialog();
                }
            });

            // On a plain dismiss, such as tapping outside, selection returns to the tab active
            // before More. That fires its fragment route, and LoadFragment's same-class check
            // keeps it from reloading. The flag is then reset for the next opening.
            dialogMore.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    if (isMoreDismiss && previousTabIndex >= 0) {
                        ll_tab.getTabAt(previousTabIndex).select();
                    }
                    isMoreDismiss = true;
                }
            });

            dialogMore.show();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showMoreOptionDialog", e);
        }
    }

    /* -------------- Logout Dialog ---------------- */
    private void showLogoutDialog() {
        // Two-stage logout: a confirm panel, then four single-character boxes that together must
        // match a fixed four-character code before the server logout runs.
        try {
            dialogLogout = new Dialog(MTMMobileActivity.this, R.style.DialogStyle);
            dialogLogout.setContentView(R.layout.dialog_logout);
            dialogLogout.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);

            final LinearLayout llConfirmSignOut, llEnterPassword;
            final TextView txtYes, txtNo;
            final EditText edPwd1, edPwd2, edPwd3, edPwd4;

            final TextView tvErrorMessage;

            // Both panels live in one layout; Yes swaps their visibility instead of opening a
            // second dialog.
            llConfirmSignOut = dialogLogout.findViewById(R.id.llConfirmSignOut);
            llEnterPassword = dialogLogout.findViewById(R.id.llEnterPassword);
            txtYes = dialogLogout.findViewById(R.id.txt_yes);
            txtNo = dialogLogout.findViewById(R.id.txt_no);
            tvErrorMessage = dialogLogout.findViewById(R.id.tvErrorMessage);

            edPwd1 = dialogLogout.findViewById(R.id.ed_pwd1);
            edPwd2 = dialogLogout.findViewById(R.id.ed_pwd2);
            edPwd3 = dialogLogout.findViewById(R.id.ed_pwd3);
            edPwd4 = dialogLogout.findViewById(R.id.ed_pwd4);

            // Typing into a box moves focus to the next; the first box also hides any earlier
            // error, so retyping clears the message.
            edPwd1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!edPwd1.getText().toString().isEmpty()) {
                        edPwd2.requestFocus();
                        tvErrorMessage.setVisibility(View.INVISIBLE);
                    }
                }
            });

            edPwd2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!edPwd2.getText().toString().isEmpty()) {
                        edPwd3.requestFocus();
                    }
                }
            });

            edPwd3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!edPwd3.getText().toString().isEmpty()) {
                        edPwd4.requestFocus();
                    }
                }
            });

            edPwd4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The check runs only once the last box is filled. Clearing the boxes on a
                    // mismatch re-fires these watchers with empty text, which they ignore, so no
                    // loop occurs.
                    if (!edPwd4.getText().toString().isEmpty()) {

                        // Each box is trimmed before joining, e.g. "1", "2", "3", "4" give a
                        // four-character code.
                        String enteredPassword = edPwd1.getText().toString().trim()
                                + edPwd2.getText().toString().trim()
                                + edPwd3.getText().toString().trim()
                                + edPwd4.getText().toString().trim();

                        if (enteredPassword.equals("1234")) {

                            // Cancelling fires the dismiss listener below before the logout call
                            // starts.
                            if (dialogLogout != null)
                                dialogLogout.cancel();
                            getLogOut();

                        } else {
                            tvErrorMessage.setVisibility(View.VISIBLE);

                            // On mismatch, all four boxes are emptied and focus returns to the
                            // first so the code can be retyped.
                            edPwd1.setText("");
                            edPwd2.setText("");
                            edPwd3.setText("");
                            edPwd4.setText("");
                            edPwd1.requestFocus();
                        }
                    }
                }
            });

            txtYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        llConfirmSignOut.setVisibility(View.INVISIBLE);
                        llEnterPassword.setVisibility(View.VISIBLE);
                        edPwd1.requestFocus();
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception in Dialog Cancel", e);
                    }
                }
            });

            // The dismiss listener also selects the previous tab; the second select of an already
            // selected tab only reaches the empty onTabReselected.
            txtNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogLogout != null && dialogLogout.isShowing())
                        dialogLogout.dismiss();

                    if (previousTabIndex >= 0) {
                        ll_tab.getTabAt(previousTabIndex).select();
                    }
                }
            });

            // Any close path returns the tab bar to the tab active before More, then restores the
            // More menu's default flag.
            dialogLogout.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (previousTabIndex >= 0) {
                        ll_tab.getTabAt(previousTabIndex).select();
                    }
                    isMoreDismiss = true;
                }
            });

            dialogLogout.show();

        } catch (Exception e) {
            ELog.e(TAG, "Exception in showLogoutDialog", e);
        }
    }

    /**
     * Sends the user, client and device token from preferences to the logout endpoint. userLogout
     * runs whether the response reports success, reports another status, or the call fails; only
     * the logging differs.
     */
    private void getLogOut() {

        JsonObject jObject = new JsonObject();
        jObject.addProperty("userID", SharedPrefsUtils.getStringPreference(MTMMobileActivity.this, "user_id_key"));
        jObject.addProperty("clientID", SharedPrefsUtils.getStringPreference(MTMMobileActivity.this, "cliet_id_key"));
        jObject.addProperty("deviceToken", SharedPrefsUtils.getStringPreference(MTMMobileActivity.this, "fcmtaken"));
        ELog.e(TAG, "getLogout");

        Subscription subscription = service.getLogOut(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {
                    logOutModel = (LogoutModel) response;
                    String responseJson = new Gson().toJson(response);
                    // The status is compared with the success string resource after trimming and
                    // ignoring case.
                    if (logOutModel.getStatus().trim().equalsIgnoreCase(getString(R.string.success))) {
                        userLogout();
                    } else {
                        ELog.e(TAG, responseJson);
                        userLogout();
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getLogOut - onSuccess", e);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    userLogout();
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getLogOut - onError", e);
                }
            }
        }, jObject);

        // The call is tracked so onStop's unsubscribe releases it; this needs the set that onStart
        // created.
        subscriptions.add(subscription);
    }

    private void userLogout() {
        // The user id and stored profile are emptied and isLogin reset. LoginActivity is then started and this
        // activity finished, so Back cannot return to the signed-in tabs.
        SharedPrefsUtils.setStringPreference(MTMMobileActivity.this, "user_id_key", "");
        SharedPrefsUtils.setStringPreference(MTMMobileActivity.this, "userdetails", "");
        SharedPrefsUtils.setBooleanPreference(MTMMobileActivity.this, "isLogin", false);
        Intent i = new Intent(MTMMobileActivity.this, LoginActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Requests today's medication schedule for the stored client and user ids, and hands a
     * non-empty schedule list to displayNextDose. Errors are ignored, and the next clock tick
     * simply tries again.
     */
    private void getNextDose() {
        ELog.e(TAG, "getNextDose - onSuccess");

        Subscription subscription = service.getMedicationForDayV2(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {
                    PatientMedicationModelV2 patientMedicationModel = (PatientMedicationModelV2) response;
                    String responseJson = new Gson().toJson(patientMedicationModel);
                    ELog.e(TAG, responseJson);
                    if (patientMedicationModel != null && patientMedicationModel.getPayload() != null && patientMedicationModel.getPayload().getMedScheduleList() != null && patientMedicationModel.getPayload().getMedScheduleList().size() > 0) {
                        displayNextDose(patientMedicationModel.getPayload().getMedScheduleList());
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getNextDose - onSuccess", e);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"));

        subscriptions.add(subscription);
    }

    /**
     * Sorts the schedules by start time and stops any earlier blink before checking again. Blinks
     * the My Meds tab when the next dose is due this minute or already past, and plays a sound
     * only in the exact due minute. E.g. at 09:15 AM, a 09:00 AM dose blinks silently, and a 09:15
     * AM dose blinks and plays the sound.
     */
    private void displayNextDose(List<MedScheduleList> medScheduleLists) {
        String dateString;

        if (medScheduleLists != null && medScheduleLists.size() > 0) {
            // Sorting makes getNextDoseTime meet schedules in start order, so the first match it
            // returns is the earliest one.
            Collections.sort(medScheduleLists, new SortByMedicationSlotTime());
        }
        // Each check starts from no blink, so a dose that is no longer due stops blinking on the
        // next tick.
        if (animBlink != null) {
            animBlink.end();
            animBlink = null;
        }
        long nextDoseTime = getNextDoseTime(new Date(), medScheduleLists);

        // -1 from getNextDoseTime means no current or upcoming slot, and nothing is shown.
        if (nextDoseTime > 0) {
            dateString = DateUtils.getDateString(DateUtils.millisecondsToDate(nextDoseTime), "hh:mm a");
            // Both strings use the "hh:mm a" format, so the match is to the minute; e.g. 09:15:40
            // and 09:15:05 both read "09:15 AM".
            if ((dateString != null && dateString.equals(DateUtils.getDateString(new Date(), "hh:mm a"))) || DateUtils.millisecondsToDate(nextDoseTime).before(new Date())) {
                // Tab 1's own view is animated, which is why every stop path resets that view's
                // background afterwards.
                manageBlinkEffect(ll_tab.getTabAt(1).view);
            }

            if (DateUtils.getDateString(DateUtils.millisecondsToDate(nextDoseTime), "hh:mm a").equals(DateUtils.getDateString(new Date(), "hh:mm a"))) {
                Infrastructure.playSound(MTMMobileActivity.this);
            }
        }
    }

    /**
     * Orders schedules by their numeric start time, ascending.
     */
    class SortByMedicationSlotTime implements Comparator<MedScheduleList> {
        @Override
        public int compare(MedScheduleList lhs, MedScheduleList rhs) {
            // Long.compare avoids the overflow that subtracting two longs into an int could cause.
            return Long.compare(lhs.getStartTime(), rhs.getStartTime());
        }
    }

    /**
     * Walks schedules and then their slots in order, skipping slots with a missing or empty start
     * or end. Stops at the first slot that starts now, is in progress, or starts later. Slots
     * already over, including one ending exactly now, are passed by. E.g. at 10:00 with a 09:30 to
     * 10:30 slot, that slot matches.
     */
    private long getNextDoseTime(Date currentTime, List<MedScheduleList> medScheduleListsFilter) {
        long nextTimeToCheck = -1;
        Date currentSlotStartTimeTimeStamp, currentSlotEndTimeTimeStamp;
        for (int k = 0; k < medScheduleListsFilter.size(); k++) {

            for (int j = 0; j < medScheduleListsFilter.get(k).getTimeSlotDetails().size(); j++) {
                if (((MedicationTimings) medScheduleListsFilter.get(k).getTimeSlotDetails().get(j)).getSlotStartTime() != null && !((MedicationTimings) medScheduleListsFilter.get(k).getTimeSlotDetails().get(j)).getSlotStartTime().equals("") &&
                        ((MedicationTimings) medScheduleListsFilter.get(k).getTimeSlotDetails().get(j)).getSlotEndTime() != null && !((MedicationTimings) medScheduleListsFilter.get(k).getTimeSlotDetails().get(j)).getSlotEndTime().equals("")) {
                    // Slot bounds are full timestamps in "yyyy-MM-dd HH:mm:ss" form.
                    currentSlotStartTimeTimeStamp = DateUtils.getDate(((MedicationTimings) medScheduleListsFilter.get(k).getTimeSlotDetails().get(j)).getSlotStartTime(), "yyyy-MM-dd HH:mm:ss");
                    currentSlotEndTimeTimeStamp = DateUtils.getDate(((MedicationTimings) medScheduleListsFilter.get(k).getTimeSlotDetails().get(j)).getSlotEndTime(), "yyyy-MM-dd HH:mm:ss");

                    if (currentSlotStartTimeTimeStamp.getTime() == currentTime.getTime()) {
                        // All three branches return the same value: today's date joined to the
                        // schedule's start time string and parsed as "MMMM dd, yyyy hh:mm:ss a".
                        // The result is the schedule's time today, not the matched slot's time,
                        // and the start string must fit the "hh:mm:ss a" part.
                        nextTimeToCheck = DateUtils.getDate(DateUtils.getDateString(new Date(), "MMMM dd, yyyy") + " " + medScheduleListsFilter.get(k).getStartTimeStr(), "MMMM dd, yyyy hh:mm:ss a").getTime();
                        return nextTimeToCheck;
                    } else if (currentSlotStartTimeTimeStamp.before(currentTime) && currentSlotEndTimeTimeStamp.after(currentTime)) {
                        nextTimeToCheck = DateUtils.getDate(DateUtils.getDateString(new Date(), "MMMM dd, yyyy") + " " + medScheduleListsFilter.get(k).getStartTimeStr(), "MMMM dd, yyyy hh:mm:ss a").getTime();
                        return nextTimeToCheck;
                    } else if (currentSlotStartTimeTimeStamp.after(currentTime)) {
                        nextTimeToCheck = DateUtils.getDate(DateUtils.getDateString(new Date(), "MMMM dd, yyyy") + " " + medScheduleListsFilter.get(k).getStartTimeStr(), "MMMM dd, yyyy hh:mm:ss a").getTime();
                        return nextTimeToCheck;
                    }
                }
            }
        }
        // Still -1 here, meaning no slot qualified or the list was empty.
        return nextTimeToCheck;
    }

    /**
     * Pulses the view's background between two color resources and back over 1500 ms, then
     * reverses and repeats with no limit. It runs until animBlink.end() is called.
     */
    private void manageBlinkEffect(View view) {
        animBlink = ObjectAnimator.ofInt(view, "backgroundColor", getResources().getColor(R.color.colorValmetraOrange), getResources().getColor(R.color.colorValmetraOrangeTrans), getResources().getColor(R.color.colorValmetraOrange));
        animBlink.setDuration(1500);
        // ArgbEvaluator blends the channels separately; without it the ints would be interpolated
        // as plain numbers and pass through unrelated colors.
        animBlink.setEvaluator(new ArgbEvaluator());
        animBlink.setRepeatMode(ValueAnimator.REVERSE);
        animBlink.setRepeatCount(ValueAnimator.INFINITE);
        animBlink.start();
    }

    /**
     * Shows the help page in a full-screen dialog holding a WebView with a close button. Any
     * failure while building is logged and no dialog appears.
     */
    private void showHelpURL(String helpUrl) {
        try {
            // Its context is the activity stored in Infrastructure, which onCreate set to this
            // activity.
            dialogHelp = new Dialog(Infrastructure.getExtendedActivity());
            dialogHelp.setContentView(R.layout.dialog_webview);
            dialogHelp.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogHelp.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            final TextView txt_close = dialogHelp.findViewById(R.id.txt_close);
            final WebView mWebView = dialogHelp.findViewById(R.id.webview);

            setWebPageSetting(mWebView);

            mWebView.requestFocus();
            mWebView.loadUrl(helpUrl);

            // Closing help hands selection back to the tab active before Help, so the Help tab
            // does not stay highlighted.
            dialogHelp.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (previousTabIndex >= 0) {
                        ll_tab.getTabAt(previousTabIndex).select();
                    }
                }
            });

            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (dialogHelp != null)
                            dialogHelp.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dialogHelp.show();

        } catch (Exception e) {
            ELog.e(TAG, "Exception in showMoreOptionDialog", e);
        }
    }

    /**
     * Configures the WebView to fit pages to the screen with zoom, scripts and DOM storage
     * enabled. Links stay inside the dialog, and a loader dialog is tied to page progress.
     */
    private void setWebPageSetting(WebView mWebView) {
        final TransparentProgressDialog mTransparentdialog = new TransparentProgressDialog(MTMMobileActivity.this, R.drawable.loader);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);

        // Returning true after loading the URL here keeps links in this WebView instead of passing
        // them to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                try {
                    // Below 100 the loader is shown; at 100 it is dismissed, so each page load
                    // shows it once and hides it once.
                    if (progress < 100) {
                        mTransparentdialog.show();
                    }

                    if (progress >= 100) {
                        mTransparentdialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
