/*
 * Screen for rescheduling a home visit. The user picks a date, a start time and an end time, and
 * the rest of the form can be prefilled from a ReloadMedicationModel. Tapping save validates the
 * form, builds a ScheduleRequestBean with epoch-millisecond times, and posts it through the
 * injected Service. On a success response it opens the success screen. The host activity must
 * implement OnStepOneListener and be a ReloadActivity, because onAttach and onStart cast it.
 * onViewCreated injects the service, onStart creates the subscription container that addSchedule
 * fills, and onDestroy unsubscribes it.
 */
package com.valmetra.mtm.home.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedFragment;
import com.valmetra.mtm.R;
import com.valmetra.mtm.home.activity.ReloadActivity;
import com.valmetra.mtm.home.activity.ReloadSuccessScreenActivity;
import com.valmetra.mtm.home.model.ReloadMedicationModel;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.model.AddScheduleResponseModel;
import com.valmetra.mtm.patient.model.ScheduleRequestBean;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ReloadHomeVisitFragment extends ExtendedFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public final String TAG = ReloadHomeVisitFragment.class.getSimpleName();
    @Inject
    public Service service;
    /**
     * Static, so the value is shared by every instance of this fragment. displayData copies
     * patientID into it, and scheduleHomeVisit sends it as the attendee ID.
     */
    public static String attendeeID="";
    /**
     * Static and set by displayData; addSchedule passes it to the success screen under the key
     * "patientName".
     */
    public static String patientName="";
    /**
     * AM/PM marker shared by both time pickers. Each listener sets it before building its time
     * string, so it only holds the marker from the most recent picker.
     */
    private String format="";
    private String mParam1;
    private String mParam2;
    /**
     * Created in onStart and unsubscribed in onDestroy; addSchedule adds to it, so a save before
     * onStart would have no container.
     */
    private CompositeSubscription subscriptions;
    private TransparentProgressDialog progressDialog;
    private AddScheduleResponseModel addScheduleResponseModel;
    private LinearLayout ll_reload_homevisit;
    private RelativeLayout hv_rl_selectDate, hv_rl_startTime, hv_rl_endTime;

    private ReloadMedicationModel reloadMedicationModel;
    private TextView hv_txt_patient_name, hv_txt_selectDate, hv_txt_startTime, hv_txt_endTime,
            hv_txt_title, hv_txt_address, hv_txt_save;
    private EditText hv_ed_description;
    private Spinner hv_sp_repeat, hv_sp_alert;
    /**
     * Current hour and minute, taken when the end-time picker opens and used as its initial
     * values.
     */
    private int mMinute,mHour;
    private OnStepOneListener mListener;
    /**
     * Read from the ReloadActivity host in onStart; it stays empty until then.
     */
    private String patientID="";

    /**
     * Puts both parameters into the fragment arguments, which the platform restores when it
     * recreates the fragment, and onCreate reads them back.
     */
    public static ReloadHomeVisitFragment newInstance(String param1, String param2) {
        ReloadHomeVisitFragment fragment = new ReloadHomeVisitFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_reload_homevisit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @Inject service field; service is null before this point, so no request can be
        // sent until the view exists.
        Infrastructure.getExtendedActivity().getDeps().inject(ReloadHomeVisitFragment.this);
        progressDialog = new TransparentProgressDialog(getActivity(), R.drawable.loader);

        ll_reload_homevisit = (LinearLayout) view.findViewById(R.id.ll_reload_homevisit);
        hv_txt_patient_name = (TextView) view.findViewById(R.id.hv_txt_patient_name);
        hv_rl_selectDate = (RelativeLayout) view.findViewById(R.id.hv_rl_selectDate);
        hv_txt_selectDate = (TextView) view.findViewById(R.id.hv_txt_selectDate);
        hv_rl_startTime = (RelativeLayout) view.findViewById(R.id.hv_rl_startTime);
        hv_txt_startTime = (TextView) view.findViewById(R.id.hv_txt_startTime);
        hv_rl_endTime = (RelativeLayout) view.findViewById(R.id.hv_rl_endTime);
        hv_txt_endTime = (TextView) view.findViewById(R.id.hv_txt_endTime);
        hv_txt_title = (TextView) view.findViewById(R.id.hv_txt_title);
        hv_txt_address = (TextView) view.findViewById(R.id.hv_txt_address);
        hv_ed_description = (EditText) view.findViewById(R.id.hv_ed_description);
        hv_sp_repeat = (Spinner) view.findViewById(R.id.hv_sp_repeat);
        hv_sp_alert = (Spinner) view.findViewById(R.id.hv_sp_alert);
        hv_txt_save = (TextView) view.findViewById(R.id.hv_txt_save);

        // The save listener is attached here and again in onResume, and removed in onPause, so
        // save taps only register while the fragment is resumed.
        hv_txt_save.setOnClickListener(this);
        hv_rl_selectDate.setOnClickListener(this);
        hv_rl_startTime.setOnClickListener(this);
        hv_rl_endTime.setOnClickListener(this);

        // Start and end rows begin disabled. Setting a date enables the start row, and setting a
        // start time enables the end row, which makes the user choose in that order.
        hv_rl_startTime.setEnabled(false);
        hv_rl_startTime.setClickable(false);
        hv_rl_endTime.setEnabled(false);
        hv_rl_endTime.setClickable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The container is created only once, so a stop and start cycle keeps subscriptions that
        // were already added.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        // Throws ClassCastException if the host is not a ReloadActivity.
        patientID = ((ReloadActivity) getActivity()).patientId;
    }

    @Override
    public void onResume() {
        super.onResume();
        hv_txt_save.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        hv_txt_save.setOnClickListener(null);
    }

    /**
     * Fails fast with a RuntimeException when the host cannot receive onNextPressed and
     * onBackPressed callbacks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnStepOneListener) {
            mListener = (OnStepOneListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Drops the reference to the save view; onResume calls a method on this field, so it must
        // run before the next detach.
        hv_txt_save = null;
    }

    @Override
    public void onDestroy() {
        // Unsubscribing cancels a pending addSchedule, so its callbacks do not touch the finished
        // fragment.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hv_txt_save:
                if (mListener != null) {
                    // scheduleHomeVisit validates and may send the request; after that, the host
                    // gets onNextPressed on every save tap, whether validation passed or not.
                    scheduleHomeVisit();
                }
                mListener.onNextPressed(this);
                break;
            case R.id.hv_rl_selectDate:
                showDatePicker();
                break;
            case R.id.hv_rl_startTime:
                showStartTimePicker();
                break;
            case R.id.hv_rl_endTime:
                showEndTimePicker();
                break;
        }
    }

    /**
     * Opens a date dialog preset to today. Choosing a date writes it as month/day/year with no
     * zero padding, where month is monthOfYear + 1 because the picker counts months from 0.
     */
    private void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // Picking a date is what unlocks the start-time row.
                        hv_rl_startTime.setEnabled(true);
                        hv_rl_startTime.setClickable(true);
                        hv_txt_selectDate.setText(monthOfYear + 1 + "/" + dayOfMonth + "/" + year);
                    }
                }, year, month, day);
        // The dialog is shown before its buttons are read because an AlertDialog creates its
        // buttons only when it is shown; getButton would return null earlier. The minimum date is
        // one second before now, so days before today cannot be picked.
        datePickerDialog.show();
        //Minimum time set in millis to current time(disable past time)
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        // Change button text color
        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    /**
     * Opens a 12-hour time dialog preset to now. The chosen time is shown only if
     * DateUtils.dateDifference between the chosen date-time and now is positive; otherwise an
     * invalid-start toast appears.
     */
    private void showStartTimePicker() {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // The end row is enabled as soon as any start time is set, before the
                        // start time is checked.
                        hv_rl_endTime.setEnabled(true);
                        hv_rl_endTime.setClickable(true);

                        // Converts 24-hour values to 12-hour form. For example, 0 becomes 12 AM,
                        // 12 stays 12 PM, 15 becomes 3 PM, and 9 stays 9 AM.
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

                        String selectedDate = hv_txt_selectDate.getText().toString();
                        // Builds text such as "03:05 PM" with pad, which the pattern "M/dd/yyyy
                        // h:mm a" then parses together with the stored date text.
                        String selectedTime = pad(hourOfDay) + ":" + pad(minute) + " " + format;
                        Date reqSelectedDate = DateUtils.getDate((selectedDate + " " + selectedTime), "M/dd/yyyy h:mm a");
                        Date Current = new Date();

                        long milliseconds = DateUtils.dateDifference(reqSelectedDate, Current);
                        if (milliseconds > 0) {
                            hv_txt_startTime.setText(pad(hourOfDay) + ":" + pad(minute) + " " + format);
                        } else {
                            Infrastructure.showToastMessage(getString(R.string.invalid_start_time));
                        }
                    }
                }, hour, minute, false);
        timePickerDialog.show();

        // Change button text color
        timePickerDialog.getButton(TimePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        timePickerDialog.getButton(TimePickerDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    /**
     * Opens a 12-hour time dialog preset to now. It rebuilds the start date-time from the
     * displayed date and start-time texts, and accepts the end time only if it falls after the
     * start.
     */
    private void showEndTimePicker() {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Same 12-hour conversion as the start picker; for example, hour 23
                        // becomes 11 PM.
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
                        String selectedDate = hv_txt_selectDate.getText().toString();
                        String startTime = hv_txt_startTime.getText().toString();
                        String fullStartTime = selectedDate + " " + startTime;
                        Date reqStartTime = DateUtils.getDate(fullStartTime, "M/dd/yyyy h:mm a");

                        String selectedTime = pad(hourOfDay) + ":" + pad(minute) + " " + format;
                        String fullEndTime = selectedDate + " " + selectedTime;
                        Date reqEndTime = DateUtils.getDate(fullEndTime, "M/dd/yyyy h:mm a");

                        // isTimeBefore is true when the end is before or equal to the start, so an
                        // end time equal to the start is rejected too.
                        if (isTimeBefore(reqStartTime, reqEndTime)) {
                            Infrastructure.showToastMessage(getString(R.string.invalid_end_time));
                        } else {
                            hv_txt_endTime.setText(pad(hourOfDay) + ":" + pad(minute) + " " + format);
                        }
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();

        // Change button text color
        timePickerDialog.getButton(TimePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        timePickerDialog.getButton(TimePickerDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    /**
     * Returns true when timeToBeComparedWith is earlier than or equal to timeToBeComapared. For
     * example, for a start of 10:00 and an end of 10:00, the result is true.
     */
    boolean isTimeBefore(Date timeToBeComapared, Date timeToBeComparedWith) {
        return timeToBeComparedWith.before(timeToBeComapared) ? true : timeToBeComparedWith.equals(timeToBeComapared);
    }

    /**
     * Pads values below 10 to two digits: pad(7) gives "07", while pad(10) and pad(45) stay "10"
     * and "45".
     */
    public String pad(int c) {

        return c > 10 ? Integer.toString(c) : c == 10 ? Integer.toString(c) : "0" + c;

    }

    /**
     * Fills the form from the model's home-visit payload. Start and end fields hold epoch
     * milliseconds as strings; each is parsed with Long.parseLong and formatted, the date as
     * "MM/dd/yyyy" and the times as "hh:mm a". An empty field leaves its text empty. Any
     * exception, such as a null payload or a non-numeric time, is caught and printed, and the
     * fields not yet set keep their old text.
     */
    public void displayData(ReloadMedicationModel model) {
        try {
            ReloadMedicationModel.PayloadModel.HomevisitBean reloadHomeVisitBean = null;
            reloadHomeVisitBean = model.getPayload().getHomevisit();

            if (model != null) {
                // Fills the static attendeeID and patientName that scheduleHomeVisit and
                // addSchedule read later; patientID is empty if onStart has not run yet.
                attendeeID =  patientID;
                patientName =  model.getPayload().getHomevisit().getAttendeeName();
                hv_txt_patient_name.setText(reloadHomeVisitBean.getAttendeeName().equalsIgnoreCase("") ? "" : reloadHomeVisitBean.getAttendeeName());
                hv_txt_selectDate.setText(reloadHomeVisitBean.getScheduleStartDateTime().equalsIgnoreCase("") ? "" :  DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(reloadHomeVisitBean.getScheduleStartDateTime())),"MM/dd/yyyy"));
                hv_txt_startTime.setText(reloadHomeVisitBean.getScheduleStartDateTime().equalsIgnoreCase("") ? "" : DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(reloadHomeVisitBean.getScheduleStartDateTime())),"hh:mm a"));
                hv_txt_endTime.setText(reloadHomeVisitBean.getScheduleEndDateTime().equalsIgnoreCase("") ? "" : DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(reloadHomeVisitBean.getScheduleEndDateTime())),"hh:mm a"));
                hv_txt_title.setText(reloadHomeVisitBean.getCalendarEventName().equalsIgnoreCase("") ? "" : reloadHomeVisitBean.getCalendarEventName());
                hv_txt_address.setText(reloadHomeVisitBean.getCalendarEventLocation().equalsIgnoreCase("") ? "" : reloadHomeVisitBean.getCalendarEventLocation());
                hv_ed_description.setText(reloadHomeVisitBean.getCalendarEventNotes().equalsIgnoreCase("") ? "" : reloadHomeVisitBean.getCalendarEventNotes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the date, start time, end time, title and description in that order and shows a toast
     * for the first empty one. When all are filled, it converts the start and end texts into epoch
     * milliseconds, rejects an end that is not after the start, and sends the request only when a
     * network is available.
     */
    private void scheduleHomeVisit() {
        if (hv_txt_selectDate.getText().toString().equalsIgnoreCase("")) {
            Infrastructure.showToastMessage(getString(R.string.select_date));
        } else if (hv_txt_startTime.getText().toString().equalsIgnoreCase("")) {
            Infrastructure.showToastMessage(getString(R.string.select_Start_Time));
        } else if (hv_txt_endTime.getText().toString().equalsIgnoreCase("")) {
            Infrastructure.showToastMessage(getString(R.string.Select_End_Time));
        } else if (hv_txt_title.getText().toString().equalsIgnoreCase("")) {
            Infrastructure.showToastMessage(getString(R.string.title));
        } else if (hv_ed_description.getText().toString().equalsIgnoreCase("")) {
            Infrastructure.showToastMessage(getString(R.string.enter_description));
        } else {
            ScheduleRequestBean scheduleRequestBean = new ScheduleRequestBean();
            String selectedDate = hv_txt_selectDate.getText().toString();

            // Date Generation
            Date reqSelectedDate = DateUtils.getDate(selectedDate, "MM/dd/yyyy");
            long date = reqSelectedDate.getTime();
            long startTimeDate = 0;
            long endTimeDate = 0;
            // Start Date Generation
            String startTime = hv_txt_startTime.getText().toString();
            // The start and end are each parsed from the displayed date plus their time text, so
            // both fall on the same selected day.
            Date reqStartTime = DateUtils.getDate((selectedDate + " " + startTime), "M/dd/yyyy h:mm a");
            startTimeDate = reqStartTime.getTime();

            // End Date Generation
            String endTime = hv_txt_endTime.getText().toString();
            Date reqEndTime = DateUtils.getDate((selectedDate + " " + endTime), "M/dd/yyyy h:mm a");
            endTimeDate = reqEndTime.getTime();

            // Repeats the end-after-start check, because the end text can be older than a start
            // time changed later.
            if (isTimeBefore(reqStartTime, reqEndTime)) {
                Infrastructure.showToastMessage(getString(R.string.invalid_end_time));
                return;
            }

            //  Schedule Request Bean
            scheduleRequestBean.setTimeZone(DateUtils.getSystemTimeZone());
            // attendeeID is the static value set by displayData; it stays empty if displayData
            // never ran.
            scheduleRequestBean.setAttendeeID(attendeeID);
            scheduleRequestBean.setCalendarEventName(hv_txt_title.getText().toString().equalsIgnoreCase("") ? "" : hv_txt_title.getText().toString());
            scheduleRequestBean.setCalendarEventType("Home Visit");
            scheduleRequestBean.setCalendarEventLocation(hv_txt_address.getText().toString().equalsIgnoreCase("") ? "" : hv_txt_address.getText().toString());
            // The start date and start time both carry the same full start timestamp in
            // milliseconds, as strings.
            scheduleRequestBean.setCalendarEventStartDate( String.valueOf(startTimeDate));
            scheduleRequestBean.setCalendarEventStartTime(String.valueOf(startTimeDate));
            scheduleRequestBean.setCalendarEventEndTime(String.valueOf(endTimeDate));
            // Both alert IDs are sent as the fixed value "1"; the repeat and alert spinners are
            // not read.
            scheduleRequestBean.setCalendarAlertID1("1");
            scheduleRequestBean.setCalendarAlertID2("1");
            scheduleRequestBean.setCalendarEventNotes(hv_ed_description.getText().toString().equalsIgnoreCase("") ? "" : hv_ed_description.getText().toString());
            scheduleRequestBean.setCalendarEventIcon("");
            scheduleRequestBean.setCalendarEventColor("");

            ELog.e("scheduleRequestBean request", scheduleRequestBean.toString());
            try {
                // Without a connection, the user only sees a toast and nothing is queued.
                if (Infrastructure.isInternetPresent()) {
                    addSchedule(scheduleRequestBean);

                } else {
                    Infrastructure.showToastMessage(getString(R.string.no_network_connection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the progress dialog, then sends the request together with the client and user IDs read
     * from shared preferences. The returned Subscription goes into subscriptions, so onDestroy can
     * cancel it.
     */
    private void addSchedule(ScheduleRequestBean scheduleRequestBean) {
        progressDialog.show();
        Subscription scheduleSubscription = service.addSchedule(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object data) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    addScheduleResponseModel = (AddScheduleResponseModel) data;
                    String scheduleResponse = new Gson().toJson(addScheduleResponseModel);
                    // The status is compared, ignoring case, with the success string resource. On
                    // a match with a payload, a toast shows the payload's schedules text, the
                    // success screen opens with patientName nested in a "bundle" extra, and the
                    // host activity finishes. A non-matching status shows the response's exception
                    // message instead.
                    if (addScheduleResponseModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (addScheduleResponseModel.getPayload() != null) {
                            ELog.e("Schedule Response", scheduleResponse);
                            Infrastructure.showToastMessage(addScheduleResponseModel.getPayload().getSchedules());
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(getActivity(), ReloadSuccessScreenActivity.class);
                            bundle.putString("patientName", patientName);
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);
                            getActivity().finish();
                        }

                    } else {
                        Infrastructure.showToastMessage(addScheduleResponseModel.getException().getMessage());
                    }

                } catch (Exception e) {
                    ELog.e(TAG, "Exception in Schedule - onSuccess", e);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    ELog.w(TAG, "Error ==> " + networkError.getMessage());
                    // Only an error message containing "HTTP 406" shows a toast to the user; other
                    // errors are just logged. The dialog is dismissed in both cases.
                    if (networkError.getMessage().contains("HTTP 406")) {
                        Infrastructure.showToastMessage("Cannot create schedule on this duration.");
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in Schedule - onError", e);
                }
            }
        }, scheduleRequestBean, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"),
                SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"));

        // This throws NullPointerException if subscriptions was never created, because onStart has
        // not run.
        subscriptions.add(scheduleSubscription);
    }


    /**
     * Callbacks to the host activity. This fragment calls only onNextPressed, after each save tap.
     */
    public interface OnStepOneListener {

        void onBackPressed(Fragment frag);

        void onNextPressed(Fragment frag);
    }
}
