/*
 * Feeds a ViewPager with at most four upcoming-schedule pages, each built from one item of a
 * shared raw list whose type decides the layout: conference, home visit or event. instantiateItem
 * inflates the matching row and passes it to an init method. Each init method reads the item at
 * the same position, fills its texts with times formatted through DateUtils, and reports taps to
 * the owner through IItemClickCallback as a page position plus a CLICK_ action code. The inflated
 * view is itself the page key, which ties instantiateItem, destroyItem and isViewFromObject
 * together. Conference pages also draw round initial avatars for attendees, sized by mMargin and
 * given ids from the shared Random.
 */
package com.valmetra.mtm.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.brareren.hicarelibrary.view.ValmetraTextDrawable;
import com.valmetra.commanlibrary.utilities.AvatarColorArray;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.mtm.R;
import com.valmetra.mtm.home.model.UpcomingScheduleModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class UpcomingScheduledAdapter extends PagerAdapter {
    private Context context;
    private IItemClickCallback iItemClickCallback;
    private LayoutInflater inflater;
    /**
     * Raw list that mixes Conference, HomeVisit and Event payloads. Every page method indexes it
     * by pager position, so the pager's positions are also indices into this list.
     */
    private ArrayList upcomingScheduleModel;
    /**
     * Action codes passed as the second argument of IItemClickCallback.onViewItemClick, so the
     * owner can tell which control on a page was tapped.
     */
    public static final int CLICK_LISTITEM = 0;
    public static final int CLICK_JOIN_NOW = 1;
    public static final int CLICK_VIEWHOMEVISIT = 2;
    public static final int CLICK_VIEWVIDEOCONF = 3;
    private String TAG = UpcomingScheduledAdapter.class.getSimpleName();
    /**
     * Shared by every page for getRandomId, which sets the ids of the avatar views built at
     * runtime.
     */
    private Random rand;
    /**
     * Pixel size used as both width and height of each attendee avatar. It is read once from the
     * _28sdp dimension in the constructor.
     */
    private int mMargin;

    /**
     * Implemented by the owner to act on taps. position is the page index, which is also the list
     * index of the tapped item.
     */
    public interface IItemClickCallback {
        void onViewItemClick(int position, int ClickAction);
    }

    public UpcomingScheduledAdapter(Context context, ArrayList upcomingScheduleModel, IItemClickCallback IItemClickCallback) {
        this.context = context;
        this.upcomingScheduleModel = upcomingScheduleModel;
        this.iItemClickCallback = IItemClickCallback;
        inflater = LayoutInflater.from(context);
        rand = new Random();
        mMargin = (int)context.getResources().getDimension(R.dimen._28sdp);
    }

    /**
     * Only swaps the list reference. A ViewPager re-reads getCount and rebuilds pages only after
     * notifyDataSetChanged, which this method does not call.
     */
    public void setData(ArrayList upcomingScheduleModel) {
        this.upcomingScheduleModel = upcomingScheduleModel;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view returned by instantiateItem, so removing it from the container is the
        // whole teardown.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Caps the page count at four. A list of 6 items gives 4 pages, and a list of 2 gives 2. A
        // null or empty list gives 0, so instantiateItem is never asked to read it.
        if (upcomingScheduleModel == null)
            return 0;
        else if (upcomingScheduleModel.size() <= 0) {
            return 0;
        } else {
            if (upcomingScheduleModel.size() > 4)
                return 4;
            else
                return upcomingScheduleModel.size();
        }
    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        // The runtime type of the item picks both the layout and the init method that fills it.
        // The three checks are exclusive, and Conference is tested first.
        if (upcomingScheduleModel.get(position) instanceof UpcomingScheduleModel.PayloadModel.Conference) {
            view = inflater.inflate(R.layout.nurse_schedule_row_conference, container, false);
            initVideoConferenceView(view, position);
        } else if (upcomingScheduleModel.get(position) instanceof UpcomingScheduleModel.PayloadModel.HomeVisit) {
            view = inflater.inflate(R.layout.nurse_schedule_row_homevisit, container, false);
            initHomeVisitView(view, position);
        } else if (upcomingScheduleModel.get(position) instanceof UpcomingScheduleModel.PayloadModel.Event) {
            view = inflater.inflate(R.layout.nurse_schedule_row_event, container, false);
            initEventView(view, position);
        }
        // The same view is returned as the page key that isViewFromObject and destroyItem later
        // receive.
        container.addView(view, 0);
        return view;
    }

    /**
     * Fills an event row with its title and time span. No click listener is set on this layout.
     */
    private void initEventView(View view, int position) {
        LinearLayout ll_event;
        TextView txt_event_name, txt_scheduledTime, txt_view_detail;
        ll_event = view.findViewById(R.id.ll_event);
        txt_event_name = view.findViewById(R.id.txt_event_name);
        txt_scheduledTime = view.findViewById(R.id.txt_scheduledTime);
        txt_view_detail = view.findViewById(R.id.txt_view_detail);

        if (upcomingScheduleModel.get(position) instanceof UpcomingScheduleModel.PayloadModel.Event) {
            UpcomingScheduleModel.PayloadModel.Event event = ((UpcomingScheduleModel.PayloadModel.Event) upcomingScheduleModel.get(position));
            // A title equal to the empty string shows the R.string.No_Title text instead.
            if(event.getCalendarEventName().equalsIgnoreCase("")){
                txt_event_name.setText(context.getString(R.string.No_Title));
            }else{
                txt_event_name.setText(event.getCalendarEventName());
            }
            // The start and end times come as strings and go through Long.parseLong before
            // DateUtils.millisecondsToDate. A null or non-numeric string throws
            // NumberFormatException.
            Date date_event = DateUtils.millisecondsToDate(Long.parseLong(event.getScheduleStartDateTime()));
            String startTimeEvent = DateUtils.getDateString(date_event, "hh:mm a");

            Date date_event_end = DateUtils.millisecondsToDate(Long.parseLong(event.getScheduleEndDateTime()));
            String endTimeEvent = DateUtils.getDateString(date_event_end, "hh:mm a");

            // The line reads as the start's "MMM dd" date, a bar, then start and end as "hh:mm a",
            // for example "... | 09:00 AM-09:30 AM". The end's own day is not shown.
            txt_scheduledTime.setText(DateUtils.getDateString(date_event, "MMM dd") + " | " + startTimeEvent + "-" + endTimeEvent);
        }
    }

    /**
     * Returns true when dr2 is earlier than or equal to dr1. With dr1 = now and dr2 = a conference
     * end, true means the conference has already ended.
     */
    boolean isTimeBefore(Date dr1, Date dr2) { // dr2 previous or equal to dr1
        if (dr2.before(dr1))
            return true;
        else
            return dr2.equals(dr1);
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the page view itself as its key.
        return view.equals(object);
    }

    /**
     * Fills a conference row with its title, host name, time span, participant count, join or
     * detail button, and attendee avatars. It also wires taps back to the owner.
     */
    private void initVideoConferenceView(View view, int position) {
        LinearLayout ll_conference;
        ImageView img_participants_profile;
        TextView txt_conference_description, txt_user_name, txt_scheduledTime, txt_participantsCounts, txt_join_now,
                txt_view_detail;
        ll_conference = view.findViewById(R.id.ll_conference);
        txt_conference_description = view.findViewById(R.id.txt_conference_description);
        txt_user_name= view.findViewById(R.id.txt_user_name);
        txt_scheduledTime = view.findViewById(R.id.txt_scheduledTime);
        img_participants_profile = view.findViewById(R.id.img_participants_profile);
        txt_participantsCounts = view.findViewById(R.id.txt_participantsCounts);
        txt_join_now = view.findViewById(R.id.txt_join_now);
        txt_view_detail = view.findViewById(R.id.txt_view_detail);

        LinearLayout participentLayout = view.findViewById(R.id.layout_participent);
        LinearLayout layout_participent_more = view.findViewById(R.id.layout_participent_more);
        TextView txt_participant_count = view.findViewById(R.id.txt_participant_count);

        if (upcomingScheduleModel.get(position) instanceof UpcomingScheduleModel.PayloadModel.Conference) {
            UpcomingScheduleModel.PayloadModel.Conference conference = ((UpcomingScheduleModel.PayloadModel.Conference) upcomingScheduleModel.get(position));
            if(conference.getTitle().equalsIgnoreCase("")){
                txt_conference_description.setText(context.getString(R.string.No_Title));
            }else{
                txt_conference_description.setText(conference.getTitle()   );
            }

            // First and last names are joined by one space. Unlike the home-visit row, they are
            // not trimmed.
            txt_user_name.setText(conference.getFirstName() + " " + conference.getLastName());

            Date startDate = DateUtils.millisecondsToDate(conference.getStartDateTime());
            String startTime = DateUtils.getDateString(startDate, "hh:mm a");
            Date endDate = DateUtils.millisecondsToDate(conference.getEndDateTime());
            String endTime = DateUtils.getDateString(endDate, "hh:mm a");

            txt_scheduledTime.setText(DateUtils.getDateString(startDate, "MMM dd") + " | " + startTime + "-" + endTime);

            // The count arrives as a string and goes through Integer.parseInt. The label shows one
            // less than the count, so "3" gives "+ 2 participants".
            int participentsCounts = Integer.parseInt(((UpcomingScheduleModel.PayloadModel.Conference) upcomingScheduleModel.get(position)).getParticipentsCount());
            txt_participantsCounts.setText("+ " + (participentsCounts - 1) + " participants");

            // Once the end time is now or earlier, Join Now is hidden and View Detail is shown in
            // its place. Until then it is the other way round.
            boolean isEnd = isTimeBefore(new Date(), endDate);
            if (isEnd) {
                txt_join_now.setVisibility(View.GONE);
                txt_view_detail.setVisibility(View.VISIBLE);
            } else {
                txt_join_now.setVisibility(View.VISIBLE);
                txt_view_detail.setVisibility(View.GONE);
            }

            // Current time with seconds set to zero is compared with the start. The result from
            // DateUtils.dateDifference is treated as milliseconds.
            long diff = DateUtils.dateDifference(startDate, DateUtils.setSeconds(new Date(), 0));
            // Whole minutes plus the leftover fraction of a minute. For example, diff = 930000
            // gives 15 + 30000/60000 = 15.5.
            float minsDiff = ((diff / (60 * 1000)) + (diff % (60 * 1000) / 60000f));
            // Above 15 minutes the button gets the navy background. At 15 or less it gets the blue
            // one, so 15.5 is navy and exactly 15.0 is blue.
            if (minsDiff > 15) {
                txt_join_now.setBackgroundResource(R.drawable.button_bg_hifinitenavyblue);
            } else {
                txt_join_now.setBackgroundResource(R.drawable.button_bg_valmetra_blue);
            }


            //set callbacks
            txt_join_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iItemClickCallback.onViewItemClick(position, CLICK_JOIN_NOW);
                }
            });
            txt_view_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iItemClickCallback.onViewItemClick(position, CLICK_VIEWVIDEOCONF);
                }
            });

            // Avatars are built only when there are two or more attendees. Otherwise both rows
            // keep whatever the inflated layout holds.
            if (conference.getAttendees() != null && conference.getAttendees().size() > 1) {

                participentLayout.removeAllViews();
                layout_participent_more.removeAllViews();

                // Counts unique avatars placed in the overflow row and feeds the "+N More" label.
                int moreParticipant = 0;

                // the first two attendees go to the main row, the rest to the expandable row; duplicate names are skipped
                List<String> attendeeNames = new ArrayList<>();
                // Example with attendees A B, A B, C D. Index 0 adds an avatar to the main row,
                // index 1 is skipped as a repeat, and index 2 goes to the overflow row. That
                // leaves moreParticipant at 1 and the label reads "+1 More".
                for (int i = 0; i < conference.getAttendees().size(); i++) {
                    ImageView iv = null;
                    if(i<2){
                        iv = new ImageView(context);
                        iv.setLayoutParams(new LinearLayout.LayoutParams(mMargin, mMargin));
                        // Ids are drawn from 0 to 9999.
                        iv.setId(getRandomId() );
                        // The repeat key is first and last name concatenated with no separator, so
                        // names are compared as one string.
                        if(!attendeeNames.contains(conference.getAttendees().get(i).getFirstName()+conference.getAttendees().get(i).getLastName())){
                            attendeeNames.add(conference.getAttendees().get(i).getFirstName()+conference.getAttendees().get(i).getLastName());
                            participentLayout.addView(iv);
                            AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(conference.getAttendees().get(i).getFirstName(), conference.getAttendees().get(i).getLastName());
                            // AvatarColorArray supplies the initials and a background color
                            // string. Color.parseColor throws IllegalArgumentException if that
                            // string is not a color it can read.
                            Drawable textDrawable = ValmetraTextDrawable.builder().round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor));
                            iv.setImageDrawable(textDrawable);
                        }

                    }else {
                        iv = new ImageView(context);
                        iv.setLayoutParams(new LinearLayout.LayoutParams(mMargin, mMargin));
                        iv.setId(getRandomId() );
                        if(!attendeeNames.contains(conference.getAttendees().get(i).getFirstName()+conference.getAttendees().get(i).getLastName())){
                            attendeeNames.add(conference.getAttendees().get(i).getFirstName()+conference.getAttendees().get(i).getLastName());
                            layout_participent_more.addView(iv);
                            AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(conference.getAttendees().get(i).getFirstName(), conference.getAttendees().get(i).getLastName());
                            Drawable textDrawable = ValmetraTextDrawable.builder().round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor));
                            iv.setImageDrawable(textDrawable);
                            // Only unique overflow avatars add to the count. Repeats never reach
                            // this line.
                            moreParticipant = moreParticipant + 1;
                        }
                    }
                    // Tapping any avatar collapses the overflow row and brings back the "+N More"
                    // label when the overflow row holds avatars. Tapping the label below does the reverse.
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            layout_participent_more.setVisibility(View.GONE);
                            txt_participant_count.setVisibility(layout_participent_more.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                        }
                    });

                }

                // The label shows only when the overflow row received at least one avatar.
                if (moreParticipant > 0) {
                    txt_participant_count.setVisibility(View.VISIBLE);
                    txt_participant_count.setText("+" + moreParticipant + " More");
                } else {
                    txt_participant_count.setVisibility(View.GONE);
                }

                // Tapping the label reveals the overflow row and hides the label itself.
                txt_participant_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        layout_participent_more.setVisibility(View.VISIBLE);
                        txt_participant_count.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Returns a value from 0 to 9999 from the shared Random.
     */
    private int getRandomId() {
        return rand.nextInt(10000);
    }

    /**
     * Fills a home-visit row with the attendee's initials and name, the event name, the notes
     * text, the time span and the View Detail tap.
     */
    private void initHomeVisitView(View view, int position) {
        LinearLayout ll_home_visit;
        TextView txt_event_name, txt_scheduledTime, txt_initials, txt_user_name, txt_address, txt_view_detail;
        ll_home_visit = view.findViewById(R.id.ll_home_visit);
        txt_event_name = view.findViewById(R.id.txt_event_name);
        txt_scheduledTime = view.findViewById(R.id.txt_scheduledTime);
        txt_initials = view.findViewById(R.id.txt_initials);
        txt_user_name = view.findViewById(R.id.txt_user_name);
        txt_address = view.findViewById(R.id.txt_address);
        txt_view_detail = view.findViewById(R.id.txt_view_detail);

        if (upcomingScheduleModel.get(position) instanceof UpcomingScheduleModel.PayloadModel.HomeVisit) {
            UpcomingScheduleModel.PayloadModel.HomeVisit homeVisit = ((UpcomingScheduleModel.PayloadModel.HomeVisit) upcomingScheduleModel.get(position));
            // Names are trimmed before being passed to AvatarColorArray and before being joined
            // for display. Stray spaces therefore change neither the initials nor the shown name.
            AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(homeVisit.getAttendeeFirstName().trim(), homeVisit.getAttendeeLastName().trim());
            // The cast needs the layout to give txt_initials a GradientDrawable background. Any
            // other drawable type throws ClassCastException.
            GradientDrawable gradientDrawable = (GradientDrawable) txt_initials.getBackground();
            gradientDrawable.setColor(Color.parseColor(avatarDetails.mBackgroundColor));
            txt_initials.setText(avatarDetails.mTextInitial);

            txt_user_name.setText(homeVisit.getAttendeeFirstName().trim() + " " + homeVisit.getAttendeeLastName().trim());
            txt_event_name.setText(homeVisit.getCalendarEventName());
            // The address field shows the event notes text.
            txt_address.setText(homeVisit.getCalendarEventNotes());

            // Times are parsed and formatted the same way as in the event row, and a non-numeric
            // string throws NumberFormatException.
            Date date = DateUtils.millisecondsToDate(Long.parseLong(homeVisit.getScheduleStartDateTime()));
            String startTime = DateUtils.getDateString(date, "hh:mm a");
            Date date_end = DateUtils.millisecondsToDate(Long.parseLong(homeVisit.getScheduleEndDateTime()));
            String endTime = DateUtils.getDateString(date_end, "hh:mm a");
            txt_scheduledTime.setText(DateUtils.getDateString(date, "MMM dd") + " | " + startTime + "-" + endTime);

            // This row reports CLICK_VIEWHOMEVISIT with its position. It has no join button.
            txt_view_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iItemClickCallback.onViewItemClick(position, CLICK_VIEWHOMEVISIT);
                }
            });
        }
    }

}
