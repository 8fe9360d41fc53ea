/*
 * Shows a message's attachments as rows, each with a thumbnail, a name and a click target.
 * RecyclerView asks for the count, creates a holder for each visible row from row_attachment, and
 * binds each Attachment. During binding a placeholder is picked from the file extension and Glide
 * loads the attachment link into the image. setDataList only swaps the list, so the caller has to
 * notify the adapter afterwards. A click on a row goes to the IAttachmentClickCallback given to
 * the constructor, along with the bound position and attachment.
 */
package com.valmetra.mtm.communication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.mtm.R;
import com.valmetra.mtm.communication.model.message.Attachment;

import java.util.ArrayList;
import java.util.List;

public class MessageAttachmentAdapter extends RecyclerView.Adapter<MessageAttachmentAdapter.MyViewHolder> {
    private final String TAG = MessageAttachmentAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is not reached with a
     * null list.
     */
    private List<Attachment> mList;

    /**
     * Implemented by the owner of this adapter and called from the row click listener set up in
     * bind.
     */
    public interface IAttachmentClickCallback {
        void onAttachmentItemClick(int position, Attachment attachment);
    }

    private IAttachmentClickCallback mAttachmentClickCallback;


    public MessageAttachmentAdapter(Context mContext, ArrayList<Attachment> mList, IAttachmentClickCallback attachmentClickCallback) {
        this.mContext = mContext;
        this.mList = mList;
        this.mAttachmentClickCallback = attachmentClickCallback;
    }

    /**
     * Only replaces the reference; rows are not redrawn until the caller calls a notify method, as
     * MessageDetailsListAdapter does right after calling this.
     */
    public void setDataList(List<Attachment> attachmentList) {
        this.mList = attachmentList;
    }

    @Override
    public MessageAttachmentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attachment, parent, false);
        MessageAttachmentAdapter.MyViewHolder holder = new MessageAttachmentAdapter.MyViewHolder(view);
        // Stores the holder on the row view so code that only has the View can reach its holder.
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageAttachmentAdapter.MyViewHolder holder, int position) {
        // bind skips a null row entirely and sets no image, text or listener for it.
        holder.bind(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else
            return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_attachment;
        TextView txt_attachment_name;
        ImageView img_attachment;

        /**
         * View lookups happen once per holder here, so bind only has to set content.
         */
        MyViewHolder(View view) {
            super(view);
            ll_attachment = view.findViewById(R.id.ll_attachment);
            img_attachment = view.findViewById(R.id.img_attachment);
            txt_attachment_name = view.findViewById(R.id.txt_attachment_name);
        }

        void bind(Attachment row, int position) {
            if (row != null) {
                // Computed before the load so the same drawable serves as placeholder in both
                // branches; for example, an extension of "PDF" yields ic_pdf because matching
                // ignores case.
                int resourceId = getPlaceHolder(row.getExtensionName());
                try {
                    // Only a link that is null or exactly empty takes the else branch; a link made
                    // only of spaces still goes to Glide as a URL.
                    if (row.getAttachmentLink() != null && !row.getAttachmentLink().equals("")) {
                        Glide.with(mContext).load(row.getAttachmentLink())
                                .placeholder(resourceId)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontTransform()
                                .into(img_attachment);
                    } else {
                        // Still issued through Glide instead of setting the drawable directly, so
                        // a request started earlier for this recycled ImageView is replaced and
                        // cannot later overwrite the placeholder.
                        Glide.with(mContext).load("")
                                .placeholder(resourceId)     // used as  placeholder if url is null or empty
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontTransform()
                                .into(img_attachment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                txt_attachment_name.setText(row.getAttachmentName());

                ll_attachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the value captured when this row was bound, not read again
                        // at click time.
                        mAttachmentClickCallback.onAttachmentItemClick(position, row);
                    }
                });
            }
        }
    }

    /**
     * Maps a file extension, case-insensitively, to a placeholder drawable. Extensions not listed
     * get ic_no_preview. A null extension throws inside the try and also gets ic_no_preview.
     */
    private int getPlaceHolder(String extension) {
        // Default for any extension not matched below.
        int resourceId = R.drawable.ic_no_preview;
        try {
            if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                resourceId = R.drawable.ic_doc;
            } else if (extension.equalsIgnoreCase("pdf")) {
                resourceId = R.drawable.ic_pdf;
            } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                resourceId = R.drawable.ic_ppt;
            } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                resourceId = R.drawable.ic_xls;
            } else if (extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("rar")) {
                resourceId = R.drawable.ic_zip;
            } else if (extension.equalsIgnoreCase("rtf")) {
                // rtf and gif are matched explicitly but get the same drawable as the default.
                resourceId = R.drawable.ic_no_preview;
            } else if (extension.equalsIgnoreCase("wav") || extension.equalsIgnoreCase("mp3")) {
                resourceId = R.drawable.ic_mp3;
            } else if (extension.equalsIgnoreCase("gif")) {
                resourceId = R.drawable.ic_no_preview;
            } else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("png")) {
                resourceId = R.drawable.ic_png;
            } else if (extension.equalsIgnoreCase("txt")) {
                resourceId = R.drawable.ic_txt;
            } else if (extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("mpg") ||
                    extension.equalsIgnoreCase("mpeg") || extension.equalsIgnoreCase("mpe") || extension.equalsIgnoreCase("mp4") ||
                    extension.equalsIgnoreCase("avi")) {
                resourceId = R.drawable.ic_video_attachment;
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getPlaceHolder", e);
            resourceId = R.drawable.ic_no_preview;
        }
        return resourceId;
    }

}
