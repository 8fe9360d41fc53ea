/*
 * Displays a list of media items as rows, each showing the item's name, and reports the position
 * of a tapped row to a callback supplied by the owner. The owner passes the list at construction
 * or through setDataList. The adapter reads that list directly on every count and bind, so the
 * owner must call notifyDataSetChanged after replacing it. A null list is allowed and shows no
 * rows.
 */
package com.valmetra.mtm.mytraining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.mtm.R;
import com.valmetra.mtm.mytraining.model.MyTrainingModel;

import java.util.List;

/**
 * <h>MyTrainingAdapter</h>
 * <p>
 * In MyTrainingAdapter we used to display the list of videos from the API response
 */

public class MyTrainingAdapter extends RecyclerView.Adapter<MyTrainingAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * May be null; getItemCount returns zero for both null and empty, so onBindViewHolder is never
     * called for a position.
     */
    private List<MyTrainingModel.PayloadModel.MediaList> mediaLists;
    private IItemClickCallback mItemClickCallback;
    private final String TAG = MyTrainingAdapter.class.getSimpleName();

    public MyTrainingAdapter(Context mContext, List<MyTrainingModel.PayloadModel.MediaList> mediaLists, IItemClickCallback mItemClickCallback) {
        this.mContext = mContext;
        this.mediaLists = mediaLists;
        this.mItemClickCallback = mItemClickCallback;
    }

    /**
     * Only swaps the reference and announces no change, so the rows stay stale until the caller
     * notifies the adapter.
     */
    public void setDataList(List<MyTrainingModel.PayloadModel.MediaList> mediaLists) {
        this.mediaLists = mediaLists;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_training, parent, false);
        MyViewHolder myViewHolder = new MyTrainingAdapter.MyViewHolder(itemView);
        // Stores the holder as the row view's tag, so code that has only the view can reach its
        // holder.
        itemView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.bind(mediaLists.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mediaLists != null && mediaLists.size() > 0 ? mediaLists.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_videoTitle;
        ImageView img_thumbnail;
        LinearLayout ll_row_my_training;
        RelativeLayout rl_video_thumbnail;

        MyViewHolder(View itemView) {
            super(itemView);
            ll_row_my_training = itemView.findViewById(R.id.ll_row_my_training);
            rl_video_thumbnail = itemView.findViewById(R.id.rl_video_thumbnail);
            img_thumbnail = itemView.findViewById(R.id.img_thumbnail);
            txt_videoTitle = itemView.findViewById(R.id.txt_videoTitle);
        }

        void bind(final MyTrainingModel.PayloadModel.MediaList mMediaList, final int position) {

            txt_videoTitle.setText(mMediaList.getMediaName());
            ll_row_my_training.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured when the row is bound, so it is the adapter index
                    // at bind time. The receiver must look it up in the same list it gave the
                    // adapter.
                    mItemClickCallback.onListViewItemClick(position);
                }
            });
        }
    }

    /**
     * Implemented by the owning screen. The int passed is the clicked row's adapter position.
     */
    public interface IItemClickCallback {
        void onListViewItemClick(int selectedButton);
    }
}
