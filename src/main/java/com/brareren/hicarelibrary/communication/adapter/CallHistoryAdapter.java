/*
 * Shows call history as a mixed list of call rows and date-label rows, chosen per item by its type
 * string, and supports a search by name. The adapter keeps two lists that start as the same
 * reference: mOrignalList, which filtering always reads, and list, which every display method
 * reads and only publishResults replaces. After each search the new list is passed to a
 * SearchResultInterface before the view is refreshed. Tapping a call row's call view hands that
 * row to a CallListAdapter.CallUpdateInterface.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.model.CallHistoryResponse;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.DateUtils;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CallHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {


    /**
     * Shared callback type with CallListAdapter, so one listener can handle taps from both
     * adapters.
     */
    private CallListAdapter.CallUpdateInterface updateInterface;
    private SearchResultInterface searchResultInterface;
    private static final int TYPE_CALL = 1;
    private static final int TYPE_DATE_LABEL = 2;
    private ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> list;
    /**
     * Unfiltered source for every search; an empty query makes list point back to this same
     * object.
     */
    private ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> mOrignalList;
    private Context mContext;


    public CallHistoryAdapter(Context context, ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> list, CallListAdapter.CallUpdateInterface updateInterface, SearchResultInterface searchResultInterface){
        this.list = list;
        this.mOrignalList = list;
        this.mContext = context;
        this.updateInterface = updateInterface;
        this.searchResultInterface = searchResultInterface;
    }


    /**
     * Treats time as epoch milliseconds and formats it with pattern in the default locale and time
     * zone; with "hh:mm a" a mid-afternoon call reads like "03:05 PM".
     */
    private static String getDate(long time, String pattern) {
         Timestamp stamp = new Timestamp(time);
        Date dat = new Date(stamp.getTime());


        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return sdf.format(dat.getTime());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // "data" maps to TYPE_CALL and "label" maps to TYPE_DATE_LABEL. Any other type, including null,
        // returns -1.
        CallHistoryResponse.PayloadBean.OutgoingBean object = list.get(position);
        if ("data".equals(object.getType())) {
            return TYPE_CALL;
        } else if ("label".equals(object.getType())) {
            return TYPE_DATE_LABEL;

        } else {
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        // Every view type other than TYPE_CALL, including -1, gets the date label layout and a
        // LabelHolder.
        if (viewType == TYPE_CALL){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_adapter_item, parent, false);
            viewHolder = new CallHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_label_layout, parent, false);
            viewHolder = new LabelHolder(v);
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            // The literals 1 and 2 match TYPE_CALL and TYPE_DATE_LABEL. A holder of type -1
            // matches neither case, so its label text is not set here.
            case 1:
                initLayoutCall((CallHolder) holder, position);
                break;
            case 2:
                initLayoutDateLabel((LabelHolder) holder, position);
                break;
        }
    }

    private void initLayoutCall(final CallHolder holder, final int position) {

        // Non-empty initials get a trailing space so the format below joins them to the name. For
        // example, initials "AB" with John Smith gives "AB John Smith", and empty initials give
        // "John Smith".
        String initials = Constants.UserType.getUserRoleInitials(list.get(position).getUserTypeID());

        if (initials != null && !initials.equals("")){
            initials = initials + " ";
        }

        holder.name.setText(String.format("%s%s %s", initials, list.get(position).getFirstName(), list.get(position).getLastName()));
        holder.designation.setText(Constants.UserType.getUserRole(list.get(position).getUserTypeID()));


        // Names are trimmed before picking the avatar so stray spaces do not change the initials
        // or colour chosen.
        AvatarColorArray.AvatarDetails avatarDetail = AvatarColorArray.GetAvatarInfo(list.get(position).getFirstName().trim(), list.get(position).getLastName().trim());

        // The cast assumes the initials view's background is a GradientDrawable; recolouring it
        // keeps the layout's shape.
        GradientDrawable avatarGradientDrawable = (GradientDrawable) holder.txt_initials.getBackground();
        avatarGradientDrawable.setColor(Color.parseColor(avatarDetail.mBackgroundColor));
        holder.txt_initials.setText(avatarDetail.mTextInitial);

        // A created date of 0 is shown as "-" instead of being formatted.
        String time = list.get(position).getCreatedDate() == 0 ? "-" : getDate((list.get(position).getCreatedDate()), "hh:mm a");
        holder.time.setText(time);
        // Only the exact status "OUTGOING" gets the outgoing icon; every other status gets the
        // missed-call icon.
        if (list.get(position).getStatus().equals("OUTGOING")) {
            holder.img_call_status.setImageResource(R.drawable.outgoing_call);
        } else {
            holder.img_call_status.setImageResource(R.drawable.missed_call);
        }
        // The position is captured at bind time, but list is read at click time, so the tap
        // resolves against whatever list the last search published.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateInterface.updateCall(list.get(position));
            }
        });


    }

    /**
     * Label rows carry their date text in the name field, which is passed through
     * DateUtils.formatToYesterdayOrToday.
     */
    private void initLayoutDateLabel(final LabelHolder holder, final int position) {
        holder.txt_datelabel.setText(DateUtils.formatToYesterdayOrToday(
                list.get(position).getName()));
    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the main thread,
        // so list is only swapped on the thread that draws the rows.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list. Otherwise the match is a case-insensitive
                // substring of "first last", so "n sm" matches "John Smith". list itself is only
                // assigned in publishResults.
                String charString = charSequence.toString();
                ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> result;
                if (charString.isEmpty()) {
                    result = mOrignalList;
                } else {
                    ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> filteredList = new ArrayList<>();
                    for (CallHistoryResponse.PayloadBean.OutgoingBean data : mOrignalList) {
                        String name = data.getFirstName() + " " + data.getLastName();
                        if ((name).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(data);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Assigning a new list, then notifying, makes the item count and view types follow
                // the search results from the next layout pass.
                list = (ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean>) filterResults.values;
                // The listener receives the same list object the adapter now displays, before the
                // redraw is requested.
                searchResultInterface.searchList(list);
                notifyDataSetChanged();

            }
        };
    }

    /**
     * Receives the displayed list after every search, including the full list when the query is
     * empty.
     */
    public interface SearchResultInterface {
        public void searchList(ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> filterlList);
    }

    /**
     * Looks up each child view once per holder so binding does not repeat findViewById for every
     * row.
     */
    static class CallHolder extends RecyclerView.ViewHolder {
        private ImageView profilePic, img_call_status, call;
        private TextView name, designation,date, time, txt_initials;

        CallHolder(View view) {
            super(view);
            profilePic = view.findViewById(R.id.profilePic);
            name = view.findViewById(R.id.name);
            designation = view.findViewById(R.id.designation);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
            img_call_status = view.findViewById(R.id.img_call_status);
            call = view.findViewById(R.id.call);
            txt_initials = view.findViewById(R.id.txt_initials);

        }
    }

    /**
     * Holds the single text view of a date label row.
     */
    static class LabelHolder extends RecyclerView.ViewHolder {
        public TextView txt_datelabel;


        public LabelHolder(View view) {
            super(view);
            txt_datelabel = view.findViewById(R.id.tvDayLabel);

        }
    }


}
