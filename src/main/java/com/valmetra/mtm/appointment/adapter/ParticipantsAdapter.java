/*
 * Lists conference attendees in a RecyclerView, one row for each entry in the list given to the
 * constructor or setDataList. Each bind builds the display name through
 * Infrastructure.getUINameWithSurnameLast from the user type, first name and last name. It fills
 * the specialization line only for doctor-type users. setDataList only replaces the list
 * reference, so the caller must notify the adapter for rows to redraw.
 */
package com.valmetra.mtm.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.common.Infrastructure;
import com.valmetra.mtm.R;
import com.valmetra.mtm.appointment.model.ScheduleResponse;
import com.valmetra.mtm.entities.UserType;

import java.util.List;

public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.MyViewHolder> {
    private final String TAG = ParticipantsAdapter.class.getSimpleName();

    private Context mContext;


    private List<ScheduleResponse.PayloadBean.ConferenceBean.AttendeesBean> participants;

    public ParticipantsAdapter(Context context, List<ScheduleResponse.PayloadBean.ConferenceBean.AttendeesBean> payloadBeanlist) {
        mContext = context;
        this.participants = payloadBeanlist;

    }

    public void setDataList(List<ScheduleResponse.PayloadBean.ConferenceBean.AttendeesBean> payloadBeanlist) {

        this.participants = payloadBeanlist;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_participants_list, parent, false);
        MyViewHolder holder = new MyViewHolder(v);

        v.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        if (participants != null) {
            return participants.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_participantsName;
        private TextView txt_specialization;
        private ImageView img_participants_profile;

        MyViewHolder(View itemView) {

            super(itemView);

            txt_participantsName = (TextView) itemView.findViewById(R.id.txt_participantsName);
            txt_specialization = (TextView) itemView.findViewById(R.id.txt_specialization);

            img_participants_profile = (ImageView) itemView.findViewById(R.id.img_participants_profile);

        }


        /**
         * The specialization text is set in every branch, even to empty, because a recycled row
         * would otherwise keep a previous attendee's specialization.
         */
        void bind(int position) {

            ScheduleResponse.PayloadBean.ConferenceBean.AttendeesBean attendees = participants.get(position);

            String name = Infrastructure.getUINameWithSurnameLast(attendees.getUserTypeID(), attendees.getFirstName(),  attendees.getLastName());
            txt_participantsName.setText(name);

            // only user type 3 shows a specialization
            if (attendees.getUserTypeID() == UserType.ROLE_DOCTOR) {

                // A value made only of whitespace counts as missing and clears the text. Otherwise
                // the untrimmed value is shown as it is.
                if (attendees.getSpecialization() != null && !attendees.getSpecialization().trim().equals("")) {
                    txt_specialization.setText(attendees.getSpecialization());

                } else {
                    txt_specialization.setText("");
                }
            } else {
                txt_specialization.setText("");
            }

        }
    }

}
