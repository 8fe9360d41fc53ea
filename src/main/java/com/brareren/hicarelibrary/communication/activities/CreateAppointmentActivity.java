/*
 * Lets the user book an appointment with a doctor at a location, in a time slot, on a chosen date,
 * with up to two reminder alerts. Intent extras set the mode, the doctor and the start date, and
 * each slot request goes out through schedulePresenter. The answer comes back in showResult under
 * its request code, which rebuilds dataHandler and wires three spinners in a cascade: doctor, then
 * location, then slot. The fields doctorId, orgName, mDate and timeMillisecond are shared by the
 * listeners and hold the current keys for every dataHandler lookup. The schedule button validates
 * the form, builds an AddAppointmentRequest from those keys and the chosen slot, and on a
 * successful reply posts a refresh event and closes the screen.
 */
package com.brareren.hicarelibrary.communication.activities;

import static android.content.ContentValues.TAG;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.schedule.model.AddAppointmentRequest;
import com.brareren.hicarelibrary.schedule.model.AddAppointmentResponse;
import com.brareren.hicarelibrary.schedule.model.CreateAppointmentDataHandler;
import com.brareren.hicarelibrary.schedule.model.SlotModel;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Screen state lives in fields that the listeners read and write in turn, so how a value is chosen
 * in one spinner decides which data the next spinner and the final request see.
 */
public class CreateAppointmentActivity extends BaseActivity {

    /**
     * Fixed catalogue of ten alert choices; loadAlertOptionList makes each entry's list index
     * equal its id, so id 4 sits at index 4, and the toggles and slot listener translate between
     * label text and id through it.
     */
    ArrayList<AlertModel> mAlertList = new ArrayList<>();
    HashMap<Integer, Integer> alertList;
    private EditText mTitle, mNotes;
    private TextView mDoctoName, mAppointmentDate, txt_firstalart, txt_secondalert;
    private ImageView mBackImg, firstAlert, secondAlert;
    private Spinner mSpinnerDoctor, mSpinnerLocation, spinnerSlot;
    private Button mSchedule;
    private String whereFrom;
    private ImageView mOpenCalendar;
    /**
     * Selected day in epoch milliseconds; it starts from the "selectedDate" extra or the current
     * time, is replaced by the date picker, and feeds the shown date, mDate and the request's
     * start and end times.
     */
    long timeMillisecond;
    /**
     * Selected day as "yyyy-MM-dd"; it is refreshed before every slot request and is the date key
     * for dataHandler's slot, id and alert lookups.
     */
    String mDate;
    /**
     * Location text picked in the location spinner; it is null until a non-placeholder location is
     * chosen and is the location key for slot lookups in createAppointment and the slot listener.
     */
    String orgName;

    private LinearLayout layout_firstalert, layout_secondalert, layout_alert, mainView;
    /**
     * Alert id as a string for the request, or "" when the toggle is off or the chosen slot offers
     * no alert; mSelectedAlert2 follows the same rule for the second toggle.
     */
    private String mSelectedAlert1 = "";
    private String mSelectedAlert2 = "";
    /**
     * Both come from intent extras; in "scheduleFrom" mode doctorId is overwritten by the doctor
     * spinner listener, so it always reflects the last doctor picked there.
     */
    String doctorName, doctorId;

    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private LinearLayout mLlError;
    private RelativeLayout mRlSpinnerDoctor;

    /**
     * Assigned in showResult whenever a slot response arrives, before its status is checked, so
     * the spinner listeners and the schedule button read whichever response came last.
     */
    CreateAppointmentDataHandler dataHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_appointment);

        // The "from" extra selects the mode: "scheduleFrom" means the doctor is picked from a
        // spinner, any other value means the doctor was passed in by the caller.
        whereFrom = getIntent().getExtras().getString("from");
        doctorId = getIntent().getExtras().getString("doctorId");
        doctorName = getIntent().getExtras().getString("doctorName");
        // Without a "selectedDate" extra the screen opens on the current time.
        timeMillisecond = getIntent().getLongExtra("selectedDate", Calendar.getInstance().getTimeInMillis());

        // whereFrom and timeMillisecond must be set before this call, because initView reads both
        // to choose visibility and to format the date label.
        initView();
        loadAlertOptionList();

        // In caller-fixed mode the passed doctor name fills the visible name field, which validate
        // later requires to be non-empty.
        if (!whereFrom.equalsIgnoreCase("scheduleFrom")) {
            mDoctoName.setText(doctorName);
        }

        // Starts the first slot fetch; the spinners hold only their placeholders until showResult
        // handles the answer.
        getSchedule();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialog and keyboard teardown is wrapped so an exception from either is printed rather
        // than breaking the stop.
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index and id match for every entry, 0 through 9, with entry 0 as the placeholder; the
     * toggles compare these exact label strings with the alert text views, so a label edited here
     * must still match the text the slot listener writes.
     */
    private void loadAlertOptionList() {
        mAlertList.add(0, new AlertModel(0, "--Select--"));
        mAlertList.add(1, new AlertModel(1, "At time of event"));
        mAlertList.add(2, new AlertModel(2, "5 minute before"));
        mAlertList.add(3, new AlertModel(3, "10 minute before"));
        mAlertList.add(4, new AlertModel(4, "15 minute before"));
        mAlertList.add(5, new AlertModel(5, "30 minute before"));
        mAlertList.add(6, new AlertModel(6, "1 hour before"));
        mAlertList.add(7, new AlertModel(7, "2 hour before"));
        mAlertList.add(8, new AlertModel(8, "1 day before"));
        mAlertList.add(9, new AlertModel(9, "2 day before"));
    }

    /**
     * Binds views, picks which doctor control shows for the mode, seeds the location and slot
     * spinners with placeholder items, and wires every click listener except the spinner
     * listeners, which showResult sets once data exists.
     */
    private void initView() {
        alertList = new HashMap<>();
        mBackImg = findViewById(R.id.img_back);
        mTitle = findViewById(R.id.title);
        layout_firstalert = findViewById(R.id.layout_firstalert);
        layout_secondalert = findViewById(R.id.layout_secondalert);
        layout_alert = findViewById(R.id.layout_alert);
        mDoctoName = findViewById(R.id.doctoName);
        mSpinnerDoctor = findViewById(R.id.spinnerDoctor);
        mRlSpinnerDoctor = findViewById(R.id.rlSpinnerDoctor);

        // "scheduleFrom" shows the doctor spinner and its container and hides the name field; any
        // other mode does the reverse.
        if (whereFrom.equals("scheduleFrom")) {
            mSpinnerDoctor.setVisibility(View.VISIBLE);
            mRlSpinnerDoctor.setVisibility(View.VISIBLE);
            mDoctoName.setVisibility(View.GONE);
        } else {
            mSpinnerDoctor.setVisibility(View.GONE);
            mRlSpinnerDoctor.setVisibility(View.GONE);
            mDoctoName.setVisibility(View.VISIBLE);
        }

        mSpinnerLocation = findViewById(R.id.spinnerLocation);
        // The single placeholder sits at position 0; the spinner listeners treat position 0 as no
        // choice, and validate rejects this exact text.
        List<String> categories = new ArrayList<String>();
        categories.add("Select Location");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mSpinnerLocation.setAdapter(dataAdapter);

        spinnerSlot = findViewById(R.id.spinnerSlot);
        // Same pattern for slots: validate compares against "Select Appointment Slot", so this
        // text and the one in the location listener must stay identical.
        List<String> categories1 = new ArrayList<String>();
        categories1.add("Select Appointment Slot");
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, categories1);
        dataAdapter1.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinnerSlot.setAdapter(dataAdapter1);
        mNotes = findViewById(R.id.notes);
        mSchedule = findViewById(R.id.schedule);
        mAppointmentDate = findViewById(R.id.appointmentDate);

        // The label uses "MMM d, yyyy", a display format only; mDate and the request use their own
        // patterns derived from the same timeMillisecond.
        mAppointmentDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(timeMillisecond), "MMM d, yyyy"));
        txt_firstalart = findViewById(R.id.tvFirstAlert);
        txt_secondalert = findViewById(R.id.tvSecondAlert);

        mainView = findViewById(R.id.layout_view);

        firstAlert = findViewById(R.id.firstAlert);
        // The view tag holds toggle state as "off" or "on"; both click handlers and the slot
        // listener read it, so it must be set before any click can happen.
        firstAlert.setTag("off");
        secondAlert = findViewById(R.id.secondAlert);
        secondAlert.setTag("off");

        firstAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning on: the alert id is found by matching the shown label text against
                // mAlertList, e.g. a label of "15 minute before" gives id 4 and mSelectedAlert1
                // becomes "4"; if no entry matches, mSelectedAlert1 keeps its previous value.
                if (String.valueOf(firstAlert.getTag()).equals("off")) {
                    firstAlert.setImageResource(R.drawable.on);
                    firstAlert.setTag("on");

                    for (int i = 0; i < mAlertList.size(); i++) {
                        if (mAlertList.get(i).getAlert_name().equals(txt_firstalart.getText().toString())) {
                            mSelectedAlert1 = String.valueOf(mAlertList.get(i).getAlert_id());
                            break;
                        }
                    }
                } else {
                    // Turning off clears the value, so the request sends "" for this alert.
                    mSelectedAlert1 = "";
                    firstAlert.setImageResource(R.drawable.off);
                    firstAlert.setTag("off");
                }
            }
        });

        secondAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the first toggle but reads txt_secondalert and writes mSelectedAlert2.
                if (String.valueOf(secondAlert.getTag()).equals("off")) {
                    secondAlert.setImageResource(R.drawable.on);
                    secondAlert.setTag("on");

                    for (int i = 0; i < mAlertList.size(); i++) {
                        if (mAlertList.get(i).getAlert_name().equals(txt_secondalert.getText().toString())) {
                            mSelectedAlert2 = String.valueOf(mAlertList.get(i).getAlert_id());
                            break;
                        }
                    }
                } else {
                    mSelectedAlert2 = "";
                    secondAlert.setImageResource(R.drawable.off);
                    secondAlert.setTag("off");
                }
            }
        });

        mSchedule.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Order matters: validation first, then the connection check, then the org id
                // lookup, so dataHandler is only queried once the form holds real selections.
                if (validate()) {
                    if (SessionManagement
                        .checkConnection(CreateAppointmentActivity.this)) {

                        // The org id is resolved from the current doctorId and the location
                        // spinner's text, then passed on so it travels in the request.
                        int orgId = dataHandler
                            .getOrgId(doctorId, mSpinnerLocation.getSelectedItem().toString());

                        Log.e(TAG, "organisation id: " + orgId);

                        createAppointment(orgId);

                    } else {
                        // Offline shows the shared info view with code 600 and the no-internet
                        // texts; the form keeps its contents.
                        setInfoView(600, mainView, mLlError, mImgError, mTvErrorMessage,
                            mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet,
                            mContext.getString(R.string.no_internet_connection_message),
                            getString(R.string.no_internet_connection_sub_message), true);
                    }
                }
            }
        });

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Leaves without saving; nothing is sent.
                finish();
            }
        });

        mOpenCalendar = findViewById(R.id.openCalendar);
        mOpenCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Seeding the calendar from timeMillisecond opens the picker on the day already
                // chosen.
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeInMillis(timeMillisecond);

                DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override public void onDateSet(DatePicker view, int year, int monthOfYear,
                        int dayOfMonth) {

                        // DatePicker months are zero-based, hence the +1: monthOfYear 0 becomes
                        // month 1 in the "M/d/yyyy" string.
                        String date = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;

                        // The string is parsed with the same "M/d/yyyy" pattern it was built with,
                        // so timeMillisecond now points at the picked day.
                        timeMillisecond = DateUtils.getDate(date, "M/d/yyyy").getTime();
                        mAppointmentDate.setText(
                            DateUtils.getDateString(DateUtils.millisecondsToDate(timeMillisecond), "MMM d, yyyy"));

                        SessionManagement.showProgressDialog(CreateAppointmentActivity.this);

                        // mDate is refreshed before the request so the dataHandler lookups that
                        // follow use the new day.
                        mDate = DateUtils.getDateString(
                            DateUtils.millisecondsToDate(timeMillisecond), "yyyy-MM-dd");

                        // This fetch asks for "All" while getSchedule asks for "SLOT"; both answer
                        // under APPOINTMENT_SCHEDULE, so showResult rebuilds dataHandler and
                        // resets all three spinners either way.
                        schedulePresenter.appointmentSlots(Constants.APPOINTMENT_SCHEDULE, disposable,
                            SessionManagement.getUserData(CreateAppointmentActivity.this).getClientID(),
                            SessionManagement.getUserData(CreateAppointmentActivity.this).getUserID(), mDate,
                            "All", DateUtils.getSystemTimeZone());
                    }
                };

                DatePickerDialog dpd = new DatePickerDialog(CreateAppointmentActivity.this,
                    onDateSetListener, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                    mCalendar.get(Calendar.DAY_OF_MONTH));

                // Days before the current moment cannot be picked.
                dpd.getDatePicker().setMinDate(System.currentTimeMillis());
                dpd.show();
                // Dialog buttons only exist after show(), so the colours are set after the dialog
                // is displayed.
                dpd.getButton(DatePickerDialog.BUTTON_NEGATIVE)
                    .setTextColor(Color.BLACK);
                dpd.getButton(DatePickerDialog.BUTTON_POSITIVE)
                    .setTextColor(Color.BLACK);
            }
        });

        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);
        mainView = findViewById(R.id.layout_view);

        // The error panel starts hidden and only appears through setInfoView.
        mLlError.setVisibility(View.GONE);
        // Retry hides the panel and repeats the initial fetch for the current timeMillisecond.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mLlError.setVisibility(View.GONE);
                getSchedule();
            }
        });
    }

    /**
     * Checks run top to bottom and the first failure shows a toast and returns false, so the user
     * sees one problem at a time; placeholder checks compare against exact item text, not
     * position.
     */
    private boolean validate() {

        if (mTitle.getText().toString().equals("")) {
            SessionManagement.ShowToast(this, "Please enter Appointment Title");
            return false;
        }
        // Caller-fixed mode checks the name field, spinner mode checks that the doctor spinner is
        // not on the "Select Doctor" item.
        if (!whereFrom.equals("scheduleFrom")) {
            if (mDoctoName.getText().toString().equals("")) {
                SessionManagement.ShowToast(this, "Please enter Doctor Name");
                return false;
            }
        } else {
            if (mSpinnerDoctor.getSelectedItem().toString().equals("Select Doctor")) {
                SessionManagement.ShowToast(this, "Please select Doctor");
                return false;
            }
        }
        if (mSpinnerLocation.getSelectedItem().toString().equals("Select Location")) {
            SessionManagement.ShowToast(this, "Please select Location");
            return false;
        }
        if (mAppointmentDate.getText().toString().equals("")) {
            SessionManagement.ShowToast(this, "Please select Appointment Date");
            return false;
        }
        if (spinnerSlot.getSelectedItem().toString().equals("Select Appointment Slot")) {
            SessionManagement.ShowToast(this, "Please select Appointment Slot");
            return false;
        }
        // Notes must be present and at most 255 characters, so lengths 1 through 255 pass and 256
        // fails.
        if (mNotes.getText().toString().equals("")) {
            SessionManagement.ShowToast(this, "Please enter notes");
            return false;
        }
        if (mNotes.getText().toString().length() > 255) {
            SessionManagement.ShowToast(this, "Maximum character should be less than 255");
            return false;
        }

        return true;
    }

    /**
     * The slot lists for the current doctorId, orgName and mDate are read again here, and the slot
     * spinner position is mapped to list index position minus one, e.g. position 2 reads index 1
     * of the start, end and id lists alike.
     */
    private void createAppointment(int orgId1) {

        List<String> startSlot = dataHandler.getAppointmentStartSlotTime(doctorId, orgName, mDate);
        List<String> endSlot = dataHandler.getAppointmentEndSlotTime(doctorId, orgName, mDate);
        List<Integer> slotId = dataHandler.getAppointmentIdList(doctorId, orgName, mDate);

        int slotSelection = spinnerSlot.getSelectedItemPosition();

        // Day and slot time are joined and parsed as "M/d/yyyy hh:mm a", so a start slot text such
        // as "09:30 AM" yields that time on the selected day.
        String dateValue =
            DateUtils.getDateString(DateUtils.millisecondsToDate(timeMillisecond),
                "M/d/yyyy");
        Date dateTime1 =
            DateUtils.getDate(dateValue + " " + startSlot.get(slotSelection - 1), "M/d/yyyy hh:mm a");
        Date dateTime2 =
            DateUtils.getDate(dateValue + " " + endSlot.get(slotSelection - 1), "M/d/yyyy hh:mm a");
        // The slot id comes from the same index as the two times, so the three lists must stay in
        // the same order.
        int selectedSlot = slotId.get(slotSelection - 1);

        // The request carries slot ids as a list; this screen always sends exactly one.
        List<Integer> appointmentSlotList = new ArrayList<>();
        appointmentSlotList.add(selectedSlot);

        AddAppointmentRequest request = new AddAppointmentRequest();
        request.setDoctorID(doctorId);
        request.setTimeZone(DateUtils.getSystemTimeZone());
        request.setCalendarEventColor("bg-color-darken txt-color-white");
        request.setCalendarEventName(mTitle.getText().toString());
        request.setCalendarScheduleName("");
        request.setCalendarEventNotes(mNotes.getText().toString());
        request.setCalendarAlertID1(mSelectedAlert1);
        request.setCalendarAlertID2(mSelectedAlert2);
        // Start and end go out as epoch milliseconds written as decimal strings.
        request.setScheduleStartDateTime(String.valueOf(dateTime1.getTime()));
        request.setScheduleEndDateTime(String.valueOf(dateTime2.getTime()));
        request.setSlotIDArr(appointmentSlotList);
        request.setOrgID(orgId1);

        // The request is serialised only for logging; the presenter receives the object itself.
        Gson gson = new GsonBuilder().create();
        String s = gson.toJson(request);

        Log.e(TAG, "createAppointment: " + s);

        SessionManagement.showProgressDialog(this);

        // The reply returns through showResult with requestCode ADD_APPOINTMENT, where the
        // progress dialog opened above is closed.
        schedulePresenter.addAppointment(Constants.ADD_APPOINTMENT, disposable,
            SessionManagement.getUserData(this).getClientID(),
            SessionManagement.getUserData(this).getUserID(), request);
    }

    @Override
    public void showArrayResult(List list, int requestCode) {

    }

    /**
     * Online: show progress, refresh mDate from timeMillisecond and request "SLOT" data; the
     * content view is restored right after the request is sent rather than when it answers.
     */
    private void getSchedule() {

        if (SessionManagement.checkConnection(this)) {

            SessionManagement.showProgressDialog(this);

            mDate = DateUtils.getDateString(DateUtils.millisecondsToDate(timeMillisecond),
                "yyyy-MM-dd");

            schedulePresenter.appointmentSlots(Constants.APPOINTMENT_SCHEDULE, disposable,
                SessionManagement.getUserData(this).getClientID(),
                SessionManagement.getUserData(this).getUserID(), mDate, "SLOT", DateUtils.getSystemTimeZone());

            setInfoViewSuccess(mainView, mLlError);

        } else {
            // Offline: the shared info view shows the no-internet message with code 600, and its
            // retry control calls this method again.
            setInfoView(600, mainView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message),
                mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    /**
     * Every reply first closes the progress dialog, then branches on requestCode; codes other than
     * the two handled here are ignored.
     */
    @Override
    public void showResult(Object result, int requestCode) {

        SessionManagement.dismissProgressDialog();

        if (requestCode == Constants.APPOINTMENT_SCHEDULE) {
            SlotModel slotModel = null;

            try {
                // The raw result is reparsed from its toString text; on a parse error slotModel
                // stays null, neither the success nor the error branch runs, and no error view
                // appears.
                slotModel = new Gson().fromJson(result.toString(), SlotModel.class);
            } catch (JsonParseException ex) {
                Log.e(TAG, "parse error : " + ex.getMessage());
            }

            Gson gson = new GsonBuilder().create();
            String s = gson.toJson(slotModel);
            Log.d(TAG, "showResult() returned: " + s);

            // A fresh handler replaces the old one on every slot reply, so data from a previous
            // date does not mix into the new one.
            dataHandler = new CreateAppointmentDataHandler();

            if (slotModel != null && slotModel.getStatus() != null && slotModel.getStatus()
                .equalsIgnoreCase("success")) {

                if (slotModel.getPayload() != null) {

                    // One entry per doctor: the handler's user record gets the id, the
                    // specialization and a display name of first and last name joined by a space.
                    for (int i = 0; i < slotModel.getPayload().getAppointment().size(); i++) {

                        CreateAppointmentDataHandler.UserDataModel data =
                            new CreateAppointmentDataHandler.UserDataModel();
                        data.setUserId(String.valueOf(slotModel.getPayload()
                            .getAppointment()
                            .get(i)
                            .getUserID()));
                        data.setSpecialization(slotModel.getPayload()
                            .getAppointment()
                            .get(i)
                            .getSpecialization());
                        data.setUserName(slotModel.getPayload()
                            .getAppointment()
                            .get(i)
                            .getFirstName()
                            + " "
                            + slotModel.getPayload().getAppointment().get(i).getLastName());

                        // Collects this doctor's free slots, each copied field by field from the
                        // payload into a SlotData.
                        List<CreateAppointmentDataHandler.SlotData> slotDataList = new ArrayList<>();

                        for (int j = 0; j < slotModel.getPayload()
                            .getAppointment()
                            .get(i)
                            .getSlotList()
                            .size(); j++) {
                            CreateAppointmentDataHandler.SlotData slotData =
                                new CreateAppointmentDataHandler.SlotData();
                            slotData.setAppointmentSlotID(slotModel.getPayload()
                                .getAppointment()
                                .get(i)
                                .getSlotList()
                                .get(j)
                                .getAppointmentSlotID());
                            slotData.setStartDateTime(slotModel.getPayload()
                                .getAppointment()
                                .get(i)
                                .getSlotList()
                                .get(j)
                                .getStartDateTime());
                            slotData.setEndDateTime(slotModel.getPayload()
                                .getAppointment()
                                .get(i)
                                .getSlotList()
                                .get(j)
                                .getEndDateTime());
                            slotData.setOrgNodeID(slotModel.getPayload()
                                .getAppointment()
                                .get(i)
                                .getSlotList()
                                .get(j)
                                .getOrgNodeID());
                            slotData.setOrgNodeName(slotModel.getPayload()
                                .getAppointment()
                                .get(i)
                                .getSlotList()
                                .get(j)
                                .getOrgNodeName());
                            slotData.setCalendarAlertID1(slotModel.getPayload()
                                .getAppointment()
                                .get(i)
                                .getSlotList()
                                .get(j)
                                .getCalendarAlertID1());
                            slotData.setCalendarAlertID2(slotModel.getPayload()
                                .getAppointment()
                                .get(i)
                                .getSlotList()
                                .get(j)
                                .getCalendarAlertID2());

                            // A slot is kept only when its isBooked text is empty or "No" in any
                            // case; any other value skips the slot.
                            if (slotModel.getPayload()
                                .getAppointment()
                                .get(i)
                                .getSlotList()
                                .get(j)
                                .getIsBooked()
                                .equalsIgnoreCase("")
                                || slotModel.getPayload()
                                .getAppointment()
                                .get(i)
                                .getSlotList()
                                .get(j)
                                .getIsBooked()
                                .equalsIgnoreCase("No")) {
                                slotModel.getPayload()
                                    .getAppointment()
                                    .get(i)
                                    .getSlotList()
                                    .get(j)
                                    .setCalendarAlertID1(slotModel.getPayload()
                                        .getAppointment()
                                        .get(i)
                                        .getSlotList()
                                        .get(j)
                                        .getCalendarAlertID1());
                                slotModel.getPayload()
                                    .getAppointment()
                                    .get(i)
                                    .getSlotList()
                                    .get(j)
                                    .setCalendarAlertID2(slotModel.getPayload()
                                        .getAppointment()
                                        .get(i)
                                        .getSlotList()
                                        .get(j)
                                        .getCalendarAlertID2());

                                data.setSlotDataList(slotDataList);

                                slotDataList.add(slotData);

                                // Registration happens inside the free-slot branch, once per free
                                // slot with the same id and data object, so a doctor with no free
                                // slot is never added to the handler.
                                dataHandler.setUserList(String.valueOf(slotModel.getPayload()
                                    .getAppointment()
                                    .get(i)
                                    .getUserID()), data);
                            }
                        }

                        // When the doctor is fixed by the caller, the location spinner is filled
                        // from that doctor's org names. This runs inside the per-doctor loop, and
                        // until that doctor has been added the spinner holds only its placeholder.
                        if (!whereFrom.equalsIgnoreCase("scheduleFrom")) {
                            Log.e(TAG, "onItemSelected: " + doctorId);

                            // A null org list for the passed doctor leaves the location spinner on
                            // its placeholder only.
                            if (dataHandler.getUserOrgName(doctorId) != null) {
                                ArrayAdapter<String> orgNameAdapter =
                                    new ArrayAdapter<String>(this, R.layout.simple_spinner_item,
                                        dataHandler.getUserOrgName(doctorId));
                                orgNameAdapter.setDropDownViewResource(
                                    R.layout.simple_spinner_dropdown_item);
                                mSpinnerLocation.setAdapter(orgNameAdapter);
                            } else {
                                List<String> locationCategories = new ArrayList<String>();
                                locationCategories.add("Select Location");
                                ArrayAdapter<String> locationAdapter =
                                    new ArrayAdapter<String>(this, R.layout.simple_spinner_item, locationCategories);
                                locationAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                                mSpinnerLocation.setAdapter(locationAdapter);
                            }
                        }
                    }

                    // The doctor spinner is filled in both modes, though only "scheduleFrom" mode
                    // shows it.
                    ArrayAdapter<String> dataAdapter =
                        new ArrayAdapter<String>(this, R.layout.simple_spinner_item,
                            dataHandler.getUserNameList());
                    dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    mSpinnerDoctor.setAdapter(dataAdapter);

                    // Picking a doctor refills the location spinner; position p selects handler
                    // user index p minus one, so position 1 gives the first registered doctor and
                    // position 0 resets locations to the placeholder.
                    mSpinnerDoctor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long idd) {
                            try {

                                if (position - 1 != -1) {
                                    doctorId = dataHandler.getUserId(position - 1);

                                    Log.e(TAG, "onItemSelected: " + doctorId + " " + position);

                                    ArrayAdapter<String> orgNameAdapter =
                                        new ArrayAdapter<String>(CreateAppointmentActivity.this,
                                            R.layout.simple_spinner_item,
                                            dataHandler.getUserOrgName(doctorId));
                                    orgNameAdapter.setDropDownViewResource(
                                        R.layout.simple_spinner_dropdown_item);
                                    mSpinnerLocation.setAdapter(orgNameAdapter);

                                } else {
                                    List<String> categories = new ArrayList<String>();
                                    categories.add("Select Location");
                                    ArrayAdapter<String> dataAdapter =
                                        new ArrayAdapter<String>(CreateAppointmentActivity.this,
                                            R.layout.simple_spinner_item, categories);
                                    dataAdapter.setDropDownViewResource(
                                        R.layout.simple_spinner_dropdown_item);
                                    mSpinnerLocation.setAdapter(dataAdapter);
                                }
                            } catch (Exception ex) {
                                // Lookup failures are printed and the location spinner keeps its
                                // previous adapter.
                                ex.printStackTrace();
                            }
                        }

                        @Override public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    // Picking a slot reads that slot's alert ids by doctor, location and slot text
                    // and shows zero, one or two alert rows; a list of any other size leaves the
                    // alert views as they were.
                    spinnerSlot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                            try {
                                if (position - 1 != -1) {
                                    Log.e(TAG, "onItemSelected: " + doctorId + " " + position);

                                    ArrayAdapter<String> orgNameAdapter =
                                        new ArrayAdapter<String>(CreateAppointmentActivity.this,
                                            R.layout.simple_spinner_item,
                                            dataHandler.getUserOrgName(doctorId));
                                    orgNameAdapter.setDropDownViewResource(
                                        R.layout.simple_spinner_dropdown_item);

                                    // Alert ids come back as text and are parsed to int, then
                                    // matched to mAlertList ids, e.g. ["4"] puts "15 minute
                                    // before" on the first label.
                                    List<String> alerts =
                                        dataHandler.getAlert(doctorId, orgName, spinnerSlot.getSelectedItem()
                                            .toString());

                                    // With one alert the second row is hidden and its toggle reset
                                    // to off with an empty value, so a stale second alert is never
                                    // sent.
                                    if (alerts.size() == 1) {
                                        layout_firstalert.setVisibility(View.VISIBLE);
                                        layout_alert.setVisibility(View.VISIBLE);
                                        layout_secondalert.setVisibility(View.GONE);
                                        mSelectedAlert2 = "";
                                        secondAlert.setImageResource(R.drawable.off);
                                        secondAlert.setTag("off");

                                        for (int i = 0; i < mAlertList.size(); i++) {
                                            if (Integer.parseInt(alerts.get(0))
                                                == mAlertList.get(i).getAlert_id()) {
                                                // The label text is set here. While the toggle is
                                                // on, mSelectedAlert1 follows the shown label;
                                                // otherwise it changes when the toggle is tapped.
                                                txt_firstalart.setText(
                                                    mAlertList.get(i).getAlert_name());
                                                if (String.valueOf(firstAlert.getTag()).equals("on")) {
                                                    mSelectedAlert1 = String.valueOf(mAlertList.get(i).getAlert_id());
                                                }
                                            }
                                        }
                                    } else if (alerts.size() == 2) {
                                        // With two alerts both labels are refreshed from the two
                                        // ids in order, each value changing only when its toggle
                                        // is on.
                                        layout_firstalert.setVisibility(View.VISIBLE);
                                        layout_alert.setVisibility(View.VISIBLE);
                                        layout_secondalert.setVisibility(View.VISIBLE);

                                        for (int i = 0; i < mAlertList.size(); i++) {
                                            if (Integer.parseInt(alerts.get(0))
                                                == mAlertList.get(i).getAlert_id()) {
                                                txt_firstalart.setText(
                                                    mAlertList.get(i).getAlert_name());
                                                if (String.valueOf(firstAlert.getTag()).equals("on")) {
                                                    mSelectedAlert1 = String.valueOf(mAlertList.get(i).getAlert_id());
                                                }
                                            }
                                            if (Integer.parseInt(alerts.get(1))
                                                == mAlertList.get(i).getAlert_id()) {
                                                txt_secondalert.setText(
                                                    mAlertList.get(i).getAlert_name());
                                                if (String.valueOf(secondAlert.getTag()).equals("on")) {
                                                    mSelectedAlert2 = String.valueOf(mAlertList.get(i).getAlert_id());
                                                }
                                            }
                                        }
                                    } else if (alerts.size() == 0) {
                                        // With no alerts both values are cleared and the whole
                                        // alert area hidden, so the request sends two empty alert
                                        // ids.
                                        mSelectedAlert1 = "";
                                        mSelectedAlert2 = "";

                                        layout_alert.setVisibility(View.GONE);
                                        layout_firstalert.setVisibility(View.GONE);
                                        layout_secondalert.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception ex) {
                                // Failures, including an alert id that is not a number, are logged
                                // and the alert views stay as they were.
                                Log.e(TAG, "onItemSelected: " + ex.getMessage());
                            }
                        }

                        @Override public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    // Picking a location stores orgName and refills the slot spinner for doctorId,
                    // orgName and mDate; position 0 resets it to the slot placeholder.
                    mSpinnerLocation.setOnItemSelectedListener(
                        new AdapterView.OnItemSelectedListener() {
                            @Override public void onItemSelected(AdapterView<?> parent, View view,
                                int position, long id) {
                                try {
                                    if (position - 1 != -1) {

                                        orgName = mSpinnerLocation.getSelectedItem().toString();

                                        Log.e(TAG, "onItemSelected: " + doctorId + " " + orgName);

                                        ArrayAdapter<String> slotArrayAdapter =
                                            new ArrayAdapter<String>(CreateAppointmentActivity.this,
                                                R.layout.simple_spinner_item,
                                                dataHandler.getAppointmentSlot(doctorId, orgName, mDate));
                                        slotArrayAdapter.setDropDownViewResource(
                                            R.layout.simple_spinner_dropdown_item);
                                        spinnerSlot.setAdapter(slotArrayAdapter);

                                    } else {
                                        List<String> categories1 = new ArrayList<String>();
                                        categories1.add("Select Appointment Slot");

                                        ArrayAdapter<String> dataAdapter11 =
                                            new ArrayAdapter<String>(CreateAppointmentActivity.this,
                                                R.layout.simple_spinner_item, categories1);
                                        dataAdapter11.setDropDownViewResource(
                                            R.layout.simple_spinner_dropdown_item);
                                        spinnerSlot.setAdapter(dataAdapter11);
                                    }
                                } catch (Exception ex) {
                                    Log.e(TAG, "onItemSelected: " + ex.getMessage());
                                }
                            }

                            @Override public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                }

                // The rebuilt handler is serialised only for logging.
                Gson gson1 = new GsonBuilder().create();
                String s1 = gson1.toJson(dataHandler);
                Log.e(TAG, "showResult: " + s1);
            } else if (slotModel != null
                && slotModel.getException() != null
                && slotModel.getException().getMessage() != null) {
                // A failed reply that carries an exception message shows the server error view
                // with the exception's code and message; a failure without one changes nothing.
                setInfoView(slotModel.getException().getCode(), mainView, mLlError, mImgError,
                    mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                    slotModel.getException().getMessage(), "", true);
            }
        } else if (requestCode == Constants.ADD_APPOINTMENT) {

            // The dialog was already closed at the top of the method; this second call does
            // nothing further.
            SessionManagement.dismissProgressDialog();

            // The add reply is cast straight to AddAppointmentResponse, unlike the slot reply,
            // which is reparsed from text.
            AddAppointmentResponse addAppointmentResponse = (AddAppointmentResponse) result;

            Gson gson = new GsonBuilder().create();
            String s = gson.toJson(addAppointmentResponse);
            Log.d(TAG, "showResult() returned: " + s);

            if (addAppointmentResponse.getStatus() != null && addAppointmentResponse.getStatus()
                .equalsIgnoreCase("success")) {

                if (addAppointmentResponse.getPayload() != null) {

                    //refresh schedule activity calender view
                    Events.UpdateScheduleCalender updateScheduleCalender =
                        new Events.UpdateScheduleCalender();
                    // The event goes out on the shared bus so a subscribed schedule view can
                    // reload before this screen closes.
                    GlobalBus.getBus().post(updateScheduleCalender);

                    SessionManagement.ShowToast(this, addAppointmentResponse.getPayload().getMessage());
                    // Success with a payload closes the screen; success without a payload leaves
                    // it open with no message.
                    finish();
                }
            } else if (addAppointmentResponse.getException() != null
                && addAppointmentResponse.getException().getMessage() != null) {
                // A failure carrying an exception message shows the server error view, and the
                // form stays filled so the user can try again.
                setInfoView(addAppointmentResponse.getException().getCode(), mainView, mLlError,
                    mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_server_error, addAppointmentResponse.getException().getMessage(),
                    "", true);
            }
        }
    }

    @Override
    public void onDisplayMessage(String message, int errorType, int errorCode) {

        // Error path for any request: close the dialog and show the server error view with the
        // given code and message.
        SessionManagement.dismissProgressDialog();

        setInfoView(errorCode, mainView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
            mLlRetry, R.drawable.ic_server_error, message, "", true);
    }

    /**
     * Pairs an alert id with its label; mAlertList holds these in id order.
     */
    private class AlertModel {
        private int alert_id;
        private String alert_name;

        AlertModel(int alert_id, String alert_name) {
            this.alert_id = alert_id;
            this.alert_name = alert_name;
        }

        public int getAlert_id() {
            return alert_id;
        }

        public void setAlert_id(int alert_id) {
            this.alert_id = alert_id;
        }

        public String getAlert_name() {
            return alert_name;
        }

        public void setAlert_name(String alert_name) {
            this.alert_name = alert_name;
        }
    }
}
