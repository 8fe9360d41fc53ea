/*
 * Shows patients from a PatientModel in a RecyclerView, at most four rows, each with a colored
 * initials avatar, full name, organization and adherence percentage. The adapter keeps the whole
 * model and reads the payload's patient list by position on every count and bind. setDataList only
 * swaps the model reference, so the caller must notify the adapter afterwards. Row taps report
 * only the adapter position through IItemCareNeededClickCallback, so the receiver looks the
 * patient up in its own copy of the data.
 */
package com.valmetra.mtm.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.AvatarColorArray;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.PatientModel;

public class PatientAdherenceScoreAdapter extends RecyclerView.Adapter<PatientAdherenceScoreAdapter.MyViewHolder> {

    private final String TAG = PatientAdherenceScoreAdapter.class.getSimpleName();
    private PatientModel mList;
    private Context mContext;
    private IItemCareNeededClickCallback mItemClickCallback;

    public interface IItemCareNeededClickCallback {
        void onCareNeedListViewItemClick(int position);
    }

    public PatientAdherenceScoreAdapter(Context mContext, PatientModel mList, IItemCareNeededClickCallback mItemClickCallback) {
        this.mContext = mContext;
        this.mList = mList;
        this.mItemClickCallback = mItemClickCallback;
    }

    public void setDataList(PatientModel mList) {
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nurse_row_patient_adherence_score, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(mView);
        // Storing the holder as the view's tag lets code that has only the row view reach its
        // holder.
        mView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Relies on getItemCount having capped the range, so position stays below four and inside
        // the patient list.
        holder.bind(mList.getPayload().getPatients().get(position), position);
    }

    @Override
    public int getItemCount() {
        // Only a null model gives zero here; a non-null model is expected to carry a payload and a
        // patient list. Example: nine patients give 4 rows, three patients give 3, an empty list
        // gives 0.
        if (mList != null && mList.getPayload().getPatients().size() > 0) {
            if (mList.getPayload().getPatients().size() > 4) {
                return 4;
            } else {
                return mList.getPayload().getPatients().size();
            }
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_parent;
        private ImageView img_patient_profile;
        private TextView txt_initials;
        private TextView txt_patient_name;
        private TextView txt_organization_name;
        private TextView txt_adherenceScore;

        MyViewHolder(View itemView) {
            super(itemView);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            img_patient_profile = (ImageView) itemView.findViewById(R.id.img_patient_profile);
            txt_initials = (TextView) itemView.findViewById(R.id.txt_initials);
            txt_patient_name = (TextView) itemView.findViewById(R.id.txt_patient_name);
            txt_organization_name = (TextView) itemView.findViewById(R.id.txt_organization_name);
            txt_adherenceScore = (TextView) itemView.findViewById(R.id.txt_adherenceScore);
        }

        void bind(PatientModel.PayloadModel.Patient mData, int position) {
            if (mData != null) {

                // Names are trimmed before computing the avatar so surrounding spaces don't change
                // the initials or color. The initials view's background must be a GradientDrawable
                // and mBackgroundColor a string Color.parseColor accepts, or the cast or parse
                // throws.
                AvatarColorArray.AvatarDetails mAvatarDetails = AvatarColorArray.GetAvatarInfo(mData.getPatientFirstName().trim(), mData.getPatientLastName().trim());
                ((GradientDrawable) txt_initials.getBackground()).setColor(Color.parseColor(mAvatarDetails.mBackgroundColor));
                txt_initials.setText(mAvatarDetails.mTextInitial);

                // Example: first name " Ana " and last name "Ruiz" display as "Ana Ruiz".
                txt_patient_name.setText(mData.getPatientFirstName().trim() + " " + mData.getPatientLastName().trim());
                txt_organization_name.setText(mData.getPatientOrgName());
                txt_adherenceScore.setText(String.valueOf(mData.getAdherenceRateInPercentage()));
            }

            // The listener is attached even when the patient is null, so the row stays tappable
            // and still reports its position.
            ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickCallback.onCareNeedListViewItemClick(position);
                }
            });
        }
    }
}
