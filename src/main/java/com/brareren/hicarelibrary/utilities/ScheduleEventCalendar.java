/*
 * Shows a horizontal strip of day cells that the user scrolls and taps to pick a date, with up to
 * four marker icons per day. init builds one CalenderData per day into the static listData, finds
 * the index of the current date, then attaches the adapter and schedules a smooth scroll to that
 * index. The adapter binds each cell from listData, shows markers from the CalendarDotModel
 * entries whose month and day match, and highlights the cell at selectedPostion. A tap moves
 * selectedPostion, rebinds every cell and passes that day's Calendar to the listener set by
 * setOnDateSelectedListener, which must be set before the first tap.
 */
package com.brareren.hicarelibrary.utilities;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.schedule.model.CalendarDotModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleEventCalendar extends RecyclerView {
    private List<Integer> calendarDayList;
    /**
     * Index into listData of the highlighted cell. init sets it to the day matching currentDate;
     * if no day matches, it keeps its earlier value, which is 0 on a new view.
     */
    private int selectedPostion = 0;

    /**
     * Static, so all instances of this view share one list, and each init call replaces it for all
     * of them. It stays null until the first init.
     */
    public static List<CalenderData> listData;

    private Context context;
    /**
     * Read on every bind. When it is null, the bind logs the resulting exception and leaves all
     * markers hidden.
     */
    private CalendarDotModel mDottedList;
    private Calendar curDate;

    public ScheduleEventCalendar(Context context) {
        super(context);
    }

    public ScheduleEventCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScheduleEventCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnDateSelectListener {
        public void onDateSelect(Calendar selectedDate);
    }

    private OnDateSelectListener mListener;

    /**
     * Builds one entry per day from pastDate up to, but not including, pastDate plus days, so days
     * = 3 starting on the 1st gives the 1st, 2nd and 3rd. The do-while adds the first day even
     * when days is zero or negative. pastDate is advanced in place and ends at or past the end
     * date, so a caller that reuses it must pass a copy. Must run on a thread with a Looper, since
     * it creates a Handler.
     */
    public void init(Context context, Calendar pastDate, Calendar currentDate, int days, CalendarDotModel dottedList) {
        curDate = currentDate;
        mDottedList = dottedList;
        // Cloned before pastDate is advanced, so the end bound stays fixed while the loop moves
        // pastDate.
        Calendar finalDate = (Calendar) pastDate.clone();
        finalDate.add(Calendar.DATE, days);
        this.context = context;
        listData = new ArrayList<>();
        int countData = 0;
        do {
            CalenderData data = new CalenderData();
            data.setDate(pastDate.get(Calendar.DAY_OF_MONTH));
            data.setDayName(DateUtils.getWeekDay(pastDate.get(Calendar.DAY_OF_WEEK)));
            data.setMonthName(DateUtils.getMonthName(pastDate.get(Calendar.MONTH)));

            data.setMonth(DateUtils.getMonthValue(pastDate.get(Calendar.MONTH)));
            data.setYear(pastDate.get(Calendar.YEAR));
            // Stored as a clone because pastDate keeps moving; without it every entry would share
            // one Calendar that ends past the range.
            data.setCalender((Calendar) pastDate.clone());
            countData++;
            // Compared as yyyy-MM-dd strings, so time of day is ignored and only the calendar day
            // decides the selected index.
            if (DateUtils.getDateString(pastDate.getTime(), "yyyy-MM-dd").equals
                    (DateUtils.getDateString(curDate.getTime(), "yyyy-MM-dd")))
                selectedPostion = countData - 1;
            listData.add(data);
            pastDate.add(Calendar.DATE, 1);
        } while (pastDate.getTimeInMillis() < finalDate.getTimeInMillis());

        CalenderAdapter adapter = new CalenderAdapter();
        this.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        this.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        final int selectedIndex = selectedPostion;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        // Read right after the adapter is attached, so it reflects whatever the layout manager has
        // laid out at that moment. Half of it is passed to setScrollY.
        int visiblePositions = linearLayoutManager.findLastVisibleItemPosition() -
                linearLayoutManager.findFirstVisibleItemPosition();
        int visiblePositionsHalf = visiblePositions / 2;
        Handler handler = new Handler();
        // Runs 200 ms later on this thread's Looper, after init returns, and smoothly scrolls the
        // selected day into view.
        handler.postDelayed(new Runnable() {
            public void run() {
                smoothScrollToPosition(selectedIndex);
            }
        }, 200);
        setScrollY(visiblePositionsHalf);
    }

    /**
     * One day cell. date is the day of the month, month comes from DateUtils.getMonthValue, and
     * calender is that day's own Calendar, which is handed to the listener on tap.
     */
    public class CalenderData {
        int date;
        int month;
        String dayName;
        String monthName;
        int year;
        Calendar calender;

        public String getMonthName() {
            return monthName;
        }

        public void setMonthName(String monthName) {
            this.monthName = monthName;
        }

        public String getDayName() {
            return dayName;
        }

        public void setDayName(String dayName) {
            this.dayName = dayName;
        }

        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public Calendar getCalender() {
            return calender;
        }

        public void setCalender(Calendar calender) {
            this.calender = calender;
        }


        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }
    }

    private class CalenderAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
            View calenderView = LayoutInflater.from(context).inflate(R.layout.calender_item, parent, false);
            return new ViewHolder(calenderView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            try {
                // The outer try catches any bind exception and prints it, leaving the cell partly
                // bound instead of stopping the list.
                holder.dateCell.setText(listData.get(position).getDate() + "");
                holder.dayCell.setText(listData.get(position).getDayName());
                try {
                    // Dots are matched on month and day only ("MMM d"), so the same date in
                    // another year also matches. getDate() must be epoch milliseconds as digits; a
                    // parse failure or a null mDottedList is logged here.
                    holder.mTvAppointment.setVisibility(View.GONE);
                    holder.mTvConference.setVisibility(View.GONE);
                    holder.mTvEvent.setVisibility(View.GONE);
                    holder.mTvHomeVisit.setVisibility(View.GONE);
                    // All four markers are hidden just above, so a recycled view never keeps
                    // markers from the day it showed before. Only the first matching entry is
                    // applied because of the break, and each marker shows only when its count is
                    // non-zero.
                    for (int i = 0; i < mDottedList.getPayload().getCalendarcount().size(); i++) {

                        if (DateUtils.getDateString(listData.get(position).getCalender().getTime(),
                                "MMM d").equals(
                                DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(
                                        mDottedList.getPayload().getCalendarcount().get(i).getDate())), "MMM d"))) {
                            holder.mTvAppointment.setVisibility(mDottedList.getPayload().getCalendarcount().get(i).getAppointment() == 0 ? View.GONE : View.VISIBLE);
                            holder.mTvConference.setVisibility(mDottedList.getPayload().getCalendarcount().get(i).getConference() == 0 ? View.GONE : View.VISIBLE);
                            holder.mTvEvent.setVisibility(mDottedList.getPayload().getCalendarcount().get(i).getEvent() == 0 ? View.GONE : View.VISIBLE);
                            holder.mTvHomeVisit.setVisibility(mDottedList.getPayload().getCalendarcount().get(i).getHomevisit() == 0 ? View.GONE : View.VISIBLE);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    Log.e("ScheduleEventCalendar", "onBindViewHolder: " + ex.getMessage());
                    ex.printStackTrace();
                }
                // Both branches set the same white text, so the highlight differs only in the
                // background drawable.
                if (position == selectedPostion) {
                    holder.dateCell.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                    holder.dayCell.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                    holder.dateLayout.setBackgroundResource(R.drawable.calendar_selected_bg);

                } else {
                    holder.dateCell.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                    holder.dayCell.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                    holder.dateLayout.setBackgroundResource(R.drawable.calendar_deselected_bg);
                }


                // position is captured at bind time. The click stores it as selectedPostion, and
                // notifyDataSetChanged rebinds every cell so the old highlight is cleared and the
                // new one is drawn.
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        selectedPostion = position;
                        notifyDataSetChanged();

                        if (!(mListener == null)) {
                            mListener.onDateSelect(listData.get(position).getCalender());
                        } else {
                            // Thrown from the click handler, outside the bind try, so it is not
                            // caught here and propagates out of the tap.
                            throw new RuntimeException(context.toString()
                                    + " OnDateSelectListener is not implemented");
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Zero until init has filled listData.
            if (listData != null)
                return listData.size();
            else
                return 0;
        }
    }

    /**
     * Holds the cell views found once per inflated calender_item, so each bind reuses them instead
     * of repeating the lookups.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView dateCell, dayCell;
        public ImageView mTvAppointment, mTvConference, mTvEvent, mTvHomeVisit;
        public LinearLayout dateLayout, layout_dot;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            dateCell = (TextView) view.findViewById(R.id.date);
            dayCell = (TextView) view.findViewById(R.id.dayName);
            dateLayout = (LinearLayout) view.findViewById(R.id.dateLayout);
            mTvAppointment = view.findViewById(R.id.tvAppointment);
            mTvEvent = view.findViewById(R.id.tvEvent);
            mTvConference = view.findViewById(R.id.tvConference);
            mTvHomeVisit = view.findViewById(R.id.tvHomeVisit);
            layout_dot = view.findViewById(R.id.layout_dot);
        }
    }

    public void setOnDateSelectedListener(OnDateSelectListener listener) {
        mListener = listener;
    }

}
