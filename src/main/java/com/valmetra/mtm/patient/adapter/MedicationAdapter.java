/*
 * Lists a patient's prescriptions, one row per prescription, showing the prescriber's name and
 * only the first medicine's name, frequency and adherence percentage. The percentage is colored
 * against an 80 threshold and clamped for display. Three parts of each row report taps to one
 * callback, each with its own constant: the whole row with CLICK_LIST_ITEM, the arrow with
 * CLICK_ARROW and the inactive label with CLICK_INACTIVE.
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

import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.NurseMedicationModel;

import java.util.List;

public class MedicationAdapter extends RecyclerView.Adapter<MedicationAdapter.MyViewHolder> {
    private final String TAG = MedicationAdapter.class.getSimpleName();
    private Context mContext;
    private IItemClickCallback mItemClickCallback;
    /**
     * Button codes passed as whichButton so one callback can tell which part of the row was
     * tapped.
     */
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_ARROW = 2;
    public static final int CLICK_INACTIVE = 3;

    public interface IItemClickCallback {
        public void onListViewItemClick(int position, int whichButton);

    }

    private List<NurseMedicationModel.PayloadModel.Prescriptions> prescriptions;

    public MedicationAdapter(Context mContext, List<NurseMedicationModel.PayloadModel.Prescriptions> prescriptions, IItemClickCallback mItemClickCallback) {
        this.mContext = mContext;
        this.prescriptions = prescriptions;
        this.mItemClickCallback = mItemClickCallback;
    }


    /**
     * Only swaps the list reference; the caller must notify the adapter for the change to show.
     */
    public void setDataList(List<NurseMedicationModel.PayloadModel.Prescriptions> prescriptions) {
        this.prescriptions = prescriptions;
    }

    @Override
    public MedicationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nurse_row_medicine, parent, false);
        MedicationAdapter.MyViewHolder viewHolder = new MedicationAdapter.MyViewHolder(view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MedicationAdapter.MyViewHolder holder, final int position) {
        holder.bind(prescriptions.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (prescriptions != null && prescriptions.size() > 0) {
            return prescriptions.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_medicine_name, txt_physicianName, txt_frequency, txt_taken_percent, txt_inactive;
        private LinearLayout ll_parent;
        private ImageView img_arrow;


        MyViewHolder(View view) {
            super(view);
            ll_parent = view.findViewById(R.id.ll_parent);
            txt_medicine_name = view.findViewById(R.id.txt_medicine_name);
            txt_physicianName = view.findViewById(R.id.txt_physicianName);
            txt_frequency = view.findViewById(R.id.txt_frequency);
            txt_taken_percent = view.findViewById(R.id.txt_taken_percent);
            txt_inactive = view.findViewById(R.id.txt_inactive);
            img_arrow = view.findViewById(R.id.img_arrow);
        }


        void bind(NurseMedicationModel.PayloadModel.Prescriptions prescription, final int position) {
            if (prescription != null) {
                txt_physicianName.setText(prescription.getPrescribedBy().equalsIgnoreCase("") ? "" : prescription.getPrescribedBy());
                // Only the first medicine is read, so each prescription is expected to hold at
                // least one; get(0) on an empty list throws IndexOutOfBoundsException.
                txt_medicine_name.setText(!prescription.getMedicines().get(0).getMedicineName().equalsIgnoreCase("") ? prescription.getMedicines().get(0).getMedicineName() : "");
                // Example: a frequency of "Daily" and a need-to-take of 2 give "Daily ( 2 times a
                // day)".
                txt_frequency.setText(prescription.getMedicines().get(0).getFrequency() + " ( " + prescription.getMedicines().get(0).getNeedToTake() + " times a day)");

                // The score arrives as a string, and Integer.parseInt throws NumberFormatException
                // if it is not a whole number.
                int percent = Integer.parseInt(prescription.getMedicines().get(0).getAdherenceScoreInPercentage());

                // The color is chosen before clamping, so any score below 80, negatives included,
                // is orange, and 80 or more is light green.
                if(percent < 80) {
                    txt_taken_percent.setTextColor(mContext.getResources().getColor(R.color.colorValmetraOrange));
                } else {
                    txt_taken_percent.setTextColor(mContext.getResources().getColor(R.color.colorValmetraLightGreen));
                }
                // Worked cases: -1 shows "-" in orange, 85 shows "85" in green, 120 shows "100" in
                // green.
                if (percent < 0) {
                    txt_taken_percent.setText("-");
                } else if (percent >= 100) {
                    txt_taken_percent.setText("100");
                }else {
                    txt_taken_percent.setText(String.valueOf(percent));
                }
            }
            // These three listeners are set even when the prescription is null, and each sends the
            // position captured at bind time.
            txt_inactive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickCallback.onListViewItemClick(position, CLICK_INACTIVE);
                }
            });

            img_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickCallback.onListViewItemClick(position, CLICK_ARROW);
                }
            });
            ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickCallback.onListViewItemClick(position, CLICK_LIST_ITEM);
                }
            });
        }
    }
}
