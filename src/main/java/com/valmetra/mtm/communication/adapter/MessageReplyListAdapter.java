/*
 * Shows the replies of one message chain as a list. The adapter holds a whole MessageModel and
 * takes its rows from the chain at mCurrentParentIndex. Callers hand in data with setDataList,
 * which clears both indices. They then pick the chain and the highlighted reply with
 * setCurrentIndex; until a chain is picked the list is empty. Each bind styles the row by
 * selection and by the stored user's read status for the whole chain, fills in name, date, text
 * and an attachment icon, and reports taps as a chain index and a reply position through
 * IChildMessageClickCallback.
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
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.common.Infrastructure;
import com.valmetra.mtm.R;
import com.valmetra.mtm.communication.model.message.Chain;
import com.valmetra.mtm.communication.model.message.ChainUser;
import com.valmetra.mtm.communication.model.message.Message;
import com.valmetra.mtm.communication.model.message.MessageModel;

import java.util.Date;
import java.util.HashMap;

public class MessageReplyListAdapter extends RecyclerView.Adapter<MessageReplyListAdapter.MyViewHolder> {

    private final String TAG = MessageReplyListAdapter.class.getSimpleName();

    private Context mContext;

    private IChildMessageClickCallback mChildMessageClickCallback;

    private MessageModel messageModel;
    private HashMap<String, String> userProfileImages;

    /**
     * Index of the chain whose messages are the rows; -1 means no chain is chosen, so getItemCount
     * returns 0 and bind shows nothing.
     */
    private int mCurrentParentIndex = -1;
    /**
     * Position of the highlighted reply within the chosen chain; -1 matches no row, so no row is
     * highlighted.
     */
    private int mCurrentChildIndex = -1;

    public MessageReplyListAdapter(Context context, MessageModel model, HashMap<String, String> img,
                                   IChildMessageClickCallback listener) {
        this.mContext = context;

        this.messageModel = model;
        this.userProfileImages = img;

        this.mChildMessageClickCallback = listener;
    }

    /**
     * Replaces the data and resets both indices to -1, so the list reads as empty until
     * setCurrentIndex picks a chain. It does not notify the RecyclerView, so the caller must
     * refresh it.
     */
    public void setDataList(MessageModel model, HashMap<String, String> img) {
        this.messageModel = model;
        this.userProfileImages = img;

        mCurrentParentIndex = -1;
        mCurrentChildIndex = -1;
    }

    /**
     * Sets which chain the rows come from and which of its replies is highlighted; rows change
     * only after the caller refreshes the adapter.
     */
    public void setCurrentIndex(int parentIndex, int childIndex) {
        mCurrentParentIndex = parentIndex;
        mCurrentChildIndex = childIndex;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_reply, parent,
                false);

        // Add Bind Object
        MyViewHolder pvh = new MyViewHolder(view);
        // Stores the holder as the row view's tag, so code holding only the view can reach its
        // holder.
        view.setTag(pvh);
        return pvh;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Counts the messages of the chosen chain and checks each step of the lookup. For example,
        // with three chains where chain 1 has four messages, index 1 gives 4, while index 3 or -1
        // gives 0.
        if (messageModel != null && mCurrentParentIndex >= 0
                && messageModel.getChains() != null
                && messageModel.getChains().size() > mCurrentParentIndex
                && messageModel.getChains().get(mCurrentParentIndex).getMessage() != null)
            return messageModel.getChains().get(mCurrentParentIndex).getMessage().size();
        else
            return 0;
    }

    /**
     * Returns the status stored for the user whose id is saved under user_id_key in shared
     * preferences, taken from the chain's user list. With no chain users or no match it falls back
     * to UNREAD, so such chains render as unread. The status belongs to the chain, so every reply
     * row of one chain shares it.
     */
    private String getMessageReadStatus(Chain chain) {
        String strReadStatus = "UNREAD";
        if (chain != null && chain.getChainUsers() != null
                && chain.getChainUsers().size() > 0) {
            for (int i = 0; i < chain.getChainUsers().size(); i++) {
                ChainUser chainUser = chain.getChainUsers().get(i);
                if (chainUser.getUserID().equals(SharedPrefsUtils.getStringPreference(mContext, "user_id_key"))) {
                    strReadStatus = chainUser.getStatus();
                    break;
                }
            }
        }
        return strReadStatus;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {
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
            txt_subject =  view.findViewById(R.id.txt_subject);
        }

        public void bind(final int position) {
            // Repeats the getItemCount checks and adds a bound on position, so a position outside
            // the chosen chain binds nothing.
            if (messageModel != null && mCurrentParentIndex >= 0
                    && messageModel.getChains() != null
                    && messageModel.getChains().size() > mCurrentParentIndex
                    && messageModel.getChains().get(mCurrentParentIndex).getMessage() != null
                    && messageModel.getChains().get(mCurrentParentIndex).getMessage().size() > position) {

                Message message = messageModel.getChains().get(mCurrentParentIndex).getMessage().get(position);
                String messageReadStatus = getMessageReadStatus(messageModel.getChains().get(mCurrentParentIndex));
                // The highlighted reply gets a blue background with a white icon and white text. A
                // bold name still marks an unread chain, but the subject stays white rather than
                // turning blue.
                if (mCurrentChildIndex == position) {
                    ll_message.setBackgroundResource(R.color.colorValmetraBlue);
                    img_attachment.setImageResource(R.drawable.ic_attachment_white);
                    txt_date_time.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    if (messageReadStatus.equalsIgnoreCase("UNREAD")) {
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
                    // In unselected rows an unread chain gets a bold name and a blue subject, and
                    // a read chain gets a regular name and the secondary text color.
                    if (messageReadStatus.equalsIgnoreCase("UNREAD")) {
                        txt_user_name.setTypeface(Typeface.create("roboto_bold.ttf", Typeface.BOLD));
                        txt_subject.setTextColor(mContext.getResources().getColor(R.color.colorValmetraBlue));
                    } else {
                        txt_user_name.setTypeface(Typeface.create("roboto_regular.ttf", Typeface.NORMAL));
                        txt_subject.setTextColor(mContext.getResources().getColor(R.color.colorTextSecondary));
                    }
                }

                String userName = Infrastructure.getUINameWithSurnameLast(message.getUserTypeID(),
                        message.getFirstName(), message.getLastName());
                txt_user_name.setText(userName);

                // The attachment icon is shown only when the reply has at least one attachment;
                // GONE also frees its space in the row.
                if (message.getAttachments() != null && message.getAttachments().size() > 0) {
                    img_attachment.setVisibility(View.VISIBLE);
                } else {
                    img_attachment.setVisibility(View.GONE);
                }

                // The creation time in milliseconds becomes a Date, then a yyyy-MM-dd HH:mm:ss
                // string, which getMessageDate turns into the displayed text.
                Date d = DateUtils.millisecondsToDate(message.getCreatedDate());
                String stringDate = DateUtils.getDateString(d, "yyyy-MM-dd HH:mm:ss");
                String formatedDate = DateUtils.getMessageDate(stringDate);
                txt_date_time.setText(formatedDate);

                // A message that is empty or only whitespace shows the No_subject string instead.
                if (!message.getMessage().trim().equals("")) {
                    txt_subject.setText(message.getMessage());
                } else {
                    txt_subject.setText(mContext.getString(R.string.No_subject));
                }

                ll_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the value captured at bind time, while mCurrentParentIndex
                        // is read from the adapter when the tap happens.
                        mChildMessageClickCallback.onChildMessageItemClick(mCurrentParentIndex, position);
                    }
                });
            }
        }
    }

    /**
     * Receives taps on reply rows as the chain index and the reply's position within that chain.
     */
    public interface IChildMessageClickCallback {
        public void onChildMessageItemClick(int parentIndex, int childIndex);
    }
}
