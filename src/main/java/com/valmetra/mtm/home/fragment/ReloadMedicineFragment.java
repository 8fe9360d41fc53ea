/*
 * Shows one patient's details and medication list, loaded by two web service calls that start
 * together after a short delay. onStart reads the patient id from the hosting ReloadActivity and
 * calls getDataFromWebService. After 500 ms that method either starts getPatientDetails and
 * getReloadMedicationList or shows the no-network panel. Both calls' subscriptions go into a
 * CompositeSubscription, which onStop unsubscribes along with any pending delayed fetch. onAttach
 * requires the attaching context to implement OnStepOneListener and the activity to implement
 * SendData; tapping next hands the last medication response to SendData, then asks the listener to
 * advance.
 */
package com.valmetra.mtm.home.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.AvatarColorArray;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.DividerItemDecorationSpace;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedFragment;
import com.valmetra.mtm.R;
import com.valmetra.mtm.entities.Constants;
import com.valmetra.mtm.home.activity.ReloadActivity;
import com.valmetra.mtm.home.adapter.ReloadMedicationAdapter;
import com.valmetra.mtm.home.model.ReloadMedicationModel;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.model.PatientDetailModel;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Use the {@link ReloadMedicineFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReloadMedicineFragment extends ExtendedFragment implements View.OnClickListener, ReloadMedicationAdapter.IItemClickCallback {

    public static final String TAG = ReloadMedicineFragment.class.getSimpleName();
    /**
     * Request code passed with the CALL_PHONE permission request in getPhonecall and matched in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * Set in onAttach and cleared in onDetach; told to advance when next is tapped.
     */
    private OnStepOneListener mListener;

    /**
     * Replaced on every onStart and unsubscribed in onStop, so requests from one start/stop cycle
     * never outlive it.
     */
    private CompositeSubscription subscriptions;
    /**
     * Assigned by ReloadMedicineFragment_MembersInjector during the injection in onViewCreated; it
     * is public so the injector can write it directly.
     */
    @Inject
    public Service service;
    /**
     * Implemented by the host activity, which receives the medication response when next is
     * tapped.
     */
    public interface SendData{
        void sendData(ReloadMedicationModel reloadMedicationModel);
    }
    /**
     * The activity cast to SendData in onAttach.
     */
    private SendData sendData;

    /**
     * findViewById
     */
    private Handler handlerStart;
    /**
     * Holds the patient and medication content; it is switched opposite to ll_error, the
     * full-screen error panel.
     */
    private LinearLayout ll_detail;

    private TextView tb_toolbTitle, txt_orgnization_name, txt_patient_name, txt_patient_age, txt_dob, txt_mrn_no, txt_emailAddress, txt_address, txt_getDirection, txt_initials;
    private TextView txt_error_message,txt_medication_error_message, txt_error_details, txt_retry, txt_next;
    private ImageView tb_img_back, img_call, img_message, img_location, img_error,img_medication_error;
    private ImageView img_patient_profile;
    private RecyclerView rcy_medicationList;
    /**
     * ll_medication_error sits beside the list and replaces it when the medication call fails or
     * returns no prescriptions, while patient details stay visible.
     */
    private LinearLayout ll_error, ll_retry,ll_medication_error;
    private TransparentProgressDialog progressDialog;

    /**
     * Variable declaration
     */
    private ReloadMedicationModel reloadMedicationModel;
    /**
     * Last patient detail response; the call button reads its phone number, so it is null until
     * the first reply. reloadMedicationModel above is the last medication reply, sent on next.
     */
    private PatientDetailModel patientDetailModel;
    private ReloadMedicationAdapter reloadMedicationAdapter;
    private LinearLayoutManager llm_reload;


    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * patientID starts empty and is replaced in onStart from ReloadActivity.patientId before any
     * request is built.
     */
    private String patientID = "", mParam1, mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ReloadMedicineFragment.
     */
    public static ReloadMedicineFragment newInstance(String param1, String param2) {
        // Values go into the arguments Bundle rather than fields so they survive the framework
        // recreating the fragment through the empty constructor.
        ReloadMedicineFragment fragment = new ReloadMedicineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public ReloadMedicineFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built directly instead of via newInstance; both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fr_reload_medicine_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection runs here, before onStart, so service is set by the time getDataFromWebService
        // starts a request.
        Infrastructure.getExtendedActivity().getDeps().inject(this);
        progressDialog = new TransparentProgressDialog(getActivity(), R.drawable.loader);
        ll_detail =(LinearLayout) view.findViewById(R.id.ll_detail);
        tb_img_back = view.findViewById(R.id.tb_img_back);
        tb_toolbTitle = view.findViewById(R.id.tb_toolbTitle);
        txt_orgnization_name = view.findViewById(R.id.txt_orgnization_name);
        img_patient_profile = view.findViewById(R.id.img_patient_profile);
        txt_initials = view.findViewById(R.id.txt_initials);
        txt_patient_name = view.findViewById(R.id.txt_patient_name);
        txt_patient_age = view.findViewById(R.id.txt_patient_age);
        txt_dob = view.findViewById(R.id.txt_dob);
        txt_mrn_no = view.findViewById(R.id.txt_mrn_no);
        img_call =view.findViewById(R.id.img_call);
        img_message = view.findViewById(R.id.img_message);
        txt_emailAddress = view.findViewById(R.id.txt_emailAddress);
        img_location = view.findViewById(R.id.img_location);
        txt_address = view.findViewById(R.id.txt_address);
        txt_getDirection = view.findViewById(R.id.txt_getDirection);
        rcy_medicationList = view.findViewById(R.id.rcy_medicationList);
        txt_next = view.findViewById(R.id.txt_next);
        ll_error = view.findViewById(R.id.ll_error);
        img_error = view.findViewById(R.id.img_error);
        txt_error_message = view.findViewById(R.id.txt_error_message);
        txt_error_details = view.findViewById(R.id.txt_error_details);
        ll_retry = view.findViewById(R.id.ll_retry);
        ll_medication_error=view.findViewById(R.id.ll_medication_error);
        img_medication_error = view.findViewById(R.id.img_medication_error);
        txt_medication_error_message = view.findViewById(R.id.txt_medication_error_message);


        llm_reload = new LinearLayoutManager(Infrastructure.getExtendedActivity(), LinearLayoutManager.VERTICAL, false);
        rcy_medicationList.setLayoutManager(llm_reload);
        DividerItemDecorationSpace spaceHistoryCategory = new DividerItemDecorationSpace(15, 1);
        rcy_medicationList.addItemDecoration(spaceHistoryCategory);
        ll_detail.setFocusable(true);
        ll_detail.setFocusableInTouchMode(true);
        // The adapter starts with no data; setDataList fills it when a medication reply has
        // prescriptions.
        reloadMedicationAdapter = new ReloadMedicationAdapter(Infrastructure.getExtendedActivity(), null, this);
        rcy_medicationList.setAdapter(reloadMedicationAdapter);
        // Hidden until displayData receives a non-null payload, so there is no number to call
        // before details load.
        img_call.setVisibility(View.GONE);

        // txt_next is not wired here; onResume attaches its listener and onPause removes it.
        img_call.setOnClickListener(this);
        ll_retry.setOnClickListener(this);


    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh CompositeSubscription is needed because, in RxJava 1, one that has been
        // unsubscribed immediately unsubscribes anything added to it later.
        subscriptions = new CompositeSubscription();
        // Throws ClassCastException if the host activity is not a ReloadActivity.
        patientID = ((ReloadActivity)getActivity()).patientId;
        // Runs on every start, so returning to the screen reloads both patient details and
        // medications.
        getDataFromWebService();


    }
    @Override
    public void onResume() {
        super.onResume();
        // Next responds only while the fragment is resumed, so a tap cannot be handled while it is
        // paused.
        txt_next.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        txt_next.setOnClickListener(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops a pending delayed fetch so it does not run after stop, cancels requests already
        // sent and hides the loader. onStart fetches again.
        if (handlerStart != null) {
            handlerStart.removeCallbacksAndMessages(null);
        }
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an OnStepOneListener fails attachment at once with a
        // RuntimeException.
        if (context instanceof OnStepOneListener) {
            mListener = (OnStepOneListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        try {
            // A host that is not a SendData fails attachment with a ClassCastException carrying
            // this message.
            sendData = (SendData)getActivity();
        }catch (ClassCastException e){
            throw new ClassCastException( "Error in retrieving data. Please try again");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        txt_next = null;

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_call: {
                // Nothing happens until a patient detail response with a payload has arrived.
                if(patientDetailModel != null && patientDetailModel.getPayload() != null) {
                    getPhonecall(patientDetailModel.getPayload().getPatientMobileNumber());
                }
                break;
            }
            case R.id.ll_retry:
                // Retry repeats the whole delayed fetch, re-sending both the patient and
                // medication requests.
                getDataFromWebService();
                break;

            case R.id.txt_next: {
                // The data reaches the host before onNextPressed runs. It is whichever medication
                // response arrived last, including a failed-status one, or null if none has
                // arrived yet.
                if(sendData != null){
                    sendData.sendData(reloadMedicationModel);
                }
                if (mListener != null) {
                    mListener.onNextPressed(ReloadMedicineFragment.this);
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the CALL_PHONE request code is handled; no call is started here, so the user taps
        // call again after granting.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                return;
            }
        }
    }

    @Override
    public void onListViewItemClick(int successfullContactsCount) {

    }

    public  interface OnStepOneListener{
        void onNextPressed(Fragment fragment);
    }
    private void getDataFromWebService() {
        // The loader appears at once and covers the 500 ms wait before the network check.
        progressDialog.show();
        // The Handler is bound to the calling thread's looper; onStart and onClick both run on the
        // main thread, so the runnable can touch views.
        handlerStart = new Handler();
        handlerStart.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Connectivity is checked when the delayed runnable runs, not when the fetch was
                // requested.
                if (Infrastructure.isInternetPresent()) {
                    ll_detail.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                    // Both requests run in parallel and share one progress dialog; each reply
                    // dismisses it, so the loader disappears when the first one answers.
                    getPatientDetails(patientID);
                    getReloadMedicationList();
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    showNetworkError();
                }
            }
        }, 500);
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
     * Shows the same views and texts as showNetworkError; it handles patient-detail failures and
     * errors raised while displaying them.
     */
    private void showError() {
        ll_detail.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_no_internet);
        txt_error_message.setText(getString(R.string.no_network_connection));
        txt_error_details.setText(getString(R.string.network_error_detail));
        txt_error_details.setVisibility(View.VISIBLE);
        ll_retry.setVisibility(View.VISIBLE);

    }
    private void getPatientDetails(String patientID) {

        // The dialog is shown only if the activity is not finishing.
        if ((!Infrastructure.getExtendedActivity().isFinishing())) {
            progressDialog.show();
        }
        // Sends the client id and user id read from shared preferences under the keys shown, then
        // patientID and Constants.ACTIVEPATIENT.
        Subscription subscription = service.getPatientDetail(
                new Service.GeniricResponse() {
                    @Override
                    public void onSuccess(Object response) {
                        try {

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // A reply of another type throws ClassCastException, which the catch
                            // below turns into the error panel.
                            patientDetailModel = (PatientDetailModel) response;

                            // The status is compared, ignoring case, with the R.string.success
                            // text; any other status shows the error panel and toasts the
                            // exception message.
                            if (patientDetailModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                                if(patientDetailModel.getPayload() != null) {
                                    ll_detail.setVisibility(View.VISIBLE);
                                    ll_error.setVisibility(View.GONE);
                                    displayData(patientDetailModel.getPayload());
                                }else{
                                    showError();
                                    Infrastructure.showToastMessage(patientDetailModel.getException().getMessage());

                                }


                            } else {
                                showError();
                                Infrastructure.showToastMessage(patientDetailModel.getException().getMessage());
                            }
                        } catch (Exception ex) {
                            // Exceptions from parsing or displayData, such as a bad date, land
                            // here and show the full error panel.
                            showError();
                            ELog.e(TAG, "Exception in getPatientDetails - onSuccess", ex);

                        }
                    }

                    @Override
                    public void onError(NetworkError error) {
                        try {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            showError();
                            ELog.d(TAG, error.getMessage());
                        } catch (Exception ex) {
                            ELog.e(TAG, "Exception in getPatientDetails - onError", ex);

                        }
                    }
                }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"), patientID, Constants.ACTIVEPATIENT);
        // Added so onStop can cancel the request if the fragment stops before it answers.
        subscriptions.add(subscription);

    }


    private void displayData(PatientDetailModel.PayloadModel payloadModel) {
        if (payloadModel != null) {
            img_call.setVisibility(View.VISIBLE);
            // Reads the first org node; an empty list throws, which the caller's catch turns into
            // the error panel.
            if (payloadModel.getCommonOrgNodes().get(0).getOrgNodeName().equalsIgnoreCase("")) {
                txt_orgnization_name.setText("");
            } else {
                txt_orgnization_name.setText(payloadModel.getCommonOrgNodes().get(0).getOrgNodeName());
            }
            // The txt_initials background must be a GradientDrawable, or the cast throws; its
            // colour and text come from the first and last names.
            final AvatarColorArray.AvatarDetails patientInitials = AvatarColorArray.GetAvatarInfo(payloadModel.getPatientFirstName(), payloadModel.getPatientLastName());
            ((GradientDrawable) txt_initials.getBackground()).setColor(Color.parseColor(patientInitials.mBackgroundColor));
            txt_initials.setText(patientInitials.mTextInitial);
            txt_patient_name.setText(payloadModel.getPatientFirstName() + " " + payloadModel.getPatientLastName());

            // Any DOB other than "" or "N/A" is treated as epoch milliseconds in a string;
            // non-numeric text makes Long.parseLong throw, which the caller's catch handles.
            if (!payloadModel.getPatientDOB().equalsIgnoreCase("") && !payloadModel.getPatientDOB().equalsIgnoreCase("N/A")) {
                String dob = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(payloadModel.getPatientDOB())), "MMM dd, yyyy");
                txt_dob.setText("DOB: " + dob);
            } else {
                txt_dob.setText("DOB:" + getString(R.string.Not_Available));
            }
            // Both "N/A" and empty MRNs show "MRN: -".
            if (!payloadModel.getMRN().equalsIgnoreCase("N/A") && !payloadModel.getMRN().equalsIgnoreCase("")) {
                txt_mrn_no.setText("MRN: " + payloadModel.getMRN());
            } else {
                txt_mrn_no.setText("MRN: -");
            }

            // Only "N/A" is replaced with the not-available text; an empty email is shown as
            // empty.
            if (payloadModel.getPatientEmail().equalsIgnoreCase("N/A")) {
                txt_emailAddress.setText(getString(R.string.Not_Available));
            } else {
                txt_emailAddress.setText(payloadModel.getPatientEmail());
            }
            // Any gender other than "female" (any case) is shown as M. Age "34" and female gives
            // "34 F"; age "N/A" and male gives just "M".
            if (payloadModel.getPatientGender().equalsIgnoreCase("female")) {
                if (payloadModel.getPatientAge().equalsIgnoreCase("N/A")) {
                    txt_patient_age.setText("F");
                } else {
                    txt_patient_age.setText(payloadModel.getPatientAge() + " F");
                }
            } else {
                if (payloadModel.getPatientAge().equalsIgnoreCase("N/A")) {
                    txt_patient_age.setText("M");
                } else {
                    txt_patient_age.setText(payloadModel.getPatientAge() + " M");
                }
            }

            // The pin icon hides only when both address lines are empty; otherwise they are joined
            // with a comma, so "A" and "" shows "A,".
            if (payloadModel.getPatientAddress1().equalsIgnoreCase("") && payloadModel.getPatientAddress2().equalsIgnoreCase("")) {
                txt_address.setText("");
                img_location.setVisibility(View.GONE);
            } else {
                img_location.setVisibility(View.VISIBLE);
                txt_address.setText(payloadModel.getPatientAddress1() + "," + payloadModel.getPatientAddress2());
            }
        }else{
            img_call.setVisibility(View.GONE);
        }
    }

    private void getReloadMedicationList() {

        if ((!Infrastructure.getExtendedActivity().isFinishing())) {
            progressDialog.show();
        }
        // The device time zone is sent with the request.
        String gmt = DateUtils.getSystemTimeZone();
        // Sends the client id from shared preferences, patientID, "2" and the time zone.
        Subscription subscription = service.getReloadMedicationList(
                new Service.GeniricResponse() {
                    @Override
                    public void onSuccess(Object response) {
                        try {

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            reloadMedicationModel = (ReloadMedicationModel) response;

                            if (reloadMedicationModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                                // The list shows only when a payload, its next doses and at least
                                // one prescription are present; every other case shows
                                // ll_medication_error instead.
                                if(reloadMedicationModel.getPayload() != null && reloadMedicationModel.getPayload().getNextdoses() !=null && reloadMedicationModel.getPayload().getNextdoses().getPrescriptions().size() > 0) {
                                    // Checking ll_error first keeps a patient-detail failure
                                    // visible when the medication reply arrives after it.
                                    if (ll_error.getVisibility() != View.VISIBLE) { ll_detail.setVisibility(View.VISIBLE); }
                                    rcy_medicationList.setVisibility(View.VISIBLE);
                                    ll_medication_error.setVisibility(View.GONE);
                                    // Setting the data alone does not redraw the list;
                                    // notifyDataSetChanged rebinds every row.
                                    reloadMedicationAdapter.setDataList(reloadMedicationModel);
                                    reloadMedicationAdapter.notifyDataSetChanged();
                                }else{

                                    // ll_detail is shown only while the error panel is hidden.
                                    if (ll_error.getVisibility() != View.VISIBLE) { ll_detail.setVisibility(View.VISIBLE); }
                                    ll_medication_error.setVisibility(View.VISIBLE);
                                    rcy_medicationList.setVisibility(View.GONE);

                                }


                            } else {
                                if (ll_error.getVisibility() != View.VISIBLE) { ll_detail.setVisibility(View.VISIBLE); }
                                ll_medication_error.setVisibility(View.VISIBLE);
                                rcy_medicationList.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            if (ll_error.getVisibility() != View.VISIBLE) { ll_detail.setVisibility(View.VISIBLE); }
                            rcy_medicationList.setVisibility(View.GONE);
                            ll_medication_error.setVisibility(View.VISIBLE);
                            // This log line omits the exception, unlike the other catch blocks.
                            ELog.e(TAG, "Exception in getReloadMedicationList - onSuccess");

                        }
                    }

                    @Override
                    public void onError(NetworkError error) {
                        try {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (ll_error.getVisibility() != View.VISIBLE) { ll_detail.setVisibility(View.VISIBLE); }
                            rcy_medicationList.setVisibility(View.GONE);
                            ll_medication_error.setVisibility(View.VISIBLE);
                            ELog.d(TAG, error.getMessage());
                        } catch (Exception ex) {
                            ELog.e(TAG, "Exception in getReloadMedicationList - onError", ex);

                        }
                    }
                }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), patientID, "2", gmt);
        subscriptions.add(subscription);
    }

    /**
     * ACTION_CALL dials straight away and needs CALL_PHONE. Without that permission, the
     * permission is requested and no call starts on this tap.
     */
    private void getPhonecall(String value) {
        String phoneCall = "tel:" + value;
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse(phoneCall));

        if (ContextCompat.checkSelfPermission(Infrastructure.getExtendedActivity(),
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(Infrastructure.getExtendedActivity(),
                    new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE);


        } else {
            try {
                // A SecurityException, for example if the permission is revoked between the check
                // and the call, is printed and the call is dropped.
                startActivity(callIntent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
}
