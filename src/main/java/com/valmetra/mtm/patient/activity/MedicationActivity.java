/*
 * Shows a patient's prescriptions in a list, opens a prescription's pill details on tap, and lets
 * the user inactivate a prescription with a chosen reason. onCreate builds the views and takes the
 * patient ID from the "PatientDetails" entry of the nested "bundle" extra. Each onStart then calls
 * getDataFromWebService, which either shows a network-error panel with a retry button or requests
 * the list through the injected Service, whose reply fills the adapter or switches to the empty
 * panel. A type 3 item tap opens a reason dialog whose Yes button sends the inactivation request,
 * and a successful reply closes the activity. Both request methods add their subscription to one
 * CompositeSubscription, which onDestroy unsubscribes.
 */
package com.valmetra.mtm.patient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.DividerItemDecorationSpace;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.EventCalendar;
import com.valmetra.common.Infrastructure;
import com.valmetra.common.UserProfile;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.entities.Constants;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.adapter.MedicationAdapter;
import com.valmetra.mtm.patient.model.InactivePrescriptionModel;
import com.valmetra.mtm.patient.model.NurseMedicationModel;
import com.valmetra.mtm.patient.model.PatientDetailModel;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MedicationActivity extends ExtendedActivity implements View.OnClickListener, MedicationAdapter.IItemClickCallback {

    private final String TAG = MedicationActivity.class.getSimpleName();
    /**
     * Filled by getDeps().inject(this) in initView, which runs before any request is made.
     */
    @Inject
    public Service service;
    private TransparentProgressDialog pd;
    private ImageView img_toolbar_home;
    private TextView txt_toolbar_title;
    /**
     * Created on the first onStart and kept across later starts. Both request methods add to it,
     * so no request may start before onStart has run.
     */
    private CompositeSubscription subscriptions;
    private EventCalendar eventCalendar;
    private TextView txt_doctor_name;
    private TextView txt_scheduled_duration;
    private LinearLayoutManager linearLayoutManager;
    private MedicationAdapter medicationAdapter;
    private UserProfile userProfile;
    /**
     * JSON string read from the "userdetails" preference and parsed into userProfile, whose email
     * becomes the userName of the inactivation request.
     */
    private String loginResponse;
    private Intent intent;
    private Bundle bundle;
    private PatientDetailModel patientDetailModel;
    private RecyclerView rcy_medicine;
    private LinearLayout ll_error;
    private LinearLayout ll_details;
    private LinearLayout ll_retry;
    private ImageView img_error;
    private TextView txt_error_message;
    private TextView txt_error_details;
    private TextView txt_retry;
    /**
     * Latest list response. It is stored before its status is checked, and onListViewItemClick
     * indexes into its prescriptions.
     */
    private NurseMedicationModel nurseMedicationModel;
    private InactivePrescriptionModel inactivePrescriptionModel;
    /**
     * Reason sent with an inactivation. showDialog resets it to the first option's label, and it
     * is replaced by the typed text when "other" is confirmed.
     */
    private String radioButtonMessage = "";
    /**
     * The most recently built reason dialog, kept so the Yes and No handlers and onDestroy can
     * dismiss it.
     */
    private Dialog dialog;
    /**
     * Stays null when the extra has no "PatientDetails"; the list and inactivation requests are
     * then sent with a null patient ID.
     */
    private String patientID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurse_activity_medication);
        // Runs before initView, whose preference read, layout manager and adapter all go through
        // Infrastructure.getExtendedActivity().
        Infrastructure.setExtendedActivity(this);
        initView();
    }

    private void initView() {
        intent = getIntent();
        bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // Works on a copy, so removing "PatientDetails" below leaves the intent's own bundle
            // unchanged.
            bundle = new Bundle(bundle);
            if (bundle.getSerializable("PatientDetails") != null) {
                ELog.d(TAG, "PatientDetails not null");
                patientDetailModel = (PatientDetailModel) bundle.getSerializable("PatientDetails");
                patientID = patientDetailModel.getPayload().getPatientID();
                bundle.remove("PatientDetails");
            } else {
                ELog.d(TAG, "PatientDetails null");
            }
        }
        // Injection must come before onStart, which calls getDataFromWebService and uses service.
        getDeps().inject(this);
        loginResponse = SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "userdetails");
        userProfile = new Gson().fromJson(loginResponse, UserProfile.class);
        pd = new TransparentProgressDialog(this, R.drawable.loader);
        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        img_toolbar_home = (ImageView) findViewById(R.id.img_toolbar_home);
        txt_toolbar_title = (TextView) findViewById(R.id.txt_toolbar_title);

        eventCalendar = (EventCalendar) findViewById(R.id.eventCalendar);
        txt_doctor_name = (TextView) findViewById(R.id.txt_doctor_name);
        txt_scheduled_duration = (TextView) findViewById(R.id.txt_schduled_duration);
        rcy_medicine = (RecyclerView) findViewById(R.id.rcy_medicine);
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        ll_retry = (LinearLayout) findViewById(R.id.ll_retry);
        img_error = (ImageView) findViewById(R.id.img_error);
        txt_error_message = (TextView) findViewById(R.id.txt_error_message);
        txt_error_details = (TextView) findViewById(R.id.txt_error_details);
        txt_retry = (TextView) findViewById(R.id.txt_retry);
        linearLayoutManager = new LinearLayoutManager(Infrastructure.getExtendedActivity(), LinearLayoutManager.VERTICAL, false);
        rcy_medicine.setLayoutManager(linearLayoutManager);
        rcy_medicine.addItemDecoration(new DividerItemDecorationSpace(15, LinearLayoutManager.VERTICAL));
        // The adapter starts with no data; setDataList fills it after a successful fetch.
        medicationAdapter = new MedicationAdapter(Infrastructure.getExtendedActivity(), null, this);
        rcy_medicine.setAdapter(medicationAdapter);
        img_toolbar_home.setOnClickListener(this);
        ll_retry.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start fetches the list again, so coming back
        // from PillDetailsActivity reloads the prescriptions.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        txt_toolbar_title.setText(getString(R.string.medication));
        getDataFromWebService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the loader is dismissed here. A running request keeps going until onDestroy
        // unsubscribes it.
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            // Unsubscribing stops pending request callbacks from reaching the views of a destroyed
            // activity.
            subscriptions.unsubscribe();
        }
        // A reason dialog still on screen is dismissed so its window does not outlive the
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_home:
                finish();
                break;
            // Retry repeats exactly the fetch that onStart performs.
            case R.id.ll_retry:
                getDataFromWebService();
                break;
        }
    }

    @Override
    public void onListViewItemClick(int position, int clickType) {
        NurseMedicationModel.PayloadModel.Prescriptions prescription;
        if (nurseMedicationModel != null && nurseMedicationModel.getPayload() != null && nurseMedicationModel.getPayload().getPrescriptions() != null) {
            if (position < nurseMedicationModel.getPayload().getPrescriptions().size()) {
                prescription = nurseMedicationModel.getPayload().getPrescriptions().get(position);
                Bundle bundle = new Bundle();
                // click types 1 and 2 open the pill details, 3 asks to inactivate the prescription
                switch (clickType) {
                    case 1:
                        Intent intent = new Intent(Infrastructure.getExtendedActivity(), PillDetailsActivity.class);
                        // CLEAR_TOP makes an existing PillDetailsActivity in the task come
                        // forward, closing the activities above it, instead of stacking a second
                        // copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The prescription travels as a Serializable under "medicationDetail",
                        // inside a nested "bundle" extra, the same layout this activity reads in
                        // initView.
                        bundle.putSerializable("medicationDetail", prescription);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(Infrastructure.getExtendedActivity(), PillDetailsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        bundle.putSerializable("medicationDetail", prescription);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                        break;
                    case 3:
                        ELog.e(TAG, "click");
                        // If the dialog cannot attach because the activity window is gone, the
                        // BadTokenException is logged and no dialog appears.
                        try {
                            showDialog(!prescription.getPrescriptionID().equalsIgnoreCase("") ? prescription.getPrescriptionID() : "");
                        } catch (WindowManager.BadTokenException e) {
                            ELog.e("WindowManagerBad ", e.toString());
                        }
                        break;
                }
            }
        }
    }

    /**
     * When the device is online, the details panel is restored before the request so that an
     * earlier error panel disappears. When offline, the loader is dismissed at once and the retry
     * panel is shown.
     */
    private void getDataFromWebService() {
        pd.show();
        try {
            if (Infrastructure.isInternetPresent()) {
                ll_details.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);
                getPrescriptionMedicationList(patientID);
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

    /**
     * Sends the preference client and user IDs, the patient ID, Constants.NUMBEROFDAYS,
     * Constants.ACTIVEPATIENT and the device time zone. A success status with a non-empty list
     * replaces the adapter data. A success with an empty or missing list, any other status, a
     * network error or an exception thrown in onSuccess all end in showError.
     */
    private void getPrescriptionMedicationList(String patientID1) {
        // The loader is shown only while the activity is not finishing, because a dialog cannot be
        // shown on a window that is closing.
        if (!Infrastructure.getExtendedActivity().isFinishing()) {
            pd.show();
        }
        Subscription subscription = service.getPrescriptionMedicationList(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {

                    if (pd != null) {
                        pd.dismiss();
                    }
                    nurseMedicationModel = (NurseMedicationModel) response;
                    if (nurseMedicationModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (nurseMedicationModel.getPayload() != null && nurseMedicationModel.getPayload().getPrescriptions() != null && nurseMedicationModel.getPayload().getPrescriptions().size() > 0) {
                            ll_details.setVisibility(View.VISIBLE);
                            ll_error.setVisibility(View.GONE);
                            // The new list replaces the old, and notifyDataSetChanged redraws
                            // every row.
                            medicationAdapter.setDataList(nurseMedicationModel.getPayload().getPrescriptions());
                            rcy_medicine.setAdapter(medicationAdapter);
                            medicationAdapter.notifyDataSetChanged();
                        } else {
                            showError();
                        }
                    } else {
                        showError();
                        // On a non-success status, the server's exception message is also shown as
                        // a toast over the empty panel.
                        Infrastructure.showToastMessage(nurseMedicationModel.getException().getMessage());
                    }
                } catch (Exception e) {
                    showError();
                    ELog.e(TAG, "Exception in getPrescriptionMedicationList - onSuccess", e);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    showError();

                    ELog.d(TAG, networkError.getMessage());
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getPrescriptionMedicationList - onError", e);
                }
            }
        },
                SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"),
                SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"),
                patientID1, Constants.NUMBEROFDAYS, Constants.ACTIVEPATIENT, DateUtils.getSystemTimeZone());

        // Adding the subscription ties this request to the unsubscribe in onDestroy.
        subscriptions.add(subscription);
    }

    /**
     * The body carries userName, prescriptionID and reasonToInactivate. The client ID, patientID
     * and time zone go as separate arguments.
     */
    private void inactivePrescription(String prescriptionID, String reason) {
        JsonObject jsonObject = new JsonObject();
        // userProfile and its email must be non-null. This line is outside any try, so a failure
        // here is caught by the Yes handler that called it.
        jsonObject.addProperty("userName", !userProfile.getEmail().equalsIgnoreCase("") ? userProfile.getEmail() : "");
        jsonObject.addProperty("prescriptionID", prescriptionID);
        jsonObject.addProperty("reasonToInactivate", reason);
        if (!Infrastructure.getExtendedActivity().isFinishing()) {
            pd.show();
        }
        Subscription subscription = service.inactivePrescription(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    inactivePrescriptionModel = (InactivePrescriptionModel) response;
                    // On success with a payload, the server message is toasted and the activity
                    // finishes instead of reloading the list. On success with a null payload,
                    // nothing happens and the activity stays open.
                    if (inactivePrescriptionModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (inactivePrescriptionModel.getPayload() != null) {
                            Infrastructure.showToastMessage(inactivePrescriptionModel.getPayload().getMessage());
                            finish();
                        }
                    } else {
                        // A non-success status or a network error only toasts a message, leaving
                        // the list as it was.
                        Infrastructure.showToastMessage(inactivePrescriptionModel.getException().getMessage());
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in inactivePrescription - onSuccess", e);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    ELog.d(TAG, networkError.getMessage());
                    Infrastructure.showToastMessage(networkError.getMessage());
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in inactivePrescription - onError", e);
                }
            }
        }, jsonObject,
                SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"),
                patientID,
                DateUtils.getSystemTimeZone());

        subscriptions.add(subscription);

    }

    /**
     * Each call builds a fresh Dialog and overwrites the dialog field.
     */
    private void showDialog(final String prescriptionID) {
        dialog = new Dialog(MedicationActivity.this);
        dialog.setContentView(R.layout.dialog_inactive_medication);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radioGroup);
        final RadioButton rb_medicationClose = (RadioButton) dialog.findViewById(R.id.rb_medicationClose);
        final RadioButton rb_doctorRequest = (RadioButton) dialog.findViewById(R.id.rb_doctorRequest);
        final RadioButton rb_endDuration = (RadioButton) dialog.findViewById(R.id.rb_endDuration);
        final RadioButton rb_other = (RadioButton) dialog.findViewById(R.id.rb_other);
        final EditText ed_reason = (EditText) dialog.findViewById(R.id.ed_reason);
        TextView txtYes = (TextView) dialog.findViewById(R.id.txt_yes);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txt_no);
        // Until the user changes the selection, the reason is the first option's label.
        radioButtonMessage = rb_medicationClose.getText().toString();
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_medicationClose:
                        radioButtonMessage = rb_medicationClose.getText().toString();
                        ed_reason.setVisibility(View.GONE);
                        break;
                    case R.id.rb_doctorRequest:
                        radioButtonMessage = rb_doctorRequest.getText().toString();
                        ed_reason.setVisibility(View.GONE);
                        break;
                    case R.id.rb_endDuration:
                        radioButtonMessage = rb_endDuration.getText().toString();
                        ed_reason.setVisibility(View.GONE);
                        break;
                    // Only the "other" option reveals the free-text field; the other options hide
                    // it again.
                    case R.id.rb_other:
                        ed_reason.setVisibility(View.VISIBLE);
                        radioButtonMessage = rb_other.getText().toString();
                        break;
                    default:
                        radioButtonMessage = rb_medicationClose.getText().toString();
                        break;

                }
            }
        });
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Connectivity is checked when the user confirms. When offline, a toast
                    // appears and the dialog stays open.
                    if (Infrastructure.isInternetPresent()) {
                        ELog.e(TAG, radioButtonMessage);
                        // The chosen label is compared, ignoring case, with R.string.other. For
                        // example, picking rb_other with an empty field toasts the "type reason"
                        // message and keeps the dialog open, while typing "Allergy" dismisses it
                        // and sends "Allergy" as the reason.
                        if (radioButtonMessage.equalsIgnoreCase(getString(R.string.other))) {
                            if (ed_reason.getText().toString().equalsIgnoreCase("")) {
                                Infrastructure.showToastMessage(getString(R.string.Please_Type_Reason));
                            } else {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                radioButtonMessage = ed_reason.getText().toString();
                                inactivePrescription(prescriptionID, radioButtonMessage);
                            }
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Predefined reasons are sent as their radio button labels.
                            inactivePrescription(prescriptionID, radioButtonMessage);
                        }

                    } else {
                        Infrastructure.showToastMessage(getString(R.string.no_network_connection));
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in Dialog Cancel", e);
                }
            }
        });
        // No only closes the dialog; no request is sent.
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Used for an empty list, a non-success status and request errors alike. It hides retry, so
     * the list is fetched again only on the next onStart.
     */
    public void showError() {
        ll_details.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_no_reload);
        txt_error_message.setText(getString(R.string.no_medication));
        txt_error_details.setVisibility(View.GONE);
        ll_retry.setVisibility(View.GONE);
    }

    /**
     * Shown only when the connectivity check fails before a fetch. The visible retry area calls
     * getDataFromWebService again.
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
