/*
 * Shows a list of SMS messages in a RecyclerView, picking one of two row layouts per message by
 * comparing the message's author ID with the ID given to the constructor. getItemViewType returns
 * 0 for matching messages and 1 otherwise, onCreateViewHolder maps that number to a layout, and
 * onBindViewHolder fills in the message text and a formatted time. The list passed in is kept by
 * reference and read on every call.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.model.SmsModel;
import com.brareren.hicarelibrary.utilities.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SmsListAdapter extends RecyclerView.Adapter<SmsListAdapter.ViewHolder> {
    /**
     * Author ID whose messages get the user layout; it is compared with each message's getAuthId
     * in getItemViewType.
     */
    private int authorID;
    Context context;
    List<SmsModel> list;

    public SmsListAdapter(Context context, List<SmsModel> list, int authorID) {
        this.context = context;
        this.list = list;
        this.authorID = authorID;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = -1;
        Log.e("ContentValues", "onCreateViewHolder: " + viewType);
        switch (viewType) {
            case 0:
                layout = R.layout.sms_user_item;
                break;
            case 1:
                layout = R.layout.sms_server_item;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        try {

            // A null message is shown as empty text, so a recycled row never keeps an earlier
            // message; otherwise the text is shown with surrounding whitespace trimmed.
            if(list.get(position).getMessage() != null){
                holder.message.setText(list.get(position).getMessage().trim());
            } else {
                holder.message.setText("");
            }

            // The stored time goes through DateUtils.millisecondsToDate and is rendered with the
            // pattern "MMM d, hh:mm a", a 12-hour clock with an AM/PM marker.
            String dateString = DateUtils.getDateString(DateUtils.millisecondsToDate(list.get(position).getTime()), "MMM d, hh:mm a");
            holder.time.setText(dateString);

        } catch (Exception e) {
            // Any exception is printed, and the rest of the binding for this row is skipped.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Example: with authorID 7, a message with author ID 7 is type 0 (sms_user_item) and one
        // with author ID 3 is type 1 (sms_server_item).
        if (list.get(position).getAuthId() == authorID) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return list != null ? list.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView message, time;

        public ViewHolder(View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.message);
            time = itemView.findViewById(R.id.time);

        }
    }

    /**
     * Formats milliseconds with the given SimpleDateFormat pattern, using the default locale and
     * the default time zone through Calendar.
     */
    private static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
