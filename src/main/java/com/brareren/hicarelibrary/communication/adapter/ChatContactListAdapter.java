package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.activities.ChatWindowActivity;
import com.brareren.hicarelibrary.communication.model.ChatContactList;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shows contacts with their last message, unread badge and chat time, and tapping a row opens
 * ChatWindowActivity. The name filter keeps the constructor's list as its source.
 */
public class ChatContactListAdapter extends RecyclerView.Adapter<ChatContactListAdapter.ViewHolder> implements Filterable {

    private Context context;
    private ArrayList<ChatContactList.PayloadBean.ContactsBean> contactLists;

    private SearchResultInterface searchResultInterface;
    private ArrayList<ChatContactList.PayloadBean.ContactsBean> mOrignalConnectList;
    /**
     * time is treated as milliseconds since the epoch, in the default time zone and locale.
     */
    private static String getDate(long time, String pattern) {
        Timestamp stamp = new Timestamp(time);
        Date dat = new Date(stamp.getTime());


        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return sdf.format(dat.getTime());
    }

    public ChatContactListAdapter(Context context, ArrayList<ChatContactList.PayloadBean.ContactsBean> contactLists,
                                  SearchResultInterface searchResultInterface) {
        this.context = context;
        this.contactLists = contactLists;
        // Both fields share one reference, and only contactLists is reassigned by filtering.
        // Filtered lists hold the same bean objects, so an unread reset shows in both.
        this.mOrignalConnectList = contactLists;
        this.searchResultInterface = searchResultInterface;
    }

    @Override
    public ChatContactListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.chat_contact_adapter_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChatContactListAdapter.ViewHolder holder, final int position) {
        String initials = Constants.UserType.getUserRoleInitials(contactLists.get(position).getUserTypeID());

        if (initials != null && !initials.equals("")){
            initials = initials + " ";
        }



        // The displayed name uses getName, while the avatar and the filter use the first and last
        // names separately.
        holder.name.setText(String.format("%s%s",initials, contactLists.get(position).getName()));

        // The avatar is set only when the first name is non-null; a null last name counts as "".
        // Otherwise the initials are cleared and hidden.
        if (contactLists.get(position).getFirstName() != null) {
            holder.txt_initials.setVisibility(View.VISIBLE);

            AvatarColorArray.AvatarDetails avatarDetail = AvatarColorArray.GetAvatarInfo(contactLists.get(position).getFirstName().trim(),
                    contactLists.get(position).getLastName() == null ? "" : contactLists.get(position).getLastName().trim());

            GradientDrawable avatarGradientDrawable = (GradientDrawable) holder.txt_initials.getBackground();
            avatarGradientDrawable.setColor(Color.parseColor(avatarDetail.mBackgroundColor));
            holder.txt_initials.setText(avatarDetail.mTextInitial);
        } else {
            holder.txt_initials.setText("");
            holder.txt_initials.setVisibility(View.INVISIBLE);
        }
        // A null message shows as empty text.
        holder.message.setText(String.valueOf(contactLists.get(position).getMessage() == null ? "" : contactLists.get(position).getMessage()));
        // The badge is INVISIBLE rather than GONE, so it keeps its space when the count is zero.
        if (contactLists.get(position).getUnreadCount() > 0) {
            holder.chatCount.setVisibility(View.VISIBLE);
            holder.chatCount.setText(String.valueOf(contactLists.get(position).getUnreadCount()));
        } else {
            holder.chatCount.setVisibility(View.INVISIBLE);

        }
        if (contactLists.get(position).getChainID() != null && contactLists.get(position).getChatCreatedDate() != null) {
            holder.chatRecentTime.setText("");
        }

        // The chat date must be a Double or the cast throws ClassCastException. It is rounded to a
        // long and read as milliseconds, so 1.5E12 becomes 1500000000000. A null date shows empty
        // text.
        holder.chatRecentTime.setText(contactLists.get(position).getChatCreatedDate() != null ? getDate(Math.round(((Double) contactLists.get(position).getChatCreatedDate()).doubleValue()), "MMM dd, hh:mm a") : "");


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids and names go through String.valueOf, so a null arrives as the string "null".
                // userTypeId is passed with its own type.
                context.startActivity(new Intent(context, ChatWindowActivity.class)
                        .putExtra("chatChainId",
                                String.valueOf(contactLists.get(position).getChainID()))
                        .putExtra("chatUserId",
                                String.valueOf(contactLists.get(position).getUserID()))
                        .putExtra("chatFirstName",
                                String.valueOf(contactLists.get(position).getFirstName()))
                        .putExtra("chatLastName",
                                String.valueOf(contactLists.get(position).getLastName())).
                                putExtra("userTypeId", contactLists.get(position).getUserTypeID()));

                // mark the chat as read once it has been opened
                contactLists.get(position).setUnreadCount(0);
                // Rebinds every row so the cleared badge hides.
                notifyDataSetChanged();
            }
        });


    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list. Otherwise the match is a case-insensitive
                // substring of "first last". contactLists itself is only assigned in
                // publishResults.
                String charString = charSequence.toString();
                ArrayList<ChatContactList.PayloadBean.ContactsBean> resultList;
                if (charString.isEmpty()) {
                    resultList = mOrignalConnectList;
                } else {
                    ArrayList<ChatContactList.PayloadBean.ContactsBean> filteredList = new ArrayList<>();
                    for (ChatContactList.PayloadBean.ContactsBean data : mOrignalConnectList) {
                        String name = data.getFirstName() + " " + data.getLastName();
                        if ((name).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(data);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The listener gets the same list the adapter now shows.
                contactLists = (ArrayList<ChatContactList.PayloadBean.ContactsBean>) filterResults.values;
                searchResultInterface.searchList(contactLists);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        if (contactLists != null) {
            return contactLists.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView profilePic;
        TextView txt_initials, name, message, chatCount, chatRecentTime;

        public ViewHolder(View view) {
            super(view);

            profilePic = view.findViewById(R.id.profilePic);
            name = view.findViewById(R.id.name);
            chatCount = view.findViewById(R.id.chatCount);
            message = view.findViewById(R.id.message);
            chatRecentTime = view.findViewById(R.id.chatRecentTime);
            txt_initials = view.findViewById(R.id.txt_initials);


        }
    }

    public interface SearchResultInterface {
        public void searchList(ArrayList<ChatContactList.PayloadBean.ContactsBean> filterlList);
    }
}
