/*
 * Drives the home dashboard screen. It binds the panel views once, then on each start reads the
 * stored user profile. After a short delay and a connectivity check, it fires independent requests
 * for the client's custom message, the health scores, the medication schedule, the schedule for
 * the coming seven days and the latest communications, plus an RSS download on an AsyncTask. Each
 * callback fills its own panel or switches it to its empty layout, so panels update in whatever
 * order responses arrive. A TextClock text watcher calls updateData again whenever the clock text
 * changes, which repeats the requests and re-checks whether the next dose is due. The request
 * subscriptions share one CompositeSubscription that onStart creates and onStop disposes, together
 * with the news task, the page timer and the pending start callback.
 */
package com.valmetra.mtm.home.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.Gson;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.common.Infrastructure;
import com.valmetra.common.TransparentProgressDialog;
import com.valmetra.common.UserProfile;
import com.valmetra.extended.ExtendedFragment;
import com.valmetra.mtm.MTMMobileActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.appointment.model.ScheduleResponse;
import com.valmetra.mtm.entities.Constants;
import com.valmetra.mtm.home.adapter.NewsFlashAdapter;
import com.valmetra.mtm.home.model.ClientModel;
import com.valmetra.mtm.home.model.LatestCommunicationResponse;
import com.valmetra.mtm.home.model.NewsModel;
import com.valmetra.mtm.mymeds.model.MedScheduleList;
import com.valmetra.mtm.mymeds.model.MedicationTimings;
import com.valmetra.mtm.mymeds.model.PatientMedicationModelV2;
import com.valmetra.mtm.networking.DatabaseHelper;
import com.valmetra.mtm.networking.DatabaseListener;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.NetworkService;
import com.valmetra.mtm.networking.NewsAPIClient;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.model.HealthStatusModel;

import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the click listener for the four dashboard panels and the retry button, and as the news
 * adapter's item callback, so every user action on this screen comes back through onClick or
 * onNewsItemClick.
 */
public class HomeFragment extends ExtendedFragment implements View.OnClickListener, NewsFlashAdapter.IItemClickCallback {

    private final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Most panels own a pair of layouts, a data layout and a no-data layout. The callbacks below
     * always set these two to opposite visibilities.
     */
    private LinearLayout ll_progress_bar, ll_data, ll_dose_icon, ll_no_dose, ll_data_next_dose, ll_no_appointment, ll_data_next_appointment;
    private LinearLayout ll_no_message, ll_data_new_message, ll_no_news, ll_data_news, ll_error;
    private LinearLayout ll_dose_parent_panel, ll_appointment_parent_panel, ll_message_parent_panel, ll_text_parent_panel, ll_no_text;
    private LinearLayout ll_data_new_text, pager_dots;
    private TextClock textClockHome;
    private Button btn_retry;
    private RelativeLayout rl_wellness_score;
    private PieChart pieChartWellnessScore;
    private TextView txt_thought, txt_doseTime, txt_doseAmPm, txt_lid_status, txt_medicine1_name, txt_medicine1_quantity, txt_medicine2_name;
    private TextView txt_medicine2_quantity, txt_medicine3_name, txt_medicine3_quantity;
    private TextView txt_appointmentTitle, txt_appointmentTime, txt_healthStatus, txt_vitals_score, txt_wellness_percent, txt_adherence_score;
    private TextView txt_message, txt_senderName, txt_text, txt_textSenderName;
    private TextView txt_error_message, txt_error_details;
    private ImageView img_error, img_lid_status;
    private SeekBar sb_vitals, sb_adherence;
    private ViewPager view_pager_news;
    private NewsFlashAdapter newsFlashAdapter;

    /**
     * rssUrl is set in onStart from the default shared preferences, falling back to a string
     * resource. countryCode is derived in onStart from the first contact's country name.
     */
    private String rssUrl = "", countryCode;
    /**
     * Kept so displayNextDose can end the previous blink before it decides whether to start a new
     * one; without the reference an old infinite animation would keep running.
     */
    private ObjectAnimator animBlink;
    /**
     * Auto-advance timer for the news pager. updateViewPager replaces it on each call after
     * cancelling the old one, and onStop cancels it.
     */
    private Timer swipeTimer;
    /**
     * Indicator dots in page order, so index i is the dot for page i; onPageSelected relies on
     * that to highlight the right one.
     */
    private ArrayList<ImageView> ivArrayDotsPager;
    /**
     * Static, so the value is shared by every instance of this fragment. It is the page the timer
     * will show next, and onPageSelected writes it so a manual swipe also moves the auto-advance
     * position.
     */
    private static int currentPage = 0;
    /**
     * Number of news pages, written by updateViewPager; the auto-swipe wraps back to zero when
     * currentPage reaches it.
     */
    private static int NUM_PAGES = 0;

    /**
     * Parsed from the "userdetails" JSON preference in onCreateView. onStart reads its first
     * contact and user ID, and getAppointments filters slots by that user ID, so it must be set
     * before the fragment starts.
     */
    private UserProfile userProfile;
    /**
     * Every request adds its subscription here. onStop unsubscribes it and sets it to null, and
     * onStart builds a new one before any request is made.
     */
    private CompositeSubscription subscriptions;
    /**
     * Holds the handler that delays the start of loading, so onStop can drop a start callback that
     * has not run yet.
     */
    private Handler handlerStart;
    /**
     * Public and static, so other code can read the signed-in user's ID without a reference to
     * this fragment; it is refreshed in every onStart.
     */
    public static int userID;
    /**
     * Filled by the activity's dependency graph in initView; every network method below calls it,
     * so injection must happen before the first load.
     */
    @Inject
    public Service service;
    /**
     * Last successful medication response. onError reuses it, so a failed refresh still shows a
     * next dose computed from the earlier data.
     */
    private PatientMedicationModelV2 nurseMedicationModel;
    /**
     * Last health-status response, kept after displayScoreData has drawn it.
     */
    private HealthStatusModel healthStatusModel;
    private NetworkService newsAPIClient;
    /**
     * Local store for the latest-communication JSON, written on each successful
     * getLatestCommunication response.
     */
    private DatabaseHelper databaseHelper;
    /**
     * newsModelArrayList is the list currently shown in the pager; updateData refetches the feed
     * only while it is null or empty. newsList keeps the last parsed feed.
     */
    private ArrayList<NewsModel> newsModelArrayList = null, newsList = null;
    /**
     * The running feed download, kept so onStop can cancel it.
     */
    private NewsFeed newsFeed;
    /**
     * The open article dialog, kept in a field so its close handler can dismiss it.
     */
    private Dialog dialogNews;

    /**
     * Creates the view and the per-view state: parses the user profile, creates the subscription
     * container and binds all views in initView. Network loading does not start here but in
     * onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fr_home, container, false);
        String userDetails = SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "userdetails");
        // onStart and getAppointments read this object, so it has to be parsed here, before the
        // fragment starts.
        userProfile = new Gson().fromJson(userDetails, UserProfile.class);
        subscriptions = new CompositeSubscription();
        newsAPIClient = NewsAPIClient.getClient().create(NetworkService.class);
        initView(view);
        view.invalidate();
        return view;
    }

    /**
     * Injects dependencies, binds every panel view, wires the pager, click and clock listeners,
     * and shows the cached custom message. Injection comes first because the clock listener can
     * trigger service calls.
     */
    private void initView(View view) {
        // The service field is null until this runs.
        Infrastructure.getExtendedActivity().getDeps().inject(this);
        // The open callback does nothing; the helper is only used later, when communication data
        // is saved.
        databaseHelper = new DatabaseHelper(Infrastructure.getExtendedActivity(), new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {

            }
        });
        ll_progress_bar = view.findViewById(R.id.ll_progress_bar);
        textClockHome = view.findViewById(R.id.textClockHome);
        txt_thought = view.findViewById(R.id.txt_thought);
        ll_data = view.findViewById(R.id.ll_data);

        //Next Dose
        ll_dose_parent_panel = view.findViewById(R.id.ll_dose_parent_panel);

        ll_data_next_dose = view.findViewById(R.id.ll_data_next_dose);
        txt_doseTime = view.findViewById(R.id.txt_doseTime);
        txt_doseAmPm = view.findViewById(R.id.txt_doseAmPm);
        img_lid_status = view.findViewById(R.id.img_lid_status);
        txt_lid_status = view.findViewById(R.id.txt_lid_status);

        txt_medicine1_name = view.findViewById(R.id.txt_medicine1_name);
        txt_medicine1_quantity = view.findViewById(R.id.txt_medicine1_quantity);
        txt_medicine2_name = view.findViewById(R.id.txt_medicine2_name);
        txt_medicine2_quantity = view.findViewById(R.id.txt_medicine2_quantity);
        txt_medicine3_name = view.findViewById(R.id.txt_medicine3_name);
        txt_medicine3_quantity = view.findViewById(R.id.txt_medicine3_quantity);

        ll_no_dose = view.findViewById(R.id.ll_no_dose);
        ll_dose_icon = view.findViewById(R.id.ll_dose_icon);

        //Next Appointment
        ll_appointment_parent_panel = view.findViewById(R.id.ll_appointment_parent_panel);

        ll_data_next_appointment = view.findViewById(R.id.ll_data_next_appointment);
        txt_appointmentTitle = view.findViewById(R.id.txt_appointmentTitle);
        txt_appointmentTime = view.findViewById(R.id.txt_appointmentTime);
        ll_no_appointment = view.findViewById(R.id.ll_no_appointment);

        //Wellness Score
        rl_wellness_score = view.findViewById(R.id.rl_wellness_score);
        pieChartWellnessScore = view.findViewById(R.id.pieChartWellnessScore);
        txt_wellness_percent = view.findViewById(R.id.txt_wellness_percent);
        txt_healthStatus = view.findViewById(R.id.txt_healthStatus);

        sb_vitals = view.findViewById(R.id.sb_vitals);
        txt_vitals_score = view.findViewById(R.id.txt_vitals_score);

        sb_adherence = view.findViewById(R.id.sb_adherence);
        txt_adherence_score = view.findViewById(R.id.txt_adherence_score);

        //New Message
        ll_message_parent_panel = view.findViewById(R.id.ll_message_parent_panel);

        ll_data_new_message = view.findViewById(R.id.ll_data_new_message);
        txt_message = view.findViewById(R.id.txt_message);
        txt_senderName = view.findViewById(R.id.txt_senderName);
        ll_no_message = view.findViewById(R.id.ll_no_message);

        //New Text
        ll_text_parent_panel = view.findViewById(R.id.ll_text_parent_panel);

        ll_data_new_text = view.findViewById(R.id.ll_data_new_text);
        txt_text = view.findViewById(R.id.txt_text);
        txt_textSenderName = view.findViewById(R.id.txt_textSenderName);
        ll_no_text = view.findViewById(R.id.ll_no_text);

        //News Flash
        ll_data_news = view.findViewById(R.id.ll_data_news);
        view_pager_news = view.findViewById(R.id.view_pager_news);
        pager_dots = view.findViewById(R.id.pager_dots);
        ll_no_news = view.findViewById(R.id.ll_no_news);

        //Error
        ll_error = view.findViewById(R.id.ll_error);
        img_error = view.findViewById(R.id.img_error);
        txt_error_message = view.findViewById(R.id.txt_error_message);
        btn_retry = view.findViewById(R.id.btn_retry);
        txt_error_details = view.findViewById(R.id.txt_error_details);

        //*** Page Change Listener ***//
        view_pager_news.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Sets every dot to unselected, then marks the selected position. For five dots and
            // position 2, dots 0, 1, 3 and 4 become unselected, dot 2 selected, and currentPage
            // becomes 2.
            @Override
            public void onPageSelected(int position) {
                try {
                    if (ivArrayDotsPager != null) {
                        for (int i = 0; i < ivArrayDotsPager.size(); i++) {
                            ivArrayDotsPager.get(i).setImageResource(R.drawable.news_unselected);
                        }

                        // The dots can be rebuilt for a list of a different length, so the size
                        // check keeps an out-of-range position from indexing past the last dot.
                        if (ivArrayDotsPager.size() > position) {
                            ivArrayDotsPager.get(position).setImageResource(R.drawable.news_selected);
                            currentPage = position;
                        }
                    } else {
                        ELog.d(TAG, "ivArrayDotsPager is null");
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in onPageSelected", e);
                }
            }
        });

        // Each panel opens its full screen through onClick; the message and text panels go to the
        // same communication tab with different second arguments.
        ll_dose_parent_panel.setOnClickListener(this);
        ll_appointment_parent_panel.setOnClickListener(this);
        ll_message_parent_panel.setOnClickListener(this);
        ll_text_parent_panel.setOnClickListener(this);

        btn_retry.setOnClickListener(this);
        // The seek bars are made non-interactive so they only display the vitals and adherence
        // scores that displayScoreData sets.
        try {
            sb_vitals.setClickable(false);
            sb_vitals.setFocusable(false);
            sb_vitals.setEnabled(false);

            sb_adherence.setClickable(false);
            sb_adherence.setFocusable(false);
            sb_adherence.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each change of the clock's displayed text reruns updateData. This repeats every request
        // and lets displayNextDose re-check whether the dose time has arrived or passed.
        textClockHome.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Exceptions are logged here so a failed refresh cannot break the clock's text
                    // updates.
                    updateData();
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in afterTextChanged", e);
                }
            }
        });

        // Shows the message cached by an earlier getClientDetails success right away. A null or
        // empty cache falls back to the default string resource until a fresh message arrives.
        String customMessage = SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "customMessage");
        if (customMessage == null || customMessage.equals("")) {
            customMessage = getResources().getString(R.string.health_thought);
        }
        txt_thought.setText(customMessage);
    }

    /**
     * Runs on every return to the foreground: restores the subscription container, resets the news
     * pager, reads the profile values, resets the chart to zero and schedules the delayed load.
     */
    @Override
    public void onStart() {
        super.onStart();
        // onStop nulls the container after unsubscribing, so a fresh one is needed before any
        // request is added.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        // Clearing the list makes the first updateData of this start fetch the feed again.
        newsModelArrayList = null;
        // The adapter starts with no data; updateViewPager supplies items once the feed is parsed.
        newsFlashAdapter = new NewsFlashAdapter(Infrastructure.getExtendedActivity(), null, this);
        view_pager_news.setAdapter(newsFlashAdapter);
        // Turns the first contact's country display name into a lowercase ISO code, or an empty
        // string when no name matches. This needs at least one contact in the profile.
        countryCode = getCountryCode(userProfile.getUserContacts().get(0).getCountry());
        userID = userProfile.getUserID();
        // A "news_feed_url" value in the default preferences takes precedence over the bundled
        // feed address.
        rssUrl = PreferenceManager.getDefaultSharedPreferences(Infrastructure.getExtendedActivity()).getString("news_feed_url", getString(R.string.news_feed_url));
        initPieChart();
        getDataFromWebService();
    }

    /**
     * Marks the home item in the host activity's navigation. A host of another type throws
     * ClassCastException, which is caught and printed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            ((MTMMobileActivity) getActivity()).setTabSelection(R.id.navigation_home);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases everything that could call back into the views after the fragment stops: request
     * subscriptions, the feed task, the page timer, the dots and the pending start callback.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            // Unsubscribing drops the pending responses of all five requests, so none of their
            // callbacks touch the views after this point.
            subscriptions.unsubscribe();
            subscriptions = null;
        }

        if (newsFeed != null) {
            // With a cancelled AsyncTask, onCancelled runs instead of onPostExecute, so the news
            // panel is not updated after stop; true also asks to interrupt the worker thread.
            newsFeed.cancel(true);
        }
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        if (pager_dots != null) {
            // The views are removed from the row here, while ivArrayDotsPager keeps them until
            // setupPagerIndicatorDots clears it.
            pager_dots.removeAllViews();
        }
        if (handlerStart != null) {
            // A null token removes every pending callback and message on this handler, including
            // the delayed start posted by getDataFromWebService.
            handlerStart.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes taps by view ID. The dose and appointment panels switch tabs, the message panel
     * passes 1 and the text panel passes 2 to the communication tab, and retry reruns the delayed
     * load.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_dose_parent_panel:
                ((MTMMobileActivity) getActivity()).setFragment(R.id.navigation_my_meds);

                break;
            case R.id.ll_appointment_parent_panel:
                ((MTMMobileActivity) getActivity()).setFragment(R.id.navigation_appointments);

                break;
            case R.id.ll_message_parent_panel:
                ((MTMMobileActivity) getActivity()).setCommunicationFragment(R.id.navigation_communication, 1);

                break;
            case R.id.ll_text_parent_panel:
                ((MTMMobileActivity) getActivity()).setCommunicationFragment(R.id.navigation_communication, 2);
                break;
            case R.id.btn_retry:
                getDataFromWebService();
                break;
        }
    }

    /**
     * Posts the load to run 500 ms later on a new handler, stored in handlerStart. With a
     * connection it shows the data area and calls updateData. Without one it hides data and
     * progress and shows the no-network error with a retry button.
     */
    private void getDataFromWebService() {
        handlerStart = new Handler();
        handlerStart.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Infrastructure.isInternetPresent()) {
                    ll_error.setVisibility(View.GONE);
                    ll_data.setVisibility(View.VISIBLE);
                    updateData();
                } else {
                    ll_data.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    ll_progress_bar.setVisibility(View.GONE);
                    img_error.setImageResource(R.drawable.ic_no_network);
                    txt_error_message.setText(getString(R.string.no_network_connection));
                    // Cleared so no detail text from an earlier error remains under the no-network
                    // message.
                    txt_error_details.setText("");
                    btn_retry.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
    }

    /**
     * Starts the five requests one after another without waiting; their callbacks arrive in any
     * order. If one of these calls throws, for example when subscriptions is null, the calls after
     * it are skipped for this round.
     */
    private void updateData() {
        try {

            getClientDetails();
            getHealthStatus(Constants.MONTHDAYS);
            getNextDose();
            getNextEvent();
            getLatestCommunication();
            // After the first successful feed, updateViewPager sets the list, so later
            // clock-driven refreshes skip the download. If the feed gave no usable items, the list
            // stays null and each refresh tries again.
            if (newsModelArrayList == null || newsModelArrayList.size() <= 0) {
                getNewsListV2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the schedule from now until 23:59:59.999 seven days ahead, passed as epoch
     * milliseconds in strings with the device time zone ID. Called on a Tuesday at 10:15, the
     * window ends at the last millisecond of the following Tuesday.
     */
    private void getNextEvent() {
        String timeZoneID = DateUtils.getSystemTimeZone();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 7);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        subscriptions.add(
                service.getUpcomingScheduleList(new Service.GeniricResponse() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            if (ll_progress_bar != null) {
                                ll_progress_bar.setVisibility(View.GONE);
                            }
                            // Besides getHealthStatus, this is the only callback that hides the
                            // progress bar, so whichever of the two answers first hides it.
                            ScheduleResponse scheduleResponse = (ScheduleResponse) object;
                            displayNextEvent(scheduleResponse);
                        } catch (Exception e) {
                            ELog.e(TAG, "Exception in getConferenceList - onSuccess", e);
                        }
                    }

                    @Override
                    public void onError(NetworkError error) {
                        // Any request failure simply shows the no-appointment layout.
                        try {
                            ELog.d(TAG, error.getMessage());
                            if (ll_progress_bar != null) {
                                ll_progress_bar.setVisibility(View.GONE);
                            }
                            ll_no_appointment.setVisibility(View.VISIBLE);
                            ll_data_next_appointment.setVisibility(View.GONE);
                        } catch (Exception e) {
                            ELog.e(TAG, "Exception in getConferenceList - onError", e);
                        }
                    }
                }, userProfile.getClientID(), userProfile.getUserID(), false, "All",
                        System.currentTimeMillis() + "", cal.getTimeInMillis() + "", timeZoneID));
    }

    /**
     * Shows the earliest item from the merged, sorted schedule. A non-success status, missing
     * payload, empty list or any exception, such as an unparsable time, switches the panel to
     * no-appointment.
     */
    private void displayNextEvent(ScheduleResponse scheduleResponse) {
        try {
            // The status check is case-insensitive, so "SUCCESS" and "Success" both pass.
            if (scheduleResponse != null && scheduleResponse.getStatus().equalsIgnoreCase("success")) {
                if (scheduleResponse.getPayload() != null) {
                    List list = getScheduleList(scheduleResponse);
                    if (list != null && list.size() > 0) {
                        ll_no_appointment.setVisibility(View.GONE);
                        ll_data_next_appointment.setVisibility(View.VISIBLE);
                        Object object = list.get(0);
                        if (object instanceof ScheduleResponse.PayloadBean.ConferenceBean) {
                            ScheduleResponse.PayloadBean.ConferenceBean payloadBean = (ScheduleResponse.PayloadBean.ConferenceBean) object;
                            if (payloadBean != null &&
                                    payloadBean.getStartDateTime() != null && !payloadBean.getStartDateTime().equals("")) {
                                txt_appointmentTitle.setText(payloadBean.getTitle());
                                // Start times are epoch milliseconds carried as strings. A
                                // NumberFormatException from parseLong lands in the outer catch
                                // and shows the no-appointment layout.
                                String time = DateUtils.dayWithTime(DateUtils.millisecondsToDate(Long.parseLong(payloadBean.getStartDateTime())), "MMMM dd, yyyy hh:mm a");
                                txt_appointmentTime.setText(time);
                            }

                        } else if (object instanceof ScheduleResponse.PayloadBean.AppointmentBean) {
                            ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = (ScheduleResponse.PayloadBean.AppointmentBean) object;
                            // Appointments from getAppointments carry exactly one slot each, so
                            // slot 0 is the whole appointment.
                            if (appointmentBean != null && appointmentBean.getSlotList() != null && appointmentBean.getSlotList().size() > 0) {
                                if (appointmentBean.getSlotList().get(0).getStartDateTime() != null
                                        && !appointmentBean.getSlotList().get(0).getStartDateTime().equals("")) {
                                    txt_appointmentTitle.setText(appointmentBean.getSlotList().get(0).getCalendarEventName());
                                    String time = DateUtils.dayWithTime(DateUtils.millisecondsToDate(Long.parseLong(appointmentBean.getSlotList().get(0).getStartDateTime())), "MMMM dd, yyyy hh:mm a");
                                    txt_appointmentTime.setText(time);
                                }
                            }
                        } else if (object instanceof ScheduleResponse.PayloadBean.EventsBean) {
                            ScheduleResponse.PayloadBean.EventsBean eventsBean = (ScheduleResponse.PayloadBean.EventsBean) object;
                            if (eventsBean != null && eventsBean.getScheduleStartDateTime() != null && !eventsBean.getScheduleStartDateTime().equals("")) {
                                txt_appointmentTitle.setText(eventsBean.getCalendarEventName());
                                String time = DateUtils.dayWithTime(DateUtils.millisecondsToDate(Long.parseLong(eventsBean.getScheduleStartDateTime())), "MMMM dd, yyyy hh:mm a");
                                txt_appointmentTime.setText(time);
                            }
                        }
                    } else {
                        ll_no_appointment.setVisibility(View.VISIBLE);
                        ll_data_next_appointment.setVisibility(View.GONE);
                    }
                } else {
                    ll_no_appointment.setVisibility(View.VISIBLE);
                    ll_data_next_appointment.setVisibility(View.GONE);
                }
            } else {
                ll_no_appointment.setVisibility(View.VISIBLE);
                ll_data_next_appointment.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ll_no_appointment.setVisibility(View.VISIBLE);
            ll_data_next_appointment.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the first entry whose type equals "SMS", ignoring case, in list order. A blank message
     * shows "-". With no SMS entry, or on an exception, the panel stays in its no-text state set
     * at the start.
     */
    private void displayNewText(List<LatestCommunicationResponse.PayloadBean.DataBean> dataBeanList) {
        try {
            ll_no_text.setVisibility(View.VISIBLE);
            ll_data_new_text.setVisibility(View.GONE);
            if (dataBeanList != null && dataBeanList.size() > 0) {
                for (int i = 0; i < dataBeanList.size(); i++) {
                    LatestCommunicationResponse.PayloadBean.DataBean latestComm = dataBeanList.get(i);
                    if (latestComm != null && latestComm.getType() != null && latestComm.getType().equalsIgnoreCase("SMS")) {
                        ll_no_text.setVisibility(View.GONE);
                        ll_data_new_text.setVisibility(View.VISIBLE);
                        if (latestComm.getMessage() != null && !latestComm.getMessage().trim().equals("")) {
                            txt_text.setText(latestComm.getMessage().trim());
                        } else {
                            txt_text.setText("-");
                        }
                        // The sender name is built from the user type and both name parts by the
                        // shared Infrastructure helper.
                        String name = Infrastructure.getUINameWithSurnameLast(latestComm.getUserTypeID(), latestComm.getFirstName(), latestComm.getLastName());
                        txt_textSenderName.setText("From: " + name);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects conferences, appointments split into one entry per matching slot, and events into
     * one list, then sorts it by start time. If an exception interrupts collection, the items
     * added so far are still sorted and returned.
     */
    private List getScheduleList(ScheduleResponse scheduleResponse) {
        ArrayList<Object> scheduleList = new ArrayList<>();
        try {
            if (scheduleResponse.getPayload() != null) {
                if (scheduleResponse.getPayload().getConference() != null) {
                    scheduleList.addAll(scheduleResponse.getPayload().getConference());
                }
                if (scheduleResponse.getPayload().getAppointment() != null) {
                    List list = getAppointments(scheduleResponse.getPayload().getAppointment());
                    if (list != null && list.size() > 0) {
                        scheduleList.addAll(list);
                    }
                }
                if (scheduleResponse.getPayload().getEvents() != null) {
                    scheduleList.addAll(scheduleResponse.getPayload().getEvents());
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getScheduleList", e);
        }
        return sortList(scheduleList);
    }

    /**
     * Sorts schedule items of mixed types in ascending order of start time. The list is sorted in
     * place and also returned so callers can chain it.
     */
    private ArrayList sortList(ArrayList<Object> scheduleList) {
        if (scheduleList != null) {
            try {
                // Each side's start time is read according to its type. A missing, empty or
                // unknown-type time counts as 0, so such items sort before all timed ones. Because
                // Collections.sort is stable, items with equal times keep their insertion order:
                // conferences, then appointments, then events.
                Collections.sort(scheduleList, new Comparator<Object>() {
                    @Override
                    public int compare(Object object1, Object object2) {
                        long startDateTimeOne, startDateTimeTwo;
                        startDateTimeOne = 0;
                        startDateTimeTwo = 0;
                        if (object1 instanceof ScheduleResponse.PayloadBean.ConferenceBean) {
                            ScheduleResponse.PayloadBean.ConferenceBean payloadBean = (ScheduleResponse.PayloadBean.ConferenceBean) object1;
                            if (payloadBean != null && payloadBean.getStartDateTime() != null && !payloadBean.getStartDateTime().equals("")) {
                                startDateTimeOne = Long.parseLong(payloadBean.getStartDateTime());
                            }
                        } else if (object1 instanceof ScheduleResponse.PayloadBean.AppointmentBean) {
                            ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = (ScheduleResponse.PayloadBean.AppointmentBean) object1;
                            if (appointmentBean != null && appointmentBean.getSlotList() != null && appointmentBean.getSlotList().size() > 0) {
                                if (appointmentBean.getSlotList().get(0).getStartDateTime() != null && !appointmentBean.getSlotList().get(0).getStartDateTime().equals("")) {
                                    startDateTimeOne = Long.parseLong(appointmentBean.getSlotList().get(0).getStartDateTime());
                                }
                            }
                        } else if (object1 instanceof ScheduleResponse.PayloadBean.HomevisitBean) {
                            ScheduleResponse.PayloadBean.HomevisitBean homevisitBean = (ScheduleResponse.PayloadBean.HomevisitBean) object1;
                            if (homevisitBean != null && homevisitBean.getScheduleStartDateTime() != null && !homevisitBean.getScheduleStartDateTime().equals("")) {
                                startDateTimeOne = Long.parseLong(homevisitBean.getScheduleStartDateTime());
                            }
                        } else if (object1 instanceof ScheduleResponse.PayloadBean.EventsBean) {
                            ScheduleResponse.PayloadBean.EventsBean eventsBean = (ScheduleResponse.PayloadBean.EventsBean) object1;
                            if (eventsBean != null && eventsBean.getScheduleStartDateTime() != null && !eventsBean.getScheduleStartDateTime().equals("")) {
                                startDateTimeOne = Long.parseLong(eventsBean.getScheduleStartDateTime());
                            }
                        }

                        if (object2 instanceof ScheduleResponse.PayloadBean.ConferenceBean) {
                            ScheduleResponse.PayloadBean.ConferenceBean payloadBean = (ScheduleResponse.PayloadBean.ConferenceBean) object2;
                            if (payloadBean != null && payloadBean.getStartDateTime() != null && !payloadBean.getStartDateTime().equals("")) {
                                startDateTimeTwo = Long.parseLong(payloadBean.getStartDateTime());
                            }
                        } else if (object2 instanceof ScheduleResponse.PayloadBean.AppointmentBean) {
                            ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = (ScheduleResponse.PayloadBean.AppointmentBean) object2;
                            if (appointmentBean != null && appointmentBean.getSlotList() != null && appointmentBean.getSlotList().size() > 0) {
                                if (appointmentBean.getSlotList().get(0).getStartDateTime() != null && !appointmentBean.getSlotList().get(0).getStartDateTime().equals("")) {
                                    startDateTimeTwo = Long.parseLong(appointmentBean.getSlotList().get(0).getStartDateTime());
                                }
                            }
                        } else if (object2 instanceof ScheduleResponse.PayloadBean.HomevisitBean) {
                            ScheduleResponse.PayloadBean.HomevisitBean homevisitBean = (ScheduleResponse.PayloadBean.HomevisitBean) object2;
                            if (homevisitBean != null && homevisitBean.getScheduleStartDateTime() != null && !homevisitBean.getScheduleStartDateTime().equals("")) {
                                startDateTimeTwo = Long.parseLong(homevisitBean.getScheduleStartDateTime());
                            }
                        } else if (object2 instanceof ScheduleResponse.PayloadBean.EventsBean) {
                            ScheduleResponse.PayloadBean.EventsBean eventsBean = (ScheduleResponse.PayloadBean.EventsBean) object2;
                            if (eventsBean != null && eventsBean.getScheduleStartDateTime() != null && !eventsBean.getScheduleStartDateTime().equals("")) {
                                startDateTimeTwo = Long.parseLong(eventsBean.getScheduleStartDateTime());
                            }
                        }
                        // Long.compare avoids the overflow that subtracting two epoch values and
                        // casting to int could produce.
                        return Long.compare(startDateTimeOne, startDateTimeTwo);
                    }
                });
            } catch (Exception e) {
                // A parse failure inside the comparator aborts the sort; the exception is logged
                // and the list is returned as it stands.
                ELog.e(TAG, "Exception in sortList", e);
            }

        }
        return scheduleList;
    }

    /**
     * Splits each appointment into one bean per slot and keeps a slot only when the appointment's
     * user or that slot's patient is the current user. An appointment owned by user 7 with slots
     * for patients 5, 9 and 5, viewed by user 5, yields two beans with one slot each.
     */
    private List getAppointments(List<ScheduleResponse.PayloadBean.AppointmentBean> appointments) {

        List appointmentList = new ArrayList();
        if (appointments != null) {
            try {
                if (appointments.size() > 0) {
                    for (int i = 0; i < appointments.size(); i++) {
                        if (appointments.get(i).getSlotList() != null && appointments.get(i).getSlotList().size() > 0) {
                            for (int j = 0; j < appointments.get(i).getSlotList().size(); j++) {
                                // A bean is created for every slot but added only when the ID
                                // check passes; rejected ones are discarded.
                                ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = new ScheduleResponse.PayloadBean.AppointmentBean();
                                if (appointments.get(i).getUserID() == userProfile.getUserID() ||
                                        appointments.get(i).getSlotList().get(j).getPatientID() == userProfile.getUserID()) {
                                    appointmentBean.setUserID(appointments.get(i).getUserID());
                                    appointmentBean.setClientID(appointments.get(i).getClientID());
                                    appointmentBean.setOrgNodeID(appointments.get(i).getOrgNodeID());
                                    appointmentBean.setFirstName(appointments.get(i).getFirstName());
                                    appointmentBean.setLastName(appointments.get(i).getLastName());
                                    appointmentBean.setSpecialization(appointments.get(i).getSpecialization());
                                    appointmentBean.setUserType(appointments.get(i).getUserType());
                                    List<ScheduleResponse.PayloadBean.AppointmentBean.SlotListBean> slotList = new ArrayList<>();
                                    // The original slot object is put into the new one-item list,
                                    // so both the response and the split bean refer to the same
                                    // slot.
                                    slotList.add(appointments.get(i).getSlotList().get(j));
                                    appointmentBean.setSlotList(slotList);
                                    appointmentList.add(appointmentBean);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in getAppointments", e);
            }
        }
        return appointmentList;
    }

    /**
     * Shows a freshly parsed news list: resets to page 0, gives the list to the adapter, records
     * the page count, restarts the auto-swipe timer and rebuilds the dots with the first one
     * selected. Callers always pass a non-empty list, so dot 0 exists.
     */
    private void updateViewPager(ArrayList<NewsModel> responseObject) {
        try {
            currentPage = 0;
            newsModelArrayList = responseObject;
            newsFlashAdapter.SetData(newsModelArrayList);
            newsFlashAdapter.notifyDataSetChanged();
            NUM_PAGES = newsModelArrayList.size();

            // Auto start of viewpager
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // Wraps the index. With 5 pages, a currentPage of 5 becomes 0; page 0 is shown
                    // and currentPage moves on to 1.
                    if (currentPage >= NUM_PAGES) {
                        currentPage = 0;
                    }
                    view_pager_news.setCurrentItem(currentPage++, true);
                }
            };
            // Cancelling first keeps a single timer alive when the list is replaced.
            if (swipeTimer != null) {
                swipeTimer.cancel();
            }
            swipeTimer = new Timer();
            // The first tick comes 10 seconds after scheduling, then one every 10 seconds until
            // the timer is cancelled.
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 10000, 10000);

            setupPagerIndicatorDots();
            ivArrayDotsPager.get(0).setImageResource(R.drawable.news_selected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one dot per news item. Each dot has zero width and weight 1 against a weight sum
     * equal to the item count, so the dots share the row equally. Every dot after the first gets a
     * left margin from the dp_1 dimension.
     */
    private void setupPagerIndicatorDots() {
        if (ivArrayDotsPager == null) {
            ivArrayDotsPager = new ArrayList<>();
        }

        // Clearing the list and removing the old views keeps the dot count equal to the new item
        // count when a feed replaces an earlier one.
        ivArrayDotsPager.clear();
        pager_dots.setWeightSum(newsModelArrayList.size());
        if (pager_dots != null) {
            pager_dots.removeAllViews();
        }
        for (int i = 0; i < newsModelArrayList.size(); i++) {

            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

            if (i == 0) {
                //Left, Top, Right, Bottom Position
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins((int) getResources().getDimension(R.dimen.dp_1),
                        0, 0, 0);
            }

            params.weight = 1;

            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.news_unselected);
            ivArrayDotsPager.add(imageView);

            // Added in index order, so the child at position i matches page i in onPageSelected.
            pager_dots.addView(ivArrayDotsPager.get(i));

            // Raises the dot row above overlapping siblings so the pager does not cover it.
            pager_dots.bringToFront();

        }

    }

    /**
     * Maps each ISO country's display name in the device's default locale to its code, then looks
     * up the given name. On an English default locale, "France" gives "FR", returned as "fr". A
     * name written in another language, or any unmatched name, returns an empty string. If two
     * codes share a display name, the later one wins.
     */
    public String getCountryCode(String countryName) {
        String[] cc = Locale.getISOCountries();

        Map<String, String> countries = new HashMap<String, String>();
        for (String country : cc) {
            countries.put(new Locale("", country)
                    .getDisplayCountry(), country);
        }
        return countries.get(countryName) != null ? countries.get(countryName).toLowerCase() : "";
    }

    /**
     * Loads the latest communications, saves the response JSON locally, then fills the message and
     * text panels from the same data list. The client and user IDs come from the "cliet_id_key"
     * and "user_id_key" preferences.
     */
    private void getLatestCommunication() {

        subscriptions.add(
                service.getLatestCommunication(new Service.GeniricResponse() {
                                                   @Override
                                                   public void onSuccess(Object object) {
                                                       try {
                                                           // Both panels start in their empty state, so a
                                                           // non-success response or a failure partway through
                                                           // leaves them showing "no data".
                                                           ll_no_message.setVisibility(View.VISIBLE);
                                                           ll_data_new_message.setVisibility(View.GONE);
                                                           ll_no_text.setVisibility(View.VISIBLE);
                                                           ll_data_new_text.setVisibility(View.GONE);
                                                           LatestCommunicationResponse latestCommunication = (LatestCommunicationResponse) object;
                                                           if (latestCommunication != null && latestCommunication.getStatus() != null &&
                                                                   latestCommunication.getStatus().equalsIgnoreCase("success")) {

                                                               String latestCommunicationJson = new Gson().toJson(latestCommunication);
                                                               // The response is saved as JSON under its request
                                                               // code, then read back from the table and written to
                                                               // the log.
                                                               databaseHelper.insertData(latestCommunicationJson, Constants.RequestCode.LATEST_COMMUNICATION);
                                                               ELog.e(TAG, databaseHelper.getTableData(Constants.RequestCode.LATEST_COMMUNICATION));
                                                               // A null payload throws here and is caught below,
                                                               // leaving both panels in the empty state set above.
                                                               displayNewMessage(latestCommunication.getPayload().getData());
                                                               displayNewText(latestCommunication.getPayload().getData());
                                                           }

                                                       } catch (Exception e) {
                                                           ELog.e(TAG, "Exception in getMessageDetailList - onSuccess", e);
                                                       }
                                                   }

                                                   @Override
                                                   public void onError(NetworkError error) {
                                                       try {
                                                           // On failure both panels show their empty state; no
                                                           // earlier data is kept.
                                                           ELog.w(TAG, "Error ==> " + error.getMessage());
                                                           ll_no_message.setVisibility(View.VISIBLE);
                                                           ll_data_new_message.setVisibility(View.GONE);
                                                           ll_no_text.setVisibility(View.VISIBLE);
                                                           ll_data_new_text.setVisibility(View.GONE);
                                                       } catch (Exception e) {
                                                           ELog.e(TAG, "Exception in getMessageDetailList - onError", e);
                                                       }
                                                   }
                                               }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"),
                        SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key")));

    }

    /**
     * Method used to fetch MedicationSchedule of Patient
     */
    private void getNextDose() {

        // Logged before the request is sent, not when it returns.
        ELog.e(TAG, "getNextDose - onSuccess");
        subscriptions.add(
                service.getMedicationForDayV2(new Service.GeniricResponse() {
                                                  @Override
                                                  public void onSuccess(Object response) {
                                                      try {
                                                          // Cached in the field so onError can redraw from
                                                          // this response later.
                                                          nurseMedicationModel = (PatientMedicationModelV2) response;
                                                          String dashBoardData = new Gson().toJson(nurseMedicationModel);

                                                          ELog.e(TAG, dashBoardData);
                                                          // A response without a payload or with an empty
                                                          // schedule list shows the no-dose layout.
                                                          if (nurseMedicationModel != null && nurseMedicationModel.getPayload() != null &&
                                                                  nurseMedicationModel.getPayload().getMedScheduleList() != null &&
                                                                  nurseMedicationModel.getPayload().getMedScheduleList().size() > 0) {
                                                              displayNextDose(nurseMedicationModel.getPayload().getMedScheduleList());
                                                          } else {
                                                              ll_data_next_dose.setVisibility(View.GONE);
                                                              ll_no_dose.setVisibility(View.VISIBLE);
                                                          }
                                                      } catch (Exception e) {
                                                          ELog.e(TAG, "Exception in getNextDose - onSuccess", e);
                                                      }
                                                  }

                                                  // Redraws from the last successful response when the
                                                  // refresh fails. The next dose is computed again
                                                  // against the current time, so it can still move
                                                  // forward between refreshes.
                                                  @Override
                                                  public void onError(NetworkError error) {
                                                      try {
                                                          if (nurseMedicationModel != null && nurseMedicationModel.getPayload() != null &&
                                                                  nurseMedicationModel.getPayload().getMedScheduleList() != null &&
                                                                  nurseMedicationModel.getPayload().getMedScheduleList().size() > 0) {
                                                              displayNextDose(nurseMedicationModel.getPayload().getMedScheduleList());
                                                          } else {
                                                              ll_data_next_dose.setVisibility(View.GONE);
                                                              ll_no_dose.setVisibility(View.VISIBLE);
                                                          }
                                                      } catch (Exception e) {
                                                          ELog.e(TAG, "Exception in getNextDose - onError", e);
                                                      }

                                                  }
                                              }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"),
                        SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key")));
    }

    /**
     * Requests health scores for the given range in the device time zone. On success, a status
     * matching the success string resource, ignoring case, and a present health-status payload are
     * drawn. Otherwise the earlier scores stay on screen.
     */
    private void getHealthStatus(String range) {
        String timeZoneID = DateUtils.getSystemTimeZone();
        subscriptions.add(
                service.getHealthStatus(new Service.GeniricResponse() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                try {
                                                    // The progress bar is hidden as soon as this
                                                    // answers, before the response is checked.
                                                    ll_progress_bar.setVisibility(View.GONE);
                                                    healthStatusModel = (HealthStatusModel) response;
                                                    if (healthStatusModel != null && healthStatusModel.getStatus() != null &&
                                                            healthStatusModel.getStatus().equalsIgnoreCase(getString(R.string.success)) &&
                                                            healthStatusModel.getPayload() != null &&
                                                            healthStatusModel.getPayload().getHealthStatus() != null) {

                                                        displayScoreData(healthStatusModel.getPayload().getHealthStatus());
                                                    }
                                                } catch (Exception e) {
                                                    ELog.e(TAG, "Exception in getHealthStatus - onSuccess", e);
                                                }
                                            }

                                            @Override
                                            public void onError(NetworkError error) {
                                                try {
                                                    // An error only hides the progress bar; the previous
                                                    // scores stay visible.
                                                    ll_progress_bar.setVisibility(View.GONE);
                                                } catch (Exception e) {
                                                    ELog.e(TAG, "Exception in getHealthStatus - onError", e);
                                                }
                                            }
                                        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"),
                        SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"),
                        range, timeZoneID));
    }

    /**
     * Shows the first entry of type "Message", ignoring case. A null message switches back to
     * empty, and a blank one shows the no-subject string. The loop stops at that first Message
     * entry even when its text is null.
     */
    private void displayNewMessage(List<LatestCommunicationResponse.PayloadBean.DataBean> dataBeanList) {
        try {
            ll_no_message.setVisibility(View.VISIBLE);
            ll_data_new_message.setVisibility(View.GONE);
            if (dataBeanList != null && dataBeanList.size() > 0) {
                for (int i = 0; i < dataBeanList.size(); i++) {
                    LatestCommunicationResponse.PayloadBean.DataBean latestComm = dataBeanList.get(i);
                    if (latestComm != null && latestComm.getType() != null && latestComm.getType().equalsIgnoreCase("Message")) {
                        if (latestComm.getMessage() != null) {
                            ll_no_message.setVisibility(View.GONE);
                            ll_data_new_message.setVisibility(View.VISIBLE);
                            if (latestComm.getMessage() != null && !latestComm.getMessage().trim().equals("")) {
                                txt_message.setText(latestComm.getMessage().trim());
                            } else {
                                txt_message.setText(getString(R.string.No_subject));
                            }
                            String name = Infrastructure.getUINameWithSurnameLast(latestComm.getUserTypeID(), latestComm.getFirstName(), latestComm.getLastName());
                            txt_senderName.setText("From: " + name);
                        } else {
                            ll_no_message.setVisibility(View.VISIBLE);
                            ll_data_new_message.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the schedules by start time, stops any earlier blink, then shows the next dose time as
     * "h:mm" plus an AM/PM marker. It lists up to three medicines for that time, blinks the icon
     * when the time is now or past, and plays a sound in that exact minute. When no upcoming slot
     * exists, the no-dose layout is shown.
     */
    private void displayNextDose(List<MedScheduleList> list) {
        if (list != null && list.size() > 0) {
            // The sort works in place on the list from the response, so the cached model reused by
            // onError is already ordered.
            Collections.sort(list, new SortByMedicationSlotTime());
        }
        if (animBlink != null) {
            // end() jumps the animation to its final colour, so the background reset on the next
            // line has to come after it or the orange would stay.
            animBlink.end();
        }
        ll_dose_icon.setBackgroundResource(R.color.colorValmetraLightGreen);
        long startTime = getNextDoseTime(new Date(), list);
        if (startTime > 0) {
            // The "hh:mm a" form of the dose time is the key that each schedule's start time is
            // compared against below.
            String slotTime = DateUtils.getDateString(DateUtils.millisecondsToDate(startTime), "hh:mm a");
            ll_data_next_dose.setVisibility(View.VISIBLE);
            ll_no_dose.setVisibility(View.GONE);
            txt_doseTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(startTime), "h:mm"));
            txt_doseAmPm.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(startTime), "a"));
            // Prints at most one decimal and drops a trailing zero: 1.5 shows as "1.5" and 2.0 as
            // "2".
            DecimalFormat df = new DecimalFormat("0.#");
            // Rows two and three are cleared first so a dose with fewer medicines does not show
            // names left from an earlier refresh.
            txt_medicine2_name.setText("");
            txt_medicine2_quantity.setText("");
            txt_medicine3_name.setText("");
            txt_medicine3_quantity.setText("");
            int j = 0;
            for (int i = 0; i < list.size(); i++) {
                for (int k = 0; k < list.get(i).getTimeSlotDetails().size(); k++) {
                    // The key comes from the schedule's own start string, not from the slot, so
                    // every slot detail of a matching schedule counts toward the three rows.
                    String slot = DateUtils.getDateString(DateUtils.getDate(list.get(i).getStartTimeStr(), "hh:mm:ss a"), "hh:mm a");
                    if (slotTime != null && slot != null && slotTime.equals(slot)) {
                        j++;
                        String qty = "";
                        // Only a quantity above 1 uses the plural pills string, so 0.5 and 1 both
                        // use the singular form.
                        if (list.get(i).getTimeSlotDetails().get(k).getQty() > 1) {
                            qty = String.format(getResources().getString(R.string.take_unit_pills), "" + df.format(list.get(i).getTimeSlotDetails().get(k).getQty()));
                        } else {
                            qty = String.format(getResources().getString(R.string.take_unit_pill), "" + df.format(list.get(i).getTimeSlotDetails().get(k).getQty()));
                        }
                        switch (j) {
                            case 1:
                                txt_medicine1_name.setText(list.get(i).getTimeSlotDetails().get(k).getMedicationName());
                                txt_medicine1_quantity.setText(qty);
                                break;
                            case 2:
                                txt_medicine2_name.setText(list.get(i).getTimeSlotDetails().get(k).getMedicationName());
                                txt_medicine2_quantity.setText(qty);
                                break;
                            case 3:
                                txt_medicine3_name.setText(list.get(i).getTimeSlotDetails().get(k).getMedicationName());
                                txt_medicine3_quantity.setText(qty);
                                break;
                        }
                        // The break leaves only the inner loop. The outer loop keeps going, but j
                        // values above 3 match no case in the switch, so at most three medicines
                        // are shown.
                        if (j >= 3) {
                            break;
                        }
                    }
                }
            }
            // && binds tighter than ||, so the blink starts when the dose minute equals the
            // current minute, or when the dose time is already before now.
            if (slotTime != null && slotTime.equals(DateUtils.getDateString(new Date(), "hh:mm a"))
                    || DateUtils.millisecondsToDate(startTime).before(new Date())) {
                manageBlinkEffect(ll_dose_icon);
            }
            // The sound plays only while the dose minute equals the current minute; a refresh in
            // any other minute stays silent.
            if (DateUtils.getDateString(DateUtils.millisecondsToDate(startTime), "hh:mm a")
                    .equals(DateUtils.getDateString(new Date(), "hh:mm a"))) {
                Infrastructure.playSound(getActivity());
            }

        } else {
            ll_data_next_dose.setVisibility(View.GONE);
            ll_no_dose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks the sorted schedules and their slots. The first slot whose start equals d, whose
     * window strictly contains d, or whose start is after d wins. It returns today's date combined
     * with that schedule's start time string, in epoch milliseconds, or -1 when nothing qualifies.
     * At 14:00 with slots 08:00–10:00 and 13:30–14:30, the second matches; a start string of
     * "01:30:00 PM" gives today at 1:30 PM, which is before now.
     */
    private long getNextDoseTime(Date d, List<MedScheduleList> list) {
        long startTime = -1;

        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getTimeSlotDetails().size(); j++) {
                // Slots with a null or empty start or end are skipped; both bounds are needed for
                // the window test.
                if (list.get(i).getTimeSlotDetails().get(j).getSlotStartTime() != null && !list.get(i).getTimeSlotDetails().get(j).getSlotStartTime().equals("") &&
                        list.get(i).getTimeSlotDetails().get(j).getSlotEndTime() != null && !list.get(i).getTimeSlotDetails().get(j).getSlotEndTime().equals("")) {
                    java.util.Date d1 = DateUtils.getDate(list.get(i).getTimeSlotDetails().get(j).getSlotStartTime(), "yyyy-MM-dd HH:mm:ss");
                    java.util.Date d2 = DateUtils.getDate(list.get(i).getTimeSlotDetails().get(j).getSlotEndTime(), "yyyy-MM-dd HH:mm:ss");
                    if (d1.getTime() == d.getTime() || (d1.before(d) && d2.after(d)) || d1.after(d)) {
                        // The date part is always today's; only the time comes from the schedule,
                        // as a 12-hour string with seconds and an AM/PM marker.
                        startTime = DateUtils.getDate(DateUtils.getDateString(new Date(), "MMMM dd, yyyy") + " " + list.get(i).getStartTimeStr(), "MMMM dd, yyyy hh:mm:ss a").getTime();
                        return startTime;
                    }
                }
            }
        }
        return startTime;
    }

    /**
     * Orders schedules by their numeric start time, so getNextDoseTime meets the earliest slot
     * first and returns the first one that qualifies.
     */
    class SortByMedicationSlotTime implements java.util.Comparator<MedScheduleList> {
        // Used for sorting in ascending order of start time
        public int compare(MedScheduleList o1, MedScheduleList o2) {

            // Long.compare avoids the overflow that subtracting two long times and casting to int
            // could produce.
            return Long.compare(o1.getStartTime(), o2.getStartTime());
        }
    }

    /**
     * Sets the wellness chart up as a plain two-slice pie. There is no hole, centre text, legend,
     * description, rotation or tap highlight, and 270 degrees starts the first slice at the top.
     * The Y animation lasts 1400 ms with ease-in-out. The chart starts at a score of 0 with empty
     * percent text until displayScoreData runs.
     */
    private void initPieChart() {
        pieChartWellnessScore.setUsePercentValues(true);
        pieChartWellnessScore.getDescription().setEnabled(false);
        pieChartWellnessScore.setDrawHoleEnabled(false);
        pieChartWellnessScore.setDrawCenterText(false);
        pieChartWellnessScore.setRotationAngle(270);
        pieChartWellnessScore.setRotationEnabled(false);
        pieChartWellnessScore.setHighlightPerTapEnabled(false);
        pieChartWellnessScore.animateY(1400, Easing.EaseInOutQuad);
        pieChartWellnessScore.getLegend().setEnabled(false);

        setWellnessScore(0);
        txt_wellness_percent.setText("");
    }

    /**
     * Draws the score slice and a light grey remainder of 100 minus the score. Bands are 95 and
     * above excellent, 85–94 very good, 75–84 good, 60–74 fair and below 60 poor. A score of 82
     * gives an 82 slice in the good colour and an 18 grey slice.
     */
    private void setWellnessScore(int score) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        entries.add(new PieEntry(score, ""));
        if (score >= 95) {
            colors.add(ContextCompat.getColor(Infrastructure.getExtendedActivity(), R.color.colorExcellent));
        } else if (score >= 85 && score < 95) {
            colors.add(ContextCompat.getColor(Infrastructure.getExtendedActivity(), R.color.colorVeryGood));
        } else if (score >= 75 && score < 85) {
            colors.add(ContextCompat.getColor(Infrastructure.getExtendedActivity(), R.color.colorGood));
        } else if (score >= 60 && score < 75) {
            colors.add(ContextCompat.getColor(Infrastructure.getExtendedActivity(), R.color.colorFair));
        } else if (score < 60) {
            colors.add(ContextCompat.getColor(Infrastructure.getExtendedActivity(), R.color.colorPoor));
        }

        // The remainder makes the two slices add up to 100, so with percent values on, the
        // coloured slice takes score percent of the circle.
        entries.add(new PieEntry((100 - score), ""));
        colors.add(ContextCompat.getColor(Infrastructure.getExtendedActivity(), R.color.colorLightGrey));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        // Pie Chart Styling
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);
        PieData data = new PieData(dataSet);
        // A percent formatter is attached, but setDrawValues(false) on the next line keeps values
        // from being drawn on the slices.
        data.setValueFormatter(new PercentFormatter());
        data.setDrawValues(false);
        pieChartWellnessScore.setData(data);
        // Clears any highlight left from earlier data, then invalidate forces a redraw with the
        // new slices.
        pieChartWellnessScore.highlightValues(null);
        pieChartWellnessScore.invalidate();
    }

    /**
     * Rounds the health score, vitals and adherence to whole numbers and colours each with the
     * same five bands as the chart. The text gets the main colour, and each seek bar gets the main
     * colour for progress and the matching background colour for its track. A null status clears
     * the three score texts and resets the chart to 0, but leaves the seek bar positions as they
     * were.
     */
    private void displayScoreData(HealthStatusModel.PayloadBean.HealthStatus healthStatus) {
        if (healthStatus != null) {
            // Math.round on a float rounds halves up, so 74.5 becomes 75 and lands in the good
            // band, not fair.
            int healthScore = Math.round((float) healthStatus.getHealthScore());
            if (healthScore >= 95) {
                txt_healthStatus.setText(getResources().getString(R.string.excellent));
                txt_wellness_percent.setTextColor(getResources().getColor(R.color.colorExcellent));
            } else if (healthScore >= 85 && healthScore < 95) {
                txt_healthStatus.setText(getResources().getString(R.string.very_good));
                txt_wellness_percent.setTextColor(getResources().getColor(R.color.colorVeryGood));
            } else if (healthScore >= 75 && healthScore < 85) {
                txt_healthStatus.setText(getResources().getString(R.string.good));
                txt_wellness_percent.setTextColor(getResources().getColor(R.color.colorGood));
            } else if (healthScore >= 60 && healthScore < 75) {
                txt_healthStatus.setText(getResources().getString(R.string.fair));
                txt_wellness_percent.setTextColor(getResources().getColor(R.color.colorFair));
            } else if (healthScore < 60) {
                txt_healthStatus.setText(getResources().getString(R.string.poor));
                txt_wellness_percent.setTextColor(getResources().getColor(R.color.colorPoor));
            }
            txt_wellness_percent.setText(String.valueOf(healthScore));
            // The chart and the percent text are set from the same rounded value, so they always
            // agree.
            setWellnessScore(healthScore);
            int vitals = Math.round((float) healthStatus.getVitals());
            if (vitals >= 95) {
                txt_vitals_score.setTextColor(getResources().getColor(R.color.colorExcellent));
                sb_vitals.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorExcellent)));
                sb_vitals.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorExcellentBg)));
            } else if (vitals >= 85 && vitals < 95) {
                txt_vitals_score.setTextColor(getResources().getColor(R.color.colorVeryGood));
                sb_vitals.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorVeryGood)));
                sb_vitals.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorVeryGoodBg)));
            } else if (vitals >= 75 && vitals < 85) {
                txt_vitals_score.setTextColor(getResources().getColor(R.color.colorGood));
                sb_vitals.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGood)));
                sb_vitals.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGoodBg)));
            } else if (vitals >= 60 && vitals < 75) {
                txt_vitals_score.setTextColor(getResources().getColor(R.color.colorFair));
                sb_vitals.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFair)));
                sb_vitals.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFairBg)));
            } else if (vitals < 60) {
                txt_vitals_score.setTextColor(getResources().getColor(R.color.colorPoor));
                sb_vitals.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPoor)));
                sb_vitals.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPoorBg)));
            }
            txt_vitals_score.setText(String.valueOf(vitals));
            // Progress is set to the rounded score, so the bar position matches the number beside
            // it.
            sb_vitals.setProgress(vitals);
            int adherence = Math.round((float) healthStatus.getAdherence());
            if (adherence >= 95) {
                txt_adherence_score.setTextColor(getResources().getColor(R.color.colorExcellent));
                sb_adherence.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorExcellent)));
                sb_adherence.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorExcellentBg)));
            } else if (adherence >= 85 && adherence < 95) {
                txt_adherence_score.setTextColor(getResources().getColor(R.color.colorVeryGood));
                sb_adherence.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorVeryGoodBg)));
                sb_adherence.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorVeryGood)));
            } else if (adherence >= 75 && adherence < 85) {
                txt_adherence_score.setTextColor(getResources().getColor(R.color.colorGood));
                sb_adherence.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGood)));
                sb_adherence.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGoodBg)));
            } else if (adherence >= 60 && adherence < 75) {
                txt_adherence_score.setTextColor(getResources().getColor(R.color.colorFair));
                sb_adherence.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFair)));
                sb_adherence.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFairBg)));
            } else if (adherence < 60) {
                txt_adherence_score.setTextColor(getResources().getColor(R.color.colorPoor));
                sb_adherence.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPoor)));
                sb_adherence.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPoorBg)));
            }
            txt_adherence_score.setText(String.valueOf(adherence));
            // Adherence goes through the same rounding and banding as vitals; only the order of
            // the two tint calls differs in the very-good branch.
            sb_adherence.setProgress(adherence);
        } else {
            txt_adherence_score.setText("");
            txt_vitals_score.setText("");
            txt_wellness_percent.setText("");
            setWellnessScore(0);
        }
    }

    /**
     * Animates the view's background between the orange and translucent-orange colour resources
     * and back over 1.5 s, reversing and repeating forever. ArgbEvaluator blends the colour
     * channels separately; a plain int evaluator would step through unrelated colours. The
     * animator is stored so the next displayNextDose can end it.
     */
    private void manageBlinkEffect(View view) {
        animBlink = ObjectAnimator.ofInt(view, "backgroundColor", new int[]{getResources().getColor(R.color.colorValmetraOrange),
                getResources().getColor(R.color.colorValmetraOrangeTrans), getResources().getColor(R.color.colorValmetraOrange)});
        animBlink.setDuration(1500);
        animBlink.setEvaluator(new ArgbEvaluator());
        animBlink.setRepeatMode(ObjectAnimator.REVERSE);
        animBlink.setRepeatCount(ObjectAnimator.INFINITE);
        animBlink.start();
    }

    /**
     * On a success status with a non-empty custom message, saves the message in preferences and
     * shows it; initView reads that saved value on the next view creation. Errors are ignored, so
     * the cached or default text stays.
     */
    private void getClientDetails() {

        subscriptions.add(
                service.getClientDetails(new Service.GeniricResponse() {
                                             @Override
                                             public void onSuccess(Object object) {
                                                 try {
                                                     ClientModel clientModel = (ClientModel) object;
                                                     if (clientModel != null && clientModel.getStatus() != null &&
                                                             clientModel.getStatus().equalsIgnoreCase(getResources().getString(R.string.success))
                                                             && clientModel.getPayload() != null && clientModel.getPayload().getCustomMessage() != null
                                                             && !clientModel.getPayload().getCustomMessage().equals("")) {

                                                         SharedPrefsUtils.setStringPreference(Infrastructure.getExtendedActivity(),
                                                                 "customMessage", clientModel.getPayload().getCustomMessage());
                                                         txt_thought.setText(clientModel.getPayload().getCustomMessage());
                                                     }
                                                 } catch (Exception e) {
                                                     ELog.e(TAG, "Exception in getClientDetails - onSuccess", e);
                                                 }
                                             }

                                             @Override
                                             public void onError(NetworkError error) {

                                             }
                                         }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"),
                        SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key")));
    }

    /**
     * Starts a new feed task on each call, replacing the field, so onStop cancels only the latest
     * one.
     */
    private void getNewsListV2() {
        newsFeed = new NewsFeed();
        newsFeed.execute(rssUrl);
    }

    /**
     * Downloads and parses the feed on a worker thread and stores the results in the items field,
     * not in the return value. doInBackground always returns null and onPostExecute reads items on
     * the UI thread. As an inner class it can update the fragment's views directly.
     */
    private class NewsFeed extends AsyncTask<String, Void, String> {

        /**
         * Stays null unless the feed has at least five item elements; it is filled as parsing
         * goes.
         */
        ArrayList<NewsModel> items = null;

        /**
         * Returns the text of the first child of the first element with that tag. A missing tag or
         * an empty element throws, and the caller's catch stops the whole parse.
         */
        private String getNodeValue(Element entry, String nodeName) {

            return ((Element) entry.getElementsByTagName(nodeName).item(0)).getFirstChild()
                    .getNodeValue();
        }

        /**
         * Opens the URL, parses the whole stream into a DOM and copies title, description and link
         * from each item into items. An item missing a field ends the loop, but the items already
         * added are kept and shown.
         */
        private String downloadAndParseXML(String feed) {
            InputStream inputStream = null;
            try {
                URL url = new URL(feed);
                inputStream = url.openStream();
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Keep external entities of the remote feed from being resolved
                try {
                    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException e) {
                    ELog.i(TAG, "XML parser does not support entity features");
                }
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document root = db.parse(inputStream);
                Element rootElement = root.getDocumentElement();
                // getElementsByTagName searches all descendants, so items nested under a channel
                // element are found without walking the tree.
                NodeList itemslist = rootElement.getElementsByTagName("item");
                if (itemslist != null) {
                    // At least five feed items are required. Up to nine are read, newest (index 0)
                    // first.
                    if (itemslist.getLength() >= 5) {
                        items = new ArrayList<NewsModel>();
                        items.clear();
                        // Reads at most nine items: a feed of 12 yields 9. A feed of 4 skips this
                        // block, leaving items null so the no-news layout is shown.
                        for (int i = 0; i < Math.min(itemslist.getLength(), 9); i++) {
                            Element item = (Element) itemslist.item(i);

                            String title = (getNodeValue(item, "title"));
                            String description = (getNodeValue(item, "description"));
                            String link = (getNodeValue(item, "link"));
                            items.add(new NewsModel(title, description, link));
                        }
                    }
                }
            } catch (Exception e) {
                // Network, parse and missing-tag failures all end here with the same log line;
                // items keeps whatever was gathered before the failure.
                ELog.i(TAG, "InterruptedIOException");
            } finally {
                // The finally block closes the stream whether parsing succeeded or failed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        ELog.i(TAG, "Could not close feed stream");
                    }
                }
            }

            return null;
        }

        /**
         * Runs on the background thread; only the first URL argument is used, and with no argument
         * nothing is downloaded.
         */
        @Override
        protected String doInBackground(String... param) {

            if (param.length > 0) {
                return downloadAndParseXML(param[0]);
            }
            return null;
        }

        /**
         * Runs on the UI thread and is skipped when the task was cancelled. A non-empty list shows
         * the news panel and starts the pager; otherwise the no-news layout is shown.
         */
        @Override
        protected void onPostExecute(String result) {

            if (items != null && items.size() > 0) {
                newsList = items;
                ll_no_news.setVisibility(View.GONE);
                ll_data_news.setVisibility(View.VISIBLE);
                updateViewPager(newsList);
            } else {
                ll_data_news.setVisibility(View.GONE);
                ll_no_news.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Returns true only when the link's scheme is http or https, ignoring case. A null link, a
     * "mailto:" link or a relative path with no scheme returns false.
     */
    private static boolean isWebLink(String link) {
        if (link == null) {
            return false;
        }
        String scheme = Uri.parse(link).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Trims the item's link and drops it with a warning unless isWebLink accepts it. Otherwise it
     * opens a full-screen dialog whose WebView loads the link, with a close label that dismisses
     * the dialog. A new dialog replaces the field each time.
     */
    private void showNewsDetails(final NewsModel item) {
        try {
            final String link = item.getLink() != null ? item.getLink().trim() : null;
            if (!isWebLink(link)) {
                ELog.w(TAG, "News link is not a web address");
                return;
            }

            dialogNews = new Dialog(Infrastructure.getExtendedActivity());
            dialogNews.setContentView(R.layout.dialog_webview);
            // The window background is made transparent and then sized to match the parent, so the
            // dialog layout fills the screen without the default frame.
            dialogNews.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogNews.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView txt_close = dialogNews.findViewById(R.id.txt_close);
            WebView webview = dialogNews.findViewById(R.id.webview);
            // Settings and clients must be in place before loadUrl so the first page already uses
            // them.
            setWebPageSetting(webview);
            webview.requestFocus();
            webview.loadUrl(link);
            dialogNews.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });

            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (dialogNews != null) {
                            dialogNews.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialogNews.show();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showMoreOptionDialog", e);
        }
    }

    /**
     * Sets up the article WebView. JavaScript and DOM storage are on and file access is off. The
     * wide viewport with overview mode fits pages to the screen, and zoom controls are enabled. A
     * shared progress dialog is shown while loading and hidden when progress reaches 100.
     */
    private void setWebPageSetting(WebView webView) {
        final TransparentProgressDialog progressDialog = new TransparentProgressDialog(getActivity(), R.drawable.loader);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Loads each navigation in this same WebView and returns true, so links stay inside
            // the dialog. The isWebLink check applies only to the first link passed to loadUrl.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                try {
                    // onProgressChanged fires many times per page, so the dialog is shown on every
                    // update below 100 and dismissed once progress reaches 100.
                    if (progress < 100) {
                        progressDialog.show();
                    }
                    if (progress >= 100) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adapter callback for a tapped news item. The parameter named newsFeed shadows the task field
     * of the same name inside this method. A null item is ignored.
     */
    @Override
    public void onNewsItemClick(int position, NewsModel newsFeed) {
        if (newsFeed != null) {
            try {
                showNewsDetails(newsFeed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
