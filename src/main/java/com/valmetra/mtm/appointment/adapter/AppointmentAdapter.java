/*
 * Shows a list of conferences as a vertical timeline in a RecyclerView, reading each row from the
 * ConferenceModel every time the row is bound. A row shows a date header only when its start day
 * differs from the row above. The first row always gets the highlighted timeline styling. The
 * selected index is shared by the adapter and the row click handlers: a tap on a row's details
 * stores the position and reports it through the callback, and the row at that index is drawn in
 * the highlight colors.
 */
package com.valmetra.mtm.appointment.adapter;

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
import com.valmetra.mtm.appointment.model.Conference;
import com.valmetra.mtm.appointment.model.ConferenceModel;

import java.util.Date;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.MyViewHolder> {

    private final String TAG = AppointmentAdapter.class.getSimpleName();


    private Context mContext;

    /**
     * -1 means no row is selected. Any value outside 0 to count-1 highlights nothing.
     */
    private int currentSelectedIndex = -1;


    private ConferenceModel conferenceModel;

    // Allow for external classes to listen for events from this list
    private IItemClickCallback mItemClickCallback;

    public interface IItemClickCallback {
        void onListViewItemClick(int position);
    }

    public AppointmentAdapter(Context context, ConferenceModel conferenceModel,
                              IItemClickCallback itemClickCallback1) {
        mContext = context;
        this.conferenceModel=conferenceModel;
        mItemClickCallback = itemClickCallback1;

    }

    /**
     * Swaps the model reference without notifying the RecyclerView, so the caller must call a
     * notify method afterwards for rows to redraw.
     */
    public void setDataList(ConferenceModel conferenceModel) {

        this.conferenceModel=conferenceModel;
    }

    public int getCurrentIndex()
    {
        return currentSelectedIndex;
    }
    /**
     * Only stores the index. Rows already bound keep their colors until they are bound again.
     */
    public void setCurrentIndex(int pos) {
        currentSelectedIndex = pos;
    }

    @Override
    public AppointmentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_consultantlist, parent, false);
        AppointmentAdapter.MyViewHolder holder = new AppointmentAdapter.MyViewHolder(v);

        v.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the model or its conference list is null, so the list shows no rows
        // instead of failing.
        if (this.conferenceModel != null && this.conferenceModel.getConference() !=null) {
            return this.conferenceModel.getConference().size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_date;

        private View view_timeline_up;
        private View view_timeline_down;
        private View view_timeline_right;

        private TextView txt_conferenceDate;
        private ImageView img_date_status;


        private LinearLayout ll_time;
        private TextView txt_time;
        private TextView txt_time_am_pm;

        private LinearLayout ll_details;

        private TextView txt_conference_Title;
        private TextView txt_conference_description;

        private LinearLayout ll_attendees;
        private ImageView img_organizer_profile;
        private TextView txt_participantsCounts;

        MyViewHolder(View itemView) {

            super(itemView);

            this.ll_date = (LinearLayout) itemView.findViewById(R.id.ll_date);

            this.view_timeline_up = itemView.findViewById(R.id.view_timeline_up);
            this.view_timeline_down = (View) itemView.findViewById(R.id.view_timeline_down);
            view_timeline_right = (View) itemView.findViewById(R.id.view_timeline_right);

            txt_conferenceDate = (TextView) itemView.findViewById(R.id.txt_conferenceDate);
            img_date_status = (ImageView) itemView.findViewById(R.id.img_date_status);

            ll_time = (LinearLayout) itemView.findViewById(R.id.ll_time);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_time_am_pm = (TextView) itemView.findViewById(R.id.txt_time_am_pm);

            ll_details = (LinearLayout) itemView.findViewById(R.id.ll_details);

            txt_conference_Title = (TextView) itemView.findViewById(R.id.txt_conference_Title);
            txt_conference_description = (TextView) itemView.findViewById(R.id.txt_conference_description);

            ll_attendees = (LinearLayout) itemView.findViewById(R.id.ll_attendees);

            img_organizer_profile = (ImageView) itemView.findViewById(R.id.img_organizer_profile);

            txt_participantsCounts = (TextView) itemView.findViewById(R.id.txt_participantsCounts);
        }


        /**
         * Reads the conference at this position from the model on each call, so a model that
         * shrinks without a notify makes get throw IndexOutOfBoundsException.
         */
        void bind(int position) {

            final Conference conference = conferenceModel.getConference().get(position);

            // Both branches set the background and all three text colors, because a recycled row
            // keeps whatever colors the last bind applied.
            if( currentSelectedIndex == position)
            {
                ll_details.setBackgroundResource(R.color.colorValmetraBlue);
                txt_conference_Title.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                txt_conference_description.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                txt_participantsCounts.setTextColor(mContext.getResources().getColor(R.color.colorWhite));

                ll_details.requestFocus();

            }else
            {
                ll_details.setBackgroundResource(R.color.colorWhite);

                txt_conference_Title.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
                txt_conference_description.setTextColor(mContext.getResources().getColor(R.color.colorTextSecondary));
                txt_participantsCounts.setTextColor(mContext.getResources().getColor(R.color.colorTextSecondary));
            }

            // Start times are parsed with the pattern yyyy-MM-dd HH:mm:ss. This one Date feeds the
            // date header text and the hour and AM/PM labels.
            Date conferenceDate = DateUtils.getDate(conference.getStartDateTime(), "yyyy-MM-dd HH:mm:ss");
            String formattedDate = DateUtils.dayWithSuffix(conferenceDate);


            Date currentDate = DateUtils.getDate(conference.getStartDateTime(), "yyyy-MM-dd HH:mm:ss");
            // At position 0 the previous date is the row's own date, so isSameDay is true there.
            // The position > 0 check below still forces the header to show. Example: two rows
            // starting at 2 pm and 5 pm on one day show the header only on the first.
            Date previousDate = (position > 0) ? DateUtils.getDate(conferenceModel.getConference().get(position - 1).getStartDateTime(), "yyyy-MM-dd HH:mm:ss"):currentDate;
            boolean isSameDay = DateUtils.isSameDay(conferenceDate,previousDate);

            if(position >0 && isSameDay) {
                ll_date.setVisibility(View.GONE);
            }else
            {
                ll_date.setVisibility(View.VISIBLE);
            }

            // Only the first row gets the blue date text, green time circle, selected date marker
            // and blue connector. Its upward line is hidden because no row sits above it.
            if(position ==0)
            {
                view_timeline_up.setVisibility(View.INVISIBLE);
                txt_conferenceDate.setTextColor(mContext.getResources().getColor(R.color.colorValmetraBlue));
                ll_time.setBackgroundResource(R.drawable.bg_circle_green);

                img_date_status.setBackgroundResource(R.drawable.drawable_date_circle_select);

                view_timeline_right.setBackgroundResource(R.color.colorValmetraBlue);
            }else
            {
                view_timeline_up.setVisibility(View.VISIBLE);
                txt_conferenceDate.setTextColor(mContext.getResources().getColor(R.color.colorTextSecondary));
                ll_time.setBackgroundResource(R.drawable.bg_circle_gray);

                img_date_status.setBackgroundResource(R.drawable.drawable_date_circle_unselect);

                view_timeline_right.setBackgroundResource(R.color.colorLightGrey);
            }

            txt_conferenceDate.setText(formattedDate);
            // hh is a 12-hour field, so a start of 17:30 shows 05:30, and the "a" pattern supplies
            // the PM marker beside it.
            txt_time.setText(DateUtils.getDateString(conferenceDate, "hh:mm"));
            txt_time_am_pm.setText(DateUtils.getDateString(conferenceDate, "a"));

            txt_conference_Title.setText(conference.getTitle().trim());

            // A null or empty note falls back to the No_Description string. A note of only spaces
            // passes this check and shows as blank after trim.
            if(conference.getNote() !=null && !conference.getNote().equals(""))
            {
                txt_conference_description.setText(conference.getNote().trim());
            }else
            {
                txt_conference_description.setText(mContext.getString(R.string.No_Description));
            }

            Conference conferenceTest = conferenceModel.getConference().get(position);

            // The count arrives as text and one is subtracted before display, so a value of "4"
            // shows "+ 3 participants" and "1" hides the label. Integer.parseInt throws
            // NumberFormatException on null or non-numeric text.
            int participantsCount = Integer.parseInt(conferenceTest.getParticipentsCount()) - 1;

            if(participantsCount > 0)
            {
                txt_participantsCounts.setVisibility(View.VISIBLE);
                txt_participantsCounts.setText("+ "+participantsCount+" participants");
            }else
            {
                txt_participantsCounts.setVisibility(View.GONE);
            }

            // The listener captures the position it was bound with. Selection then changes only in
            // the field, so the old and new rows keep their colors until the caller refreshes
            // them.
            ll_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentSelectedIndex = position;

                    mItemClickCallback.onListViewItemClick(position);
                }
            });
        }
    }

}
