/*
 * Shows the result screen for a check-in or check-out. onCreate reads a flag and a patient name
 * from the "bundle" intent extra, and initView maps the flag to a success or failure icon and
 * status text. Both the back text and the system back button open AllScheduleDetailActivity with
 * CLEAR_TOP and SINGLE_TOP, so an existing instance is brought forward and the activities above it
 * are cleared, and then this screen finishes.
 */
package com.valmetra.mtm.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.CheckinModel;

public class CheckinSuccessActivity extends ExtendedActivity implements View.OnClickListener {

    public static String TAG = CheckinSuccessActivity.class.getSimpleName();

    private TextView txt_patient_name, txt_status, txt_back;
    private Intent intent;
    private Bundle bundle;
    /**
     * Both start as "", so initView can compare them when no bundle is passed; a bundle that lacks
     * these keys gives null from getString instead.
     */
    private String patientName = "";
    private String flag = "";
    private CheckinModel checkinModel;
    private ImageView img_CheckIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_success);
        txt_patient_name = findViewById(R.id.txt_patient_name);
        txt_status = findViewById(R.id.txt_status);
        txt_back = findViewById(R.id.txt_back);
        img_CheckIn = findViewById(R.id.img_CheckIn);
        intent = getIntent();
        bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // A copy, so removing patientName does not change the Intent's bundle.
            bundle = new Bundle(bundle);
            // Both branches read the same keys; the only difference is whether checkinModel gets
            // set.
            if (bundle.getSerializable("checkinModel") != null) {
                checkinModel = (CheckinModel) bundle.getSerializable("checkinModel");
                patientName = bundle.getString("patientName");
                flag = bundle.getString("flag");
                bundle.remove("patientName");
            } else {
                patientName = bundle.getString("patientName");
                flag = bundle.getString("flag");
                bundle.remove("patientName");
                ELog.d(TAG, "checkinModel null");
            }
        }
        initView();
    }

    private void initView() {
        txt_patient_name = findViewById(R.id.txt_patient_name);
        txt_back = findViewById(R.id.txt_back);
        // Matching ignores case, so "checkout" takes the check-out branch. Any flag not listed,
        // including the default "", falls through to the generic failure text.
        if (flag.equalsIgnoreCase("CHECKIN")) {
            img_CheckIn.setImageResource(R.drawable.ic_success);
            txt_status.setText("Check-In successful");
        } else if (flag.equalsIgnoreCase("checkOUT")) {
            img_CheckIn.setImageResource(R.drawable.ic_success);
            txt_status.setText("Check-Out successful");
        } else if (flag.equalsIgnoreCase("InvalidSchedule")) {
            img_CheckIn.setImageResource(R.drawable.ic_failed);
            txt_status.setText("We could not find a matching schedule for a Home Visit today");
        } else if (flag.equalsIgnoreCase("InvalidQR")) {
            img_CheckIn.setImageResource(R.drawable.ic_failed);
            txt_status.setText("Fail to Scan QR Code");
            txt_patient_name.setVisibility(View.GONE);
        } else {
            img_CheckIn.setImageResource(R.drawable.ic_failed);
            txt_status.setText("Check-In/Check-Out Failed\nCannot match Patient with the Home Visit");
            txt_patient_name.setVisibility(View.GONE);
        }
        txt_patient_name.setVisibility(View.VISIBLE);
        txt_patient_name.setText(!patientName.equalsIgnoreCase("") ? patientName : "");
        txt_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_back:
                Intent intent;
                Bundle bundle = new Bundle();
                intent = new Intent(this, AllScheduleDetailActivity.class);
                // Together these flags reuse an AllScheduleDetailActivity already on the stack and
                // close every activity above it instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The bundle is empty, so this adds no extras.
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent;
        Bundle bundle = new Bundle();
        intent = new Intent(this, AllScheduleDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
