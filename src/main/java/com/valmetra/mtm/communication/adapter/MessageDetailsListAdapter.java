/*
 * Renders a message chain as a vertical list in which each row shows the sender name, subject,
 * body, formatted creation time and a horizontal strip of attachments. Each holder builds its own
 * nested RecyclerView with a MessageAttachmentAdapter once, in its constructor, and bind only
 * swaps that adapter's list and notifies it. The holder is also the attachment adapter's click
 * callback and forwards the tapped attachment to the IMessageDetailsCallback passed in here. As in
 * the attachment adapter, setDataList replaces the list without notifying.
 */
package com.valmetra.mtm.communication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.DividerItemDecoration;
import com.valmetra.common.Infrastructure;
import com.valmetra.mtm.R;
import com.valmetra.mtm.communication.model.message.Attachment;
import com.valmetra.mtm.communication.model.message.MessageChainDetailResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageDetailsListAdapter extends RecyclerView.Adapter<MessageDetailsListAdapter.MyViewHolder> {
    private final String TAG = MessageDetailsListAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * May be null; getItemCount then returns zero, and bind checks for null again before reading.
     */
    private List<MessageChainDetailResponse.PayloadBean.ChainResponseBean.MessageBean> messageBeanList;

    public interface IMessageDetailsCallback {
        void onMessageDetailsAttachmentClick(Attachment attachment);
    }

    private IMessageDetailsCallback mMessageDetailsCallback;


    public MessageDetailsListAdapter(Context mContext, List<MessageChainDetailResponse.PayloadBean.ChainResponseBean.MessageBean> messageBeanList, IMessageDetailsCallback messageDetailsCallback) {
        this.mContext = mContext;
        this.messageBeanList = messageBeanList;
        this.mMessageDetailsCallback = messageDetailsCallback;
    }

    /**
     * Does not notify RecyclerView; the caller has to trigger the refresh.
     */
    public void setDataList(List<MessageChainDetailResponse.PayloadBean.ChainResponseBean.MessageBean> messageBeanList) {
        this.messageBeanList = messageBeanList;
    }

    @Override
    public MessageDetailsListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_details, parent, false);
        MessageDetailsListAdapter.MyViewHolder holder = new MessageDetailsListAdapter.MyViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageDetailsListAdapter.MyViewHolder holder, int position) {
        // Only the position is passed; bind reads the row itself so it can check bounds and null
        // first.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (messageBeanList != null) {
            return messageBeanList.size();
        } else
            return 0;
    }


    /**
     * Serves both as the row holder and as the click listener for its own nested attachment
     * adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements MessageAttachmentAdapter.IAttachmentClickCallback {

        ImageView img_message_profile_image;
        TextView txt_message_user_name;
        TextView txt_message_time;
        TextView txt_message_subject;
        TextView txt_message_body;
        ImageView img_attachment;
        RecyclerView rcy_attachment_list;
        LinearLayoutManager linearLayoutManagerAttachment;

        MessageAttachmentAdapter messageAttachmentAdapter;

        MyViewHolder(View view) {
            super(view);
            img_message_profile_image = view.findViewById(R.id.img_message_profile_image);
            txt_message_user_name = view.findViewById(R.id.txt_message_user_name);
            txt_message_time = view.findViewById(R.id.txt_message_time);
            txt_message_subject = view.findViewById(R.id.txt_message_subject);
            img_attachment = view.findViewById(R.id.img_attachment);
            txt_message_body = view.findViewById(R.id.txt_message_body);
            rcy_attachment_list = view.findViewById(R.id.rcy_attachment_list);


            linearLayoutManagerAttachment = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            float density = mContext.getResources().getDisplayMetrics().density;
            // getDimension returns pixels, so dividing by density gives the value in dp, for
            // example 14 px at density 2.0 gives 7. That dp value goes to Infrastructure.dpToPx,
            // and the result, cut to an int, becomes the divider spacing.
            float margin = mContext.getResources().getDimension(R.dimen.dp_7);
            int dynamicPadding = (int) Infrastructure.dpToPx(Infrastructure.getExtendedActivity(), margin / density);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(dynamicPadding, RecyclerView.HORIZONTAL);
            // Added once per holder in the constructor; adding it in bind would stack another
            // decoration on every rebind.
            rcy_attachment_list.addItemDecoration(dividerItemDecoration);
            rcy_attachment_list.setLayoutManager(linearLayoutManagerAttachment);
            // Starts with a null list, so it shows nothing until bind hands it a row's
            // attachments.
            messageAttachmentAdapter = new MessageAttachmentAdapter(Infrastructure.getExtendedActivity(), null, MyViewHolder.this);
            rcy_attachment_list.setAdapter(messageAttachmentAdapter);


        }

        void bind(int position) {
            try {
                // Guards against a null list or a position past its end; in either case nothing is
                // bound.
                if (messageBeanList != null && messageBeanList.size() > position) {
                    MessageChainDetailResponse.PayloadBean.ChainResponseBean.MessageBean row = messageBeanList.get(position);
                    if (row != null) {

                        // A subject that is null, empty or only whitespace shows the No_subject
                        // string instead.
                        if (row.getSubject() != null && !row.getSubject().trim().equals("")) {
                            txt_message_subject.setText(row.getSubject());
                        } else {
                            txt_message_subject.setText(mContext.getString(R.string.No_subject));
                        }

                        txt_message_body.setText(row.getMessage());

                        // apply attachment adapter
                        if (row.getAttachments() != null && row.getAttachments().size() > 0) {
                            img_attachment.setVisibility(View.VISIBLE);
                            rcy_attachment_list.setVisibility(View.VISIBLE);
                            messageAttachmentAdapter.setDataList(row.getAttachments());
                            messageAttachmentAdapter.notifyDataSetChanged();
                        } else {
                            // Clearing matters because holders are recycled; without it the strip
                            // would still hold the previous row's attachments.
                            messageAttachmentAdapter.setDataList(null);
                            messageAttachmentAdapter.notifyDataSetChanged();
                            img_attachment.setVisibility(View.GONE);
                            rcy_attachment_list.setVisibility(View.GONE);
                        }

                        Date messageDate = DateUtils.timeStampToDate(row.getCreatedDate());

                        // Locale.US keeps day and month names in English whatever the device
                        // language; this full pattern, with year and seconds, is used for dates
                        // outside the current year.
                        SimpleDateFormat expDate = new SimpleDateFormat("EEEE, MMMM dd, yyyy hh:mm:ss a", Locale.US);

                        if (DateUtils.isSameYear(messageDate)) {
                            // For the current year, the shorter pattern drops the year and seconds
                            // and uses abbreviated day and month names.
                            expDate = new SimpleDateFormat("EEE, MMM dd, h:mm aa", Locale.US);
                        }

                        String createdDate = expDate.format(messageDate);

                        // The Date is turned back into a yyyy-MM-dd HH:mm:ss string for
                        // getMessageTimeAgo; a null or empty result leaves the time text without
                        // the parenthesised suffix.
                        String timeAgo = DateUtils.getMessageTimeAgo(DateUtils.getDateString(messageDate, "yyyy-MM-dd HH:mm:ss"));
                        if (timeAgo != null && !timeAgo.equals("")) {
                            createdDate = createdDate + " " + "(" + timeAgo + ")";
                        }
                        txt_message_time.setText(createdDate);

                        txt_message_user_name.setText(Infrastructure.getUINameWithSurnameLast(row.getUserTypeID(), row.getFirstName(), row.getLastName()));

                    }
                }
            } catch (Exception e) {
                // Any exception stops binding this row at that step and is only printed, so fields
                // not yet reached keep their earlier content.
                e.printStackTrace();
            }
        }

        @Override
        public void onAttachmentItemClick(int position, Attachment attachment) {
            // The position from the attachment adapter is dropped; only the attachment goes to the
            // outer callback.
            mMessageDetailsCallback.onMessageDetailsAttachmentClick(attachment);
        }
    }
}
