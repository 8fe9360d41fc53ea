/*
 * Shows a patient's health statistics: adherence, vitals and a circular health-score gauge.
 * onCreate reads the patient ID from the "PatientDetails" extra, and initView injects the Service
 * and binds the views. Each onStart creates a fresh subscription set and starts
 * getDataFromWebService, which waits 500 ms, checks connectivity and then calls getHealthStatus.
 * onStop cancels both the pending delay and the request. Results switch between the ll_detail and
 * ll_error panels. The adherence and vitals rows open detail screens with the same patient model,
 * and the retry row reloads.
 */
package com.valmetra.mtm.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.model.HealthStatusModel;
import com.valmetra.mtm.patient.model.PatientDetailModel;
import com.vaibhavlakhera.circularprogressview.CircularProgressView;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class StatisticsActivity extends ExtendedActivity implements View.OnClickListener {
    private final String TAG = StatisticsActivity.class.getSimpleName();
    private CompositeSubscription subscriptions;
    @Inject
    public Service service;

    private LinearLayout llAdherence, llVitals, ll_detail, ll_error;
    private ImageView img_error, img_toolbar_home;
    private TextView txtVitals, txtCompliance, txtAdherence, txt_error_details, txt_error_message, txt_toolbar_title, txt_retry;
    private LinearLayout ll_retry;
    private CircularProgressView progressHealthScore;

    private PatientDetailModel patientDetailModel;
    private HealthStatusModel healthStatusModel;
    private TransparentProgressDialog pd;
    private Handler handlerStart;
    /**
     * Stays at its initial value when the "PatientDetails" extra is absent, and the request is
     * still sent with that value.
     */
    private String patientID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurse_activity_statistics);
        Infrastructure.setExtendedActivity(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getSerializable("PatientDetails") != null) {
                ELog.d(TAG, "PatientDetails not null");
                patientDetailModel = (PatientDetailModel) bundle.getSerializable("PatientDetails");
                patientID = patientDetailModel.getPayload().getPatientID();
            } else {
                ELog.d(TAG, "PatientDetails null");
            }
        }
        initView();
    }

    private void initView() {
        // Must run before onStart, because getDataFromWebService and getHealthStatus use service
        // and pd without checking service for null.
        getDeps().inject(this);
        pd = new TransparentProgressDialog(this, R.drawable.loader);
        img_toolbar_home = findViewById(R.id.img_toolbar_home);
        txt_toolbar_title = findViewById(R.id.txt_toolbar_title);
        img_toolbar_home.setImageResource(R.drawable.ic_back);
        txt_toolbar_title.setText(getString(R.string.statistics));

        progressHealthScore = findViewById(R.id.progressHealthScore);
        txtAdherence = findViewById(R.id.txtAdherence);
        txtVitals = findViewById(R.id.txtVitals);
        txtCompliance = findViewById(R.id.txtCompliance);
        llAdherence = findViewById(R.id.llAdherence);
        llVitals = findViewById(R.id.llVitals);
        ll_detail = findViewById(R.id.ll_detail);
        ll_error = findViewById(R.id.ll_error);
        ll_retry = findViewById(R.id.ll_retry);
        img_error = findViewById(R.id.img_error);
        txt_error_message = findViewById(R.id.txt_error_message);
        txt_error_details = findViewById(R.id.txt_error_details);
        txt_retry = findViewById(R.id.txt_retry);

        img_toolbar_home.setOnClickListener(this);
        llAdherence.setOnClickListener(this);
        llVitals.setOnClickListener(this);
        ll_retry.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new CompositeSubscription is needed on each start. In RxJava 1, once onStop
        // unsubscribes a composite, any subscription added to it later is unsubscribed at once, so
        // reusing it would cancel every later request.
        subscriptions = new CompositeSubscription();
        getDataFromWebService();
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (pd != null) pd.dismiss();
        // Passing null removes every pending callback on this handler. This stops the 500 ms
        // Runnable from running after the activity is stopped.
        if (handlerStart != null) handlerStart.removeCallbacksAndMessages(null);
        if (subscriptions != null) subscriptions.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pd != null) pd.dismiss();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the adherence and vitals branches use this bundle. Both pass patientDetailModel,
        // which is null if the activity was opened without the extra.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.img_toolbar_home:
                finish();
                break;

            case R.id.llAdherence:
                intent = new Intent(this, AdherenceActivity.class);
                bundle.putSerializable("PatientDetails", patientDetailModel);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.llVitals:
                intent = new Intent(this, VitalActivity.class);
                bundle.putSerializable("PatientDetails", patientDetailModel);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.ll_retry:
                // Retry repeats the full delayed connectivity check. The composite created in
                // onStart is still open, so the new request is tracked.
                getDataFromWebService();
                break;
        }
    }

    private void getDataFromWebService() {
        // The loader is shown at once so it covers the 500 ms wait. Handler() with no arguments
        // binds to the main thread's looper, which is the thread this runs on.
        pd.show();
        if (handlerStart == null) handlerStart = new Handler();
        handlerStart.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Infrastructure.isInternetPresent()) {
                    // The loader is dismissed here, and getHealthStatus shows it again for the
                    // duration of the request.
                    if (pd != null) pd.dismiss();
                    ll_detail.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                    getHealthStatus(patientID);
                } else {
                    if (pd != null) pd.dismiss();
                    showNetworkError();
                }
            }
        }, 500);
    }

    private void getHealthStatus(String patientID) {
        // Skips showing the dialog on an activity that is already finishing.
        if (!isFinishing()) {
            pd.show();
        }

        String TIME_ZONE = DateUtils.getSystemTimeZone();
        // Passes four values: the client ID read from shared preferences under "cliet_id_key", the
        // patient ID, the literal "7" as given, and the device time zone.
        Subscription subscription = service.getHealthStatus(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object data) {
                try {
                    if (pd != null) pd.dismiss();
                    // If data is not a HealthStatusModel, or its status or payload is null, the
                    // exception thrown here is caught below and shown as the no-data state.
                    healthStatusModel = (HealthStatusModel) data;
                    // The status is compared, ignoring case, with the app's localized success
                    // string.
                    if (healthStatusModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        ll_detail.setVisibility(View.VISIBLE);
                        ll_error.setVisibility(View.GONE);
                        displayData(healthStatusModel.getPayload().getHealthStatus());
                    } else {
                        showError();
                    }
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in getHealthStatus - onSuccess", ex);
                    showError();
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (pd != null) pd.dismiss();
                    showError();
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in getHealthStatus - onError", ex);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), patientID, "7", TIME_ZONE);

        // Tracked so that onStop can cancel the request before its callbacks touch the views.
        subscriptions.add(subscription);
    }

    /**
     * The no-data state hides the retry row. Only a new onStart reloads from this state.
     */
    public void showError() {
        ll_detail.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_nodata);
        txt_error_message.setText(getString(R.string.no_data_found));
        txt_error_details.setVisibility(View.GONE);
        ll_retry.setVisibility(View.GONE);
    }

    /**
     * Unlike showError, this shows the detail text and the retry row, so the user can reload in
     * place.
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

    /**
     * A null healthStatus leaves the views as they were. The (int) casts drop any fraction, so
     * 87.9 would show as 87 and fill the gauge to 87.
     */
    private void displayData(HealthStatusModel.PayloadBean.HealthStatus healthStatus) {
        if (healthStatus != null) {
            txtAdherence.setText(String.valueOf((int) healthStatus.getAdherence()));
            txtVitals.setText(String.valueOf((int) healthStatus.getVitals()));

            progressHealthScore.setProgress((int) healthStatus.getHealthScore(), true);
        }
    }
}
