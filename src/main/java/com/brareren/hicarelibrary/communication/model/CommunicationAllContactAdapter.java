/*
 * Binds a list of contacts to RecyclerView rows and filters that list by name. Binding a row sets
 * a role prefix before the name, a role label and a colored initials avatar, and wires the call
 * button to CallUpdateInterface. Filtering runs on a background thread over the original list.
 * Publishing the result swaps the displayed list, reports it through SearchResultInterface and
 * redraws the rows.
 */
package com.brareren.hicarelibrary.communication.model;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.activities.ContactInfoActivity;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;

import java.util.ArrayList;

/**
 * Rows of the Connect "All" tab: one contact each, with a call button. Tapping a row opens
 * ContactInfoActivity with the contact as "messagedata". The name filter keeps the constructor's
 * list as its source.
 */
public class CommunicationAllContactAdapter extends RecyclerView.Adapter<CommunicationAllContactAdapter.ViewHolder> implements Filterable {

    private Context context;
    /**
     * contactList is what the rows show and is replaced by each filter result, while
     * mOrignalConnectList keeps the constructor's list that every search starts from. Both begin
     * as the same reference, so changes to the caller's list show in both until a filter replaces
     * contactList.
     */
    private ArrayList<ConnectAllContact.PayloadBean.DataBean> contactList;
    private ArrayList<ConnectAllContact.PayloadBean.DataBean> mOrignalConnectList;
    private CallUpdateInterface callUpdateInterface;
    private SearchResultInterface searchResultInterface;

    public CommunicationAllContactAdapter(Context context, ArrayList<ConnectAllContact.PayloadBean.DataBean> contactList,
                                          CallUpdateInterface callUpdateInterface, SearchResultInterface searchResultInterface) {
        this.context = context;
        this.contactList = contactList;
        this.mOrignalConnectList = contactList;
        this.callUpdateInterface = callUpdateInterface;
        this.searchResultInterface = searchResultInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_contact_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ConnectAllContact.PayloadBean.DataBean contact = contactList.get(position);

        String initials = Constants.UserType.getUserRoleInitials(contact.getUserTypeID());
        // The trailing space is added only when there are initials: with initials "Dr" and the
        // name "Ann Lee" the row reads "Dr Ann Lee", and with empty initials it reads just "Ann
        // Lee".
        if (initials != null && !initials.equals("")) {
            initials = initials + " ";
        }
        holder.name.setText(String.format("%s%s", initials, contact.getName() == null ? "" : contact.getName()));
        holder.designation.setText(Constants.UserType.getUserRole(contact.getUserTypeID()));

        // The avatar depends on firstName alone, and a null last name is passed as empty. Rows are
        // recycled, so the else branch must clear the text and hide the view, or the previous
        // contact's initials would show.
        if (contact.getFirstName() != null) {
            holder.txt_initials.setVisibility(View.VISIBLE);
            AvatarColorArray.AvatarDetails avatarDetail = AvatarColorArray.GetAvatarInfo(contact.getFirstName().trim(),
                    contact.getLastName() == null ? "" : contact.getLastName().trim());
            // The background is cast to GradientDrawable, so the layout must give txt_initials a
            // shape drawable; any other background throws ClassCastException here.
            GradientDrawable avatarGradientDrawable = (GradientDrawable) holder.txt_initials.getBackground();
            avatarGradientDrawable.setColor(Color.parseColor(avatarDetail.mBackgroundColor));
            holder.txt_initials.setText(avatarDetail.mTextInitial);
        } else {
            holder.txt_initials.setText("");
            holder.txt_initials.setVisibility(View.INVISIBLE);
        }

        // The listeners are set again on every bind, replacing those a recycled row had for its
        // previous contact, and they capture the final contact, so a click acts on the row's
        // current data.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callUpdateInterface.updateCall(contact);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ContactInfoActivity.class)
                        .putExtra("messagedata", contact));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return contactList != null ? contactList.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<ConnectAllContact.PayloadBean.DataBean> resultList;
                // An empty query restores the full list. Otherwise a row matches when the query is
                // a case-insensitive substring of "first last", so "ann l" matches Ann Lee.
                if (charString.isEmpty()) {
                    resultList = mOrignalConnectList;
                } else {
                    ArrayList<ConnectAllContact.PayloadBean.DataBean> filteredList = new ArrayList<>();
                    for (ConnectAllContact.PayloadBean.DataBean row : mOrignalConnectList) {
                        if ((row.getFirstName() + " " + row.getLastName()).toLowerCase().contains(charString.toLowerCase())) {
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
                // Runs on the UI thread after performFiltering. The new list becomes the displayed
                // list before the callback and notifyDataSetChanged run, so both see the filtered
                // rows.
                contactList = (ArrayList<ConnectAllContact.PayloadBean.DataBean>) filterResults.values;
                searchResultInterface.searchList(contactList);
                notifyDataSetChanged();
            }
        };
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_initials, name, designation;
        ImageView call;

        ViewHolder(View view) {
            super(view);
            txt_initials = view.findViewById(R.id.txt_initials);
            name = view.findViewById(R.id.name);
            designation = view.findViewById(R.id.designation);
            call = view.findViewById(R.id.call);
        }
    }

    /**
     * Implemented by the host screen; the adapter only passes it the contact whose call button was
     * tapped.
     */
    public interface CallUpdateInterface {
        void updateCall(ConnectAllContact.PayloadBean.DataBean dataBean);
    }

    /**
     * Receives the same list instance the adapter now shows, so the caller can react to its size.
     */
    public interface SearchResultInterface {
        void searchList(ArrayList<ConnectAllContact.PayloadBean.DataBean> list);
    }
}
