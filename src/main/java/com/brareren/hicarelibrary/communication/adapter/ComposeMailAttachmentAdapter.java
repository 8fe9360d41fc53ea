/*
 * Shows the files attached to a message being composed as rows with a name and a readable size,
 * and hands delete clicks back to the owner through DeleteItemInterface with the row's position.
 * Every row is built from the list_item_image layout and bound by the same private ViewHolderImage
 * method, whatever the file type. The adapter keeps a reference to the caller's list, so the owner
 * changes that list and then refreshes the adapter.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.model.FileModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ComposeMailAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<FileModel> itemList;
    private DeleteItemInterface deleteItemInterface;
    /**
     * Returned by getItemViewType only for a FileModel whose file type is exactly "image"; other
     * rows get -1, and onCreateViewHolder builds the same holder for both.
     */
    private static final int TYPE_IMAGE = 1;
    private Context mContext;

    /**
     * The field refers to the caller's list object, so additions or removals the owner makes are
     * shown on the next refresh.
     */
    public ComposeMailAttachmentAdapter(Context context,ArrayList<FileModel> itemList, DeleteItemInterface deleteItemInterface) {
        this.itemList = itemList;
        this.mContext = context;
        this.deleteItemInterface = deleteItemInterface;
    }

    /**
     * Picks the unit from binary thresholds and formats with two decimals using float division:
     * 512 bytes gives 0.5 and "0.50 Kb", and 1,572,864 bytes is at least 1024² but under 1024³, so
     * it gives 1.5 and "1.50 Mo".
     */
    public static String getStringSizeLengthFile(File data) {
        long byteCount = data.length();

        DecimalFormat df = new DecimalFormat("0.00");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;

        if (byteCount < sizeMb)
            return df.format(byteCount / sizeKb) + " Kb";
        else if (byteCount < sizeGb)
            return df.format(byteCount / sizeMb) + " Mo";
        else if (byteCount < sizeTerra)
            return df.format(byteCount / sizeGb) + " Go";
        // Reached only when the length is 1024⁴ bytes or more, so very large files show no size.
        return "";
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        FileModel model = itemList.get(position);
        if (model != null && model.getFiletype() != null && model.getFiletype().equals("image")) {
            return TYPE_IMAGE;
        } else {
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image, parent, false);
            return new ViewHolderImage(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image, parent, false);
            return new ViewHolderImage(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() != TYPE_IMAGE) {
            ViewHolderImage((ViewHolderImage) holder, position);
        } else ViewHolderImage((ViewHolderImage) holder, position);
    }


    /**
     * Binds one attachment row; the position stored on the close area's tag is read back in the
     * click handler and passed to deleteAttachment.
     */
    private void ViewHolderImage(ViewHolderImage holder, int position) {
        holder.itemView.setTag(position);
        holder.layout_close.setTag(position);
        holder.layout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null){
                    int pos = (Integer) v.getTag();
                    deleteItemInterface.deleteAttachment(pos);
                }
            }
        });
        // Size and name are set only when present, so a null file or name leaves that text view
        // unchanged.
        if (itemList.get(position).getFile() != null){
            holder.mFilesizeTxt.setText(getStringSizeLengthFile(itemList.get(position).getFile()));
        }
        if (itemList.get(position).getFilename() != null){
            holder.mFilenameTxt.setText(itemList.get(position).getFilename());
        }

    }

    public interface DeleteItemInterface{
        void deleteAttachment(int position);
    }

    static class ViewHolderImage extends RecyclerView.ViewHolder {

        public ImageView mFileiconImg, close;
        public TextView mFilesizeTxt, mFilenameTxt;
        private LinearLayout layout_close;

        public ViewHolderImage(View view) {
            super(view);

            mFileiconImg = view.findViewById(R.id.img_fileicon);
            close = view.findViewById(R.id.close);
            mFilenameTxt = view.findViewById(R.id.tvFileName);
            mFilesizeTxt = view.findViewById(R.id.tvFileSize);
            layout_close = view.findViewById(R.id.layout_close);
        }
    }
}
