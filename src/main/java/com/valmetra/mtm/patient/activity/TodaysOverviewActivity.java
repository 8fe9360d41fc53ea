/*
 * Shows a patient's overview for today: counts of upcoming doses, video consultations and home
 * visits, plus an expandable list of doses. onCreate takes the patient ID and client ID from the
 * "PatientDetails" extra. Each onStart creates a new subscription set and an empty
 * TodaysDoseAdapter, then loads data through a 500 ms delayed connectivity check and
 * getTodaysOverview. A successful response fills the counts and the adapter, while a failure
 * switches to the error panel. The video and home-visit rows open screens with the overview and
 * patient models nested under the "bundle" extra.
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
import com.valmetra.commanlibrary.utilities.SimpleDividerItemDecoration;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.adapter.TodaysDoseAdapter;
import com.valmetra.mtm.patient.model.PatientDetailModel;
import com.valmetra.mtm.patient.model.TodaysOverviewModel;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TodaysOverviewActivity extends ExtendedActivity implements View.OnClickListener {
    private final String TAG = TodaysOverviewActivity.class.getSimpleName();
    private CompositeSubscription subscriptions;
    @Inject
    public Service service;

    private TransparentProgressDialog pd;
    private TextView tb_Title, tv_no_medicine, txt_dose_count, txt_video_count, txt_home_visit_count, txt_error_details, txt_error_message, txt_retry;
    private ImageView tb_img_back, img_error, img_schedule_arrow;
    private LinearLayout ll_detail, ll_dose_count, ll_dose_detail, ll_video_consultation, ll_home_visit, ll_error, ll_retry;
    private RecyclerView rcy_todays_dose;
    private LinearLayoutManager linearLayoutManager;
    private TodaysDoseAdapter todaysDoseAdapter;

    private PatientDetailModel patientDetailModel;
    private Handler handlerStart;
    private TodaysOverviewModel todaysOverviewModel;
    /**
     * Both stay at their initial values when the extra is absent, and the request is still sent
     * with them.
     */
    private String patientID = "", patientClientID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurse_activity_todays_overview);
        Infrastructure.setExtendedActivity(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getSerializable("PatientDetails") != null) {
                ELog.d(TAG, "PatientDetails not null");
                patientDetailModel = (PatientDetailModel) bundle.getSerializable("PatientDetails");
                patientID = patientDetailModel.getPayload().getPatientID();
                patientClientID = patientDetailModel.getPayload().getPatientClientID();
                bundle.remove("PatientDetails");
            } else {
                ELog.d(TAG, "PatientDetails null");
            }
        }
        initView();
    }

    private void initView() {
        getDeps().inject(this);
        pd = new TransparentProgressDialog(this, R.drawable.loader);
        tb_Title = findViewById(R.id.tb_Title);
        tb_img_back = findViewById(R.id.tb_img_back);
        ll_detail = findViewById(R.id.ll_detail);
        ll_dose_count = findViewById(R.id.ll_dose_count);
        txt_dose_count = findViewById(R.id.txt_dose_count);
        img_schedule_arrow = findViewById(R.id.img_schedule_arrow);
        ll_dose_detail = findViewById(R.id.ll_dose_detail);
        tv_no_medicine = findViewById(R.id.tv_no_medicine);
        rcy_todays_dose = findViewById(R.id.rcy_todays_dose);
        ll_video_consultation = findViewById(R.id.ll_video_consultation);
        txt_video_count = findViewById(R.id.txt_video_count);
        ll_home_visit = findViewById(R.id.ll_home_visit);
        txt_home_visit_count = findViewById(R.id.txt_home_visit_count);
        ll_error = findViewById(R.id.ll_error);
        ll_retry = findViewById(R.id.ll_retry);
        img_error = findViewById(R.id.img_error);
        txt_error_message = findViewById(R.id.txt_error_message);
        txt_error_details = findViewById(R.id.txt_error_details);
        txt_retry = findViewById(R.id.txt_retry);

        tb_img_back.setOnClickListener(this);
        ll_dose_count.setOnClickListener(this);
        ll_video_consultation.setOnClickListener(this);
        ll_home_visit.setOnClickListener(this);
        ll_retry.setOnClickListener(this);
        // The decoration and layout manager are set once here. The adapter is attached on every
        // onStart.
        rcy_todays_dose.addItemDecoration(new SimpleDividerItemDecoration(this));
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcy_todays_dose.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        subscriptions = new CompositeSubscription();
        // Each start replaces the adapter with one holding null data until the response arrives,
        // so the previous list is dropped.
        todaysDoseAdapter = new TodaysDoseAdapter(this, null);
        rcy_todays_dose.setAdapter(todaysDoseAdapter);
        getDataFromWebService();
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (handlerStart != null) handlerStart.removeCallbacksAndMessages(null);
        if (subscriptions != null) subscriptions.unsubscribe();
        if (pd != null) pd.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pd != null) pd.dismiss();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tb_img_back:
                finish();
                break;

            case R.id.ll_dose_count:
                // The dose row toggles the panel. When expanding, the list or the "no medicine"
                // text is chosen from the adapter's count at that moment. displayData does not
                // change these, so the choice holds until the panel is collapsed and reopened.
                if (ll_dose_detail.getVisibility() == View.VISIBLE) {
                    ll_dose_detail.setVisibility(View.GONE);
                    img_schedule_arrow.setImageResource(R.drawable.ic_arrow_right_nurse);
                } else {
                    if (todaysDoseAdapter != null && todaysDoseAdapter.getItemCount() > 0) {
                        tv_no_medicine.setVisibility(View.GONE);
                        rcy_todays_dose.setVisibility(View.VISIBLE);
                    } else {
                        tv_no_medicine.setVisibility(View.VISIBLE);
                        rcy_todays_dose.setVisibility(View.GONE);
                    }
                    ll_dose_detail.setVisibility(View.VISIBLE);
                    img_schedule_arrow.setImageResource(R.drawable.ic_arrow_down_nurse);
                }
                break;

            case R.id.ll_video_consultation:
                intent = new Intent(this, VideoConsultationsActivity.class);
                // The same "TodaysOverview_video" key is used for both the video and home-visit
                // screens. The extras are nested under "bundle", so the receiver must read them
                // with getBundleExtra. todaysOverviewModel is null if the row is tapped before the
                // load finishes.
                bundle.putSerializable("TodaysOverview_video", todaysOverviewModel);
                bundle.putSerializable("PatientDetails", patientDetailModel);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;

            case R.id.ll_home_visit:
                intent = new Intent(this, HomeVisitActivity.class);
                bundle.putSerializable("TodaysOverview_video", todaysOverviewModel);
                bundle.putSerializable("PatientDetails", patientDetailModel);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;

            case R.id.ll_retry:
                getDataFromWebService();
                break;
        }
    }

    private void getDataFromWebService() {
        // The loader covers the 500 ms wait. On the connected path it stays up, because
        // getTodaysOverview shows it again and only the response dismisses it.
        pd.show();
        if (handlerStart == null) handlerStart = new Handler();
        handlerStart.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Infrastructure.isInternetPresent()) {
                    ll_detail.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                    getTodaysOverview();
                } else {
                    if (pd != null) pd.dismiss();
                    showNetworkError();
                }
            }
        }, 500);
    }

    private void getTodaysOverview() {
        if (pd != null) pd.show();

        String TIME_ZONE = DateUtils.getSystemTimeZone();
        // Unlike the statistics screen, the client ID here comes from the patient model, not from
        // shared preferences.
        Subscription subscription = service.getTodaysOverview(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object data) {
                try {
                    if (pd != null) pd.dismiss();
                    todaysOverviewModel = (TodaysOverviewModel) data;
                    // On a non-success status, the error panel is shown and the server's exception
                    // message is toasted. A null exception or status throws, and the catch below
                    // shows the error panel.
                    if (todaysOverviewModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        displayData();
                    } else {
                        showError();
                        Infrastructure.showToastMessage(todaysOverviewModel.getException().getMessage());
                    }
                } catch (Exception ex) {
                    showError();
                    ELog.e(TAG, "Exception in getUpcomingSchedule - onSuccess", ex);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (pd != null) pd.dismiss();
                    showError();
                    Infrastructure.showToastMessage(networkError.getMessage());
                    ELog.d(TAG, networkError.getMessage());
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in getUpcomingSchedule - onError", ex);
                }
            }
        }, patientClientID, patientID, TIME_ZONE);
        // Tracked so that onStop cancels the request.
        subscriptions.add(subscription);
    }

    /**
     * The no-data state hides retry. Only a new onStart reloads from it.
     */
    public void showError() {
        ll_detail.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_nodata);
        txt_error_message.setText(getString(R.string.no_data_found));
        txt_error_details.setVisibility(View.GONE);
        ll_retry.setVisibility(View.GONE);
    }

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
     * Counts become text by appending "" to each. setDataList followed by notifyDataSetChanged
     * redraws the dose list. Any exception is only logged, so the screen may be left partly
     * updated.
     */
    private void displayData() {
        try {
            if (todaysOverviewModel != null && todaysOverviewModel.getPayload() != null) {
                ll_detail.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);
                txt_dose_count.setText(todaysOverviewModel.getPayload().getNextdosescount() + "");
                txt_video_count.setText(todaysOverviewModel.getPayload().getConferencecount() + "");
                txt_home_visit_count.setText(todaysOverviewModel.getPayload().getHomevisitcount() + "");
                todaysDoseAdapter.setDataList(todaysOverviewModel.getPayload().getNextdoses());
                todaysDoseAdapter.notifyDataSetChanged();
            }else {
                showError();
                // The counts are reset after the error panel is shown. When the next onStart makes
                // ll_detail visible before new data arrives, it shows 0 rather than stale numbers.
                txt_dose_count.setText("0");
                txt_video_count.setText("0");
                txt_home_visit_count.setText("0");
            }
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in displayData", ex);
        }
    }

}
