/*
 * Lists the dose timings of one prescription, one row per Timing, showing the dose time as a clock
 * string and the quantity as "N pill". It serves as the nested list inside each expanded
 * ReloadMedicationAdapter row, which supplies data through setDataList and then calls
 * notifyDataSetChanged. Bind failures are logged and leave the row partly filled instead of
 * crashing the list.
 */
package com.valmetra.mtm.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.mtm.R;
import com.valmetra.mtm.home.model.ReloadMedicationModel;

import java.util.ArrayList;
import java.util.List;

public class ReloadMedDoseCountAdapter extends RecyclerView.Adapter<ReloadMedDoseCountAdapter.MyViewHolder> {

    private final String TAG = ReloadMedDoseCountAdapter.class.getSimpleName();
    private List<ReloadMedicationModel.PayloadModel.Nextdoses.Prescriptions.Timing> mList;
    private Context mContext;
    /**
     * Format string for String.format; a quantity of 2 gives "2 pill".
     */
    final String MEDICINE_QUANTITY = "%d pill";

    /**
     * The list argument is not kept; rows appear only after setDataList.
     */
    public ReloadMedDoseCountAdapter(Context mContext, ArrayList mList) {
        this.mContext = mContext;
    }

    public void setDataList(List<ReloadMedicationModel.PayloadModel.Nextdoses.Prescriptions.Timing> mList) {
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nurse_row_todays_dose_quantity, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(mView);
        mView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // mList is non-null here because getItemCount returns zero while it is null.
        holder.bind(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_todays_dose_quantity;
        TextView txt_medicine_name;
        TextView txt_medicine_quantity;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_todays_dose_quantity = (LinearLayout) itemView.findViewById(R.id.ll_todays_dose_quantity);
            txt_medicine_name = (TextView) itemView.findViewById(R.id.txt_medicine_name);
            txt_medicine_quantity = (TextView) itemView.findViewById(R.id.txt_medicine_quantity);
        }

        public void bind(ReloadMedicationModel.PayloadModel.Nextdoses.Prescriptions.Timing mData, int position) {
            // Cleared first so a recycled row does not keep the previous row's quantity if parsing
            // below fails.
            txt_medicine_quantity.setText("");
            try {
                // Start time must be a string of epoch milliseconds. It is shown as 12-hour time
                // with an AM/PM marker, such as "08:30 PM", and placed in the name view.
                txt_medicine_name.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(mData.getStartTime())), "hh:mm a"));
                // The quantity must be an integer string. A non-numeric value throws, and the
                // quantity is left blank.
                txt_medicine_quantity.setText(String.format(MEDICINE_QUANTITY, Integer.valueOf(mData.getQuantity())));
            } catch (Exception ex) {
                ELog.e(TAG, "Exception in bind data!", ex);
            }
        }
    }
}
