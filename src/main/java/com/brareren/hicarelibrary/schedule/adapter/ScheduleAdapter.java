/*
 * Shows a mixed schedule list in a RecyclerView, one row per schedule entry, in four layouts
 * chosen by the entry's type string: conference, home visit, event and appointment.
 * getItemViewType maps the string to a view type, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder sends each holder to its own binder method. The binders fill
 * text, draw attendee avatars and attach click listeners. These listeners start detail, cancel or
 * reschedule screens, passing the entry as Gson JSON or as a Serializable extra. The conference
 * Join button goes through a start-time check and then reports to the host through
 * ScheduleActionCallBack.
 */
package com.brareren.hicarelibrary.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.activities.AppointmentDetailActivity;
import com.brareren.hicarelibrary.communication.activities.CancelAppointmentActivity;
import com.brareren.hicarelibrary.communication.activities.ConferenceDetailActivity;
import com.brareren.hicarelibrary.communication.activities.CreateAppointmentActivity;
import com.brareren.hicarelibrary.communication.activities.EventDetailActivity;
import com.brareren.hicarelibrary.schedule.callback.ScheduleType;
import com.brareren.hicarelibrary.schedule.model.ScheduleModel;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * The list, context, callback, random generator and avatar size are set once in the constructor
 * and shared by every binder and click listener.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType for the schedule type strings "conference",
     * "homevisit", "event" and "appointment". The value -1 is used for any other string.
     */
    private final static int TYPE_VIDEO_CONFERENCE = 1;
    private final static int TYPE_HOME_VISIT = 2;
    private final static int TYPE_EVENT = 3;
    private final static int TYPE_APPOINTMENT = 4;



    /**
     * The caller's list object itself, not a copy, so changes the caller makes to it show up here
     * after a notify call. A null list shows zero rows.
     */
    private ArrayList<ScheduleModel.PayloadBean.ScheduleBean> mScheduleList;
    private Context mContext;
    private IScheduleClickCallback mScheduleClickCallback;
    private ScheduleActionCallBack scheduleActionCallBack;
    /**
     * Source of the view ids given to attendee avatar views created at bind time.
     */
    private Random rand ;
    /**
     * Pixel size used as both the width and the height of each attendee avatar, not as a margin.
     */
    private int mMargin ;

    public ScheduleAdapter(Context context, ArrayList<ScheduleModel.PayloadBean.ScheduleBean> scheduleList,ScheduleActionCallBack scheduleActionCallBack) {
        this.mContext = context;
        this.mScheduleList = scheduleList;
        this.scheduleActionCallBack= scheduleActionCallBack;
         rand  = new Random();
         // getDimension returns a float pixel value for the current screen density, and the cast
         // drops the fraction.
         mMargin = (int) mContext.getResources().getDimension(R.dimen._28sdp);
    }

    /** Appointment view holder */

    public class ViewHolderAppointment extends RecyclerView.ViewHolder {

        /**
         * Views of the appointment row. They are looked up once per holder, so rebinding reuses
         * them.
         */
        private LinearLayout ll_appointment;
        private TextView txt_cancel;
        private TextView txt_title;
        private TextView txt_doctor_name;
        private TextView txt_reschedule;
        private TextView txt_start_time;
        private ImageView img_viewAppointment;

        /**
         * The tvStartTime id is shared by all four row layouts, and each holder finds it inside
         * its own inflated view.
         */
        public ViewHolderAppointment(View itemView) {
            super(itemView);
            ll_appointment = itemView.findViewById(R.id.ll_appointment);
            txt_cancel = itemView.findViewById(R.id.txt_cancel);
            txt_title = itemView.findViewById(R.id.tvTitle);
            txt_doctor_name= itemView.findViewById(R.id.txt_doctor_name);
            txt_reschedule = itemView.findViewById(R.id.txt_reschedule);
            txt_start_time = itemView.findViewById(R.id.tvStartTime);
            img_viewAppointment = itemView.findViewById(R.id.img_viewAppointment);

        }
    }


    /** Event view holder */

    public class ViewHolderEvent extends RecyclerView.ViewHolder {

        /**
         * Views of the event row. In the binder, txt_address shows the event notes, not a
         * location.
         */
        private LinearLayout ll_event;
        private TextView txt_event_name;
        private TextView txt_address;
        private TextView txt_get_direction;
        private TextView txt_start_time;
        private ImageView img_viewEvent;


        public ViewHolderEvent(View itemView) {
            super(itemView);
            ll_event= itemView.findViewById(R.id.ll_event);
            txt_event_name= itemView.findViewById(R.id.tvEventName);
            txt_address=itemView.findViewById(R.id.tvAddress);
            txt_get_direction = itemView.findViewById(R.id.tvGetDirection);
            txt_start_time = itemView.findViewById(R.id.tvStartTime);
            img_viewEvent =itemView.findViewById(R.id.img_viewEvent);


        }

    }

    /** Home visit view holder */

    public class ViewHolderHomeVisit extends RecyclerView.ViewHolder {

        /**
         * Views of the home visit row. txt_initials must have a GradientDrawable background,
         * because the binder casts it to recolor the avatar.
         */
        private ImageView mImgProfile;
        private TextView mTvUserName;
        private TextView mTvEventName;
        private TextView mTvAddress;
        private TextView mTvGetDirection;
        private LinearLayout mLlHomeVisit;
        private TextView mTvStartTime;
        private ImageView img_viewHomeVisit;
        private TextView txt_initials;

        public ViewHolderHomeVisit(View itemView) {
            super(itemView);
            mTvUserName = itemView.findViewById(R.id.tvUserName);
            mTvEventName = itemView.findViewById(R.id.tvEventName);
            mTvAddress = itemView.findViewById(R.id.tvAddress);
            mTvGetDirection = itemView.findViewById(R.id.tvGetDirection);
            mLlHomeVisit = itemView.findViewById(R.id.llHomeVisit);
            mTvStartTime = itemView.findViewById(R.id.tvStartTime);
            img_viewHomeVisit =itemView.findViewById(R.id.img_viewHomeVisit);
            txt_initials = itemView.findViewById(R.id.txt_initials);

        }
    }

    /** Video conference view holder */

    public class ViewHolderVideoConference extends RecyclerView.ViewHolder {
        /**
         * Views of the conference row. layout_participent holds the first avatars,
         * layout_participent_more holds the overflow avatars, and txt_participant_count toggles
         * between them.
         */
        private LinearLayout ll_video_consultation;
        private TextView txt_duration;
        private TextView txt_title;
        private TextView txt_participant_count;
        private TextView txt_join;
        private TextView txt_start_time;
        private LinearLayout layout_participent;
        private LinearLayout layout_participent_more;
        private ImageView img_viewconference;

        public ViewHolderVideoConference(View itemView) {
            super(itemView);
            ll_video_consultation =itemView.findViewById(R.id.ll_video_consultation);
            txt_duration = itemView.findViewById(R.id.txt_duration);
            txt_title = itemView.findViewById(R.id.tvTitle);
            txt_participant_count= itemView.findViewById(R.id.txt_participant_count);
            txt_join = itemView.findViewById(R.id.txt_join);
            txt_start_time = itemView.findViewById(R.id.tvStartTime);
            layout_participent =itemView.findViewById(R.id.layout_participent);
            layout_participent_more = itemView.findViewById(R.id.layout_participent_more);
            img_viewconference = itemView.findViewById(R.id.img_viewconference);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView then never asks for a type or a
        // binding.
        if (mScheduleList != null)
            return mScheduleList.size();

        return 0;
    }

     @Override
    public int getItemViewType(int position) {
        // Matching is exact and case sensitive. For example, "Conference" or "home visit" falls
        // through to -1. Each branch reads the entry again from the list.
        if (mScheduleList.get(position).getScheduleType().equals("conference")) {
            return TYPE_VIDEO_CONFERENCE;
        } else if (mScheduleList.get(position).getScheduleType().equals("homevisit")) {
            return TYPE_HOME_VISIT;
        } else if(mScheduleList.get(position).getScheduleType().equals("event")) {
            return TYPE_EVENT;
        }else if(mScheduleList.get(position).getScheduleType().equals("appointment")){
            return TYPE_APPOINTMENT;
        }
        else
             return -1;

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The layout is inflated with attachToRoot false because RecyclerView attaches the row
        // itself. The final else also catches -1, so an unknown type gets the appointment layout.
        if (viewType == TYPE_VIDEO_CONFERENCE) {
            RecyclerView.ViewHolder holder;
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_conference, viewGroup, false);
            holder = new ViewHolderVideoConference(v);
            return holder;
        } else if (viewType == TYPE_HOME_VISIT) {
            RecyclerView.ViewHolder holder;
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_home_visit, viewGroup, false);
            holder = new ViewHolderHomeVisit(v);
            return holder;
        } else if (viewType == TYPE_EVENT)
            {
            RecyclerView.ViewHolder holder;
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_event, viewGroup, false);
            holder =new ViewHolderEvent(v);
            return holder;
        }else
        {
            RecyclerView.ViewHolder holder;
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_appointment, viewGroup, false);
            holder = new ViewHolderAppointment(v);
            return holder;
        }


    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's own view type is used, so the cast in each case matches the holder built in
        // onCreateViewHolder. A type of -1 matches no case, and that row stays as inflated, with
        // no data bound.
        int type = viewHolder.getItemViewType();

        switch (type) {
            case TYPE_VIDEO_CONFERENCE:
                initLayoutVideoConference((ViewHolderVideoConference) viewHolder, position);
                break;
            case TYPE_HOME_VISIT:
                initLayoutHomeVisit((ViewHolderHomeVisit) viewHolder, position);
                break;
            case TYPE_EVENT:
                initLayoutEvent((ViewHolderEvent) viewHolder, position);
                break;
            case TYPE_APPOINTMENT:
                initLayoutAppointment((ViewHolderAppointment) viewHolder, position);
                break;

        }

    }

    /** Method to generate Random id's */

    private int getRandomId() {
        // Returns 0 to 9999. Repeats are possible, and the ids are only assigned to views, never
        // looked up.
        return rand.nextInt(10000);
    }

    /** Intialize video conference layout */

    private void initLayoutVideoConference(ViewHolderVideoConference holder, int pos) {
        try{

            // The Join listener reads the entry back from this tag, rather than from the position.
            holder.txt_join.setTag(mScheduleList.get(pos));

            // The sorted time is a string of epoch milliseconds, shown in 12-hour form. For
            // example, a value that falls at 14:05 local time shows as "02:05 PM". A non-numeric
            // value jumps to the catch and skips everything after it.
            if (mScheduleList.get(pos).getSortedDateTime() != null)
                holder.txt_start_time.setText(String.format("%s", DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(mScheduleList.get(pos).getSortedDateTime())), "hh:mm a")));


            if (mScheduleList.get(pos).getTitle()!= null)
                holder.txt_title.setText(mScheduleList.get(pos).getTitle());

            // Avatars are drawn only when there are at least two attendees. With one or none, the
            // else branch clears both rows and hides the count.
            if (mScheduleList.get(pos).getAttendees() != null && mScheduleList.get(pos).getAttendees().size() > 1) {


                // Both rows are cleared first because a recycled holder still has the avatars of
                // the entry it showed before.
                holder.layout_participent.removeAllViews();

                holder.layout_participent_more.removeAllViews();

                // Names already shown, so each attendee gets only one avatar
                ArrayList<String> arr = new ArrayList<>();

                // Counts only the distinct attendees added to the overflow row. Duplicates skipped
                // by the name check are not counted.
                int moreCount = 0;


                for (int i = 0; i < mScheduleList.get(pos).getAttendees().size(); i++) {

                    ImageView textViewMark;

                    // The first two attendees are always shown, the rest go to the expandable row
                    if (i < 2) {

                        // A new view is made for each attendee. It is added to a row only when the
                        // name key is new, so a duplicate's view is dropped.
                        textViewMark = new ImageView(mContext);

                        textViewMark.setLayoutParams(new LinearLayout.LayoutParams(mMargin, mMargin));

                        textViewMark.setId(getRandomId());

                        // The key is the first name followed directly by the last name, with no
                        // separator. For example, Ann and Lee give "AnnLee".
                        if (!arr.contains(mScheduleList.get(pos).getAttendees().get(i).getFirstName() + mScheduleList.get(pos).getAttendees().get(i).getLastName())) {


                            arr.add(mScheduleList.get(pos).getAttendees().get(i).getFirstName() +
                                    mScheduleList.get(pos).getAttendees().get(i).getLastName());
                            holder.layout_participent.addView(textViewMark);

                            AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(mScheduleList.get(pos).getAttendees().get(i).getFirstName(),
                                    mScheduleList.get(pos).getAttendees().get(i).getLastName());

                            // Color.parseColor throws IllegalArgumentException for an unparsable
                            // color. That is a parent of NumberFormatException, so the catch below
                            // does not handle it.
                            textViewMark.setImageDrawable(ValmetraTextDrawable.builder().round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));

                        }

                    } else {
                        textViewMark = new ImageView(mContext);

                        textViewMark.setLayoutParams(new LinearLayout.LayoutParams(mMargin, mMargin));

                        textViewMark.setId(getRandomId());
                        if (!arr.contains(mScheduleList.get(pos).getAttendees().get(i).getFirstName() +
                                mScheduleList.get(pos).getAttendees().get(i).getLastName())) {
                            arr.add(mScheduleList.get(pos).getAttendees().get(i).getFirstName() +
                                    mScheduleList.get(pos).getAttendees().get(i).getLastName());

                            // Overflow avatars go into the second row, whose visibility the count
                            // label and the avatar taps toggle.
                            holder.layout_participent_more.addView(textViewMark);


                            AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(mScheduleList.get(pos).getAttendees().get(i).getFirstName(),
                                    mScheduleList.get(pos).getAttendees().get(i).getLastName());

                            textViewMark.setImageDrawable(ValmetraTextDrawable.builder().round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
                            moreCount++;

                        }
                    }


                    // Tapping any avatar collapses the overflow row and brings back the count
                    // label when the overflow row holds avatars.
                    textViewMark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            holder.layout_participent_more.setVisibility(View.GONE);
                            holder.txt_participant_count.setVisibility(holder.layout_participent_more.getChildCount() > 0 ? View.VISIBLE : View.GONE);

                        }
                    });
                }


                // Example: five attendees with distinct names put two avatars in the first row and
                // three in the overflow, so the label reads "+3 More".
                if(moreCount>0) {
                    holder.txt_participant_count.setVisibility(View.VISIBLE);
                    holder.txt_participant_count.setText("+"+moreCount+" More");
                }
                else {
                    holder.txt_participant_count.setVisibility(View.GONE);
                }

                // Tapping the count shows the overflow row and hides the label. An avatar tap
                // later reverses this.
                holder.txt_participant_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        holder.layout_participent_more.setVisibility(View.VISIBLE);

                        holder.txt_participant_count.setVisibility(View.GONE);

                    }
                });

            } else {
                holder.layout_participent.removeAllViews();
                holder.layout_participent_more.removeAllViews();
                holder.txt_participant_count.setVisibility(View.GONE);
            }

            // Opens a detail activity named by its class string, under the host app's own package
            // context. The entry goes under "conferenceBean", both inside a nested "bundle" extra
            // and merged directly into the extras, so the receiver can read it either way.
            holder.ll_video_consultation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();

                        Intent intent = new Intent();
                        intent.setClassName(mContext, "com.valmetra.mtm.patient.activity.AllScheduleDetailActivity");
                        // putSerializable compiles only because the schedule entry type is
                        // Serializable.
                        bundle.putSerializable("conferenceBean", mScheduleList.get(pos));
                        intent.putExtra("bundle", bundle);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);


                }
            });

            holder.img_viewconference.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();

                    Intent intent = new Intent();
                    // Unlike the row tap, the icon also sends the entry as Gson JSON under
                    // "consultationDetails", next to the same Serializable bundle.
                    intent.setClass(mContext, ConferenceDetailActivity.class).putExtra("consultationDetails", new Gson().toJson(mScheduleList.get(pos)));
                    bundle.putSerializable("conferenceBean", mScheduleList.get(pos));
                    intent.putExtra("bundle", bundle);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }
            });


            // Join visibility follows the end time, and Join is hidden when there is none. A
            // non-numeric end time throws here, and the Join listener below is then never set.
            if (mScheduleList.get(pos).getEndDateTime() == null || DateUtils.isBefore(Long.parseLong(mScheduleList.get(pos).getEndDateTime()))) {
                holder.txt_join.setVisibility(View.GONE);

            } else {
                holder.txt_join.setVisibility(View.VISIBLE);
            }
            // The listener is set on every bind, even while Join is hidden, and it takes the entry
            // from the tag set at the start of this method.
            holder.txt_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The cast is valid because the tag was set to a schedule entry at the top of
                    // the binder for this same holder.
                    ScheduleModel.PayloadBean.ScheduleBean scheduleBean = (ScheduleModel.PayloadBean.ScheduleBean)v.getTag();
                        clickJoinMeeting(scheduleBean);
                }
            });



        } catch (NumberFormatException e) {
            // The stack trace is only logged. Everything bound after the failing parse keeps the
            // values from this holder's previous entry.
            e.printStackTrace();
        }
    }


    /** Joins the conference once it has started or starts within 15 minutes */

    private void clickJoinMeeting(ScheduleModel.PayloadBean.ScheduleBean scheduleBean) {


        // With no start time the tap does nothing, and no message is shown.
        if (scheduleBean.getStartDateTime() == null)
            return;
        // There is no try here, so a non-numeric start or end time throws out of the click
        // handler. Long.parseLong(null) also throws NumberFormatException, and the binder hides
        // Join when the end time is null.
        Date fromDate = DateUtils.millisecondsToDate(Long.parseLong(scheduleBean.getStartDateTime()));
        Date toDate = DateUtils.millisecondsToDate(Long.parseLong(scheduleBean.getEndDateTime()));

        // Seconds are zeroed so all comparisons work on whole minutes. When start and now fall in
        // the same minute, the first branch below runs.
        fromDate = DateUtils.setSeconds(fromDate,0);
        // The end time is normalized like the start but is not used in any comparison below.
        toDate = DateUtils.setSeconds(toDate,0);

        // The current time gets the same treatment, so it is compared with the start on minute
        // boundaries.
        Date currentDate = DateUtils.setSeconds(new Date(),0);


        // The null checks guard against DateUtils.setSeconds returning null before the comparison.
        if (fromDate != null && currentDate != null && !fromDate.after(currentDate)) {

            // A start no later than now lets the user join at once. scheduleActionCallBack must be
            // non-null by the time Join is tapped.
            scheduleActionCallBack.scheduleCallback(ScheduleType.VIDEO_CONFERENCE,scheduleBean);

        } else if (fromDate != null && currentDate != null && fromDate.after(currentDate)){

            // The difference is divided by 60000, so it is treated as milliseconds and compared in
            // minutes. For example, 1,200,000 gives 20.0, which is above 15, so the toast shows.
            // 900,000 gives exactly 15.0, which is not above 15, so the join goes through.
            long diff = DateUtils.dateDifference(fromDate, currentDate);
            if(diff/60000.0f > 15.0f) {
                SessionManagement.ShowToast(mContext, "The Conference will be activated 15 mins before the consultation time.");
            }

            else {

                // Same callback as the already-started case, so the host handles both the same
                // way.
                scheduleActionCallBack.scheduleCallback(ScheduleType.VIDEO_CONFERENCE,scheduleBean);

            }

        }

    }


    /** Intialize home visit layout */

    private void initLayoutHomeVisit(ViewHolderHomeVisit holder, int pos) {
        try {

            // Both attendee names must be non-null, because trim is called on them directly. The
            // trimmed names feed the avatar, and the untrimmed ones feed the name line below.
            AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(mScheduleList.get(pos).getAttendeeFirstName().trim(), mScheduleList.get(pos).getAttendeeLastName().trim());

            // The cast needs the initials view's background to be a GradientDrawable. setColor
            // then recolors that drawable for this entry.
            GradientDrawable bgShape = (GradientDrawable) holder.txt_initials.getBackground();
            bgShape.setColor(Color.parseColor(avatarDetails.mBackgroundColor));

            holder.txt_initials.setText(avatarDetails.mTextInitial);

            holder.mTvUserName.setText(mScheduleList.get(pos).getAttendeeFirstName() + " " + mScheduleList.get(pos).getAttendeeLastName());
            // An event name or location that is missing shows as "-".
            holder.mTvEventName.setText(mScheduleList.get(pos).getCalendarEventName() == null ? "-" : mScheduleList.get(pos).getCalendarEventName());
            holder.mTvAddress.setText(mScheduleList.get(pos).getCalendarEventLocation() != null ? mScheduleList.get(pos).getCalendarEventLocation() : "-");

            // As in the other binders, a non-numeric sorted time ends binding here in the catch,
            // and neither click listener is set for this bind.
            if (mScheduleList.get(pos).getSortedDateTime() != null)
                holder.mTvStartTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(mScheduleList.get(pos).getSortedDateTime())), "hh:mm a"));

            // The row and the icon below do the same thing: each opens the detail activity named
            // by string, with the entry under "homevisitBean".
            holder.mLlHomeVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    intent.setClassName(mContext, "com.valmetra.mtm.patient.activity.AllScheduleDetailActivity");
                    bundle.putSerializable("homevisitBean", mScheduleList.get(pos));
                    intent.putExtra("bundle", bundle);
                    // The bundle is added both as the nested "bundle" extra and merged into the
                    // top-level extras, matching the conference row.
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }
            });

            holder.img_viewHomeVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    intent.setClassName(mContext, "com.valmetra.mtm.patient.activity.AllScheduleDetailActivity");
                    bundle.putSerializable("homevisitBean", mScheduleList.get(pos));
                    intent.putExtra("bundle", bundle);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }
            });

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** Intialize event layout */

    private void initLayoutEvent(ViewHolderEvent holder, int pos) {
        try{

            // The listener below reads the list by position instead of this tag.
            holder.ll_event.setTag(mScheduleList.get(pos));

           if (mScheduleList.get(pos).getSortedDateTime() != null) {

               String time = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(mScheduleList.get(pos).getSortedDateTime())), "hh:mm a");

               // A null formatted time shows as "-".
               holder.txt_start_time.setText(time == null?"-":time);

           }

            holder.ll_event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                         // The entry is serialized to JSON at tap time, so it reflects the list
                         // contents at that moment.
                         String data = new Gson().toJson(mScheduleList.get(pos));
                         mContext.startActivity(new Intent(mContext, EventDetailActivity.class).putExtra("eventDetails", data));

                }
            });

            // Both fields are reset to empty when missing, so a recycled row keeps no text from
            // its previous entry.
            if (mScheduleList.get(pos).getCalendarEventName() != null)
                 holder.txt_event_name.setText(mScheduleList.get(pos).getCalendarEventName());
            else
                holder.txt_event_name.setText("");

            if (mScheduleList.get(pos).getCalendarEventNotes() != null)
                holder.txt_address.setText(mScheduleList.get(pos).getCalendarEventNotes());
            else
                holder.txt_address.setText("");

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void initLayoutAppointment(ViewHolderAppointment holder, int pos){
        // Only NumberFormatException is caught. A non-numeric sorted time stops binding
        // at the parse, so any listeners after that point are not set for this row.
        try {
            // The Cancel listener reads the entry from this tag.
            holder.txt_cancel.setTag(mScheduleList.get(pos));
            if (mScheduleList.get(pos).getSortedDateTime() != null){

                String time = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(mScheduleList.get(pos).getSortedDateTime())), "hh:mm a");

                // The time is formatted again when it is non-null, and this gives the same text as
                // the first call.
                holder.txt_start_time.setText(time == null?"-":DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(mScheduleList.get(pos).getSortedDateTime())), "hh:mm a"));

            }

            // Unlike the event binder, a missing name leaves the title text from the holder's
            // previous entry.
            if (mScheduleList.get(pos).getCalendarEventName()!= null)
                holder.txt_title.setText(mScheduleList.get(pos).getCalendarEventName());

            // Only the first name is checked. String.format prints a null last name as "null", for
            // example "Dr. Ann null".
            if (mScheduleList.get(pos).getFirstName()!= null)
                holder.txt_doctor_name.setText(String.format("Dr. %s %s", mScheduleList.get(pos).getFirstName(), mScheduleList.get(pos).getLastName()));

            // The tap sends the entry as Gson JSON under "appointmentDetails".
            holder.ll_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String data = new Gson().toJson(mScheduleList.get(pos));

                    mContext.startActivity(new Intent(mContext, AppointmentDetailActivity.class).putExtra("appointmentDetails", data));
                }
            });

            // Cancelling is offered only for upcoming appointments and not to roles 6 and 3
            if(mScheduleList.get(pos).getSortedDateTime() != null && !DateUtils.isBefore(Long.parseLong(mScheduleList.get(pos).getSortedDateTime())) && SessionManagement.getUserData(mContext).getRoleID() != Constants.UserType.ROLE_NURSE &&  SessionManagement.getUserData(mContext).getRoleID() != Constants.UserType.ROLE_DOCTOR)
               holder.txt_cancel.setVisibility(View.VISIBLE);

            else
                holder.txt_cancel.setVisibility(View.GONE);

            holder.txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    ScheduleModel.PayloadBean.ScheduleBean scheduleSelectedData = (ScheduleModel.PayloadBean.ScheduleBean)view.getTag();
                    // The entry goes as a Serializable extra under "scheduledata", not as JSON.
                    mContext.startActivity(new Intent(mContext, CancelAppointmentActivity.class).putExtra("scheduledata", scheduleSelectedData));
                }
            });

            holder.txt_reschedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rescheduling opens the create screen for the same doctor, on the appointment's day.
                    if (mScheduleList.get(pos).getSortedDateTime() == null)
                        return;
                    // doctorId is sent as a string made from the entry's user id, and selectedDate
                    // as a long of epoch milliseconds.
                    mContext.startActivity(new Intent(mContext, CreateAppointmentActivity.class)
                            .putExtra("from", "rescheduleFrom")
                            .putExtra("doctorId", String.valueOf(mScheduleList.get(pos).getUserID()))
                            .putExtra("doctorName", String.format("Dr. %s %s", mScheduleList.get(pos).getFirstName(), mScheduleList.get(pos).getLastName()))
                            .putExtra("selectedDate", Long.parseLong(mScheduleList.get(pos).getSortedDateTime())));
                }
            });

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two click hooks, one for an item tap and one for a join, each given a row position.
     */
    public interface IScheduleClickCallback {
        void onScheduleItemClick(int pos);
        void onJoinConferenceClick(int pos);
    }

    /**
     * Implemented by the host. Called from clickJoinMeeting with VIDEO_CONFERENCE and the tapped
     * entry once the start-time window allows joining.
     */
    public interface ScheduleActionCallBack {
        void scheduleCallback(ScheduleType scheduleType,ScheduleModel.PayloadBean.ScheduleBean scheduleBean);
    }




}
