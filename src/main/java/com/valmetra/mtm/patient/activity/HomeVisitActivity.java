/*
 * Shows a patient's home visits for today. initView reads the patient detail and today's overview
 * models from the "bundle" intent extra and keeps the patient ID. On every onStart it requests
 * today's overview from the service for that patient, with the stored client id and the system
 * time zone. A good result fills the RecyclerView; otherwise an error panel replaces the list,
 * with a retry button only when there is no internet. Tapping an item opens
 * AllScheduleDetailActivity for that visit, and onStop cancels the pending request and hides the
 * progress dialog.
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

import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.DividerItemDecorationSpace;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.adapter.HomeVisitAdapter;
import com.valmetra.mtm.patient.model.PatientDetailModel;
import com.valmetra.mtm.patient.model.TodaysOverviewModel;

import java.io.Serializable;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class HomeVisitActivity extends ExtendedActivity implements View.OnClickListener, HomeVisitAdapter.IHomeVisitClickCallback {

    private final String TAG = HomeVisitActivity.class.getSimpleName();

    /**
     * Set by getDeps().inject(this) at the start of initView, so it is ready before onStart
     * triggers the first request.
     */
    @Inject
    public Service service;
    private Intent intent;
    private Bundle bundle;
    private TransparentProgressDialog pd;
    private CompositeSubscription subscriptions;

    /**
     * Read from the PatientDetails model. It stays null when the bundle lacks either key, and null
     * is then sent as-is in the request.
     */
    private String patientID;
    private PatientDetailModel patientDetailModel;
    /**
     * Starts as the model passed in and is replaced by each successful response; item clicks index
     * into its home visit list.
     */
    private TodaysOverviewModel todaysOverviewModel;
    private HomeVisitAdapter homeVisitAdapter;
    private LinearLayoutManager layoutManager;

    //UI
    private ImageView tb_img_back;
    private TextView tb_Title;

    private LinearLayout ll_detail;
    private RecyclerView rcy_homeVisitList;

    private LinearLayout ll_error;
    private ImageView img_error;
    private TextView txt_error_message;
    private TextView txt_error_details;
    private LinearLayout ll_retry;
    private TextView txt_retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurse_activity_home_visit);
        // Registered before initView runs, because initView and the request code read the activity
        // back through Infrastructure.getExtendedActivity().
        Infrastructure.setExtendedActivity(this);
        initView();
    }

    private void initView() {
        getDeps().inject(this);
        intent = getIntent();
        Bundle extraBundle = intent.getBundleExtra("bundle");
        // Works on a copy, so the removals below change only this activity's copy and not the
        // intent's own extra.
        bundle = extraBundle != null ? new Bundle(extraBundle) : null;

        if (bundle != null) {
            // Both keys must be present; if only one is, neither model is read and patientID stays
            // null.
            if (bundle.getSerializable("TodaysOverview_video") != null && bundle.getSerializable("PatientDetails") != null) {
                todaysOverviewModel = (TodaysOverviewModel) bundle.getSerializable("TodaysOverview_video");
                patientDetailModel = (PatientDetailModel) bundle.getSerializable("PatientDetails");
                patientID = patientDetailModel.getPayload().getPatientID();
                // After this the two keys are gone from the local copy of the bundle, and the
                // models live only in the fields.
                bundle.remove("TodaysOverview_video");
                bundle.remove("PatientDetails");
            } else {
                ELog.d(TAG, "TodaysOverview_video null");
            }
        }

        pd = new TransparentProgressDialog(this, R.drawable.loader);

        //UI
        tb_img_back = (ImageView) findViewById(R.id.tb_img_back);

        tb_Title = (TextView) findViewById(R.id.tb_Title);

        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        rcy_homeVisitList = (RecyclerView) findViewById(R.id.rcy_homeVisitList);

        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        ll_retry = (LinearLayout) findViewById(R.id.ll_retry);
        img_error = (ImageView) findViewById(R.id.img_error);
        txt_error_message = (TextView) findViewById(R.id.txt_error_message);
        txt_error_details = (TextView) findViewById(R.id.txt_error_details);
        txt_retry = (TextView) findViewById(R.id.txt_retry);

        /**
         *  Adapter
         */
        layoutManager = new LinearLayoutManager(Infrastructure.getExtendedActivity(), RecyclerView.VERTICAL, false);
        rcy_homeVisitList.setLayoutManager(layoutManager);
        rcy_homeVisitList.addItemDecoration(new DividerItemDecorationSpace(15, 1));
        // Starts with no data; setDataList supplies the list after a successful response.
        homeVisitAdapter = new HomeVisitAdapter(this, null, this);
        rcy_homeVisitList.setAdapter(homeVisitAdapter);

        //Listeners
        tb_img_back.setOnClickListener(this);
        ll_retry.setOnClickListener(this);

    }


    @Override
    protected void onStart() {
        super.onStart();
        // A new composite is made on each start because onStop unsubscribes the old one and drops
        // it, and an unsubscribed composite would cancel anything added to it at once.
        subscriptions = new CompositeSubscription();
        getDataFromWebService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing stops a late response from reaching the callbacks while the activity is
        // not visible.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }

        if (pd != null) {
            pd.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tb_img_back:
                finish();
                break;

            case R.id.ll_retry:
                getDataFromWebService();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onHomeVisitItemClick(int position) {
        Bundle mBundle = new Bundle();
        // Does nothing when there is no model or the list is empty. The position is used as an
        // index into the same list the adapter was given.
        if (todaysOverviewModel != null && todaysOverviewModel.getPayload().getHomevisit() != null &&
                todaysOverviewModel.getPayload().getHomevisit().size() > 0) {
            Intent intent = new Intent(this, AllScheduleDetailActivity.class);
            mBundle.putSerializable("homevisitBean", (Serializable) todaysOverviewModel.getPayload().getHomevisit().get(position));
            intent.putExtra("bundle", mBundle);
            // The visit is reachable both through the "bundle" extra and directly as the top-level
            // "homevisitBean" extra.
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    /**
     *  Networking
     */

    private void getDataFromWebService() {
        // The dialog is shown before the connectivity check and dismissed straight away when
        // offline. Any exception here is only printed, so the screen keeps its current state.
        pd.show();
        try {
            if (Infrastructure.isInternetPresent()) {
                getHomeVisitList(patientID);
            } else {
                if (pd != null) {
                    pd.dismiss();
                }
                showNetworkError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getHomeVisitList(String patientID) {

        // Skips showing the dialog while the activity is finishing, where showing it would fail on
        // a closing window.
        if (!isFinishing()) {
            pd.show();
        }

        String timeZone = DateUtils.getSystemTimeZone();

        // Both callbacks dismiss the dialog first. onSuccess shows the list only when the status
        // matches the success string and at least one home visit exists; every other outcome ends
        // in showError.
        Subscription homevisitSubscribe = service.getTodaysOverview(new Service.GeniricResponse() {

            @Override
            public void onSuccess(Object object) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }

                    todaysOverviewModel = (TodaysOverviewModel) object;

                    // The status is compared without regard to case against the R.string.success
                    // resource.
                    if (todaysOverviewModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {

                        if (todaysOverviewModel.getPayload().getHomevisit() != null && todaysOverviewModel.getPayload().getHomevisit().size() > 0) {

                            ll_detail.setVisibility(View.VISIBLE);
                            ll_error.setVisibility(View.GONE);

                            // The adapter gets the whole model, is attached again, and is told its
                            // data changed so that the rows are rebuilt.
                            homeVisitAdapter.setDataList(todaysOverviewModel);
                            rcy_homeVisitList.setAdapter(homeVisitAdapter);
                            homeVisitAdapter.notifyDataSetChanged();

                        } else {
                            showError();
                        }

                    } else {
                        showError();
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getHomeVisitList - onSuccess", e);
                    showError();
                }
            }

            @Override
            public void onError(NetworkError error) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    showError();
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getHomeVisitList - onError", e);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), patientID, timeZone);

        // Depends on onStart having created subscriptions, which happens before any request is
        // made.
        subscriptions.add(homevisitSubscribe);

    }

    /**
     * The no-data state hides the details text and the retry button, so a failed or empty response
     * cannot be retried from this screen.
     */
    public void showError() {
        ll_detail.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_nodata);
        txt_error_message.setText(getString(R.string.no_home_visit));
        txt_error_details.setVisibility(View.GONE);
        ll_retry.setVisibility(View.GONE);
    }

    /**
     * Only this state offers retry; tapping ll_retry calls getDataFromWebService again with the
     * same patientID.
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

}
