/*
 * Lists upcoming dose time slots, one row per slot, each showing the slot's time and a nested
 * vertical list of the medicines due then. Each MyViewHolder builds its own
 * TodaysDoseQuantityAdapter once, starting with no data. bind hands that inner adapter the slot's
 * medication list and notifies it, so a recycled row reuses its inner adapter instead of creating
 * a new one.
 */
package com.valmetra.mtm.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.TodaysOverviewModel;

import java.util.List;

public class TodaysDoseAdapter extends RecyclerView.Adapter<TodaysDoseAdapter.MyViewHolder> {

    private final String TAG = TodaysDoseAdapter.class.getSimpleName();
    private Context mContext;
    private List<TodaysOverviewModel.PayloadBean.NextdosesBean> mList;

    public TodaysDoseAdapter(Context mContext, List<TodaysOverviewModel.PayloadBean.NextdosesBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Swaps the list without notifying, so the caller has to trigger a redraw.
     */
    public void setDataList(List<TodaysOverviewModel.PayloadBean.NextdosesBean> mList) {
        this.mList = mList;
    }

    @Override
    public TodaysDoseAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nurse_row_todays_dose, parent, false);

        final TodaysDoseAdapter.MyViewHolder myViewHolder = new TodaysDoseAdapter.MyViewHolder(itemView);
        itemView.setTag(myViewHolder);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(TodaysDoseAdapter.MyViewHolder holder, final int position) {

        // getItemCount returns 0 for a null list, so this get runs only once a list is set.
        holder.bind(mList.get(position), position);

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_dose_time;
        RecyclerView rv_dose_quantity_details;
        TodaysDoseQuantityAdapter adapter;
        LinearLayoutManager verticalLayoutManager;

        public MyViewHolder(View view) {
            super(view);

            tv_dose_time = view.findViewById(R.id.tv_dose_time);
            rv_dose_quantity_details = view.findViewById(R.id.rv_dose_quantity_details);

            // Created with a null list, which the inner adapter counts as zero items until bind
            // supplies one.
            adapter = new TodaysDoseQuantityAdapter(mContext, null);
            rv_dose_quantity_details.setAdapter(adapter);


            verticalLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            verticalLayoutManager.setAutoMeasureEnabled(true);
            rv_dose_quantity_details.setLayoutManager(verticalLayoutManager);

            // With nested scrolling off, the inner list does not scroll on its own, and scroll
            // gestures go to the outer list.
            rv_dose_quantity_details.setNestedScrollingEnabled(false);
        }

        public void bind(TodaysOverviewModel.PayloadBean.NextdosesBean dose, int position) {

            if (dose != null) {
                try {

                    // getTimeSlot is epoch milliseconds; "hh:mm a" gives a 12-hour time with an
                    // AM/PM marker.
                    tv_dose_time.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(dose.getTimeSlot()), "hh:mm a"));

                    adapter.setDataList(dose.getMedication());
                    // The inner setDataList does not notify, so this call is what redraws the
                    // nested list for the new slot.
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    ELog.e(TAG, "Exception in bind data!", e);
                }
            }
        }

    }
}
