/*
 * Shows a list of patients in a RecyclerView, one nurse_row_patients row per Patient in the list
 * given to the constructor or to setDataList. onBindViewHolder passes the patient and its position
 * to the holder. The holder fills in the avatar, organisation, name, birth date, age, gender, city
 * and state and a colored adherence score, and decides which of the reload and schedule buttons
 * and the call icon to show. The adapter's Context supplies color resources and the telephony
 * service. Taps go to the IPatientItemClickCallback as the bound position plus a CLICK_ code; the
 * adapter itself acts on none of them.
 */
package com.valmetra.mtm.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.AvatarColorArray;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.PatientModel;

import java.util.List;

public class PatientAdapter extends RecyclerView.Adapter<PatientAdapter.MyViewHolder> {
    /**
     * Action codes passed with the position to the callback; the reload and schedule buttons share
     * CLICK_SCHEDULE_RELOAD, and the call icon and the call area share CLICK_CALL.
     */
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_CALL = 2;
    public static final int CLICK_SCHEDULE_RELOAD = 3;
    public static final int CLICK_RIGHT_ARROW = 4;
    private final String TAG = PatientAdapter.class.getSimpleName();
    private Context mContext;
    private List<PatientModel.PayloadModel.Patient> mList;
    private IPatientItemClickCallback mItemClickCallback;

    public PatientAdapter(Context context, List<PatientModel.PayloadModel.Patient> mList, IPatientItemClickCallback itemClickCallback) {
        this.mContext = context;
        this.mList = mList;
        mItemClickCallback = itemClickCallback;

    }

    /**
     * Replaces the list reference only; the view refreshes after the caller fires an adapter
     * notify method.
     */
    public void setDataList(List<PatientModel.PayloadModel.Patient> mList) {
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nurse_row_patients, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        // Keeps the holder on the row view so it can be fetched back from the view.
        itemView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    public interface IPatientItemClickCallback {
        void onListViewItemClick(int position, int clickAction);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_parent;
        private ImageView img_patient_profile;
        private ImageView img_location;
        private ImageView img_call, img_arrow;
        private TextView txt_initials;
        private TextView txt_orgnization_name;
        private TextView txt_patient_name, txt_patient_age, txt_address, txt_getDirection;
        private TextView txt_adherenceScore;
        private TextView txt_reload;
        private TextView txt_age, txt_dob, txt_gender;
        private TextView txt_schedule;
        private LinearLayout ll_call;

        MyViewHolder(View v) {
            super(v);
            ll_parent = v.findViewById(R.id.ll_parent);
            img_patient_profile = v.findViewById(R.id.img_patient_profile);
            img_location = v.findViewById(R.id.img_location);
            img_call = v.findViewById(R.id.img_call);
            txt_initials = v.findViewById(R.id.txt_initials);
            txt_orgnization_name = v.findViewById(R.id.txt_orgnization_name);
            txt_patient_name = v.findViewById(R.id.txt_patient_name);
            txt_patient_age = v.findViewById(R.id.txt_patient_age);
            txt_address = v.findViewById(R.id.txt_address);
            txt_getDirection = v.findViewById(R.id.txt_getDirection);
            txt_adherenceScore = v.findViewById(R.id.txt_adherenceScore);
            txt_reload = v.findViewById(R.id.txt_reload);
            txt_schedule = v.findViewById(R.id.txt_schedule);
            txt_age = v.findViewById(R.id.txt_age);
            img_arrow = v.findViewById(R.id.img_arrow);
            txt_dob = v.findViewById(R.id.txt_dob);
            txt_gender = v.findViewById(R.id.txt_gender);
            ll_call = v.findViewById(R.id.ll_call);
        }

        /**
         * The captured row and position are what every listener below reports, so each tap refers
         * to the patient as of this bind.
         */
        void bind(final PatientModel.PayloadModel.Patient row, final int position) {
            if (row != null) {

                // Names are trimmed before they build the avatar and the display name, so padded
                // names show as "First Last" with one space; the initials background must be a
                // GradientDrawable for the color call.
                AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(row.getPatientFirstName().trim(), row.getPatientLastName().trim());
                ((GradientDrawable) txt_initials.getBackground()).setColor(Color.parseColor(avatarDetails.mBackgroundColor));
                txt_initials.setText(avatarDetails.mTextInitial);
                txt_orgnization_name.setText(row.getPatientOrgName());
                txt_patient_name.setText(row.getPatientFirstName().trim() + " " + row.getPatientLastName().trim());
                // A date of birth that fails to parse is printed and then shows "-", as does a
                // null date.
                try {
                    if (row.getDateOfBirth() != null) {
                        String dob = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(row.getDateOfBirth())), "MMM dd, yyyy");
                        txt_dob.setText(dob);
                    } else {
                        txt_dob.setText("-");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    txt_dob.setText("-");
                }

                // A null age shows "-"; any other value is wrapped, so 42 gives "(42 years)".
                txt_age.setText(row.getPatientAge() == null ? "-" : "(" + row.getPatientAge() + " years)");
                // The comparison ignores letter case, so "FEMALE" shows Female; every other value
                // shows Male.
                if (row.getPatientGender().equalsIgnoreCase("female")) {
                    txt_gender.setText("Female");
                } else {
                    txt_gender.setText("Male");
                }

                txt_address.setText(row.getPatientCity() + ", " + row.getPatientStateAbbreviation());
                // Scores below 80 are colored orange and the rest light green, before the text is
                // chosen below.
                if (row.getAdherenceRateInPercentage() < 80) {
                    txt_adherenceScore.setTextColor(mContext.getResources().getColor(R.color.colorValmetraOrange));
                } else {
                    txt_adherenceScore.setTextColor(mContext.getResources().getColor(R.color.colorValmetraLightGreen));
                }

                // The shown number is clamped: a negative rate shows "-" (in orange), and 100 or
                // more shows "100". So 120 reads "100" in green, 85 reads "85" in green and 60
                // reads "60" in orange.
                if (row.getAdherenceRateInPercentage() < 0) {
                    txt_adherenceScore.setText("-");
                } else if (row.getAdherenceRateInPercentage() >= 100) {
                    txt_adherenceScore.setText("100");
                } else {
                    txt_adherenceScore.setText(String.valueOf(row.getAdherenceRateInPercentage()));
                }


                // The call icon is shown only when the patient has a mobile number and the device
                // reports a phone type other than PHONE_TYPE_NONE.
                if (row.getPatientMobileNumber() != null) {
                    TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                        img_call.setVisibility(View.GONE);
                    } else {
                        img_call.setVisibility(View.VISIBLE);
                    }
                } else {
                    img_call.setVisibility(View.GONE);
                }
            }

            // The reload button reports a tap only when the patient's reload flag equals YES,
            // ignoring case; the schedule button below reports every tap.
            txt_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("YES".equalsIgnoreCase(row.getReload())) {
                        mItemClickCallback.onListViewItemClick(position, CLICK_SCHEDULE_RELOAD);
                    }
                }
            });

            txt_schedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickCallback.onListViewItemClick(position, CLICK_SCHEDULE_RELOAD);
                }
            });

            // Three cases pick the button. Reload YES with home visit YES shows the blue schedule
            // button; reload YES without home visit YES shows the blue reload button; any other
            // reload value, null included, shows the reload button in navy blue.
            if (row.getReload() != null && row.getReload().equalsIgnoreCase("YES")) {

                if (row.getHomeVisitStatus() != null && row.getHomeVisitStatus().equalsIgnoreCase("YES")) {

                    txt_schedule.setVisibility(View.VISIBLE);
                    txt_reload.setVisibility(View.GONE);
                    txt_schedule.setBackgroundResource(R.drawable.button_bg_valmetra_blue);
                } else {
                    txt_reload.setVisibility(View.VISIBLE);
                    txt_schedule.setVisibility(View.GONE);
                    txt_reload.setBackgroundResource(R.drawable.button_bg_valmetra_blue);
                }
            } else {
                txt_reload.setVisibility(View.VISIBLE);
                txt_schedule.setVisibility(View.GONE);
                txt_reload.setBackgroundResource(R.drawable.button_bg_hifinitenavyblue);
            }

            // The icon and the ll_call area both report CLICK_CALL, so the callback cannot tell
            // which one was tapped.
            img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickCallback.onListViewItemClick(position, CLICK_CALL);
                }
            });
            ll_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickCallback.onListViewItemClick(position, CLICK_CALL);
                }
            });

            // A tap on the row container reports CLICK_LIST_ITEM, while the arrow icon below
            // reports its own code, CLICK_RIGHT_ARROW.
            ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickCallback.onListViewItemClick(position, CLICK_LIST_ITEM);
                }
            });


            img_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickCallback.onListViewItemClick(position, CLICK_RIGHT_ARROW);
                }
            });
        }
    }
}
