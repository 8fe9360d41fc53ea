/*
 * Shows a patient's adherence score and counts of taken, missed and no-data doses, fetched from
 * the statistics service over a chosen number of days. onCreate reads the PatientDetails extra and
 * builds the views. onStart opens a fresh CompositeSubscription and, after a 500 ms delay, checks
 * connectivity before calling getStatistics. displayData draws the result; otherwise the no-data
 * panel or the no-network panel replaces it. onStop dismisses the loader, drops pending delayed
 * checks and unsubscribes every request added since onStart.
 */
package com.valmetra.mtm.patient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.mymeds.model.MedicationStatisticsModel;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.model.PatientDetailModel;
import com.vaibhavlakhera.circularprogressview.CircularProgressView;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Shows a patient's medication adherence statistics.
 */
public class AdherenceActivity extends ExtendedActivity implements View.OnClickListener {

    private final String TAG = AdherenceActivity.class.getSimpleName();

    @Inject
    public Service service;

    /**
     * Recreated in each onStart and unsubscribed in onStop; getStatistics adds each request here,
     * so it relies on onStart having created it.
     */
    private CompositeSubscription subscriptions;
    private TransparentProgressDialog pd;
    /**
     * Created on the first fetch; onStop removes all its pending callbacks so a delayed check
     * cannot fire after stop.
     */
    private Handler handlerStart;

    private ImageView img_toolbar_home, img_error;
    private TextView txt_toolbar_title, txt_error_message, txt_error_details, txt_retry;
    private LinearLayout ll_detail, ll_error, ll_retry;

    private Spinner spinnerScoreDuration, spinnerChartDuration;
    private CircularProgressView progressView;
    private TextView txtDispensed, txtMissed, txtMissedEmpty;
    private TextView txtAvgMinDelay;
    private CombinedChart chart1;

    /**
     * Comes from the PatientDetails extra; getStatistics reads the client ID and patient ID from
     * its payload, so the request needs it set.
     */
    private PatientDetailModel patientDetailModel;
    private MedicationStatisticsModel statisticsModel;
    /**
     * Day window sent with the statistics request; it stays 1 until updateScore matches one of its
     * three labels, e.g. "1 Month" gives 30.
     */
    private int noOfDaysScore = 1;
    /**
     * Day window chosen on the chart spinner, set by updateChart with the same label-to-days
     * mapping as the score window.
     */
    private int noOfDaysChart = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurse_activity_adherence);

        Infrastructure.setExtendedActivity(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only a non-null PatientDetails value is cast and kept; without it patientDetailModel
            // stays null.
            if (bundle.getSerializable("PatientDetails") != null) {
                ELog.d(TAG, "PatientDetails not null");
                patientDetailModel = (PatientDetailModel) bundle.getSerializable("PatientDetails");
                bundle.remove("PatientDetails");
            } else {
                ELog.d(TAG, "PatientDetails null");
            }
        }

        initView();
    }

    private void initView() {
        // Sets service, and the base class's copy, through the dependency component; this must
        // happen before getStatistics uses service.
        getDeps().inject(this);

        pd = new TransparentProgressDialog(this, R.drawable.loader);

        img_toolbar_home = (ImageView) findViewById(R.id.img_toolbar_home);
        txt_toolbar_title = (TextView) findViewById(R.id.txt_toolbar_title);
        img_toolbar_home.setImageResource(R.drawable.ic_back);
        txt_toolbar_title.setText(getString(R.string.adherence));

        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        ll_retry = (LinearLayout) findViewById(R.id.ll_retry);

        img_error = (ImageView) findViewById(R.id.img_error);
        txt_error_message = (TextView) findViewById(R.id.txt_error_message);
        txt_error_details = (TextView) findViewById(R.id.txt_error_details);
        txt_retry = (TextView) findViewById(R.id.txt_retry);

        progressView = (CircularProgressView) findViewById(R.id.progressView);
        spinnerScoreDuration = (Spinner) findViewById(R.id.spinnerScoreDuration);
        txtDispensed = (TextView) findViewById(R.id.txtDispensed);
        txtMissed = (TextView) findViewById(R.id.txtMissed);
        txtMissedEmpty = (TextView) findViewById(R.id.txtMissedEmpty);

        txtAvgMinDelay = (TextView) findViewById(R.id.txtAvgMinDelay);
        spinnerChartDuration = (Spinner) findViewById(R.id.spinnerChartDuration);
        chart1 = (CombinedChart) findViewById(R.id.chart1);

        // Both spinners load the same duration labels from R.array.array_duration; updateScore and
        // updateChart match them by their upper-cased text.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.array_duration, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinnerScoreDuration.setAdapter(adapter);
        // Each selection change calls updateScore, which maps the label to days and fetches
        // statistics again.
        spinnerScoreDuration.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        updateScore();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                }
        );

        ArrayAdapter<CharSequence> adapterChart = ArrayAdapter.createFromResource(this, R.array.array_duration, R.layout.simple_spinner_item);
        adapterChart.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinnerChartDuration.setAdapter(adapterChart);
        // Selection changes here call updateChart, which stores noOfDaysChart and fetches nothing.
        spinnerChartDuration.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        updateChart();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                }
        );

        img_toolbar_home.setOnClickListener(this);
        ll_retry.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new CompositeSubscription is needed on every start, because in RxJava 1 a subscription
        // added to an already unsubscribed composite is unsubscribed at once.
        subscriptions = new CompositeSubscription();
        //set data from api call
        getDataFromWebService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Order of teardown: hide the loader, drop any pending 500 ms connectivity check, then
        // cancel the requests collected in subscriptions.
        if (pd != null)
            pd.dismiss();
        if (handlerStart != null)
            handlerStart.removeCallbacksAndMessages(null);
        if (subscriptions != null)
            subscriptions.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pd != null)
            pd.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The back icon closes the screen; the retry row reruns the delayed connectivity check and
        // the fetch.
        switch (v.getId()) {
            case R.id.img_toolbar_home:
                finish();
                break;
            case R.id.ll_retry:
                getDataFromWebService();
                break;
        }
    }

    private void updateScore() {

        // Upper-casing makes the match ignore case, e.g. "1 Month" becomes "1 MONTH" and sets 30
        // days; a label outside the three cases leaves noOfDaysScore unchanged, and getStatistics
        // still runs.
        switch (spinnerScoreDuration.getSelectedItem().toString().toUpperCase()) {
            case "1 WEEK":
                noOfDaysScore = 7;
                break;
            case "1 MONTH":
                noOfDaysScore = 30;
                break;
            case "3 MONTHS":
                noOfDaysScore = 90;
                break;
        }

        getStatistics();
    }

    private void updateChart() {

        // Same mapping as updateScore, but the value is only stored.
        switch (spinnerChartDuration.getSelectedItem().toString().toUpperCase()) {
            case "1 WEEK":
                noOfDaysChart = 7;
                break;
            case "1 MONTH":
                noOfDaysChart = 30;
                break;
            case "3 MONTHS":
                noOfDaysChart = 90;
                break;
        }
    }

    /**
     * run time thread to start data process.
     */
    private void getDataFromWebService() {
        // The loader appears at once to cover the 500 ms wait; getStatistics shows it again and
        // its callbacks dismiss it.
        pd.show();

        // The Handler is made once, bound to the calling thread's looper. Each retry tap still
        // posts its own delayed check.
        if (handlerStart == null)
            handlerStart = new Handler();
        // With a connection, the detail panel is made visible again before fetching, which undoes
        // an earlier error panel; without one, the loader is dismissed and the retry panel is
        // shown.
        handlerStart.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (Infrastructure.isInternetPresent()) {
                    ll_detail.setVisibility(LinearLayout.VISIBLE);
                    ll_error.setVisibility(LinearLayout.GONE);

                    getStatistics();
                } else {
                    if (pd != null)
                        pd.dismiss();

                    showNetworkError();
                }
            }
        }, 500);
    }

    private void getStatistics() {
        if (pd != null)
            pd.show();

        // The service answers through onSuccess with the response object or through onError; both
        // dismiss the loader first. Client ID, patient ID and noOfDaysScore go with the request.
        Subscription subscription = service.getStatistics(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (pd != null)
                        pd.dismiss();

                    // If the response is not a MedicationStatisticsModel, or its status is null,
                    // the exception is caught below and the no-data panel is shown.
                    statisticsModel = (MedicationStatisticsModel) response;

                    // Status is compared, ignoring case, with the localized success string; any
                    // other status shows the response's exception message as a toast and then the
                    // no-data panel.
                    if (statisticsModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        displayData();
                    } else {
                        Infrastructure.showToastMessage(statisticsModel.getException().getMessage());
                        showError();
                    }
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in getUpcomingSchedule - onSuccess", ex);
                    showError();
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (pd != null)
                        pd.dismiss();

                    // A network failure shows the message as a toast and falls back to the no-data
                    // panel, not the retry panel.
                    Infrastructure.showToastMessage(networkError.getMessage());
                    showError();
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in getUpcomingSchedule - onError", ex);
                }
            }
        }, patientDetailModel.getPayload().getPatientClientID(), patientDetailModel.getPayload().getPatientID(), noOfDaysScore);

        // Tracked so that the unsubscribe in onStop covers this request.
        subscriptions.add(subscription);
    }

    private void displayData() {
        try {
            // The int casts drop any fraction, e.g. a score of 87.6 shows 87; a null model or
            // payload resets the gauge to 0 without animation and every count to "0".
            if (statisticsModel != null && statisticsModel.getPayload() != null) {
                progressView.setProgress((int) statisticsModel.getPayload().getMedicationScore(), true);

                // The concatenation passes a String; passing a bare int to setText would be read
                // as a string resource id.
                txtDispensed.setText("" + (int) statisticsModel.getPayload().getSearchTakenQty());
                txtMissed.setText("" + (int) statisticsModel.getPayload().getSearchMissedQty());
                txtMissedEmpty.setText("" + (int) statisticsModel.getPayload().getSearchMissedNoDataQty());
            } else {
                progressView.setProgress(0, false);

                txtDispensed.setText("0");
                txtMissed.setText("0");
                txtMissedEmpty.setText("0");
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in displayData", e);
        }
    }

    /**
     * Used when there is no data or a request fails. Retry and txt_error_details are hidden.
     */
    public void showError() {
        // With retry hidden, the detail panel comes back only when getDataFromWebService runs
        // again, for example from the next onStart while online.
        ll_detail.setVisibility(LinearLayout.GONE);
        ll_error.setVisibility(LinearLayout.VISIBLE);

        img_error.setImageResource(R.drawable.ic_nodata);
        txt_error_message.setText(getString(R.string.no_data_found));
        txt_error_details.setVisibility(TextView.GONE);

        ll_retry.setVisibility(LinearLayout.GONE);
    }

    /**
     * Only this error state offers retry; tapping it reruns getDataFromWebService, which hides
     * ll_error once a connection is present.
     */
    private void showNetworkError() {
        ll_detail.setVisibility(LinearLayout.GONE);
        ll_error.setVisibility(LinearLayout.VISIBLE);

        img_error.setImageResource(R.drawable.ic_no_internet);
        txt_error_message.setText(getString(R.string.no_network_connection));
        txt_error_details.setText(getString(R.string.network_error_detail));
        txt_error_details.setVisibility(TextView.VISIBLE);

        ll_retry.setVisibility(LinearLayout.VISIBLE);
    }

}
