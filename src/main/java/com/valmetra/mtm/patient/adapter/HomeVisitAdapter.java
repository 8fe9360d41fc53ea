/*
 * Lists today's home visits from a TodaysOverviewModel, one row per visit. Each row shows a
 * colored circle with the attendee's initials, the name, event name, location and start time, and
 * a tap passes the row position to the callback given at construction. setDataList swaps the
 * model, and getItemCount and onBindViewHolder both read its home visit list.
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

public class HomeVisitAdapter extends RecyclerView.Adapter<HomeVisitAdapter.MyViewHolder> {
    private Context mContext;
    private TodaysOverviewModel todaysOverviewModel;
    private IHomeVisitClickCallback mHomeVisitClickCallback;

    public interface IHomeVisitClickCallback {
        public void onHomeVisitItemClick(int position);
    }

    public HomeVisitAdapter(Context mContext, TodaysOverviewModel todaysOverviewModel, IHomeVisitClickCallback mHomeVisitClickCallback) {
        this.mContext = mContext;
        this.todaysOverviewModel = todaysOverviewModel;
        this.mHomeVisitClickCallback = mHomeVisitClickCallback;
    }


    /**
     * Only replaces the reference; the rows refresh after the caller notifies the adapter.
     */
    public void setDataList(TodaysOverviewModel todaysOverviewModel) {
        this.todaysOverviewModel = todaysOverviewModel;
    }

    @Override
    public int getItemCount() {
        // Zero rows when no model is set or its home visit list is empty.
        if (todaysOverviewModel != null && todaysOverviewModel.getPayload().getHomevisit().size() > 0) {
            return todaysOverviewModel.getPayload().getHomevisit().size();
        } else {
            return 0;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nurse_row_schedule_home_visit, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.bind(todaysOverviewModel.getPayload().getHomevisit().get(position), position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_home_visit;
        private TextView txt_initials, txt_user_name, txt_event_name, txt_address, txt_getDirection, txt_start_time;

        MyViewHolder(View view) {
            super(view);
            ll_home_visit = view.findViewById(R.id.ll_home_visit);
            txt_initials = view.findViewById(R.id.txt_initials);
            txt_user_name = view.findViewById(R.id.txt_user_name);
            txt_event_name = view.findViewById(R.id.txt_event_name);
            txt_address = view.findViewById(R.id.txt_address);
            txt_getDirection = view.findViewById(R.id.txt_getDirection);
            txt_start_time = view.findViewById(R.id.txt_start_time);
        }

        void bind(TodaysOverviewModel.PayloadBean.HomevisitBean homeVisitBean, int position) {
            if (homeVisitBean != null) {
                AvatarColorArray.AvatarDetails avatarDetails;
                // Initials and color come from the trimmed attendee name, with an empty second
                // argument.
                avatarDetails = AvatarColorArray.GetAvatarInfo(homeVisitBean.getAttendeeName().trim(), "");
                // The cast needs the label's background in the row layout to be a
                // GradientDrawable, such as a shape drawable; recoloring it keeps the circle
                // shape.
                GradientDrawable mCircle = (GradientDrawable) txt_initials.getBackground();
                // Color.parseColor needs a string such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException otherwise.
                mCircle.setColor(Color.parseColor(avatarDetails.mBackgroundColor));
                txt_initials.setText(avatarDetails.mTextInitial);
                // A non-empty name is shown trimmed; an empty one stays empty.
                txt_user_name.setText(homeVisitBean.getAttendeeName().equalsIgnoreCase("") ? "" : homeVisitBean.getAttendeeName().trim());
                txt_event_name.setText(homeVisitBean.getCalendarEventName());
                txt_address.setText(homeVisitBean.getCalendarEventLocation());
                // The start time is a string of epoch milliseconds, and Long.parseLong throws
                // NumberFormatException on anything else. Only the 12-hour time with AM or PM is
                // shown, e.g. "09:30 AM".
                String date = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homeVisitBean.getScheduleStartDateTime())), "hh:mm a");
                txt_start_time.setText(date);
            }
            // The listener is set even when the visit is null, so every row stays clickable. The
            // position it sends is fixed at bind time.
            ll_home_visit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHomeVisitClickCallback.onHomeVisitItemClick(position);
                }
            });
        }
    }
}
