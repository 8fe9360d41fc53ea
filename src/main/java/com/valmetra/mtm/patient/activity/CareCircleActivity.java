/*
 * Shows the care circle for one patient. It takes the patient ID from the "PatientDetails" model
 * in the "bundle" intent extra, asks Service for that patient's active caretakers, and lists them
 * in a RecyclerView, or shows an error panel instead. onCreate runs initView, which reads the ID,
 * injects dependencies, binds views and attaches an empty adapter. Each onStart creates a fresh
 * CompositeSubscription and loads the list, and onStop unsubscribes it so pending requests are
 * dropped once the screen is hidden. ll_detail and ll_error are switched as a pair, so after each
 * result only one of them is shown.
 */
package com.valmetra.mtm.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DividerItemDecorationSpace;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.adapter.CareCircleAdapter;
import com.valmetra.mtm.patient.model.CareCircleModel;
import com.valmetra.mtm.patient.model.PatientDetailModel;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CareCircleActivity extends ExtendedActivity implements View.OnClickListener, CareCircleAdapter.ICareTakerClickCallback {

    private final String TAG = CareCircleActivity.class.getSimpleName();
    private TransparentProgressDialog progressDialog;
    private Intent intent;
    /**
     * Stays "" when there is no bundle or no PatientDetails in it, and the request is then sent
     * with the empty ID.
     */
    private String patientID = "";
    @Inject
    public Service service;

    private ImageView img_error, tb_img_back;
    private TextView txt_error_message, txt_error_details, txt_retry;
    private LinearLayout ll_retry, ll_error, ll_detail;
    /**
     * getCareCircleList adds to this, so it must be created first; onStart does that before any
     * request is made.
     */
    private CompositeSubscription subscriptions;
    private CareCircleModel careCircleModel;
    private RecyclerView rcy_care_circleList;
    private CareCircleAdapter careCircleAdapter;
    private LinearLayoutManager layoutManager;
    private Bundle bundle;
    private PatientDetailModel patientDetailModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurse_activity_care_cirle);
        Infrastructure.setExtendedActivity(this);
        initView();

    }

    private void initView() {
        intent = getIntent();
        bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // Works on a copy, so the remove below changes the copy and leaves the Intent's own
            // bundle untouched.
            bundle = new Bundle(bundle);
            if (bundle.getSerializable("PatientDetails") != null) {
                ELog.d(TAG, "PatientDetails not null");
                patientDetailModel = (PatientDetailModel) bundle.getSerializable("PatientDetails");
                // Assumes getPayload() is non-null whenever PatientDetails is present; a null
                // payload throws here, inside onCreate.
                patientID = patientDetailModel.getPayload().getPatientID();
                bundle.remove("PatientDetails");
            } else {
                ELog.d(TAG, "PatientDetails null");
            }
        }
        // Must run before any request, because it fills the service field through
        // CareCircleActivity_MembersInjector.
        getDeps().inject(CareCircleActivity.this);
        progressDialog = new TransparentProgressDialog(this, R.drawable.loader);
        tb_img_back = findViewById(R.id.tb_img_back);
        ll_detail = findViewById(R.id.ll_detail);
        rcy_care_circleList = findViewById(R.id.rcy_care_circleList);
        ll_error = findViewById(R.id.ll_error);
        ll_retry = findViewById(R.id.ll_retry);
        img_error = findViewById(R.id.img_error);
        txt_error_message = findViewById(R.id.txt_error_message);
        txt_error_details = findViewById(R.id.txt_error_details);
        txt_retry = findViewById(R.id.txt_retry);

        layoutManager = new LinearLayoutManager(Infrastructure.getExtendedActivity(), LinearLayoutManager.VERTICAL, false);
        rcy_care_circleList.setLayoutManager(layoutManager);
        rcy_care_circleList.addItemDecoration(new DividerItemDecorationSpace(15, 1));
        // The adapter starts with no data; onSuccess later gives it the caretaker list.
        careCircleAdapter = new CareCircleAdapter(this, null, this);
        rcy_care_circleList.setAdapter(careCircleAdapter);

        tb_img_back.setOnClickListener(this);
        ll_retry.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recreated on every start because an RxJava 1 CompositeSubscription that has been
        // unsubscribed unsubscribes anything added to it later.
        subscriptions = new CompositeSubscription();
        // Runs on every start, so the list also reloads when the user comes back to this screen.
        getDataFromWebService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_img_back:
                finish();
                break;

            case R.id.ll_retry:
                // The retry row is visible only in the no-network panel, so this path is reached
                // only after a failed connectivity check.
                getDataFromWebService();
                break;
        }
    }

    /**
     * CHECK NETWORK AVAILABILITY AND CALL API
     */
    private void getDataFromWebService() {
        // Shown before the connectivity check; the offline branch dismisses it right away, and
        // otherwise the request callbacks dismiss it.
        progressDialog.show();
        try {
            if (Infrastructure.isInternetPresent()) {
                ll_detail.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);
                getCareCircleList(patientID);
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                showNetworkError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * METHOD FOR CARE CIRCLE LIST API
     */
    private void getCareCircleList(String patientId) {
        // Skips showing the dialog while the activity is finishing, since showing a dialog on a
        // closing window can throw.
        if (!Infrastructure.getExtendedActivity().isFinishing()) {
            progressDialog.show();
        }
        // Arguments are the callback, then the client ID and user ID read from shared preferences,
        // then the patient ID; the returned Subscription goes into subscriptions so onStop can
        // cancel it.
        Subscription subscription = service.getCareCircleList(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    careCircleModel = (CareCircleModel) response;
                    ArrayList<CareCircleModel.PayloadModel.Activecaretaker> registeredpatients = new ArrayList<>();
                    // The status is compared case-insensitively with the success string; any other
                    // status shows the no-data panel and toasts the server exception's message.
                    if (careCircleModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (careCircleModel.getPayload() != null) {
                            registeredpatients = careCircleModel.getPayload().getActivecaretakers();
                            // A null or empty caretaker list counts as no data; for example, a
                            // success response with 0 caretakers ends in showError.
                            if (registeredpatients != null && registeredpatients.size() > 0) {
                                ll_detail.setVisibility(View.VISIBLE);
                                ll_error.setVisibility(View.GONE);
                                careCircleAdapter.setDataList(registeredpatients);
                                rcy_care_circleList.setAdapter(careCircleAdapter);
                                careCircleAdapter.notifyDataSetChanged();
                            } else {
                                showError();
                            }
                        } else {
                            showError();
                        }
                    } else {
                        showError();
                        Infrastructure.showToastMessage(careCircleModel.getException().getMessage());
                    }
                } catch (Exception e) {
                    showError();
                    ELog.e(TAG, "Exception in getCareCircleList - onSuccess", e);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Every network failure shows the generic no-data panel, not the network
                    // panel, so no retry row is offered.
                    showError();
                    ELog.d(TAG, networkError.getMessage());
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getCareCircleList - onError", e);
                }

            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"), patientId);
        subscriptions.add(subscription);
    }

    /**
     * THIS IS TO SHOW GENERIC ERROR MESSAGE WHEN API REQUEST IS FAILING
     */
    public void showError() {
        ll_detail.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_nodata);
        txt_error_message.setText(getString(R.string.no_data_available));
        txt_error_details.setVisibility(View.GONE);
        ll_retry.setVisibility(View.GONE);
    }

    /**
     * THIS IS TO SHOW NETWORK ERROR MESSAGE WHEN NO INTERNET CONNECTION IS PRESENT
     */
    private void showNetworkError() {
        ll_detail.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_no_internet);
        txt_error_message.setText(getString(R.string.no_network_connection));
        txt_error_details.setText(getString(R.string.network_error_detail));
        txt_error_details.setVisibility(View.VISIBLE);
        ll_retry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCareTakerItemClick(int position) {

    }
}
