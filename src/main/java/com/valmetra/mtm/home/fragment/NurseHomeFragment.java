/*
 * Builds the nurse dashboard screen, which shows three sections fed by separate server calls:
 * patients whose adherence is below 80 percent, today's remaining schedule, and patients due a
 * medication refill. A notification badge comes from a fourth call. Each time the fragment starts,
 * it creates a fresh subscription set and starts loading after a short delay. Every request adds
 * its subscription to that set, and all of them share one progress dialog. Adapter callbacks on
 * list and pager items open detail screens, and a conference item can open a video room within 15
 * minutes of its start. Stopping the fragment cancels the pending load, unsubscribes all requests
 * and hides the dialog.
 */
package com.valmetra.mtm.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brareren.hicarelibrary.schedule.fragments.ScheduleFragment;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.DividerItemDecorationSpace;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.commanlibrary.utilities.ZoomOutPageTransformer;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedFragment;
import com.valmetra.mtm.NurseMTMMobileActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.entities.Constants;
import com.valmetra.mtm.home.activity.ReloadActivity;
import com.valmetra.mtm.home.adapter.PatientAdherenceScoreAdapter;
import com.valmetra.mtm.home.adapter.ReloadDashboardAdapter;
import com.valmetra.mtm.home.adapter.UpcomingScheduledAdapter;
import com.valmetra.mtm.home.model.ReloadPagerModel;
import com.valmetra.mtm.home.model.UpcomingScheduleModel;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.notification.activity.NotificationActivity;
import com.valmetra.mtm.notification.model.NotificationModel;
import com.valmetra.mtm.patient.activity.AllScheduleDetailActivity;
import com.valmetra.mtm.patient.activity.PatientDetailActivity;
import com.valmetra.mtm.patient.fragment.PatientFragment;
import com.valmetra.mtm.patient.model.PatientModel;
import com.valmetra.mtm.schedule.activities.VideoConferenceRoom;
import com.valmetra.mtm.schedule.model.ConferenceRoomModel;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the click listener for its own toolbar and buttons and as the callback for all three
 * dashboard adapters, so every item tap in the dashboard comes back to a method of this class.
 */
public class NurseHomeFragment extends ExtendedFragment implements
        PatientAdherenceScoreAdapter.IItemCareNeededClickCallback, View.OnClickListener, UpcomingScheduledAdapter.IItemClickCallback, ReloadDashboardAdapter.IReloadClickCallback {
    /**
     * Log tag used by every ELog call in this class.
     */
    private final String TAG = NurseHomeFragment.class.getSimpleName();
    /**
     * Holds the last conference room response so the video screen can be started from its payload.
     */
    private ConferenceRoomModel conferenceRoomModel;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code is reported as unexpected.
     */
    private final int PERMISSIONS_REQUEST_ALL = 1988;
    private PatientAdherenceScoreAdapter patientAdherenceScoreAdapter;
    /**
     * Injected in initView through the activity's dependency graph, so it is null until
     * onCreateView has run; every server call in this class goes through it.
     */
    @Inject
    public Service service;
    private RecyclerView rcy_care_patientlist;
    private LinearLayoutManager llm_patient;
    private Button btn_viewall_patient, btn_viewall_schedule, btn_viewall_refill;
    private PatientModel patientModel;
    private TextView txt_toolbar_title;
    private ImageView img_menu_icon;
    /**
     * One dialog shared by all requests: each call shows it and each response dismisses it, so the
     * first response to arrive hides it even while others are still loading.
     */
    private TransparentProgressDialog progressDialog;
    /**
     * Created in onStart and unsubscribed and set to null in onStop, so the request methods must
     * only run between those two calls or subscriptions.add would fail.
     */
    private CompositeSubscription subscriptions;
    private LinearLayout ll_data,ll_retry;
    private LinearLayout ll_error;
    private TextView txt_UpcomingScheduled;
    private TextView txt_error_message;
    private TextView txt_error_details;
    /**
     * Permissions checked at startup: camera, microphone, storage and phone state.
     */
    private static final String[] mPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
    };
    private ViewPager view_pager_upcoming_scheduled;
    private ViewPager view_pager_refill_pills;
    private ImageView img_error;
    private LinearLayout ll_details;
    private TextView txt_Refill;
    /**
     * Urgent-care response whose patient list is replaced by the filtered, sorted list, so adapter
     * positions index directly into it.
     */
    private PatientModel patientCareNeededModel;
    private UpcomingScheduledAdapter upcomingScheduledAdapter;
    /**
     * Raw list mixing conference, event and home-visit objects, in that order; item click handlers
     * cast elements by the type the adapter reports.
     */
    private ArrayList schedule;
    private TextView txt_adherenceCount;
    private TextView txt_refillCount;
    private TextView txt_schduled_time;
    private TextView txt_ScheduledCount;
    private TextView txtCount;
    /**
     * Handler for the delayed start of loading; onStop removes its callbacks so a pending load
     * never runs after the fragment stops.
     */
    private Handler handlerStart;
    /**
     * Refill response kept so refill item clicks can look up the patient at the tapped position.
     */
    private ReloadPagerModel reloadPagerModel;
    private ReloadDashboardAdapter reloadMedicationAdapter;
    /**
     * Kept after a successful schedule load so clickJoinMeeting can read conference start and end
     * times and IDs.
     */
    private UpcomingScheduleModel upcomingScheduleModel;
    private WormDotsIndicator indicator_upcoming_scheduled;
    private WormDotsIndicator indicator_refill_pills;
    /**
     * Stays null until the notification request succeeds; the toolbar icon then opens the
     * notification screen with it, otherwise shows an error toast.
     */
    private NotificationModel notificationModel;
    private TextView txt_care_error_message;
    private TextView txt_schedule_error_message;
    private TextView txt_refill_error_message;
    private ImageView img_care_error;
    private ImageView img_schedule_error;
    private ImageView img_refill_error;
    private LinearLayout ll_care_error,ll_schedule_error,ll_refill_error;
    private LinearLayout ll_scheduleDetail;
    private LinearLayout ll_refillDetail;
    private LinearLayout ll_careDetail;

    /**
     * Inflates the dashboard layout and binds all views before the fragment starts, so onStart can
     * rely on the pagers and indicators being set.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nurse_fr_home, container, false);
        initView(view);
        // Requests a redraw of the freshly inflated layout before it is returned.
        view.invalidate();
        return view;
    }

    /**
     * Runs on every start, including a return from a detail screen, so the whole dashboard is
     * fetched again each time it becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A new set is needed on each start because onStop unsubscribes the previous one, and an
        // unsubscribed CompositeSubscription cannot take new subscriptions.
        subscriptions = new CompositeSubscription();
        // Keeps the bottom navigation in step when this screen is reached through back navigation
        // rather than a tab tap.
        NurseMTMMobileActivity.bottomNavigationView.getMenu().findItem(R.id.navigation_home).setChecked(true);
        // Starts with null data so the refill pager is attached at once; getRelaodMedication later
        // fills the adapter and reattaches it.
        reloadMedicationAdapter = new ReloadDashboardAdapter(getContext(), null, this);
        view_pager_refill_pills.setAdapter(reloadMedicationAdapter);
        view_pager_refill_pills.setPageTransformer(true, new ZoomOutPageTransformer());
        indicator_refill_pills.setViewPager(view_pager_refill_pills);
        // Called last, after the pager and subscription set exist, because the responses use both.
        getDataFromWebService();
    }

    /**
     * Tears down in reverse of onStart: drop the delayed load, cancel in-flight requests so no
     * callback touches views after stop, then hide the dialog.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (handlerStart != null)
            handlerStart.removeCallbacksAndMessages(null);
        // Unsubscribing also stops callbacks of requests still running; setting the field to null
        // lets onStart build a fresh set.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Adds no behaviour beyond the superclass; all cleanup happens in onStop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //Initialize this class components here.
    private void initView(View view) {
        // Must run before any request, since it fills the injected service field.
        Infrastructure.getExtendedActivity().getDeps().inject(this);
        // The dialog needs a context, so it is built here and not in a field initializer.
        progressDialog = new TransparentProgressDialog(getContext(), R.drawable.loader);
        txt_toolbar_title = view.findViewById(R.id.txt_toolbar_title);
        img_menu_icon = view.findViewById(R.id.img_menu);
        txtCount = view.findViewById(R.id.txtCount);

        // The toolbar is shared layout, so the title and the notification icon are set here for
        // this screen.
        txt_toolbar_title.setText(getString(R.string.dashboard));
        img_menu_icon.setImageResource(R.drawable.ic_notification_white);

        ll_details = view.findViewById(R.id.ll_details);
        ll_data = view.findViewById(R.id.ll_data);
        ll_careDetail = view.findViewById(R.id.ll_careDetail);
        ll_scheduleDetail = view.findViewById(R.id.ll_scheduleDetail);
        ll_refillDetail = view.findViewById(R.id.ll_refillDetail);

        rcy_care_patientlist = view.findViewById(R.id.rcy_care_patientlist);
        btn_viewall_patient = view.findViewById(R.id.btn_viewall_patient);
        txt_UpcomingScheduled = view.findViewById(R.id.txt_UpcomingScheduled);
        txt_adherenceCount = view.findViewById(R.id.txt_adherenceCount);
        txt_refillCount = view.findViewById(R.id.txt_refillCount);
        txt_ScheduledCount = view.findViewById(R.id.txt_ScheduledCount);

        view_pager_upcoming_scheduled = view.findViewById(R.id.view_pager_upcoming_scheduled);
        txt_schduled_time = view.findViewById(R.id.txt_schduled_time);
        btn_viewall_schedule = view.findViewById(R.id.btn_viewall_schedule);
        view_pager_refill_pills = view.findViewById(R.id.view_pager_refill_pills);
        indicator_upcoming_scheduled = view.findViewById(R.id.indicator_upcoming_scheduled);

        txt_Refill = view.findViewById(R.id.txt_Refill);
        btn_viewall_refill = view.findViewById(R.id.btn_viewall_refill);
        indicator_refill_pills = view.findViewById(R.id.indicator_refill_pills);

        ll_care_error = view.findViewById(R.id.ll_care_error);
        img_care_error = view.findViewById(R.id.img_care_error);
        txt_care_error_message = view.findViewById(R.id.txt_care_error_message);

        ll_schedule_error = view.findViewById(R.id.ll_schedule_error);
        img_schedule_error = view.findViewById(R.id.img_schedule_error);
        txt_schedule_error_message = view.findViewById(R.id.txt_schedule_error_message);

        ll_refill_error = view.findViewById(R.id.ll_refill_error);
        img_refill_error = view.findViewById(R.id.img_refill_error);
        txt_refill_error_message = view.findViewById(R.id.txt_refill_error_message);

        ll_error = view.findViewById(R.id.ll_error);
        ll_retry = view.findViewById(R.id.ll_retry);
        img_error = view.findViewById(R.id.img_error);
        txt_error_message = view.findViewById(R.id.txt_error_message);
        txt_error_details = view.findViewById(R.id.txt_error_details);

        // Shows today's date in full form, for example Monday, March 04, 2024, above the schedule
        // pager.
        String formattedDate = DateUtils.getDateString(new Date(), "EEEE, MMMM dd, yyyy");
        txt_schduled_time.setText(formattedDate);

        // Null data at first; the adapter is filled once the urgent-care response arrives.
        patientAdherenceScoreAdapter = new PatientAdherenceScoreAdapter(getContext(), null, this);
        rcy_care_patientlist.setAdapter(patientAdherenceScoreAdapter);

        // The schedule adapter is built here but only attached to its pager after the first
        // successful schedule response.
        upcomingScheduledAdapter = new UpcomingScheduledAdapter(getContext(), null, this);
        view_pager_upcoming_scheduled.setPageTransformer(true, new ZoomOutPageTransformer());

        llm_patient = new LinearLayoutManager(Infrastructure.getExtendedActivity(), LinearLayoutManager.VERTICAL, false);
        rcy_care_patientlist.setLayoutManager(llm_patient);
        // Adds a fixed gap of 15 between vertical patient rows.
        DividerItemDecorationSpace itemDecorationSpace = new DividerItemDecorationSpace(15, LinearLayoutManager.VERTICAL);
        rcy_care_patientlist.addItemDecoration(itemDecorationSpace);

        // All toolbar and button clicks route to onClick, which picks the action by view ID.
        img_menu_icon.setOnClickListener(this);
        btn_viewall_patient.setOnClickListener(this);
        btn_viewall_refill.setOnClickListener(this);
        btn_viewall_schedule.setOnClickListener(this);
        ll_refill_error.setOnClickListener(this);
        ll_retry.setOnClickListener(this);
        // Runs at view creation so the camera and microphone prompts appear before a video call is
        // attempted.
        readPermissions();
    }



    @Override
    public void onClick(View view) {
        // One bundle is built per click and filled only by the branch that needs it.
        Bundle bundle = new Bundle();
        FragmentManager fm = getFragmentManager();

        switch (view.getId()) {
            // Both view-all buttons open the same PatientFragment; the FROM argument tells it
            // which list to show: 1 here for care needed, 2 for refills.
            case R.id.btn_viewall_patient:
                PatientFragment patientFragment = new PatientFragment();
                bundle.putInt("FROM",1);
                patientFragment.setArguments(bundle);
                // Replace with a back-stack entry, so pressing back returns to this dashboard and
                // onStart reloads it.
                fm.beginTransaction().replace(R.id.container, patientFragment, patientFragment.getClass().getName())
                        .addToBackStack(patientFragment.getClass().getName())
                        .commit();
                break;
            // The notification icon needs a loaded notification model; before the request succeeds
            // only an error toast appears.
            case R.id.img_menu:
                if (notificationModel != null) {
                    Intent intent = new Intent(Infrastructure.getExtendedActivity(), NotificationActivity.class);
                    bundle.putSerializable("notificationData", notificationModel);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else {
                    Infrastructure.showToastMessage(getString(R.string.error_notification_msg));
                }
                break;
            // Opens the shared schedule screen with no arguments.
            case R.id.btn_viewall_schedule:
                ScheduleFragment scheduleFragment = new ScheduleFragment();
                fm.beginTransaction().replace(R.id.container, scheduleFragment,
                        scheduleFragment.getClass().getName())
                        .addToBackStack(scheduleFragment.getClass().getName())
                        .commit();
                break;
            case R.id.btn_viewall_refill:
                PatientFragment patientRefillFragment = new PatientFragment();
                bundle.putInt("FROM",2);
                patientRefillFragment.setArguments(bundle);
                fm.beginTransaction().replace(R.id.container, patientRefillFragment,
                        patientRefillFragment.getClass().getName())
                        .addToBackStack(patientRefillFragment.getClass().getName())
                        .commit();
                break;
            // Retry from the offline error view runs the full delayed load again, including the
            // network check.
            case R.id.ll_retry:
                getDataFromWebService();
                break;
        }
    }

    /**
     * The position comes from the care adapter, whose data is the filtered list stored in this
     * model, so position and list index agree. An empty or missing list shows a server error
     * toast.
     */
    @Override
    public void onCareNeedListViewItemClick(int pos) {
        if (patientCareNeededModel != null && patientCareNeededModel.getPayload().getPatients().size() > 0) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(Infrastructure.getExtendedActivity(), PatientDetailActivity.class);
            // The patient is passed as Serializable inside a nested bundle under the key bundle,
            // which the detail screen reads back.
            bundle.putSerializable("patientObject", (Serializable) patientCareNeededModel.getPayload().getPatients().get(pos));
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else {
            Infrastructure.showToastMessage(getString(R.string.error_server_down));
        }
    }

    /**
     * Type 1 joins a conference call, type 2 opens home-visit details and type 3 conference
     * details. Each cast is valid only if the adapter reports the type matching the element at
     * that position.
     */
    @Override
    public void onViewItemClick(int pos, int type) {
        Bundle bundle = new Bundle();
        switch (type) {
            case 1:
                if (schedule != null && schedule.size() > 0) {
                    // Joining needs the conference list from upcomingScheduleModel, which only a
                    // loaded schedule provides.
                    clickJoinMeeting(pos);
                }
                break;
            case 2:
                if (schedule != null && schedule.size() > 0) {
                    Intent intent = new Intent(Infrastructure.getExtendedActivity(), AllScheduleDetailActivity.class);
                    bundle.putSerializable("homevisitBean", (UpcomingScheduleModel.PayloadModel.HomeVisit) schedule.get(pos));
                    intent.putExtra("bundle", bundle);
                    // The same bundle is sent both nested and as top-level extras, so the detail
                    // screen can read the bean either way.
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 3:
                if (schedule != null && schedule.size() > 0) {
                    Intent intent = new Intent(Infrastructure.getExtendedActivity(), AllScheduleDetailActivity.class);
                    bundle.putSerializable("conferenceBean", (UpcomingScheduleModel.PayloadModel.Conference) schedule.get(pos));
                    intent.putExtra("bundle", bundle);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onReloadItemClickCallback(int pos, int type) {
        Bundle bundle = new Bundle();
        if (reloadPagerModel != null && reloadPagerModel.getPayload().getPatients() != null && reloadPagerModel.getPayload().getPatients().size() > 0) {
            switch (type) {
                case 1:
                    Intent intent = new Intent(Infrastructure.getExtendedActivity(), ReloadActivity.class);
                    bundle.putInt("FROM", 0);
                    bundle.putSerializable("reloadData", (Serializable) reloadPagerModel.getPayload().getPatients().get(pos));
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(Infrastructure.getExtendedActivity(), ReloadActivity.class);
                    bundle.putInt("FROM", 0);
                    bundle.putSerializable("reloadData", (Serializable) reloadPagerModel.getPayload().getPatients().get(pos));
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    break;
            }
        }
    }

    // Log the permission request results
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ALL:
                for (int i = 0; i < permissions.length; i++) {
                    ELog.e(TAG, "permission: " + permissions[i] + " " + grantResults[i]);
                }
                break;
            default:
                ELog.e(TAG, "ERROR! Unexpected permission requested. Video will not be rendered.");
                return;
        }
    }

    //Getting data from server
    private void getDataFromWebService() {
        progressDialog.show();
        // A new handler per call; onStop clears whichever one is current.
        handlerStart = new Handler();
        handlerStart.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Infrastructure.isInternetPresent()) {
                    ll_data.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                    getUrgentCareNeeded();
                    getUpcomingSchedule();
                    getRelaodMedication();
                    getNotifications();
                } else {
                    // Offline, no request will dismiss the dialog, so it is dismissed here.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    txt_adherenceCount.setText("0");
                    txt_ScheduledCount.setText("0");
                    txt_refillCount.setText("0");
                    showNetworkError();
                }
            }
        }, 500);
    }

    //Checking for mandatory permissions
    private void readPermissions() {
        // Runtime permission checks apply only above API 22; older devices grant these at install.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<String> permissionsNotGranted = new ArrayList<>();
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(Infrastructure.getExtendedActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNotGranted.add(permission);
                }
            }
            if (permissionsNotGranted.size() > 0) {
                // Only missing permissions are requested, and nothing is requested when all are
                // granted.
                ActivityCompat.requestPermissions(Infrastructure.getExtendedActivity(), permissionsNotGranted.toArray(new String[0]), PERMISSIONS_REQUEST_ALL);
            }
        }
    }

    //Show the network error view
    private void showNetworkError() {
        // Hides the whole dashboard and shows a no-internet message with a retry button that calls
        // getDataFromWebService again.
        ll_data.setVisibility(View.GONE);

        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_no_internet);
        txt_error_message.setText(getString(R.string.no_network_connection));
        txt_error_details.setText(getString(R.string.network_error_detail));
        txt_error_details.setVisibility(View.VISIBLE);
        ll_retry.setVisibility(View.VISIBLE);
    }

    //Getting getUrgentCareNeeded Patient List from server.
    private void getUrgentCareNeeded() {
        // Sends the stored client and user IDs with the active-patient flag and day count. On
        // success it filters the patients by adherence and shows the result; on a failed status,
        // an exception or a network error it shows the section's error view.
        final Subscription subscription = service.getUrgentCareNeeded(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    patientCareNeededModel = (PatientModel) response;
                    // Both fields point to the same object, so replacing the patient list below
                    // also changes what onCareNeedListViewItemClick reads.
                    patientModel = patientCareNeededModel;
                    List<PatientModel.PayloadModel.Patient> datalist = new ArrayList<>();
                    // Status is compared case-insensitively with the success string resource; any
                    // other value goes to the server's exception message.
                    if (patientCareNeededModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (patientCareNeededModel.getPayload() != null && patientCareNeededModel.getPayload().getPatients() != null && patientCareNeededModel.getPayload().getPatients().size() > 0) {
                            rcy_care_patientlist.setVisibility(View.VISIBLE);
                            ll_care_error.setVisibility(View.GONE);
                            // The view-all button depends on the number of patients before
                            // filtering, so it can show even when four or fewer patients stay in
                            // the list.
                            if (patientCareNeededModel.getPayload().getPatients().size() > 4) {
                                btn_viewall_patient.setVisibility(View.VISIBLE);
                            } else {
                                btn_viewall_patient.setVisibility(View.GONE);
                            }

                            for (int i = 0; i < patientCareNeededModel.getPayload().getPatients().size(); i++) {
                                // Keeps patients whose rate is not -1 and below 80. For rates 95,
                                // 60, -1 and 40 the list becomes 40 then 60, and the counter shows
                                // 2. Sorting after each add leaves the list in ascending order at
                                // the end.
                                if (patientCareNeededModel.getPayload().getPatients().get(i).getAdherenceRateInPercentage() != -1 && patientCareNeededModel.getPayload().getPatients().get(i).getAdherenceRateInPercentage() < 80) {
                                    datalist.add(patientCareNeededModel.getPayload().getPatients().get(i));
                                    Collections.sort(datalist, new SortbyAdherenceScore());
                                }
                            }
                            txt_adherenceCount.setText(String.valueOf(datalist.size()));

                            // The filtered list replaces the response's patient list, so the
                            // adapter and the item click handler both see only the kept patients.
                            patientModel.getPayload().setPatients(datalist);
                            patientAdherenceScoreAdapter.setDataList(patientModel);
                            patientAdherenceScoreAdapter.notifyDataSetChanged();
                        } else {
                            rcy_care_patientlist.setVisibility(View.GONE);
                            ll_care_error.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On a non-success status the section error view appears along with a
                        // toast of the server's exception message.
                        Infrastructure.showToastMessage(patientCareNeededModel.getException().getMessage());
                        rcy_care_patientlist.setVisibility(View.GONE);
                        ll_care_error.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getUrgentCareNeeded - onSuccess", e);
                    rcy_care_patientlist.setVisibility(View.GONE);
                    ll_care_error.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    // On a network error the care counter is reset to 0.
                    txt_adherenceCount.setText("0");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    rcy_care_patientlist.setVisibility(View.GONE);
                    ll_care_error.setVisibility(View.VISIBLE);

                    ELog.d(TAG, networkError.getMessage());
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getUrgentCareNeeded - onError", e);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(),
                "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(),
                "user_id_key"), Constants.ACTIVEPATIENT, Constants.NUMBEROFDAYS);
        // Adding to the set ties this request to the fragment's start-stop cycle.
        subscriptions.add(subscription);
    }

    //Getting UpcomingSchedule from server.
    private void getUpcomingSchedule() {
        // Showing a dialog for a finishing activity would fail, so the dialog is shown only while
        // the host is active. The cast assumes the fragment's context is an Activity.
        if (!((Activity) getContext()).isFinishing()) {
            progressDialog.show();
        }

        // The window runs from now to the end of today in epoch milliseconds, sent as strings with
        // the device time zone, so only the rest of today's items come back.
        String timezone = DateUtils.getSystemTimeZone();
        String startTime = String.valueOf(System.currentTimeMillis());
        String endTime = String.valueOf(DateUtils.getEndOfDayInMilli(new Date()));
        final Subscription subscription = service.getUpcomingSchedule(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    upcomingScheduleModel = (UpcomingScheduleModel) response;
                    // The list is created once and cleared on each response, so stale items never
                    // mix with new ones.
                    if (schedule == null) {
                        schedule = new ArrayList();
                    }
                    schedule.clear();
                    if (upcomingScheduleModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (upcomingScheduleModel.getPayload() != null) {
                            // The field now refers to the response's conference list, and events
                            // and home visits are appended to it. Conferences therefore come
                            // first, and indices below the conference count are conferences.
                            schedule = upcomingScheduleModel.getPayload().getConference();
                            schedule.addAll(upcomingScheduleModel.getPayload().getEvents());
                            schedule.addAll(upcomingScheduleModel.getPayload().getHomevisit());

                            if (schedule != null && schedule.size() > 0) {
                                ll_scheduleDetail.setVisibility(View.VISIBLE);
                                ll_schedule_error.setVisibility(View.GONE);
                                txt_ScheduledCount.setText(String.valueOf(schedule.size()));

                                // As in the other sections, more than four items shows the
                                // view-all button.
                                if (schedule.size() > 4) {
                                    btn_viewall_schedule.setVisibility(View.VISIBLE);
                                } else {
                                    btn_viewall_schedule.setVisibility(View.GONE);
                                }

                                upcomingScheduledAdapter.setData(schedule);
                                // Setting the adapter again and rebinding the dot indicator makes
                                // the pager and its dots pick up the new page count.
                                view_pager_upcoming_scheduled.setAdapter(upcomingScheduledAdapter);
                                indicator_upcoming_scheduled.setViewPager(view_pager_upcoming_scheduled);
                                upcomingScheduledAdapter.notifyDataSetChanged();
                            } else {
                                // An empty schedule, a missing payload, a failed status and an
                                // exception all end the same way: counter 0 and the section error
                                // view.
                                txt_ScheduledCount.setText("0");
                                ll_scheduleDetail.setVisibility(View.GONE);
                                ll_schedule_error.setVisibility(View.VISIBLE);
                            }
                        } else {
                            txt_ScheduledCount.setText("0");
                            ll_scheduleDetail.setVisibility(View.GONE);
                            ll_schedule_error.setVisibility(View.VISIBLE);
                        }

                    } else {
                        txt_ScheduledCount.setText("0");
                        ll_scheduleDetail.setVisibility(View.GONE);
                        ll_schedule_error.setVisibility(View.VISIBLE);
                        Infrastructure.showToastMessage(upcomingScheduleModel.getException().getMessage());
                    }
                } catch (Exception e) {
                    txt_ScheduledCount.setText("0");
                    ELog.e(TAG, "Exception in getUpcomingSchedule - Exception", e);
                    ll_scheduleDetail.setVisibility(View.GONE);
                    ll_schedule_error.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    txt_ScheduledCount.setText("0");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ELog.d(TAG, networkError.getMessage());
                    ll_scheduleDetail.setVisibility(View.GONE);
                    ll_schedule_error.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getUpcomingSchedule - onError", e);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(),
                "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(),
                "user_id_key"), "ALL", startTime, endTime, timezone);
        // Kept in the same set so onStop cancels it with the others.
        subscriptions.add(subscription);

    }

    //Getting reload medication Patient List from server.
    private void getRelaodMedication() {
        // Only the device time zone is sent with the client and user IDs. The count, the view-all
        // button and the pager come from the patient list in the response.
        String timeZone = DateUtils.getSystemTimeZone();
        final Subscription subscription = service.reloadMedication(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    reloadPagerModel = (ReloadPagerModel) response;
                    if (reloadPagerModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (reloadPagerModel.getPayload() != null && reloadPagerModel.getPayload().getPatients() != null && reloadPagerModel.getPayload().getPatients().size() > 0) {
                            ll_refillDetail.setVisibility(View.VISIBLE);
                            ll_refill_error.setVisibility(View.GONE);
                            txt_refillCount.setText(String.valueOf(reloadPagerModel.getPayload().getPatients().size()));
                            // Above four patients the view-all button appears; for example, six
                            // patients show the count 6 and the button.
                            if (reloadPagerModel.getPayload().getPatients().size() > 4) {
                                btn_viewall_refill.setVisibility(View.VISIBLE);
                            } else {
                                btn_viewall_refill.setVisibility(View.GONE);
                            }

                            reloadMedicationAdapter.setData(reloadPagerModel);
                            // The refill pager already has this adapter from onStart; reattaching
                            // it and rebinding the indicator refreshes the pages and dots after
                            // new data.
                            view_pager_refill_pills.setAdapter(reloadMedicationAdapter);
                            indicator_refill_pills.setViewPager(view_pager_refill_pills);
                            reloadMedicationAdapter.notifyDataSetChanged();
                        } else {
                            // An empty list, a failed status, an exception and a network error all
                            // reset the refill counter to 0 and show the section error view.
                            ll_refillDetail.setVisibility(View.GONE);
                            ll_refill_error.setVisibility(View.VISIBLE);
                            txt_refillCount.setText("0");
                        }
                    } else {
                        ll_refillDetail.setVisibility(View.GONE);
                        ll_refill_error.setVisibility(View.VISIBLE);
                        txt_refillCount.setText("0");
                        Infrastructure.showToastMessage(reloadPagerModel.getException().getMessage());
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getRelaodMedication - Exception", e);
                    ll_refillDetail.setVisibility(View.GONE);
                    ll_refill_error.setVisibility(View.VISIBLE);
                    txt_refillCount.setText("0");
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ELog.d(TAG, networkError.getMessage());
                    ll_refillDetail.setVisibility(View.GONE);
                    ll_refill_error.setVisibility(View.VISIBLE);
                    txt_refillCount.setText("0");
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getRelaodMedication - onError", e);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(),
                "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(),
                "user_id_key"), timeZone);
        subscriptions.add(subscription);
    }

    //Get Notification Data
    private void getNotifications() {
        // Shows the shared dialog again even if earlier requests already showed it; any response
        // dismisses it.
        if (progressDialog != null) {
            progressDialog.show();
        }
        final Subscription subscription = service.getNotifications(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Stored before the status check, so the toolbar icon can open the
                    // notification screen after any non-failing response.
                    notificationModel = (NotificationModel) response;
                    if (notificationModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (notificationModel.getPayload() != null) {
                            if (notificationModel.getPayload().getNotifications().size() > 0) {
                                txtCount.setVisibility(View.VISIBLE);
                                // The badge is capped: 42 notifications show 42, and 150 show 99+.
                                // With no notifications the badge is hidden, and with a null
                                // payload it stays as it was.
                                if (notificationModel.getPayload().getNotifications().size() > 99) {
                                    txtCount.setText("99" + "+");
                                } else {
                                    txtCount.setText(String.valueOf(notificationModel.getPayload().getNotifications().size()));
                                }
                            } else {
                                txtCount.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // On a failed status the badge is left unchanged and the server's
                        // exception message is shown.
                        Infrastructure.showToastMessage(notificationModel.getException().getMessage());
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getUpcomingSchedule - onSuccess", e);
                }
            }

            // A network error only hides the dialog and logs; the badge keeps its last state.
            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ELog.d(TAG, networkError.getMessage());
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getUpcomingSchedule - onError", e);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(),
                "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(),
                "user_id_key"));
        subscriptions.add(subscription);
    }

    //Join the video meeting if it starts within 15 minutes or has already started
    private void clickJoinMeeting(int position) {
        // Formatting each time to a seconds-level string and parsing it back drops milliseconds.
        // setSeconds then drops seconds, so start, end and now are all compared at whole-minute
        // precision.
        String startTime = DateUtils.getDateString(DateUtils.millisecondsToDate(upcomingScheduleModel.getPayload().getConference().get(position).getStartDateTime()), "yyyy-MM-dd HH:mm:ss");
        String endTime = DateUtils.getDateString(DateUtils.millisecondsToDate(upcomingScheduleModel.getPayload().getConference().get(position).getEndDateTime()), "yyyy-MM-dd HH:mm:ss");
        Date mStartTime = DateUtils.getDate(startTime, "yyyy-MM-dd HH:mm:ss");
        Date mEndTime = DateUtils.getDate(endTime, "yyyy-MM-dd HH:mm:ss");
        Date startDate = DateUtils.setSeconds(mStartTime, 0);
        Date endDate = DateUtils.setSeconds(mEndTime, 0);
        // The current time is truncated the same way, so a meeting at 10:00 counts as started from
        // 10:00:00 onward.
        Date date = DateUtils.setSeconds(new Date(), 0);

        // A meeting that has already started can always be joined.
        if (startDate != null && date != null && startDate.before(date)) {
            getConferenceEnable(upcomingScheduleModel.getPayload().getConference().get(position).getConferenceID());
        } else if (startDate != null && date != null) {
            // The difference is scaled by 60000 per minute. A meeting 20 minutes away gives 20,
            // above the limit, so only a toast appears; at 15 minutes or less the room is
            // requested. If either date is null nothing happens.
            float minutDiff = DateUtils.dateDifference(startDate, date) / 60000F;
            if (minutDiff > 15) {
                Infrastructure.showToastMessage(getString(R.string.the_call_to_action_will_be_activated_15mins_before_the_consultation_time));
            } else {
                getConferenceEnable(upcomingScheduleModel.getPayload().getConference().get(position).getConferenceID());
            }
        }
    }

    /**
     * Get the conference room when the network is available
     */
    private void getConferenceEnable(String conferenceId) {
        // Checks connectivity before asking the server for a room; any exception is printed and
        // the tap does nothing further.
        try {
            if (Infrastructure.isInternetPresent()) {
                getConferenceRoom(conferenceId);
            } else {
                Infrastructure.showToastMessage(getString(R.string.no_network_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests room details for the conference ID with the stored client and user IDs. On success
     * with a payload it opens the video room screen with the host, token, display name and room
     * name as extras.
     */
    private void getConferenceRoom(String conferenceId) {
        if (!((Activity) getContext()).isFinishing()) {
            progressDialog.show();
        }
        final Subscription subscription = service.getConferenceRoom(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A success status with a null payload dismisses the dialog and does nothing
                    // else; a failed status shows the server's exception message.
                    conferenceRoomModel = (ConferenceRoomModel) response;
                    if (conferenceRoomModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (conferenceRoomModel.getPayload() != null) {
                            Intent intent = new Intent(Infrastructure.getExtendedActivity(), VideoConferenceRoom.class);
                            intent.putExtra("vidyoHost", conferenceRoomModel.getPayload().getVidyoHost());
                            intent.putExtra("vidyoToken", conferenceRoomModel.getPayload().getVidyoToken());
                            intent.putExtra("displayName", conferenceRoomModel.getPayload().getDisplayName());
                            intent.putExtra("roomName", conferenceRoomModel.getPayload().getRoomName());
                            startActivity(intent);
                        }
                    } else {
                        Infrastructure.showToastMessage(conferenceRoomModel.getException().getMessage());
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getConferenceConnection", e);
                }
            }

            // A network error only hides the dialog and logs a warning; the user sees no message.
            @Override
            public void onError(NetworkError networkError) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ELog.w(TAG, "Error ==> " + networkError.getMessage());
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(),
                "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(),
                "user_id_key"), conferenceId);


        // Tracked with the dashboard requests so onStop cancels a pending room request.
        subscriptions.add(subscription);

    }

    //Sort patients by adherence score, lowest first
    class SortbyAdherenceScore implements Comparator<PatientModel.PayloadModel.Patient> {

        @Override
        public int compare(PatientModel.PayloadModel.Patient a, PatientModel.PayloadModel.Patient b) {
            // Subtraction puts the lower rate first: for 40 and 60 the result is -20, so 40 sorts
            // ahead, and lists the most at-risk patients at the top.
            return a.getAdherenceRateInPercentage() - b.getAdherenceRateInPercentage();
        }
    }
}
