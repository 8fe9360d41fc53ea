/*
 * Shows the name, date, time and notes of one schedule event passed in as JSON. onCreate binds the
 * views, sets the back handler, then handleIntent rebuilds a ScheduleBean from the "eventDetails"
 * extra with Gson and fills the text views. initView must run before handleIntent, which writes to
 * the views it binds.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.schedule.model.ScheduleModel;
import com.brareren.hicarelibrary.utilities.DateUtils;

public class EventDetailActivity extends BaseActivity {

    private String TAG = EventDetailActivity.class.getSimpleName();

    private LinearLayout mToolbar;
    private ImageView mImgBack;

    private ScheduleModel.PayloadBean.ScheduleBean bean;


    private TextView mTitle, mDate, mTime, mNotes;

    private LinearLayout mContactHeaderAreaShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.activity_event_details);
        initView();
        getView();
        handleIntent();
    }

    private void initView() {
        mImgBack = findViewById(R.id.img_back);
        mToolbar = findViewById(R.id.toolbar);
        mContactHeaderAreaShow = findViewById(R.id.show_contact_headerArea);
        mTitle = findViewById(R.id.title);
        mDate = findViewById(R.id.date);
        mTime = findViewById(R.id.time);
        mNotes = findViewById(R.id.notes);

    }

    private void handleIntent() {

        Bundle extras = getIntent().getExtras();
        // The event arrives as a JSON string rather than a serialized object, so Gson rebuilds the
        // bean from it.
        String eventDetails = extras.getString("eventDetails");
        bean = new Gson().fromJson(eventDetails, ScheduleModel.PayloadBean.ScheduleBean.class);


        // Logs the parsed bean re-serialized to JSON, showing which fields Gson actually filled.
        Log.e(TAG, "handleIntent: " + new GsonBuilder().create().toJson(bean));

        // A missing event name shows "-".
        mTitle.setText(bean.getCalendarEventName() == null ? "-" : bean.getCalendarEventName());

        // sortedDateTime holds epoch milliseconds as text. When it is null or empty, the date and
        // time stay blank. Otherwise the same instant is formatted twice, as "hh:mm a" for the
        // time and "MMM d, yyyy" for the date.
        if (bean.getSortedDateTime() != null && !bean.getSortedDateTime().equals("")) {
            mTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(bean.getSortedDateTime())), "hh:mm a"));
            mDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(bean.getSortedDateTime())), "MMM d, yyyy"));
        }

        // Null notes become an empty string so that no stale text remains.
        mNotes.setText(bean.getCalendarEventNotes() != null ? bean.getCalendarEventNotes() : "");

    }

    private void getView() {
        // The back arrow only closes the screen and returns no result.
        mImgBack.setOnClickListener((v) -> finish());
    }

}
