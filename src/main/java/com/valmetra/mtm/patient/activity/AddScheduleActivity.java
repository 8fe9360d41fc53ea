/*
 * Lets the signed-in user create a calendar entry of one of three kinds (video consultation, home
 * visit or event), each entered on its own panel of one screen. initView reads optional patient
 * details from the "bundle" extra and the user profile from preferences, binds every view and
 * leaves all time rows locked. onStart then fetches the user's contacts, which become the
 * suggestions of the participant chip field. On each panel the user must pick a date, then a start
 * time, then an end time, since each step unlocks the next row. A save button checks its panel's
 * fields, builds a ScheduleRequestBean and passes it to addSchedule, which reopens the screen on
 * success. selectedTab tells the shared picker callbacks which panel to write into, and every
 * network Subscription goes into one CompositeSubscription that onDestroy releases.
 */
package com.valmetra.mtm.patient.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.common.UserProfile;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.model.AddScheduleResponseModel;
import com.valmetra.mtm.patient.model.PatientDetailModel;
import com.valmetra.mtm.patient.model.ScheduleRequestBean;
import com.valmetra.mtm.patient.model.UserContactModel;
import com.hootsuite.nachos.NachoTextView;
import com.hootsuite.nachos.chip.Chip;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AddScheduleActivity extends ExtendedActivity implements View.OnClickListener {

    private final String TAG = AddScheduleActivity.class.getSimpleName();
    /**
     * Tab identifiers stored in selectedTab. The date and time callbacks compare against them to
     * decide which panel's text views receive the picked value, and onClick sets them when a
     * header is tapped.
     */
    static final int SELECTED_TAB_VIDEO_CONSULTATION = 1;
    static final int SELECTED_TAB_HOME_VISIT = 2;
    static final int SELECTED_TAB_EVENT = 3;
    /**
     * Starts on the video consultation tab, matching initView, which shows only
     * ll_video_consultation and marks its header icon active.
     */
    int selectedTab = SELECTED_TAB_VIDEO_CONSULTATION;
    private TextView tb_toolbTitle;
    private TextView vc_txt_date, hv_txt_selectDate, ev_txt_selectDate, vc_txt_startTime, vc_txt_endTime, hv_txt_startTime, hv_txt_endTime, txt_patientName, ev_txt_startTime, ev_txt_endTime;
    private LinearLayout ll_event, view_event;
    private LinearLayout ll_video_consultation, view_video_con;
    private LinearLayout ll_home_visit, view_home_visit;
    private ImageView tb_img_back;
    private EditText hv_ed_location, ev_ed_title, ev_ed_description;
    private RelativeLayout vc_rl_selectDate, vc_rl_startTime, vc_rl_endTime, hv_rl_selectDate, hv_rl_startTime, hv_rl_endTime, ev_rl_selectDate, ev_rl_startTime, ev_rl_endTime, ev_rl_repeat, ev_rl_alert;
    /**
     * Only showEndTimePicker writes these, to seed its dialog with the current hour and minute;
     * showStartTimePicker declares locals of the same names and leaves these fields untouched.
     */
    private int mHour;
    private int mMinute;
    /**
     * AM/PM suffix shared by both time pickers. Each onTimeSet callback assigns it before building
     * its "hh:mm a" text, so a value left by an earlier pick is never read.
     */
    private String format = "";
    private EditText vc_ed_title, vc_ed_description, hv_ed_description, hv_ed_title;
    private Button vc_btn_save, ev_btn_save, hv_btn_save;
    private Spinner hv_sp_repeat, hv_sp_alert, ev_sp_repeat, ev_sp_alert;
    private ArrayAdapter hv_ad_repeat, hv_ad_alert, ev_ad_repeat, ev_ad_alert;
    private NachoTextView vc_auto_txt_participants;
    private ArrayAdapter<String> adapter;
    private ArrayAdapter autoSuggestAdapter;

    /**
     * Contacts from the last successful contact request. scheduleVideoConference matches chip
     * texts against their full names to find user IDs, so a participant is only sent if this list
     * holds them.
     */
    private ArrayList<UserContactModel.PayloadModel.Contacts> participantList = new ArrayList<>();
    /**
     * Full names of the contacts, in response order, handed to the chip field's suggestion
     * adapter.
     */
    private String[] participants_suggestions = {};
    private ArrayList<String> patientList = new ArrayList<>();
    private ArrayList<UserContactModel.PayloadModel.Contacts> patientDataList = new ArrayList<>();
    private CompositeSubscription subscriptions;
    private String loginResponse;
    private UserProfile userProfile;
    /**
     * Initial chips for the participant field: the patient's full name, then the signed-in user's.
     * It is only built when PatientDetails arrive in the bundle.
     */
    private List<String> mListToid;
    /**
     * Filled from PatientDetails in initView. An empty attendeeID makes scheduleHomeVisit refuse
     * to save, and the name and location feed the home visit panel in onStart.
     */
    private String attendeeID = "",
            patientName = "",
            patientLocation = "";
    private AddScheduleResponseModel addScheduleResponseModel;
    private List<String> repeat_list = new ArrayList<>();
    private List<String> alert_list = new ArrayList<>();
    private TransparentProgressDialog progressDialog;
    private Intent intent;
    private Bundle bundle;
    private PatientDetailModel patientDetailModel;

    /**
     * Filled by getDeps().inject(this) in initView; it performs the contact and add-schedule
     * requests.
     */
    @Inject
    public Service service;
    private ImageView ev_img_event;
    private ImageView hv_img_homevisit;
    private ImageView vc_img_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurse_activity_add_schedule);
        // Registers this screen with Infrastructure, whose getExtendedActivity() serves as the
        // Context for every SharedPrefsUtils read made later in this class.
        Infrastructure.setExtendedActivity(this);
        initView();
    }

    /**
     * Reads the intent extras and preferences first, because the patient name and chip list built
     * from them are used when the views are filled further down; then binds views, wires click
     * listeners, fills the spinners and locks the time rows.
     */
    private void initView() {
        intent = getIntent();
        bundle = intent.getBundleExtra("bundle");
        // Injection happens before anything else could issue a request, since
        // getDataFromWebService in onStart calls service.
        getDeps().inject(this);
        loginResponse = SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "userdetails");
        // The stored "userdetails" JSON becomes the profile whose first and last name seed a chip
        // and whose email is sent as the creator of every schedule.
        userProfile = new Gson().fromJson(loginResponse, UserProfile.class);
        if (bundle != null) {
            // Works on a copy so that removing PatientDetails below changes only this local Bundle
            // and not the one still held by the intent.
            bundle = new Bundle(bundle);
            if (bundle.getSerializable("PatientDetails") != null) {
                ELog.d(TAG, "PatientDetails not null");
                patientDetailModel = (PatientDetailModel) bundle.getSerializable("PatientDetails");
                attendeeID = patientDetailModel.getPayload().getPatientID();
                patientName = patientDetailModel.getPayload().getPatientFirstName() + " " + patientDetailModel.getPayload().getPatientLastName();
                patientLocation = patientDetailModel.getPayload().getPatientAddress1() + "," + patientDetailModel.getPayload().getPatientAddress2() + ","
                        + patientDetailModel.getPayload().getPatientCity() + "," + patientDetailModel.getPayload().getPatientZip();
                mListToid = new ArrayList<>();
                mListToid.add(patientName);
                mListToid.add(userProfile.getFirstName() + " " + userProfile.getLastName());
                // PatientDetails has already been copied into patientDetailModel, which
                // addSchedule later puts back into a new bundle when it reopens this screen.
                bundle.remove("PatientDetails");
            } else {
                ELog.d(TAG, "PatientDetails null");
            }
        }
        // One dialog instance serves both network calls: each shows it before the request and
        // dismisses it in the success and error callbacks.
        progressDialog = new TransparentProgressDialog(this, R.drawable.loader);

/*******************  Toolbar   *******************/
        tb_img_back = (ImageView) findViewById(R.id.tb_img_back);
        tb_toolbTitle = (TextView) findViewById(R.id.tb_toolbTitle);

       /*******************  HEADER   *******************/
        view_video_con = (LinearLayout) findViewById(R.id.view_video_con);
        view_home_visit = (LinearLayout) findViewById(R.id.view_home_visit);
        view_event = (LinearLayout) findViewById(R.id.view_event);

        /**************************** Video Consultation ***************************************/
        ll_video_consultation = (LinearLayout) findViewById(R.id.ll_video_consultation);
        vc_img_video = (ImageView) findViewById(R.id.vc_img_video);
        vc_rl_selectDate = (RelativeLayout) findViewById(R.id.vc_rl_selectDate);
        vc_txt_date = (TextView) findViewById(R.id.vc_txt_date);
        vc_rl_startTime = (RelativeLayout) findViewById(R.id.vc_rl_startTime);
        vc_txt_startTime = (TextView) findViewById(R.id.vc_txt_startTime);
        vc_rl_endTime = (RelativeLayout) findViewById(R.id.vc_rl_endTime);
        vc_txt_endTime = (TextView) findViewById(R.id.vc_txt_endTime);
        vc_ed_title = (EditText) findViewById(R.id.vc_ed_title);
        vc_auto_txt_participants = (NachoTextView) findViewById(R.id.vc_auto_txt_participants);
        vc_ed_description = (EditText) findViewById(R.id.vc_ed_description);
        vc_btn_save = (Button) findViewById(R.id.vc_btn_save);


        /**************************** Home Visit ****************************************/
        ll_home_visit = (LinearLayout) findViewById(R.id.ll_home_visit);
        hv_img_homevisit = (ImageView) findViewById(R.id.hv_img_homevisit);

        txt_patientName = (TextView) findViewById(R.id.txt_patientName);
        hv_rl_selectDate = (RelativeLayout) findViewById(R.id.hv_rl_selectDate);
        hv_txt_selectDate = (TextView) findViewById(R.id.hv_txt_selectDate);
        hv_rl_startTime = (RelativeLayout) findViewById(R.id.hv_rl_startTime);
        hv_txt_startTime = (TextView) findViewById(R.id.hv_txt_startTime);
        hv_rl_endTime = (RelativeLayout) findViewById(R.id.hv_rl_endTime);
        hv_txt_endTime = (TextView) findViewById(R.id.hv_txt_endTime);
        hv_ed_title = (EditText) findViewById(R.id.hv_ed_title);
        hv_ed_location = (EditText) findViewById(R.id.hv_ed_location);
        hv_ed_description = (EditText) findViewById(R.id.hv_ed_description);
        hv_sp_repeat = (Spinner) findViewById(R.id.hv_sp_repeat);
        hv_sp_alert = (Spinner) findViewById(R.id.hv_sp_alert);
        hv_btn_save = (Button) findViewById(R.id.hv_btn_save);

        /**************************** Event ****************************************/
        ll_event = (LinearLayout) findViewById(R.id.ll_event);
        ev_img_event = (ImageView) findViewById(R.id.ev_img_event);

        ev_rl_selectDate = (RelativeLayout) findViewById(R.id.ev_rl_selectDate);
        ev_txt_selectDate = (TextView) findViewById(R.id.ev_txt_selectDate);
        ev_rl_startTime = (RelativeLayout) findViewById(R.id.ev_rl_startTime);
        ev_txt_startTime = (TextView) findViewById(R.id.ev_txt_startTime);
        ev_rl_endTime = (RelativeLayout) findViewById(R.id.ev_rl_endTime);
        ev_txt_endTime = (TextView) findViewById(R.id.ev_txt_endTime);
        ev_ed_title = (EditText) findViewById(R.id.ev_ed_title);
        ev_ed_description = (EditText) findViewById(R.id.ev_ed_description);
        ev_rl_repeat = (RelativeLayout) findViewById(R.id.ev_rl_repeat);
        ev_sp_repeat = (Spinner) findViewById(R.id.ev_sp_repeat);
        ev_rl_alert = (RelativeLayout) findViewById(R.id.ev_rl_alert);
        ev_sp_alert = (Spinner) findViewById(R.id.ev_sp_alert);
        ev_btn_save = (Button) findViewById(R.id.ev_btn_save);

        // Initial state of the header: video consultation visible with its active icon, the other
        // two panels hidden.
        ll_video_consultation.setVisibility(View.VISIBLE);
        vc_img_video.setImageResource(R.drawable.ic_video_con_active);
        vc_img_video.setFocusableInTouchMode(true);
        ll_home_visit.setVisibility(View.GONE);
        ll_event.setVisibility(View.GONE);
        tb_img_back.setOnClickListener(this);
        /**************************** Header Data ****************************************/
        view_video_con.setOnClickListener(this);
        view_home_visit.setOnClickListener(this);
        view_event.setOnClickListener(this);

        vc_rl_selectDate.setOnClickListener(this);
        vc_rl_startTime.setOnClickListener(this);
        vc_rl_endTime.setOnClickListener(this);
        vc_btn_save.setOnClickListener(this);

        hv_rl_selectDate.setOnClickListener(this);
        hv_rl_startTime.setOnClickListener(this);
        hv_rl_endTime.setOnClickListener(this);
        hv_btn_save.setOnClickListener(this);

        ev_rl_selectDate.setOnClickListener(this);
        ev_rl_startTime.setOnClickListener(this);
        ev_rl_endTime.setOnClickListener(this);
        ev_btn_save.setOnClickListener(this);

        // Prefills the participant field with the patient and user names; when no PatientDetails
        // were passed, mListToid is still null here.
        vc_auto_txt_participants.setText(mListToid);
        // Spinner captions for the home visit and event panels; index 0, "None", is the position
        // the clear methods reset to.
        repeat_list.add("None");
        repeat_list.add("Daily");
        repeat_list.add("Weekly");
        repeat_list.add("Monthly");
        repeat_list.add("Yearly");

        alert_list.add("None");
        alert_list.add("At time of event");
        alert_list.add("5 minutes before");
        alert_list.add("15 minutes before");
        alert_list.add("30 minutes before");


        // The home visit and event adapters share the same repeat_list and alert_list instances,
        // so both panels show identical choices.
        hv_ad_repeat = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, repeat_list);
        hv_ad_repeat.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        hv_sp_repeat.setAdapter(hv_ad_repeat);

        ev_ad_repeat = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, repeat_list);
        ev_ad_repeat.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        ev_sp_repeat.setAdapter(ev_ad_repeat);

        hv_ad_alert = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, alert_list);
        hv_ad_alert.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        hv_sp_alert.setAdapter(hv_ad_alert);

        ev_ad_alert = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, alert_list);
        ev_ad_alert.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        ev_sp_alert.setAdapter(ev_ad_alert);
        // Time rows start locked. onDateSet unlocks a panel's start row, and a valid start unlocks
        // the end row, which enforces the date, start, end order.
        vc_rl_startTime.setEnabled(false);
        vc_rl_startTime.setClickable(false);
        hv_rl_startTime.setEnabled(false);
        ev_rl_startTime.setEnabled(false);
        hv_rl_startTime.setClickable(false);
        ev_rl_startTime.setClickable(false);
        hv_rl_endTime.setEnabled(false);
        ev_rl_endTime.setEnabled(false);
        hv_rl_endTime.setClickable(false);
        ev_rl_endTime.setClickable(false);
    }

    /**
     * Runs on every start, so the contact list is fetched again, and the patient name and address
     * are written back into the home visit panel each time the screen returns to the foreground.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The CompositeSubscription is created on the first start, before getDataFromWebService,
        // because the contact request adds its subscription to it.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        getDataFromWebService();
        txt_patientName.setText(patientName);
        hv_ed_location.setText(patientLocation);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops RxJava from delivering further results, so pending contact or
        // schedule callbacks do not touch this screen after it is destroyed.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Dispatches every registered row and button. The three date rows share one picker, and so do
     * the start rows and the end rows; selectedTab tells the pickers which panel to fill.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.vc_rl_selectDate:
            case R.id.hv_rl_selectDate:
            case R.id.ev_rl_selectDate:
                showDatePicker();
                break;
            case R.id.vc_rl_startTime:
            case R.id.hv_rl_startTime:
            case R.id.ev_rl_startTime:
                showStartTimePicker();
                break;
            case R.id.hv_rl_endTime:
            case R.id.ev_rl_endTime:
                showEndTimePicker();
                break;
            case R.id.vc_btn_save:
                scheduleVideoConference();
                break;
            case R.id.hv_btn_save:
                scheduleHomeVisit();
                break;
            case R.id.ev_btn_save:
                scheduleEvent();
                break;
            case R.id.tb_img_back:
                finish();
                break;
            // Switching tabs sets selectedTab first, then shows one panel, clears the other two
            // panels' input and updates the three header icons.
            case R.id.view_video_con:
                selectedTab = SELECTED_TAB_VIDEO_CONSULTATION;
                ll_video_consultation.setVisibility(View.VISIBLE);
                ll_home_visit.setVisibility(View.GONE);
                ll_event.setVisibility(View.GONE);
                clearDataforVC();
                setSelectorVideoImage(vc_img_video);
                break;
            case R.id.view_home_visit:
                selectedTab = SELECTED_TAB_HOME_VISIT;
                ll_video_consultation.setVisibility(View.GONE);
                ll_home_visit.setVisibility(View.VISIBLE);
                ll_event.setVisibility(View.GONE);
                clearDataforHV();
                setSelectorHomeImage(hv_img_homevisit);
                break;
            case R.id.view_event:
                selectedTab = SELECTED_TAB_EVENT;
                ll_video_consultation.setVisibility(View.GONE);
                ll_home_visit.setVisibility(View.GONE);
                ll_event.setVisibility(View.VISIBLE);
                clearDataforEV();
                setSelectorEventImage(ev_img_event);
                break;
            default:
                break;
        }
    }

    /**
     * Called when the event tab is selected. It empties the video consultation and home visit
     * panels and locks their time rows, leaving the event panel's own values as they were.
     */
    private void clearDataforEV() {
        vc_txt_date.setText("");
        vc_txt_startTime.setText("");
        vc_txt_endTime.setText("");
        vc_ed_title.setText("");
        // This also removes the patient and user chips prefilled from mListToid, and they are not
        // restored on return to the video tab.
        vc_auto_txt_participants.setText("");
        vc_ed_description.setText("");
        hv_txt_selectDate.setText("");
        hv_txt_startTime.setText("");
        hv_txt_endTime.setText("");
        hv_ed_title.setText("");
        // The patient address written here by onStart is emptied as well, and comes back only when
        // onStart runs again.
        hv_ed_location.setText("");
        hv_ed_description.setText("");
        hv_sp_repeat.setSelection(0);
        hv_sp_alert.setSelection(0);
        vc_rl_startTime.setEnabled(false);
        vc_rl_startTime.setClickable(false);
        hv_rl_startTime.setEnabled(false);
        hv_rl_startTime.setClickable(false);
        hv_rl_endTime.setEnabled(false);
        hv_rl_endTime.setClickable(false);
    }

    /**
     * Called when the home visit tab is selected. It empties the video consultation and event
     * panels, resets the event spinners to "None" and locks their time rows; the home visit
     * location field is not touched.
     */
    private void clearDataforHV() {
        vc_txt_date.setText("");
        vc_txt_startTime.setText("");
        vc_txt_endTime.setText("");
        vc_ed_title.setText("");
        vc_auto_txt_participants.setText("");
        vc_ed_description.setText("");
        ev_txt_selectDate.setText("");
        ev_txt_startTime.setText("");
        ev_txt_endTime.setText("");
        ev_ed_title.setText("");
        ev_ed_description.setText("");
        ev_sp_repeat.setSelection(0);
        ev_sp_alert.setSelection(0);
        vc_rl_startTime.setEnabled(false);
        vc_rl_startTime.setClickable(false);
        ev_rl_startTime.setEnabled(false);
        ev_rl_startTime.setClickable(false);
        ev_rl_endTime.setEnabled(false);
        ev_rl_endTime.setClickable(false);
    }

    /**
     * Called when the video consultation tab is selected. It empties the home visit and event
     * panels, resets all four spinners to index 0 and locks their start and end rows.
     */
    private void clearDataforVC() {
        hv_txt_selectDate.setText("");
        hv_txt_startTime.setText("");
        hv_txt_endTime.setText("");
        hv_ed_title.setText("");
        hv_ed_location.setText("");
        hv_ed_description.setText("");
        hv_sp_repeat.setSelection(0);
        hv_sp_alert.setSelection(0);
        ev_txt_selectDate.setText("");
        ev_txt_startTime.setText("");
        ev_txt_endTime.setText("");
        ev_ed_title.setText("");
        ev_ed_description.setText("");
        ev_sp_repeat.setSelection(0);
        ev_sp_alert.setSelection(0);
        hv_rl_startTime.setEnabled(false);
        hv_rl_startTime.setClickable(false);
        hv_rl_endTime.setEnabled(false);
        hv_rl_endTime.setClickable(false);
        ev_rl_startTime.setEnabled(false);
        ev_rl_startTime.setClickable(false);
        ev_rl_endTime.setEnabled(false);
        ev_rl_endTime.setClickable(false);

    }

    /**
     * Starts the contact request only when Infrastructure reports a connection; otherwise it shows
     * the no-network toast and the suggestion list stays as it was.
     */
    private void getDataFromWebService() {
        try {
            if (Infrastructure.isInternetPresent()) {
                getParticipantContactList();
            } else {
                Infrastructure.showToastMessage(getString(R.string.no_network_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each selector sets the given icon to its active drawable and the other two header icons to
     * gray, so exactly one tab looks active.
     */
    private void setSelectorVideoImage(ImageView img) {
        img.setImageResource(R.drawable.ic_video_con_active);
        hv_img_homevisit.setImageResource(R.drawable.ic_home_gray);
        ev_img_event.setImageResource(R.drawable.ic_event_gray);
    }

    private void setSelectorHomeImage(ImageView img) {
        img.setImageResource(R.drawable.ic_home_visit_active);
        vc_img_video.setImageResource(R.drawable.ic_video_con_gray);
        ev_img_event.setImageResource(R.drawable.ic_event_gray);
    }

    private void setSelectorEventImage(ImageView img) {
        img.setImageResource(R.drawable.ic_event_active);
        vc_img_video.setImageResource(R.drawable.ic_video_con_gray);
        hv_img_homevisit.setImageResource(R.drawable.ic_home_gray);
    }

    /**
     * Opens a date dialog preset to today. The chosen date is written to the current tab's date
     * text, and that tab's start row is unlocked.
     */
    private void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(AddScheduleActivity.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int nYear, int mMonth, int mDay) {
                // selectedTab is read when the user confirms, not when the dialog opens, though a
                // tab switch also needs a tap outside the dialog.
                if (selectedTab == SELECTED_TAB_VIDEO_CONSULTATION) {
                    vc_rl_startTime.setEnabled(true);
                    vc_rl_startTime.setClickable(true);
                    // DatePicker months are zero-based, hence the + 1. The text is month/day/year
                    // without zero padding, and the time pickers later parse it with "M/dd/yyyy
                    // h:mm a".
                    vc_txt_date.setText((mMonth + 1) + "/" + mDay + "/" + nYear);
                }
                if (selectedTab == SELECTED_TAB_HOME_VISIT) {
                    hv_txt_selectDate.setText((mMonth + 1) + "/" + mDay + "/" + nYear);
                    hv_rl_startTime.setEnabled(true);
                    hv_rl_startTime.setClickable(true);
                }
                if (selectedTab == SELECTED_TAB_EVENT) {
                    ev_txt_selectDate.setText((mMonth + 1) + "/" + mDay + "/" + nYear);
                    ev_rl_startTime.setEnabled(true);
                    ev_rl_startTime.setClickable(true);
                }
            }
        }, year, month, day);
        datePickerDialog.show();
        // Set after show(). The minimum is one second before now, which keeps today selectable
        // while earlier days are blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        // The button colours are set after show(), because the dialog's buttons are created when
        // it is first shown.
        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    /**
     * Opens a 12-hour time dialog preset to now. The picked time is checked against the current
     * moment on the tab's chosen date before being written to the start field.
     */
    private void showStartTimePicker() {
        Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        Calendar mCurrentTime = Calendar.getInstance();

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(AddScheduleActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                // Converts the 24-hour value to 12-hour form. Hour 0 minute 5 gives "12:05 AM", 12
                // gives "12:xx PM", and 15:40 gives "03:40 PM" after pad.
                if (hourOfDay == 0) {

                    hourOfDay += 12;

                    format = "AM";
                } else if (hourOfDay == 12) {

                    format = "PM";

                } else if (hourOfDay > 12) {

                    hourOfDay -= 12;

                    format = "PM";

                } else {
                    format = "AM";
                }
                // The three tab branches differ only in their fields. The video branch also fills
                // the end time, while the other two unlock their end row instead.
                if (selectedTab == SELECTED_TAB_VIDEO_CONSULTATION) {
                    String mSelectedDate = vc_txt_date.getText().toString();
                    String mSTime = pad(hourOfDay) + ":" + pad(minute) + " " + format;
                    // Combines the tab's date text with the padded time, for example "3/7/yyyy
                    // 09:30 AM" in shape, and parses it with DateUtils.getDate into a full moment.
                    Date strDate = DateUtils.getDate(mSelectedDate + " " + mSTime, "M/dd/yyyy h:mm a");
                    // When DateUtils.dateDifference between the chosen moment and now is zero or
                    // negative, the start is refused with a toast and the field and end row stay
                    // as they were.
                    if (DateUtils.dateDifference(strDate, new Date()) <= 0) {
                        Infrastructure.showToastMessage(getString(R.string.invalid_start_time));
                    } else {
                        vc_txt_startTime.setText(pad(hourOfDay) + ":" + pad(minute) + " " + format);
                        // Video consultation has no end-time picker, because vc_rl_endTime falls
                        // to the default branch in onClick. The end time is always derived here as
                        // one hour after the start, so 09:30 AM gives 10:30 AM and 11:30 AM gives
                        // 12:30 PM.
                        vc_txt_endTime.setText(DateUtils.getDateString(new Date(strDate.getTime() + 60 * 60 * 1000), "hh:mm a"));
                    }
                }
                if (selectedTab == SELECTED_TAB_HOME_VISIT) {
                    String mSelectedDate = hv_txt_selectDate.getText().toString();
                    String mSTime = pad(hourOfDay) + ":" + pad(minute) + " " + format;
                    // Same parse and check as the video branch. Only an accepted start unlocks
                    // hv_rl_endTime, so the end picker always has a start time to compare with.
                    Date strDate = DateUtils.getDate(mSelectedDate + " " + mSTime, "M/dd/yyyy h:mm a");
                    if (DateUtils.dateDifference(strDate, new Date()) <= 0) {
                        Infrastructure.showToastMessage(getString(R.string.invalid_start_time));
                    } else {
                        hv_txt_startTime.setText(pad(hourOfDay) + ":" + pad(minute) + " " + format);
                        hv_rl_endTime.setEnabled(true);
                        hv_rl_endTime.setClickable(true);
                    }
                }
                if (selectedTab == SELECTED_TAB_EVENT) {
                    String mSelectedDate = ev_txt_selectDate.getText().toString();
                    String mSTime = pad(hourOfDay) + ":" + pad(minute) + " " + format;
                    // Event branch: an accepted start time unlocks ev_rl_endTime, and a refused
                    // one leaves it locked.
                    Date strDate = DateUtils.getDate(mSelectedDate + " " + mSTime, "M/dd/yyyy h:mm a");
                    if (DateUtils.dateDifference(strDate, new Date()) <= 0) {
                        Infrastructure.showToastMessage(getString(R.string.invalid_start_time));
                    } else {
                        ev_txt_startTime.setText(pad(hourOfDay) + ":" + pad(minute) + " " + format);
                        ev_rl_endTime.setEnabled(true);
                        ev_rl_endTime.setClickable(true);
                    }
                }
            }

        }, mHour, mMinute, false);

        mTimePicker.show();
        mTimePicker.getButton(TimePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        mTimePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);

    }

    /**
     * Opens a 12-hour time dialog for the home visit or event end time. The end is parsed on the
     * same date as the start and accepted only if it is later than the start.
     */
    private void showEndTimePicker() {

        // Current Hour
        Calendar c = Calendar.getInstance();
        // Stores the current time in the mHour and mMinute fields, which only this method uses, to
        // preset the dialog.
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(AddScheduleActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Same 24-to-12-hour conversion as the start picker, for example 18:15 becomes
                // "06:15 PM".
                if (hourOfDay == 0) {
                    hourOfDay += 12;
                    format = "AM";
                } else if (hourOfDay == 12) {
                    format = "PM";
                } else if (hourOfDay > 12) {
                    hourOfDay -= 12;
                    format = "PM";
                } else {
                    format = "AM";
                }
                // Video consultation has no branch here; its end time comes from the start picker.
                if (selectedTab == SELECTED_TAB_HOME_VISIT) {
                    String mSelectedDate = hv_txt_selectDate.getText().toString();
                    String mStartTime = hv_txt_startTime.getText().toString();
                    // The start is re-read from the text view rather than kept as a Date, so it is
                    // parsed with the same pattern as the end and both land on the same date.
                    Date mSTime = DateUtils.getDate(mSelectedDate + " " + mStartTime, "M/dd/yyyy h:mm a");
                    String mET = pad(hourOfDay) + ":" + pad(minute) + " " + format;
                    Date mETime = DateUtils.getDate(mSelectedDate + " " + mET, "M/dd/yyyy h:mm a");

                    // isTimeBefore returns true when the end is not after the start, and that is
                    // treated as invalid. An end of 01:00 AM after a start of 11:00 PM is refused,
                    // because both are on the same date.
                    if (isTimeBefore(mSTime, mETime)) {
                        Infrastructure.showToastMessage(getString(R.string.invalid_end_time));
                    } else {
                        hv_txt_endTime.setText(pad(hourOfDay) + ":" + pad(minute) + " " + format);
                    }
                }
                if (selectedTab == SELECTED_TAB_EVENT) {
                    String mSelectedDate = ev_txt_selectDate.getText().toString();
                    String mStartTime = ev_txt_startTime.getText().toString();
                    Date mSTime = DateUtils.getDate(mSelectedDate + " " + mStartTime, "M/dd/yyyy h:mm a");
                    String mET = pad(hourOfDay) + ":" + pad(minute) + " " + format;
                    // Event branch: the same same-day comparison as the home visit, using the
                    // event panel's date and start text.
                    Date mETime = DateUtils.getDate(mSelectedDate + " " + mET, "M/dd/yyyy h:mm a");

                    if (isTimeBefore(mSTime, mETime)) {
                        Infrastructure.showToastMessage(getString(R.string.invalid_end_time));
                    } else {
                        ev_txt_endTime.setText(pad(hourOfDay) + ":" + pad(minute) + " " + format);
                    }
                }
            }

        }, mHour, mMinute, false);

        mTimePicker.show();
        mTimePicker.getButton(TimePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        mTimePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);

    }

    /**
     * Returns true when mEndTime is earlier than or equal to mStartTime. With a start of 10:00,
     * both 10:00 and 09:45 give true, and 10:15 gives false.
     */
    boolean isTimeBefore(Date mStartTime, Date mEndTime) {
        boolean isLessThan = false;
        if (mEndTime.before(mStartTime)) {
            isLessThan = true;
        } else if (mEndTime.equals(mStartTime)) {
            isLessThan = true;
        }
        return isLessThan;
    }

    /*********************************************************************************Get PaticipantsList*****************************************************************************/

    public String pad(int c) {
        // Two-digit formatting for hours and minutes: values below 10 get a leading zero, so
        // pad(7) is "07" and pad(0) is "00", while pad(10) and pad(45) are returned as they are.
        return c > 10 ? Integer.toString(c) : c == 10 ? Integer.toString(c) : "0" + c;
    }

    /**
     * Requests the contacts for the client and user IDs stored in preferences. Contacts replace
     * the entries of participantList, and their full names become the chip suggestions.
     */
    private ArrayList<UserContactModel.PayloadModel.Contacts> getParticipantContactList() {
        // The dialog is dismissed in every callback path, including the exception path of
        // onSuccess.
        progressDialog.show();
        Subscription subscription = service.getUserContact(new Service.GeniricResponse() {

            @Override
            public void onSuccess(Object response) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    UserContactModel userContactModel = (UserContactModel) response;
                    // The status is compared case-insensitively with the R.string.success text;
                    // any other status shows the message of the response's exception.
                    if (userContactModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        // A null or empty contact list leaves participantList, the suggestions and
                        // the adapter unchanged from any earlier fetch.
                        if ((userContactModel.getPayload().getContacts() != null)
                                && (userContactModel.getPayload().getContacts().size() > 0)) {
                            // Clearing first makes a repeated fetch, for example on a later
                            // onStart, replace the list instead of appending duplicates.
                            participantList.clear();
                            for (int i = 0; i < userContactModel.getPayload().getContacts().size(); i++) {
                                participantList.add(userContactModel.getPayload().getContacts().get(i));
                                // The suggestion array is rebuilt from all contacts on each pass,
                                // so after the loop it holds every full name in response order,
                                // the same order as participantList.
                                participants_suggestions = new String[userContactModel.getPayload().getContacts().size()];
                                int index = 0;
                                for (UserContactModel.PayloadModel.Contacts contacts : userContactModel.getPayload().getContacts()) {
                                    participants_suggestions[index] = contacts.getFullName();
                                    index++;
                                }
                            }
                            // A new adapter over the names, using the nurse_row_email_chip row
                            // layout, becomes the chip field's suggestion source.
                            adapter = new ArrayAdapter<String>(AddScheduleActivity.this, R.layout.nurse_row_email_chip, participants_suggestions);
                            vc_auto_txt_participants.setAdapter(adapter);
                        }
                    } else {
                        Infrastructure.showToastMessage(userContactModel.getException().getMessage());
                    }
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in getParticipantsList - onSuccess", ex);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    // Errors are only logged, and the dialog is closed; the user sees no toast and
                    // the suggestions stay as they were.
                    ELog.w(TAG, "Error ==> " + networkError.getMessage());

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in getParticipantsList - onError", ex);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"),
                SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"));
        // Requires subscriptions to exist already, which onStart guarantees before calling
        // getDataFromWebService.
        subscriptions.add(subscription);
        return participantList;
    }

    /************************************************************************************* SCHEDULE VIDEO CONFERENCE****************************************************************************/

    private void scheduleVideoConference() {

        // Builds the comma-separated user IDs of the chosen participants, then checks the fields
        // in a fixed order, showing the first failure as a toast, and only then builds and sends
        // the request.
        String toids = "";
        List<Chip> chips = vc_auto_txt_participants.getAllChips();

        List<String> emails = new ArrayList<>();

        /*************************Logic for participants List*****************/
        for (int i = 0; i < chips.size(); i++) {
            // Collects each distinct chip text. Despite the list's name, these are display names,
            // since they are later compared with contact full names.
            if (!emails.contains(chips.get(i).getText()))
                emails.add(chips.get(i).getText().toString());
        }

        // Code for get user id of participants
        for (int i = 0; i < participantList.size(); i++) {
            for (int j = 0; j < emails.size(); j++) {
                if (emails.get(j).equals(participantList.get(i).getFullName())) {
                    // The first ID is added without a comma, so the result never starts with a
                    // separator.
                    if (toids.equals("")) {
                        toids = String.valueOf(participantList.get(i).getUserID());
                    } else {
                        toids = toids + "," + participantList.get(i).getUserID();
                    }
                }
            }
        }
        ELog.e("mSelectedtoIds", toids);
        // Validation order: date, start time, end time, title, participant text, a resolved ID and
        // description. Typed text that matches no contact passes the text check but fails on the
        // empty ID string.
        if (vc_txt_date.getText().toString().equalsIgnoreCase("")) {
            Infrastructure.showToastMessage(getString(R.string.select_date));
        } else {
            if (vc_txt_startTime.getText().toString().equalsIgnoreCase("")) {
                Infrastructure.showToastMessage(getString(R.string.select_Start_Time));
            } else {
                if (vc_txt_endTime.getText().toString().equalsIgnoreCase("")) {
                    Infrastructure.showToastMessage(getString(R.string.Select_End_Time));
                } else {
                    if (vc_ed_title.getText().toString().equalsIgnoreCase("")) {
                        Infrastructure.showToastMessage(getString(R.string.Enter_Title));
                    } else {
                        if (vc_auto_txt_participants.getText().toString().equalsIgnoreCase("")) {
                            Infrastructure.showToastMessage(getString(R.string.Select_Participants));
                        } else {
                            // Catches participants whose chips match no contact name, including
                            // the prefilled chips when those names are absent from the fetched
                            // contacts.
                            if (toids.equalsIgnoreCase("")) {
                                Infrastructure.showToastMessage(getString(R.string.Invalid_Participants));
                            } else {
                                if (vc_ed_description.getText().toString().equalsIgnoreCase("")) {
                                    Infrastructure.showToastMessage(getString(R.string.enter_description));
                                } else {
                                    ScheduleRequestBean scheduleRequestBean = new ScheduleRequestBean();
                                    String date = vc_txt_date.getText().toString();
                                    // The date and both times are parsed with the same patterns
                                    // the pickers produced, giving epoch milliseconds.
                                    long correctDate = DateUtils.getDate(date, "MM/dd/yyyy").getTime();
                                    long mStartTime = DateUtils.getDate(date + " " + vc_txt_startTime.getText().toString(), "M/dd/yyyy h:mm a").getTime();
                                    long mEndTime = DateUtils.getDate(date + " " + vc_txt_endTime.getText().toString(), "M/dd/yyyy h:mm a").getTime();
                                    // The derived end can wrap past midnight. A start of 11:30 PM
                                    // gives an end text of "12:30 AM", which parses to earlier on
                                    // the same date, so the end becomes start plus 3,600,000 ms.
                                    if (mEndTime <= mStartTime) {
                                        mEndTime = mStartTime + 60 * 60 * 1000;
                                    }
                                    // Times are sent as epoch milliseconds together with the
                                    // device time zone reported by DateUtils.
                                    scheduleRequestBean.setTimeZone(DateUtils.getSystemTimeZone());
                                    scheduleRequestBean.setCalendarEventName(vc_ed_title.getText().toString().equalsIgnoreCase("") ? "" : vc_ed_title.getText().toString());
                                    scheduleRequestBean.setCalendarEventType("Video Consultation");
                                    scheduleRequestBean.setCalendarEventLocation("");
                                    // Both the start date and the start time carry the same
                                    // millisecond value, since that value already holds the day
                                    // and the time.
                                    scheduleRequestBean.setCalendarEventStartDate(String.valueOf(mStartTime));
                                    scheduleRequestBean.setCalendarEventStartTime(String.valueOf(mStartTime));
                                    scheduleRequestBean.setCalendarEventEndTime(String.valueOf(mEndTime));
                                    // Both alert IDs are sent as the constant "1".
                                    scheduleRequestBean.setCalendarAlertID1("1");
                                    scheduleRequestBean.setCalendarAlertID2("1");
                                    scheduleRequestBean.setCalendarEventNotes(vc_ed_description.getText().toString().equalsIgnoreCase("") ? "" : vc_ed_description.getText().toString());
                                    scheduleRequestBean.setCalendarEventIcon("");
                                    scheduleRequestBean.setCalendarEventColor("");
                                    scheduleRequestBean.setCreatedByUserName(userProfile.getEmail());
                                    // Only the video consultation request carries recipient IDs;
                                    // the home visit names a single attendee instead.
                                    scheduleRequestBean.setToIDs(toids);
                                    ELog.e("scheduleRequestBean Video", scheduleRequestBean.toString());
                                    try {
                                        // Without a connection only a toast is shown, and the form
                                        // keeps its content so the user can retry.
                                        if (Infrastructure.isInternetPresent()) {
                                            addSchedule(scheduleRequestBean);
                                        } else {
                                            Infrastructure.showToastMessage(getString(R.string.no_network_connection));
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /************************************************ SCHEDULE HOME VISIT ***********************************************************/

    private void scheduleHomeVisit() {
        // The patient check comes first: without PatientDetails in the launch bundle, a home visit
        // cannot be saved whatever is entered.
        if (attendeeID.equalsIgnoreCase("")) {
            Infrastructure.showToastMessage(getString(R.string.Invalid_Patient));
        } else {
            if (hv_txt_selectDate.getText().toString().equalsIgnoreCase("")) {
                Infrastructure.showToastMessage(getString(R.string.select_date));
            } else {
                if (hv_txt_startTime.getText().toString().equalsIgnoreCase("")) {
                    Infrastructure.showToastMessage(getString(R.string.select_Start_Time));
                } else {
                    if (hv_txt_endTime.getText().toString().equalsIgnoreCase("")) {
                        Infrastructure.showToastMessage(getString(R.string.Select_End_Time));
                    } else {
                        if (hv_ed_title.getText().toString().equalsIgnoreCase("")) {
                            Infrastructure.showToastMessage(getString(R.string.Enter_Title));
                        } else {
                            if (hv_ed_description.getText().toString().equalsIgnoreCase("")) {
                                Infrastructure.showToastMessage(getString(R.string.enter_description));
                            } else {
                                ScheduleRequestBean scheduleRequestBean = new ScheduleRequestBean();

                                // The end time here was accepted by the end picker as later than
                                // the start, so no one-hour fallback is applied as it is for
                                // video.
                                String date = hv_txt_selectDate.getText().toString();

                                long correctDate = DateUtils.getDate(date, "MM/dd/yyyy").getTime();
                                long mStartTime = DateUtils.getDate(date + " " + hv_txt_startTime.getText().toString(), "M/dd/yyyy h:mm a").getTime();
                                long mEndTime = DateUtils.getDate(date + " " + hv_txt_endTime.getText().toString(), "M/dd/yyyy h:mm a").getTime();
                                scheduleRequestBean.setTimeZone(DateUtils.getSystemTimeZone());
                                // The attendee is the patient ID from PatientDetails, already
                                // known to be non-empty at this point.
                                scheduleRequestBean.setAttendeeID(attendeeID.equalsIgnoreCase("") ? "" : attendeeID);
                                scheduleRequestBean.setCalendarEventName(hv_ed_title.getText().toString().equalsIgnoreCase("") ? "" : hv_ed_title.getText().toString());
                                scheduleRequestBean.setCalendarEventType("Home Visit");
                                // The location is whatever the field holds, by default the
                                // comma-joined address from onStart, and it may be sent empty.
                                scheduleRequestBean.setCalendarEventLocation(hv_ed_location.getText().toString().equalsIgnoreCase("") ? "" : hv_ed_location.getText().toString());
                                scheduleRequestBean.setCalendarEventStartDate(String.valueOf(mStartTime));
                                scheduleRequestBean.setCalendarEventStartTime(String.valueOf(mStartTime));
                                scheduleRequestBean.setCalendarEventEndTime(String.valueOf(mEndTime));
                                scheduleRequestBean.setCalendarAlertID1("1");
                                scheduleRequestBean.setCalendarAlertID2("1");
                                scheduleRequestBean.setCalendarEventNotes(hv_ed_description.getText().toString().equalsIgnoreCase("") ? "" : hv_ed_description.getText().toString());
                                scheduleRequestBean.setCalendarEventIcon("");
                                scheduleRequestBean.setCalendarEventColor("");
                                scheduleRequestBean.setCreatedByUserName(userProfile.getEmail());
                                ELog.e("scheduleRequestBean home visit", scheduleRequestBean.toString());
                                try {
                                    if (Infrastructure.isInternetPresent()) {
                                        addSchedule(scheduleRequestBean);
                                    } else {
                                        Infrastructure.showToastMessage(getString(R.string.no_network_connection));
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /************************************************ SCHEDULE EVENT ***********************************************************/

    private void scheduleEvent() {
        // Same validation chain as the other panels, without a participant or patient check; the
        // request has no location, attendee or recipients.
        if (ev_txt_selectDate.getText().toString().equalsIgnoreCase("")) {
            Infrastructure.showToastMessage(getString(R.string.select_date));
        } else {
            if (ev_txt_startTime.getText().toString().equalsIgnoreCase("")) {
                Infrastructure.showToastMessage(getString(R.string.select_Start_Time));
            } else {
                if (ev_txt_endTime.getText().toString().equalsIgnoreCase("")) {
                    Infrastructure.showToastMessage(getString(R.string.Select_End_Time));
                } else {
                    if (ev_ed_title.getText().toString().equalsIgnoreCase("")) {
                        Infrastructure.showToastMessage(getString(R.string.Enter_Title));
                    } else {
                        if (ev_ed_description.getText().toString().equalsIgnoreCase("")) {
                            Infrastructure.showToastMessage(getString(R.string.enter_description));
                        } else {
                            ScheduleRequestBean scheduleRequestBean = new ScheduleRequestBean();
                            String date = ev_txt_selectDate.getText().toString();
                            long correctDate = DateUtils.getDate(date, "MM/dd/yyyy").getTime();
                            long mStartTime = DateUtils.getDate(date + " " + ev_txt_startTime.getText().toString(), "M/dd/yyyy h:mm a").getTime();
                            long mEndTime = DateUtils.getDate(date + " " + ev_txt_endTime.getText().toString(), "M/dd/yyyy h:mm a").getTime();
                            scheduleRequestBean.setTimeZone(DateUtils.getSystemTimeZone());
                            scheduleRequestBean.setCalendarEventName(ev_ed_title.getText().toString().equalsIgnoreCase("") ? "" : ev_ed_title.getText().toString());
                            // The type string is the only field that tells the server an event
                            // from the other two kinds.
                            scheduleRequestBean.setCalendarEventType("Event");
                            scheduleRequestBean.setCalendarEventLocation("");
                            scheduleRequestBean.setCalendarEventStartDate(String.valueOf(mStartTime));
                            scheduleRequestBean.setCalendarEventStartTime(String.valueOf(mStartTime));
                            scheduleRequestBean.setCalendarEventEndTime(String.valueOf(mEndTime));
                            scheduleRequestBean.setCalendarAlertID1("1");
                            scheduleRequestBean.setCalendarAlertID2("1");
                            scheduleRequestBean.setCalendarEventNotes(ev_ed_description.getText().toString().equalsIgnoreCase("") ? "" : ev_ed_description.getText().toString());
                            scheduleRequestBean.setCalendarEventIcon("");
                            scheduleRequestBean.setCalendarEventColor("");
                            scheduleRequestBean.setCreatedByUserName(userProfile.getEmail());
                            ELog.e("scheduleRequestBean Event", scheduleRequestBean.toString());
                            try {
                                if (Infrastructure.isInternetPresent()) {
                                    addSchedule(scheduleRequestBean);
                                } else {
                                    Infrastructure.showToastMessage(getString(R.string.no_network_connection));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    }
                }
            }
        }
    }

    /************************************ Add Schedule *****************************************************/

    private void addSchedule(ScheduleRequestBean scheduleRequestBean) {
        // Sends the request with the client and user IDs from preferences. On success it reopens
        // this screen with the same patient details, which resets every panel.
        progressDialog.show();
        Subscription subscription = service.addSchedule(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The response is also serialised back to JSON only for the log line below.
                    addScheduleResponseModel = (AddScheduleResponseModel) response;
                    String strData = new Gson().toJson(addScheduleResponseModel);

                    // Success needs both a success status and a non-null payload; any other
                    // outcome shows the message of the response's exception and keeps the form.
                    if (addScheduleResponseModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (addScheduleResponseModel.getPayload() != null) {
                            ELog.e("Schedule Response", strData);
                            // The payload's schedules value is shown directly as the confirmation
                            // toast.
                            Infrastructure.showToastMessage(addScheduleResponseModel.getPayload().getSchedules());
                            Bundle mbundle=new Bundle();
                            // The new intent targets this same screen and the current one
                            // finishes, so the user returns to an empty form for the same patient.
                            Intent intent=new Intent(AddScheduleActivity.this,AddScheduleActivity.class);
                            mbundle.putSerializable("PatientDetails",patientDetailModel);
                            // initView reads the patient details from the "bundle" extra
                            intent.putExtra("bundle", mbundle);
                            startActivity(intent);
                            finish();
                        } else {
                            Infrastructure.showToastMessage(addScheduleResponseModel.getException().getMessage());
                        }
                    } else {
                        Infrastructure.showToastMessage(addScheduleResponseModel.getException().getMessage());
                    }
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in Schedule - onSuccess", ex);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    // An HTTP 406 reply gets a specific message about the chosen duration; other
                    // errors only close the dialog.
                    if (networkError.getMessage().contains("HTTP 406")) {
                        Infrastructure.showToastMessage("Cannot create schedule on this duration.");
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in Schedule - onError", ex);
                }
            }
        }, scheduleRequestBean, SharedPrefsUtils.
                getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"),
                SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key")
        );

        // Tracked with the contact request so that onDestroy cancels a save still in flight.
        subscriptions.add(subscription);
    }
}
