/*
 * Shows one patient's details from a web service and lets the user call, chat, email or SMS the
 * patient, open scheduling and other per-patient screens, or mark the patient inactive. onCreate
 * runs initView, which reads the patient id and mobile number from the launch extras, injects the
 * service and binds every view to the shared onClick. Each onStart calls getDataFromWebService,
 * which either fetches through getPatientDetails or shows the offline panel. A successful fetch
 * stores patientDetailModel and displayData fills the views, and most click handlers later read
 * that same model. Requests are held in subscriptions, which onStart creates and onDestroy
 * cancels.
 */
package com.valmetra.mtm.patient.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brareren.hicarelibrary.communication.activities.ChatWindowActivity;
import com.brareren.hicarelibrary.communication.activities.ComposeEmailActivity;
import com.brareren.hicarelibrary.communication.activities.SmsWindowActivity;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.brareren.hicarelibrary.communication.model.SmsContactList;
import com.valmetra.commanlibrary.utilities.AvatarColorArray;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.CircleImageView;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.entities.Constants;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.model.InactivePrescriptionModel;
import com.valmetra.mtm.patient.model.PatientDetailModel;
import com.valmetra.mtm.patient.model.PatientModel;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * One activity serves as the click listener for every tappable view, so adding a tappable view
 * means registering it in initView and adding a case to onClick.
 */
public class PatientDetailActivity extends ExtendedActivity implements View.OnClickListener {
    private final String TAG = PatientDetailActivity.class.getSimpleName();

    /**
     * Null until getDeps().inject(this) runs in initView, so no request may be made before
     * onCreate has finished.
     */
    @Inject public Service service;

    private Intent intent;
    private LinearLayout ll_details, ll_chat, ll_email, ll_sms, ll_error, ll_retry;
    private Button btn_schedule;
    private CircleImageView img_patient_profile;
    private RelativeLayout rl_todayOverview, rl_medication, rl_statistics, rl_careCirle, rl_devices, rl_notes;
    private TextView txt_patient_name, txt_patient_age, txt_dob, txt_address, txt_getDirection, tb_toolbTitle, txt_age, txt_gender,
            txt_mrn, txt_orgnization_name, txt_chat_notification, txt_email_notification, txt_sms_notification, txt_initials, txt_error_message, txt_error_details,
            txt_retry;
    private ImageView img_location, img_call, img_chat, img_sms, img_email, tb_img_back, img_error;
    private ToggleButton togglePatientStatus;
    /**
     * Nested Bundle read from the launch intent under the key "bundle", not the intent's top-level
     * extras.
     */
    private Bundle bundle;
    /**
     * Request code passed with the CALL_PHONE request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * Set only when the caller passed a patient list item, and used only to read the id and mobile
     * number.
     */
    private PatientModel.PayloadModel.Patient patientObject;
    /**
     * Both stay null when neither known extra is present, and then the detail request is sent with
     * a null patient id.
     */
    private String patientId, patientMobNumber;
    /**
     * Comes from the launch extra when given, and is replaced by the response of each successful
     * fetch, including error-status responses; the chat, email, SMS, schedule and section handlers
     * all read it.
     */
    private PatientDetailModel patientDetailModel;
    /**
     * Holds the latest inactive-confirmation dialog so onStop and onDestroy can dismiss it.
     */
    private Dialog dialog;
    /**
     * Recreated in onStart when absent or cancelled, and nulled in onDestroy, so requests can only
     * be added between onStart and onDestroy.
     */
    private CompositeSubscription subscriptions;
    private InactivePrescriptionModel inactivePrescriptionModel;
    /**
     * Shared loader for both requests; each callback dismisses it before handling the response.
     */
    private TransparentProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.valmetra.mtm.R.layout.nurse_activity_patient_details);

        initView();
    }


    /**
     * Reads the patient from the extras, injects dependencies, binds the views and wires
     * listeners; it must run before onStart because that fetch needs service, patientId and
     * progressDialog.
     */
    private void initView() {
        intent = getIntent();
        bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // When both extras are present, "patientObject" wins and "PatientDetails" is ignored.
            if (bundle.getSerializable("patientObject") != null) {
                ELog.d(TAG, "patientObject not null");
                patientObject = (PatientModel.PayloadModel.Patient) bundle.getSerializable("patientObject");
                patientId = patientObject.getPatientID();
                patientMobNumber = patientObject.getPatientMobileNumber();
            } else if (bundle.getSerializable("PatientDetails") != null) {
                ELog.d(TAG, "PatientDetails not null");
                // With this path patientDetailModel is usable right away, before the first fetch
                // completes.
                patientDetailModel = (PatientDetailModel) bundle.getSerializable("PatientDetails");
                patientId = patientDetailModel.getPayload().getPatientID();
                patientMobNumber = patientDetailModel.getPayload().getPatientMobileNumber();
            } else {
                ELog.d(TAG, "PatientDetails null");
            }
        }

        // Injection comes after the extras are read but before anything that calls service.
        getDeps().inject(this);

        progressDialog = new TransparentProgressDialog(this, R.drawable.loader);

        ll_details = findViewById(com.valmetra.mtm.R.id.ll_details);

        tb_img_back = findViewById(com.valmetra.mtm.R.id.tb_img_back);
        tb_toolbTitle = findViewById(com.valmetra.mtm.R.id.tb_toolbTitle);
        togglePatientStatus = findViewById(com.valmetra.mtm.R.id.togglePatientStatus);
        txt_orgnization_name = findViewById(com.valmetra.mtm.R.id.txt_orgnization_name);
        img_patient_profile = findViewById(com.valmetra.mtm.R.id.img_patient_profile);
        txt_initials = findViewById(com.valmetra.mtm.R.id.txt_initials);
        txt_patient_name = findViewById(com.valmetra.mtm.R.id.txt_patient_name);
        txt_patient_age = findViewById(com.valmetra.mtm.R.id.txt_patient_age);
        txt_dob = findViewById(com.valmetra.mtm.R.id.txt_dob);
        img_location = findViewById(com.valmetra.mtm.R.id.img_location);
        txt_address = findViewById(com.valmetra.mtm.R.id.txt_address);
        txt_getDirection = findViewById(com.valmetra.mtm.R.id.txt_getDirection);
        img_call = findViewById(com.valmetra.mtm.R.id.img_call);
        img_chat = findViewById(com.valmetra.mtm.R.id.img_chat);
        txt_chat_notification = findViewById(com.valmetra.mtm.R.id.txt_chat_notification);
        ll_chat = findViewById(com.valmetra.mtm.R.id.ll_chat);
        img_email = findViewById(com.valmetra.mtm.R.id.img_email);
        txt_email_notification = findViewById(com.valmetra.mtm.R.id.txt_email_notification);
        ll_email = findViewById(com.valmetra.mtm.R.id.ll_email);
        img_sms = findViewById(com.valmetra.mtm.R.id.img_sms);
        txt_sms_notification = findViewById(com.valmetra.mtm.R.id.txt_sms_notification);
        ll_sms = findViewById(com.valmetra.mtm.R.id.ll_sms);
        btn_schedule = findViewById(com.valmetra.mtm.R.id.btn_schedule);
        rl_todayOverview = findViewById(com.valmetra.mtm.R.id.rl_todayOverview);
        rl_medication = findViewById(com.valmetra.mtm.R.id.rl_medication);
        rl_statistics = findViewById(com.valmetra.mtm.R.id.rl_statistics);
        rl_careCirle = findViewById(com.valmetra.mtm.R.id.rl_careCirle);
        rl_devices = findViewById(com.valmetra.mtm.R.id.rl_devices);
        rl_notes = findViewById(com.valmetra.mtm.R.id.rl_notes);
        txt_age = findViewById(com.valmetra.mtm.R.id.txt_age);
        txt_gender = findViewById(com.valmetra.mtm.R.id.txt_gender);
        txt_mrn = findViewById(com.valmetra.mtm.R.id.txt_mrn);

        ll_error = findViewById(com.valmetra.mtm.R.id.ll_error);
        ll_retry = findViewById(com.valmetra.mtm.R.id.ll_retry);
        img_error = findViewById(com.valmetra.mtm.R.id.img_error);
        txt_error_message = findViewById(com.valmetra.mtm.R.id.txt_error_message);
        txt_error_details = findViewById(com.valmetra.mtm.R.id.txt_error_details);
        txt_retry = findViewById(com.valmetra.mtm.R.id.txt_retry);

        btn_schedule.setOnClickListener(this);
        tb_img_back.setOnClickListener(this);
        img_call.setOnClickListener(this);
        ll_chat.setOnClickListener(this);
        ll_email.setOnClickListener(this);
        ll_sms.setOnClickListener(this);
        rl_todayOverview.setOnClickListener(this);
        rl_medication.setOnClickListener(this);
        rl_statistics.setOnClickListener(this);
        rl_careCirle.setOnClickListener(this);
        rl_devices.setOnClickListener(this);
        rl_notes.setOnClickListener(this);
        ll_retry.setOnClickListener(this);

        // The toggle is checked before its listener is attached, so this first setChecked cannot
        // open the confirmation dialog.
        togglePatientStatus.setChecked(true);

        // Only the move to unchecked reacts; the dialog handlers set it back to checked, and that
        // call reaches here with isChecked true and does nothing.
        togglePatientStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) { // unchecking asks to mark the patient inactive
                    showToggleDialog();
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // A CompositeSubscription is made when none is active, and the details are fetched again,
        // so the screen reloads each time it returns to the foreground.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        // Dismissing here also fires the dialog's dismiss listener, which re-checks the toggle.
        super.onStop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling pending requests stops their callbacks from touching views after destruction;
        // nulling the field lets a later onStart build a fresh one.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // These locals shadow the intent and bundle fields, so the launch extras stay untouched.
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.tb_img_back:
                finish();
                break;
            case R.id.img_call:
                getPhonecall();
                break;
            case R.id.ll_chat:
                // The chat, email and SMS cases need patientDetailModel and its payload to be
                // present, which holds only after a launch extra or a fetch that carried a
                // payload.
                intent = new Intent(PatientDetailActivity.this, ChatWindowActivity.class);
                // The chat chain id, user id and names are all passed as strings through
                // String.valueOf.
                intent.putExtra("chatChainId", String.valueOf(patientDetailModel.getPayload().getChatDetail().getChainId()));
                intent.putExtra("chatUserId", String.valueOf(patientDetailModel.getPayload().getPatientID()));
                intent.putExtra("chatFirstName", String.valueOf(patientDetailModel.getPayload().getPatientFirstName()));
                intent.putExtra("chatLastName", String.valueOf(patientDetailModel.getPayload().getPatientLastName()));
                startActivity(intent);
                break;
            case R.id.ll_email:
                intent = new Intent(PatientDetailActivity.this, ComposeEmailActivity.class);
                ConnectAllContact.PayloadBean.DataBean messageData = new ConnectAllContact.PayloadBean.DataBean();
                // The patient id string must be a plain integer, for example "1042" gives 1042;
                // any other text throws NumberFormatException here.
                messageData.setUserID(Integer.parseInt(patientDetailModel.getPayload().getPatientID()));
                messageData.setFirstName(patientDetailModel.getPayload().getPatientFirstName());
                messageData.setLastName(patientDetailModel.getPayload().getPatientLastName());
                // The display name is first and last name joined by one space, unlike the header,
                // which trims each part first.
                messageData.setName(patientDetailModel.getPayload().getPatientFirstName() + " " + patientDetailModel.getPayload().getPatientLastName());
                intent.putExtra("from", 1);
                intent.putExtra("messagedata", messageData);
                startActivity(intent);
                break;
            case R.id.ll_sms:
                intent = new Intent(PatientDetailActivity.this, SmsWindowActivity.class);
                SmsContactList.PayloadBean.ContactListBean smsData = new SmsContactList.PayloadBean.ContactListBean();
                smsData.setChainID(patientDetailModel.getPayload().getSmsDetail().getChainId());
                smsData.setFirstName(patientDetailModel.getPayload().getPatientFirstName());
                smsData.setLastName(patientDetailModel.getPayload().getPatientLastName());
                smsData.setUserID(Integer.parseInt(patientDetailModel.getPayload().getPatientID()));
                smsData.setMobileNumber(patientDetailModel.getPayload().getPatientMobileNumber());
                smsData.setName(patientDetailModel.getPayload().getPatientFirstName() + " " + patientDetailModel.getPayload().getPatientLastName());
                intent.putExtra("messagedata", smsData);
                startActivity(intent);
                break;
            // Scheduling, care circle and devices receive the model nested under "bundle",
            // matching how this screen reads its own extras.
            case R.id.btn_schedule:
                intent = new Intent(PatientDetailActivity.this, AddScheduleActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("PatientDetails", patientDetailModel);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.rl_todayOverview:
                // Today's overview, statistics and notes receive the model as top-level extras,
                // not nested under "bundle".
                intent = new Intent(PatientDetailActivity.this, TodaysOverviewActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("PatientDetails", patientDetailModel);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_medication:
                intent = new Intent(PatientDetailActivity.this, MedicationActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("PatientDetails", patientDetailModel);
                // Medication gets the model both nested under "bundle" and as a top-level extra,
                // so either lookup in the target works.
                intent.putExtra("bundle", bundle);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_statistics:
                intent = new Intent(PatientDetailActivity.this, StatisticsActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("PatientDetails", patientDetailModel);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_careCirle:
                intent = new Intent(PatientDetailActivity.this, CareCircleActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("PatientDetails", patientDetailModel);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.rl_devices:
                intent = new Intent(PatientDetailActivity.this, DevicesActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("PatientDetails", patientDetailModel);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.rl_notes:
                intent = new Intent(PatientDetailActivity.this, NotesActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("PatientDetails", patientDetailModel);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_retry:
                // Reruns the connectivity check and fetch; the retry row is visible only in the
                // offline state.
                getDataFromWebService();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
        }
    }

    /**
     * Picks between fetching and the offline panel based on the current connection.
     */
    private void getDataFromWebService() {
        try {
            if (Infrastructure.isInternetPresent()) {
                // Restores the details panel and hides the error panel first, so a retry that
                // succeeds after an offline state shows the data again.
                ll_details.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);
                getPatientDetails(patientId);
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The toggle is hidden whenever no patient data is on screen, so nobody can try to
                // deactivate a patient that did not load.
                togglePatientStatus.setVisibility(View.GONE);
                showNetworkError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a tel: URI from patientMobNumber (a number "12345" gives "tel:12345") and places the
     * call directly with ACTION_CALL.
     */
    private void getPhonecall() {
        String phoneno = "tel:" + patientMobNumber;
        Intent i = new Intent(Intent.ACTION_CALL);
        i.setData(Uri.parse(phoneno));
        // Without CALL_PHONE the method only asks for it and returns; no call is made on this tap.
        if (ContextCompat.checkSelfPermission(PatientDetailActivity.this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(PatientDetailActivity.this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
        } else {
            try {
                startActivity(i);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the active-patient detail request with the client id and user id from shared
     * preferences, and sends the result either to displayData or to the no-data panel.
     */
    private void getPatientDetails(String patientId) {
        // The finishing check uses the activity returned by Infrastructure.getExtendedActivity(),
        // not this instance.
        if (!Infrastructure.getExtendedActivity().isFinishing()) {
            progressDialog.show();
        }

        Subscription subscription = service.getPatientDetail(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The response replaces the stored model before its status is checked, so even
                    // a failed response overwrites a model passed in at launch.
                    patientDetailModel = ((PatientDetailModel) response);
                    // Status is compared case-insensitively with the success string resource; only
                    // a success that carries a payload counts as loaded.
                    if (patientDetailModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (patientDetailModel.getPayload() != null) {
                            togglePatientStatus.setVisibility(View.VISIBLE);
                            displayData(patientDetailModel.getPayload());
                        } else {
                            Infrastructure.showToastMessage(patientDetailModel.getException().getMessage());
                            togglePatientStatus.setVisibility(View.GONE);
                            showError();
                        }
                    } else {
                        Infrastructure.showToastMessage(patientDetailModel.getException().getMessage());
                        togglePatientStatus.setVisibility(View.GONE);
                        showError();
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, including a missing exception
                    // object in an error response, ends in the same no-data panel.
                    ELog.e(TAG, "Exception in getPatientDetails - onSuccess", e);
                    togglePatientStatus.setVisibility(View.GONE);
                    showError();
                }
            }

            @Override
            public void onError(NetworkError e) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A network failure shows the no-data panel, which has no retry row, not the
                    // offline panel.
                    showError();
                    togglePatientStatus.setVisibility(View.GONE);
                    ELog.d(TAG, e.getMessage());
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in getPatientDetails - onError", ex);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"),
                patientId, Constants.ACTIVEPATIENT);

        // Requires subscriptions to exist, which onStart guarantees before it calls
        // getDataFromWebService.
        subscriptions.add(subscription);
    }

    /**
     * All the filling runs inside one try, so the first exception stops it and leaves every later
     * view as it was.
     */
    private void displayData(PatientDetailModel.PayloadModel payload) {
        if (payload != null) {
            try {
                // Initials and avatar colour come from the trimmed first and last names; the
                // initials view's background must be a GradientDrawable for the colour cast to
                // succeed.
                AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(payload.getPatientFirstName().trim(), payload.getPatientLastName().trim());
                ((GradientDrawable) txt_initials.getBackground()).setColor(Color.parseColor(avatarDetails.mBackgroundColor));
                txt_initials.setText(avatarDetails.mTextInitial);

                //set patient name
                txt_patient_name.setText(payload.getPatientFirstName().trim() + " " + payload.getPatientLastName().trim());
                String sDate = null;
                // An empty or "N/A" date of birth shows "-"; any other value is read as epoch
                // milliseconds and formatted with the pattern "MMM dd, yyyy".
                if (payload.getPatientDOB().equalsIgnoreCase("") || payload.getPatientDOB().equalsIgnoreCase("N/A")) {
                    txt_dob.setText("-");
                } else {
                    sDate = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(payload.getPatientDOB())), "MMM dd, yyyy");
                    txt_dob.setText(sDate);
                }
                // A null age shows "-"; otherwise the trimmed value is wrapped, so " 42 " becomes
                // "(42 years)".
                txt_age.setText(payload.getPatientAge() == null ? "-" : "(" + payload.getPatientAge().trim() + " years)");

                // Only "female", in any letter case, shows Female; every other value, including
                // empty, shows Male.
                if (payload.getPatientGender().equalsIgnoreCase("female")) {
                    txt_gender.setText("Female");
                } else {
                    txt_gender.setText("Male");
                }
                txt_mrn.setText(payload.getMRN() != null ? payload.getMRN() : "-");
                // Each unread badge is hidden at zero and otherwise shows the count, for example 3
                // gives "3".
                if (payload.getChatDetail().getUnreadCount() == 0) {
                    txt_chat_notification.setVisibility(View.GONE);
                } else {
                    txt_chat_notification.setVisibility(View.VISIBLE);
                    txt_chat_notification.setText(String.valueOf(payload.getChatDetail().getUnreadCount()));
                }
                if (payload.getMessageDetail().getUnreadCount() == 0) {
                    txt_email_notification.setVisibility(View.GONE);
                } else {
                    txt_email_notification.setVisibility(View.VISIBLE);
                    txt_email_notification.setText(String.valueOf(payload.getMessageDetail().getUnreadCount()));
                }
                if (payload.getSmsDetail().getUnreadCount() == 0) {
                    txt_sms_notification.setVisibility(View.GONE);
                } else {
                    txt_sms_notification.setVisibility(View.VISIBLE);
                    txt_sms_notification.setText(String.valueOf(payload.getSmsDetail().getUnreadCount()));
                }
                img_location.setVisibility(View.VISIBLE);
                // The five address parts are joined with bare commas, so "12 Main St", "",
                // "Springfield", "IL", "62701" gives "12 Main St,,Springfield,IL,62701".
                txt_address.setText(payload.getPatientAddress1() + "," + payload.getPatientAddress2() + ","
                        + payload.getPatientCity() + "," + payload.getPatientStateAbbreviation() + "," + payload.getPatientZip());


                // Only the first organisation node is read, so the list must hold at least one
                // entry; an empty name gives an empty label.
                if (((PatientDetailModel.PayloadModel.CommonOrgNode) payload.getCommonOrgNodes().get(0)).getOrgNodeName().equalsIgnoreCase("")) {
                    txt_orgnization_name.setText("");
                } else {
                    txt_orgnization_name.setText(((PatientDetailModel.PayloadModel.CommonOrgNode) payload.getCommonOrgNodes().get(0)).getOrgNodeName());
                }

                // The call icon shows only when a mobile number exists and the device reports a
                // phone type other than PHONE_TYPE_NONE.
                if (payload.getPatientMobileNumber() != null) {
                    TelephonyManager telMan = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
                    if (telMan.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                        img_call.setVisibility(View.GONE);
                    } else {
                        img_call.setVisibility(View.VISIBLE);
                    }
                } else {
                    img_call.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the confirmation dialog from the logout layout with the message replaced; every way
     * of closing it puts the toggle back to checked, so the switch never stays off.
     */
    private void showToggleDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(com.valmetra.mtm.R.layout.nurse_dialog_logout);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(com.valmetra.mtm.R.color.colorTransparent);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        TextView txt_yes = (TextView) dialog.findViewById(R.id.txt_yes);
        TextView txt_no = (TextView) dialog.findViewById(R.id.txt_no);

        txt_msg.setText(getString(R.string.inactive_patient_message));

        txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The toggle is re-checked before the request, so it shows active while the
                    // request runs and the screen closes only if the server confirms.
                    togglePatientStatus.setChecked(true);
                    try {
                        // When offline, the user gets a toast and no request is sent.
                        if (Infrastructure.isInternetPresent()) {
                            inactivePatient();
                        } else {
                            Infrastructure.showToastMessage(getString(R.string.no_network_connection));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    ELog.e(TAG, "Exception in Dialog Cancel", e);
                }

            }
        });

        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                togglePatientStatus.setChecked(true);
            }
        });

        // Covers back-press and outside-touch dismissals, which pass through neither button
        // handler.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                togglePatientStatus.setChecked(true);
            }
        });

        dialog.show();
    }

    /**
     * Sends the deactivate request with the client id and patient id; a confirmed success shows
     * the server message and closes this screen.
     */
    private void inactivePatient() {
        // Unlike the detail fetch, this checks whether this activity itself is finishing.
        if (!isFinishing()) {
            progressDialog.show();
        }

        Subscription subscription = service.inactivePatient(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    inactivePrescriptionModel = ((InactivePrescriptionModel) response);
                    if (inactivePrescriptionModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        // A success status without a payload neither shows a toast nor closes the
                        // screen.
                        if (inactivePrescriptionModel.getPayload() != null) {
                            Infrastructure.showToastMessage(inactivePrescriptionModel.getPayload().getMessage());
                            finish();
                        }
                    } else {
                        // A non-success status shows the server's exception message and keeps the
                        // screen open with the toggle on.
                        Infrastructure.showToastMessage(inactivePrescriptionModel.getException().getMessage());
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in inactivePrescription - onSuccess", e);
                }
            }

            @Override
            public void onError(NetworkError e) {
                // A network failure only hides the loader and logs the error; the user sees no
                // message and the patient stays active.
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ELog.d(TAG, e.getMessage());
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in inactivePrescription - onError", ex);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), patientId);

        subscriptions.add(subscription);
    }


    /**
     * No-data state: the details are hidden and the retry row is hidden too, so the next fetch
     * happens only on a later onStart.
     */
    public void showError() {
        ll_details.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_nodata);
        txt_error_message.setText(getString(R.string.no_data_found));
        txt_error_details.setVisibility(View.GONE);
        ll_retry.setVisibility(View.GONE);
    }

    /**
     * Offline state: unlike showError, it shows the detail text and the retry row, whose tap
     * reruns getDataFromWebService.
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
