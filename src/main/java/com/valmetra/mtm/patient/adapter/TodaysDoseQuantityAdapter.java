/*
 * Renders a list of medicines, one row per medicine with its name and pill count, and serves as
 * the inner list of each dose-time row. setDataList swaps the list without notifying, so callers
 * follow it with notifyDataSetChanged.
 */
package com.valmetra.mtm.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.TodaysOverviewModel;

import java.util.ArrayList;
import java.util.List;

public class TodaysDoseQuantityAdapter extends RecyclerView.Adapter<TodaysDoseQuantityAdapter.MyViewHolder> {

    private final String TAG = TodaysDoseQuantityAdapter.class.getSimpleName();
    /**
     * Format for the count: %d needs an integral value; for example, a count of 2 shows "2 pill",
     * with no plural form.
     */
    final String MEDICINE_QUANTITY = "%d pill";
    private Context mContext;
    private List<TodaysOverviewModel.PayloadBean.NextdosesBean.MedicationBean> mList;

    /**
     * A null list is allowed and gives zero rows; setDataList later accepts any List, not only an
     * ArrayList.
     */
    public TodaysDoseQuantityAdapter(Context mContext, ArrayList<TodaysOverviewModel.PayloadBean.NextdosesBean.MedicationBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setDataList(List<TodaysOverviewModel.PayloadBean.NextdosesBean.MedicationBean> dose) {
        this.mList = dose;
    }

    @Override
    public TodaysDoseQuantityAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nurse_row_todays_dose_quantity, parent, false);

        final TodaysDoseQuantityAdapter.MyViewHolder myViewHolder = new TodaysDoseQuantityAdapter.MyViewHolder(itemView);
        itemView.setTag(myViewHolder);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(TodaysDoseQuantityAdapter.MyViewHolder holder, final int position) {

        // Reached only when the list is non-null, since getItemCount returns 0 otherwise.
        holder.bind(mList.get(position), position);

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_todays_dose_quantity;
        TextView txt_medicine_name, txt_medicine_quantity;

        public MyViewHolder(View view) {
            super(view);

            ll_todays_dose_quantity = view.findViewById(R.id.ll_todays_dose_quantity);
            txt_medicine_name = view.findViewById(R.id.txt_medicine_name);
            txt_medicine_quantity = view.findViewById(R.id.txt_medicine_quantity);
        }

        public void bind(TodaysOverviewModel.PayloadBean.NextdosesBean.MedicationBean medicationBean, int position) {

            // A null medication entry, or a count that %d cannot format, throws here. The catch
            // logs it, and the row keeps any text from its earlier binding that was not yet
            // replaced.
            try {

                txt_medicine_name.setText(medicationBean.getMedicineName());
                txt_medicine_quantity.setText(String.format(MEDICINE_QUANTITY, medicationBean.getPillsCount()));

            } catch (Exception e) {
                ELog.e(TAG, "Exception in bind data!", e);
            }

        }

    }
}
