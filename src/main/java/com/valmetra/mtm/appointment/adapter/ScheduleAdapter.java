/*
 * Feeds a RecyclerView timeline of schedule entries from one untyped list that mixes conference,
 * appointment, home visit and event beans from ScheduleResponse. getItemViewType maps each entry's
 * class to an int type, and onCreateViewHolder inflates one of three layouts for that type.
 * onBindViewHolder then sends the holder to the matching initLayout method, which fills the row
 * and sets its click listener. Each bind reads the row above through getPrevDate to decide whether
 * to repeat the day header. The selected position is shared state: row clicks write it,
 * getCurrentIndex and setCurrentIndex expose it, and binding styles the row that matches it.
 */
package com.valmetra.mtm.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.mtm.R;
import com.valmetra.mtm.appointment.model.ScheduleResponse;

import java.util.Date;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Click kind passed as clickType to IScheduleClickCallback.onItemClick; every listener set in
     * this adapter sends this value.
     */
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_JOIN_VIDEO_CONSULTATION = 2;
    /**
     * View type ids returned by getItemViewType and passed back as itemType in click callbacks; -1
     * marks entries of any other class, so none of these may be -1.
     */
    private final int TYPE_VIDEO_CONSULTATION = 1;
    private final int TYPE_APPOINTMENT = 2;
    private final int TYPE_HOME_VISIT = 3;
    private final int TYPE_EVENT = 4;
    private final String TAG = ScheduleAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Raw list of mixed bean types; getItemViewType and each initLayout method tell entries apart
     * by class, so any other object yields view type -1. A null list counts as empty.
     */
    private List mScheduleList;

    private IScheduleClickCallback mItemClickCallback;
    /**
     * Position of the selected row, or -1 for none; only the row whose position equals it gets the
     * blue selected styling when bound.
     */
    private int currentSelectedIndex = -1;


    /**
     * Keeps the list and callback references as given; data may be null, which getItemCount
     * reports as zero rows.
     */
    public ScheduleAdapter(Context context, List data, IScheduleClickCallback itemClickCallback) {
        mContext = context;
        mScheduleList = data;
        mItemClickCallback = itemClickCallback;
    }

    /**
     * Replaces the list reference only; RecyclerView redraws from it only after a notify call on
     * this adapter, which this method does not make. currentSelectedIndex is kept, so it now
     * points into the new list.
     */
    public void setData(final List scheduleList) {
        mScheduleList = scheduleList;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows, so getItemViewType and the bind methods are never asked
        // about positions in it.
        return (mScheduleList != null ? mScheduleList.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in a fixed order and the first matching class wins; an entry of none of these
        // classes, including a null entry, returns -1.
        if (mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.ConferenceBean) {
            return TYPE_VIDEO_CONSULTATION;
        } else if (mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.AppointmentBean) {
            return TYPE_APPOINTMENT;
        } else if (mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.HomevisitBean) {
            return TYPE_HOME_VISIT;
        } else if (mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.EventsBean) {
            return TYPE_EVENT;
        }
        return -1;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only conferences and appointments have their own layouts; home visits, events and the -1
        // type all inflate item_event as a ViewHolderEvent, which is why onBindViewHolder casts
        // home visits to that holder.
        if (viewType == TYPE_VIDEO_CONSULTATION) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_consultation, viewGroup, false);
            return new ViewHolderVideoConsultation(view);
        } else if (viewType == TYPE_APPOINTMENT) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_appointment, viewGroup, false);
            return new ViewHolderAppointment(view);
        }
        else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_event, viewGroup, false);
            return new ScheduleAdapter.ViewHolderEvent(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type picks the cast, so each cast matches the holder created in
        // onCreateViewHolder for that type; a home visit binds the event holder it was given.
        // Types with no case here get no binding.
        switch (holder.getItemViewType()) {
            case TYPE_VIDEO_CONSULTATION:
                initLayoutVideoConsultation((ViewHolderVideoConsultation) holder, position);
                break;
            case TYPE_APPOINTMENT:
                initLayoutAppointment((ViewHolderAppointment) holder, position);
                break;
            case TYPE_EVENT:
                initLayoutEvent((ViewHolderEvent) holder, position);
                break;
            case TYPE_HOME_VISIT:
                initLayoutHomeVisit((ViewHolderEvent) holder, position);
                break;
        }
    }

    /**
     * Holds the views of item_video_consultation, looked up once when the holder is created so
     * binds do not search the view tree again; only this holder has the participant count label.
     */
    public class ViewHolderVideoConsultation extends RecyclerView.ViewHolder {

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


        public ViewHolderVideoConsultation(@NonNull View itemView) {
            super(itemView);

            ll_date = itemView.findViewById(R.id.ll_date);
            view_timeline_up = itemView.findViewById(R.id.view_timeline_up);
            view_timeline_down = itemView.findViewById(R.id.view_timeline_down);
            view_timeline_right = itemView.findViewById(R.id.view_timeline_right);
            txt_conferenceDate = itemView.findViewById(R.id.txt_conferenceDate);
            img_date_status = itemView.findViewById(R.id.img_date_status);
            ll_time = itemView.findViewById(R.id.ll_time);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_time_am_pm = itemView.findViewById(R.id.txt_time_am_pm);
            ll_details = itemView.findViewById(R.id.ll_details);
            txt_conference_Title = itemView.findViewById(R.id.txt_conference_Title);
            txt_conference_description = itemView.findViewById(R.id.txt_conference_description);
            ll_attendees = itemView.findViewById(R.id.ll_attendees);
            img_organizer_profile = itemView.findViewById(R.id.img_organizer_profile);
            txt_participantsCounts = itemView.findViewById(R.id.txt_participantsCounts);
        }
    }

    /**
     * Holds item_appointment views under the same names as the conference holder, minus the
     * participant views, so initLayoutAppointment can follow the same steps as
     * initLayoutVideoConsultation.
     */
    public class ViewHolderAppointment extends RecyclerView.ViewHolder {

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

        public ViewHolderAppointment(@NonNull View itemView) {
            super(itemView);

            ll_date = itemView.findViewById(R.id.ll_date);
            view_timeline_up = itemView.findViewById(R.id.view_timeline_up);
            view_timeline_down = itemView.findViewById(R.id.view_timeline_down);
            view_timeline_right = itemView.findViewById(R.id.view_timeline_right);
            txt_conferenceDate = itemView.findViewById(R.id.txt_conferenceDate);
            img_date_status = itemView.findViewById(R.id.img_date_status);
            ll_time = itemView.findViewById(R.id.ll_time);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_time_am_pm = itemView.findViewById(R.id.txt_time_am_pm);
            ll_details = itemView.findViewById(R.id.ll_details);
            txt_conference_Title = itemView.findViewById(R.id.txt_conference_Title);
            txt_conference_description = itemView.findViewById(R.id.txt_conference_description);

        }
    }

    /**
     * Holds item_event views; both event rows and home visit rows use it, so a view added here is
     * shown for both row kinds and is filled by both initLayoutEvent and initLayoutHomeVisit.
     */
    public class ViewHolderEvent extends RecyclerView.ViewHolder {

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

        public ViewHolderEvent(@NonNull View itemView) {
            super(itemView);

            ll_date = itemView.findViewById(R.id.ll_date);
            view_timeline_up = itemView.findViewById(R.id.view_timeline_up);
            view_timeline_down = itemView.findViewById(R.id.view_timeline_down);
            view_timeline_right = itemView.findViewById(R.id.view_timeline_right);
            txt_conferenceDate = itemView.findViewById(R.id.txt_conferenceDate);
            img_date_status = itemView.findViewById(R.id.img_date_status);
            ll_time = itemView.findViewById(R.id.ll_time);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_time_am_pm = itemView.findViewById(R.id.txt_time_am_pm);
            ll_details = itemView.findViewById(R.id.ll_details);
            txt_conference_Title = itemView.findViewById(R.id.txt_conference_Title);
            txt_conference_description = itemView.findViewById(R.id.txt_conference_description);
        }
    }

    /**
     * Start time of the row at position, used to decide whether the next row repeats its day.
     * Conferences use their start time, appointments the first slot's start, and events and home
     * visits the schedule start. Nulls, missing fields, start times that are not a number and
     * out-of-range positions fall back to the current time.
     */
    private Date getPrevDate(int position) {
        try {
            // Bounds are checked here rather than trusted, since an out-of-range position would
            // throw IndexOutOfBoundsException, which the catch below does not handle.
            if (position >= 0 && mScheduleList != null && position < mScheduleList.size()) {
                if (mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.ConferenceBean) {
                    ScheduleResponse.PayloadBean.ConferenceBean tmpData = (ScheduleResponse.PayloadBean.ConferenceBean) mScheduleList.get(position);
                    if (tmpData != null && tmpData.getStartDateTime() != null) {
                        return DateUtils.millisecondsToDate(Long.parseLong(tmpData.getStartDateTime()));
                    }
                } else if (mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.AppointmentBean) {
                    ScheduleResponse.PayloadBean.AppointmentBean tmpData = (ScheduleResponse.PayloadBean.AppointmentBean) mScheduleList.get(position);
                    // An appointment without slots gives no date here and falls through to the
                    // current time.
                    if (tmpData != null && tmpData.getSlotList() != null && tmpData.getSlotList().size() > 0) {
                        // Only the first slot counts, matching what initLayoutAppointment shows:
                        // if the first slot starts at 09:00 and a later one at 15:00, 09:00 is
                        // used.
                        ScheduleResponse.PayloadBean.AppointmentBean.SlotListBean tmpData2 = tmpData.getSlotList().get(0);
                        if (tmpData2.getStartDateTime() != null) {
                            return DateUtils.millisecondsToDate(Long.parseLong(tmpData2.getStartDateTime()));
                        }
                    }
                } else if (mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.EventsBean) {
                    ScheduleResponse.PayloadBean.EventsBean tmpData = (ScheduleResponse.PayloadBean.EventsBean) mScheduleList.get(position);
                    // Events and home visits are both compared by their schedule start field, the
                    // same one their bind methods display.
                    if (tmpData != null && tmpData.getScheduleStartDateTime() != null) {
                        return DateUtils.millisecondsToDate(Long.parseLong(tmpData.getScheduleStartDateTime()));
                    }
                } else if (mScheduleList.get(position) instanceof ScheduleResponse.PayloadBean.HomevisitBean) {
                    ScheduleResponse.PayloadBean.HomevisitBean tmpData = (ScheduleResponse.PayloadBean.HomevisitBean) mScheduleList.get(position);
                    if (tmpData != null && tmpData.getScheduleStartDateTime() != null) {
                        return DateUtils.millisecondsToDate(Long.parseLong(tmpData.getScheduleStartDateTime()));
                    }
                }
            }
        } catch (NumberFormatException e) {
            ELog.e(TAG, "Exception in getPrevDate", e);
        }
        // Reached when nothing matched or parsing failed. Because the fallback is now, the next
        // row then hides its date header only if it falls on today.
        return new Date();
    }

    /**
     * Binds a conference row. Any exception, including a null or non-numeric start time or a null
     * title, is logged, the row's date, time and text are cleared and its click listener removed.
     * Selection styling runs before the start time is parsed, so it is already applied when a
     * later step throws.
     */
    private void initLayoutVideoConsultation(final ViewHolderVideoConsultation holder, final int position) {
        try {
            // The cast matches for rows routed here by onBindViewHolder, since their view type was
            // chosen by this same class check.
            final ScheduleResponse.PayloadBean.ConferenceBean singleVideoConsultationData = (ScheduleResponse.PayloadBean.ConferenceBean) mScheduleList.get(position);
            if (singleVideoConsultationData != null) {
                // Both branches set every styled view because holders are recycled; leaving one
                // out would carry another row's selected colours into this one.
                if (currentSelectedIndex == position) {
                    holder.ll_details.setBackgroundResource(R.color.colorValmetraBlue);
                    holder.txt_conference_Title.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    holder.txt_conference_description.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    holder.txt_participantsCounts.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    holder.ll_details.requestFocus();
                } else {
                    holder.ll_details.setBackgroundResource(R.color.colorWhite);
                    holder.txt_conference_Title.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
                    holder.txt_conference_description.setTextColor(mContext.getResources().getColor(R.color.colorTextSecondary));
                    holder.txt_participantsCounts.setTextColor(mContext.getResources().getColor(R.color.colorTextSecondary));
                }

                // The start time string is parsed as a long; a null or non-numeric value throws
                // here and lands in the catch below.
                Date currentDate = DateUtils.millisecondsToDate(Long.parseLong(singleVideoConsultationData.getStartDateTime()));
                String strCurrentDate = DateUtils.dayWithSuffix(currentDate);

                // For row 0 the comparison date is the row's own start, so isSameDate is true, but
                // the position > 0 test below still shows the header; the first row always has
                // one.
                Date tmpPrevDate = DateUtils.millisecondsToDate(Long.parseLong(singleVideoConsultationData.getStartDateTime()));
                if (position > 0) {
                    tmpPrevDate = getPrevDate(position - 1);
                }
                // Example: the row above starts at 09:00 and this one at 14:00 on the same day, so
                // isSameDate is true and ll_date is hidden, grouping both rows under one header.
                boolean isSameDate = DateUtils.isSameDay(currentDate, tmpPrevDate);
                if (position > 0 && isSameDate) {
                    holder.ll_date.setVisibility(View.GONE);
                } else {
                    holder.ll_date.setVisibility(View.VISIBLE);
                }

                // Row 0 is drawn as the head of the timeline, with no upward line, blue date text
                // and the green time circle; other rows get the grey variants. Both branches set
                // the same five properties so a recycled holder loses its old styling.
                if (position == 0) {
                    holder.view_timeline_up.setVisibility(View.INVISIBLE);
                    holder.txt_conferenceDate.setTextColor(mContext.getResources().getColor(R.color.colorValmetraBlue));
                    holder.ll_time.setBackgroundResource(R.drawable.bg_circle_green);
                    holder.img_date_status.setBackgroundResource(R.drawable.drawable_date_circle_select);
                    holder.view_timeline_right.setBackgroundResource(R.color.colorValmetraBlue);
                } else {
                    holder.view_timeline_up.setVisibility(View.VISIBLE);
                    holder.txt_conferenceDate.setTextColor(mContext.getResources().getColor(R.color.colorTextSecondary));
                    holder.ll_time.setBackgroundResource(R.drawable.bg_circle_gray);
                    holder.img_date_status.setBackgroundResource(R.drawable.drawable_date_circle_unselect);
                    holder.view_timeline_right.setBackgroundResource(R.color.colorLightGrey);
                }
                holder.txt_conferenceDate.setText(strCurrentDate);
                // The time and its AM/PM marker go into separate TextViews, each formatted from
                // the same Date with its own pattern.
                holder.txt_time.setText(DateUtils.getDateString(currentDate, "hh:mm"));
                holder.txt_time_am_pm.setText(DateUtils.getDateString(currentDate, "a"));
                // getTitle() is trimmed without a null check, so a null title throws and the row
                // is cleared through the catch.
                holder.txt_conference_Title.setText(singleVideoConsultationData.getTitle().trim());

                // A null or empty note shows the No_Description string; a note of only spaces
                // passes this test and shows as blank after trim.
                if (singleVideoConsultationData.getNote() == null || singleVideoConsultationData.getNote().equals("")) {
                    holder.txt_conference_description.setText(mContext.getString(R.string.No_Description));
                } else {
                    holder.txt_conference_description.setText(singleVideoConsultationData.getNote().trim());
                }

                // One participant is subtracted before display: a count of 4 shows "+ 3
                // participants", while a count of 1 or 0 hides the label.
                int otherParticipantsCount = singleVideoConsultationData.getParticipentsCount() - 1;
                if (otherParticipantsCount > 0) {
                    holder.txt_participantsCounts.setVisibility(View.VISIBLE);
                    holder.txt_participantsCounts.setText("+ " + otherParticipantsCount + " participants");
                } else {
                    holder.txt_participantsCounts.setVisibility(View.GONE);
                }

                // position is captured at bind time, so a click reports the index this row had
                // when last bound. Setting currentSelectedIndex does not restyle anything by
                // itself; the new selection shows on the next bind.
                holder.ll_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentSelectedIndex = position;
                        mItemClickCallback.onItemClick(TYPE_VIDEO_CONSULTATION, CLICK_LIST_ITEM, position, singleVideoConsultationData);
                    }
                });
            }
        } catch (Exception e) {
            // Clearing the text and removing the listener keeps a recycled holder from showing or
            // acting on a previous row's data after a failed bind.
            ELog.e(TAG, "Exception in initLayoutVideoConsultation", e);
            holder.txt_conferenceDate.setText("");
            holder.txt_time.setText("");
            holder.txt_time_am_pm.setText("");
            holder.txt_conference_Title.setText("");
            holder.txt_conference_description.setText("");
            holder.txt_participantsCounts.setVisibility(View.GONE);
            holder.ll_details.setOnClickListener(null);
        }

    }

    /**
     * Binds an appointment row from its first slot only. With a null or empty slot list, the date,
     * time and text are cleared, and only the selection styling and click listener are set.
     * Exceptions are logged.
     */
    private void initLayoutAppointment(final ViewHolderAppointment holder, final int position) {
        try {
            final ScheduleResponse.PayloadBean.AppointmentBean appointmentData = (ScheduleResponse.PayloadBean.AppointmentBean) mScheduleList.get(position);
            if (appointmentData != null) {

                if (appointmentData.getSlotList() != null && appointmentData.getSlotList().size() > 0) {
                    final ScheduleResponse.PayloadBean.AppointmentBean.SlotListBean appointmentDataSlot_One = appointmentData.getSlotList().get(0);
                    // Selection styling is set before the slot null check, so a null first slot
                    // still gets its colours while its date and texts keep their previous values.
                    if (currentSelectedIndex == position) {
                        holder.ll_details.setBackgroundResource(R.color.colorValmetraBlue);
                        holder.txt_conference_Title.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                        holder.txt_conference_description.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                        holder.ll_details.requestFocus();
                    } else {
                        holder.ll_details.setBackgroundResource(R.color.colorWhite);
                        holder.txt_conference_Title.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
                        holder.txt_conference_description.setTextColor(mContext.getResources().getColor(R.color.colorTextSecondary));
                    }

                    if (appointmentDataSlot_One != null) {
                        // Time, date header and texts all come from the first slot; later slots
                        // are not shown.
                        Date currentDate = DateUtils.millisecondsToDate(Long.parseLong(appointmentDataSlot_One.getStartDateTime()));
                        String strCurrentDate = DateUtils.dayWithSuffix(currentDate);

                        Date tmpPrevDate = DateUtils.millisecondsToDate(Long.parseLong(appointmentDataSlot_One.getStartDateTime()));
                        if (position > 0) {
                            // getPrevDate also reads the previous appointment's first slot, so
                            // header grouping agrees with what each row displays.
                            tmpPrevDate = getPrevDate(position - 1);
                        }
                        boolean isSameDate = DateUtils.isSameDay(currentDate, tmpPrevDate);
                        if (position > 0 && isSameDate) {
                            holder.ll_date.setVisibility(View.GONE);
                        } else {
                            holder.ll_date.setVisibility(View.VISIBLE);
                        }

                        if (position == 0) {
                            holder.view_timeline_up.setVisibility(View.INVISIBLE);
                            holder.txt_conferenceDate.setTextColor(mContext.getResources().getColor(R.color.colorValmetraBlue));
                            holder.ll_time.setBackgroundResource(R.drawable.bg_circle_green);
                            holder.img_date_status.setBackgroundResource(R.drawable.drawable_date_circle_select);
                            holder.view_timeline_right.setBackgroundResource(R.color.colorValmetraBlue);
                        } else {
                            holder.view_timeline_up.setVisibility(View.VISIBLE);
                            holder.txt_conferenceDate.setTextColor(mContext.getResources().getColor(R.color.colorTextSecondary));
                            holder.ll_time.setBackgroundResource(R.drawable.bg_circle_gray);
                            holder.img_date_status.setBackgroundResource(R.drawable.drawable_date_circle_unselect);
                            holder.view_timeline_right.setBackgroundResource(R.color.colorLightGrey);
                        }
                        holder.txt_conferenceDate.setText(strCurrentDate);
                        holder.txt_time.setText(DateUtils.getDateString(currentDate, "hh:mm"));
                        holder.txt_time_am_pm.setText(DateUtils.getDateString(currentDate, "a"));
                        // getCalendarEventName() is trimmed without a null check; a null name
                        // throws and the catch below only logs it.
                        holder.txt_conference_Title.setText(appointmentDataSlot_One.getCalendarEventName().trim());

                        if (appointmentDataSlot_One.getCalendarEventNotes() == null || appointmentDataSlot_One.getCalendarEventNotes().equals("")) {
                            holder.txt_conference_description.setText(mContext.getString(R.string.No_Description));
                        } else {
                            holder.txt_conference_description.setText(appointmentDataSlot_One.getCalendarEventNotes().trim());
                        }
                    }
                } else {
                    boolean selected = currentSelectedIndex == position;
                    holder.ll_details.setBackgroundResource(selected ? R.color.colorValmetraBlue : R.color.colorWhite);
                    holder.txt_conference_Title.setTextColor(mContext.getResources().getColor(selected ? R.color.colorWhite : R.color.colorTextPrimary));
                    holder.txt_conference_description.setTextColor(mContext.getResources().getColor(selected ? R.color.colorWhite : R.color.colorTextSecondary));
                    holder.txt_conferenceDate.setText("");
                    holder.txt_time.setText("");
                    holder.txt_time_am_pm.setText("");
                    holder.txt_conference_Title.setText("");
                    holder.txt_conference_description.setText(mContext.getString(R.string.No_Description));
                }

                // The listener is set for appointments with no slots too, and passes the whole
                // AppointmentBean, not its slot, as data.
                holder.ll_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentSelectedIndex = position;
                        mItemClickCallback.onItemClick(TYPE_APPOINTMENT, CLICK_LIST_ITEM, position, appointmentData);
                    }
                });
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in initLayoutAppointment", e);
        }

    }

    /**
     * Binds an event row from its schedule start time, calendar event name and notes, with the
     * same steps as initLayoutVideoConsultation but no participant label. Any exception is only
     * logged, so views set before the failing step keep their new values and the rest keep what
     * the holder last showed.
     */
    private void initLayoutEvent(final ViewHolderEvent holder, final int position) {
        try {
            final ScheduleResponse.PayloadBean.EventsBean eventsBean = (ScheduleResponse.PayloadBean.EventsBean) mScheduleList.get(position);
            if (eventsBean != null) {
                if (currentSelectedIndex == position) {
                    holder.ll_details.setBackgroundResource(R.color.colorValmetraBlue);
                    holder.txt_conference_Title.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    holder.txt_conference_description.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    holder.ll_details.requestFocus();
                } else {
                    holder.ll_details.setBackgroundResource(R.color.colorWhite);
                    holder.txt_conference_Title.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
                    holder.txt_conference_description.setTextColor(mContext.getResources().getColor(R.color.colorTextSecondary));
                }

                // A null or non-numeric schedule start throws here, after the selection styling is
                // already applied.
                Date currentDate = DateUtils.millisecondsToDate(Long.parseLong(eventsBean.getScheduleStartDateTime()));
                String strCurrentDate = DateUtils.dayWithSuffix(currentDate);

                Date tmpPrevDate = DateUtils.millisecondsToDate(Long.parseLong(eventsBean.getScheduleStartDateTime()));
                if (position > 0) {
                    tmpPrevDate = getPrevDate(position - 1);
                }
                boolean isSameDate = DateUtils.isSameDay(currentDate, tmpPrevDate);
                if (position > 0 && isSameDate) {
                    holder.ll_date.setVisibility(View.GONE);
                } else {
                    holder.ll_date.setVisibility(View.VISIBLE);
                }

                if (position == 0) {
                    holder.view_timeline_up.setVisibility(View.INVISIBLE);
                    holder.txt_conferenceDate.setTextColor(mContext.getResources().getColor(R.color.colorValmetraBlue));
                    holder.ll_time.setBackgroundResource(R.drawable.bg_circle_green);
                    holder.img_date_status.setBackgroundResource(R.drawable.drawable_date_circle_select);
                    holder.view_timeline_right.setBackgroundResource(R.color.colorValmetraBlue);
                } else {
                    holder.view_timeline_up.setVisibility(View.VISIBLE);
                    holder.txt_conferenceDate.setTextColor(mContext.getResources().getColor(R.color.colorTextSecondary));
                    holder.ll_time.setBackgroundResource(R.drawable.bg_circle_gray);
                    holder.img_date_status.setBackgroundResource(R.drawable.drawable_date_circle_unselect);
                    holder.view_timeline_right.setBackgroundResource(R.color.colorLightGrey);
                }
                holder.txt_conferenceDate.setText(strCurrentDate);
                holder.txt_time.setText(DateUtils.getDateString(currentDate, "hh:mm"));
                holder.txt_time_am_pm.setText(DateUtils.getDateString(currentDate, "a"));
                // A null event name throws on trim and ends the bind, leaving the description and
                // listener as the holder last had them.
                holder.txt_conference_Title.setText(eventsBean.getCalendarEventName().trim());

                if (eventsBean.getCalendarEventNotes() == null || eventsBean.getCalendarEventNotes().equals("")) {
                    holder.txt_conference_description.setText(mContext.getString(R.string.No_Description));
                } else {
                    holder.txt_conference_description.setText(eventsBean.getCalendarEventNotes().trim());
                }

                // Unlike the other row kinds, this listener leaves currentSelectedIndex unchanged,
                // so tapping an event only reports the click; an event row is styled as selected
                // only when setCurrentIndex picks its position.
                holder.ll_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickCallback.onItemClick(TYPE_EVENT, CLICK_LIST_ITEM, position, eventsBean);
                    }
                });
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in initLayoutEvent", e);
        }
    }

    /**
     * Binds a home visit row in the event layout. A home visit carries only its start time, so the
     * row shows that date and time under a "Home Visit" title with no description.
     */
    private void initLayoutHomeVisit(final ViewHolderEvent holder, final int position) {
        try {
            final ScheduleResponse.PayloadBean.HomevisitBean homevisitBean = (ScheduleResponse.PayloadBean.HomevisitBean) mScheduleList.get(position);
            if (homevisitBean != null) {
                boolean selected = currentSelectedIndex == position;
                holder.ll_details.setBackgroundResource(selected ? R.color.colorValmetraBlue : R.color.colorWhite);
                holder.txt_conference_Title.setTextColor(mContext.getResources().getColor(selected ? R.color.colorWhite : R.color.colorTextPrimary));
                holder.txt_conference_description.setTextColor(mContext.getResources().getColor(selected ? R.color.colorWhite : R.color.colorTextSecondary));

                Date currentDate = DateUtils.millisecondsToDate(Long.parseLong(homevisitBean.getScheduleStartDateTime()));
                // The short-circuit means getPrevDate is never called for row 0, which always
                // shows its header.
                boolean isSameDate = position > 0 && DateUtils.isSameDay(currentDate, getPrevDate(position - 1));
                holder.ll_date.setVisibility(isSameDate ? View.GONE : View.VISIBLE);

                // Same head-of-timeline styling as the other row kinds, written as conditionals on
                // position == 0.
                holder.view_timeline_up.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                holder.txt_conferenceDate.setTextColor(mContext.getResources().getColor(position == 0 ? R.color.colorValmetraBlue : R.color.colorTextSecondary));
                holder.ll_time.setBackgroundResource(position == 0 ? R.drawable.bg_circle_green : R.drawable.bg_circle_gray);
                holder.img_date_status.setBackgroundResource(position == 0 ? R.drawable.drawable_date_circle_select : R.drawable.drawable_date_circle_unselect);
                holder.view_timeline_right.setBackgroundResource(position == 0 ? R.color.colorValmetraBlue : R.color.colorLightGrey);
                holder.txt_conferenceDate.setText(DateUtils.dayWithSuffix(currentDate));
                holder.txt_time.setText(DateUtils.getDateString(currentDate, "hh:mm"));
                holder.txt_time_am_pm.setText(DateUtils.getDateString(currentDate, "a"));
                // Title and description are fixed strings rather than bean fields.
                holder.txt_conference_Title.setText(mContext.getString(R.string.pt_home_visit));
                holder.txt_conference_description.setText(mContext.getString(R.string.No_Description));

                holder.ll_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentSelectedIndex = position;
                        mItemClickCallback.onItemClick(TYPE_HOME_VISIT, CLICK_LIST_ITEM, position, homevisitBean);
                    }
                });
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in initLayoutHomeVisit", e);
            // On failure the row is cleared and its listener removed, as in
            // initLayoutVideoConsultation, so a recycled holder does not keep an earlier row's
            // content or click target.
            holder.txt_conferenceDate.setText("");
            holder.txt_time.setText("");
            holder.txt_time_am_pm.setText("");
            holder.txt_conference_Title.setText("");
            holder.txt_conference_description.setText("");
            holder.ll_details.setOnClickListener(null);
        }
    }

    /**
     * -1 means no row is selected.
     */
    public int getCurrentIndex() {
        return currentSelectedIndex;
    }

    /**
     * Takes effect on the next bind of the affected rows, since no notify call is made here. Any
     * int is accepted; a value outside the list range matches no row.
     */
    public void setCurrentIndex(int currentIndex) {
        currentSelectedIndex = currentIndex;
    }


    /**
     * itemType is one of the view type values 1 to 4, clickType is CLICK_LIST_ITEM, and data is
     * the bean at position, typed as Object because the list mixes classes.
     */
    public interface IScheduleClickCallback {
        void onItemClick(int itemType, int clickType, int position, Object data);
    }
}
