package com.valmetra.mtm.communication.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.common.Infrastructure;
import com.valmetra.mtm.R;
import com.valmetra.mtm.communication.model.message.SMailResponse;

import java.util.Date;
import java.util.List;

/**
 * Lists message chains and highlights the chain at mCurrentParentIndex. -1, the starting value,
 * highlights none.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MyViewHolder> {
    private final String TAG = MessageListAdapter.class.getSimpleName();
    private Context mContext;
    private List<SMailResponse.PayloadBean.ChainsBean> chainsBeanList;
    private int mCurrentParentIndex = -1;

    public interface IMessageClickCallback {
        void onMessageItemClick(int position);
    }

    private IMessageClickCallback mMessageClickCallback;


    public MessageListAdapter(Context mContext, List<SMailResponse.PayloadBean.ChainsBean> chainsBeanList, IMessageClickCallback messageClickCallback) {
        this.mContext = mContext;
        this.chainsBeanList = chainsBeanList;
        this.mMessageClickCallback = messageClickCallback;
    }

    public void setDataList(List<SMailResponse.PayloadBean.ChainsBean> chainsBeanList) {
        this.chainsBeanList = chainsBeanList;
    }

    /**
     * Only records the index. Rows repaint with the new highlight when the adapter is next
     * notified.
     */
    public void setCurrentIndex(int index) {
        mCurrentParentIndex = index;
    }


    @Override
    public MessageListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message, parent, false);
        MessageListAdapter.MyViewHolder holder = new MessageListAdapter.MyViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageListAdapter.MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (chainsBeanList != null) {
            return chainsBeanList.size();
        } else
            return 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_message;
        ImageView img_user_profile;
        TextView txt_user_name;
        ImageView img_attachment;
        TextView txt_date_time;
        TextView txt_subject;

        MyViewHolder(View view) {
            super(view);
            ll_message = view.findViewById(R.id.ll_message);
            img_user_profile = view.findViewById(R.id.img_user_profile);
            txt_user_name = view.findViewById(R.id.txt_user_name);
            img_attachment = view.findViewById(R.id.img_attachment);
            txt_date_time = view.findViewById(R.id.txt_date_time);
            txt_subject = view.findViewById(R.id.txt_subject);
        }

        void bind(int position) {
            // Guards against a position past the end of a list that was replaced without notifying
            // the adapter.
            if (chainsBeanList != null && chainsBeanList.size() > position) {
                SMailResponse.PayloadBean.ChainsBean row = chainsBeanList.get(position);
                if (row != null) {

                    // check and change UI if item is selected
                    if (mCurrentParentIndex == position) {
                        ll_message.setBackgroundResource(R.color.colorValmetraBlue);
                        img_attachment.setImageResource(R.drawable.ic_attachment_white);
                        txt_date_time.setTextColor(mContext.getResources().getColor(R.color.colorWhite));

                        // In the highlighted row, unread only changes the name's weight. The
                        // subject stays white so it remains visible on the blue background.
                        if (row.getChainStatus() != null && row.getChainStatus().equals("UNREAD")) {
                            txt_user_name.setTypeface(Typeface.create("roboto_bold.ttf", Typeface.BOLD));
                        } else {
                            txt_user_name.setTypeface(Typeface.create("roboto_regular.ttf", Typeface.NORMAL));
                        }

                        txt_user_name.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                        txt_subject.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    } else {
                        ll_message.setBackgroundResource(R.color.colorWhite);
                        img_attachment.setImageResource(R.drawable.ic_attachment_gray);
                        txt_user_name.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
                        txt_date_time.setTextColor(mContext.getResources().getColor(R.color.colorTextSecondary));

                        // In a normal row, unread shows as a bold name and a blue subject.
                        if (row.getChainStatus() != null && row.getChainStatus().equals("UNREAD")) {
                            txt_user_name.setTypeface(Typeface.create("roboto_bold.ttf", Typeface.BOLD));
                            txt_subject.setTextColor(mContext.getResources().getColor(R.color.colorValmetraBlue));
                        } else {
                            txt_user_name.setTypeface(Typeface.create("roboto_regular.ttf", Typeface.NORMAL));
                            txt_subject.setTextColor(mContext.getResources().getColor(R.color.colorTextSecondary));
                        }
                    }


                    txt_user_name.setText(Infrastructure.getUINameWithSurnameLast(row.getAuthorUserID(), row.getAuthorName(), ""));
                    if (row.isAttachmentStatus()) {
                        img_attachment.setVisibility(View.VISIBLE);
                    } else {
                        img_attachment.setVisibility(View.GONE);
                    }


                    // A zero timestamp leaves the date text untouched, so a recycled view keeps
                    // its earlier date.
                    if (row.getCreatedDate().longValue() != 0L) {
                        Date dateStamp = DateUtils.millisecondsToDate(row.getCreatedDate().longValue());
                        String msgDate = DateUtils.getDateString(dateStamp, "yyyy-MM-dd HH:mm:ss");
                        String createdDate = DateUtils.getMessageDate(msgDate);
                        txt_date_time.setText(createdDate);
                    }

                    if (row.getSubject() != null && !row.getSubject().trim().equals("")) {
                        txt_subject.setText(row.getSubject());
                    } else {
                        txt_subject.setText(mContext.getString(R.string.No_subject));
                    }


                    ll_message.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sets the selection before the callback so the receiver sees the new
                            // index. The position is the one captured at bind time.
                            mCurrentParentIndex = position;
                            mMessageClickCallback.onMessageItemClick(position);
                        }
                    });
                }
            }
        }
    }
}
