/*
 * Lists header strings in a RecyclerView, one text row per string. Every row after the first gets
 * a " | " prefix, so adjacent rows read as a single divided header line. Data comes in through the
 * constructor or setDataList, and bind reads it by position.
 */
package com.valmetra.mtm.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.mtm.R;

import java.util.ArrayList;

public class DeviceHeaderAdapter extends RecyclerView.Adapter<DeviceHeaderAdapter.MyViewHolder> {
    // data variables
    private Context mContext;
    /**
     * May be null, in which case getItemCount reports 0 and bind is never reached.
     */
    private ArrayList<String> headerList;

    /**
     * @param mContext context object
     */
    public DeviceHeaderAdapter(Context mContext, ArrayList<String> headerList) {
        this.mContext = mContext;
        this.headerList = headerList;
    }

    /**
     * @param headerList assigns new data to adapter
     */
    public void setDataList(ArrayList<String> headerList) {
        // Only swaps the reference. Rows show the new headers after the caller notifies the
        // adapter.
        this.headerList = headerList;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0.
        if (headerList != null && headerList.size() > 0)
            return headerList.size();
        else
            return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_deviceheader, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        itemView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(headerList, position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_parent;
        private TextView txt_deviceHeader;

        MyViewHolder(View itemView) {
            super(itemView);
            ll_parent = itemView.findViewById(R.id.ll_parent);
            txt_deviceHeader = itemView.findViewById(R.id.txt_deviceHeader);
            ll_parent.setFocusable(true);
            ll_parent.setFocusableInTouchMode(true);
        }

        public void bind(final ArrayList<String> list, final int position) {
            if (list != null) {
                // headers after the first are separated by a divider
                String dname = (position > 0) ? " | " : "";
                // With headers A, B and C, the rows show "A", " | B" and " | C".
                dname += list.get(position);

                txt_deviceHeader.setText(dname);
            }

        }
    }


}
