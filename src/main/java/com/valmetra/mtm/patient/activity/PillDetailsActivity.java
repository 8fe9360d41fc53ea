/*
 * Shows one prescription's first medicine: its name, frequency, adherence score on a tinted seek
 * bar, the prescription date range, up to four daily dose times with a time-of-day icon, and a
 * list of days in a RecyclerView. onCreate copies the caller's "bundle" extra and takes the
 * serialized prescription from it. initView binds the views, and onStart builds the adapter and
 * calls diplayData. diplayData sorts every day's timings by start time before setDoseTiming and
 * the adapter read them by position, so that order of calls matters. Any parse or lookup failure
 * inside diplayData is caught, and every screen update after it is skipped.
 */
package com.valmetra.mtm.patient.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.adapter.PillDetailAdapter;
import com.valmetra.mtm.patient.model.NurseMedicationModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PillDetailsActivity extends ExtendedActivity implements View.OnClickListener, PillDetailAdapter.IItemClickCallback
{

    private final String TAG = PillDetailsActivity.class.getSimpleName();
    /**
     * Rebuilt with no data in every onStart; diplayData supplies its rows through setData.
     */
    PillDetailAdapter pillDetailAdapter;
    private Intent intent;
    private Bundle bundle;
    /**
     * Set once in onCreate from the serialized extra. It stays null when the extra is missing, and
     * then diplayData fills nothing.
     */
    NurseMedicationModel.PayloadModel.Prescriptions prescriptionsBean;
    private TextView tb_toolbTitle, txt_medicine_name, txt_frequency;
    private ImageView tb_img_back, mImgTimeStatus1, mImgTimeStatus2, mImgTimeStatus3, mImgTimeStatus4;
    private SeekBar sbProgress;
    private RecyclerView rcyPillDetails;
    private LinearLayoutManager linearLayoutManager;

    /**
     * The views numbered 1 to 4 here and on the lines around form the four dose slots that
     * setDoseTiming fills in order.
     */
    private TextView mTvDay1, mTvDay2, mTvDay3, mTvDay4, mTvTime1, mTvTime2, mTvTime3, mTvTime4, txt_adherenceScore, txt_duration;

    private LinearLayout mLlDoseTitle1, mLlDoseTitle2, mLlDoseTitle3, mLlDoseTitle4;


    /**
     * Maps the clock time of an epoch-millis value to a night, morning, afternoon or evening
     * drawable. The dose time is formatted to HH:mm:ss and parsed back with the same pattern as
     * the bounds, so only time of day is compared and the date is dropped. Night is tested first
     * because its range wraps past midnight and needs OR instead of AND. Returns 0 if any parse
     * throws.
     */
    public static int getTimeResourceAsPerTime(long startTimeMillis)
    {
        int imageResourceId = 0;

        /*
         * Morning ( 06:00 AM to 12:00 PM)
         * Afternoon (12:00 PM to 05:00PM)
         * Evening (05:00 PM to 08:00PM)
         * Night (08:00 PM to 06:00AM)
         */
        try
        {
            // Each lower bound sits one minute before its boundary because after() is strict. For
            // example, 12:00:00 is not before end1, but it is after 11:59 and before 17:00, so it
            // gets the afternoon icon.
            Date start1 = DateUtils.getDate("05:59:00", "HH:mm:ss");
            Date end1 = DateUtils.getDate("12:00:00", "HH:mm:ss");

            Date start2 = DateUtils.getDate("11:59:00", "HH:mm:ss");
            Date end2 = DateUtils.getDate("17:00:00", "HH:mm:ss");

            Date start3 = DateUtils.getDate("16:59:00", "HH:mm:ss");
            Date end3 = DateUtils.getDate("20:00:00", "HH:mm:ss");

            Date start4 = DateUtils.getDate("19:59:00", "HH:mm:ss");
            Date end4 = DateUtils.getDate("06:00:00", "HH:mm:ss");

            Date time = DateUtils.getDate(DateUtils.getDateString(DateUtils.millisecondsToDate(startTimeMillis), "HH:mm:ss"), "HH:mm:ss");
            // 05:59:30 is before 06:00, so it is night. 20:00:00 is after 19:59, so it is night.
            // 06:00:00 fails both tests and falls through to morning.
            if (time.after(start4) || time.before(end4))
            {
                imageResourceId = R.drawable.ic_night;
                return imageResourceId;
            }
            // Where ranges overlap, as at 11:59:30, the earlier test wins, here morning.
            if (time.after(start1) && time.before(end1))
            {
                imageResourceId = R.drawable.ic_morning;
                return imageResourceId;
            }
            if (time.after(start2) && time.before(end2))
            {
                imageResourceId = R.drawable.ic_afternoon;
                return imageResourceId;
            }
            if (time.after(start3) && time.before(end3))
            {
                imageResourceId = R.drawable.ic_evening;
                return imageResourceId;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }


        return imageResourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pill_details);

        intent = getIntent();
        // The caller nests its extras under the "bundle" key.
        bundle = intent.getBundleExtra("bundle");
        if (bundle != null)
        {
            // Works on a copy so that removing the prescription below leaves the Intent's own
            // bundle unchanged.
            bundle = new Bundle(bundle);
            if (bundle.getSerializable("medicationDetail") != null)
            {
                ELog.d(TAG, "medicationDetail not null");
                prescriptionsBean = (NurseMedicationModel.PayloadModel.Prescriptions) bundle.getSerializable("medicationDetail");
                bundle.remove("medicationDetail");
            } else
            {
                ELog.d(TAG, "medicationDetail null");
            }
        }
        initView();

    }

    private void initView()
    {
        tb_img_back = (ImageView) findViewById(R.id.tb_img_back);
        tb_toolbTitle = (TextView) findViewById(R.id.tb_toolbTitle);

        txt_medicine_name = (TextView) findViewById(R.id.txt_medicine_name);
        txt_frequency = (TextView) findViewById(R.id.txt_frequency);

        sbProgress = (SeekBar) findViewById(R.id.sbProgress);
        txt_adherenceScore = (TextView) findViewById(R.id.txt_adherenceScore);
        txt_duration = (TextView) findViewById(R.id.txt_duration);


        mImgTimeStatus1 = (ImageView) findViewById(R.id.imgTimeStatus1);
        mTvDay1 = (TextView) findViewById(R.id.tvDay1);
        mTvTime1 = (TextView) findViewById(R.id.tvTime1);
        mLlDoseTitle1 = (LinearLayout) findViewById(R.id.llDoseTitle1);


        mImgTimeStatus2 = (ImageView) findViewById(R.id.imgTimeStatus2);
        mTvDay2 = (TextView) findViewById(R.id.tvDay2);
        mTvTime2 = (TextView) findViewById(R.id.tvTime2);
        mLlDoseTitle2 = (LinearLayout) findViewById(R.id.llDoseTitle2);

        mImgTimeStatus3 = (ImageView) findViewById(R.id.imgTimeStatus3);
        mTvDay3 = (TextView) findViewById(R.id.tvDay3);
        mTvTime3 = (TextView) findViewById(R.id.tvTime3);
        mLlDoseTitle3 = (LinearLayout) findViewById(R.id.llDoseTitle3);


        mImgTimeStatus4 = (ImageView) findViewById(R.id.imgTimeStatus4);
        mTvDay4 = (TextView) findViewById(R.id.tvDay4);
        mTvTime4 = (TextView) findViewById(R.id.tvTime4);
        mLlDoseTitle4 = (LinearLayout) findViewById(R.id.llDoseTitle4);

        rcyPillDetails = (RecyclerView) findViewById(R.id.rcyPillDetails);

        // Vertical, non-reversed list, one row per day.
        linearLayoutManager = new LinearLayoutManager(PillDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
        rcyPillDetails.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void onStart()
    {
        super.onStart();
        tb_img_back.setOnClickListener(this);
        // Created with null data on each start. diplayData then calls setData and notifies, so the
        // list is rebuilt from prescriptionsBean every time the screen starts.
        pillDetailAdapter = new PillDetailAdapter(this, null, this);
        rcyPillDetails.setAdapter(pillDetailAdapter);
        diplayData();
    }


    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The toolbar back arrow closes the screen.
            case R.id.tb_img_back:
                finish();
                break;
        }

    }


    /**
     * Fills the header, dose slots and list from the first medicine only. One try covers the whole
     * method, so a non-integer score or needToTake, or a non-numeric start or end date, stops
     * every update after it.
     */
    private void diplayData()
    {
        try
        {
            if (prescriptionsBean != null
                    && prescriptionsBean.getMedicines() != null && prescriptionsBean.getMedicines().size() > 0)
            {
                NurseMedicationModel.PayloadModel.Prescriptions.Medicines medicines = prescriptionsBean.getMedicines().get(0);
                if (medicines != null)
                {
                    txt_medicine_name.setText(medicines.getMedicineName());
                    // For example, frequency "Daily" with needToTake "2" shows "Daily (2 times a
                    // day)".
                    txt_frequency.setText(medicines.getFrequency() + " (" + medicines.getNeedToTake() + " times a day" + ")");

                    // The score string must be an integer. "85" gives 85, while "85.5" throws and
                    // ends the method here.
                    int progress = Math.round(Integer.parseInt(medicines.getAdherenceScoreInPercentage()));
                    // A score below 80 tints the bar and text orange, and 80 or above tints them
                    // light green. So 79 is orange and 80 is green.
                    if (progress < 80)
                    {
                        sbProgress.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorValmetraOrange)));
                        txt_adherenceScore.setTextColor(getResources().getColor(R.color.colorValmetraOrange));
                    } else
                    {
                        sbProgress.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorValmetraLightGreen)));
                        txt_adherenceScore.setTextColor(getResources().getColor(R.color.colorValmetraLightGreen));
                    }

                    sbProgress.setProgress(progress);
                    String duration = "";

                    // The start and end dates arrive as epoch-millis strings and are shown as "MMM
                    // d, yyyy", joined by " - ".
                    duration = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(prescriptionsBean.getPrescriptionStartDate())), "MMM d, yyyy") + " - " +
                            DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(prescriptionsBean.getPrescriptionEndDate())), "MMM d, yyyy");

                    txt_duration.setText("Duration: " + duration);
                    txt_adherenceScore.setText(progress + "%");

                    if (medicines != null && medicines.getDateWiseData() != null && medicines.getDateWiseData().size() > 0)
                    {
                        // Must run before setDoseTiming and setData, which take timings by index.
                        sortTimeSlot();
                        setDoseTiming(medicines);
                        // needToTake tells the adapter how many dose slots each day has.
                        pillDetailAdapter.setData(Integer.parseInt(medicines.getNeedToTake()), medicines.getDateWiseData());
                        pillDetailAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sorts, in place, the timings of every day of every medicine by ascending start time, not
     * just those of the first medicine shown. A day with a null timings list makes
     * Collections.sort throw, and diplayData's catch absorbs it.
     */
    private void sortTimeSlot()
    {
        //sorting startTime
        if (prescriptionsBean.getMedicines() != null && prescriptionsBean.getMedicines().size() > 0)
        {
            for (int i = 0; i < prescriptionsBean.getMedicines().size(); i++)
            {
                NurseMedicationModel.PayloadModel.Prescriptions.Medicines medicines = prescriptionsBean.getMedicines().get(i);
                if (medicines != null && medicines.getDateWiseData() != null && medicines.getDateWiseData().size() > 0)
                {
                    for (int j = 0; j < medicines.getDateWiseData().size(); j++)
                    {
                        List<NurseMedicationModel.PayloadModel.Prescriptions.Medicines.DateWiseData.Timings> timingsList = prescriptionsBean.getMedicines().get(i).getDateWiseData().get(j).getTimings();
                        Collections.sort(timingsList, new SortByDoseTimeSlot());
                    }
                }
            }
        }

    }

    @Override
    public void onListViewItemClick(int groupPosition, int itemPosition)
    {
        if (prescriptionsBean != null && prescriptionsBean.getMedicines() != null && prescriptionsBean.getMedicines().size() > 0)
        {
            NurseMedicationModel.PayloadModel.Prescriptions.Medicines medicines = prescriptionsBean.getMedicines().get(0);
            if (medicines.getDateWiseData() != null && medicines.getDateWiseData().size() > 0)
            {
                int listSize = medicines.getDateWiseData().size();
            }


        }
    }

    /**
     * Hides all four dose rows, icons and day labels, then shows one row per daily dose from the
     * first day's sorted timings, so row 1 is the earliest dose. The time labels are set visible
     * even inside rows that stay hidden. Only slots 1 to 4 have a row, so a needToTake above 4
     * fills nothing more. A first day with fewer timings than needToTake throws on get, and the
     * catch in diplayData absorbs it.
     */
    private void setDoseTiming(NurseMedicationModel.PayloadModel.Prescriptions.Medicines medicines)
    {

        mLlDoseTitle1.setVisibility(View.GONE);
        mLlDoseTitle2.setVisibility(View.GONE);
        mLlDoseTitle3.setVisibility(View.GONE);
        mLlDoseTitle4.setVisibility(View.GONE);

        mImgTimeStatus1.setVisibility(View.GONE);
        mImgTimeStatus2.setVisibility(View.GONE);
        mImgTimeStatus3.setVisibility(View.GONE);
        mImgTimeStatus4.setVisibility(View.GONE);

        mTvDay1.setVisibility(View.GONE);
        mTvDay2.setVisibility(View.GONE);
        mTvDay3.setVisibility(View.GONE);
        mTvDay4.setVisibility(View.GONE);

        mTvTime1.setVisibility(View.VISIBLE);
        mTvTime2.setVisibility(View.VISIBLE);
        mTvTime3.setVisibility(View.VISIBLE);
        mTvTime4.setVisibility(View.VISIBLE);

        int needToTake = Integer.parseInt(medicines.getNeedToTake());

        for (int timeSlots = 0; timeSlots < needToTake; timeSlots++)
        {
            String time = "";

            // Shown on a 12-hour clock; a dose at 14:30 reads "02:30 PM".
            time = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(medicines.getDateWiseData().get(0).getTimings().get(timeSlots).getStartTime())), "hh:mm a");
            int imageResourceId = getTimeResourceAsPerTime(Long.parseLong(medicines.getDateWiseData().get(0).getTimings().get(timeSlots).getStartTime()));

            // timeSlots is zero-based, so the +1 maps index 0 to row 1.
            switch (timeSlots + 1)
            {
                case 1:
                    mLlDoseTitle1.setVisibility(View.VISIBLE);
                    mImgTimeStatus1.setImageResource(imageResourceId);
                    mTvTime1.setText(time);
                    break;

                case 2:
                    mLlDoseTitle2.setVisibility(View.VISIBLE);
                    mImgTimeStatus2.setImageResource(imageResourceId);
                    mTvTime2.setText(time);
                    break;

                case 3:
                    mLlDoseTitle3.setVisibility(View.VISIBLE);
                    mImgTimeStatus3.setImageResource(imageResourceId);
                    mTvTime3.setText(time);
                    break;

                case 4:
                    mLlDoseTitle4.setVisibility(View.VISIBLE);
                    mImgTimeStatus4.setImageResource(imageResourceId);
                    mTvTime4.setText(time);
                    break;


            }
        }
    }

    /**
     * Orders timings by numeric start time. A start time that is not a long string makes parseLong
     * throw out of the sort.
     */
    class SortByDoseTimeSlot implements Comparator<NurseMedicationModel.PayloadModel.Prescriptions.Medicines.DateWiseData.Timings>
    {
        @Override
        public int compare(NurseMedicationModel.PayloadModel.Prescriptions.Medicines.DateWiseData.Timings o1, NurseMedicationModel.PayloadModel.Prescriptions.Medicines.DateWiseData.Timings o2)
        {
            Long startTime1 = Long.parseLong(o1.getStartTime());
            Long startTime2 = Long.parseLong(o2.getStartTime());
            // Long.compare returns the sign without subtracting, so large epoch values cannot
            // overflow an int result.
            return Long.compare(startTime1, startTime2);
        }
    }
}
