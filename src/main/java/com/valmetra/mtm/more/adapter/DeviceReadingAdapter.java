/*
 * Shows a table of device readings, one row per reading, with its date and time, its source and
 * its values. bind formats the reading timestamp as "MMMM dd, yyyy hh:mm a" and shows an empty
 * source when none is given. It also shades even and odd rows differently. getReadings chooses
 * which value fields to show from the reading's device type ID and formats each one to a single
 * decimal place.
 */
package com.valmetra.mtm.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.VitalsModel;

import java.util.List;

public class DeviceReadingAdapter extends RecyclerView.Adapter<DeviceReadingAdapter.MyViewHolder> {
    // data variables
    private Context mContext;
    /**
     * May be null or empty; getItemCount reports 0 in both cases, so bind is not reached.
     */
    private List<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX> readingList;

    /**
     * @param mContext context object
     */
    public DeviceReadingAdapter(Context mContext, List<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX> readingList) {
        this.mContext = mContext;
        this.readingList = readingList;
    }

    /**
     * @param readingList assigns new data to adapter
     */
    public void setDataList(List<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX> readingList) {
        // Only swaps the reference. Rows show the new readings after the caller notifies the
        // adapter.
        this.readingList = readingList;
    }

    @Override
    public int getItemCount() {
        if (readingList != null && readingList.size() > 0)
            return readingList.size();
        else
            return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_devicereading, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        itemView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(readingList, position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_parent;
        private TextView txt_deviceDate;
        private TextView txt_deviceSource;
        private TextView txt_deviceReading;

        MyViewHolder(View itemView) {
            super(itemView);
            ll_parent = itemView.findViewById(R.id.ll_parent);
            txt_deviceDate = itemView.findViewById(R.id.txt_deviceDate);
            txt_deviceSource = itemView.findViewById(R.id.txt_deviceSource);
            txt_deviceReading = itemView.findViewById(R.id.txt_deviceReading);
            ll_parent.setFocusable(true);
            // Focusable in touch mode, so a touched row can take focus as well as a row reached by
            // key navigation.
            ll_parent.setFocusableInTouchMode(true);
        }

        public void bind(final List<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX> list, final int position) {
            if (list != null) {
                // The pattern gives a 12-hour clock with an AM/PM marker, for example "March 05,
                // 2021 09:30 PM".
                String dateTime = DateUtils.getDateString(DateUtils.millisecondsToDate(list.get(position).getReadingDateTime()), "MMMM dd, yyyy hh:mm a");
                txt_deviceDate.setText(dateTime);
                // A null source is shown as an empty string, so the row never displays the text
                // "null".
                txt_deviceSource.setText((list.get(position).getSource() == null) ? "" : list.get(position).getSource());
                // alternating row backgrounds
                if (position % 2 == 0) {
                    ll_parent.setBackgroundResource(R.color.evenRowBg);
                } else {
                    ll_parent.setBackgroundResource(R.color.oddRowBg);
                }
                // Set on every bind, so a recycled row never keeps another reading's values. It is
                // empty when conversion fails or the type has no case.
                txt_deviceReading.setText(getReadings(list.get(position)));
            }

        }

        // joins the reading values used by the given device type with " | "
        private String getReadings(VitalsModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX mBean) {
            // Stays empty for any type ID outside 1 to 8 and 11, such as 9 or 10, so those rows
            // show no values.
            String readings = "";
            // If a value fails to convert, the exception is caught and an empty string is
            // returned. For type 2 with val1 "120" and a non-numeric val2, the row shows nothing.
            try {
                // Types 1, 3, 5 and 6 show val1 only; type 2 shows val1 and val2; types 4 and 8
                // show val1 to val3; type 7 shows val1 to val8.
                switch (mBean.getDeviceTypeID()) {
                    case 1:
                        // String.format uses the default locale, so 72 shows as "72.0", or as
                        // "72,0" in a locale that writes decimals with a comma.
                        readings = String.format("%.1f", Double.valueOf(mBean.getVal1()));
                        break;

                    case 2:
                        readings = String.format("%.1f", Double.valueOf(mBean.getVal1()));
                        // A reading with val1 "120" and val2 "80" shows as "120.0 | 80.0".
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal2()));
                        break;

                    case 3:
                        readings = String.format("%.1f", Double.valueOf(mBean.getVal1()));
                        break;
                    case 4:
                        readings = String.format("%.1f", Double.valueOf(mBean.getVal1()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal2()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal3()));
                        break;
                    case 5:
                        readings = String.format("%.1f", Double.valueOf(mBean.getVal1()));
                        break;

                    case 6:
                        readings = String.format("%.1f", Double.valueOf(mBean.getVal1()));
                        break;
                    case 7:
                        readings = String.format("%.1f", Double.valueOf(mBean.getVal1()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal2()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal3()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal4()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal5()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal6()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal7()));
                        // With eight values of 1, the row reads "1.0 | 1.0 | 1.0 | 1.0 | 1.0 | 1.0
                        // | 1.0 | 1.0".
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal8()));

                        break;

                    case 8:
                        readings = String.format("%.1f", Double.valueOf(mBean.getVal1()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal2()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal3()));
                        break;

                    case 11:
                        // Twelve values, val1 to val12; one that fails to convert leaves the
                        // row empty.
                        readings = String.format("%.1f", Double.valueOf(mBean.getVal1()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal2()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal3()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal4()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal5()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal6()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal7()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal8()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal9()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal10()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal11()));
                        readings += " | " + String.format("%.1f", Double.valueOf(mBean.getVal12()));
                        break;

                }

            } catch (Exception e) {
                e.printStackTrace();
                // Needed because readings may already hold the values joined before the one that
                // failed. The reset keeps a partial list from being shown.
                readings = "";
            }

            return readings;
        }
    }


}
