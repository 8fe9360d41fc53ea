/*
 * Binds the notifications inside a NotificationModel to rows of a RecyclerView, each showing the
 * subject, a formatted date and a readable type label. The adapter does not copy the data; it
 * reads and changes the model's own notifications list, so removeItem and restoreItem alter the
 * caller's list as well and only send item-level change events. Each bind looks up its row by
 * position in that list at the moment it runs.
 */
package com.valmetra.mtm.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.mtm.R;
import com.valmetra.mtm.notification.model.NotificationModel;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    private final String TAG = NotificationAdapter.class.getSimpleName();
    private Context context;
    /**
     * Not copied; swaps via setData need a notify call from the caller to redraw.
     */
    private NotificationModel notificationModel;
    /**
     * Declared for callers of IItemClickCallback; no code in this adapter reads it.
     */
    public static final int CLICK_LIST_ITEM = 1;
    private NotificationAdapter.IItemClickCallback mItemClickCallback;



    public NotificationAdapter(Context ctx, NotificationModel notificationModel, NotificationAdapter.IItemClickCallback itemClickCallback) {
        this.context = ctx;
        this.notificationModel = notificationModel;
        this.mItemClickCallback = itemClickCallback;
    }
    public void setData(NotificationModel notificationModel){
        this.notificationModel = notificationModel;
    }

    @Override
    public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        NotificationAdapter.MyViewHolder viewHolder = new NotificationAdapter.MyViewHolder(view);
        // The holder is also stored as the view's tag, so code holding only the view can reach it.
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the model, its payload or its list is null, so an adapter built with no
        // data draws nothing instead of failing.
        if(notificationModel!=null && notificationModel.getPayload()!=null && notificationModel.getPayload().getNotifications()!=null)
        return notificationModel.getPayload().getNotifications().size();
        else
            return 0;
    }

    public void removeItem(int position) {
        // Removes from the model's list itself; the activity's notificationsList sees the same
        // removal.
        notificationModel.getPayload().getNotifications().remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
    }

    public void restoreItem(NotificationModel.PayloadBean.NotificationsBean item, int position) {
        // Inserting past the current size throws IndexOutOfBoundsException from the list.
        notificationModel.getPayload().getNotifications().add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }



    public class MyViewHolder extends RecyclerView.ViewHolder  {
        /**
         * Public so the swipe helper can move the foreground layer while the background layer
         * stays in place.
         */
        public RelativeLayout viewBackground, viewForeground;
        private TextView txtDescription, txtDateTime, txt_read, txt_notificationType;


        MyViewHolder(View view) {
            super(view);
            viewBackground = (RelativeLayout) view.findViewById(R.id.view_background);
            viewForeground = (RelativeLayout) view.findViewById(R.id.view_foreground);
            txtDescription = (TextView) view.findViewById(R.id.txt_description);
            txtDateTime = (TextView) view.findViewById(R.id.txt_date_time);
            txt_read = (TextView) view.findViewById(R.id.txt_read);
            txt_notificationType = (TextView) view.findViewById(R.id.txt_notificationType);


        }


        void bind(int position){
            try {
                // Any exception while reading or formatting is logged and the row keeps whatever
                // text its recycled views held before.
                NotificationModel.PayloadBean.NotificationsBean notificationBean = notificationModel.getPayload().getNotifications().get(position);
                if (notificationBean != null) {
                    txtDescription.setText(notificationBean.getNotificationSubject());
                    // The date is read as milliseconds and printed with the full month name,
                    // two-digit day, four-digit year, 12-hour hour and an AM/PM marker.
                    String dateTimeFormated = DateUtils.getDateString(DateUtils.millisecondsToDate(notificationBean.getNotificationDate()),
                            "MMMM dd, yyyy hh:mm a");
                    txtDateTime.setText(dateTimeFormated);

                    // Only the four known types are mapped to labels. A null or any other type
                    // shows "-".
                    if(notificationBean.getNotificationType() != null) {
                        if (notificationBean.getNotificationType().equalsIgnoreCase("SMS")) {
                            txt_notificationType.setText("SMS");
                        } else if (notificationBean.getNotificationType().equalsIgnoreCase("PHONE_CALL")) {
                            txt_notificationType.setText("Phone Call");
                        } else if (notificationBean.getNotificationType().equalsIgnoreCase("EMAIL")) {
                            txt_notificationType.setText("Email");
                        } else if (notificationBean.getNotificationType().equalsIgnoreCase("APP_ALERT")) {
                            txt_notificationType.setText("App Alert");
                        } else {
                            txt_notificationType.setText("-");
                        }
                    }
                    else
                    {
                        txt_notificationType.setText("-");
                    }

                }
            } catch (Exception er) {
                ELog.e(TAG, "Exception in display notification", er);
            }
        }
    }

    /**
     * Reports a click with an item type (CLICK_LIST_ITEM is the one constant given) and a list
     * position.
     */
    public interface IItemClickCallback {
        void onListViewItemClick(int selectedItemType, int dataPosition);
    }
}
