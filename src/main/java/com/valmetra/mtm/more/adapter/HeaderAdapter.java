/*
 * Shows device table entries in a RecyclerView, with a header layout for the first row and a
 * reading layout for every later row. getItemViewType picks the type from the position alone.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder checks the holder class to
 * decide what to fill.
 */
package com.valmetra.mtm.more.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.VitalsModel;

import java.util.List;

public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference as passed to the constructor and read again on every count and bind.
     */
    private List<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean> tableDataBeans;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public HeaderAdapter(List<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean> tableDataBeans) {
        this.tableDataBeans = tableDataBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // getItemViewType returns only these two constants, so any other value falls through to
        // the exception below.
        if (type == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_deviceheader, parent, false);
            return new VHHeader(view);
        } else if (type == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_devicereading, parent, false);
            return new VHItem(view);
        }

        throw new RuntimeException("there is no type that matches the type " + type + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both lookups use the same index, so the header at position 0 reads its text from
        // tableDataBeans.get(0).getData().get(0).
        VitalsModel.PayloadBean.DeviceDataBean.TableDataBean tableDataBean = tableDataBeans.get(position);

        if (holder instanceof VHHeader) {
            ((VHHeader)holder).txt_deviceHeader.setText(tableDataBean.getData().get(position).getSource());
        } else if (holder instanceof VHItem) {

        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so onBindViewHolder is never called
        // on a missing list.
        if (tableDataBeans != null && tableDataBeans.size() > 0)
            return tableDataBeans.size();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }

        return TYPE_ITEM;
    }

    /**
     * There is exactly one header: a list of 3 entries gives a header at position 0 and readings
     * at positions 1 and 2.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    class VHHeader extends RecyclerView.ViewHolder {
        private LinearLayout ll_parent;
        private TextView txt_deviceHeader;

        public VHHeader(View itemView) {
            super(itemView);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            txt_deviceHeader = (TextView) itemView.findViewById(R.id.txt_deviceHeader);

            // Focusable in touch mode lets the row take focus when tapped, not only from key
            // navigation.
            ll_parent.setFocusable(true);
            ll_parent.setFocusableInTouchMode(true);
        }
    }

    class VHItem extends RecyclerView.ViewHolder{
        private LinearLayout ll_parent;
        private TextView txt_deviceDate;
        private TextView txt_deviceReading;
        private TextView txt_deviceSource;

        public VHItem(View itemView) {
            super(itemView);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            txt_deviceDate = (TextView) itemView.findViewById(R.id.txt_deviceDate);
            txt_deviceSource = (TextView) itemView.findViewById(R.id.txt_deviceSource);
            txt_deviceReading = (TextView) itemView.findViewById(R.id.txt_deviceReading);



            ll_parent.setFocusable(true);
            ll_parent.setFocusableInTouchMode(true);
        }
    }
}
