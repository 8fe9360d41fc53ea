/*
 * Shows a chat conversation as message rows, choosing one of two layouts per message by comparing
 * its chain user id with the user id given to the constructor. Each row shows the trimmed message
 * text and the chat date formatted as, for example, "Mar 5, 02:07 PM". Binding clears both texts
 * first and logs any exception instead of throwing.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.model.ChatConversation;
import com.brareren.hicarelibrary.utilities.DateUtils;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
    private Context context;
    private List<ChatConversation> chatUserChainDetails;
    /**
     * Messages whose chain user id equals this value use the sms_user_item layout; all others use
     * sms_server_item.
     */
    private int userId;

    public ChatListAdapter(Context context, List<ChatConversation> chatUserChainDetails, int userId) {
        this.context = context;
        this.chatUserChainDetails = chatUserChainDetails;
        this.userId = userId;
    }



    @Override
    public ChatListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Logs every holder creation with its view type.
        Log.e("ContentValues", "onCreateViewHolder: " +  viewType);
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sms_user_item, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sms_server_item, parent, false);
                break;
            default:
                break;
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChatListAdapter.ViewHolder holder, int position) {

        // Any exception is logged and the texts not yet set stay empty. For example, a
        // null chat text leaves both texts empty.
        holder.message.setText("");
        holder.time.setText("");
        // Clearing first matters because holders are recycled: without it, a bind that fails
        // part-way would show the previous message's text.
        try {
            holder.message.setText(chatUserChainDetails.get(position).getChat().trim());


            // getChatDate is turned into a date with DateUtils.millisecondsToDate, then formatted
            // with a 12-hour clock and AM/PM marker.
            String dateString = DateUtils.getDateString(DateUtils.millisecondsToDate(chatUserChainDetails.get(position).getChatDate()),"MMM d, hh:mm a");
            holder.time.setText(dateString);

        } catch (Exception e) {
            Log.e("ContentValues", "onBindViewHolder: ", e);
        }

    }

    @Override
    public int getItemViewType(int i) {
        // Returns 0 for messages from the given user and 1 for everyone else, which
        // onCreateViewHolder maps to its two layouts.
        if (chatUserChainDetails.get(i).getChainUserId() == userId) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        if (chatUserChainDetails != null) {
            return chatUserChainDetails.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView message, time;


        public ViewHolder(View view) {
            super(view);

            message = view.findViewById(R.id.message);
            time = view.findViewById(R.id.time);

        }
    }
}
