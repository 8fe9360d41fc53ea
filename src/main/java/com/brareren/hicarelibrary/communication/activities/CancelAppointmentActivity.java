/*
 * Lets the user cancel a scheduled appointment with a required reason. The schedule bean arrives
 * as the serializable extra "scheduledata". The cancel button runs validate and then
 * cancelAppointment, which shows a progress dialog and hands the slot ID, reason, client and user
 * IDs and system time zone to the inherited schedulePresenter. The reply returns through the
 * IResultView callbacks. On success, showResult posts UpdateScheduleCalender on the global bus,
 * shows the server's message and closes the screen. Failures go to ErrorHandlerCode.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.GsonBuilder;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.ErrorHandlerCode;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.schedule.model.CancelModel;
import com.brareren.hicarelibrary.schedule.model.ScheduleModel;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;
import com.brareren.hicarelibrary.validations.EditTextRequired;
import com.brareren.hicarelibrary.validations.IValidation;

import java.util.ArrayList;
import java.util.List;

public class CancelAppointmentActivity extends BaseActivity implements IResultView {

    private ImageView mBackImg;
    private LinearLayout mToolbar;
    private LinearLayout mContactHeaderAreaShow;
    private EditText mReason;
    private Button mButtonCancel;
    /**
     * Must be supplied by the caller, since cancelAppointment reads its slot ID; a missing extra
     * makes the cancel click throw NullPointerException.
     */
    ScheduleModel.PayloadBean.ScheduleBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPrefsUtils.getStringPreference(this, "themename");
        // Applied before setContentView so the layout inflates with this theme.
        setTheme(R.style.Theme_App);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.activity_cancel_appointment);
        mData = (ScheduleModel.PayloadBean.ScheduleBean) getIntent().getSerializableExtra("scheduledata");
        initView();

    }

    private void initView() {
        mBackImg = (ImageView) findViewById(R.id.img_back);
        mToolbar = (LinearLayout) findViewById(R.id.toolbar);
        mContactHeaderAreaShow = (LinearLayout) findViewById(R.id.show_contact_headerArea);
        mReason = (EditText) findViewById(R.id.reason);
        mButtonCancel = (Button) findViewById(R.id.cancel_button);
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    cancelAppointment();
                }
            }
        });
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void cancelAppointment() {
        // The dialog stays up until showResult, onDisplayMessage or onStop dismisses it.
        SessionManagement.showProgressDialog(this);
        schedulePresenter.cancelAppointment(Constants.CANCEL_APPOINTMENT, disposable,
                SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(),
                mData.getSlotId(), mReason.getText().toString(), DateUtils.getSystemTimeZone());
    }

    @Override
    public void showResult(Object result, int requestCode) {
        // Dismisses first, so the dialog closes for every request code and outcome.
        SessionManagement.dismissProgressDialog();
        if (requestCode == Constants.CANCEL_APPOINTMENT) {
            // Assumes every CANCEL_APPOINTMENT result is a CancelModel; a different type throws
            // ClassCastException.
            CancelModel mCancelModel = (CancelModel) result;
            Log.d("ContentValues", "showResult() returned: " + new GsonBuilder().create().toJson(mCancelModel));
            // The status match ignores case; a success with a null payload leaves the screen open
            // with no message.
            if (mCancelModel.getStatus() != null && mCancelModel.getStatus().equalsIgnoreCase("success")) {
                if (mCancelModel.getPayload() != null) {
                    Events.UpdateScheduleCalender mEvent = new Events.UpdateScheduleCalender();
                    GlobalBus.getBus().post(mEvent);
                    SessionManagement.ShowToast(this, mCancelModel.getPayload().getMessage());
                    finish();
                }
            } else if (mCancelModel != null && mCancelModel.getException() != null && mCancelModel.getException().getMessage() != null) {
                // Built only for its constructor's effect; the object is not kept.
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, mCancelModel.getException().getCode(),
                        mCancelModel.getException().getMessage());
            }
        }
    }

    @Override
    public void showArrayResult(List list, int requestCode) {

    }


    @Override
    public void onDisplayMessage(String message, int status, int eventType) {
        SessionManagement.dismissProgressDialog();
        // Network or server failures arrive here, with eventType passed to the error handler as
        // the code.
        ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, eventType, message);
    }


    /**
     * Runs the rules in order and stops at the first that fails; the only rule is that the reason
     * field must not be empty.
     */
    private boolean validate() {
        boolean state = true;
        List<IValidation> validations = new ArrayList<>();
        validations.add(new EditTextRequired(this, mReason, getString(R.string.reason),
                0));


        for (IValidation s : validations) {
            if (!s.invoke()) {
                state = false;
                break;
            }

        }
        return state;
    }

    @Override
    protected void onStop() {
        // Closes any open progress dialog and the soft keyboard so neither outlives the screen in
        // the background; exceptions are printed, not rethrown.
        super.onStop();
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
