/*
 * Displays one row per day of a medicine's schedule, each showing the day's date and up to four
 * dose slots with an icon for each dose's status. The adapter holds the day list and needToTake,
 * the number of slots to show, and setData replaces both together. Each MyViewHolder renders one
 * day in bind. It first calls resetDoseDetails so a recycled row drops its previous day's slots
 * and icons, then walks the first needToTake timings of the day and turns each status string into
 * an icon through getStatus.
 */
package com.valmetra.mtm.patient.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.NurseMedicationModel;

import java.util.Date;
import java.util.List;

public class PillDetailAdapter extends RecyclerView.Adapter<PillDetailAdapter.MyViewHolder> {

    private final String TAG = PillDetailAdapter.class.getSimpleName();
    /**
     * A click-type value for the clickType argument of IItemClickCallback.onListViewItemClick.
     */
    public static final int CLICK_LIST_ITEM = 1;

    private Context mContext;
    private IItemClickCallback mItemClickCallback;
    /**
     * One entry per day; each day's getTimings() list is indexed by dose slot, so timing i drives
     * slot i+1. A null list gives zero rows.
     */
    private List<NurseMedicationModel.PayloadModel.Prescriptions.Medicines.DateWiseData> dateWiseDataBeanList;
    /**
     * Number of dose slots per row, read by both bind and resetDoseDetails. It starts at 0, so
     * rows show only the date until setData supplies a count; only values 1 to 4 have a matching
     * slot, and each day must hold at least this many timings.
     */
    private int needToTake = 0;

    /**
     * The slot count stays 0 here and only setData changes it, so rows bound after this
     * constructor alone show no dose slots.
     */
    public PillDetailAdapter(Context mContext, List<NurseMedicationModel.PayloadModel.Prescriptions.Medicines.DateWiseData> dateWiseDataBeanList,
                             IItemClickCallback mItemClickCallback) {
        this.mContext = mContext;
        this.dateWiseDataBeanList = dateWiseDataBeanList;
        this.mItemClickCallback = mItemClickCallback;
    }

    /**
     * Replaces the count and the list together so bind never pairs a new count with an old list.
     * It does not notify the RecyclerView, so the caller has to call a notify method such as
     * notifyDataSetChanged for visible rows to redraw.
     */
    public void setData(int needToTake, List<NurseMedicationModel.PayloadModel.Prescriptions.Medicines.DateWiseData> dateWiseDataBeanList) {
        this.needToTake = needToTake;
        this.dateWiseDataBeanList = dateWiseDataBeanList;
    }

    @Override
    public PillDetailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent is still
        // passed so the row's layout params are built against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pill_status, parent, false);
        final PillDetailAdapter.MyViewHolder myViewHolder = new PillDetailAdapter.MyViewHolder(itemView);
        // The holder is stored as the view's tag so code that has only the item view can get back
        // to its holder.
        itemView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(PillDetailAdapter.MyViewHolder holder, final int position) {
        // All per-position work happens in the holder, which reads the adapter's current list and
        // needToTake at bind time.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list, for example before any data is set, shows zero rows, so onBindViewHolder is
        // never called against it.
        return dateWiseDataBeanList != null ? dateWiseDataBeanList.size() : 0;
    }

    /**
     * Caches the date label and the four fixed dose slots, each a container, an icon and a status
     * text, so binding only toggles visibility and swaps icons.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlParent, mLlDose1, mLlDose2, mLlDose3, mLlDose4;
        private TextView mTvDoseDate, mTvDoseStatus1, mTvDoseStatus2, mTvDoseStatus3, mTvDoseStatus4;
        private ImageView mImgDoseStatus1, mImgDoseStatus2, mImgDoseStatus3, mImgDoseStatus4;

        MyViewHolder(View view) {
            super(view);
            mTvDoseDate = view.findViewById(R.id.tvDoseDate);
            mImgDoseStatus1 = view.findViewById(R.id.imgDoseStatus1);
            mTvDoseStatus1 = view.findViewById(R.id.tvDoseStatus1);
            mLlDose1 = view.findViewById(R.id.llDose1);

            mImgDoseStatus2 = view.findViewById(R.id.imgDoseStatus2);
            mTvDoseStatus2 = view.findViewById(R.id.tvDoseStatus2);
            mLlDose2 = view.findViewById(R.id.llDose2);

            mImgDoseStatus3 = view.findViewById(R.id.imgDoseStatus3);
            mTvDoseStatus3 = view.findViewById(R.id.tvDoseStatus3);
            mLlDose3 = view.findViewById(R.id.llDose3);

            mImgDoseStatus4 = view.findViewById(R.id.imgDoseStatus4);
            mTvDoseStatus4 = view.findViewById(R.id.tvDoseStatus4);
            mLlDose4 = view.findViewById(R.id.llDose4);

            mLlParent = view.findViewById(R.id.llParent);
        }

        /**
         * Everything runs inside one try block: a non-numeric date, a null status or too few
         * timings is caught and logged, and the row keeps whatever state it had reached at that
         * point.
         */
        void bind(final int position) {
            try {
                NurseMedicationModel.PayloadModel.Prescriptions.Medicines.DateWiseData dateWiseDataBean = dateWiseDataBeanList.get(position);
                // For a null entry nothing below runs, so the holder's views stay as their last
                // binding left them.
                if (dateWiseDataBean != null) {
                    // The date arrives as a string of epoch milliseconds; Long.parseLong throws
                    // NumberFormatException for anything else, which the catch logs before
                    // resetDoseDetails runs, so the row keeps its previous date and slots.
                    Date date = DateUtils.millisecondsToDate(Long.parseLong(dateWiseDataBean.getDate()));
                    // The pattern gives the full weekday name, abbreviated month, two-digit day
                    // and four-digit year.
                    String dateStr = DateUtils.getDateString(date, "EEEE, MMM dd, yyyy");
                    mTvDoseDate.setText(dateStr);

                    // Must run before the loop: it hides all four slots and re-shows only the
                    // first needToTake with a placeholder, so a recycled holder that showed four
                    // slots now shows two when needToTake is 2.
                    resetDoseDetails();

                    // Timing i fills slot i+1; for example, with needToTake 3, timings 0, 1 and 2
                    // fill slots 1, 2 and 3. The timings list is read for every i, so it must hold
                    // at least needToTake entries, or get throws and the remaining slots keep the
                    // placeholder.
                    for (int i = 0; i < needToTake; i++) {
                        NurseMedicationModel.PayloadModel.Prescriptions.Medicines.DateWiseData.Timings timingsBean = dateWiseDataBeanList.get(position).getTimings().get(i);
                        // Only slots 1 to 4 exist; for i of 4 or more no case matches, so that
                        // timing is read but not shown.
                        switch (i + 1) {
                            case 1:
                                mLlDose1.setVisibility(View.VISIBLE);
                                // getStatus turns the status text into an index; any text it does
                                // not know becomes -1 and falls to the default no-status icon.
                                int status1 = getStatus(timingsBean.getStatus());
                                switch (status1) {
                                    case 0://Taken
                                        mImgDoseStatus1.setImageResource(R.drawable.ic_taken);
                                        break;
                                    case 1://Missed
                                        mImgDoseStatus1.setImageResource(R.drawable.ic_missed);
                                        break;
                                    case 2://Scheduled
                                        mImgDoseStatus1.setImageResource(R.drawable.ic_scheduled);
                                        break;
                                    case 3://No Data
                                        mImgDoseStatus1.setImageResource(R.drawable.ic_no_medicine_status);
                                        break;
                                    case 4://To Be Taken
                                        mImgDoseStatus1.setImageResource(R.drawable.ic_tobetaken);
                                        break;
                                    default:
                                        mImgDoseStatus1.setImageResource(R.drawable.ic_no_medicine_status);
                                        break;
                                }

                                break;
                            case 2:
                                // Slots 2 to 4 repeat slot 1's status-to-icon mapping on their own
                                // views.
                                mLlDose2.setVisibility(View.VISIBLE);
                                int status2 = getStatus(timingsBean.getStatus());
                                switch (status2) {
                                    case 0://Taken
                                        mImgDoseStatus2.setImageResource(R.drawable.ic_taken);
                                        break;
                                    case 1://Missed
                                        mImgDoseStatus2.setImageResource(R.drawable.ic_missed);
                                        break;
                                    case 2://Scheduled
                                        mImgDoseStatus2.setImageResource(R.drawable.ic_scheduled);
                                        break;
                                    case 3://No Data
                                        mImgDoseStatus2.setImageResource(R.drawable.ic_no_medicine_status);
                                        break;
                                    case 4://To Be Taken
                                        mImgDoseStatus2.setImageResource(R.drawable.ic_tobetaken);
                                        break;
                                    default:
                                        mImgDoseStatus2.setImageResource(R.drawable.ic_no_medicine_status);
                                        break;
                                }
                                break;
                            case 3:
                                mLlDose3.setVisibility(View.VISIBLE);
                                int status3 = getStatus(timingsBean.getStatus());
                                switch (status3) {
                                    case 0://Taken
                                        mImgDoseStatus3.setImageResource(R.drawable.ic_taken);
                                        break;
                                    case 1://Missed
                                        mImgDoseStatus3.setImageResource(R.drawable.ic_missed);
                                        break;
                                    case 2://Scheduled
                                        mImgDoseStatus3.setImageResource(R.drawable.ic_scheduled);
                                        break;
                                    case 3://No Data
                                        mImgDoseStatus3.setImageResource(R.drawable.ic_no_medicine_status);
                                        break;
                                    case 4://To Be Taken
                                        mImgDoseStatus3.setImageResource(R.drawable.ic_tobetaken);
                                        break;
                                    default:
                                        mImgDoseStatus3.setImageResource(R.drawable.ic_no_medicine_status);
                                        break;
                                }
                                break;
                            case 4:
                                mLlDose4.setVisibility(View.VISIBLE);
                                int status4 = getStatus(timingsBean.getStatus());
                                switch (status4) {
                                    case 0://Taken
                                        mImgDoseStatus4.setImageResource(R.drawable.ic_taken);
                                        break;
                                    case 1://Missed
                                        mImgDoseStatus4.setImageResource(R.drawable.ic_missed);
                                        break;
                                    case 2://Scheduled
                                        mImgDoseStatus4.setImageResource(R.drawable.ic_scheduled);
                                        break;
                                    case 3://No Data
                                        mImgDoseStatus4.setImageResource(R.drawable.ic_no_medicine_status);
                                        break;
                                    case 4://To Be Taken
                                        mImgDoseStatus4.setImageResource(R.drawable.ic_tobetaken);
                                        break;
                                    default:
                                        mImgDoseStatus4.setImageResource(R.drawable.ic_no_medicine_status);
                                        break;
                                }
                                break;
                        }

                    }
                }
            } catch (Exception e) {
                // The exception is not rethrown, so one bad day does not stop RecyclerView from
                // binding other rows.
                Log.e(TAG, "Exception in display note", e);
            }
        }

        // Maps a dose status text to the index used to pick its icon
        private int getStatus(String status) {
            // The match is exact and case-sensitive: "Taken" gives 0 but "taken" gives -1. A null
            // status makes the switch throw NullPointerException, which bind's catch logs. The
            // returned indices must stay in step with the icon cases in bind.
            switch (status) {
                case "Missed":
                    return 1;
                case "No data":
                    return 3;
                case "Taken":
                    return 0;
                case "To be taken":
                    return 4;
                case "Scheduled":
                    return 2;
                default:
                    return -1;
            }
        }

        /**
         * Puts a recycled holder into a known state before bind fills it: all four slots hidden,
         * every icon visible and every status text hidden, then the first needToTake slots shown
         * with the no_data placeholder. bind replaces the placeholder only for timings it reads
         * successfully, so a slot whose timing cannot be read keeps no_data.
         */
        private void resetDoseDetails() {
            mLlDose1.setVisibility(View.GONE);
            mLlDose2.setVisibility(View.GONE);
            mLlDose3.setVisibility(View.GONE);
            mLlDose4.setVisibility(View.GONE);

            mImgDoseStatus1.setVisibility(View.VISIBLE);
            mImgDoseStatus2.setVisibility(View.VISIBLE);
            mImgDoseStatus3.setVisibility(View.VISIBLE);
            mImgDoseStatus4.setVisibility(View.VISIBLE);

            mTvDoseStatus1.setVisibility(View.GONE);
            mTvDoseStatus2.setVisibility(View.GONE);
            mTvDoseStatus3.setVisibility(View.GONE);
            mTvDoseStatus4.setVisibility(View.GONE);

            // Same slot numbering as bind: a count above 4 still shows only four slots.
            for (int i = 0; i < needToTake; i++) {
                switch (i + 1) {
                    case 1:
                        mLlDose1.setVisibility(View.VISIBLE);
                        mImgDoseStatus1.setImageResource(R.drawable.no_data);
                        break;
                    case 2:
                        mLlDose2.setVisibility(View.VISIBLE);
                        mImgDoseStatus2.setImageResource(R.drawable.no_data);
                        break;
                    case 3:
                        mLlDose3.setVisibility(View.VISIBLE);
                        mImgDoseStatus3.setImageResource(R.drawable.no_data);
                        break;
                    case 4:
                        mLlDose4.setVisibility(View.VISIBLE);
                        mImgDoseStatus4.setImageResource(R.drawable.no_data);
                        break;
                }

            }
        }

    }

    /**
     * Receives a click type such as CLICK_LIST_ITEM and the adapter position of the clicked row;
     * the adapter keeps the instance passed to its constructor.
     */
    public interface IItemClickCallback {
        void onListViewItemClick(int clickType, int itemPosition);
    }
}
