package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.activities.SmsWindowActivity;
import com.brareren.hicarelibrary.communication.model.SmsContactList;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Adapter for SMS contacts with name search. smsContactLists holds the rows shown and
 * mOrignalConnectList is the list every search runs against.
 */
public class SmsContactListAdapter extends RecyclerView.Adapter<SmsContactListAdapter.ViewHolder> implements Filterable {

    private Context context;
    private ArrayList<SmsContactList.PayloadBean.ContactListBean> smsContactLists;
    private ArrayList<SmsContactList.PayloadBean.ContactListBean> mOrignalConnectList;
    private SearchResultInterface searchResultInterface;

    public SmsContactListAdapter(Context context, ArrayList<SmsContactList.PayloadBean.ContactListBean> contactListBeanArrayList, SearchResultInterface searchResultInterface) {
        this.context = context;
        this.smsContactLists = contactListBeanArrayList;
        // Both fields start as the same list object, so until a search runs the shown rows and the
        // search source are one list.
        mOrignalConnectList = contactListBeanArrayList;
        this.searchResultInterface = searchResultInterface;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sms_contact_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        String userRole;
        // Role initials get a trailing space so they sit before the name, e.g. initials "AB" and
        // name "Ann Lee" give "AB Ann Lee". Empty initials leave the name without a prefix.
        String userInitials = Constants.UserType.getUserRoleInitials(smsContactLists.get(position).getUserTypeID());

        if (userInitials != null && !userInitials.equals("")) {
            userRole = userInitials + " ";
        } else {
            userRole = userInitials;
        }

        holder.name.setText(userRole + smsContactLists.get(position).getName());

        // The unread count is cleared locally before the conversation opens, so the badge is
        // already gone on return. The whole contact is passed under the "messagedata" extra.
        holder.smsParentLayout.setOnClickListener(v -> {
            smsContactLists.get(position).setUnreadCount(0);
            notifyDataSetChanged();
            context.startActivity(new Intent(context, SmsWindowActivity.class)
                    .putExtra("messagedata", (Serializable) smsContactLists.get(position)));
        });

        // Avatar initials and colour come from the trimmed first and last names, a null last name
        // counting as "". The row background must be a GradientDrawable for the cast, and
        // mBackgroundColor must be a string Color.parseColor accepts. Without a first name the
        // initials are cleared and hidden.
        if (smsContactLists.get(position).getFirstName() != null) {
            holder.txt_initials.setVisibility(View.VISIBLE);
            String name = smsContactLists.get(position).getFirstName().trim();
            String lastName = smsContactLists.get(position).getLastName() == null ? "" : smsContactLists.get(position).getLastName().trim();
            AvatarColorArray.AvatarDetails details = AvatarColorArray.GetAvatarInfo(name, lastName);
            GradientDrawable gradientDrawable = (GradientDrawable) holder.txt_initials.getBackground();
            int color = Color.parseColor(details.mBackgroundColor);
            gradientDrawable.setColor(color);

            holder.txt_initials.setText(details.mTextInitial);
        } else {
            holder.txt_initials.setText("");
            holder.txt_initials.setVisibility(View.INVISIBLE);
        }
        if (Long.valueOf(smsContactLists.get(position).getSmsCreatedDate()) != null) {
                try {
                    // A creation time of 0 shows "-". Other values show like "Mar 5, 02:07 PM". A
                    // formatting exception is only logged and leaves the date text as it was.
                    holder.txt_date.setText((smsContactLists.get(position).getSmsCreatedDate() == 0) ? "-" : DateUtils.getDateString(DateUtils.millisecondsToDate(smsContactLists.get(position).getSmsCreatedDate()), "MMM d, hh:mm a"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        if (smsContactLists.get(position).getMessage() != null) {
            holder.message.setText(smsContactLists.get(position).getMessage());
        }

        //if unread count > 0 then visible else set gone
        if (smsContactLists.get(position).getUnreadCount() > 0) {
            holder.smsCount.setVisibility(View.VISIBLE);
            // The count is turned into a String because setText(int) would read the number as a
            // resource id.
            holder.smsCount.setText("" + smsContactLists.get(position).getUnreadCount());
        } else {
            holder.smsCount.setVisibility(View.GONE);
        }

    }

    @Override
    public Filter getFilter() {
        // An empty query restores the full list. Any other query keeps rows whose "first last"
        // name contains it, ignoring case.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs on a Filter worker thread, while publishResults runs on
                // the UI thread, so smsContactLists is only assigned in publishResults.
                String charString = charSequence.toString();
                ArrayList<SmsContactList.PayloadBean.ContactListBean> resultList;
                if (charString.isEmpty()) {
                    resultList = mOrignalConnectList;
                } else {
                    ArrayList<SmsContactList.PayloadBean.ContactListBean> filteredList = new ArrayList<>();
                    for (SmsContactList.PayloadBean.ContactListBean row : mOrignalConnectList) {
                        // First and last names are joined with a space, so a query that spans both
                        // matches, e.g. "n l" matches "Ann Lee".
                        if ((row.getFirstName()+ " " +row.getLastName()).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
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
                // The listener receives the filtered list before the rows are redrawn.
                smsContactLists = (ArrayList<SmsContactList.PayloadBean.ContactListBean>) filterResults.values;
                // refresh the list with filtered data
                searchResultInterface.searchList(smsContactLists);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return smsContactLists != null ? smsContactLists.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView profilePic;
        TextView name, message, txt_date, smsCount;
        LinearLayout smsParentLayout;
        TextView txt_initials;

        public ViewHolder(View itemView) {
            super(itemView);

            profilePic = itemView.findViewById(R.id.profilePic);
            name = itemView.findViewById(R.id.name);
            message = itemView.findViewById(R.id.message);
            txt_date = itemView.findViewById(R.id.text_date);
            smsCount = itemView.findViewById(R.id.smsCount);
            smsParentLayout = itemView.findViewById(R.id.smsParentLayout);
            txt_initials = itemView.findViewById(R.id.txt_initials);

        }
    }

    public interface SearchResultInterface {
        void searchList(ArrayList<SmsContactList.PayloadBean.ContactListBean> searchModelList);
    }
}
