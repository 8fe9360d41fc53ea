/*
 * Binds the medicines of one dose time, one row each with a name, a pill count and a status icon.
 * The stored status is not shown as it is: getPillStatus first adjusts it against the slot's start
 * and end times and the current clock, and bind then maps the resulting name to an icon. The
 * owning list row supplies the data through setDataList and notifies afterwards.
 */
package com.valmetra.mtm.mymeds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.mtm.R;
import com.valmetra.mtm.mymeds.model.MedicationTimings;
import com.valmetra.mtm.mymeds.model.PillStatus;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class MyMedsMedicineAdapter extends RecyclerView.Adapter<MyMedsMedicineAdapter.MyViewHolder> {
    private final String TAG = MyMedsMedicineAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * May be null, which gives zero rows, so onBindViewHolder runs only for positions below the
     * list size.
     */
    private List<MedicationTimings> mList;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView txt_medicineName;
        TextView txt_takenCount;
        ImageView img_doseStatus;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_medicineName = (TextView) itemView.findViewById(R.id.txt_medicineName);
            txt_takenCount = (TextView) itemView.findViewById(R.id.txt_takenCount);
            img_doseStatus = (ImageView) itemView.findViewById(R.id.img_doseStatus);
        }

        public void bind(MedicationTimings timings, int position) {
            try {
                if (timings == null)
                    return;

                String pillCount = "";
                String pillStatus = "";

                // "0.#" keeps at most one decimal and drops a zero fraction, so 2.0 shows as "2"
                // and 2.5 as "2.5".
                DecimalFormat pillCountFormat = new DecimalFormat("0.#");
                // Only quantities above 1 take the plural string, while 1 and fractions such as
                // 0.5 use the singular.
                if (timings.getQty() > 1)
                    pillCount = String.format(mContext.getString(R.string.unit_pills), "" + pillCountFormat.format(timings.getQty()));
                else
                    pillCount = String.format(mContext.getString(R.string.unit_pill), "" + pillCountFormat.format(timings.getQty()));

                txt_takenCount.setText(pillCount);
                txt_medicineName.setText(timings.getMedicationName());

                pillStatus = getPillStatus(timings);

                // valueOf needs the exact name of a PillStatus constant. A null or unknown status
                // throws, the exception is logged below, and the icon keeps its previous image.
                switch (PillStatus.valueOf(pillStatus)) {
                    case TAKEN:
                        img_doseStatus.setImageResource(R.drawable.ic_taken);
                        break;
                        
                    case MISSED:
                        img_doseStatus.setImageResource(R.drawable.ic_missed);
                        break;

                    case MISSED_NO_DATA:
                        img_doseStatus.setImageResource(R.drawable.ic_missed);
                        break;

                    case SCHEDULED:
                        img_doseStatus.setImageResource(R.drawable.ic_scheduled);
                        break;

                    case NO_DATA:
                        img_doseStatus.setImageResource(R.drawable.no_data);
                        break;

                    case TO_BE_TAKEN:
                        img_doseStatus.setImageResource(R.drawable.ic_tobetaken);
                        break;

                    default:
                        img_doseStatus.setImageResource(R.drawable.no_data);
                        break;
                }
            }catch (Exception ex) {
                ELog.e(TAG, "Exception in bind data!", ex);
            }
        }
    }

    public MyMedsMedicineAdapter(Context context, List<MedicationTimings> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Swaps the list without notifying, so the caller has to call notifyDataSetChanged, as the
     * owning adapter does.
     */
    public void setDataList(List<MedicationTimings> list) {
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_medicine_name, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (mList != null)
            return mList.size();
        return 0;
    }

    /**
     * Adjusts the stored status using the slot window: before the slot it is SCHEDULED, and after
     * the slot an empty or SCHEDULED status becomes NO_DATA. Inside an open slot, an empty, NO_DATA or
     * SCHEDULED status becomes TO_BE_TAKEN. Any other status is kept.
     */
    private String getPillStatus(MedicationTimings timings) {
        String pillStatus = timings.getStatus();

        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Both slot bounds are parsed as full date and time, so the window is compared with the
        // current clock in milliseconds.
        long slotStartTime = DateUtils.getDate(timings.getSlotStartTime(), "yyyy-MM-dd HH:mm:ss").getTime();
        long slotEndTime = DateUtils.getDate(timings.getSlotEndTime(), "yyyy-MM-dd HH:mm:ss").getTime();

        // A slot that has not started yet overrides any stored status, even TAKEN.
        if (slotStartTime > currentTime) {
            pillStatus = PillStatus.SCHEDULED.getValue();
        } else {
            // A scheduled dose, or one with no status, whose slot has already ended has no data
            if ((pillStatus == null || pillStatus.equals("") || PillStatus.valueOf(pillStatus) == PillStatus.SCHEDULED) && slotEndTime < currentTime) {
                pillStatus = PillStatus.NO_DATA.getValue();
            }

            // This step cannot undo the previous one, because it needs the slot to end after now
            // while the previous one needs the slot to have ended. For a slot from 8:00 to 10:00
            // with no status, 9:00 gives TO_BE_TAKEN and 11:00 gives NO_DATA. An end time exactly
            // equal to now keeps the status unchanged.
            if ((pillStatus == null || pillStatus.equals("") ||
                    PillStatus.valueOf(pillStatus) == PillStatus.NO_DATA ||
                    PillStatus.valueOf(pillStatus) == PillStatus.SCHEDULED) && slotEndTime > currentTime) {
                pillStatus = PillStatus.TO_BE_TAKEN.getValue();
            }
        }

        return pillStatus;
    }
}
