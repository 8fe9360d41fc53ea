/*
 * Shows a confirmation screen after a reload, displaying the patient name from the launching
 * intent's "bundle" extra and offering a link back to NurseMTMMobileActivity. onCreate extracts
 * the name before initView fills the text view. The activity finishes itself when stopped, so it
 * does not stay in the back stack once the user leaves it.
 */
package com.valmetra.mtm.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.NurseMTMMobileActivity;
import com.valmetra.mtm.R;

public class ReloadSuccessScreenActivity extends ExtendedActivity implements View.OnClickListener {

    private final String TAG = ReloadSuccessScreenActivity.class.getSimpleName();
    private TextView txt_patient_name, txt_back;
    /**
     * Stays empty when the bundle or its patientName entry is absent, and it is never null because
     * it is only overwritten with a non-null string.
     */
    private String patientName = "";
    private Bundle bundle;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reload_success);
        Infrastructure.setExtendedActivity(this);

        intent = getIntent();
        bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // Works on a copy of the extra bundle, so removing patientName below changes only this
            // local copy.
            bundle = new Bundle(bundle);
            if (bundle.getString("patientName") != null) {
                ELog.d(TAG, "patientName not null");
                patientName = bundle.getString("patientName");
                bundle.remove("patientName");
            } else {
                ELog.d(TAG, "patientName null");
            }
        }
        initView();
    }

    private void initView() {
        txt_patient_name = (TextView) findViewById(R.id.txt_patient_name);
        txt_back = (TextView) findViewById(R.id.txt_back);

        txt_patient_name.setText(patientName.equalsIgnoreCase("") ? "" : patientName);
        txt_back.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing in onStop means that moving the app to the background or opening another
        // screen ends this one.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_back) {
            Bundle bundle = new Bundle();
            bundle.putString("FROM_RELOAD", "FROM_RELOAD");
            Intent intent = new Intent(this, NurseMTMMobileActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a running NurseMTMMobileActivity, removes the
            // activities above it, and delivers this intent with its FROM_RELOAD extra to that
            // instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
