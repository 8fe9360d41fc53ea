/*
 * Shows a patient's notes, loaded from the network, in a vertical list. onCreate reads the
 * serialized patient details from the intent extras to get the patient id, and initView injects
 * the Service and binds the views. Each onStart builds a fresh subscription set and adapter, then
 * starts a load. The load waits 500 ms on a Handler and checks connectivity before calling
 * service.getNotes. The callback either fills the adapter or swaps in an error panel. onStop
 * cancels the pending delayed load and the request and hides the dialog. Tapping a list item opens
 * NoteDetailActivity with that note.
 */
package com.valmetra.mtm.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.adapter.NotesAdapter;
import com.valmetra.mtm.patient.model.NoteModel;
import com.valmetra.mtm.patient.model.PatientDetailModel;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class NotesActivity extends ExtendedActivity implements NotesAdapter.IItemClickCallback, View.OnClickListener {

    private final String TAG = NotesActivity.class.getSimpleName();
    /**
     * Assigned by getDeps().inject(this) in initView and used only by getNotes. It is public
     * because NotesActivity_MembersInjector writes it directly from outside the class.
     */
    @Inject
    public Service service;
    private ImageView img_toolbar_home;
    private TextView txt_toolbar_title;
    private LinearLayout ll_details, ll_error, ll_retry;
    private RecyclerView rcyNotes;
    private NotesAdapter notesAdapter;
    private LinearLayoutManager linearLayoutManager;

    private ImageView img_error;
    private TextView txt_error_message, txt_error_details, txt_retry;
    /**
     * Loading dialog shown when a load starts; the success, error and no-network paths each
     * dismiss it, as do onStop and onDestroy.
     */
    private TransparentProgressDialog pd;
    /**
     * Holds the Handler that runs the delayed load, so onStop and onDestroy can drop any pending
     * run before it touches the views.
     */
    private Handler handlerStart;
    /**
     * Recreated in every onStart because onStop unsubscribes it, and an unsubscribed RxJava
     * CompositeSubscription immediately unsubscribes anything added to it later.
     */
    private CompositeSubscription subscriptions;
    /**
     * Last response from getNotes, null until the first successful call; the click handler checks
     * it before indexing.
     */
    private NoteModel noteModel;

    private PatientDetailModel patientDetailModel;
    /**
     * Patient id from the details payload, passed to getNotes along with the client id.
     */
    private String patientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        Infrastructure.setExtendedActivity(this);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The caller must put a PatientDetailModel under the key "PatientDetails"; without it
            // patientDetailModel and patientId stay null.
            if (bundle.getSerializable("PatientDetails") != null) {
                ELog.d(TAG, "PatientDetails not null");
                patientDetailModel = (PatientDetailModel) bundle.getSerializable("PatientDetails");
                patientId = patientDetailModel.getPayload().getPatientID();
                bundle.remove("PatientDetails");
            } else {
                ELog.d(TAG, "PatientDetails null");
            }
        }
        initView();
    }

    private void initView() {
        // Injection happens here in onCreate, so service is set before onStart triggers the first
        // getNotes call.
        getDeps().inject(this);

        pd = new TransparentProgressDialog(this, R.drawable.loader);
        img_toolbar_home = (ImageView) findViewById(R.id.img_toolbar_home);
        img_toolbar_home.setOnClickListener(this);
        txt_toolbar_title = (TextView) findViewById(R.id.txt_toolbar_title);

        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        rcyNotes = (RecyclerView) findViewById(R.id.rcy_notes);

        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        ll_retry = (LinearLayout) findViewById(R.id.ll_retry);
        img_error = (ImageView) findViewById(R.id.img_error);
        txt_error_message = (TextView) findViewById(R.id.txt_error_message);

        txt_error_details = (TextView) findViewById(R.id.txt_error_details);

        txt_retry = (TextView) findViewById(R.id.txt_retry);
        // Vertical and not reversed, so the first note is at the top.
        linearLayoutManager = new LinearLayoutManager(Infrastructure.getExtendedActivity(), LinearLayoutManager.VERTICAL, false);
        rcyNotes.setLayoutManager(linearLayoutManager);
        // The retry row goes through onClick, which restarts the whole delayed connectivity check
        // and load.
        ll_retry.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        subscriptions = new CompositeSubscription();
        // Built with the current noteModel, which is null on the first start and the previous
        // response on later starts, so old notes stay visible while the reload runs.
        notesAdapter = new NotesAdapter(this, noteModel, this);
        rcyNotes.setAdapter(notesAdapter);
        // Runs on every start, so returning from NoteDetailActivity refreshes the list.
        getDataFromWebService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (handlerStart != null) {
            // A null token removes every pending callback and message, including the 500 ms load
            // runnable.
            handlerStart.removeCallbacksAndMessages(null);
        }
        if (subscriptions != null) {
            // Cancels the in-flight getNotes request so its callbacks don't update views after the
            // activity is stopped.
            subscriptions.unsubscribe();
        }
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerStart != null) {
            handlerStart.removeCallbacksAndMessages(null);
        }
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar home icon and the retry row are handled; clicks on other views fall
        // through and do nothing.
        switch (v.getId()) {
            case R.id.img_toolbar_home:
                finish();
                break;
            case R.id.ll_retry:
                getDataFromWebService();
                break;
        }
    }

    @Override
    public void onListViewItemClick(int position, int clickFrom) {
        // Guards against a tap arriving before any data has loaded or with a position past the
        // list. For example, with 3 notes, position 3 is ignored.
        if (noteModel != null && noteModel.getPayload() != null && noteModel.getPayload().getNotes() != null && position < noteModel.getPayload().getNotes().size()) {
            NoteModel.PayloadBean.NotesBean notesBean = noteModel.getPayload().getNotes().get(position);
            Bundle bundle = new Bundle();
            switch (clickFrom) {
                // The adapter reports the tapped control with clickFrom; code 1 is the row itself
                // and opens the detail screen.
                case 1: //list item
                    ELog.d(TAG, "Click List Item - " + position);
                    Intent intent = new Intent(this, NoteDetailActivity.class);
                    // The selected NotesBean is passed serialized under "NoteDetails" for
                    // NoteDetailActivity to read.
                    bundle.putSerializable("NoteDetails", notesBean);
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                    break;
                case 2: //edit
                    ELog.d(TAG, "Click Edit - " + position);
                    break;
                case 3: //delete
                    ELog.d(TAG, "Click Delete - " + position);
                    break;
            }
        }
    }

    private void getDataFromWebService() {
        // The dialog appears immediately, before the 500 ms delay, so the user sees progress
        // during the wait.
        pd.show();
        // Created on the main thread (from onStart or onClick), so the runnable runs on the UI
        // thread and may touch views.
        handlerStart = new Handler();
        handlerStart.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Connectivity is checked only when the delayed runnable runs, not when the load
                // was requested.
                if (Infrastructure.isInternetPresent()) {
                    ll_details.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                    getNotes();
                } else {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // Unlike showError, this view shows the retry row, which calls
                    // getDataFromWebService again.
                    showNetworkError();
                }
            }
        }, 500);
    }

    private void getNotes() {
        if (pd != null) {
            pd.show();
        }
        // The device's time zone id is sent as the last argument to getNotes.
        String timeZoneId = DateUtils.getSystemTimeZone();

        Subscription subscription = service.getNotes(new Service.GeniricResponse() {
                                                         /**
                                                          * Request Success
                                                          */
                                                         @Override
                                                         public void onSuccess(Object ob) {
                                                             try {
                                                                 if (pd != null) {
                                                                     pd.dismiss();
                                                                 }
                                                                 // A failed cast or a null status throws here and is
                                                                 // caught below, which falls back to the no-notes
                                                                 // view.
                                                                 noteModel = (NoteModel) ob;
                                                                 // The status is compared case-insensitively with the
                                                                 // success string resource; any other status shows
                                                                 // the error view and toasts the server's exception
                                                                 // message.
                                                                 if (noteModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                                                                     // Only a non-empty notes list is shown; a missing
                                                                     // payload or an empty list gives the no-notes view.
                                                                     if (noteModel.getPayload() != null && noteModel.getPayload().getNotes().size() > 0) {
                                                                         ll_details.setVisibility(View.VISIBLE);
                                                                         ll_error.setVisibility(View.GONE);
                                                                         // The adapter's data is replaced first, then
                                                                         // notifyDataSetChanged redraws the list.
                                                                         notesAdapter.setData(noteModel);
                                                                         notesAdapter.notifyDataSetChanged();
                                                                     } else {
                                                                         showError();
                                                                     }
                                                                 } else {
                                                                     showError();
                                                                     Infrastructure.showToastMessage(noteModel.getException().getMessage());
                                                                 }
                                                             } catch (Exception e) {
                                                                 showError();
                                                                 ELog.e(TAG, "Exception in getUpcomingSchedule - onSuccess", e);
                                                             }
                                                         }

                                                         /**
                                                          * Request Failed
                                                          */
                                                         @Override
                                                         public void onError(NetworkError networkError) {
                                                             try {
                                                                 if (pd != null) {
                                                                     pd.dismiss();
                                                                 }
                                                                 showError();
                                                                 // The network error message is both shown as a toast
                                                                 // and logged.
                                                                 Infrastructure.showToastMessage(networkError.getMessage());
                                                                 ELog.d(TAG, networkError.getMessage());
                                                             } catch (Exception e) {
                                                                 ELog.e(TAG, "Exception in getUpcomingSchedule - onError", e);
                                                             }
                                                         }
                                                     },
                patientDetailModel.getPayload().getPatientClientID(), patientId, timeZoneId);
        // Registered so onStop can cancel it through subscriptions.unsubscribe().
        subscriptions.add(subscription);
    }

    /**
     * Shows the no-notes error view when the request fails or returns no notes
     */
    public void showError() {
        // Hides the retry row, so after an empty or failed load a new attempt happens only on the
        // next onStart.
        ll_details.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_no_notes);
        txt_error_message.setText(getString(R.string.error_note_msg));
        txt_error_details.setVisibility(View.GONE);
        ll_retry.setVisibility(View.GONE);
    }

    /**
     * Shows the error view with a retry option when there is no network
     */
    private void showNetworkError() {
        ll_details.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_no_internet);
        txt_error_message.setText(getString(R.string.no_network_connection));
        txt_error_details.setText(getString(R.string.network_error_detail));
        txt_error_details.setVisibility(View.VISIBLE);
        ll_retry.setVisibility(View.VISIBLE);
    }
}
