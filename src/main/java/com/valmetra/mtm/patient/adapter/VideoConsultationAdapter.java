/*
 * Shows each conference in a TodaysOverviewModel payload as one RecyclerView row, with avatar
 * initials, title, start time, duration and participant count. The row count and every bound row
 * read the same model reference, which the constructor sets and setDataList replaces. Binding
 * picks the join button's background from how far away the start is, and hides the button once the
 * end time is reached. Taps on the row or on the join button go to the supplied callback as a
 * position plus LIST_ITEM or JOIN_CLICK.
 */
package com.valmetra.mtm.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.AvatarColorArray;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.TodaysOverviewModel;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class VideoConsultationAdapter extends RecyclerView.Adapter<VideoConsultationAdapter.MyViewHolder>{

    private Context mContext;
    private TodaysOverviewModel todaysOverviewModel;
    private IVideoConClickCallback mVideoConClickCallback;

    /**
     * Action codes passed as the second argument of onVideoConItemClick, so one callback can tell
     * a row tap (LIST_ITEM) from a join tap (JOIN_CLICK).
     */
    public static final int LIST_ITEM = 0;
    public static final int JOIN_CLICK = 1;

    public VideoConsultationAdapter(Context context, TodaysOverviewModel overviewModel, IVideoConClickCallback clickCallback){
        mContext = context;
        todaysOverviewModel = overviewModel;
        mVideoConClickCallback = clickCallback;
    }

    /**
     * Only swaps the model reference; nothing here notifies the RecyclerView, so visible rows keep
     * their old content until the adapter is notified or rebinds.
     */
    public void setDataList(TodaysOverviewModel overviewModel){
        todaysOverviewModel = overviewModel;
    }

    @Override
    public int getItemCount() {
        // A null model counts as an empty list, but a non-null model must carry a payload with a
        // conference list, since both are dereferenced here.
        if(todaysOverviewModel != null && todaysOverviewModel.getPayload().getConference().size() > 0)
            return todaysOverviewModel.getPayload().getConference().size();
        else
            return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.nurse_row_schedule_conference, parent, false);

        MyViewHolder holder = new MyViewHolder(itemView);
        // The holder is also stored as the item view's tag, so code holding only the View can get
        // it back.
        itemView.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Positions index straight into the conference list that getItemCount sized, and each
        // element is cast to ConferenceBean.
        holder.bind((TodaysOverviewModel.PayloadBean.ConferenceBean) todaysOverviewModel.getPayload().getConference().get(position), position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_duration, txt_title, txt_initials, txt_participant_count, txt_join, txt_start_time;

        private LinearLayout ll_video_consultation;
        MyViewHolder(View itemView) {
            super(itemView);

            ll_video_consultation             = (LinearLayout)itemView.findViewById(R.id.ll_video_consultation);
            txt_duration                      = (TextView) itemView.findViewById(R.id.txt_duration);
            txt_title                         = (TextView) itemView.findViewById(R.id.txt_title);
            txt_initials                      = (TextView) itemView.findViewById(R.id.txt_initials);
            txt_participant_count             = (TextView) itemView.findViewById(R.id.txt_participant_count);
            txt_join                          = (TextView) itemView.findViewById(R.id.txt_join);
            txt_start_time                    = (TextView) itemView.findViewById(R.id.txt_start_time);
        }

        void bind(final TodaysOverviewModel.PayloadBean.ConferenceBean itemObject, final int aPosition){

            if(itemObject != null) {

                AvatarColorArray.AvatarDetails oAvatarDetails = AvatarColorArray.GetAvatarInfo(itemObject.getFirstName().trim(), itemObject.getLastName().trim());
                // Recolors the initials view's existing background, so the layout must give it a
                // GradientDrawable or the cast fails, and mBackgroundColor must be a string
                // Color.parseColor accepts.
                GradientDrawable setGDrawableAvatar = (GradientDrawable) txt_initials.getBackground();
                setGDrawableAvatar.setColor(Color.parseColor(oAvatarDetails.mBackgroundColor));
                //end avatar coding

                Date now = new Date();
                // Start and end times arrive as millisecond values in strings; a non-numeric value
                // makes Long.parseLong throw NumberFormatException.
                Date startDate = DateUtils.millisecondsToDate(Long.parseLong(itemObject.getStartDateTime()));
                Date endDate = DateUtils.millisecondsToDate(Long.parseLong(itemObject.getEndDateTime()));
                long durationMillis = endDate.getTime() - startDate.getTime();
                long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis);
                String start_date_formated  = DateUtils.getDateString(startDate, "hh:mm a");

                // Only durations over an hour switch to hours: 90 minutes gives "1 hr 30 Min", 120
                // gives "2 hr", while exactly 60 stays "60 Mins".
                if (minutes > 60) {
                    int hour = (int) (minutes / 60);
                    int min = (int) (minutes % 60);
                    if (min > 0){
                        txt_duration.setText("Duration: " +hour +" hr " +min +" Min");
                    }else{
                        txt_duration.setText("Duration: " +hour +" hr");
                    }
                }else{
                    txt_duration.setText("Duration: " +(int)minutes+" Mins");
                }

                // different button background when the start is more than 15 minutes away
                now = DateUtils.setSeconds(now,0);
                // Seconds of the current time are zeroed first, then the DateUtils difference is
                // divided by 60,000 to express it in minutes; above 15 the navy background is
                // used, otherwise the standard blue one.
                float days = DateUtils.dateDifference(startDate, now)/ (60*1000F);
                if(days> 15.0F){
                    txt_join.setBackgroundResource(R.drawable.button_bg_hifinitenavyblue);
                }else{
                    txt_join.setBackgroundResource(R.drawable.button_bg_valmetra_blue);
                }

                txt_title.setText(itemObject.getTitle().equalsIgnoreCase("")?mContext.getString(R.string.No_Title):itemObject.getTitle());
                txt_initials.setText(oAvatarDetails.mTextInitial);
                // One participant is left out of the count, so a meeting with 4 participants reads
                // "+ 3 participants".
                int count = itemObject.getParticipentsCount()-1;
                txt_participant_count.setText("+ "+(count)+" participants");
                txt_start_time.setText(start_date_formated);

            }

            // Listeners are set on every bind, replacing those of the row's previous item, and
            // report the position captured at bind time.
            ll_video_consultation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoConClickCallback.onVideoConItemClick(aPosition, LIST_ITEM);
                }
            });

            Date now1 = new Date();
            // With no item there is no end time, which is handled like an ended meeting and hides
            // the join button.
            Date endDate1 = itemObject == null ? null : DateUtils.millisecondsToDate(Long.parseLong(itemObject.getEndDateTime()));

            // The check is true when the end time is before or equal to now, so the button also
            // hides at the exact end moment: end 10:00 and now 10:00 hides it.
            if(endDate1 == null || VideoConsultationAdapter.this.isTimeBefore(now1, endDate1))
            {
                //hide as the end time has been reached
                txt_join.setVisibility(View.GONE);
            }
            else
            {
                //show as the end time is not yet reached
                txt_join.setVisibility(View.VISIBLE);
            }

            txt_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoConClickCallback.onVideoConItemClick(aPosition, JOIN_CLICK);
                }
            });
        }
    }

    /**
     * Returns true when the second date is earlier than or equal to the first, and false only when
     * it is strictly later.
     */
    boolean isTimeBefore(Date startDateTime, Date currentDatTime){
        if ( currentDatTime.before( startDateTime )){
            return true;

        } else if ( currentDatTime.equals( startDateTime )) {

            return true;   // equal times

        } else {

            return false;  // the current time is after
        }

    }

    public interface IVideoConClickCallback {

        void onVideoConItemClick(int position, int aviewType);
    }

    /**
     * Left-pads with zeros to the given width via a %0Nd format: padNumber(7, 3) gives "007",
     * while a number wider than the width is printed in full.
     */
    public static String padNumber(int aNumber, int aNumberOfPlaces) {
        // number of places should be greater than the actual number of digits in the number you are working with
        return String.format("%0" + aNumberOfPlaces + "d", aNumber);
    }
}
