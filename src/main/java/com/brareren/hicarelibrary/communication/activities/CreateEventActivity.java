/*
 * Runs a screen that collects an event's title, date, start and end times, notes, up to two alert
 * choices and a repeat option, checks them, and sends an add-event request to the server. onCreate
 * reads the chosen day from the launching intent. initView then binds the views, builds the repeat
 * lists, and wires the alert toggles and the schedule button. setData then checks connectivity,
 * fills the repeat spinner and attaches the date and time pickers. The pickers write formatted
 * text into the date and time labels and update timeMillisecond, eHour and eMinute. validate and
 * createEvent later re-parse that label text against timeMillisecond, so the displayed text is the
 * state shared between steps. The server reply comes back through showResult or onDisplayMessage;
 * on success an update event is posted on the global bus and the screen closes.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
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
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.ErrorHandlerCode;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.model.AddEventResponse;
import com.brareren.hicarelibrary.schedule.model.AddEventRequest;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * mContext, schedulePresenter, disposable, setInfoView and setInfoViewSuccess are not declared
 * here, so they come from BaseActivity, which also delivers the add-event reply to the overrides
 * at the end of this class.
 */
public class CreateEventActivity extends BaseActivity {

    /**
     * Holds the event day in milliseconds. It starts from the "selectedDate" intent extra and is
     * replaced when a day is picked. Validation, both time pickers and createEvent all combine it
     * with the chosen clock times.
     */
    private long timeMillisecond;
    private EditText mTitle, mNotes;
    private TextView mEventDate, mStartTime, mEndTime;
    private RelativeLayout mStartDate, mStartTimeLL, mEndTimeLL;
    private ImageView mFifteenMinAlert, mThirtyMinAlert, mOneHourAlert, mTwoHourAlert, mOneDayAlert, mTwoDayAlert, mEventDateClick;
    private ImageView mEventStartTime, mEventendTime;
    private Button mSchedule;
    private Spinner mSpinnerRepeat;
    private ImageView mBackImg;
    private LinearLayout mToolbar, mContactHeaderAreaShow;
    private LinearLayout mViewLayout, mLlError;
    private ImageView mImgError;
    private TextView mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlRetry;

    /**
     * eHour and eMinute keep the accepted start time in 24-hour form. The end-time picker rebuilds
     * the start instant from them, because the start label only holds 12-hour text.
     */
    int eYear, eMonth, eDay, eHour, eMinute;
    /**
     * Each selected alert's key maps to itself, so the values are the keys. The toggles never let
     * it hold more than two entries, and createEvent copies the values into the request's two
     * alert slots.
     */
    HashMap<Integer, Integer> alertList;
    /**
     * The two lists run in parallel by index. The spinner shows the titles, and createEvent sends
     * the value at the selected position, so position 0 ("Select Repeat Alarm") sends "0" and
     * "Every Year" sends "5".
     */
    private List<String> repeatAlarmTitle, repeatAlarmValue;
    /**
     * Built by the time pickers for a past-time check and a start-before-end check. The end picker
     * reuses the start calendar instead of creating its own.
     */
    private Calendar mCalStartTime, mCalEndTime;

    private String TAG = CreateEventActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_event);

        // If the caller passes no "selectedDate" extra, the current moment is used, so the screen
        // opens on today.
        timeMillisecond = getIntent().getLongExtra("selectedDate", Calendar.getInstance().getTimeInMillis());

        // initView must run before setData, because setData uses the spinner, error layouts and
        // clickable views that initView looks up.
        initView();
        setData();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleanup failures while stopping are only printed, so leaving the screen is not
        // interrupted by an exception from the progress dialog or keyboard helpers.
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(CreateEventActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        
        
        // Fresh on each creation, so no alert is selected when the screen opens, which matches the
        // "off" tags set below.
        alertList = new HashMap<Integer, Integer>();
        repeatAlarmTitle = new ArrayList<>();
        // Index 0 is a prompt entry. It is still a valid selection and sends value "0".
        repeatAlarmTitle.add("Select Repeat Alarm");
        repeatAlarmTitle.add("None");
        repeatAlarmTitle.add("Every Day");
        repeatAlarmTitle.add("Every Week");
        repeatAlarmTitle.add("Every Month");
        repeatAlarmTitle.add("Every Year");
        
        repeatAlarmValue = new ArrayList<>();
        repeatAlarmValue.add("0");
        repeatAlarmValue.add("1");
        repeatAlarmValue.add("2");
        repeatAlarmValue.add("3");
        repeatAlarmValue.add("4");
        repeatAlarmValue.add("5");
        
        mBackImg = (ImageView) findViewById(R.id.img_back);
        mToolbar = (LinearLayout) findViewById(R.id.toolbar);
        mContactHeaderAreaShow = (LinearLayout) findViewById(R.id.show_contact_headerArea);

        mTitle = (EditText) findViewById(R.id.title);

        mEventDate = (TextView) findViewById(R.id.eventDate);

        mEventDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(timeMillisecond), "MMM d, yyyy"));

        mEventDateClick = (ImageView) findViewById(R.id.eventDateClick);
        mStartDate = (RelativeLayout) findViewById(R.id.startDate);
        mStartTime = (TextView) findViewById(R.id.startTime);
        mEventStartTime = (ImageView) findViewById(R.id.eventStartTime);
        mStartTimeLL = (RelativeLayout) findViewById(R.id.startTimeLL);
        mEndTime = (TextView) findViewById(R.id.endTime);
        mEventendTime = (ImageView) findViewById(R.id.eventendTime);
        mEndTimeLL = (RelativeLayout) findViewById(R.id.endTimeLL);
        mNotes = (EditText) findViewById(R.id.notes);
        mFifteenMinAlert = (ImageView) findViewById(R.id.fifteenMinAlert);
        // Each alert icon's on/off state lives in its view tag, not in alertList. The click
        // handlers read the tag to decide whether a tap adds or removes the key.
        mFifteenMinAlert.setTag("off");
        mThirtyMinAlert = (ImageView) findViewById(R.id.thirtyMinAlert);
        mThirtyMinAlert.setTag("off");
        mOneHourAlert = (ImageView) findViewById(R.id.oneHourAlert);
        mOneHourAlert.setTag("off");
        mTwoHourAlert = (ImageView) findViewById(R.id.twoHourAlert);
        mTwoHourAlert.setTag("off");
        mOneDayAlert = (ImageView) findViewById(R.id.oneDayAlert);
        mOneDayAlert.setTag("off");
        mTwoDayAlert = (ImageView) findViewById(R.id.twoDayAlert);
        mTwoDayAlert.setTag("off");
        // Tapping an "off" icon turns it on and adds its key only while fewer than two alerts are
        // chosen. A third choice shows a toast instead, and tapping an "on" icon always turns it
        // off and removes its key.
        mFifteenMinAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle uses its own fixed key, 4 through 9 across the six icons. This value
                // is what reaches the request as an alert ID.
                int key = 4;
                if (String.valueOf(mFifteenMinAlert.getTag()).equals("off")) {
                    // Checking the size before adding caps the selection at two. With two keys
                    // already stored, the icon stays "off" and alertMsg runs.
                    if (alertList.size() < 2) {
                        mFifteenMinAlert.setImageResource(R.drawable.on);
                        mFifteenMinAlert.setTag("on");
                        alertList.put(key, key);
                    } else {
                        alertMsg();
                    }
                } else {
                    mFifteenMinAlert.setImageResource(R.drawable.off);
                    mFifteenMinAlert.setTag("off");
                    alertList.remove(key);
                }

            }
        });

        // Same toggle rule as the icon above, with key 5.
        mThirtyMinAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int key = 5;
                if (String.valueOf(mThirtyMinAlert.getTag()).equals("off")) {
                    if (alertList.size() < 2) {
                        mThirtyMinAlert.setImageResource(R.drawable.on);
                        mThirtyMinAlert.setTag("on");
                        alertList.put(key, key);
                    } else {
                        alertMsg();
                    }
                } else {
                    mThirtyMinAlert.setImageResource(R.drawable.off);
                    mThirtyMinAlert.setTag("off");
                    alertList.remove(key);
                }
            }
        });

        // Same toggle rule, with key 6.
        mOneHourAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int key = 6;
                if (String.valueOf(mOneHourAlert.getTag()).equals("off")) {
                    if (alertList.size() < 2) {
                        mOneHourAlert.setImageResource(R.drawable.on);
                        mOneHourAlert.setTag("on");
                        alertList.put(key, key);
                    } else {
                        alertMsg();
                    }
                } else {
                    mOneHourAlert.setImageResource(R.drawable.off);
                    mOneHourAlert.setTag("off");
                    alertList.remove(key);
                }
            }
        });
        // Same toggle rule, with key 7.
        mTwoHourAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int key = 7;
                if (String.valueOf(mTwoHourAlert.getTag()).equals("off")) {
                    if (alertList.size() < 2) {
                        mTwoHourAlert.setImageResource(R.drawable.on);
                        mTwoHourAlert.setTag("on");
                        alertList.put(key, key);
                    } else {
                        alertMsg();
                    }
                } else {
                    mTwoHourAlert.setImageResource(R.drawable.off);
                    mTwoHourAlert.setTag("off");
                    alertList.remove(key);
                }
            }
        });
        // Same toggle rule, with key 8.
        mOneDayAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int key = 8;
                if (String.valueOf(mOneDayAlert.getTag()).equals("off")) {
                    if (alertList.size() < 2) {
                        mOneDayAlert.setImageResource(R.drawable.on);
                        mOneDayAlert.setTag("on");
                        alertList.put(key, key);
                    } else {
                        alertMsg();
                    }
                } else {
                    mOneDayAlert.setImageResource(R.drawable.off);
                    mOneDayAlert.setTag("off");
                    alertList.remove(key);
                }
            }
        });
        // Same toggle rule, with key 9. Because every toggle shares alertList, any two of the six
        // can be chosen together.
        mTwoDayAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int key = 9;
                if (String.valueOf(mTwoDayAlert.getTag()).equals("off")) {
                    if (alertList.size() < 2) {
                        mTwoDayAlert.setImageResource(R.drawable.on);
                        mTwoDayAlert.setTag("on");
                        alertList.put(key, key);
                    } else {
                        alertMsg();
                    }
                } else {
                    mTwoDayAlert.setImageResource(R.drawable.off);
                    mTwoDayAlert.setTag("off");
                    alertList.remove(key);
                }
            }
        });
        mSpinnerRepeat = (Spinner) findViewById(R.id.spinnerRepeat);
        mSchedule = (Button) findViewById(R.id.schedule);
        mSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request is sent only when every field passes validate and a connection is
                // available. Without a connection the form is swapped for the no-internet view,
                // and nothing is sent.
                if (validate()) {
                    if (SessionManagement.checkConnection(CreateEventActivity.this)) {
                        createEvent();
                    } else {
                        setInfoView(600, mViewLayout, mLlError, mImgError,
                                mTvErrorMessage, mTvErrorDetails, mLlRetry,
                                R.drawable.ic_no_internet,
                                mContext.getString(R.string.no_internet_connection_message),
                                mContext.getString(R.string.no_internet_connection_sub_message), true);
                    }
                }
            }
        });

        // These error-view fields are assigned after the schedule listener is created, but that
        // listener reads them only when clicked, and by then they are set.
        mViewLayout = (LinearLayout) findViewById(R.id.layout_view);
        mImgError = (ImageView) findViewById(R.id.imgError);
        mTvErrorMessage = (TextView) findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = (TextView) findViewById(R.id.tvErrorDetails);
        mLlRetry = (LinearLayout) findViewById(R.id.llRetry);
        mLlError = (LinearLayout) findViewById(R.id.llError);
        // Retry re-runs setData, which checks the connection again and shows the form if it is
        // back. It also rebinds the spinner adapter and picker listeners.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setData();
            }
        });


    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast: title, date,
     * start time, end time, today-only time checks, then notes. Any exception while parsing counts
     * as invalid.
     */
    private boolean validate() {
        try {
            // Only an exactly empty title is refused; a title of spaces passes.
            if (mTitle.getText().toString().equals("")) {
                SessionManagement.ShowToast(CreateEventActivity.this, "Please enter Event Title");
                return false;
            }
            // The labels are compared with their placeholder texts, so an unpicked field is
            // recognised by its text still being the placeholder.
            if (mEventDate.getText().toString().equals("Event Date")) {
                SessionManagement.ShowToast(CreateEventActivity.this, "Please Select Event Date");
                return false;
            } else if (mStartTime.getText().toString().equals("Start Time")) {
                SessionManagement.ShowToast(CreateEventActivity.this, "Please Select Start Time");
                return false;
            } else if (mEndTime.getText().toString().equals("End Time")) {
                SessionManagement.ShowToast(CreateEventActivity.this, "Please Select End Time");
                return false;
            } else {
                // The current-time and ordering checks run only when the event day is today. For a
                // later day, this method does not compare start and end.
                if (DateUtils.isToday(DateUtils.millisecondsToDate(timeMillisecond))) {
                    String vTodayDate = DateUtils.getDateString(DateUtils.millisecondsToDate(timeMillisecond), "M/d/yyyy");
                    // The 12-hour label text from the picker is appended to the day and parsed
                    // back. For example, the day's "M/d/yyyy" string plus " 09:05 AM" matches the
                    // "M/d/yyyy hh:mm a" pattern.
                    Date vStartDateCompare = DateUtils.getDate(vTodayDate + " " + mStartTime.getText().toString().trim(), "M/d/yyyy hh:mm a");
                    Date vEndDateCompare = DateUtils.getDate(vTodayDate + " " + mEndTime.getText().toString().trim(), "M/d/yyyy hh:mm a");
                    // A start not after the current moment, meaning a difference of zero or less
                    // from DateUtils, is refused. The end is then compared with the start the same
                    // way.
                    if (DateUtils.dateDifference(vStartDateCompare, new Date()) <= 0) {
                        SessionManagement.ShowToast(CreateEventActivity.this, "Start Time should be greater or equal to current time.");
                        return false;
                    } else if (DateUtils.dateDifference(vEndDateCompare, vStartDateCompare) <= 0) {
                        SessionManagement.ShowToast(CreateEventActivity.this, "End Time should be greater than start time.");
                        return false;
                    }

                }
            }
           
            // Notes are required and capped at 255 characters, so 256 characters or more are
            // rejected.
            if (mNotes.getText().toString().equals("")) {
                SessionManagement.ShowToast(CreateEventActivity.this, "Please enter notes");
                return false;
            } else if (mNotes.getText().toString().length() > 255) {
                SessionManagement.ShowToast(CreateEventActivity.this, "Maximum character should be less than 255");
                return false;
            }
            
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the AddEventRequest from the same label text that validate checked, then hands it to
     * the presenter. The reply arrives later in showResult or onDisplayMessage.
     */
    private void createEvent() {
        String vTitle, vNotes, vRepeat;
        AddEventRequest request = new AddEventRequest();
        vTitle = mTitle.getText().toString();
        vNotes = mNotes.getText().toString();

        // Start and end share the event day, so an event cannot span midnight. Both instants are
        // the day plus the label's clock time.
        String vTodayDate = DateUtils.getDateString(DateUtils.millisecondsToDate(timeMillisecond), "M/d/yyyy");

        Date vStartDateCompare = DateUtils.getDate(vTodayDate + " " + mStartTime.getText().toString().trim(), "M/d/yyyy hh:mm a");
        Date vEndDateCompare = DateUtils.getDate(vTodayDate + " " + mEndTime.getText().toString().trim(), "M/d/yyyy hh:mm a");
        request.setTimeZone(DateUtils.getSystemTimeZone());
        request.setCalendarEventName(vTitle);
        request.setCalendarEventType("Event");

        // Start date and start time carry the same epoch-millisecond string; the server gets the
        // combined instant in both fields.
        request.setCalendarEventStartDate(String.valueOf(vStartDateCompare.getTime()));
        request.setCalendarEventStartTime(String.valueOf(vStartDateCompare.getTime()));
        request.setCalendarEventEndTime(String.valueOf(vEndDateCompare.getTime()));

        // The values come out in HashMap iteration order, not in the order the alerts were tapped.
        // With two alerts chosen, the first becomes alert 1 and the second alert 2. With one, only
        // alert 1 is set, and with none, neither is set.
        ArrayList<Integer> list = new ArrayList<Integer>(alertList.values());
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                request.setCalendarAlertID1(String.valueOf(list.get(i)));
            } else if (i == 1) {
                request.setCalendarAlertID2(String.valueOf(list.get(i)));
            } else {
                request.setCalendarAlertID2("");
            }

        }

        // The spinner position indexes repeatAlarmValue directly; this relies on the adapter being
        // built from the parallel repeatAlarmTitle list.
        vRepeat = repeatAlarmValue.get(mSpinnerRepeat.getSelectedItemPosition());
        request.setCalendarRecurrenceID(vRepeat);
        request.setCalendarEventNotes(vNotes);
        request.setCalendarEventIcon("fa-warning");
        request.setCalendarEventColor("bg-color-darken txt-color-white");
        
        // The user name, client ID and user ID all come from the stored session user data.
        request.setCreatedByUserName(SessionManagement.getUserData(this).getUserName());
        request.setCalendarEventLocation("");
        
        // Logs the whole request as JSON at error level before sending it.
        Log.e(TAG, "createEvent: " + new GsonBuilder().create().toJson(request));
        
        // The progress dialog opened here is closed in showResult, onDisplayMessage or onStop.
        SessionManagement.showProgressDialog(CreateEventActivity.this);
        schedulePresenter.addEvent(Constants.ADD_EVENT, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), request);

    }

    /**
     * Shown when a third alert is tapped while two are already on.
     */
    private void alertMsg() {
        SessionManagement.ShowToast(this, "Select Only Two alert option.");
    }

    /**
     * Runs on creation and on every retry tap. Each call shows the form or the no-internet view
     * depending on connectivity, then reattaches the spinner adapter and all picker listeners.
     */
    private void setData() {
        if (SessionManagement.checkConnection(CreateEventActivity.this)) {
            setInfoViewSuccess(mViewLayout, mLlError);
        } else {
            setInfoView(600, mViewLayout, mLlError, mImgError,
                    mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_internet,
                    mContext.getString(R.string.no_internet_connection_message),
                    mContext.getString(R.string.no_internet_connection_sub_message), true);
        }

        // Builds a new adapter each call, so a retry resets the spinner to its first entry.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, repeatAlarmTitle);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mSpinnerRepeat.setAdapter(dataAdapter);

        mEventDateClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the current event day rather than on today.
                final Calendar c = Calendar.getInstance();
                c.setTimeInMillis(timeMillisecond);

                // Launch Date Picker Dialog
                DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String dateText;
                        eYear = year;
                        eMonth = monthOfYear;
                        eDay = dayOfMonth;

                        // The int arithmetic runs before string joining, so monthOfYear 11 and day
                        // 5 give "12/5/" followed by the year. DatePicker months start at zero.
                        dateText = monthOfYear + 1 + "/" + dayOfMonth + "/" + year;
                        // Parsing only "M/d/yyyy" drops any earlier time of day, so
                        // timeMillisecond now marks the picked day itself.
                        timeMillisecond = DateUtils.getDate(dateText, "M/d/yyyy").getTime();

                        mEventDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(timeMillisecond), "MMM d, yyyy"));
                    }
                };
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateEventActivity.this, datePickerListener,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // Days before today cannot be picked, so timeMillisecond only moves to today or
                // later through this dialog.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
                // The buttons exist only after show(), so their text colour is set after the
                // dialog is displayed.
                Button btnNegative = datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE);
                btnNegative.setTextColor(Color.BLACK);
                Button btnPositive = datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE);
                btnPositive.setTextColor(Color.BLACK);
            }
        });

        // Tapping the start label opens a time picker preset to the current clock time. The chosen
        // time is accepted only if it is not already past on the event day.
        mStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hour, int min) {


                        // The picked time is set on the event date, so only a time that is past on
                        // that date is refused.
                        mCalStartTime = Calendar.getInstance();
                        // Starting from timeMillisecond and setting only the hour and minute
                        // places the picked time on the event day. Seconds and milliseconds are
                        // left from timeMillisecond.
                        mCalStartTime.setTimeInMillis(timeMillisecond);
                        mCalStartTime.set(Calendar.HOUR_OF_DAY, hour);
                        mCalStartTime.set(Calendar.MINUTE, min);

                        // A past time leaves the label, eHour and eMinute unchanged.
                        if (mCalStartTime.before(GregorianCalendar.getInstance())) {
                            Toast.makeText(CreateEventActivity.this, "Cannot select a past time", Toast.LENGTH_SHORT).show();
                        } else {
                            boolean am_pm = false;
                            int hour_12_format = 0;
                            // Converts 24-hour input to 12-hour text. Hour 0 becomes "12 AM", 12
                            // becomes "12 PM" and 13 becomes "01 PM", so 13:05 shows as "01:05
                            // PM".
                            if (hour >= 0 && hour <= 11) {
                                am_pm = false; // AM
                                hour_12_format = hour;
                                if (hour_12_format == 0)
                                    hour_12_format = 12;
                            } else {
                                am_pm = true; // PM
                                hour_12_format = hour - 12;
                                if (hour_12_format == 0)
                                    hour_12_format = 12;

                            }
                            mStartTime.setText(String.format(
                                    "%02d:%02d %s", hour_12_format, min, am_pm ? "PM" : "AM"));
                            // Stored in 24-hour form for the end-time picker's comparison.
                            eHour = hour;
                            eMinute = min;
                            // Any earlier end time is cleared whenever the start changes, so an
                            // end chosen for an old start cannot remain.
                            mEndTime.setText("End Time");
                        }
                    }
                };

                final Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY); // Using 24 hour format
                int minute = c.get(Calendar.MINUTE);
                // Theme resource id 5 is the device default light dialog theme
                TimePickerDialog time = new TimePickerDialog(CreateEventActivity.this, 5, timePickerListener, hour, minute, DateFormat.is24HourFormat(CreateEventActivity.this));
                time.show();
                Button btnNegative = time.getButton(TimePickerDialog.BUTTON_NEGATIVE);
                btnNegative.setTextColor(Color.BLACK);
                Button btnPositive = time.getButton(TimePickerDialog.BUTTON_POSITIVE);
                btnPositive.setTextColor(Color.BLACK);
            }
        });

        
        
        mEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The end time is accepted only if a start time has been chosen and the end falls
                // strictly after it on the same event day.
                TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        mCalEndTime = Calendar.getInstance();
                        mCalEndTime.setTimeInMillis(timeMillisecond);
                        mCalEndTime.set(Calendar.HOUR_OF_DAY, hour);
                        mCalEndTime.set(Calendar.MINUTE, minute);
                        // A start label that no longer shows its placeholder is taken to mean a
                        // start was accepted. The start calendar is then rebuilt from eHour and
                        // eMinute.
                        if (!mStartTime.getText().equals("Start Time")) {
                            // Resetting to timeMillisecond first keeps the comparison on the
                            // current event day, even if the day was changed after the start was
                            // picked.
                            mCalStartTime.setTimeInMillis(timeMillisecond);
                            mCalStartTime.set(Calendar.HOUR_OF_DAY, eHour);
                            mCalStartTime.set(Calendar.MINUTE, eMinute);

                            // An end equal to the start fails here, because after() is strict, so
                            // 10:00 against a 10:00 start is refused.
                            if (!mCalEndTime.after(mCalStartTime)) {
                                Toast.makeText(CreateEventActivity.this, "End time should be grater than start time.", Toast.LENGTH_SHORT).show();
                            } else {
                                boolean am_pm = false;
                                int hour_12_format = 0;
                                if (hour >= 0 && hour <= 11) {
                                    am_pm = false; // AM
                                    hour_12_format = hour;
                                    if (hour_12_format == 0)
                                        hour_12_format = 12;
                                } else {
                                    am_pm = true; // PM
                                    hour_12_format = hour - 12;
                                    if (hour_12_format == 0)
                                        hour_12_format = 12;

                                }
                                String mEndTimevalue = String.format(
                                        "%02d:%02d %s", hour_12_format, minute, am_pm ? "PM" : "AM");
                                // The end label is updated only when its text differs from the
                                // start label.
                                if (!mEndTimevalue.equals(mStartTime.getText().toString())) {
                                    mEndTime.setText(mEndTimevalue);
                                }
                            }
                        } else {
                            // Without a start, the end label keeps its previous text.
                            Toast.makeText(CreateEventActivity.this, "Please select start time before selecting end time.", Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                final Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY); // Using 24 hour format
                int minute = c.get(Calendar.MINUTE);
                // Theme resource id 5 is the device default light dialog theme
                TimePickerDialog time = new TimePickerDialog(CreateEventActivity.this, 5, timePickerListener, hour, minute, DateFormat.is24HourFormat(CreateEventActivity.this));
                time.show();
                Button btnNegative = time.getButton(TimePickerDialog.BUTTON_NEGATIVE);
                btnNegative.setTextColor(Color.BLACK);
                Button btnPositive = time.getButton(TimePickerDialog.BUTTON_POSITIVE);
                btnPositive.setTextColor(Color.BLACK);
            }
        });

        // The back arrow closes the screen without sending anything.
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Handles the add-event reply. The progress dialog is closed before the request code is
     * checked, so replies for other codes also clear it.
     */
    @Override
    public void showResult(Object result, int requestCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == Constants.ADD_EVENT) {
            try {
                SessionManagement.dismissProgressDialog();
                AddEventResponse response = (AddEventResponse) result;
                Log.d(TAG, "showResult() returned: " + new GsonBuilder().create().toJson(response));
                // Success is recognised by the status string "success", in any letter case.
                if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("success")) {
                    if (response.getPayload() != null) {
                        // Posting this event on the global bus lets whatever listens for schedule
                        // updates refresh. The payload's schedules text is then shown and the
                        // screen closes. A success reply without a payload leaves the screen open
                        // and shows nothing.
                        Events.UpdateScheduleCalender vUpdateScheduleCalender = new Events.UpdateScheduleCalender();
                        GlobalBus.getBus().post(vUpdateScheduleCalender);
                        SessionManagement.ShowToast(this, response.getPayload().getSchedules());
                        finish();
                    }
                } else {
                    // A failure that carries an exception message shows that message with the
                    // reply's own code. Otherwise code 901 is used with the server-down text.
                    if (response != null && response.getException() != null && response.getException().getMessage() != null) {
                        setInfoView(response.getException().getCode(), mViewLayout, mLlError, mImgError,
                                mTvErrorMessage, mTvErrorDetails, mLlRetry,
                                R.drawable.ic_server_error,
                                response.getException().getMessage(), "", true);
                    } else {
                        setInfoView(901, mViewLayout, mLlError, mImgError,
                                mTvErrorMessage, mTvErrorDetails, mLlRetry,
                                R.drawable.ic_server_error,
                                mContext.getString(R.string.error_server_down), "", true);
                    }
                }

            } catch (Exception e) {
                // Any exception here, for example a result that is not an AddEventResponse, falls
                // back to the same 901 server-down view.
                setInfoView(901, mViewLayout, mLlError, mImgError,
                        mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error,
                        mContext.getString(R.string.error_server_down), "", true);

            }
        }
    }

    /**
     * This screen sends no request that returns a list, so this override has nothing to handle.
     */
    @Override
    public void showArrayResult(List result, int requestCode) {

    }

    /**
     * Receives failure messages from the presenter. It closes the progress dialog and shows an
     * error either through ErrorHandlerCode or as the error view.
     */
    @Override
    public void onDisplayMessage(String errorMessage, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // Code 406 gets its own fixed message through ErrorHandlerCode, and the form stays in
        // place. Every other code replaces the form with the server-error view showing the given
        // message.
        if (errorCode == 406) {
            new ErrorHandlerCode(CreateEventActivity.this, errorCode, "Cannot create schedule on this duration.");
        } else {
            setInfoView(errorCode, mViewLayout, mLlError, mImgError,
                    mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_server_error,
                    errorMessage, "", true);
        }

    }
}
