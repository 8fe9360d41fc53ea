/*
 * Shows one note received under the "NoteDetails" extra: its title, its creation time and its HTML
 * details. onCreate reads the note and calls initView, which injects Service and binds the views.
 * Every onStart then refills the text views through displayData. No network request is made, and a
 * CompositeSubscription is created on each start and unsubscribed in onDestroy.
 */
package com.valmetra.mtm.patient.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.model.NoteModel;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class NoteDetailActivity extends ExtendedActivity implements View.OnClickListener {

    private final String TAG = NoteDetailActivity.class.getSimpleName();
    @Inject
    public Service service;
    private TextView txtToolbarTitle;
    private TransparentProgressDialog progressDialog;
    private CompositeSubscription subscriptions;
    private NoteModel.PayloadBean.NotesBean notesBean;
    private LinearLayout llDetails;
    private TextView txtNoteTitle;
    private TextView txtUpdatedTime;
    private TextView txtNoteDetail;
    private ImageView imgToolbarHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_details);
        Infrastructure.setExtendedActivity(this);

        // The note is read straight from the intent extras, not from a nested "bundle" extra.
        Bundle recdBundle = getIntent().getExtras();
        if (recdBundle != null) {
            if (recdBundle.getSerializable("NoteDetails") != null) {
                ELog.d(TAG, "NoteDetails not null");
                notesBean = (NoteModel.PayloadBean.NotesBean) recdBundle.getSerializable("NoteDetails");
                recdBundle.remove("NoteDetails");
            } else {
                ELog.d(TAG, "NoteDetails null");
            }
        }
        initView();
    }

    private void initView() {
        // Injection runs before the views are bound and before onStart.
        getDeps().inject(this);
        progressDialog = new TransparentProgressDialog(this, R.drawable.loader);
        imgToolbarHome = (ImageView) findViewById(R.id.img_toolbar_home);
        imgToolbarHome.setOnClickListener(this);
        txtToolbarTitle = (TextView) findViewById(R.id.txt_toolbar_title);
        llDetails = (LinearLayout) findViewById(R.id.ll_details);
        txtNoteTitle = (TextView) findViewById(R.id.txt_note_title);
        txtUpdatedTime = (TextView) findViewById(R.id.txt_updated_time);
        txtNoteDetail = (TextView) findViewById(R.id.txt_note_detail);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start replaces the container reference, and onDestroy unsubscribes only the current
        // one.
        subscriptions = new CompositeSubscription();
        displayData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is cleared after unsubscribing, so the check also skips a container that
        // was already unsubscribed.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.img_toolbar_home:
                finish();
                break;
        }
    }

    private void displayData() {
        try {
            // With no note, the views keep their layout defaults.
            if (notesBean != null) {
                txtNoteTitle.setText(notesBean.getTitle());
                if (notesBean.getCreatedDate() != null) {
                    // the created date arrives as epoch milliseconds in a string
                    txtUpdatedTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(notesBean.getCreatedDate())),"MMM dd, yyyy\nhh:mm a"));
                }

                // Html.fromHtml renders the details markup as styled text, not raw tags.
                txtNoteDetail.setText(Html.fromHtml(notesBean.getDetails()));

            }

        } catch (Exception e) {
            ELog.e(TAG, "Exception in display note", e);
        }
    }
}
