/*
 * Shows either the devices assigned to a patient or the devices available to assign, in one
 * RecyclerView with one row layout. A mode string chooses the list. It is set through
 * setActiveList or setAvailableList, and it decides the item count, which list a row reads, and
 * whether the row offers associate or dissociate. Taps on the row and on its two actions are
 * reported to IDeviceClickCallback as the bound position plus a CLICK_* code.
 */
package com.valmetra.mtm.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.DeviceModel;

import java.util.List;

/**
 * A custom {@link RecyclerView.Adapter} which for devices.
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.MyViewHolder> {
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_INACTIVE = 2;
    public static final int CLICK_ACTIVE = 3;

    private List<DeviceModel.PayloadModel.Activeuserdevice> activedeviceList;
    private List<DeviceModel.PayloadModel.Availabledevice> availabledeviceList;
    private DeviceModel deviceModel;
    private Context mContext;
    private IDeviceClickCallback mDeviceClickCallback;
    /**
     * Static, so the mode is shared by every DeviceAdapter instance: the last setActiveList or
     * setAvailableList call on any of them decides what all of them show. It is compared, ignoring
     * case, against the two mode strings below.
     */
    private static String flag;
    private static String ASSIGN_FLAG = "ASSIGN_FLAG";//assign device to patient
    private static String AVAILABLE_FLAG = "AVAILABLE_FLAG";// availalbe device for patient

    public DeviceAdapter(Context context, DeviceModel deviceModel, IDeviceClickCallback deviceClickCallback) {
        this.mContext = context;
        this.deviceModel = deviceModel;
        this.mDeviceClickCallback = deviceClickCallback;
    }

    /**
     * Writes the shared mode and the list but does not notify, so the rows refresh only after the
     * caller notifies the adapter.
     */
    public void setActiveList(List<DeviceModel.PayloadModel.Activeuserdevice> activedeviceList, String flag) {
        this.flag = flag;
        this.activedeviceList = activedeviceList;
    }

    public void setAvailableList(List<DeviceModel.PayloadModel.Availabledevice> availabledeviceList, String flag) {
        this.flag = flag;
        this.availabledeviceList = availabledeviceList;
    }

    @Override
    public int getItemCount() {
        // A mode that matches neither string, including null, gives zero rows, as does an empty
        // list for the chosen mode. So onBindViewHolder is never reached while the flag is null.
        if (ASSIGN_FLAG.equalsIgnoreCase(flag)) {
            if (activedeviceList != null && activedeviceList.size() > 0) {
                return activedeviceList.size();
            }
        }
        if (AVAILABLE_FLAG.equalsIgnoreCase(flag)) {
            if (availabledeviceList != null && availabledeviceList.size() > 0) {
                return availabledeviceList.size();
            }
        }
        return 0;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.nurse_row_device, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        // The holder is also stored as the row's tag, so code holding only the view can recover
        // it.
        itemView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        try {
            // Each text falls back to "-" when its value is empty. A null value throws and is
            // caught below, leaving the row partly bound.
            if (flag.equalsIgnoreCase(ASSIGN_FLAG)) {
                DeviceModel.PayloadModel.Activeuserdevice device = activedeviceList.get(position);
                if (device != null) {
                    holder.txt_device_name.setText((device.getDeviceTypeUIName().equalsIgnoreCase("") ? "-" : device.getDeviceTypeUIName()));
                    holder.txt_device_model.setText((device.getDeviceModelUIName().equalsIgnoreCase("") ? "-" :device.getDeviceModelUIName()));
                    holder.txt_mac_address.setText((device.getMacAddress().equalsIgnoreCase("") ? "-" :device.getMacAddress()));
                    holder.txt_serialNumber.setText((device.getSerialNumber().equalsIgnoreCase("") ? "-" :device.getSerialNumber()));

                    // Assigned devices can only be dissociated, so the associate action is hidden.
                    holder.txt_associate.setVisibility(View.GONE);
                    holder.txt_dissociate.setVisibility(View.VISIBLE);
                }

            }
            if (flag.equalsIgnoreCase(AVAILABLE_FLAG)) {
                DeviceModel.PayloadModel.Availabledevice devices = availabledeviceList.get(position);
                if (devices != null) {
                    holder.txt_device_name.setText((devices.getDeviceTypeUIName().equalsIgnoreCase("") ? "-" : devices.getDeviceTypeUIName()));
                    holder.txt_device_model.setText((devices.getDeviceModelUIName().equalsIgnoreCase("") ? "-" :devices.getDeviceModelUIName()));
                    holder.txt_mac_address.setText("");
                    holder.txt_serialNumber.setText("");

                    holder.txt_mac_address.setText((devices.getMacAddress().equalsIgnoreCase("") ? "-" :devices.getMacAddress()));
                    holder.txt_serialNumber.setText((devices.getSerialNumber().equalsIgnoreCase("") ? "-" :devices.getSerialNumber()));

                    // Available devices can only be associated, the reverse of the assigned case.
                    holder.txt_associate.setVisibility(View.VISIBLE);
                    holder.txt_dissociate.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are set on every bind, replacing those of the row's earlier item. position is
        // the bind-time index into whichever list the current mode selects.
        holder.txt_dissociate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceClickCallback.onDeviceItemClick(position, CLICK_INACTIVE);
            }
        });
        holder.txt_associate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceClickCallback.onDeviceItemClick(position, CLICK_ACTIVE);
            }
        });
        holder.ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceClickCallback.onDeviceItemClick(position, CLICK_LIST_ITEM);
            }
        });

    }

    /**
     * Caches the row's container and text views once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_associate, txt_dissociate, txt_device_name, txt_mac_address, txt_serialNumber, txt_device_model;
        private LinearLayout ll_parent;

        MyViewHolder(View view) {
            super(view);
            ll_parent = view.findViewById(R.id.ll_parent);
            txt_device_name = view.findViewById(R.id.txt_device_name);
            txt_device_model = view.findViewById(R.id.txt_device_model);
            txt_dissociate = view.findViewById(R.id.txt_dissociate);
            txt_associate = view.findViewById(R.id.txt_associate);
            txt_mac_address = view.findViewById(R.id.txt_mac_address);
            txt_serialNumber = view.findViewById(R.id.txt_serialNumber);
        }
    }

    public interface IDeviceClickCallback {
        void onDeviceItemClick(final int position, final int clickType);
    }

    /**
     * Replaces the assigned list and refreshes all rows while keeping the current mode; the new
     * list shows only if the mode is already ASSIGN_FLAG.
     */
    public void updateList(List<DeviceModel.PayloadModel.Activeuserdevice> deviceList) {
        this.activedeviceList = deviceList;
        notifyDataSetChanged();
    }

    /**
     * Same as updateList but for the available list, which shows only in AVAILABLE_FLAG mode.
     */
    public void updateAvailableList(List<DeviceModel.PayloadModel.Availabledevice> availabledeviceList) {
        this.availabledeviceList = availabledeviceList;
        notifyDataSetChanged();
    }

}
