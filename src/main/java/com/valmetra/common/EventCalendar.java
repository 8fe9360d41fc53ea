/*
 * A horizontal strip of day cells built on RecyclerView. init fills one CalenderData per day from
 * startDate up to, but not including, startDate plus day days, and marks the cell whose date
 * matches curDate as selected. It then attaches the layout manager and adapter and scrolls toward
 * that cell. Tapping a cell moves the selection, rebinds every cell and passes that day's Calendar
 * to the listener. The listener must be registered before any tap. The static listData and the
 * instance dataList point to the same list after init, so the static always reflects the most
 * recent init of any instance.
 */
package com.valmetra.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.mtm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventCalendar extends RecyclerView {

    /**
     * Shared across all instances; each init replaces it with that instance's new list.
     */
    public static List<CalenderData> listData;
    private List<CalenderData> dataList;
    private Context context;
    private List<Integer> calendarDayList;
    private OnDateSelectListener mListener;
    /**
     * init assigns this only on a matching day, so without a match it keeps its earlier value,
     * which is 0 on a new instance.
     */
    private int selectedPosition = 0;
    private Calendar curDate;

    public EventCalendar(Context context) {
        super(context);
    }

    public EventCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Context context, Calendar startDate, Calendar curDate, int day) {
        this.curDate = curDate;
        // tDate is a separate copy, so the loop's end bound stays fixed while startDate itself
        // advances.
        Calendar tDate = (Calendar) startDate.clone();
        tDate.add(Calendar.DATE, day);
        this.context = context;
        dataList = new ArrayList<>();
        listData = dataList;
        int i = 0;
        // A do-while builds at least one cell, even when day is 0 or negative. For example, with
        // day=3 starting on the 10th, cells are built for the 10th, 11th and 12th; startDate then
        // reaches the 13th, equals tDate, and the loop stops.
        do {
            CalenderData data = new CalenderData();
            data.setDate(startDate.get(Calendar.DATE));
            data.setDayName(DateUtils.getWeekDay(startDate.get(Calendar.DAY_OF_WEEK)));
            data.setMonthName(DateUtils.getMonthName(startDate.get(Calendar.MONTH)));
            data.setMonth(DateUtils.getMonthValue(startDate.get(Calendar.MONTH)));
            data.setYear(startDate.get(Calendar.YEAR));
            // Cloned because startDate keeps changing; without the copy, every cell would share
            // one Calendar that ends up past the last day.
            data.setCalender((Calendar) startDate.clone());
            i++;
            // Days match when both format to the same string. i has already been incremented, so i
            // - 1 is this cell's index.
            if (DateUtils.getURLFormatDateString(startDate).equals(DateUtils.getURLFormatDateString(this.curDate))) {
                selectedPosition = i - 1;
            }
            listData.add(data);
            // This advances the caller's Calendar in place, so after init the caller's startDate
            // sits at the end of the range.
            startDate.add(Calendar.DATE, 1);
            Log.e("CalendarRecycler ", "init: " + DateUtils.getURLFormatDateString(startDate));
        } while (startDate.getTimeInMillis() < tDate.getTimeInMillis());


        CalenderAdapter mAdapter = new CalenderAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        this.setLayoutManager(manager);
        this.setAdapter(mAdapter);


        // The scroll target is the list index of the selected day.
        int datePosition = selectedPosition;
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int index = (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition()) / 2;
        smoothScrollToPosition(datePosition);
        setScrollY(index);
    }

    public Calendar getSelectedDate() {
        // Before init, dataList is null and this call throws. The cell's own Calendar object is
        // returned, so changing it also changes the stored cell.
        return dataList.get(selectedPosition).getCalender();

    }

    public void setOnDateSelectedListener(OnDateSelectListener listener) {
        mListener = listener;
    }

    public interface OnDateSelectListener {
        void onDateSelect(Calendar date);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView dateCell;
        TextView dayCell;
        LinearLayout dateLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            dateCell = (TextView) itemView.findViewById(R.id.date);
            dayCell = (TextView) itemView.findViewById(R.id.dayName);
            dateLayout = (LinearLayout) itemView.findViewById(R.id.dateLayout);
        }

    }

    private class CalenderAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public EventCalendar.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // context is the field assigned in init, which runs before the adapter is attached, so
            // it is set by the time views are created.
            View view = LayoutInflater.from(context).inflate(R.layout.nurse_row_calender, parent, false);
            ViewHolder myViewHolder = new ViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.dateCell.setText("" + dataList.get(position).getDate());
            holder.dayCell.setText(dataList.get(position).getDayName());
            // Both branches set white text; only the background drawable differs between the
            // selected cell and the others.
            if (position == selectedPosition) {
                holder.dateCell.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                holder.dayCell.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                holder.dateLayout.setBackgroundResource(R.drawable.calendar_selected_bg);
            } else {
                holder.dateCell.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                holder.dayCell.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                holder.dateLayout.setBackgroundResource(R.drawable.calendar_deselected_bg);
            }


            // The listener captures position at bind time. notifyDataSetChanged rebinds every
            // cell, so these captured positions stay matched to the unchanged list.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is updated and all cells are redrawn before the listener runs.
                    // Without a listener, the exception is thrown after the selection has already
                    // moved.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (mListener != null)
                        mListener.onDateSelect(dataList.get(position).getCalender());
                    else
                        throw new RuntimeException(context.toString() + " OnDateSelectListener is not implemented");
                }
            });
        }

        @Override
        public int getItemCount() {
            // dataList is null before the first init(), so the list shows no items.
            if (dataList != null) {
                return dataList.size();
            } else {
                return 0;
            }
        }
    }

    /**
     * A non-static inner class, so each instance is tied to an EventCalendar. date holds the day
     * of the month, and month holds whatever DateUtils.getMonthValue returns for the zero-based
     * Calendar month.
     */
    public class CalenderData {
        int date;
        String dayName;
        String monthName;

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        int month;


        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        int year;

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

        public Calendar getCalender() {
            return calender;
        }

        public void setCalender(Calendar calender) {
            this.calender = calender;
        }

        Calendar calender;
    }
}
