/*
 * Lets a visiting user scan a patient's QR code with the camera and record a check-in or check-out
 * for a calendar event. The launching intent supplies flag, patientID, calendarEventID and
 * startDate. handleResult decrypts the scanned text and splits it into id, name and date. It sends
 * the visit to Service only when the id matches patientID and startDate falls today. Success and
 * the InvalidSchedule, InvalidPatient and InvalidQR cases open CheckinSuccessActivity, while
 * offline, server and network failures show a toast and restart scanning. The camera depends on
 * the runtime CAMERA permission, and network subscriptions made after onStart are cancelled in
 * onDestroy.
 */
package com.valmetra.mtm.patient.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.Result;
import com.valmetra.commanlibrary.utilities.AESUtils;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.model.CheckinModel;

import javax.inject.Inject;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import static android.Manifest.permission.CAMERA;

public class ScannedBarcodeActivity extends ExtendedActivity implements ZXingScannerView.ResultHandler {
    /**
     * Request code that onRequestPermissionsResult matches on.
     */
    private static final int REQUEST_CAMERA = 11;
    /**
     * Set from the QR text before the id check, so the InvalidQR screen shows it only if parsing
     * got that far; otherwise it keeps its earlier value.
     */
    public String patientName = "";
    @Inject
    public Service service;
    private ZXingScannerView mScannerView;
    private Handler handler;
    private String TAG = ScannedBarcodeActivity.class.getSimpleName();
    private CompositeSubscription subscriptions;
    /**
     * Assigned only by a check-in response, so the invalid screens pass null unless an earlier
     * request in this activity returned.
     */
    private CheckinModel checkinModel;
    private String patientID = "";
    private String calendarEventID = "";
    private Dialog dialog;
    /**
     * "checkIN", in any case, makes the request a check-in; any other value makes it a check-out.
     */
    private String flag = "";
    /**
     * Set on denial so that onResume, which runs again after the permission dialog closes, does
     * not keep asking.
     */
    private boolean cameraDenied = false;
    /**
     * Event start in epoch millis from the intent. It stays null if the intent lacked any of the
     * three strings.
     */
    private Long startDate;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        ELog.e("onCreate", "onCreate");
        getDeps().inject(this);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // All three strings must be present, or none of the four values is read and the
            // defaults remain.
            if (bundle.getString("flag") != null && bundle.getString("patientID") != null && bundle.getString("calendarEventID") != null) {
                flag = bundle.getString("flag");
                patientID = bundle.getString("patientID");
                calendarEventID = bundle.getString("calendarEventID");
                startDate = bundle.getLong("startDate");
            } else {
                ELog.d(TAG, "patientID null");
            }
        }
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);
        // Runtime permission exists only from Android 6.0 (M) on. onResume starts the camera once
        // permission is held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermission();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recreated on each start so that onDestroy's unsubscribe covers the requests made since
        // then.
        subscriptions = new CompositeSubscription();
        // Created on the main thread, so Runnables posted from network callbacks run on that
        // thread.
        handler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera starts only while permission is held. The scanner view is rebuilt only if it
        // is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                if (mScannerView == null) {
                    mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
                    setContentView(mScannerView);
                }
                mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
                mScannerView.startCamera();          // Start camera on resume
            } else if (!cameraDenied) {
                requestPermission();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        mScannerView.stopCamera();
    }

    @Override
    protected void onStop() {
        // Leaving the screen stops the camera and finishes the activity, so a scan session does
        // not outlive going to the background.
        super.onStop();
        mScannerView.stopCamera();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            // Cancels any pending check-in so that its callback no longer runs.
            subscriptions.unsubscribe();
        }
        mScannerView.stopCamera();
        finish();
    }

    private boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{CAMERA}, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // An interrupted request delivers empty results, which are ignored.
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (cameraAccepted) {
                        Toast.makeText(getApplicationContext(), "Permission Granted, Now you can access camera", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Permission Denied, You cannot access and camera", Toast.LENGTH_LONG).show();
                        cameraDenied = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // True when the user denied without choosing not to be asked again. In
                            // that case OK asks once more, and Cancel, having no listener, only
                            // closes the dialog.
                            if (shouldShowRequestPermissionRationale(CAMERA)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{CAMERA},
                                                            REQUEST_CAMERA);
                                                }
                                            }
                                        });

                            }
                        }
                    }
                }
                break;


        }
    }


    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * The scanner calls this for each decoded code. The preview stays paused until
     * resumeCameraPreview or startCamera runs again.
     */
    @Override
    public void handleResult(Result rawResult) {
        rawResult.getText();


        try {

            ELog.d("QRCodeScanner", rawResult.getText());
            ELog.d("QRCodeScanner", rawResult.getBarcodeFormat().toString());
            String decryptid = rawResult.getText();
            String decrypted = "";

            try {
                decrypted = AESUtils.decrypt(decryptid);
                ELog.e(TAG, "decrypted:" + decrypted);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If decryption fails or the text has fewer than three "-" parts, the index reads
            // below throw. The outer catch then shows the InvalidQR screen. The name is all between
            // the first and the last "-", so a hyphenated name stays whole.
            String[] separated = {decrypted.substring(0, decrypted.indexOf('-')), decrypted.substring(decrypted.indexOf('-') + 1, decrypted.lastIndexOf('-')), decrypted.substring(decrypted.lastIndexOf('-') + 1)};
            // For example, "12-ab-cd-99" gives id "12", name "ab-cd" and date "99". The date part
            // is only logged; the day check uses startDate from the intent.
            ELog.e(TAG, "id: " + separated[0]);
            ELog.e(TAG, "name: " + separated[1]);
            ELog.e(TAG, "date: " + separated[2]);
            ELog.e(TAG, "patientID: " + patientID);
            patientName = separated[1];

            // Case-insensitive match of the QR id against the patient this event was opened for.
            if (separated[0].equalsIgnoreCase(patientID)) {
                //success events scan on same date
                if (DateUtils.isToday(DateUtils.millisecondsToDate(startDate))) {
                    // The user id from preferences, the QR id and calendarEventID must all be
                    // integer strings, or parseInt throws into the InvalidQR branch.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("userID", Integer.parseInt(SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key")));
                    jsonObject.addProperty("benificiaryID", Integer.parseInt(separated[0]));
                    jsonObject.addProperty("calendarEventID", Integer.parseInt(calendarEventID));

                    if (flag != null && flag.equalsIgnoreCase("checkIN")) {
                        // The timestamp is the device clock at the moment of the scan.
                        jsonObject.addProperty("checkInDateTime", System.currentTimeMillis());
                        jsonObject.addProperty("remarks", "check in");
                    } else {
                        jsonObject.addProperty("checkOutDateTime", System.currentTimeMillis());
                        jsonObject.addProperty("remarks", "check out");
                    }

                    // Offline, the scan is dropped with a toast and the preview resumes for
                    // another try.
                    if (Infrastructure.isInternetPresent()) {
                        checkinHomeVisit(jsonObject, separated[1]);
                    } else {
                        Infrastructure.showToastMessage(getString(R.string.no_network_connection));
                        mScannerView.resumeCameraPreview(this);
                    }
                } else {
                    // Right patient, but the event does not fall today.
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(Infrastructure.getExtendedActivity(), CheckinSuccessActivity.class);
                    bundle.putString("flag", "InvalidSchedule");
                    bundle.putString("patientName", separated[1]);
                    bundle.putSerializable("checkinModel", checkinModel);
                    intent.putExtra("bundle", bundle);
                    // The bundle is put both under "bundle" and as flat extras, so the values can
                    // be read either way.
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                }
            } else {
                //error events
                Bundle bundle = new Bundle();
                Intent intent = new Intent(Infrastructure.getExtendedActivity(), CheckinSuccessActivity.class);
                bundle.putString("flag", "InvalidPatient");
                bundle.putString("patientName", separated[1]);
                bundle.putSerializable("checkinModel", checkinModel);
                intent.putExtra("bundle", bundle);
                intent.putExtras(bundle);
                this.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // patientName is whatever was set before the failure, or its earlier value if the
            // split threw first.
            Bundle bundle = new Bundle();
            Intent intent = new Intent(Infrastructure.getExtendedActivity(), CheckinSuccessActivity.class);
            bundle.putString("flag", "InvalidQR");
            bundle.putString("patientName", patientName);
            bundle.putSerializable("checkinModel", checkinModel);
            intent.putExtra("bundle", bundle);
            intent.putExtras(bundle);
            this.startActivity(intent);
        }
    }

    /**
     * Stops the camera so that no further scan starts while the request is pending; each failure
     * path below restarts it. The client id comes from preferences under "cliet_id_key". The
     * returned subscription is kept in subscriptions so that onDestroy can cancel it.
     */
    private void checkinHomeVisit(final JsonObject jsonObject, final String patientName) {
        mScannerView.stopCamera();
        ELog.e("JsonObject", jsonObject.toString());
        Subscription subscription = service.checkinHomeVisit(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {

                try {
                    checkinModel = (CheckinModel) response;
                    String checkinJson = new Gson().toJson(checkinModel);
                    ELog.e(TAG, "Checkin Response" + checkinJson);
                    // The status is compared, ignoring case, with the success string resource.
                    if (checkinModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {

                        // Posting through handler queues the start of the next screen on the main
                        // thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                Intent intent = new Intent(Infrastructure.getExtendedActivity(), CheckinSuccessActivity.class);
                                bundle.putString("flag", flag);
                                bundle.putString("patientName", patientName);
                                bundle.putSerializable("checkinModel", checkinModel);
                                intent.putExtra("bundle", bundle);
                                intent.putExtras(bundle);
                                startActivity(intent);


                            }
                        });
                    } else {
                        // A non-success status shows the server's exception message and leaves the
                        // user on this screen, scanning again.
                        Infrastructure.showToastMessage(checkinModel.getException().getMessage());
                        mScannerView.setResultHandler(ScannedBarcodeActivity.this);
                        mScannerView.startCamera();
                    }
                } catch (Exception e) {
                    // Catches a failed cast, a null status or exception object, or any other
                    // throw, and asks the user to scan again.
                    ELog.e(TAG, "Exception in checkIn - onSuccess", e);
                    Infrastructure.showToastMessage("Check-in failed, please scan again");
                    mScannerView.setResultHandler(ScannedBarcodeActivity.this);
                    mScannerView.startCamera();

                }

            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    Infrastructure.showToastMessage(networkError.getMessage());
                    ELog.d(TAG, networkError.getMessage());
                    // The result handler is registered again before startCamera so that the next
                    // code reaches handleResult.
                    mScannerView.setResultHandler(ScannedBarcodeActivity.this);
                    mScannerView.startCamera();
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getUpcomingSchedule - onError", e);

                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), jsonObject);

        subscriptions.add(subscription);
    }

}
