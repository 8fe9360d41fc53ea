/*
 * Shows read-only details of one scheduled appointment. After binding the views and the back
 * button, handleIntent parses the "appointmentDetails" JSON extra with Gson into a ScheduleBean.
 * It fills the views from the person's fields and from the first entry of the bean's slot list:
 * initials avatar, title, location, date, time range and notes. The specialization, the two alert
 * rows and their header are shown only when they have values.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.schedule.model.ScheduleModel;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

public class AppointmentDetailActivity extends BaseActivity {

    private String TAG = AppointmentDetailActivity.class.getSimpleName();
    private LinearLayout mToolbar;
    private ImageView mImgBack;
    private LinearLayout mContactHeaderAreaShow;
    private TextView mTitle;
    private TextView mName;
    private TextView mSpecialization;
    private TextView mLocation;
    private TextView mDate;
    private TextView mTime;
    private TextView mNotes;
    private TextView mAlert1;
    private TextView mAlert2;
    private ImageView mUserImage;
    /**
     * Parsed from the intent's JSON; only element 0 of its slot list is ever read, so that list
     * must not be empty.
     */
    private ScheduleModel.PayloadBean.ScheduleBean bean;
    private TextView mTitleAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.activity_appointment_details);
        initView();
        // Only attaches the back-button listener; it does not build or return a view.
        getView();
        handleIntent();
    }

    private void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mToolbar = (LinearLayout) findViewById(R.id.toolbar);
        mContactHeaderAreaShow = (LinearLayout) findViewById(R.id.show_contact_headerArea);
        mTitle = (TextView) findViewById(R.id.title);
        mName = (TextView) findViewById(R.id.name);
        mSpecialization = (TextView) findViewById(R.id.specialization);
        mLocation = (TextView) findViewById(R.id.location);
        mDate = (TextView) findViewById(R.id.date);
        mTime = (TextView) findViewById(R.id.time);
        mNotes = (TextView) findViewById(R.id.notes);
        mAlert1 = (TextView) findViewById(R.id.alert1);
        mAlert2 = (TextView) findViewById(R.id.alert2);
        mUserImage = (ImageView) findViewById(R.id.userImage);
        mTitleAlert = (TextView) findViewById(R.id.titleAlert);
    }


    private void handleIntent() {
        Bundle extras = getIntent().getExtras();
        // The caller must pass extras with this key; without them this line or the parsed bean's
        // first use throws.
        String s = extras.getString("appointmentDetails");
        Gson gson = new Gson();
        bean = gson.fromJson(s, ScheduleModel.PayloadBean.ScheduleBean.class);

        // Avatar text is the two initials, so names starting with A and B give "AB", and the color
        // is chosen from the first initial; either name being empty throws
        // StringIndexOutOfBoundsException.
        mUserImage.setImageDrawable(ValmetraTextDrawable.builder().round().build(bean.getFirstName().charAt(0) + "" + bean.getLastName().charAt(0) + "", SessionManagement
                .getColor(bean.getFirstName().charAt(0) + "")));

        mTitle.setText(bean.getSlotList().get(0).getCalendarEventName() == null ? "-" : bean.getSlotList().get(0).getCalendarEventName());
        mName.setText(bean.getFirstName() + " " + bean.getLastName());

        mLocation.setText(
                bean.getSlotList().get(0).getOrgNodeName() == null ? "-" : bean.getSlotList().get(0).getOrgNodeName());
        // Start and end times are epoch milliseconds held as decimal strings; a non-numeric value
        // throws NumberFormatException. The time set here is replaced a few lines below by the
        // full range.
        if (bean.getSlotList().get(0).getStartDateTime() != null && !bean.getSlotList().get(0).getStartDateTime().equals("")) {
            mTime.setText(
                    DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(bean.getSlotList().get(0).getStartDateTime())), "hh:mm a"));
            mDate.setText(
                    DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(bean.getSlotList().get(0).getStartDateTime())), "MMM d, yyyy"));
        }
        // Builds a range such as "09:00 AM - 09:30 AM"; with only an end time, the text starts
        // with " - ".
        String value = "";
        if (bean.getSlotList().get(0).getStartDateTime() != null && !bean.getSlotList().get(0).getStartDateTime().equals("")) {
            value = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(bean.getSlotList().get(0).getStartDateTime())), "hh:mm a");
        }
        if (bean.getSlotList().get(0).getEndDateTime() != null && !bean.getSlotList().get(0).getEndDateTime().equals("")) {
            value += " - " + DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(bean.getSlotList().get(0).getEndDateTime()))
                    , "hh:mm a");
        }


        mTime.setText(value);
        mNotes.setText(bean.getSlotList().get(0).getCalendarEventNotes() == null ? "" : bean.getSlotList().get(0).getCalendarEventNotes());

        if (bean.getSpecialization() != null && !bean.getSpecialization().equals("")) {
            mSpecialization.setVisibility(View.VISIBLE);
            mSpecialization.setText(bean.getSpecialization());
        } else {
            mSpecialization.setVisibility(View.GONE);
        }

        // The alert ID is a decimal index into the sched_alert_names array, so "0" shows that
        // array's first entry; an index outside the array throws ArrayIndexOutOfBoundsException.
        if (bean.getSlotList().get(0).getCalendarAlertID1() != null && !bean.getSlotList().get(0).getCalendarAlertID1().equals("")) {
            mAlert1.setVisibility(View.VISIBLE);
            mAlert1.setText(
                    bean.getSlotList().get(0).getCalendarAlertID1() == null ? "-" : getResources().getStringArray(R.array.sched_alert_names)[Integer.parseInt(bean.getSlotList().get(0).getCalendarAlertID1())]);
        } else {
            mAlert1.setVisibility(View.GONE);
        }

        if (bean.getSlotList().get(0).getCalendarAlertID2() != null && !bean.getSlotList().get(0).getCalendarAlertID2().equals("")) {
            mAlert2.setVisibility(View.VISIBLE);
            mAlert2.setText(
                    bean.getSlotList().get(0).getCalendarAlertID2() != null ? getResources().getStringArray(R.array.sched_alert_names)[Integer.parseInt(bean.getSlotList().get(0).getCalendarAlertID2())] : "-");
        } else {
            mAlert2.setVisibility(View.GONE);
        }
        // Must run after both alert blocks, since it reads the visibility they set; the header
        // shows when at least one alert row is visible.
        if (mAlert1.getVisibility() == View.VISIBLE || mAlert2.getVisibility() == View.VISIBLE) {
            mTitleAlert.setVisibility(View.VISIBLE);
        } else {
            mTitleAlert.setVisibility(View.GONE);
        }

    }


    private void getView() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
