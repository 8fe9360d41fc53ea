/*
 * Shows the details of one scheduled event, either a video conference or a home visit, read from a
 * Serializable placed in the intent's "bundle" extra under the key "conferenceBean" or
 * "homevisitBean". initView finds the views, works out which of three model types arrived and
 * hands it to the matching displayData overload. That overload formats times and names and passes
 * plain strings to setConferenceData or setHomeVisitData. For a home visit, initView also stores
 * patientID, calendarEventID and startDate, which getCheckInStatus and onClick share: the status
 * response decides whether check-in, check-out or the history row is shown, and the buttons
 * forward those three values to ScannedBarcodeActivity. Network subscriptions are collected in one
 * CompositeSubscription, which is released in onDestroy.
 */
package com.valmetra.mtm.patient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.schedule.model.ScheduleModel;
import com.valmetra.commanlibrary.utilities.AvatarColorArray;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.home.model.UpcomingScheduleModel;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.model.CheckinModel;
import com.valmetra.mtm.patient.model.TodaysOverviewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements OnClickListener itself, so a single onClick handles the back arrow and both check
 * buttons, told apart by view id.
 */
public class AllScheduleDetailActivity extends ExtendedActivity implements View.OnClickListener {
    private final String TAG = AllScheduleDetailActivity.class.getSimpleName();
    /**
     * Holds the Subscription added by each getCheckInStatus call; onDestroy unsubscribes it so
     * that pending responses stop being delivered to this activity.
     */
    private CompositeSubscription subscriptions;
    private Bundle bundle;

    /**
     * Filled by the members injector when initView calls getDeps().inject, so it is null until
     * then; getCheckInStatus may only run after initView.
     */
    @Inject
    public Service service;
    private TransparentProgressDialog progressDialog;
    private ImageView tb_img_back;
    private TextView tb_Title;
    private Intent intent;
    private TextView txt_title;
    private TextView txt_participantsName;
    private TextView txt_location;
    private TextView txt_date;
    private TextView txt_selectedTime;
    private TextView txt_note;
    private LinearLayout ll_hv_patients;
    private LinearLayout ll_participants, ll_location;
    private TextView txt_initials;
    private TextView txt_patientName;

    /**
     * Of the three conference fields, at most one is set, and likewise for the three home-visit
     * fields, depending on the runtime type of the Serializable; displayData branches on whichever
     * is non-null.
     */
    private TodaysOverviewModel.PayloadBean.HomevisitBean homevisitBean;
    private TodaysOverviewModel.PayloadBean.ConferenceBean conferenceBean;

    private UpcomingScheduleModel.PayloadModel.HomeVisit homeVisit;
    private UpcomingScheduleModel.PayloadModel.Conference conference;

    private ScheduleModel.PayloadBean.ScheduleBean scheduleHomeVisit;
    private ScheduleModel.PayloadBean.ScheduleBean scheduleconference;
    /**
     * Both start empty and are filled only on the home-visit path, then sent to the check-in
     * status request and to ScannedBarcodeActivity.
     */
    private String patientID = "";
    private String calendarEventID = "";
    private LinearLayout ll_buttonView, ll_ckeckinHistory;
    private Button btn_checkIn, btn_checkOut;
    private TextView txt_checkInTime, txt_checkOutTime;
    /**
     * Scheduled start of the home visit, parsed from a string of epoch milliseconds; it stays null
     * when only a conference was passed.
     */
    private Date startDate;
    private CheckinModel checkinModel;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_schedule_details);
        // Registers this activity with Infrastructure; getCheckInStatus reads it back through
        // getExtendedActivity for the finishing check and as the shared-preferences context.
        Infrastructure.setExtendedActivity(this);
        initView();
    }

    private void initView() {
        intent = getIntent();
        // The caller nests its extras in a Bundle under "bundle"; when that is absent, no model
        // field is set and the views keep their layout defaults.
        bundle = intent.getBundleExtra("bundle");
        getDeps().inject(AllScheduleDetailActivity.this);
        subscriptions = new CompositeSubscription();
        // Created once here and reused: each status request shows it, and each callback path
        // dismisses it.
        progressDialog = new TransparentProgressDialog(AllScheduleDetailActivity.this, R.drawable.loader);
        tb_img_back = findViewById(R.id.tb_img_back);
        tb_Title = findViewById(R.id.tb_toolbTitle);
        txt_title = findViewById(R.id.txt_title);
        txt_participantsName = findViewById(R.id.txt_participantsName);
        txt_location = findViewById(R.id.txt_location);
        txt_date = findViewById(R.id.txt_date);
        txt_selectedTime = findViewById(R.id.txt_selectedTime);
        txt_note = findViewById(R.id.txt_note);
        ll_hv_patients = findViewById(R.id.ll_hv_patients);
        ll_participants = findViewById(R.id.ll_participants);
        ll_location = findViewById(R.id.ll_location);
        txt_initials = findViewById(R.id.txt_initials);
        txt_patientName = findViewById(R.id.txt_patientName);
        ll_buttonView = findViewById(R.id.ll_buttonView);
        ll_ckeckinHistory = findViewById(R.id.ll_ckeckinHistory);
        btn_checkIn = findViewById(R.id.btn_checkIn);
        btn_checkOut = findViewById(R.id.btn_checkOut);
        txt_checkInTime = findViewById(R.id.txt_checkInTime);
        txt_checkOutTime = findViewById(R.id.txt_checkOutTime);

        tb_img_back.setOnClickListener(this);
        btn_checkIn.setOnClickListener(this);
        btn_checkOut.setOnClickListener(this);

        // Conference path: hides the check-in button row and matches the value against the three
        // model types it can arrive as before displaying it.
        if (bundle != null) {
            if (bundle.getSerializable("conferenceBean") != null) {
                ll_buttonView.setVisibility(View.GONE);
                if (bundle.getSerializable("conferenceBean") instanceof TodaysOverviewModel.PayloadBean.ConferenceBean) {
                    conferenceBean = (TodaysOverviewModel.PayloadBean.ConferenceBean) bundle.getSerializable("conferenceBean");
                } else if (bundle.getSerializable("conferenceBean") instanceof UpcomingScheduleModel.PayloadModel.Conference) {
                    conference = (UpcomingScheduleModel.PayloadModel.Conference) bundle.getSerializable("conferenceBean");
                } else if (bundle.getSerializable("conferenceBean") instanceof ScheduleModel.PayloadBean.ScheduleBean) {
                    scheduleconference = (ScheduleModel.PayloadBean.ScheduleBean) bundle.getSerializable("conferenceBean");
                }
                displayData(conferenceBean, conference, scheduleconference);
            }

            // Home-visit path: besides the display fields, it captures the patient id, the
            // calendar event id and the start time that the status request and the check buttons
            // need. The patient id comes from getUserID for the first two model types but from
            // getAttendeeID for ScheduleBean.
            if (bundle.getSerializable("homevisitBean") != null) {
                ll_buttonView.setVisibility(View.VISIBLE);
                if (bundle.getSerializable("homevisitBean") instanceof TodaysOverviewModel.PayloadBean.HomevisitBean) {
                    homevisitBean = (TodaysOverviewModel.PayloadBean.HomevisitBean) bundle.getSerializable("homevisitBean");
                    patientID = String.valueOf(homevisitBean.getUserID());
                    calendarEventID = String.valueOf(homevisitBean.getCalendarEventID());
                    // The start time is a string of epoch milliseconds; Long.parseLong throws
                    // NumberFormatException when the value is null or not numeric.
                    startDate = DateUtils.millisecondsToDate(Long.parseLong(homevisitBean.getScheduleStartDateTime()));
                } else if (bundle.getSerializable("homevisitBean") instanceof UpcomingScheduleModel.PayloadModel.HomeVisit) {
                    homeVisit = (UpcomingScheduleModel.PayloadModel.HomeVisit) bundle.getSerializable("homevisitBean");
                    patientID = homeVisit.getUserID();
                    calendarEventID = String.valueOf(homeVisit.getCalendarEventID());
                    startDate = DateUtils.millisecondsToDate(Long.parseLong(homeVisit.getScheduleStartDateTime()));
                } else if (bundle.getSerializable("homevisitBean") instanceof ScheduleModel.PayloadBean.ScheduleBean) {
                    scheduleHomeVisit = (ScheduleModel.PayloadBean.ScheduleBean) bundle.getSerializable("homevisitBean");
                    patientID = String.valueOf(scheduleHomeVisit.getAttendeeID());
                    calendarEventID = String.valueOf(scheduleHomeVisit.getCalendarEventID());
                    startDate = DateUtils.millisecondsToDate(Long.parseLong(scheduleHomeVisit.getScheduleStartDateTime()));
                }
                displayData(homevisitBean, homeVisit, scheduleHomeVisit);
                // Requests the status as soon as the display is filled; onStart, which runs after
                // onCreate, requests it again.
                getDataFromWebService();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        handler = new Handler();
        // Runs on every onStart, so the status is read again when the user comes back from
        // ScannedBarcodeActivity.
        getDataFromWebService();
        ELog.e(TAG, "onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ELog.e(TAG, "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ELog.e(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ELog.e(TAG, "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops all pending requests before the superclass tears down; after this, the
        // CompositeSubscription unsubscribes anything added to it straight away.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // One args Bundle serves whichever case runs; both check cases put the same three values
        // plus a flag of "checkIN" or "checkOUT".
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.tb_img_back:
                finish();
                break;

            case R.id.btn_checkIn:
                Intent intent = new Intent(AllScheduleDetailActivity.this, ScannedBarcodeActivity.class);
                args.putString("flag", "checkIN");
                args.putString("patientID", patientID);
                args.putString("calendarEventID", calendarEventID);
                // startDate is set only on the home-visit path, where the button row is shown;
                // getTime would throw NullPointerException if it were still null.
                args.putLong("startDate", startDate.getTime());
                intent.putExtras(args);
                startActivity(intent);
                break;

            case R.id.btn_checkOut:
                Intent in = new Intent(AllScheduleDetailActivity.this, ScannedBarcodeActivity.class);
                args.putString("flag", "checkOUT");
                args.putString("patientID", patientID);
                args.putString("calendarEventID", calendarEventID);
                args.putLong("startDate", startDate.getTime());
                in.putExtras(args);
                startActivity(in);
                break;


            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void getDataFromWebService() {
        // With no connection only a toast appears, and the buttons keep the visibility they had
        // from the layout or an earlier response.
        if (Infrastructure.isInternetPresent()) {
            getCheckInStatus();
        } else {
            Infrastructure.showToastMessage(getString(R.string.no_network_connection));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getCheckInStatus() {
        // Skips showing the dialog while the registered activity is finishing, because a dialog
        // cannot be attached to a window that is going away.
        if (!Infrastructure.getExtendedActivity().isFinishing()) {
            progressDialog.show();
        }
        // The request is keyed by the client id stored under "cliet_id_key" in shared preferences
        // and by calendarEventID; the callbacks below run when a response or an error arrives.
        Subscription subscription = service.getCheckinStatus(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object model) {
                try {
                    // Dismissed first, so the loader closes whichever branch follows.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // The response is cast to CheckinModel; any other type throws
                    // ClassCastException, which the catch below logs.
                    checkinModel = ((CheckinModel) model);
                    Gson gson = new Gson();
                    // Serializes the response back to JSON only so that it can be logged.
                    String checkInStatus = gson.toJson(checkinModel);
                    ELog.e(TAG, "Check In Status Response" + checkInStatus);

                    // On success, the buttons depend first on when the visit is scheduled: a visit
                    // today uses the server's status, a future start offers check-in, and any
                    // other start shows the history row with dashes.
                    if (checkinModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (DateUtils.isToday(startDate)) {
                            if (checkinModel.getPayload().getDataBean() != null) {
                                // After CHECKIN only check-out is offered, after CHECKOUT both
                                // recorded times are shown, and any other status or a missing data
                                // bean offers check-in again.
                                if (checkinModel.getPayload().getDataBean().getStatus().equalsIgnoreCase("CHECKIN")) {
                                    btn_checkOut.setVisibility(View.VISIBLE);
                                    btn_checkIn.setVisibility(View.GONE);
                                    ll_ckeckinHistory.setVisibility(View.GONE);
                                } else if (checkinModel.getPayload().getDataBean().getStatus().equalsIgnoreCase("CHECKOUT")) {
                                    ll_ckeckinHistory.setVisibility(View.VISIBLE);
                                    btn_checkIn.setVisibility(View.GONE);
                                    btn_checkOut.setVisibility(View.GONE);
                                    // Check-in and check-out times arrive as epoch-millisecond
                                    // strings and are formatted with the pattern MMMM dd, yyyy
                                    // hh:mm a: full month name, day, year, and 12-hour time with
                                    // an AM/PM marker.
                                    txt_checkInTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(checkinModel.getPayload().getDataBean().getCheckInDateTime())), "MMMM dd, yyyy hh:mm a"));
                                    txt_checkOutTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(checkinModel.getPayload().getDataBean().getCheckOutDateTime())), "MMMM dd, yyyy hh:mm a"));
                                } else {
                                    btn_checkIn.setVisibility(View.VISIBLE);
                                    btn_checkOut.setVisibility(View.GONE);
                                    ll_ckeckinHistory.setVisibility(View.GONE);
                                }
                            } else {
                                btn_checkIn.setVisibility(View.VISIBLE);
                                btn_checkOut.setVisibility(View.GONE);
                                ll_ckeckinHistory.setVisibility(View.GONE);
                            }
                        } else if (startDate.getTime() > System.currentTimeMillis()) {
                            btn_checkIn.setVisibility(View.VISIBLE);
                            btn_checkOut.setVisibility(View.GONE);
                            ll_ckeckinHistory.setVisibility(View.GONE);

                        } else {
                            // Neither today nor in the future: no action is offered, and the
                            // history row shows "-" for both times without reading any times from
                            // the response.
                            btn_checkIn.setVisibility(View.GONE);
                            btn_checkOut.setVisibility(View.GONE);
                            ll_ckeckinHistory.setVisibility(View.VISIBLE);
                            txt_checkInTime.setText("-");
                            txt_checkOutTime.setText("-");
                        }

                    } else {
                        // Non-success status: only the model's exception message is logged, and
                        // the buttons keep their current visibility.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ELog.e(TAG, checkinModel.getException().getMessage());
                    }
                } catch (Exception e) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ELog.e(TAG, "Exception in CheckinStatus - onSuccess", e);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ELog.d(TAG, networkError.getMessage());

                } catch (Exception e) {
                    ELog.e(TAG, "Exception in CheckinStatus - onError", e);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), calendarEventID);
        // Tracking the subscription is what lets onDestroy cancel it.
        subscriptions.add(subscription);
    }

    /**
     * Fills the screen for a video conference from the first non-null model, checked in this
     * order: TodaysOverviewModel bean, ScheduleBean, then UpcomingScheduleModel conference.
     * Location is always passed as "-".
     */
    private void displayData(TodaysOverviewModel.PayloadBean.ConferenceBean conferenceBean, UpcomingScheduleModel.PayloadModel.Conference conference, ScheduleModel.PayloadBean.ScheduleBean scheduleconference) {
        tb_Title.setText(getString(R.string.video_consultation_details));
        ll_participants.setVisibility(View.VISIBLE);
        ll_hv_patients.setVisibility(View.GONE);
        ll_location.setVisibility(View.GONE);
        String title = "";
        // joined with String.join on API 26 and above, TextUtils.join below
        String participantsName = null;
        String note = "";
        String date = "";
        String startTime = "";
        String endTime = "";
        String location = "-";
        if (conferenceBean != null) {
            title = conferenceBean.getTitle();
            Date startD = DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime()));
            Date endD = DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getEndDateTime()));
            // Times use hh:mm a, a 12-hour clock with AM/PM, and the date uses MMM dd, yyyy with
            // an abbreviated month; only the start's date is shown, so an event that crosses
            // midnight still shows a single date.
            startTime = DateUtils.getDateString(startD, "hh:mm a");
            endTime = DateUtils.getDateString(endD, "hh:mm a");
            date = DateUtils.getDateString(startD, "MMM dd, yyyy");
            note = conferenceBean.getNote();
            List<String> participantsNames = new ArrayList<>();
            // Each attendee becomes the trimmed first name, a space and the trimmed last name, and
            // the names are joined with a bare comma: first names A and C with last names B and D
            // give "A B,C D". An empty attendee list gives an empty string rather than null, so
            // the "-" fallback in setConferenceData does not apply.
            for (int i = 0; i < conferenceBean.getAttendees().size(); i++) {
                participantsNames.add(conferenceBean.getAttendees().get(i).getFirstName().trim() + " " + conferenceBean.getAttendees().get(i).getLastName().trim());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                participantsName = String.join(",", participantsNames);
            } else {
                participantsName = TextUtils.join(",", participantsNames);
            }
            setConferenceData(title, participantsName, location, startTime, endTime, date, note);
        } else if (scheduleconference != null) {
            title = scheduleconference.getTitle();
            Date startD = DateUtils.millisecondsToDate(Long.parseLong(scheduleconference.getStartDateTime()));
            Date endD = DateUtils.millisecondsToDate(Long.parseLong(scheduleconference.getEndDateTime()));
            startTime = DateUtils.getDateString(startD, "hh:mm a");
            endTime = DateUtils.getDateString(endD, "hh:mm a");
            date = DateUtils.getDateString(startD, "MMM dd, yyyy");
            note = scheduleconference.getNote();
            List<String> participantsNames = new ArrayList<>();
            for (int i = 0; i < scheduleconference.getAttendees().size(); i++) {
                participantsNames.add(scheduleconference.getAttendees().get(i).getFirstName().trim() + " " + scheduleconference.getAttendees().get(i).getLastName().trim());
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                participantsName = String.join(",", participantsNames);
            } else {
                participantsName = TextUtils.join(",", participantsNames);
            }

            setConferenceData(title, participantsName, location, startTime, endTime, date, note);
        } else {
            title = conference.getTitle();
            // This model stores start and end as numbers of milliseconds, so no string parsing is
            // needed, unlike the other two branches.
            Date startD = DateUtils.millisecondsToDate(conference.getStartDateTime());
            Date endD = DateUtils.millisecondsToDate(conference.getEndDateTime());
            startTime = DateUtils.getDateString(startD, "hh:mm a");
            endTime = DateUtils.getDateString(endD, "hh:mm a");
            date = DateUtils.getDateString(startD, "MMM dd, yyyy");
            note = conference.getNote();
            List<String> participantsNames = new ArrayList<>();
            for (int i = 0; i < conference.getAttendees().size(); i++) {
                participantsNames.add(conference.getAttendees().get(i).getFirstName().trim() + " " + conference.getAttendees().get(i).getLastName().trim());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                participantsName = String.join(",", participantsNames);
            } else {
                participantsName = TextUtils.join(",", participantsNames);
            }
            setConferenceData(title, participantsName, location, startTime, endTime, date, note);
        }
    }

    /**
     * Fills the screen for a home visit from the first non-null model, checked in this order:
     * TodaysOverviewModel bean, ScheduleBean, then UpcomingScheduleModel home visit; each branch
     * also colours the avatar circle and sets its initials.
     */
    private void displayData(TodaysOverviewModel.PayloadBean.HomevisitBean homevisitBean, UpcomingScheduleModel.PayloadModel.HomeVisit homeVisit, ScheduleModel.PayloadBean.ScheduleBean scheduleHomeVisit) {
        tb_Title.setText(getString(R.string.home_visit_details));
        ll_participants.setVisibility(View.GONE);
        ll_hv_patients.setVisibility(View.VISIBLE);
        ll_location.setVisibility(View.VISIBLE);
        String patientName = "";
        String location = "";
        String date = "";
        String startTime = "";
        String endTime = "";
        String notes = "";
        String title = "";

        if (homevisitBean != null) {
            patientName = homevisitBean.getAttendeeName();
            Date startD = DateUtils.millisecondsToDate(Long.parseLong(homevisitBean.getScheduleStartDateTime()));
            Date endD = DateUtils.millisecondsToDate(Long.parseLong(homevisitBean.getScheduleEndDateTime()));
            startTime = DateUtils.getDateString(startD, "hh:mm a");
            endTime = DateUtils.getDateString(endD, "hh:mm a");
            date = DateUtils.getDateString(startD, "MMM dd, yyyy");
            location = homevisitBean.getCalendarEventLocation();
            notes = homevisitBean.getCalendarEventNotes();
            title = homevisitBean.getCalendarEventName();
            // This model has only one full-name string, so it is passed as the first name with an
            // empty last name; the avatar helper returns the initials and a colour string.
            AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(homevisitBean.getAttendeeName().trim(), "");
            // The background of the initials view must be a GradientDrawable or this cast throws
            // ClassCastException; setColor changes the fill of that drawable in place.
            GradientDrawable bgShape = (GradientDrawable) txt_initials.getBackground();
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse.
            bgShape.setColor(Color.parseColor(avatarDetails.mBackgroundColor));
            txt_initials.setText(avatarDetails.mTextInitial);
            setHomeVisitData(startTime, endTime, date, title, patientName, location, notes);

        } else if (scheduleHomeVisit != null) {
            // The display name is the trimmed first name, a space and the trimmed last name, so "
            // A " and "B" give "A B".
            patientName = scheduleHomeVisit.getAttendeeFirstName().trim() + " " + scheduleHomeVisit.getAttendeeLastName().trim();
            Date startD = DateUtils.millisecondsToDate(Long.parseLong(scheduleHomeVisit.getScheduleStartDateTime()));
            Date endD = DateUtils.millisecondsToDate(Long.parseLong(scheduleHomeVisit.getScheduleEndDateTime()));
            startTime = DateUtils.getDateString(startD, "hh:mm a");
            endTime = DateUtils.getDateString(endD, "hh:mm a");
            date = DateUtils.getDateString(startD, "MMM dd, yyyy");
            location = scheduleHomeVisit.getCalendarEventLocation();
            notes = scheduleHomeVisit.getCalendarEventNotes();
            title = scheduleHomeVisit.getCalendarEventName();
            AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(scheduleHomeVisit.getAttendeeFirstName().trim(), scheduleHomeVisit.getAttendeeLastName().trim());
            GradientDrawable bgShape = (GradientDrawable) txt_initials.getBackground();
            bgShape.setColor(Color.parseColor(avatarDetails.mBackgroundColor));
            txt_initials.setText(avatarDetails.mTextInitial);
            setHomeVisitData(startTime, endTime, date, title, patientName, location, notes);

        } else {
            patientName = homeVisit.getAttendeeFirstName().trim() + " " + homeVisit.getAttendeeLastName().trim();
            Date startD = DateUtils.millisecondsToDate(Long.parseLong(homeVisit.getScheduleStartDateTime()));
            Date endD = DateUtils.millisecondsToDate(Long.parseLong(homeVisit.getScheduleEndDateTime()));
            startTime = DateUtils.getDateString(startD, "hh:mm a");
            endTime = DateUtils.getDateString(endD, "hh:mm a");
            date = DateUtils.getDateString(startD, "MMM dd, yyyy");
            location = homeVisit.getCalendarEventLocation();
            notes = homeVisit.getCalendarEventNotes();
            title = homeVisit.getCalendarEventName();
            AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(homeVisit.getAttendeeFirstName().trim(), homeVisit.getAttendeeLastName().trim());
            GradientDrawable bgShape = (GradientDrawable) txt_initials.getBackground();
            bgShape.setColor(Color.parseColor(avatarDetails.mBackgroundColor));
            txt_initials.setText(avatarDetails.mTextInitial);
            setHomeVisitData(startTime, endTime, date, title, patientName, location, notes);

        }
    }

    /**
     * Writes the home-visit strings into views shared with conferences; title, location and notes
     * fall back to "-" when null, while patient name and date are shown as given.
     */
    private void setHomeVisitData(String startTime, String endTime, String date, String title, String patientName, String location, String notes) {
        txt_title.setText(title == null ? "-" : title);
        txt_patientName.setText(patientName);
        txt_location.setText(location == null ? "-" : location);
        txt_date.setText(date);
        // The time range joins start and end with " - ", for example "09:00 AM - 10:30 AM".
        txt_selectedTime.setText(startTime + " - " + endTime);
        txt_note.setText(notes == null ? "-" : notes);
    }

    /**
     * Writes conference strings into the same views that home visits use; title, participants and
     * note fall back to "-" when null, and location is set as given because every caller passes
     * "-".
     */
    private void setConferenceData(String title, String participantsName, String location, String startTime, String endTime, String date, String note) {
        txt_title.setText(title == null ? "-" : title);
        txt_participantsName.setText(participantsName == null ? "-" : participantsName);
        txt_location.setText(location);
        txt_date.setText(date);
        txt_selectedTime.setText(startTime + " - " + endTime);
        txt_note.setText(note == null ? "-" : note);
    }
}
