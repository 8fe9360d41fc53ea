/*
 * Shows a patient's video consultations and lets the user open a consultation's details or join
 * its call. onCreate reads the overview and patient models from the "bundle" extra, has the
 * Service injected, wires the views and requests camera, audio, storage and phone-state
 * permissions. Each onStart creates a fresh CompositeSubscription and tries to reload the overview
 * for the patient, and onStop cancels those requests. Responses either fill the adapter or replace
 * the list with an error panel. Joining compares the conference start with the clock, then fetches
 * room credentials and starts VideoConferenceRoom.
 */
package com.valmetra.mtm.patient.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.DividerItemDecorationSpace;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.adapter.VideoConsultationAdapter;
import com.valmetra.mtm.patient.model.PatientDetailModel;
import com.valmetra.mtm.patient.model.TodaysOverviewModel;
import com.valmetra.mtm.schedule.activities.VideoConferenceRoom;
import com.valmetra.mtm.schedule.model.ConferenceRoomModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class VideoConsultationsActivity extends ExtendedActivity implements View.OnClickListener, VideoConsultationAdapter.IVideoConClickCallback {
    private final String TAG = VideoConsultationsActivity.class.getSimpleName();

    /**
     * Loading dialog shown while either request runs; it is dismissed in both callbacks, in onStop
     * and in onDestroy.
     */
    private TransparentProgressDialog pd;
    private ImageView tb_img_back;
    private TextView tb_Title;
    private LinearLayout ll_detail;

    private RecyclerView rcy_videoConsList;
    private LinearLayoutManager layoutManager;
    private VideoConsultationAdapter videoConsultationAdapter;

    private LinearLayout ll_retry, ll_error;
    private ImageView img_error;
    private TextView txt_error_message, txt_error_details, txt_retry;

    private Intent intent;
    private Bundle bundle;
    /**
     * Holds in-flight requests so onStop can cancel them. It is recreated in each onStart and
     * nulled in onStop, so requests may only start between those two calls.
     */
    private CompositeSubscription subscriptions;
    private PatientDetailModel patientDetailModel;
    private ConferenceRoomModel conferenceRoomModel;
    /**
     * First taken from the intent, then replaced by each list response. onVideoConItemClick and
     * clickJoinMeeting index its conference list by adapter position.
     */
    private TodaysOverviewModel todaysOverviewModel;
    /**
     * Stays null if the bundle lacked either model, and is then sent unchanged to
     * getTodaysOverview.
     */
    private String patientID;

    /**
     * Android Permission
     */
    private static final String[] mPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Request code used by readPermissions; onRequestPermissionsResult compares against the
     * literal 1988, which is the same value.
     */
    private final int PERMISSIONS_REQUEST_ALL = 1988;

    /**
     * Set by getDeps().inject(this) in initView, before any request uses it.
     */
    @Inject
    public Service service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurse_activity_video_consultation);
        // Registers this activity with Infrastructure; the layout manager and the
        // shared-preference reads below fetch it back through getExtendedActivity().
        Infrastructure.setExtendedActivity(this);
        initView();
    }

    private void initView() {
        intent = getIntent();
        // Both models must be present to be read. If either is missing, neither is used, patientID
        // stays null and only a debug line is logged.
        bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // Copies the extra, so the removals below change only this activity's copy and not the
            // bundle held by the intent.
            bundle = new Bundle(bundle);
            if (bundle.getSerializable("TodaysOverview_video") != null && bundle.getSerializable("PatientDetails") != null) {
                todaysOverviewModel = (TodaysOverviewModel) bundle.getSerializable("TodaysOverview_video");
                patientDetailModel = (PatientDetailModel) bundle.getSerializable("PatientDetails");
                patientID = patientDetailModel.getPayload().getPatientID();
                bundle.remove("TodaysOverview_video");
                bundle.remove("PatientDetails");
            } else {
                ELog.d(TAG, "TodaysOverview_video null");
            }
        }
        // Injection happens after the extras are read but before any Service call, since onStart's
        // request relies on the field.
        getDeps().inject(this);
        pd = new TransparentProgressDialog(this, R.drawable.loader);
        tb_img_back = (ImageView) findViewById(R.id.tb_img_back);
        tb_Title = (TextView) findViewById(R.id.tb_Title);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        rcy_videoConsList = (RecyclerView) findViewById(R.id.rcy_videoConsList);
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        ll_retry = (LinearLayout) findViewById(R.id.ll_retry);
        img_error = (ImageView) findViewById(R.id.img_error);
        txt_error_message = (TextView) findViewById(R.id.txt_error_message);
        txt_error_details = (TextView) findViewById(R.id.txt_error_details);
        txt_retry = (TextView) findViewById(R.id.txt_retry);

        layoutManager = new LinearLayoutManager(Infrastructure.getExtendedActivity(), LinearLayoutManager.VERTICAL, false);
        rcy_videoConsList.setLayoutManager(layoutManager);
        rcy_videoConsList.addItemDecoration(new DividerItemDecorationSpace(15, 1));
        // The adapter is built with null as its second argument; rows arrive later through
        // setDataList.
        videoConsultationAdapter = new VideoConsultationAdapter(this, null, this);
        rcy_videoConsList.setAdapter(videoConsultationAdapter);

        tb_img_back.setOnClickListener(this);
        ll_retry.setOnClickListener(this);

        // Permissions are requested at the end of setup, and their results are only logged.
        readPermissions();
    }

    // Requests runtime permissions from Marshmallow (API-23) on
    private void readPermissions() {
        if (Build.VERSION.SDK_INT > 22) {
            // Only permissions not yet granted are collected and requested in one batch; if all
            // four are granted, no request is made.
            List<String> permissionsToRequest = new ArrayList<String>();
            for (String mPermission : mPermissions) {
                if (ContextCompat.checkSelfPermission(this, mPermission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(mPermission);
                }
            }
            if (permissionsToRequest.size() > 0) {
                ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[0]), PERMISSIONS_REQUEST_ALL);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new composite is needed on each start because onStop unsubscribes the old one, and an
        // unsubscribed CompositeSubscription cancels anything added to it afterwards.
        subscriptions = new CompositeSubscription();
        getDataFromWebService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels pending list and room requests, so their callbacks are not delivered after the
        // activity stops.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        // A cancelled request never reaches the callback that would dismiss the dialog, so it is
        // dismissed here.
        if (pd != null)
            pd.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pd != null)
            pd.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_img_back:
                finish();
                // falls through: back also reloads the list

            case R.id.ll_retry:
                getDataFromWebService();
                break;
        }
    }

    @Override
    public void onVideoConItemClick(int position, int pos) {
        Bundle bundle = new Bundle();
        if (todaysOverviewModel != null)
            if (todaysOverviewModel.getPayload().getConference() != null && todaysOverviewModel.getPayload().getConference().size() > 0) {
                switch (pos) {
                    case 0: {
                        Intent intent = new Intent(VideoConsultationsActivity.this, AllScheduleDetailActivity.class);
                        // The conference goes into a fresh bundle that is attached both as the
                        // "bundle" extra and merged into the intent extras, so the detail screen
                        // can read it either way.
                        bundle.putSerializable("conferenceBean", (Serializable) todaysOverviewModel.getPayload().getConference().get(position));
                        intent.putExtra("bundle", bundle);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }

                    case 1: {
                        clickJoinMeeting(position);
                        break;
                    }
                }
            }
    }

    @Override
    public void onRequestPermissionsResult(int paramInt, @NonNull String[] paramArrayOfString, @NonNull int[] paramArrayOfInt) {
        // Only the request from readPermissions is expected. Each permission name and result code
        // is logged and nothing else is done with it.
        if (paramInt == 1988) {
            // Indexes both arrays with the same counter, relying on the platform passing results
            // in the same order and length as the names.
            for (int i = 0; i < paramArrayOfString.length; i++)
                ELog.e(TAG, "permission: " + paramArrayOfString[i] + " " + paramArrayOfInt[i]);
        } else
            ELog.e(TAG, "ERROR! Unexpected permission requested. Video will not be rendered.");
    }

    //------------------- Retrieve Data from Webservice
    private void getDataFromWebService() {
        try {
            // With a connection, the error panel is hidden before the request. Without one, the
            // dialog is dismissed and the no-network panel with its retry button is shown.
            if (Infrastructure.isInternetPresent()) {
                ll_detail.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);
                getVideoConsultationList(patientID);
            } else {
                if (pd != null) {
                    pd.dismiss();
                }
                showNetworkError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getVideoConsultationList(final String patientId) {
        // The dialog is not shown while the activity is finishing, because its window is going
        // away.
        if (!isFinishing()) {
            pd.show();
        }
        // The device time zone is sent with the client id from shared preferences and the patient
        // id.
        String timeZone = DateUtils.getSystemTimeZone();
        Subscription subscription = service.getTodaysOverview(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object object) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }

                    // The response replaces the model used by item clicks. Success needs a status
                    // equal to R.string.success (ignoring case) and a non-empty conference list.
                    // Otherwise the no-data panel is shown, and a non-success status also toasts
                    // the exception message.
                    todaysOverviewModel = (TodaysOverviewModel) object;
                    if (todaysOverviewModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (todaysOverviewModel.getPayload().getConference() != null && todaysOverviewModel.getPayload().getConference().size() > 0) {
                            ll_detail.setVisibility(View.VISIBLE);
                            ll_error.setVisibility(View.GONE);
                            videoConsultationAdapter.setDataList(todaysOverviewModel);
                            // Re-setting the adapter and notifying it redraws every row from the
                            // new model.
                            rcy_videoConsList.setAdapter(videoConsultationAdapter);
                            videoConsultationAdapter.notifyDataSetChanged();

                        } else {
                            showError();
                        }
                    } else {
                        showError();
                        Infrastructure.showToastMessage(todaysOverviewModel.getException().getMessage());
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, such as a failed cast or a missing
                    // payload, falls back to the no-data panel.
                    showError();
                    ELog.e(TAG, "Exception in getVideoConsultationList - onSuccess", e);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // Network errors show the no-data panel rather than the no-network one, so no
                    // retry button appears.
                    showError();
                    ELog.d(TAG, networkError.getMessage());
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getVideoConsultationList - onError", e);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), patientId, timeZone);
        // Added so that onStop can cancel the request if it is still running.
        subscriptions.add(subscription);
    }

    //----------------- No Internet Connection Error
    private void showNetworkError() {
        // Only this panel shows the details text and the retry button; showError hides both.
        ll_detail.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_no_internet);
        txt_error_message.setText(getString(R.string.no_network_connection));
        txt_error_details.setText(getString(R.string.network_error_detail));
        txt_error_details.setVisibility(View.VISIBLE);
        ll_retry.setVisibility(View.VISIBLE);
    }

    //----------------- No Data Error
    public void showError() {
        // Shared by the empty-list, bad-status, parse-failure and network-error paths; it shows a
        // no-consultation message with no retry.
        ll_detail.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_nodata);
        txt_error_message.setText(getString(R.string.no_video_consultation));
        txt_error_details.setVisibility(View.GONE);
        ll_retry.setVisibility(View.GONE);
    }

    private void clickJoinMeeting(final int position) {
        // Start and end arrive as millisecond strings. Each is formatted with yyyy-MM-dd HH:mm:ss
        // and parsed back with the same pattern, then passed to setSeconds with 0, so the checks
        // below compare whole minutes. A non-numeric string makes parseLong throw out of this
        // method.
        String startDate = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong((todaysOverviewModel.getPayload().getConference().get(position)).getStartDateTime())), "yyyy-MM-dd HH:mm:ss");
        String endDate = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong((todaysOverviewModel.getPayload().getConference().get(position)).getEndDateTime())), "yyyy-MM-dd HH:mm:ss");
        Date inputstartDate = DateUtils.getDate(startDate, "yyyy-MM-dd HH:mm:ss");
        Date inputendDate = DateUtils.getDate(endDate, "yyyy-MM-dd HH:mm:ss");
        Date startDateWithZeroSeconds = DateUtils.setSeconds(inputstartDate, 0);
        Date endDateWithZeroSeconds = DateUtils.setSeconds(inputendDate, 0);
        // If the start date or this clock date comes back null, neither branch below runs and the
        // click does nothing.
        Date systemDateWithZeroSeconds = DateUtils.setSeconds(new Date(), 0);
        // A conference that has already started, or starts in the current minute, is joined at
        // once.
        if (startDateWithZeroSeconds != null && systemDateWithZeroSeconds != null && !startDateWithZeroSeconds.after(systemDateWithZeroSeconds)) {
            getConferenceEnable((this.todaysOverviewModel.getPayload().getConference().get(position)).getConferenceID());
        } else if (startDateWithZeroSeconds != null && systemDateWithZeroSeconds != null && startDateWithZeroSeconds.after(systemDateWithZeroSeconds)) {
            // The division by 60,000 treats diff as milliseconds, so dayDifference holds minutes.
            // For example, a start 20 minutes ahead gives 20.0, which is above 15, so only a toast
            // is shown; a start 15 minutes ahead gives 15.0 and the call is joined.
            long diff = DateUtils.dateDifference(startDateWithZeroSeconds, systemDateWithZeroSeconds);
            float dayDifference = (diff / (60 * 1000F));
            if (dayDifference > (15f)) {
                Infrastructure.showToastMessage(getString(R.string.the_call_to_action_will_be_activated_15mins_before_the_consultation_time));
            } else {
                getConferenceEnable((this.todaysOverviewModel.getPayload().getConference().get(position)).getConferenceID());
            }
        }
    }

    /**
     * Checks for a connection before fetching the room; without one it shows a no-network toast,
     * and any exception is printed.
     */
    private void getConferenceEnable(String conferenceId) {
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
     * Sends the client id and user id from shared preferences with the conference id. On success
     * with a payload, it passes host, token, display name and room name as extras to
     * VideoConferenceRoom. A success with a null payload does nothing, a non-success status toasts
     * the exception message, and a network error only dismisses the dialog and logs a warning.
     */
    private void getConferenceRoom(String conferenceId) {
        if (!isFinishing()) {
            pd.show();
        }
        Subscription subscription = service.getConferenceRoom(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object object) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }

                    // Kept in a field, and overwritten by each room response.
                    conferenceRoomModel = (ConferenceRoomModel) object;
                    if (conferenceRoomModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {

                        if (conferenceRoomModel.getPayload() != null) {
                            Intent intent = new Intent(VideoConsultationsActivity.this, VideoConferenceRoom.class);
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

            @Override
            public void onError(NetworkError networkError) {
                if (pd != null) {
                    pd.dismiss();
                }
                ELog.w(TAG, "Error ==> " + networkError.getMessage());
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"),
                SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"),
                conferenceId);
        // Tracked so that onStop cancels a room request that is still pending.
        subscriptions.add(subscription);
    }
}
