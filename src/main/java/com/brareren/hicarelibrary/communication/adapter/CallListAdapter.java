/*
 * Lists calls in one row layout, showing caller name with role initials, role, avatar initials on
 * a coloured background, call time and a direction icon. Rows come from the list passed to the
 * constructor, which the adapter reads without copying. Tapping a row's call view passes that
 * row's item to a CallUpdateInterface, the same callback type CallHistoryAdapter uses.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.model.CallHistoryResponse;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CallListAdapter extends RecyclerView.Adapter<CallListAdapter.ViewHolder> {
    private Context context;
    private List<CallHistoryResponse.PayloadBean.OutgoingBean> list;
    private CallUpdateInterface callUpdateInterface;


    /**
     * Treats time as epoch seconds and multiplies by 1000 before formatting, so 1000 becomes
     * 1,000,000 ms. CallHistoryAdapter passes its value without this scaling. With "MMM d, HH:mm"
     * the result uses a 24-hour clock, like "Mar 5, 14:07".
     */
    private static String getDate(long time, String pattern) {
        Timestamp stamp = new Timestamp(time * 1000);
        Date dat = new Date(stamp.getTime());


        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return sdf.format(dat.getTime());
    }

    public CallListAdapter(Context context, List<CallHistoryResponse.PayloadBean.OutgoingBean> list, CallUpdateInterface callUpdateInterface){
        this.context = context;
        this.list = list;
        this.callUpdateInterface = callUpdateInterface;
    }

    @Override
    public CallListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // Inflates with the constructor's context, not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.call_adapter_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CallListAdapter.ViewHolder holder, final int position) {
        // A non-empty role prefix gets a trailing space, so initials "AB" with John Smith read "AB
        // John Smith"; empty initials leave just the name.
        String initials = Constants.UserType.getUserRoleInitials(list.get(position).getUserTypeID());

        if (initials != null && !initials.equals("")){
            initials = initials + " ";
        }

        holder.name.setText(String.format("%s%s %s", initials, list.get(position).getFirstName(), list.get(position).getLastName()));
        holder.designation.setText(Constants.UserType.getUserRole(list.get(position).getUserTypeID()));


        AvatarColorArray.AvatarDetails avatarDetail = AvatarColorArray.GetAvatarInfo(list.get(position).getFirstName().trim(), list.get(position).getLastName().trim());

        // The background must be a GradientDrawable for this cast; recolouring it keeps the
        // drawable's shape from the layout.
        GradientDrawable avatarGradientDrawable = (GradientDrawable) holder.txt_initials.getBackground();
        avatarGradientDrawable.setColor(Color.parseColor(avatarDetail.mBackgroundColor));
        holder.txt_initials.setText(avatarDetail.mTextInitial);



        holder.time.setText(getDate((list.get(position).getCreatedDate()), "MMM d, HH:mm"));

        // Only the exact status "OUTGOING" gets the outgoing icon; any other status shows the
        // missed-call icon.
        if (list.get(position).getStatus().equals("OUTGOING")) {
            holder.img_call_status.setImageResource(R.drawable.outgoing_call);
        } else {
            holder.img_call_status.setImageResource(R.drawable.missed_call);
        }

        // The click reads list at the position bound here, so it reports the item that was shown
        // in this row.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callUpdateInterface.updateCall(list.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        if (list != null){
            return list.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView profilePic, img_call_status, call;
        private TextView name, designation,date, time, txt_initials;

        public ViewHolder(View view) {
            super(view);

            profilePic = view.findViewById(R.id.profilePic);
            name = view.findViewById(R.id.name);
            designation = view.findViewById(R.id.designation);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
            img_call_status = view.findViewById(R.id.img_call_status);
            call = view.findViewById(R.id.call);
            txt_initials = view.findViewById(R.id.txt_initials);

        }
    }

    /**
     * Implemented by the screen hosting either call adapter to act on the call item the user
     * tapped.
     */
    public interface CallUpdateInterface{
        public void updateCall(CallHistoryResponse.PayloadBean.OutgoingBean object);
    }
}
