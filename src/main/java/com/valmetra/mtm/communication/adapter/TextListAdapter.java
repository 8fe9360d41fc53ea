/*
 * Lists text conversations, one row per TextContact, showing the contact's display name, latest
 * message and its time. One row can be highlighted by index through setCurrentIndex. Rows are
 * styled by that selection and by the contact's unread count. Taps report the row position through
 * ITextClickCallback, and the caller decides what to open and which index to highlight next.
 * Loading a new list with setDataList clears the highlight.
 */
package com.valmetra.mtm.communication.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.common.Infrastructure;
import com.valmetra.mtm.R;
import com.valmetra.mtm.communication.model.text.TextContact;

import java.util.Date;
import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.MyViewHolder> {

    private final String TAG = TextListAdapter.class.getSimpleName();

    private Context mContext;

    private ITextClickCallback mTextClickCallback;

    private List<TextContact> mList;

    /**
     * Position of the highlighted row; -1 matches no position, so no row is highlighted.
     */
    private int mCurrentIndex = -1;

    public TextListAdapter(Context context, List<TextContact> list, ITextClickCallback listener) {
        this.mContext = context;
        this.mList = list;
        this.mTextClickCallback = listener;
    }

    /**
     * Replaces the list and clears the highlight. It does not notify the RecyclerView, so the
     * caller must refresh it.
     */
    public void setDataList(List<TextContact> list) {
        this.mList = list;
        mCurrentIndex = -1;
    }

    /**
     * Marks one row as highlighted; rows change style only after the caller refreshes the adapter.
     */
    public void setCurrentIndex(int index) {
        this.mCurrentIndex = index;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_text, parent,
                false);

        // Add Bind Object
        MyViewHolder pvh = new MyViewHolder(view);
        view.setTag(pvh);
        return pvh;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Passes the contact and its position to the holder; the holder reuses the position as the
        // value reported on click.
        holder.bind(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (mList != null) return mList.size();
        else return 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_text;
        ImageView img_user_profile;
        TextView txt_user_name;
        TextView txt_date_time;
        TextView txt_message;

        MyViewHolder(View view) {
            super(view);
            ll_text = view.findViewById(R.id.ll_text);
            img_user_profile = view.findViewById(R.id.img_user_profile);
            txt_user_name = view.findViewById(R.id.txt_user_name);
            txt_date_time = view.findViewById(R.id.txt_date_time);
            txt_message = view.findViewById(R.id.txt_message);
        }

        public void bind(TextContact textContact, final int position) {
            if (textContact != null) {
                // Any unread count above zero makes the name bold, whether or not the row is
                // highlighted.
                int unreadCount = textContact.getUnreadCount();

                // The highlighted row turns blue with white text. Only unselected rows use the
                // blue message color to flag unread conversations.
                if (mCurrentIndex == position) {
                    ll_text.setBackgroundResource(R.color.colorValmetraBlue);
                    if(unreadCount > 0){
                        txt_user_name.setTypeface(Typeface.create("roboto_bold.ttf", Typeface.BOLD));
                    }else{
                        txt_user_name.setTypeface(Typeface.create("roboto_regular.ttf", Typeface.NORMAL));
                    }
                    txt_user_name.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    txt_date_time.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    txt_message.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                } else {
                    ll_text.setBackgroundResource(R.color.colorWhite);
                    txt_user_name.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
                    txt_date_time.setTextColor(mContext.getResources().getColor(R.color.colorTextSecondary));
                    if(unreadCount > 0 ){
                        txt_user_name.setTypeface(Typeface.create("roboto_bold.ttf", Typeface.BOLD));
                        txt_message.setTextColor(mContext.getResources().getColor(R.color.colorValmetraBlue));
                    }else{
                        txt_user_name.setTypeface(Typeface.create("roboto_regular.ttf", Typeface.NORMAL));
                        txt_message.setTextColor(mContext.getResources().getColor(R.color.colorTextSecondary));
                    }
                }

                String userName = Infrastructure.getUINameWithSurnameLast(textContact.getUserTypeID(),
                        textContact.getFirstName(), textContact.getLastName());
                txt_user_name.setText(userName);
                txt_message.setText(textContact.getMessage());

                // The SMS time arrives as a string of epoch milliseconds. It is parsed to a long,
                // turned into a Date and then a yyyy-MM-dd HH:mm:ss string, and passed to
                // getMessageDate for display. With no time the field is cleared, so a recycled row
                // shows no stale date.
                if (textContact.getSmsCreatedDate() != null) {
                    Date d = DateUtils.millisecondsToDate(Long.parseLong(textContact.getSmsCreatedDate()));
                    String stringDate = DateUtils.getDateString(d, "yyyy-MM-dd HH:mm:ss");
                    String formatedDate = DateUtils.getMessageDate(stringDate);
                    txt_date_time.setText(formatedDate);
                } else {
                    txt_date_time.setText("");
                }

                ll_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the position captured when the row was bound.
                        mTextClickCallback.onTextItemClick(position);
                    }
                });
            }
        }
    }

    /**
     * Receives the position of a tapped conversation row.
     */
    public interface ITextClickCallback {
        public void onTextItemClick(int index);
    }
}
