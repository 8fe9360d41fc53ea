/*
 * Hosts a two-page ViewPager flow for reloading a patient's medication. Page 0 is
 * ReloadMedicineFragment, page 1 is ReloadHomeVisitFragment, and a StepperIndicator is bound to
 * the pager. onCreate reads the patient from the launching intent's "bundle" extra, then initView
 * builds the pager. The fragments call back through the listener interfaces this class implements.
 * The medicine page hands its ReloadMedicationModel to the home-visit page through sendData, and
 * next or back requests either move the pager or close the activity.
 */
package com.valmetra.mtm.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.badoualy.stepperindicator.StepperIndicator;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.home.fragment.ReloadHomeVisitFragment;
import com.valmetra.mtm.home.fragment.ReloadMedicineFragment;
import com.valmetra.mtm.home.model.ReloadMedicationModel;
import com.valmetra.mtm.home.model.ReloadPagerModel;
import com.valmetra.mtm.patient.model.PatientModel;

public class ReloadActivity extends ExtendedActivity implements View.OnClickListener, ReloadMedicineFragment.OnStepOneListener, ReloadHomeVisitFragment.OnStepOneListener, ReloadMedicineFragment.SendData {

    private final String TAG = ReloadActivity.class.getSimpleName();
    private Bundle bundle;
    private Intent intent;
    private StepperIndicator stepperIndicator;
    private ImageView tb_img_back;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager pager;

    public PatientModel.PayloadModel.Patient patientObject;
    private ReloadPagerModel.PayloadModel.Patients reloadPagerModel;
    /**
     * Stays empty when the intent carries no "bundle" extra; otherwise it is taken from whichever
     * patient object the FROM flag selects.
     */
    public String patientId = "";

    /**
     * Source of the patient data
     * 0 --> "reloadData" (reload pager model)
     * other --> "patientObject" (patient model)
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurse_activity_reload);
        Infrastructure.setExtendedActivity(this);

        intent = getIntent();
        bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // A missing FROM key reads as 0, so the reloadData branch is the default, and any
            // non-zero value selects patientObject instead.
            flag = bundle.getInt("FROM",0);
            if (flag == 0) {
                reloadPagerModel = (ReloadPagerModel.PayloadModel.Patients) bundle.getSerializable("reloadData");
                patientId = reloadPagerModel.getPatientID();
            } else {
                patientObject = (PatientModel.PayloadModel.Patient) bundle.getSerializable("patientObject");
                patientId = patientObject.getPatientID();
            }
        }

        initView();
    }

    private void initView() {

        getDeps().inject(this);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(mSectionsPagerAdapter);

        stepperIndicator = (StepperIndicator) findViewById(R.id.stepperIndicator);
        tb_img_back = (ImageView) findViewById(R.id.tb_img_back);

        stepperIndicator.showLabels(false);
        stepperIndicator.setViewPager(pager);
        // The second call rebinds the indicator, passing the adapter count minus one (2 - 1 = 1)
        // as its int argument.
        stepperIndicator.setViewPager(pager, pager.getAdapter().getCount() - 1);

        tb_img_back.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // On page 0 the back arrow closes the activity, and on page 1 it scrolls back to page 0.
        // Any other position also closes, although the adapter only has positions 0 and 1.
        int currentPosition = pager.getCurrentItem();
        if (v.getId() == R.id.tb_img_back) {
            if (currentPosition == 0) {
                finish();
            } else if (currentPosition == 1) {
                pager.setCurrentItem(0, true);
            } else {
                finish();
            }
        }
    }

    //Called from ReloadMedicineFragment to pass the medicine data to the home visit page
    @Override
    public void sendData(ReloadMedicationModel medicineList) {
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // so this looks up the already created page-1 home-visit fragment and pushes the medicine
        // data into it.
        ReloadHomeVisitFragment fragment = (ReloadHomeVisitFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + 1);
        fragment.displayData(medicineList);
    }

    @Override
    public void onNextPressed(Fragment fragment) {
        // A ReloadMedicineFragment caller moves the pager from page 0 to page 1 with a smooth
        // scroll.
        if (fragment instanceof ReloadMedicineFragment) {
            pager.setCurrentItem(1, true);  // fragment = ReloadMedicineFragment -position - 0
        } else if(fragment instanceof ReloadMedicineFragment){
            pager.setCurrentItem(2, true);
        }
    }

    @Override
    public void onBackPressed(Fragment fragment) {
        // Uses the same position rules as the toolbar back arrow in onClick, driven by a
        // fragment's back request; the fragment argument itself is not consulted.
        int currentPosition = pager.getCurrentItem();
        if (currentPosition == 0) {
            finish();
        } else if (currentPosition == 1) {
            pager.setCurrentItem(0, true);
        } else {
            finish();
        }
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        private Bundle fragmentBundle;

        public SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh fragment for positions 0 and 1. getCount limits the pager
            // to those two positions, so it never asks for the null fallback.
            switch (position) {
                case 0:
                    return ReloadMedicineFragment.newInstance("", "");
                case 1:
                    return ReloadHomeVisitFragment.newInstance("", "");
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles for the two pages; initView hides the stepper labels, so they are not shown
            // there.
            switch (position) {
                case 0:
                    return "First Level";
                case 1:
                    return "Second Level";
            }
            return null;
        }
    }
}
