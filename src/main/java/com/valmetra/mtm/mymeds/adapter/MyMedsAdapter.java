/*
 * Lists the day's dose times, one row per MedScheduleList, and each row holds a nested list of the
 * medicines due at that time through MyMedsMedicineAdapter. The caller passes the schedule and the
 * next dose time through setDataList and must then ask for a refresh, because setDataList does not
 * notify. Binding compares each row's time with the next dose time to highlight one row and
 * remember its index. When that dose is due or overdue, binding also starts one shared blink
 * animation and can play a sound.
 */
package com.valmetra.mtm.mymeds.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.common.Infrastructure;
import com.valmetra.mtm.R;
import com.valmetra.mtm.mymeds.model.MedScheduleList;

import java.util.Date;
import java.util.List;

public class MyMedsAdapter extends RecyclerView.Adapter<MyMedsAdapter.MyViewHolder> {
    private String TAG = MyMedsAdapter.class.getSimpleName();
    private Context mContext;
    private List<MedScheduleList> prescriptions;
    private IItemClickCallback mItemClickCallback;
    /**
     * Epoch milliseconds of the next dose. Only its hour, minute and AM/PM are compared with row
     * times, so its date does not decide which row matches.
     */
    private long nextDoseTime;
    /**
     * Position of the last bound row whose time matched nextDoseTime; it stays 0 until such a row
     * is bound.
     */
    private int nextDoseIndex = 0;
    /**
     * All rows share this one animator, so at most one dose time blinks at once, and starting a
     * new blink cancels the old one.
     */
    private ObjectAnimator animBlink;

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private LinearLayout ll_parent;
        private RecyclerView rcy_medicineList;
        private TextView txt_doseTime;
        private LinearLayoutManager layoutManager;
        private MyMedsMedicineAdapter adapter;

        MyViewHolder(View itemView) {
            super(itemView);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            rcy_medicineList = (RecyclerView) itemView.findViewById(R.id.rcy_medicineList);
            txt_doseTime = (TextView) itemView.findViewById(R.id.txt_doseTime);

            // Each row owns its nested adapter, which is created empty and refilled on every bind.
            adapter = new MyMedsMedicineAdapter(mContext, null);
            rcy_medicineList.setAdapter(adapter);

            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            // Auto-measure with nested scrolling turned off lets the inner list take the height of
            // its contents and leaves scrolling to the outer list.
            layoutManager.setAutoMeasureEnabled(true);
            rcy_medicineList.setLayoutManager(layoutManager);
            rcy_medicineList.setNestedScrollingEnabled(false);
        }

        public void bind(List<MedScheduleList> prescriptions, int position) {
            try {
                if (prescriptions == null || prescriptions.size() <= position)
                    return;

                // Get detail based on current position
                MedScheduleList prescription = prescriptions.get(position);
                if (prescription == null)
                    return;

                String doseTime = "";
                if (prescription.getStartTimeStr() != null && !prescription.getStartTimeStr().equals("")) {
                    // A start time such as "08:00:00 PM" becomes "08:00 PM", the same format used
                    // for the next dose time below, so the two strings can be compared.
                    doseTime = DateUtils.getDateString(DateUtils.getDate(prescription.getStartTimeStr(), "hh:mm:ss a"), "hh:mm a");
                    txt_doseTime.setText(doseTime);
                } else {
                    txt_doseTime.setText(doseTime);
                }
                
                // An empty or null slot list clears the nested adapter so it shows zero rows.
                if (prescription.getTimeSlotDetails() != null && prescription.getTimeSlotDetails().size() > 0) {
                    adapter.setDataList(prescription.getTimeSlotDetails());
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setDataList(null);
                    adapter.notifyDataSetChanged();
                }

                // A recycled holder may still be the blink target from the row it showed before,
                // so its animation is stopped before the row is restyled.
                if (animBlink != null && animBlink.getTarget() == txt_doseTime)
                    animBlink.cancel();

                String currentDate = DateUtils.getDateString(DateUtils.millisecondsToDate(nextDoseTime), "hh:mm a");
                // Highlight the slot that matches the next dose time
                if (doseTime.equalsIgnoreCase(currentDate)) {
                    txt_doseTime.setBackgroundResource(R.color.colorValmetraNavyBlue);
                    txt_doseTime.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    nextDoseIndex = position;

                    // Current date and time, to the second
                    Date date = DateUtils.getDate(DateUtils.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                    long currentDateTime = date.getTime();

                    // Check blinking should start
                    if (nextDoseTime == currentDateTime || DateUtils.millisecondsToDate(nextDoseTime).before(date)) {
                        manageBlinkEffect(txt_doseTime);
                    }

                    String doseDate = DateUtils.getDateString(DateUtils.millisecondsToDate(nextDoseTime), "hh:mm a");
                    String currentTime = DateUtils.getDateString(new Date(), "hh:mm a");
                    // The sound plays only while the clock shows the dose minute, and every bind
                    // of this row within that minute passes this test.
                    if (doseDate.equals(currentTime))
                        Infrastructure.playSound(mContext);

                } else {
                    txt_doseTime.setBackgroundResource(R.drawable.bg_gray_stroke);
                    txt_doseTime.setTextColor(mContext.getResources().getColor(R.color.colorTextSecondary));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public MyMedsAdapter(Context context, List<MedScheduleList> list, IItemClickCallback itemClickCallback) {
        mContext = context;
        this.prescriptions = list;
        mItemClickCallback = itemClickCallback;
    }

    /**
     * Replaces the list and the next dose time without notifying, so the caller must call a notify
     * method for rows to rebind.
     */
    public void setDataList(List<MedScheduleList> list, long nextDoseTime) {
        this.prescriptions = list;
        this.nextDoseTime = nextDoseTime;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_meds_new, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.bind(prescriptions, position);
    }

    @Override
    public int getItemCount() {
        if (prescriptions != null)
            return prescriptions.size();
        return 0;
    }

    public int getNextDoseIndex() {
        return nextDoseIndex;
    }

    public interface IItemClickCallback{
        void onListViewItemClick(int position);
    }

    private void manageBlinkEffect(View view) {
        if (animBlink != null)
            animBlink.cancel();
        // ArgbEvaluator makes the int animation blend colour channels. The colour goes from orange
        // to translucent orange and back over 1.5 s, reversing without end until it is cancelled.
        animBlink = ObjectAnimator.ofInt(view, "backgroundColor", mContext.getResources().getColor(R.color.colorValmetraOrange), mContext.getResources().getColor(R.color.colorValmetraOrangeTrans), mContext.getResources().getColor(R.color.colorValmetraOrange));
        animBlink.setDuration(1500);
        animBlink.setEvaluator(new ArgbEvaluator());
        animBlink.setRepeatMode(ValueAnimator.REVERSE);
        animBlink.setRepeatCount(ValueAnimator.INFINITE);
        animBlink.start();
    }
}
