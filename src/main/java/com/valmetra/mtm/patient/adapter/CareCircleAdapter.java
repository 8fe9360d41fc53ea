/*
 * Binds a list of care-circle entries into RecyclerView rows, using the same row layout for every
 * entry. The list is held by reference and may mix entry types. A row is filled only when its
 * entry is an Activecaretaker: it gets an avatar built from the trimmed full name, plus name,
 * relation, phone and email text. The list can be swapped through setDataList, and ViewHolder
 * caches each row's child views so that binding only writes values.
 */
package com.valmetra.mtm.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.AvatarColorArray;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.CareCircleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom {@link RecyclerView.Adapter} which for CareCircle's.
 */
public class CareCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only Activecaretaker entries are bound to a row. For any other entry type the holder's text
     * views are cleared, so a recycled holder does not keep what it showed before.
     */
    private Context mContext;
    /**
     * Raw list, so it can hold any entry type; initLayout checks each element's class before
     * casting it. Null is allowed and counts as zero rows.
     */
    private List mList;
    private CareCircleAdapter.ICareTakerClickCallback mCareTakerClickCallback;


    private static final int TYPE_ACTIVE_CARETAKER = 1;
    private static final int TYPE_PENDING_CARETAKER = 2;
    private static final int TYPE_INACTIVE_CARETAKER = 3;

    /**
     * Only replaces the reference; the RecyclerView keeps showing the old rows until the caller
     * notifies the adapter of the change.
     */
    public void setDataList(ArrayList careTakerList) {
        mList = careTakerList;
    }

    public CareCircleAdapter(Context mContext, ArrayList careTakerList, CareCircleAdapter.ICareTakerClickCallback mCareTakerClickCallback) {
        this.mContext = mContext;
        this.mList = careTakerList;
        this.mCareTakerClickCallback = mCareTakerClickCallback;
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same row layout, so the viewType argument does not change what
        // is inflated.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nurse_row_care_circle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        initLayout((ViewHolder) holder, position);
    }

    private void initLayout(final ViewHolder holder, final int position) {
        if (mList.get(position) instanceof CareCircleModel.PayloadModel.Activecaretaker) {
            CareCircleModel.PayloadModel.Activecaretaker model = (CareCircleModel.PayloadModel.Activecaretaker) mList.get(position);

            // Colour and initials come from the trimmed full name, with an empty second argument.
            // A null name throws here, before any view is touched.
            AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(model.getFullName().trim(), "");

            // The initials background must be a GradientDrawable, and its fill is recoloured for
            // each bound entry. Color.parseColor throws IllegalArgumentException if the avatar
            // colour string is not a valid colour.
            GradientDrawable drawable = (GradientDrawable) holder.txt_initials.getBackground();
            drawable.setColor(Color.parseColor(avatarDetails.mBackgroundColor));
            holder.txt_initials.setText(avatarDetails.mTextInitial);

            holder.txt_person_name.setText(model.getFullName().trim());
            holder.txt_person_relation.setText(model.getGroupElement().trim());
            holder.txt_contactNumber.setText(model.getMobileNumber().trim());
            holder.txt_emailAddress.setText(model.getEmail().trim());

        } else {
            holder.txt_initials.setText("");
            holder.txt_person_name.setText("");
            holder.txt_person_relation.setText("");
            holder.txt_contactNumber.setText("");
            holder.txt_emailAddress.setText("");
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_parent;

        private ImageView img_patient_profile;
        private TextView txt_initials, txt_person_name, txt_person_relation;

        private ImageView img_call, img_message, img_edit;
        private TextView txt_contactNumber, txt_emailAddress;

        /**
         * Looks up each child once, when the row is inflated; binding later reads these fields
         * instead of searching the view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ll_parent = itemView.findViewById(R.id.ll_parent);

            img_patient_profile = itemView.findViewById(R.id.img_patient_profile);
            txt_initials = itemView.findViewById(R.id.txt_initials);
            txt_person_name = itemView.findViewById(R.id.txt_person_name);
            txt_person_relation = itemView.findViewById(R.id.txt_person_relation);

            img_call = itemView.findViewById(R.id.img_call);
            txt_contactNumber = itemView.findViewById(R.id.txt_contactNumber);
            img_message = itemView.findViewById(R.id.img_message);
            txt_emailAddress = itemView.findViewById(R.id.txt_emailAddress);
            img_edit = itemView.findViewById(R.id.img_edit);
        }


    }

    /**
     * Reports a caretaker row by its adapter position.
     */
    public interface ICareTakerClickCallback {
        void onCareTakerItemClick(final int position);
    }
}
