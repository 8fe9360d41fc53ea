/*
 * Shows the prescriptions of a ReloadMedicationModel as expandable RecyclerView rows with medicine
 * name, frequency, prescriber and date range. Each row holder owns its own nested
 * ReloadMedDoseCountAdapter. Tapping the arrow expands the row and loads that prescription's
 * timings into the nested list, and tapping again collapses it. Every bind resets the row to
 * collapsed, so expansion does not survive scrolling or data changes. setDataList only swaps the
 * model, so the caller must notify the adapter.
 */
package com.valmetra.mtm.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.DividerItemDecorationSpace;
import com.valmetra.common.Infrastructure;
import com.valmetra.mtm.R;
import com.valmetra.mtm.home.model.ReloadMedicationModel;

import java.util.List;

public class ReloadMedicationAdapter extends RecyclerView.Adapter<ReloadMedicationAdapter.MyViewHolder> {

    private final String TAG = ReloadMedicationAdapter.class.getSimpleName();
    private ReloadMedicationModel mList;
    private Context mContext;
    private IItemClickCallback mItemClickCallback;

    public interface IItemClickCallback {
        void onListViewItemClick(int position);
    }

    public ReloadMedicationAdapter(Context mContext, ReloadMedicationModel mList, IItemClickCallback mItemClickCallback) {
        this.mContext = mContext;
        this.mList = mList;
        this.mItemClickCallback = mItemClickCallback;
    }

    public void setDataList(ReloadMedicationModel mList) {
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nurse_row_reload_medication, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(mView);
        mView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Passes the whole prescription list plus the position; bind does its own indexing.
        holder.bind(mList.getPayload().getNextdoses().getPrescriptions(), position);
    }


    @Override
    public int getItemCount() {
        // Only a null model gives zero; a non-null model must carry a payload, next doses and a
        // prescription list.
        if (mList != null && mList.getPayload().getNextdoses().getPrescriptions().size() > 0) {
            return mList.getPayload().getNextdoses().getPrescriptions().size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private View view_line;
        private LinearLayout ll_parent;
        private TextView txt_pillName;
        private TextView txt_frequency;
        private TextView txt_physicianName;
        private TextView txt_duration;
        private ImageView img_arrow;
        private RecyclerView rcy_scheduleSlotList;
        private LinearLayoutManager layoutManager;
        private ReloadMedDoseCountAdapter reloadMedDoseCountAdapter;

        private MyViewHolder(View itemView) {
            super(itemView);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            view_line = (View) itemView.findViewById(R.id.view_line);
            txt_pillName = (TextView) itemView.findViewById(R.id.txt_pillName);
            txt_frequency = (TextView) itemView.findViewById(R.id.txt_frequency);
            txt_physicianName = (TextView) itemView.findViewById(R.id.txt_physicianName);
            txt_duration = (TextView) itemView.findViewById(R.id.txt_duration);
            img_arrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            rcy_scheduleSlotList = (RecyclerView) itemView.findViewById(R.id.rcy_scheduleSlotList);

            // The nested list, its layout manager, divider decoration and adapter are built once
            // per holder and reused across binds. Adding the decoration in bind would stack
            // another divider on every rebind.
            layoutManager = new LinearLayoutManager(Infrastructure.getExtendedActivity(), LinearLayoutManager.VERTICAL, false);
            rcy_scheduleSlotList.setLayoutManager(layoutManager);
            rcy_scheduleSlotList.addItemDecoration(new DividerItemDecorationSpace(15, 1));
            // Starts empty; timings are handed over only when the row is expanded.
            reloadMedDoseCountAdapter = new ReloadMedDoseCountAdapter(mContext, null);
            rcy_scheduleSlotList.setAdapter(reloadMedDoseCountAdapter);
            // Nested scrolling is off so the inner list moves with the outer list instead of
            // scrolling on its own.
            rcy_scheduleSlotList.setNestedScrollingEnabled(false);
        }

        void bind( List<ReloadMedicationModel.PayloadModel.Nextdoses.Prescriptions> mPrescriptionsData, int position) {
            if (mPrescriptionsData != null) {
                txt_pillName.setText(mPrescriptionsData.get(position).getMedicineName().equalsIgnoreCase("") ? "" : mPrescriptionsData.get(position).getMedicineName());
                // Example: frequency "Daily" with 2 scheduled doses gives "Daily (2 " plus the
                // time_a_day string and ")". An empty frequency leaves the field blank and drops
                // the count too.
                txt_frequency.setText(mPrescriptionsData.get(position).getFrequency().equalsIgnoreCase("") ? "" : (mPrescriptionsData.get(position).getFrequency() + " (" + mPrescriptionsData.get(position).getScheduledMedicationForTheDay()) + " " + mContext.getString(R.string.time_a_day) + ")");
                // A non-empty prescriber is shown with a "Dr. " prefix; an empty one leaves the
                // field blank.
                txt_physicianName.setText(mPrescriptionsData.get(position).getPrescribedBy().equalsIgnoreCase("") ? "" : "Dr. " + mPrescriptionsData.get(position).getPrescribedBy());
                // Both dates must be epoch-millisecond strings formatted as "MMM dd, yyyy". A
                // non-numeric value makes Long.parseLong throw out of bind, since no try block
                // surrounds it.
                txt_duration.setText("Duration: " +
                        DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(mPrescriptionsData.get(position).getPrescriptionStartDate())), "MMM dd, yyyy") +
                        " - " + DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(mPrescriptionsData.get(position).getPrescriptionEndDate())), "MMM dd, yyyy"));
            }
            // A recycled holder may still be expanded from its previous row, so every bind starts collapsed.
            img_arrow.setImageResource(R.drawable.ic_arrow_right_nurse);
            view_line.setVisibility(View.GONE);
            rcy_scheduleSlotList.setVisibility(View.GONE);
            img_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The nested list's visibility is the only record of whether the row is
                    // expanded; no separate flag is kept.
                    if (rcy_scheduleSlotList.getVisibility() == View.VISIBLE) {
                        img_arrow.setImageResource(R.drawable.ic_arrow_right_nurse);

                        view_line.setVisibility(View.GONE);
                        rcy_scheduleSlotList.setVisibility(View.GONE);
                    } else {

                        if (mPrescriptionsData != null) {
                            img_arrow.setImageResource(R.drawable.ic_arrow_down_nurse);
                            view_line.setVisibility(View.VISIBLE);
                            rcy_scheduleSlotList.setVisibility(View.VISIBLE);

                            // Uses the position captured by this bind's listener, which is
                            // replaced on every bind, so it matches the row the holder currently
                            // shows. Timings are loaded only at expand time.
                            reloadMedDoseCountAdapter.setDataList(mPrescriptionsData.get(position).getTiming());
                            reloadMedDoseCountAdapter.notifyDataSetChanged();

                        } else {
                            // Reached only when bind got a null list, in which case the text
                            // fields were not filled.
                            Infrastructure.showToastMessage(mContext.getString(R.string.no_data_message));
                        }
                    }
                }
            });
        }
    }
}
