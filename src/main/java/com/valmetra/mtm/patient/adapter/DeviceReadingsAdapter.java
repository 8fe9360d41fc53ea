/*
 * Lists the readings of one device, one row per entry, showing its modified time and a text built
 * from its numeric values. getReadings picks how many values to show from the entry's device type
 * ID, formats each to one decimal place and joins them with " | ". Rows alternate backgrounds and
 * icons by position, and a tap sends the row position with CLICK_LIST_ITEM to the callback given
 * at construction.
 */
package com.valmetra.mtm.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.VitalsModel;

import java.util.Date;
import java.util.List;

public class DeviceReadingsAdapter extends RecyclerView.Adapter<DeviceReadingsAdapter.MyViewHolder> {
    public static final int CLICK_LIST_ITEM = 1;
    /**
     * Readings backing the rows. It may be null, which getItemCount treats as no rows.
     */
    private  List<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX> dataBean;
    private Context mContext;
    private IReadingClickCallback mIReadingClickCallback;


    public interface IReadingClickCallback {
        public void onReadingItemClick(int position, int whichButton);

    }

    public DeviceReadingsAdapter(Context mContext,  List<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX> dataBean, IReadingClickCallback mIReadingClickCallback) {
        this.mContext = mContext;
        this.dataBean = dataBean;
        this.mIReadingClickCallback = mIReadingClickCallback;

    }

    /**
     * Only replaces the list reference; the caller must notify the adapter for the rows to
     * refresh.
     */
    public void setDataList( List<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX> dataBean) {
        this.dataBean = dataBean;
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so bind is never reached for an empty list.
        if (dataBean != null && dataBean.size() > 0) {
            return dataBean.size();
        } else {
            return 0;
        }
    }

    @Override
    public DeviceReadingsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_table_readings, parent, false);
        DeviceReadingsAdapter.MyViewHolder viewHolder = new DeviceReadingsAdapter.MyViewHolder(view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DeviceReadingsAdapter.MyViewHolder holder, final int position) {
        // The whole list is handed over and bind indexes it itself with the same position.
        holder.bind(dataBean, position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_date, txt_reading;
        private LinearLayout ll_parent;
        private ImageView img_action;

        MyViewHolder(View view) {
            super(view);
            ll_parent = view.findViewById(R.id.ll_parent);

            txt_date = view.findViewById(R.id.txt_date);
            txt_reading = view.findViewById(R.id.txt_reading);
            img_action = view.findViewById(R.id.img_action);
        }

        /**
         * Does nothing when the list is null, leaving the view with whatever a previous bind set.
         */
        public void bind(List<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX> tableDataBean, int position) {
            if (tableDataBean != null) {
                // Odd positions get the colorValmetraNavyblue background and the add-note icon,
                // even ones the dark background and the view-note icon. So position 0 shows
                // view-note and position 1 shows add-note.
                if (position % 2 == 1) {
                    ll_parent.setBackgroundResource(R.color.colorValmetraNavyblue);
                    img_action.setImageResource(R.drawable.ic_add_note);
                } else {
                    ll_parent.setBackgroundResource(R.color.colorNavyBlueDark);
                    img_action.setImageResource(R.drawable.ic_view_note);

                }
                // getModifiedDate is read as milliseconds and turned into a Date before
                // formatting.
                Date date = DateUtils.millisecondsToDate(tableDataBean.get(position).getModifiedDate());
                // The embedded newline puts the month, day and year on the first line and a
                // 12-hour time with AM or PM on the second.
                String formatedDate = DateUtils.getDateString(date, "MMM dd, yyyy\nhh:mm a");
                txt_date.setText(formatedDate);

                // Any failure inside getReadings yields an empty label rather than an exception
                // here.
                txt_reading.setText(getReadings(tableDataBean.get(position)));

                ll_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the position captured at bind time, not a position looked up when
                        // the tap happens.
                        mIReadingClickCallback.onReadingItemClick(position, CLICK_LIST_ITEM);
                    }
                });
            }
        }
    }


    // Values are appended one by one, but a failing value leaves the whole string empty.
    private String getReadings(VitalsModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX dataBeanX) {
        String readings = "";
        try {


            // Type IDs fix how many values are shown: 1, 3, 5 and 6 show one; 2 shows two; 4 and 8
            // show three; 7 shows eight; 11 shows twelve. Any other ID, including 9 and 10, falls
            // to default and leaves the text empty.
            switch (dataBeanX.getDeviceTypeID()) {
                case 1:
                    // "%.1f" rounds to one decimal, so a value of 98.64 becomes "98.6" and 72
                    // becomes "72.0". It uses the default locale, so the decimal mark may be a
                    // comma on some devices.
                    readings = String.format("%.1f", Double.valueOf(dataBeanX.getVal1()));
                    break;
                case 2:
                    readings = String.format("%.1f", Double.valueOf(dataBeanX.getVal1()));
                    // Example: val1 of 120 and val2 of 80 produce "120.0 | 80.0".
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal2()));
                    break;
                case 3:
                    readings = String.format("%.1f", Double.valueOf(dataBeanX.getVal1()));
                    break;
                case 4:
                    readings = String.format("%.1f", Double.valueOf(dataBeanX.getVal1()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal2()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal3()));
                    break;
                case 5:
                    readings = String.format("%.1f", Double.valueOf(dataBeanX.getVal1()));
                    break;
                case 6:
                    readings = String.format("%.1f", Double.valueOf(dataBeanX.getVal1()));
                    break;
                case 7:
                    // Eight values joined in val1 to val8 order, giving seven separators.
                    readings = String.format("%.1f", Double.valueOf(dataBeanX.getVal1()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal2()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal3()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal4()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal5()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal6()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal7()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal8()));
                    break;
                case 8:
                    readings = String.format("%.1f", Double.valueOf(dataBeanX.getVal1()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal2()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal3()));
                    break;
                case 11:
                    // The longest case: val1 through val12, so the label can hold twelve values
                    // and eleven " | " separators.
                    readings = String.format("%.1f", Double.valueOf(dataBeanX.getVal1()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal2()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal3()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal4()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal5()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal6()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal7()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal8()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal9()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal10()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal11()));
                    readings = readings + " | " + String.format("%.1f", Double.valueOf(dataBeanX.getVal12()));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A missing or non-numeric value lands here. The trace is printed and an empty string
            // is returned.
            e.printStackTrace();
            readings = "";
        }
        // Unknown type IDs reach here with the initial empty string untouched.
        return readings;
    }
}
