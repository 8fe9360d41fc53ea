/*
 * Shows one row per device entry of a VitalsModel's table data, naming the device and highlighting
 * the row at the stored selected index. Tapping a row records its position as the selection and
 * passes that position with CLICK_LIST_ITEM to the callback given at construction, so the caller
 * and the rows share currentSelectedIndex.
 */
package com.valmetra.mtm.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.VitalsModel;

public class DeviceHeaderAdapter extends RecyclerView.Adapter<DeviceHeaderAdapter.MyViewHolder> {
    public static final int CLICK_LIST_ITEM = 1;
    private Context mContext;
    private VitalsModel vitalsModel;
    private IHeaderClickCallback mIHeaderClickCallback;
    /**
     * Position of the highlighted row. It starts at the first row and is changed both by
     * setCurrentIndex and by taps handled in bind.
     */
    private int currentSelectedIndex = 0;


    public interface IHeaderClickCallback {
        public void onHeaderItemClick(int position, int whichButton);
    }

    public DeviceHeaderAdapter(Context mContext, VitalsModel vitalsModel, IHeaderClickCallback mIHeaderClickCallback) {
        this.mContext = mContext;
        this.vitalsModel = vitalsModel;
        this.mIHeaderClickCallback = mIHeaderClickCallback;
    }

    /**
     * Only swaps the model reference; the RecyclerView reads the new rows after the caller issues
     * a notify call.
     */
    public void setDataList(VitalsModel vitalsModel) {
        this.vitalsModel = vitalsModel;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentSelectedIndex = currentIndex;
    }

    @Override
    public int getItemCount() {
        // Gives zero rows when no model is set or its table is empty, otherwise one row per table
        // entry.
        if (vitalsModel != null && vitalsModel.getPayload().getDeviceData().getTableData().size() > 0) {
            return vitalsModel.getPayload().getDeviceData().getTableData().size();
        } else {
            return 0;
        }
    }

    @Override
    public DeviceHeaderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_device_header, parent, false);
        DeviceHeaderAdapter.MyViewHolder viewHolder = new DeviceHeaderAdapter.MyViewHolder(view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DeviceHeaderAdapter.MyViewHolder holder, final int position) {
        // Each row gets the table entry at its position plus that position, which bind uses for
        // highlighting and for clicks.
        holder.bind(vitalsModel.getPayload().getDeviceData().getTableData().get(position), position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_device_name, txt_count;
        private LinearLayout ll_parent;


        MyViewHolder(View view) {
            super(view);
            ll_parent = view.findViewById(R.id.ll_parent);
            txt_device_name = view.findViewById(R.id.txt_device_name);
            txt_count = view.findViewById(R.id.txt_count);
        }

        public void bind(VitalsModel.PayloadBean.DeviceDataBean.TableDataBean tableDataBean, int position) {

            // The name check ignores case, so "DOSE" or "pill dispenser" also hide the label.
            if (tableDataBean.getDeviceName().equalsIgnoreCase("dose") || tableDataBean.getDeviceName().equalsIgnoreCase("Pill Dispenser")) {
                txt_device_name.setVisibility(View.GONE);
            } else {
                // a recycled row may have been hidden for a dose device
                txt_device_name.setVisibility(View.VISIBLE);
                // An empty name shows as "-" so the label is never blank.
                txt_device_name.setText(tableDataBean.getDeviceName().equalsIgnoreCase("") ? "-" : tableDataBean.getDeviceName());
            }

            // The comparison runs on every bind, so a recycled view picks up the right background
            // for its new position.
            if (currentSelectedIndex == position) {
                ll_parent.setBackgroundResource(R.drawable.button_bg_navybluelight);
            } else {
                ll_parent.setBackgroundResource(R.color.colorNavyBlueDark);
            }
            ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the stored index changes here; rows show the new background the next
                    // time they are bound. The position sent is the one captured at bind time.
                    currentSelectedIndex = position;
                    mIHeaderClickCallback.onHeaderItemClick(position, CLICK_LIST_ITEM);
                }
            });
        }
    }
}
