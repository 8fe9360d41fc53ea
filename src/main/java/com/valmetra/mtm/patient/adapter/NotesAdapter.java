/*
 * Shows a list of notes in a RecyclerView, one row_note row per note, all read from the payload of
 * one shared NoteModel. onCreateViewHolder inflates a row, and its holder caches the child views.
 * onBindViewHolder hands the position to the holder, which reads the note at that index and fills
 * in the avatar, author name, title, created time and HTML detail text. Taps on the edit icon, the
 * delete icon and the whole row are not handled here; they go to the IItemClickCallback given at
 * construction, as the bound position plus a CLICK_ code.
 */
package com.valmetra.mtm.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.AvatarColorArray;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.NoteModel;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {
    /**
     * Action codes sent with the position to IItemClickCallback, so one callback method can tell
     * the edit, delete and row taps apart.
     */
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_EDIT = 2;
    public static final int CLICK_DELETE= 3;
    private final String TAG = NotesAdapter.class.getSimpleName();
    private Context mContext;
    private NoteModel noteModel;
    private com.valmetra.mtm.patient.adapter.NotesAdapter.IItemClickCallback mItemClickCallback;

    public NotesAdapter(Context context, NoteModel noteModel, com.valmetra.mtm.patient.adapter.NotesAdapter.IItemClickCallback itemClickCallback) {
        this.mContext = context;
        this.noteModel = noteModel;
        mItemClickCallback = itemClickCallback;

    }

    /**
     * Only swaps the model reference; the RecyclerView redraws with the new notes after the caller
     * fires one of the adapter's notify methods.
     */
    public void setData(NoteModel noteModel) {
        this.noteModel = noteModel;
    }

    @Override
    public com.valmetra.mtm.patient.adapter.NotesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_note, parent, false);
        com.valmetra.mtm.patient.adapter.NotesAdapter.MyViewHolder myViewHolder = new com.valmetra.mtm.patient.adapter.NotesAdapter.MyViewHolder(itemView);
        // Stores the holder on the row view so code holding only the view can get its holder back.
        itemView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(com.valmetra.mtm.patient.adapter.NotesAdapter.MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Each link in the model chain may be null, and a null at any link gives zero rows instead
        // of an exception.
        if (noteModel != null && noteModel.getPayload() != null && noteModel.getPayload().getNotes() != null) {
            return noteModel.getPayload().getNotes().size();
        }
        return 0;
    }

    public interface IItemClickCallback {
        void onListViewItemClick(int position, int clickAction);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llParent;
        private TextView txt_initials;
        private TextView txt_person_name;
        private TextView txtNoteTitle;
        private ImageView imgEditNote;
        private ImageView imgDeleteNote;
        private TextView txtUpdatedTime;

        private TextView txtNoteDetail;


        MyViewHolder(View v) {
            super(v);
            llParent = v.findViewById(R.id.ll_parent);
            txt_initials = v.findViewById(R.id.txt_initials);
            txt_person_name = v.findViewById(R.id.txt_person_name);
            txtNoteTitle = v.findViewById(R.id.txt_note_title);
            imgEditNote = v.findViewById(R.id.img_edit_note);
            imgDeleteNote = v.findViewById(R.id.img_delete_note);
            txtUpdatedTime = v.findViewById(R.id.txt_updated_time);
            txtNoteDetail = v.findViewById(R.id.txt_note_detail);
        }

        /**
         * Any failure while binding is caught and logged, such as a bad index, a missing payload
         * or a background that is not a GradientDrawable. Views after the failing step keep what
         * they last showed for this recycled holder.
         */
        void bind(final int position) {
            try {
                final NoteModel.PayloadBean.NotesBean notesBean = noteModel.getPayload().getNotes().get(position);
                if (notesBean != null) {

                    // A null name becomes an empty string, so trim and the avatar lookup never get
                    // null; the whole name goes in the first argument and an empty string in the
                    // second.
                    String fullName = notesBean.getFullName() != null ? notesBean.getFullName().trim() : "";
                    // The row's initials background must be a GradientDrawable and the avatar
                    // color a string Color.parseColor accepts; either failure throws and is caught
                    // below.
                    AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(fullName, "");
                    ((GradientDrawable) txt_initials.getBackground()).setColor(Color.parseColor(avatarDetails.mBackgroundColor));
                    txt_initials.setText(avatarDetails.mTextInitial);
                    txt_person_name.setText(fullName);
                    txtNoteTitle.setText(notesBean.getTitle());
                    // The created date is epoch milliseconds held as a string. The format puts the
                    // date on one line and the 12-hour time with AM/PM on the next. When it is
                    // null, the time view is not updated; when it cannot be parsed, the time view is cleared.
                    if (notesBean.getCreatedDate() != null) {
                        try {
                            txtUpdatedTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(notesBean.getCreatedDate())), "MMM dd, yyyy\nhh:mm a"));
                        } catch (NumberFormatException e) {
                            txtUpdatedTime.setText("");
                        }
                    }
                    // Details are parsed as HTML, so markup in them is rendered as styled text
                    // instead of shown literally.
                    txtNoteDetail.setText(Html.fromHtml(notesBean.getDetails()));

                    // The listeners capture the position passed to bind, so a tap reports the
                    // index the row had when it was last bound.
                    imgEditNote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onListViewItemClick(position, CLICK_EDIT);
                        }
                    });
                    imgDeleteNote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onListViewItemClick(position, CLICK_DELETE);
                        }
                    });
                    llParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onListViewItemClick(position, CLICK_LIST_ITEM);
                        }
                    });
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in display note", e);
            }
        }

    }
}
