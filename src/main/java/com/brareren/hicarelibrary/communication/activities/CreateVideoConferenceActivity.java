/*
 * Lets the user schedule a video conference by choosing a day, a start time, participants, a title
 * and notes, then sends the request to the server. onCreate reads the initial day from the intent.
 * initView wires the schedule and retry buttons, and setData wires the pickers and starts loading
 * the contact list. That list comes back through showResult and fills the participant dropdown,
 * and later chip names are mapped back to user IDs through it. Scheduling runs validate, then
 * createVideoConference, and its reply, under request code 33, posts a calendar refresh event and
 * closes the screen.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.ErrorHandlerCode;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.model.AddVideoConferenceRequest;
import com.brareren.hicarelibrary.communication.model.AddVideoConferenceResponse;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.hootsuite.nachos.NachoTextView;
import com.hootsuite.nachos.chip.Chip;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * mContext, disposable, mConnectPresentor, schedulePresenter, setInfoView and setInfoViewSuccess
 * are used here but not declared here, so they reach this class through BaseActivity; showResult,
 * onDisplayMessage and showArrayResult are the callbacks that receive the network results.
 */
public class CreateVideoConferenceActivity extends BaseActivity {

    private ImageView mBackImg;
    private LinearLayout mViewLayout, mLlError, mToolbar;
    private ImageView mImgError;
    private TextView mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlRetry;
    private ImageView mEventStartTime,mEventendTime;
    private TextView mVideoDate;
    private ImageView mEventDateClick;
    private RelativeLayout mStartDate;
    private TextView mStartTime;
    private RelativeLayout mStartTimeLL;
    private TextView mEndTime;
    private RelativeLayout mEndTimeLL;
    private EditText mTitle;
    private LinearLayout mEmailLayout;
    private EditText mNotes;
    private Button mSchedule;
    /**
     * mCalStartTime is rebuilt on every start-time pick as the picked hour and minute on the
     * chosen day, and is read only by the past-time check in that picker.
     */
    private Calendar mCalStartTime, mCalEndTime;
    /**
     * Filled in the same order as conferenceList, so dropdown entry i is the name of contact i.
     */
    List<String> mListToId;
    private ArrayAdapter<String> adapter;
    private NachoTextView mToIdsEdt;
    /**
     * Stays null until the contact list loads successfully; createVideoConference matches chip
     * text against each entry's name to find its user ID.
     */
    private List<ConnectAllContact.PayloadBean.DataBean> conferenceList;
    private String TAG = CreateVideoConferenceActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_video_conference);
        // Without a "selectedDate" extra the conference day defaults to the current moment.
        timeMillisecond = getIntent().getLongExtra("selectedDate",
                Calendar.getInstance().getTimeInMillis());
        // initView must run first because setData attaches listeners to the views it looks up.
        initView();
        setData();
    }
   /**
    * The chosen conference day in milliseconds. The date label, both pickers, validate and the
    * request all read it, and only the date picker changes it after onCreate.
    */
   private long timeMillisecond;

    /**
     * initView method is used to initialize the view and all.
     */
    private void initView() {

        mBackImg = findViewById(R.id.img_back);
        mToolbar = findViewById(R.id.toolbar);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails =  findViewById(R.id.tvErrorDetails);
        mLlRetry =  findViewById(R.id.llRetry);
        mLlError =  findViewById(R.id.llError);
        mLlError =  findViewById(R.id.llError);
        mVideoDate = findViewById(R.id.videoDate);
        mEventDateClick =  findViewById(R.id.eventDateClick);
        mStartDate =  findViewById(R.id.startDate);
        mStartTime =  findViewById(R.id.startTime);
        mEventStartTime = findViewById(R.id.eventStartTime);
        mStartTimeLL = findViewById(R.id.startTimeLL);
        mEndTime =  findViewById(R.id.endTime);
        mEventendTime =  findViewById(R.id.eventendTime);
        mEndTimeLL =  findViewById(R.id.endTimeLL);
        mTitle =  findViewById(R.id.title);
        mToIdsEdt =  findViewById(R.id.edt_toids);
        mEmailLayout =  findViewById(R.id.layout_email);
        mNotes =  findViewById(R.id.notes);
        mSchedule =  findViewById(R.id.schedule);
        mViewLayout = findViewById(R.id.layout_view);
        // The label shows the day as, for example, "Mar 5, 2021"-style text ("MMM d, yyyy"), so it
        // starts out filled rather than showing a placeholder.
        mVideoDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(timeMillisecond),"MMM d, yyyy"));


        // Validation runs before the connection check, so a form error shows its toast even when
        // offline; only a valid form reaches the request.
        mSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    if (SessionManagement.checkConnection(CreateVideoConferenceActivity.this)) {
                        createVideoConference();
                    } else {
                        setInfoView(600, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
                    }
                }
            }
        });
        // Retry reruns all of setData, which reattaches the listeners and fetches the contact list
        // again.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setData();
            }
        });
    }


    /**
     * setData method is used to set the data and all other functionality which we want to implement.
     */
    private void setData() {
        // Returning false lets the touch continue to the view, so the field still takes focus and
        // cursor placement after the dropdown opens.
        mToIdsEdt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mToIdsEdt.showDropDown();
                mToIdsEdt.requestFocus();
                return false;
            }
        });
        mToIdsEdt.setOnChipClickListener(new NachoTextView.OnChipClickListener() {
            @Override
            public void onChipClick(Chip chip, MotionEvent motionEvent) {
                Log.d(TAG, "onChipClick: ");
            }
        });

        // The contact list is fetched only for a logged-in user (non-zero ID) with a connection;
        // its result arrives in showResult under Constants.CONNECTCONTACTLIST.
        if (SessionManagement.getUserData(mContext).getUserID() != 0 && SessionManagement.checkConnection(mContext)) {
            SessionManagement.showProgressDialog(this);
            mConnectPresentor.getAllContactConnect(Constants.CONNECTCONTACTLIST, disposable, SessionManagement.getUserData(mContext).getUserID(), SessionManagement.getUserData(mContext).getClientID());
        } else {
            setInfoView(600, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
        // This check runs independently of the one above, so when connected the success view is
        // set here even after the branch above showed the no-internet view.
        if (SessionManagement.checkConnection(this)) {
            setInfoViewSuccess(mViewLayout, mLlError);
        } else {
            setInfoView(600, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
        mEventDateClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                // The dialog opens on the currently chosen day rather than on today.
                c.setTimeInMillis(timeMillisecond);

                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        eYear = year;
                        eMonth = monthOfYear;
                        eDay = dayOfMonth;
                        // DatePicker months count from zero, so 1 is added; monthOfYear 0 and day
                        // 9 give "1/9/" followed by the year.
                        String date = (eMonth + 1) + "/" + eDay + "/" + eYear;
                        timeMillisecond = DateUtils.getDate(date, "M/d/yyyy").getTime();
                        mVideoDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(timeMillisecond),"MMM d, yyyy"));
                    }
                };

                // The minimum date below is set to now, so days before today cannot be picked.
                DatePickerDialog in = new DatePickerDialog(CreateVideoConferenceActivity.this, dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                //Not show past date
                in.getDatePicker().setMinDate(System.currentTimeMillis());
                in.show();
                // The dialog buttons are recolored only after show(), because an AlertDialog
                // creates its buttons when it is shown.
                in.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                in.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            }
        });


        mStartTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        mCalStartTime = Calendar.getInstance();
                        // The picked time is placed on the chosen day, not on today, so a morning
                        // time on a later day passes the past-time check.
                        mCalStartTime.setTimeInMillis(timeMillisecond);
                        mCalStartTime.set(Calendar.HOUR_OF_DAY,hour);
                        mCalStartTime.set(Calendar.MINUTE,minute);
                        // The picked hour and minute are set on the chosen conference date, so
                        // only a time that is past on that date is refused.
                        if (mCalStartTime.before(GregorianCalendar.getInstance())) {
                            // Picked hours before current hour
                            Toast.makeText(CreateVideoConferenceActivity.this, "Cannot select a past time", Toast.LENGTH_SHORT).show();
                        } else {
                            // Converts to 12-hour text: hour 0 gives "12:.. AM", hour 12 gives
                            // "12:.. PM" and hour 15, minute 5 gives "03:05 PM". This text is
                            // parsed again with "hh:mm a" here and in validate and
                            // createVideoConference, so the format must stay in step with that
                            // pattern.
                            boolean isPM = (hour >= 12);
                            mStartTime.setText(String.format("%02d:%02d %s", (hour == 12 || hour == 0) ? 12 : hour % 12,
                                    minute, isPM ? "PM" : "AM"));
                            eHour = hour;
                            eMinute = minute;
                            // The end time is always set to start plus one hour; no picker is
                            // attached to it. A start of 23:30 gives an end of "11:30 PM" + 1h =
                            // "12:30 AM", which endAfterStart later moves to the next day.
                            String mStartDate = DateUtils.getDateString(DateUtils.millisecondsToDate(timeMillisecond),"M/d/yyyy") + " " + mStartTime.getText().toString().trim();
                            Date date=DateUtils.getDate(mStartDate,"M/d/yyyy hh:mm a");
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            cal.add(Calendar.HOUR, 1);
                            Date datePlusOne = cal.getTime();
                            mEndTime.setText(DateUtils.getDateString(datePlusOne, "hh:mm a"));
                        }


                    }
                };

                // Using the current time as the default values for the picker
                final Calendar c = Calendar.getInstance();
                // The picker opens at the current clock time, in 24-hour mode only when the device
                // is set to it.
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                // Create a new instance of TimePickerDialog
                TimePickerDialog timePickerDialog= new TimePickerDialog(CreateVideoConferenceActivity.this,TimePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, timePickerListener, hour, minute,
                        android.text.format.DateFormat.is24HourFormat(CreateVideoConferenceActivity.this));
                timePickerDialog.show();
                // TimePickerDialog uses the same DialogInterface button constants, so the
                // DatePickerDialog names select its buttons too.
                timePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                timePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);

            }
        });

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
/**
 * The last values from the pickers. eMonth is zero-based, as DatePicker gives it.
 */
int eYear;
int eMonth;
int eDay;
int eHour;
int eMinute;
    /**
     * validate method is used to check validation.
     *
     * @return boolean value
     */
    private boolean validate() {

        try {
            // Checks run in form order and stop at the first failure, each showing its own toast.
            // A field equal to its placeholder text ("Start Date", "Start Time", "End Time")
            // counts as unset.
            if (mTitle.getText().toString().equals("")) {
                SessionManagement.ShowToast(CreateVideoConferenceActivity.this, "Please enter Video Conference Title");
                return false;
            } else if (mVideoDate.getText().toString().equals("Start Date")) {
                SessionManagement.ShowToast(CreateVideoConferenceActivity.this, "Please Select Video Conference Date");
                return false;
            } else if (mStartTime.getText().toString().equals("Start Time")) {
                SessionManagement.ShowToast(CreateVideoConferenceActivity.this, "Please Select Start Time");
                return false;
            }
            else if (mEndTime.getText().toString().equals("End Time")) {
                SessionManagement.ShowToast(CreateVideoConferenceActivity.this, "Please Select End Time");
                return false;
            }
            else {
                // Time checks apply only when the chosen day is today; for a later day any start
                // time passes here.
                if (DateUtils.isToday(DateUtils.millisecondsToDate(timeMillisecond))) {
                    String date = DateUtils.getDateString(DateUtils.millisecondsToDate(timeMillisecond), "M/d/yyyy");
                    String startTime = date + " " + mStartTime.getText().toString().trim();
                    String endTime = date + " " + mEndTime.getText().toString().trim();
                    Date date1 = DateUtils.getDate(startTime, "M/d/yyyy hh:mm a");
                    // The end is moved past the start the same way as in createVideoConference, so
                    // an end after midnight is not rejected as earlier than the start.
                    Date date2 = endAfterStart(date1, DateUtils.getDate(endTime, "M/d/yyyy hh:mm a"));
                    Date date3 = new Date();
                    // calc time difference
                    long mTimeDiff = DateUtils.dateDifference(date1, date3);
                    long mTimeEndDiff = DateUtils.dateDifference(date2, date1);
                    if (mTimeDiff <= 0) {
                        SessionManagement.ShowToast(CreateVideoConferenceActivity.this, "Start Time should be greater or equal to current time.");
                        return false;
                    } else if (mTimeEndDiff <= 0) {
                        SessionManagement.ShowToast(CreateVideoConferenceActivity.this, "End Time should be greater than start time.");
                        return false;
                    }
                }
            }
            // The participant check looks only at the raw field text; whether the chips match
            // known contacts is checked later in createVideoConference.
            if (mToIdsEdt.getText().toString().equals("")) {
                SessionManagement.ShowToast(CreateVideoConferenceActivity.this, "Please enter participant");
                return false;
            } else if (mNotes.getText().toString().equals("")) {
                SessionManagement.ShowToast(CreateVideoConferenceActivity.this, "Please enter description");
                return false;
            } else if (mNotes.getText().toString().length() > 255) {
                SessionManagement.ShowToast(CreateVideoConferenceActivity.this, "Maximum character should be less than 255");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * createVideoConference method is used to create the video conference.
     */
    private void createVideoConference() {

        StringBuilder stringBuilder = new StringBuilder();
        List<Chip> chips = mToIdsEdt.getAllChips();
        ArrayList<String> finalSubChil = new ArrayList<>();
        // Removes repeated chip texts while keeping first-seen order, so a contact picked twice is
        // sent once: chips "A", "B", "A" become "A", "B".
        for (int i = 0; i < chips.size(); i++) {
            //filter like chips
            if (!finalSubChil.contains(chips.get(i).getText().toString())) {
                finalSubChil.add(chips.get(i).getText().toString());
            }
        }
        // IDs are collected in contact-list order, not chip order. With distinct chips "A", "B"
        // and contacts B (ID 7), A (ID 3), the result is "7,3". Chip text that matches no contact
        // name adds nothing, and a null list (contacts not loaded) adds nothing at all.
        for (int i = 0; conferenceList != null && i < conferenceList.size(); i++) {
            for (int j = 0; j < finalSubChil.size(); j++) {
                if (finalSubChil.get(j).equals(conferenceList.get(i).getName())) {
                    if (stringBuilder.toString().equals("")) {
                        stringBuilder = new StringBuilder(String.valueOf(conferenceList.get(i).getUserID()));
                    } else {
                        stringBuilder.append(",");
                        stringBuilder.append(String.valueOf(conferenceList.get(i).getUserID()));
                    }
                }
            }
        }
        // Reached when no chip matched a loaded contact, so no request is sent.
        if (stringBuilder.toString().equals("")) {
            SessionManagement.ShowToast(CreateVideoConferenceActivity.this, "Please enter participant");
            return;
        }
        AddVideoConferenceRequest addVideoConferenceRequest = new AddVideoConferenceRequest();
        String title = mTitle.getText().toString();
        String notes = mNotes.getText().toString();
        String date = DateUtils.getDateString(DateUtils.millisecondsToDate(timeMillisecond),"M/d/yyyy");
        String startTime = date + " " + mStartTime.getText().toString().trim();
        String endTime = date + " " + mEndTime.getText().toString().trim();
        Date date1 = DateUtils.getDate(startTime, "M/d/yyyy hh:mm a");
        Date date2 = endAfterStart(date1, DateUtils.getDate(endTime, "M/d/yyyy hh:mm a"));

        addVideoConferenceRequest.setTimeZone(DateUtils.getSystemTimeZone());
        addVideoConferenceRequest.setCalendarEventName(title);
        addVideoConferenceRequest.setCalendarEventType("Video Consultation");
        // Start date and start time both carry the same epoch milliseconds of the start instant;
        // the end carries the end instant, already moved to the next day if needed.
        addVideoConferenceRequest.setCalendarEventStartDate(String.valueOf(date1.getTime()));
        addVideoConferenceRequest.setCalendarEventStartTime(String.valueOf(date1.getTime()));
        addVideoConferenceRequest.setCalendarEventEndTime(String.valueOf(date2.getTime()));
        addVideoConferenceRequest.setCalendarEventNotes(notes);
        addVideoConferenceRequest.setCalendarEventIcon("fa-warning");
        addVideoConferenceRequest.setCalendarEventColor("bg-color-darken txt-color-white");
        addVideoConferenceRequest.setCreatedByUserName(SessionManagement.getUserData(CreateVideoConferenceActivity.this).getUserName());
        addVideoConferenceRequest.setCalendarEventLocation("");
        addVideoConferenceRequest.setToIDs(stringBuilder.toString());
        addVideoConferenceRequest.setCalendarAlertID1("");
        addVideoConferenceRequest.setCalendarAlertID2("");
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(addVideoConferenceRequest);
        Log.e(TAG, "createVideoConference: " + json);
        SessionManagement.showProgressDialog(CreateVideoConferenceActivity.this);
        // Request code 33 is the value showResult checks to recognize this reply; this call passes
        // the client ID before the user ID.
        schedulePresenter.addVideoConsultation(33, disposable, SessionManagement.getUserData(CreateVideoConferenceActivity.this).getClientID(), SessionManagement.getUserData(CreateVideoConferenceActivity.this).getUserID(), addVideoConferenceRequest);
    }

    /**
     * Returns the end unchanged when it is strictly after the start; otherwise adds one day. Start
     * 11:30 PM with end 12:30 AM on the same day gives 12:30 AM the next day. An end equal to the
     * start also gets a day added, giving a 24-hour span.
     */
    private Date endAfterStart(Date start, Date end) {
        if (!end.after(start)) {
            Calendar c = Calendar.getInstance();
            c.setTime(end);
            c.add(Calendar.DATE, 1);
            return c.getTime();
        }
        return end;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * onStop() callback method will call when the activity will stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing the progress dialog when the screen stops keeps it from outliving the
        // activity; any failure here is only logged.
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showResult() is used to get the response from API.
     *
     * @param o
     * @param requestCode
     */
    @Override
    public void showResult(Object o, int requestCode) {
        // The progress dialog is dismissed before the result is handled, for both request codes.
        SessionManagement.dismissProgressDialog();
        try {
            if (requestCode == Constants.CONNECTCONTACTLIST) {
                Gson gson = new Gson();
                // The contact reply arrives as an object whose toString is JSON, so it is parsed
                // with Gson, while the request-33 reply below is cast directly.
                ConnectAllContact connectAllContact = gson.fromJson(o.toString(), ConnectAllContact.class);
                if (connectAllContact.getStatus() != null && connectAllContact.getStatus().equalsIgnoreCase("success")) {
                    if (connectAllContact.getPayload().getData() != null && connectAllContact.getPayload().getData().size() > 0) {
                        // The adapter and conferenceList are replaced together, keeping dropdown
                        // names and ID lookups in the same order.
                        conferenceList = connectAllContact.getPayload().getData();
                        mListToId = new ArrayList<>();
                        mListToId.clear();
                        for (int i = 0; i < conferenceList.size(); i++) {
                            mListToId.add(conferenceList.get(i).getName());
                        }
                        adapter = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_1line, mListToId);
                        mToIdsEdt.setAdapter(adapter);
                    } else {
                        // An empty contact list shows a no-data view with retry disabled (false).
                        setInfoView(902, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                    }
                } else {
                    // A failed status without an exception message leaves the view unchanged.
                    if (connectAllContact.getException() != null && connectAllContact.getException().getMessage() != null) {
                        setInfoView(connectAllContact.getException().getCode(), mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, connectAllContact.getException().getMessage(), "", true);
                    }
                }
            } else if (requestCode == 33) {
                // A reply of another type makes this cast throw, and the catch below only logs it.
                AddVideoConferenceResponse addVideoConferenceResponse = (AddVideoConferenceResponse) o;

                Gson gson = new GsonBuilder().create();
                String json = gson.toJson(addVideoConferenceResponse);
                Log.d(TAG, "showResult() returned: " + json);

                if (addVideoConferenceResponse.getStatus() != null && addVideoConferenceResponse.getStatus().equalsIgnoreCase("success")) {
                    if (addVideoConferenceResponse.getPayload() != null) {
                        //response Success implement
                        Events.UpdateScheduleCalender event = new Events.UpdateScheduleCalender();
                        // Posting on the global bus lets subscribers to UpdateScheduleCalender
                        // refresh their schedules before this screen closes; success without a
                        // payload neither posts nor closes.
                        GlobalBus.getBus().post(event);
                        SessionManagement.ShowToast(CreateVideoConferenceActivity.this, addVideoConferenceResponse.getPayload().getSchedules());
                        finish();
                    }
                } else {
                    // The server's own code and message are shown when present; otherwise the
                    // fixed code 901 and a server-down message are used.
                    if (addVideoConferenceResponse != null && addVideoConferenceResponse.getException() != null && addVideoConferenceResponse.getException().getMessage() != null) {
                        setInfoView(addVideoConferenceResponse.getException().getCode(), mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, addVideoConferenceResponse.getException().getMessage(), "", true);
                    } else {
                        setInfoView(901, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, mContext.getString(R.string.error_server_down), "", true);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * onDisplayMessage() is used to show the error message.
     *
     * @param s
     * @param requestCode
     * @param errorCode
     */
    @Override
    public void onDisplayMessage(String s, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // Code 406 is handed to ErrorHandlerCode with a duration message instead of replacing the
        // form with the error view.
        if (errorCode == 406) {
            new ErrorHandlerCode(this, errorCode, "Cannot create schedule on this duration.");
        } else {
            setInfoView(errorCode, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, s, "", true);
        }


    }

    @Override
    public void showArrayResult(List list, int i) {

    }
}
