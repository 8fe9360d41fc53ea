/*
 * Renders the SMS messages of one conversation as chat rows. A message whose author id equals the
 * authorID given at construction uses the user's layout, and any other message uses the other
 * side's layout; the choice is made through the view type. A row shows a day header only where its
 * day differs from the row above, which assumes the list is in time order. Each row also shows the
 * message text and its time of day.
 */
package com.valmetra.mtm.communication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.communication.model.SmsUserChainList;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.mtm.R;

import java.util.Calendar;
import java.util.List;

public class TextDetailsAdapter extends RecyclerView.Adapter<TextDetailsAdapter.MyViewHolder> {

    private final String TAG = TextDetailsAdapter.class.getSimpleName();

    private Context mContext;

    private List<SmsUserChainList.PayloadBean.ChainBean.SmsBean> smsBeanList;
    /**
     * Author id that marks a message as the user's own; it is compared with each bean's author id.
     */
    private int authorID = 0;

    public TextDetailsAdapter(Context context, int authorID, List<SmsUserChainList.PayloadBean.ChainBean.SmsBean> list) {
        this.mContext = context;
        this.smsBeanList = list;
        this.authorID = authorID;
    }

    /**
     * Swaps the list without notifying the RecyclerView, so the caller must refresh it.
     */
    public void setDataList(List<SmsUserChainList.PayloadBean.ChainBean.SmsBean> list) {
        this.smsBeanList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 selects the user's row layout and type 1 the other side's; onCreateViewHolder
        // inflates a layout based on these values.
        if (smsBeanList.get(position).getAuthorID() == authorID) {
            return 0;
        }

        return 1;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                // Message by User
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_text_detail_user,
                        parent, false);
                break;
            case 1:
                // Message by other user
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_text_detail_server,
                        parent, false);
                break;
        }

        // Add Bind Object
        MyViewHolder pvh = new MyViewHolder(view);
        // Stores the holder as the row view's tag, so the view leads back to its holder.
        view.setTag(pvh);
        return pvh;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (smsBeanList != null) return smsBeanList.size();
        else return 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_text_detail;
        TextView txt_date_time;
        TextView txt_text_message;
        TextView txt_text_time;

        MyViewHolder(View view) {
            super(view);
            ll_text_detail = view.findViewById(R.id.ll_text_detail);

            txt_date_time = view.findViewById(R.id.txt_date_time);
            txt_text_message = view.findViewById(R.id.txt_text_message);
            txt_text_time = view.findViewById(R.id.txt_text_time);
        }

        public void bind(final int position) {
            // Any exception while binding is logged and swallowed, so the row keeps whatever it
            // showed before.
            try {
                if (smsBeanList != null && smsBeanList.size() > position) {
                    SmsUserChainList.PayloadBean.ChainBean.SmsBean bean = smsBeanList.get(position);
                    if (bean != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(bean.getCreatedDate());
                        // The day is formatted as weekday and full date text so it can be
                        // compared, as a string, with the previous message's day.
                        String date = DateUtils.dayWithTime(cal.getTime(), "EEEE, MMMM dd, yyyy");
                        String prveDate = "";
                        // The first row compares against an empty string, so it always shows its
                        // header. For example, messages at 09:00 and 17:00 on the same day give
                        // equal strings, so the second message hides its header.
                        if (position > 0) {
                            Calendar preCal = Calendar.getInstance();
                            preCal.setTimeInMillis(smsBeanList.get(position - 1).getCreatedDate());
                            prveDate = DateUtils.dayWithTime(preCal.getTime(), "EEEE, MMMM dd, yyyy");
                        }
                        // Show the day header only when the day changes from the previous message
                        if (!date.equalsIgnoreCase(prveDate)) {
                            txt_date_time.setVisibility(View.VISIBLE);
                        } else {
                            txt_date_time.setVisibility(View.GONE);
                        }
                        txt_date_time.setText(date);
                        // The message body is shown with leading and trailing whitespace trimmed.
                        txt_text_message.setText(bean.getMessage().trim());
                        // Time of day in 12-hour form, so 13:05 shows as 01:05 PM in an English
                        // locale.
                        String time = DateUtils.getDateString(cal.getTime(), "hh:mm a");
                        txt_text_time.setText(time);
                    }
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in bind", e);
            }
        }
    }
}
