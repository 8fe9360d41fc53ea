/*
 * Shows the details of one scheduled consultation that arrives as JSON in the launching intent.
 * onCreate inflates the layout, binds the view references in initView, attaches the back handler
 * in getView, then handleIntent parses the JSON into a schedule bean and fills the text views and
 * an initials avatar. The order matters: handleIntent writes into views that initView must already
 * have looked up.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.schedule.model.ScheduleModel;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

public class ConferenceDetailActivity extends BaseActivity {


    //VIEW DECLARATION

    private ImageView mImgBack;


    private TextView mTitle, mName, mSpecialization, mLocation, mDate, mTime, mNotes, mAlert1, mAlert2, mTitleAlert;
    private ImageView mUserImage;
    private LinearLayout mToolbar, mContactHeaderAreaShow;


    //CLASS DECLARATION
    private String TAG = ConferenceDetailActivity.class.getSimpleName();
    /**
     * Holds the parsed schedule entry and is set only in handleIntent.
     */
    private ScheduleModel.PayloadBean.ScheduleBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.right_enter, R.anim.left_out);

        setContentView(R.layout.activity_conference_details);
        initView();
        getView();
        handleIntent();
    }

    private void initView() {

        mImgBack = findViewById(R.id.img_back);
        mToolbar = findViewById(R.id.toolbar);
        mContactHeaderAreaShow = findViewById(R.id.show_contact_headerArea);


        //text view
        mTitle = findViewById(R.id.title);
        mName = findViewById(R.id.name);
        mSpecialization = findViewById(R.id.specialization);
        mLocation = findViewById(R.id.location);
        mDate = findViewById(R.id.date);
        mTime = findViewById(R.id.time);
        mNotes = findViewById(R.id.notes);
        mAlert1 = findViewById(R.id.alert1);
        mAlert2 = findViewById(R.id.alert2);


        //image view

        mUserImage = findViewById(R.id.userImage);


        //text view

        mTitleAlert = findViewById(R.id.titleAlert);


    }

    private void handleIntent() {
        // The launching intent must carry extras with a "consultationDetails" JSON string, or this
        // lookup and parse cannot succeed.
        String scheduleStr = getIntent().getExtras().getString("consultationDetails");
        bean = new Gson().fromJson(scheduleStr, ScheduleModel.PayloadBean.ScheduleBean.class);
        Log.e(TAG, "handleIntent: " + new GsonBuilder().create().toJson(bean));
        // The avatar text is the first letter of the first name followed by the first letter of
        // the last name (for example "Ann" and "Bell" give "AB"). Its colour is picked from the
        // first-name initial, so both names must be non-null and non-empty.
        mUserImage.setImageDrawable(ValmetraTextDrawable.builder()
                .round()
                .build("" + bean.getFirstName().charAt(0) + bean.getLastName().charAt(0), SessionManagement.getColor(bean.getFirstName().charAt(0) + "")));
        mTitle.setText(bean.getTitle() == null ? "-" : bean.getTitle());
        mName.setText(bean.getFirstName() + " " + bean.getLastName());

        // sortedDateTime holds epoch milliseconds as text. When it is null or empty, date and time
        // keep their layout defaults. Non-numeric text makes parseLong throw.
        if (bean.getSortedDateTime() != null && !bean.getSortedDateTime().equals("")) {
            // The time shows on a 12-hour clock with an AM/PM marker. The date below shows the
            // abbreviated month, the day and the four-digit year.
            mTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(bean.getSortedDateTime())), "hh:mm a"));
            mDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(bean.getSortedDateTime())), "MMM d, yyyy"));
        }
        // A null note or specialization shows as empty text, while a null title shows "-".
        mNotes.setText(bean.getNote() == null ? "" : bean.getNote());
        mSpecialization.setText(bean.getSpecialization() != null ? bean.getSpecialization() : "");

    }

    private void getView() {

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
