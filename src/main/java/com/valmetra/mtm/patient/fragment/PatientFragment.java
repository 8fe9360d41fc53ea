/*
 * Shows a nurse's patient list in a RecyclerView with a search box. The FROM argument picks one of
 * three lists: all patients, urgent-care patients sorted by adherence, or only patients marked for
 * reload. onStart clears the search and calls getDataFromWebService, which waits 500 ms, checks
 * connectivity and calls the matching loader. Each loader's success callback stores the response
 * in patientModel and gives filterList to the adapter. The search watcher and getFilterDataList
 * read patientModel's payload, and item clicks index into filterList, so the two must stay in
 * step. Subscriptions and the delayed handler live only from onStart to onStop.
 */
package com.valmetra.mtm.patient.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.Convert;
import com.valmetra.commanlibrary.utilities.DividerItemDecorationSpace;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedFragment;
import com.valmetra.mtm.NurseMTMMobileActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.entities.Constants;
import com.valmetra.mtm.home.activity.ReloadActivity;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.activity.PatientDetailActivity;
import com.valmetra.mtm.patient.adapter.PatientAdapter;
import com.valmetra.mtm.patient.model.PatientModel;
import com.valmetra.mtm.patient.model.PatientModel.PayloadModel.Patient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the adapter's row-click callback, so the adapter reports row taps through
 * onListViewItemClick with a position and an action code.
 */
public class PatientFragment extends ExtendedFragment implements
        PatientAdapter.IPatientItemClickCallback, View.OnClickListener {
    private final String TAG = PatientFragment.class.getSimpleName();
    private ImageView img_toolbar_home;
    private TextView txt_toolbTitle;
    private ImageView img_menu_icon;
    private LinearLayout ll_detail;
    private RecyclerView rcy_care_patientlist;
    /**
     * Holds the reload patients picked out by getReloadPatientList. That list also replaces the
     * payload's patient list.
     */
    private List<Patient> patientModelsCopy;
    /**
     * The list the adapter is currently showing. onListViewItemClick indexes into it, so every
     * place that calls setDataList also assigns it here.
     */
    private List<Patient> filterList;
    private TransparentProgressDialog progressDialog;
    /**
     * Replaced on every getDataFromWebService call. onStop clears its pending posts so a delayed
     * fetch does not run after the fragment stops.
     */
    private Handler handlerStart;
    private LinearLayoutManager llm_patient;
    private EditText ed_search;
    private PatientAdapter patientAdapter;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * The last response received. A search filters its payload's patient list and never the
     * adapter's list, so clearing the search restores the full loaded list.
     */
    private PatientModel patientModel;
    private LinearLayout ll_error, ll_retry;
    private TextView txt_error_message, txt_error_details, txt_retry;
    private ImageView img_error;
    /**
     * Selects the loader: 0 (the default when there is no argument) loads all patients, 1 loads
     * urgent care, and any other value loads reload patients.
     */
    private int flag = 0;
    private Bundle bundle;
    @Inject
    public Service service;
    private CompositeSubscription subscriptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nurse_fr_patient, container,
                false);
        // Arguments are optional. Without them flag stays 0 and the full patient list is loaded.
        bundle = getArguments();
        if (bundle != null) {
            flag = bundle.getInt("FROM", 0);
        }
        initView(view);
        view.invalidate();
        return view;
    }

    private void initView(View view) {
        // Injection must happen before onStart, because getPatientList and the other loaders call
        // the injected service.
        Infrastructure.getExtendedActivity().getDeps().inject(this);
        progressDialog = new TransparentProgressDialog(
                Infrastructure.getExtendedActivity(), R.drawable.loader);
        img_toolbar_home = view.findViewById(R.id.img_toolbar_home);
        txt_toolbTitle = view.findViewById(R.id.txt_toolbar_title);
        img_menu_icon = view.findViewById(R.id.img_menu_icon);
        ll_detail = view.findViewById(R.id.ll_detail);
        rcy_care_patientlist = view.findViewById(R.id.rcy_care_patientlist);
        ed_search = view.findViewById(R.id.ed_search);
        ll_error = view.findViewById(R.id.ll_error);
        ll_retry = view.findViewById(R.id.ll_retry);
        img_error = view.findViewById(R.id.img_error);
        txt_error_message = view.findViewById(R.id.txt_error_message);
        txt_error_details = view.findViewById(R.id.txt_error_details);
        txt_retry = view.findViewById(R.id.txt_retry);
        llm_patient = new LinearLayoutManager(
                Infrastructure.getExtendedActivity(), RecyclerView.VERTICAL,
                false);
        rcy_care_patientlist.setLayoutManager(llm_patient);
        int sp = 15;
        DividerItemDecorationSpace caregiverdividerItem = new DividerItemDecorationSpace(
                sp, 1);
        rcy_care_patientlist.addItemDecoration(caregiverdividerItem);
        // The adapter starts with no data. The loaders and the search watcher fill it later
        // through setDataList.
        patientAdapter = new PatientAdapter(
                Infrastructure.getExtendedActivity(), null, this);
        rcy_care_patientlist.setAdapter(patientAdapter);
        img_menu_icon.setVisibility(View.GONE);
        img_menu_icon.setOnClickListener(this);
        // Retry runs the whole connectivity check and load again. showNetworkError shows this
        // button, but showError and showSearchError hide it.
        ll_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDataFromWebService();
            }
        });
        ed_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Leading and trailing spaces are trimmed, so a query of only spaces counts as
                    // empty and restores the full list.
                    String text = s.toString().trim();
                    // Searching is ignored until a load has returned at least one patient. Before
                    // that, typing leaves the adapter and views unchanged.
                    if (patientModel != null
                            && patientModel.getPayload() != null
                            && patientModel.getPayload().getPatients() != null
                            && patientModel.getPayload().getPatients().size() > 0) {
                        // A non-empty query is narrowed by getFilterDataList. An empty one shows
                        // the payload's whole list again.
                        if (!text.equals("") && text.length() > 0) {
                            filterList = getFilterDataList(text);
                            patientAdapter.setDataList(filterList);
                            patientAdapter.notifyDataSetChanged();
                        } else {
                            filterList = patientModel.getPayload()
                                    .getPatients();
                            patientAdapter.setDataList(filterList);
                            patientAdapter.notifyDataSetChanged();
                        }
                        // A query that matches nothing swaps the list for the no-results panel.
                        // Any match brings the list back and hides the error panel.
                        if (filterList != null && filterList.size() > 0) {
                            ll_detail.setVisibility(View.VISIBLE);
                            ll_error.setVisibility(View.GONE);
                        } else {
                            showSearchError();
                        }
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "afterTextChanged: ", e);
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // A new CompositeSubscription is made on each start because onStop unsubscribes the
            // old one. An RxJava CompositeSubscription that has been unsubscribed also
            // unsubscribes anything added to it later.
            subscriptions = new CompositeSubscription();
            txt_toolbTitle.setText(getString(R.string.patients));
            img_toolbar_home.setImageResource(R.drawable.ic_patients);
            NurseMTMMobileActivity.bottomNavigationView.getMenu()
                    .findItem(R.id.navigation_caregiver).setChecked(true);
            // Clearing the search fires afterTextChanged. If a previous load is still in
            // patientModel, the adapter is reset to its full list before the fresh request.
            ed_search.setText("");
            // Every return to the screen fetches the list again. No cached response is reused.
            getDataFromWebService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the pending 500 ms fetch so no request or view change starts after the fragment
        // has stopped.
        if (handlerStart != null) {
            handlerStart.removeCallbacksAndMessages(null);
        }
        if (subscriptions != null) {
            // Unsubscribing cancels in-flight requests, so their callbacks do not touch views
            // after the fragment stops.
            subscriptions.unsubscribe();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onListViewItemClick(int pos, int action_performed) {
        // The position refers to filterList, the list the adapter shows. An out-of-range position
        // is ignored, and so is any position before the first load.
        if (filterList != null && pos < filterList.size()) {
            Bundle bundle = new Bundle();
            // Actions 1 and 4 both open the detail screen with the same patient extra. Action 2
            // dials the patient's number. Action 3 opens the reload screen with FROM set to 1.
            switch (action_performed) {// 1- Detail 2- Connect 3- Reload 4-
                // Urgent care
                case 1:
                    // open patient detail screen
                    Intent detailIntent = new Intent(
                            Infrastructure.getExtendedActivity(),
                            PatientDetailActivity.class);
                    bundle.putSerializable("patientObject",
                            filterList.get(pos));
                    detailIntent.putExtra("bundle", bundle);
                    startActivity(detailIntent);
                    break;
                case 2:
                    // open phone dialer
                    String strNumber = filterList.get(pos)
                            .getPatientMobileNumber();
                    getPhonecall(strNumber);
                    break;
                case 3:
                    // open reload screen
                    Intent reloadIntent = new Intent(
                            Infrastructure.getExtendedActivity(),
                            ReloadActivity.class);
                    // Tells the reload screen it was opened from a patient row. The patient object
                    // travels in the same bundle under the "bundle" extra.
                    bundle.putInt("FROM", 1);
                    bundle.putSerializable("patientObject",
                            filterList.get(pos));
                    reloadIntent.putExtra("bundle", bundle);
                    startActivity(reloadIntent);
                    break;
                case 4:
                    // urgent care also opens the patient detail screen
                    Intent urgentcareintent;
                    urgentcareintent = new Intent(
                            Infrastructure.getExtendedActivity(),
                            PatientDetailActivity.class);
                    bundle.putSerializable("patientObject",
                            filterList.get(pos));
                    urgentcareintent.putExtra("bundle", bundle);
                    startActivity(urgentcareintent);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the call-phone request code is handled, and only the first grant result is
            // read. No call starts here, so the user taps connect again after granting.
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                if (grantResults.length > 0) {
                    int callResult = grantResults[0];
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void getDataFromWebService() {// Get patient list
        progressDialog.show();
        // A Handler created without a looper binds to the calling thread's looper. Here that is
        // the main thread, so the delayed runnable can touch views.
        handlerStart = new Handler();
        // The connectivity check and the loader call run 500 ms after the progress dialog appears,
        // not immediately.
        handlerStart.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Infrastructure.isInternetPresent()) {
                    ll_detail.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                    // Example: opened with FROM=1, the fragment loads the urgent-care list. With
                    // FROM=2 or any other value besides 0 and 1, it loads the reload list.
                    if (flag == 0) {
                        getPatientList();
                    } else if (flag == 1) {
                        getUrgentCareList();
                    } else {
                        getReloadPatientList();
                    }
                } else {
                    // Offline, no request is made. The dialog closes and the no-network panel with
                    // its retry button is shown.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    showNetworkError();
                }
            }
        }, 500);
    }

    private void getPatientList() {
        // The dialog is only shown while the host activity is not finishing, so it is not shown on
        // a closing window.
        if (!Infrastructure.getExtendedActivity().isFinishing()) {
            progressDialog.show();
        }
        // Subscribes with the values stored under "cliet_id_key" and "user_id_key" plus the
        // active-patient and day-count constants. All three loaders use these same arguments.
        Subscription subscription = service
                .getAllPatients(new Service.GeniricResponse() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        try {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            patientModel = (PatientModel) object;
                                            List<Patient> patientModels = new ArrayList<>();
                                            // The status is compared without regard to case
                                            // against the success string resource. Any other
                                            // status shows the no-data panel and toasts the
                                            // response's exception message.
                                            if (patientModel
                                                    .getStatus()
                                                    .equalsIgnoreCase(
                                                            getString(R.string.success))) {
                                                // A successful response with no patients changes no
                                                // views, so the list and panels stay as they were.
                                                if (patientModel.getPayload() != null
                                                        && patientModel
                                                        .getPayload()
                                                        .getPatients() != null
                                                        && patientModel
                                                        .getPayload()
                                                        .getPatients().size() > 0) {
                                                    ll_detail.setVisibility(View.VISIBLE);
                                                    ll_error.setVisibility(View.GONE);
                                                    filterList = patientModel
                                                            .getPayload()
                                                            .getPatients();
                                                    patientAdapter
                                                            .setDataList(filterList);
                                                    patientAdapter
                                                            .notifyDataSetChanged();
                                                }
                                            } else {
                                                showError();

                                                Infrastructure.showToastMessage(patientModel.getException().getMessage());

                                            }
                                        } catch (Exception e) {
                                            // Any exception while handling the response, for
                                            // example a null status, ends in the no-data panel.
                                            showError();
                                            ELog.e(TAG,
                                                    "Exception in getPatientList - onSuccess",
                                                    e);
                                        }
                                    }

                                    @Override
                                    public void onError(NetworkError networkError) {
                                        try {

                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            // A network failure shows the no-data panel, not the
                                            // no-network panel, so no retry button appears.
                                            showError();
                                            ELog.d(TAG, networkError.getMessage());
                                        } catch (Exception e) {
                                            ELog.e(TAG,
                                                    "Exception in getPatientList - onError",
                                                    e);
                                        }
                                    }
                                }, SharedPrefsUtils
                                .getStringPreference(
                                        Infrastructure.getExtendedActivity(),
                                        "cliet_id_key"),
                        SharedPrefsUtils.getStringPreference(
                                Infrastructure.getExtendedActivity(),
                                "user_id_key"), Constants.ACTIVEPATIENT, Constants.NUMBEROFDAYS);
        // Adding the subscription ties this request to onStop's unsubscribe.
        subscriptions.add(subscription);
    }

    private void getReloadPatientList() {
        if (!Infrastructure.getExtendedActivity().isFinishing()) {
            progressDialog.show();
        }
        Subscription subscription = service
                .getAllPatients(new Service.GeniricResponse() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        try {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            patientModel = (PatientModel) object;
                                            // Rebuilt on every response, so reload patients from
                                            // an earlier load never carry over.
                                            patientModelsCopy = new ArrayList<>();
                                            if (patientModel
                                                    .getStatus()
                                                    .equalsIgnoreCase(
                                                            getString(R.string.success))) {
                                                if (patientModel.getPayload() != null
                                                        && patientModel
                                                        .getPayload()
                                                        .getPatients() != null
                                                        && patientModel
                                                        .getPayload()
                                                        .getPatients().size() > 0) {
                                                    ll_detail.setVisibility(View.VISIBLE);
                                                    ll_error.setVisibility(View.GONE);
                                                    // Example: reload values "YES", "NO" and "YES" keep
                                                    // the first and third patients. The check is a
                                                    // case-sensitive substring test on getReload(), so a
                                                    // null reload value throws and is caught below.
                                                    for (int i = 0; i < patientModel
                                                            .getPayload()
                                                            .getPatients()
                                                            .size(); i++) {
                                                        if (patientModel
                                                                .getPayload()
                                                                .getPatients()
                                                                .get(i)
                                                                .getReload()
                                                                .contains("YES")) {
                                                            patientModelsCopy
                                                                    .add(patientModel
                                                                            .getPayload()
                                                                            .getPatients()
                                                                            .get(i));
                                                        }
                                                    }
                                                    filterList = patientModelsCopy;
                                                    // Writing the filtered list back into the payload
                                                    // makes the search watcher and getFilterDataList
                                                    // search only reload patients.
                                                    patientModel.getPayload().setPatients(patientModelsCopy);
                                                    patientAdapter.setDataList(filterList);
                                                    patientAdapter
                                                            .notifyDataSetChanged();
                                                }
                                            } else {
                                                // A failed status only switches panels. The error
                                                // image and texts keep whatever they last held,
                                                // unlike getPatientList, which calls showError.
                                                ll_detail.setVisibility(View.GONE);
                                                ll_error.setVisibility(View.VISIBLE);

                                                Infrastructure.showToastMessage(patientModel.getException().getMessage());
                                            }
                                        } catch (Exception e) {
                                            ELog.e(TAG,
                                                    "Exception in getReloadPatientList - onSuccess",
                                                    e);
                                        }
                                    }

                                    @Override
                                    public void onError(NetworkError networkError) {
                                        try {

                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            ll_detail.setVisibility(View.GONE);
                                            ll_error.setVisibility(View.VISIBLE);
                                            ELog.d(TAG, networkError.getMessage());
                                        } catch (Exception e) {
                                            ELog.e(TAG,
                                                    "Exception in getReloadPatientList - onError",
                                                    e);
                                        }
                                    }
                                }, SharedPrefsUtils
                                .getStringPreference(
                                        Infrastructure.getExtendedActivity(),
                                        "cliet_id_key"),
                        SharedPrefsUtils.getStringPreference(
                                Infrastructure.getExtendedActivity(),
                                "user_id_key"), Constants.ACTIVEPATIENT, Constants.NUMBEROFDAYS);
        subscriptions.add(subscription);
    }

    private void getUrgentCareList() {
        if (!Infrastructure.getExtendedActivity().isFinishing()) {
            progressDialog.show();
        }
        Subscription subscription = service
                .getUrgentCareNeeded(new Service.GeniricResponse() {
                                         @Override
                                         public void onSuccess(Object object) {
                                             try {
                                                 if (progressDialog != null) {
                                                     progressDialog.dismiss();
                                                 }
                                                 patientModel = (PatientModel) object;
                                                 List<Patient> patientModels = new ArrayList<>();
                                                 if (patientModel
                                                         .getStatus()
                                                         .equalsIgnoreCase(
                                                                 getString(R.string.success))) {
                                                     // Same empty-payload rule as getPatientList: a
                                                     // successful response with no patients leaves the
                                                     // views as they were.
                                                     if (patientModel.getPayload() != null
                                                             && patientModel
                                                             .getPayload()
                                                             .getPatients() != null
                                                             && patientModel
                                                             .getPayload()
                                                             .getPatients()
                                                             .size() > 0) {
                                                         ll_detail.setVisibility(View.VISIBLE);
                                                         ll_error.setVisibility(View.GONE);
                                                         filterList = patientModel
                                                                 .getPayload()
                                                                 .getPatients();
                                                         // Sorts the payload's own list in place, since
                                                         // filterList refers to it. The order therefore also
                                                         // applies to later searches, which walk the payload
                                                         // in this order.
                                                         Collections
                                                                 .sort(filterList,
                                                                         new SortbyAdherenceScore());
                                                         patientAdapter
                                                                 .setDataList(filterList);
                                                         patientAdapter
                                                                 .notifyDataSetChanged();
                                                     }
                                                 } else {
                                                     ll_detail.setVisibility(View.GONE);
                                                     ll_error.setVisibility(View.VISIBLE);

                                                     Infrastructure.showToastMessage(patientModel.getException().getMessage());
                                                 }
                                             } catch (Exception e) {
                                                 ELog.e(TAG,
                                                         "Exception in getPatientList - onSuccess",
                                                         e);
                                                 ll_detail.setVisibility(View.GONE);
                                                 ll_error.setVisibility(View.VISIBLE);
                                             }
                                         }

                                         @Override
                                         public void onError(NetworkError networkError) {
                                             try {
                                                 if (progressDialog != null) {
                                                     progressDialog.dismiss();
                                                 }
                                                 ll_detail.setVisibility(View.GONE);
                                                 ll_error.setVisibility(View.VISIBLE);
                                                 ELog.d(TAG, networkError.getMessage());
                                             } catch (Exception e) {
                                                 ELog.e(TAG,
                                                         "Exception in getPatientList - onError",
                                                         e);
                                             }
                                         }
                                     }, SharedPrefsUtils
                                     .getStringPreference(
                                             Infrastructure.getExtendedActivity(),
                                             "cliet_id_key"),
                             SharedPrefsUtils.getStringPreference(
                                     Infrastructure.getExtendedActivity(),
                                     "user_id_key"), Constants.ACTIVEPATIENT, Constants.NUMBEROFDAYS);

        subscriptions.add(subscription);
    }

    /**
     * Returns the patients matching every query token. Each token must appear, ignoring case, in
     * the first name, last name, MRN or organisation name. Different tokens may match different
     * fields.
     */
    private List<Patient> getFilterDataList(String filter) {
        List<Patient> filterlist = new ArrayList<>();
        try {
            // The query is split by Convert.StoreStringAsArrayStr with a space separator. Each
            // resulting token is trimmed again before matching.
            String[] strArr = Convert.StoreStringAsArrayStr(filter, " ");
            for (int i = 0; i < patientModel.getPayload().getPatients().size(); i++) {
                Patient patientModel = this.patientModel.getPayload()
                        .getPatients().get(i);
                // Counts consecutive matched tokens. The patient is kept only if every token
                // matched. Example: "jo sm" against John Smith gives 2 of 2 and keeps him, while
                // "jo xx" stops at 1 of 2 and drops him.
                int match_count = 0;
                for (int j = 0; j < strArr.length; j++) {
                    String str = strArr[j].trim();
                    if (patientModel.getPatientFirstName().toUpperCase()
                            .contains(str.toUpperCase())
                            || patientModel.getPatientLastName().toUpperCase()
                            .contains(str.toUpperCase())
                            || patientModel.getPatientMRN().toUpperCase()
                            .contains(str.toUpperCase())
                            || patientModel.getPatientOrgName().toUpperCase()
                            .contains(str.toUpperCase())) {
                        match_count++;
                    } else {
                        // The first unmatched token ends the check for this patient, since the
                        // count can no longer reach the token total.
                        break;
                    }
                }
                ELog.d(TAG, "match_count = " + match_count);
                // Reached for every patient. If a name field is null, the exception ends the whole
                // loop, and the patients added so far are returned.
                if (match_count == strArr.length) {
                    filterlist.add(patientModel);
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getFilterDataList", e);
        }
        return filterlist;
    }

    /**
     * Orders patients by ascending adherence percentage, so the lowest adherence appears first.
     * Example: 40 against 75 gives -35, so 40 comes first.
     */
    class SortbyAdherenceScore implements Comparator<Patient> {
        @Override
        public int compare(Patient p1, Patient p2) {
            return p1.getAdherenceRateInPercentage()
                    - p2.getAdherenceRateInPercentage();
        }
    }

    /**
     * open Call Phone
     */
    private void getPhonecall(String strNumber) {
        // ACTION_CALL dials immediately and needs the CALL_PHONE permission, unlike a dial screen.
        String uri = "tel:" + strNumber;
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(uri));

        // Without the permission, only the system request is made and no call starts. The user has
        // to tap connect again once it is granted.
        if (ContextCompat.checkSelfPermission(
                Infrastructure.getExtendedActivity(),
                android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    Infrastructure.getExtendedActivity(), new String[]{
                            android.Manifest.permission.CALL_PHONE,}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
        } else {
            try {
                // A SecurityException is caught in case the permission is revoked between the
                // check and the call.
                startActivity(intent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The only error panel that shows the retry button, since only a missing connection is
     * expected to recover on retry.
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
     * to show Error of data
     */
    public void showError() {
        // Used by getPatientList for a failed status, a failed request or a response exception. It
        // hides the details text and the retry button.
        ll_detail.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_nodata);
        txt_error_message.setText(getString(R.string.no_urgent_care));
        txt_error_details.setVisibility(View.GONE);
        ll_retry.setVisibility(View.GONE);
    }

    /**
     * to show Error of search results
     */
    public void showSearchError() {
        // Shown when a search matches nothing. afterTextChanged hides the panel again once a later
        // query has results.
        ll_detail.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        ll_error.setVisibility(View.VISIBLE);
        txt_error_details.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_nodata);
        txt_error_message.setText(getString(R.string.no_results));
        txt_error_details.setText(getString(R.string.no_result_details));
        ll_retry.setVisibility(View.GONE);
    }
}
