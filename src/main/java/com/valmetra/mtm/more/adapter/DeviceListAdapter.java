/*
 * Lists devices from table data and tracks which device type is selected. selectedDeviceTypeId is
 * the shared state. bind highlights every row whose type matches it and records that row's
 * position in selectedIndex. A click sets selectedDeviceTypeId to the clicked row's type, rebinds
 * all rows through notifyDataSetChanged, then reports the row to IHeaderClickCallback. Rows for
 * devices named dose or Pill Dispenser have their text hidden but keep their click listener.
 */
package com.valmetra.mtm.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.common.Infrastructure;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.VitalsModel;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.MyViewHolder> {
    // constants
    public static final int CLICK_LIST_ITEM = 1;

    // data variables
    private Context mContext;
    private List<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean> tableDataList;
    /**
     * Position of the most recently bound row whose type matches the selection. It starts at -1
     * and keeps its old value until a matching row is bound.
     */
    private int selectedIndex = -1;
    /**
     * Starts at 0, so at first only rows whose device type ID is 0 are highlighted.
     */
    private int selectedDeviceTypeId = 0;

    // callback
    private IHeaderClickCallback mIHeaderClickCallback;

    /**
     * @param mContext context object
     */
    public DeviceListAdapter(Context mContext, List tableDataList, IHeaderClickCallback mIHeaderClickCallback) {
        this.mContext = mContext;
        this.tableDataList = tableDataList;
        this.mIHeaderClickCallback = mIHeaderClickCallback;
    }

    /**
     * @param tableDataList assigns new data to adapter
     */
    public void setDataList(List tableDataList) {
        // Only swaps the reference. Highlighting and selectedIndex change only when rows are bound
        // again after the caller notifies the adapter.
        this.tableDataList = tableDataList;
    }

    /**
     * this method returns current selected index
     */
    public int getCurrentIndex() {
        // Reflects only rows bound so far, so it is accurate once the selected row has been laid
        // out.
        return selectedIndex;
    }

    public int getSelectedDeviceTypeId() {
        return selectedDeviceTypeId;
    }

    /**
     * Takes effect on the next bind, so the caller must notify the adapter for the highlight to
     * move.
     */
    public void setSelectedDeviceTypeId(int selectedDeviceTypeId) {
        this.selectedDeviceTypeId = selectedDeviceTypeId;
    }

    @Override
    public int getItemCount() {
        if (tableDataList != null)
            return tableDataList.size();
        else
            return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_devicelist, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        itemView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(tableDataList.get(position), position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_parent;
        private TextView txt_deviceName;

        MyViewHolder(View itemView) {
            super(itemView);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            txt_deviceName = (TextView) itemView.findViewById(R.id.txt_deviceName);
        }

        public void bind(final VitalsModel.PayloadBean.DeviceDataBean.TableDataBean tableDataBean, final int position) {
            if (tableDataBean != null) {
                // highlight the selected device type
                if (selectedDeviceTypeId == tableDataBean.getDeviceTypeID()) {
                    selectedIndex = position;
                    ll_parent.setBackgroundResource(R.color.colorValmetraBlue);
                    txt_deviceName.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    // Focus moves to the selected row each time that row is bound.
                    ll_parent.requestFocus();
                } else {
                    ll_parent.setBackgroundResource(R.color.colorWhite);
                    txt_deviceName.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
                }
                //hide dose and pill dispenser device
                if (tableDataBean.getDeviceName().equalsIgnoreCase("dose") || tableDataBean.getDeviceName().equalsIgnoreCase("Pill Dispenser")) {
                    txt_deviceName.setVisibility(View.GONE);
                } else {
                    txt_deviceName.setVisibility(View.VISIBLE);
                    String dName = tableDataBean.getDeviceName();
                    String dNname = Infrastructure.getDeviceName(dName);
                    // An empty display name is shown as "-".
                    dName = dNname.equals("") ? "-" : dNname;
                    txt_deviceName.setText(dName);
                }
                ll_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The type is stored before notifyDataSetChanged, so the rebind highlights
                        // the clicked row. The callback runs afterwards, when the new selection is
                        // already in place.
                        selectedDeviceTypeId = tableDataBean.getDeviceTypeID();
                        notifyDataSetChanged();
                        // childPosition is the position captured by the bind that set this
                        // listener; groupPosition is always CLICK_LIST_ITEM.
                        mIHeaderClickCallback.onHeaderItemClick(position, CLICK_LIST_ITEM, tableDataBean);
                    }
                });
            }
        }
    }


    public interface IHeaderClickCallback {
        // triggers when item in the list is selected
        void onHeaderItemClick(int childPosition, int groupPosition, VitalsModel.PayloadBean.DeviceDataBean.TableDataBean tableDataBean);
    }

}
