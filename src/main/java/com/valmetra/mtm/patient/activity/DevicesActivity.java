/*
 * Shows a patient's devices in two tabs: devices already assigned to the patient and unassigned
 * devices. Each tab fills from its own Service request, a local search narrows the loaded list,
 * and tapping a row opens a confirmation dialog that associates or disassociates that device. The
 * patient ID comes from the launching intent. The selected tab decides which request displayData
 * makes and which search runs. Each response is stored in deviceModel and in the tab's filter
 * list, which both the adapter and the tap handler use. The subscription container exists only
 * between onStart and onStop, so every request must be made inside that window.
 */
package com.valmetra.mtm.patient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmetra.commanlibrary.utilities.Convert;
import com.valmetra.commanlibrary.utilities.DividerItemDecorationSpace;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.adapter.DeviceAdapter;
import com.valmetra.mtm.patient.model.DeviceActivationModel;
import com.valmetra.mtm.patient.model.DeviceModel;
import com.valmetra.mtm.patient.model.PatientDetailModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the click listener for its own toolbar, tab and retry views and as the adapter's row-tap
 * callback, so all user actions come back to onClick or onDeviceItemClick.
 */
public class DevicesActivity extends ExtendedActivity implements View.OnClickListener, DeviceAdapter.IDeviceClickCallback {

    private final String TAG = DevicesActivity.class.getSimpleName();
    /**
     * Progress overlay. It is shown before each request and dismissed in every callback, and also
     * in onStop and onDestroy, so it cannot outlive the screen.
     */
    private TransparentProgressDialog pd;
    private LinearLayout ll_toolBar, ll_detail, ll_search, ll_error, ll_retry;
    /**
     * Private copy of the intent's nested "bundle" extra, with the PatientDetails entry removed
     * after it has been read.
     */
    private Bundle bundle;
    private Intent intent;
    private PatientDetailModel patientDetailModel;
    private TextView txt_active, txt_available, tb_Title, txt_error_message, txt_error_details, txt_retry;
    private ImageView img_back, img_search, img_error;
    private ImageView tb_img_back;
    private EditText ed_search;
    private RecyclerView rcy_devicelist;
    /**
     * Holds the most recent confirmation dialog. Each call to showConfirmationDialog replaces it,
     * and onDestroy dismisses it if it is still showing.
     */
    private Dialog dialog;
    /**
     * Filled by getDeps().inject(this) in initView and null before that, so no request may run
     * earlier.
     */
    @Inject
    public Service service;
    /**
     * Created in onStart and unsubscribed and nulled in onStop. Every request adds its
     * subscription here so that stopping the screen cancels pending callbacks.
     */
    private CompositeSubscription subscriptions;
    private LinearLayoutManager layoutManager;
    private DeviceAdapter deviceAdapter;
    /**
     * Last response from either fetch, whichever tab loaded it. The search and filter methods read
     * their source list from this object, not from the adapter.
     */
    private DeviceModel deviceModel;
    /**
     * Last associate or disassociate response. It is read only inside that request's success
     * callback.
     */
    private DeviceActivationModel deviceActivationModel;
    /**
     * Stays null when the bundle has no PatientDetails. It is passed unchanged to every request.
     */
    private String patientID = null;
    /**
     * The active-tab rows exactly as handed to the adapter, whether full or filtered.
     * onDeviceItemClick indexes it by adapter position, so it must always be assigned together
     * with setActiveList.
     */
    private List<DeviceModel.PayloadModel.Activeuserdevice> filterActiveDeviceList;
    /**
     * Same role as filterActiveDeviceList, for the available tab and setAvailableList.
     */
    private List<DeviceModel.PayloadModel.Availabledevice> filterAvailableDeviceList;
    /**
     * Tab ids. selectedTab picks the fetch in displayData and the search in afterTextChanged. It
     * starts on the active tab, which matches the highlight set in initView.
     */
    static final int SELECTED_TAB_ACTIVE = 1;
    static final int SELECTED_TAB_AVAILABLE = 2;
    int selectedTab = SELECTED_TAB_ACTIVE;
    /**
     * Tag passed to the adapter with each active-tab list.
     */
    private String ASSIGN_FLAG = "ASSIGN_FLAG";
    /**
     * Tag passed to the adapter with each available-tab list.
     */
    private String AVAILABLE_FLAG = "AVAILABLE_FLAG";
    /**
     * These flag values pick the dialog message and the request. They are static final literals,
     * which lets the switch in showConfirmationDialog use them as case labels.
     */
    private static final String ACTIVE = "ACTIVE";
    private static final String INACTIVE = "INACTIVE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurse_activity_device);
        // Must run before initView, because the layout manager, dialogs and preference reads all
        // use Infrastructure.getExtendedActivity().
        Infrastructure.setExtendedActivity(this);
        initView();
    }

    private void initView() {
        intent = getIntent();
        // Patient data arrives nested inside a Bundle extra under the key "bundle", not as
        // top-level extras.
        bundle = intent.getBundleExtra("bundle");

        if (bundle != null) {
            // Copy made so that the remove below changes only this activity's Bundle, not the one
            // held by the intent.
            bundle = new Bundle(bundle);
            if (bundle.getSerializable("PatientDetails") != null) {
                ELog.d(TAG, "PatientDetails not null");
                patientDetailModel = (PatientDetailModel) bundle.getSerializable("PatientDetails");
                // The patient ID is read from the model's payload. Later requests use only this
                // ID; the full model is not used again in this class.
                patientID = patientDetailModel.getPayload().getPatientID();
                bundle.remove("PatientDetails");
            } else {
                ELog.d(TAG, "PatientDetails null");
            }
        }
        // Injection happens here, after the extras are read and before any view wiring or request
        // needs service.
        getDeps().inject(this);
        pd = new TransparentProgressDialog(this, R.drawable.loader);
        ll_toolBar = findViewById(R.id.ll_toolBar);
        ll_detail = findViewById(R.id.ll_detail);
        ll_search = findViewById(R.id.ll_search);
        txt_active = findViewById(R.id.txt_active);
        txt_available = findViewById(R.id.txt_available);
        img_back = findViewById(R.id.img_back);
        img_search = findViewById(R.id.img_search);
        tb_img_back = findViewById(R.id.tb_img_back);
        tb_Title = findViewById(R.id.tb_Title);
        ed_search = findViewById(R.id.ed_search);
        rcy_devicelist = findViewById(R.id.rcy_devicelist);
        ll_error = findViewById(R.id.ll_error);
        ll_retry = findViewById(R.id.ll_retry);
        img_error = findViewById(R.id.img_error);
        txt_error_message = findViewById(R.id.txt_error_message);
        txt_error_details = findViewById(R.id.txt_error_details);
        txt_retry = findViewById(R.id.txt_retry);

        layoutManager = new LinearLayoutManager(Infrastructure.getExtendedActivity(), LinearLayoutManager.VERTICAL, false);
        rcy_devicelist.setLayoutManager(layoutManager);
        rcy_devicelist.addItemDecoration(new DividerItemDecorationSpace(15, 1));
        // The adapter starts with a null list. Only the fetch and search methods give it rows.
        deviceAdapter = new DeviceAdapter(this, null, this);
        rcy_devicelist.setAdapter(deviceAdapter);
        // The active tab is highlighted by hand here because setBackgroundButton is called only on
        // tab clicks and after association changes.
        txt_active.setBackgroundResource(R.drawable.button_bg_navybluelight);

        tb_img_back.setOnClickListener(this);
        img_search.setOnClickListener(this);
        img_back.setOnClickListener(this);
        txt_active.setOnClickListener(this);
        txt_available.setOnClickListener(this);
        ll_retry.setOnClickListener(this);

        // Every edit re-filters the tab that is currently selected. The two callbacks before it
        // are intentionally empty.
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also fires when img_back clears the field with setText(""). The empty text
                // then makes the search methods restore the tab's full list.
                String search_text = s.toString();
                switch (selectedTab) {
                    case SELECTED_TAB_ACTIVE:
                        searchActiveDevices(search_text);
                        break;

                    case SELECTED_TAB_AVAILABLE:
                        searchAvailableDevices(search_text);
                        break;
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh container is needed on each start because onStop unsubscribes and drops the old
        // one. The same call refetches the current tab every time the screen becomes visible
        // again.
        subscriptions = new CompositeSubscription();
        displayData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing stops pending response callbacks from touching views after the screen is
        // no longer visible.
        if (subscriptions != null && (!subscriptions.isUnsubscribed())) {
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
        // Closes a confirmation dialog left open so it does not remain attached to a destroyed
        // activity window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_img_back:
                finish();
                break;
            case R.id.img_back:
                // Clearing the text first triggers afterTextChanged with an empty string, which
                // restores the full list before the search bar is hidden.
                ed_search.setText("");
                ll_toolBar.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.GONE);
                img_search.setVisibility(View.VISIBLE);
                break;
            case R.id.img_search:
                ll_toolBar.setVisibility(View.GONE);
                ll_search.setVisibility(View.VISIBLE);
                img_search.setVisibility(View.GONE);
                break;

            // Switching tabs closes the search bar, moves the highlight and starts a new fetch for
            // the chosen tab.
            case R.id.txt_active:
                selectedTab = SELECTED_TAB_ACTIVE;
                ll_toolBar.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.GONE);
                img_search.setVisibility(View.VISIBLE);
                setBackgroundButton(txt_active);
                displayData();
                break;
            case R.id.txt_available:
                selectedTab = SELECTED_TAB_AVAILABLE;
                ll_toolBar.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.GONE);
                img_search.setVisibility(View.VISIBLE);
                setBackgroundButton(txt_available);
                displayData();
                break;

            // Retry is visible only in the offline state from showNetworkError. It repeats the
            // fetch for whichever tab is selected.
            case R.id.ll_retry:
                displayData();
                break;
        }
    }

    @Override
    public void onDeviceItemClick(int adapter_position, int action) {
        switch (action) {
            // an assigned device was tapped: offer to deactivate it
            case 2:
                JsonObject mObject1 = new JsonObject();
                mObject1.addProperty("deviceType", filterActiveDeviceList.get(adapter_position).getDeviceTypeID());
                mObject1.addProperty("deviceModel", filterActiveDeviceList.get(adapter_position).getDeviceModelID());
                mObject1.addProperty("macAddress", filterActiveDeviceList.get(adapter_position).getMacAddress());
                mObject1.addProperty("serialNumber", filterActiveDeviceList.get(adapter_position).getSerialNumber());
                // INACTIVE sends the confirmation down the disassociate path.
                showConfirmationDialog(mObject1, patientID, filterActiveDeviceList.get(adapter_position).getDeviceID(), INACTIVE);
                break;

            // an available device was tapped: offer to activate it
            case 3:
                JsonObject mObject = new JsonObject();
                mObject.addProperty("deviceType", filterAvailableDeviceList.get(adapter_position).getDeviceTypeID());
                mObject.addProperty("deviceModel", filterAvailableDeviceList.get(adapter_position).getDeviceModelID());
                mObject.addProperty("macAddress", filterAvailableDeviceList.get(adapter_position).getMacAddress());
                mObject.addProperty("serialNumber", filterAvailableDeviceList.get(adapter_position).getSerialNumber());
                // ACTIVE sends the confirmation down the associate path.
                showConfirmationDialog(mObject, patientID, filterAvailableDeviceList.get(adapter_position).getDeviceID(), ACTIVE);
                break;
        }
    }

    /**
     * Clears the highlight on both tabs and then highlights v, so exactly one tab appears
     * selected.
     */
    private void setBackgroundButton(View v) {
        txt_active.setBackgroundResource(R.color.transparent);
        txt_available.setBackgroundResource(R.color.transparent);
        v.setBackgroundResource(R.drawable.button_bg_navybluelight);
    }

    /**
     * Empty-result state for a fetch. It shows the no-devices message with no details line and no
     * retry button.
     */
    public void showError() {
        ll_detail.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_nodata);
        txt_error_message.setText(getString(R.string.no_devices));
        txt_error_details.setVisibility(View.GONE);
        ll_retry.setVisibility(View.GONE);
    }

    /**
     * Shows progress and then fetches the selected tab. When offline it dismisses progress and
     * shows the network-error state with retry, and no request is made.
     */
    private void displayData() {
        pd.show();
        switch (selectedTab) {
            case SELECTED_TAB_ACTIVE:
                if (Infrastructure.isInternetPresent()) {
                    ll_detail.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                    getActiveDevices(patientID);
                } else {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    showNetworkError();
                }
                break;

            case SELECTED_TAB_AVAILABLE:
                if (Infrastructure.isInternetPresent()) {
                    ll_detail.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                    getAvailableDevices(patientID);
                } else {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    showNetworkError();
                }
                break;
        }
    }

    /**
     * The client and user IDs are read from shared preferences at call time. Success requires a
     * status that matches R.string.success ignoring case and a non-empty active list. Any other
     * outcome ends in showError.
     */
    private void getActiveDevices(String patient_id) {
        if (!Infrastructure.getExtendedActivity().isFinishing()) {
            pd.show();
        }
        Subscription subscription = service.getDevices(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // A response of another type throws here. The catch below turns that into the
                    // empty state.
                    deviceModel = (DeviceModel) obj;
                    if (deviceModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (deviceModel.getPayload() != null && deviceModel.getPayload().getActiveuserdevices().size() > 0) {
                            ll_detail.setVisibility(View.VISIBLE);
                            ll_error.setVisibility(View.GONE);
                            // The filter list and the adapter receive the same full list, so tap
                            // positions line up with it.
                            filterActiveDeviceList = deviceModel.getPayload().getActiveuserdevices();
                            deviceAdapter.setActiveList(deviceModel.getPayload().getActiveuserdevices(), ASSIGN_FLAG);
                            rcy_devicelist.setAdapter(deviceAdapter);
                            deviceAdapter.notifyDataSetChanged();
                        } else {
                            showError();
                        }
                    } else {
                        showError();
                        // A failure status also shows the server's exception message as a toast.
                        // Any exception raised while reading the response ends in the catch, which
                        // shows the same empty state.
                        Infrastructure.showToastMessage(deviceModel.getException().getMessage());
                    }
                } catch (Exception ex) {
                    showError();
                    ELog.e(TAG, "Exception in getDevicesList - onSuccess", ex);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // A network failure shows the no-devices state, not the retry layout that
                    // displayData shows when offline.
                    showError();
                    ELog.d(TAG, networkError.getMessage());
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in getDevicesList - onError", ex);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"), patient_id);
        // Registered so that onStop can cancel the callback if the screen stops before the
        // response arrives.
        subscriptions.add(subscription);
    }

    /**
     * Mirrors getActiveDevices, but reads the unassociated list and fills
     * filterAvailableDeviceList and the adapter's available list.
     */
    private void getAvailableDevices(String patient_id) {
        if (!Infrastructure.getExtendedActivity().isFinishing()) {
            pd.show();
        }
        Subscription subscription = service.getAvailableDevices(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    deviceModel = (DeviceModel) obj;
                    if (deviceModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (deviceModel.getPayload() != null && deviceModel.getPayload().getUnassociateddevices().size() > 0) {
                            ll_detail.setVisibility(View.VISIBLE);
                            ll_error.setVisibility(View.GONE);
                            filterAvailableDeviceList = deviceModel.getPayload().getUnassociateddevices();
                            deviceAdapter.setAvailableList(deviceModel.getPayload().getUnassociateddevices(), AVAILABLE_FLAG);
                            rcy_devicelist.setAdapter(deviceAdapter);
                            deviceAdapter.notifyDataSetChanged();
                        } else {
                            showError();
                        }
                    } else {
                        showError();
                        Infrastructure.showToastMessage(deviceModel.getException().getMessage());
                    }
                } catch (Exception ex) {
                    showError();
                    ELog.e(TAG, "Exception in getDevicesList - onSuccess", ex);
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
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in getDevicesList - onError", ex);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"), patient_id);
        // Registered so that onStop can cancel this request as well.
        subscriptions.add(subscription);
    }

    /**
     * Does nothing unless deviceModel holds a non-empty active list. Text that is not empty is
     * filtered, and empty text restores the full list. The list or the no-results state is then
     * shown depending on whether any rows remain.
     */
    private void searchActiveDevices(String search_text) {
        try {
            if (deviceModel != null && deviceModel.getPayload() != null && deviceModel.getPayload().getActiveuserdevices() != null && deviceModel.getPayload().getActiveuserdevices().size() > 0) {

                // Both checks test the same thing: that the text is not empty.
                if (!search_text.equals("") && search_text.length() > 0) {
                    filterActiveDeviceList = filterActiveDevices(search_text);
                    deviceAdapter.setActiveList(filterActiveDeviceList, ASSIGN_FLAG);
                    rcy_devicelist.setAdapter(deviceAdapter);
                    deviceAdapter.notifyDataSetChanged();
                } else {
                    filterActiveDeviceList = deviceModel.getPayload().getActiveuserdevices();
                    deviceAdapter.setActiveList(deviceModel.getPayload().getActiveuserdevices(), ASSIGN_FLAG);
                    rcy_devicelist.setAdapter(deviceAdapter);
                    deviceAdapter.notifyDataSetChanged();
                }
                // Both branches above assign a list that is not null, so this size log cannot hit
                // null.
                ELog.e(TAG, "Size" + filterActiveDeviceList.size());
                if (filterActiveDeviceList != null && filterActiveDeviceList.size() > 0) {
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

    /**
     * Available-tab counterpart of searchActiveDevices, driven by the unassociated list.
     */
    private void searchAvailableDevices(String search_text) {
        try {
            if (deviceModel != null && deviceModel.getPayload() != null && deviceModel.getPayload().getUnassociateddevices() != null && deviceModel.getPayload().getUnassociateddevices().size() > 0) {

                if (!search_text.equals("") && search_text.length() > 0) {
                    filterAvailableDeviceList = filterAvailableDevices(search_text);
                    deviceAdapter.setAvailableList(filterAvailableDeviceList, AVAILABLE_FLAG);
                    rcy_devicelist.setAdapter(deviceAdapter);
                    deviceAdapter.notifyDataSetChanged();
                } else {
                    filterAvailableDeviceList = deviceModel.getPayload().getUnassociateddevices();
                    deviceAdapter.setAvailableList(deviceModel.getPayload().getUnassociateddevices(), AVAILABLE_FLAG);
                    rcy_devicelist.setAdapter(deviceAdapter);
                    deviceAdapter.notifyDataSetChanged();
                }
                // A filter that matches nothing shows the no-results state. Clearing the text
                // brings back the full list.
                if (filterAvailableDeviceList != null && filterAvailableDeviceList.size() > 0) {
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

    /**
     * Keeps a device only when every search piece appears, ignoring case, as a substring of at
     * least one of its type name, model name, MAC address or serial number. For pieces ["ab",
     * "12"], a device with model "AB-Scale" and serial "X12" scores 2, equal to the piece count,
     * and is kept. A device matching only "ab" breaks at "12" with a score of 1 and is dropped.
     */
    private List<DeviceModel.PayloadModel.Activeuserdevice> filterActiveDevices(String filter_value) {
        int match_count = 0;
        List<DeviceModel.PayloadModel.Activeuserdevice> arrayList = new ArrayList<>();
        try {
            String[] data_str = Convert.StoreStringAsArrayStr(filter_value, " ");
            for (int i = 0; i < deviceModel.getPayload().getActiveuserdevices().size(); i++) {
                DeviceModel.PayloadModel.Activeuserdevice activeuserdevice = deviceModel.getPayload().getActiveuserdevices().get(i);
                match_count = 0;
                for (int j = 0; j < data_str.length; j++) {
                    // An empty piece is contained in every string, so it matches any device and
                    // never filters anything out.
                    String data = data_str[j].trim();
                    if (activeuserdevice.getDeviceTypeUIName().toUpperCase().contains(data.toUpperCase()) || activeuserdevice.getDeviceModelUIName().toUpperCase().contains(data.toUpperCase()) || activeuserdevice.getMacAddress().toUpperCase().contains(data.toUpperCase()) || activeuserdevice.getSerialNumber().toUpperCase().contains(data.toUpperCase())) {
                        match_count++;
                    } else {
                        // The first piece that matches nothing ends the checks for this device,
                        // leaving match_count below the piece count.
                        break;
                    }
                }
                ELog.d(TAG, "match_count = " + match_count);
                // match_count equals the number of pieces only when the inner loop finished
                // without breaking.
                if (match_count == data_str.length) {
                    arrayList.add(activeuserdevice);
                }
            }
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in getFilterDataList", ex);
        }
        return arrayList;
    }

    /**
     * Same matching rule as filterActiveDevices, applied to the unassociated devices.
     */
    private List<DeviceModel.PayloadModel.Availabledevice> filterAvailableDevices(String filter_value) {
        int match_count = 0;
        List<DeviceModel.PayloadModel.Availabledevice> arrayList = new ArrayList<>();
        try {
            String[] data_str = Convert.StoreStringAsArrayStr(filter_value, " ");
            for (int i = 0; i < deviceModel.getPayload().getUnassociateddevices().size(); i++) {
                DeviceModel.PayloadModel.Availabledevice availabledevice = deviceModel.getPayload().getUnassociateddevices().get(i);
                match_count = 0;
                for (int j = 0; j < data_str.length; j++) {
                    String data = data_str[j].trim();
                    if (availabledevice.getDeviceTypeUIName().toUpperCase().contains(data.toUpperCase()) || availabledevice.getDeviceModelUIName().toUpperCase().contains(data.toUpperCase()) || availabledevice.getMacAddress().toUpperCase().contains(data.toUpperCase()) || availabledevice.getSerialNumber().toUpperCase().contains(data.toUpperCase())) {
                        match_count++;
                    } else {
                        break;
                    }
                }
                ELog.d(TAG, "match_count = " + match_count);
                if (match_count == data_str.length) {
                    arrayList.add(availabledevice);
                }
            }
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in getFilterDataList", ex);
        }
        return arrayList;
    }

    /**
     * The parameters are final because the click listeners below capture them. The patientID
     * parameter hides the field of the same name. Yes checks connectivity and routes by flag, and
     * No only closes the dialog.
     */
    private void showConfirmationDialog(final JsonObject mObject, final String patientID, final String deviceID, final String flag) {
        try {
            dialog = new Dialog(Infrastructure.getExtendedActivity());
            dialog.setContentView(R.layout.nurse_dialog_logout);
            // A transparent window background lets the dialog layout's own shape show.
            dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
            TextView txt_msg = dialog.findViewById(R.id.txt_msg);
            TextView txt_yes = dialog.findViewById(R.id.txt_yes);
            TextView txt_no = dialog.findViewById(R.id.txt_no);

            // ACTIVE is compared ignoring case, and any other flag gets the inactive message.
            txt_msg.setText(ACTIVE.equalsIgnoreCase(flag) ? getString(R.string.active_device_message) : getString(R.string.inactive_device_message));

            txt_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (dialog != null) {
                            // The dialog is closed first so that only the progress overlay is
                            // visible while the request runs.
                            dialog.cancel();
                        }
                        if (Infrastructure.isInternetPresent()) {
                            // Unlike the message choice above, this switch matches case exactly.
                            // Only ACTIVE and INACTIVE, as passed by onDeviceItemClick, start a
                            // request.
                            switch (flag) {
                                case ACTIVE:
                                    associateDevice(mObject, patientID, deviceID);
                                    break;
                                case INACTIVE:
                                    disassociateDevice(mObject, patientID, deviceID);
                                    break;
                            }
                        } else {
                            // Offline confirmation sends no request and shows only a toast. The
                            // dialog is already closed at this point.
                            Infrastructure.showToastMessage(getString(R.string.no_network_connection));
                        }
                    } catch (Exception ex) {
                        ELog.e(TAG, "Exception in Dialog Cancel", ex);
                    }
                }
            });

            txt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in showLogoutDialog", ex);
        }
    }

    /**
     * Sends the device details with the patient and device IDs. On success with a payload it moves
     * to the active tab and refetches, so the newly assigned device appears. A failure status
     * shows the server's message.
     */
    private void associateDevice(JsonObject mObject, String patientID, String deviceID) {
        if (!Infrastructure.getExtendedActivity().isFinishing()) {
            pd.show();
        }
        Subscription subscribe = service.associateDevice(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    deviceActivationModel = (DeviceActivationModel) obj;
                    if (deviceActivationModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (deviceActivationModel.getPayload() != null) {
                            // The payload's getActivateDevice text is shown as the user's
                            // confirmation.
                            Infrastructure.showToastMessage(deviceActivationModel.getPayload().getActivateDevice());
                            selectedTab = SELECTED_TAB_ACTIVE;
                            setBackgroundButton(txt_active);
                            displayData();
                        }
                    } else {
                        Infrastructure.showToastMessage(deviceActivationModel.getException().getMessage());
                    }
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in associateDevice - onSuccess", ex);
                }
            }

            // A network error only dismisses progress and logs the error. The list and the visible
            // tab stay as they were.
            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    ELog.d(TAG, networkError.getMessage());
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in associateDevice - onError", ex);
                }
            }
        }, mObject, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"), patientID, deviceID);
        subscriptions.add(subscribe);
    }

    /**
     * Mirror of associateDevice. On success it lands on the available tab so the released device
     * shows up there, and it reuses the payload's getActivateDevice text for the toast.
     */
    private void disassociateDevice(JsonObject mObject, String patientID, String deviceID) {
        if (!Infrastructure.getExtendedActivity().isFinishing()) {
            pd.show();
        }
        Subscription subscribe = service.disassociateDevice(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    deviceActivationModel = (DeviceActivationModel) obj;
                    if (deviceActivationModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (deviceActivationModel.getPayload() != null) {
                            Infrastructure.showToastMessage(deviceActivationModel.getPayload().getActivateDevice());
                            selectedTab = SELECTED_TAB_AVAILABLE;
                            setBackgroundButton(txt_available);
                            displayData();
                        }
                    } else {
                        Infrastructure.showToastMessage(deviceActivationModel.getException().getMessage());
                    }
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in disassociateDevice - onSuccess", ex);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    ELog.d(TAG, networkError.getMessage());
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in disassociateDevice - onError", ex);
                }
            }
        }, mObject, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"), patientID, deviceID);
        // Added to the shared container so that stopping the screen cancels this request too.
        subscriptions.add(subscribe);
    }

    /**
     * The only error state that shows a details line and the retry button, which calls displayData
     * again.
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
     * No-results state for a search. Retry stays hidden because clearing the search text is what
     * restores the list.
     */
    public void showSearchError() {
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
