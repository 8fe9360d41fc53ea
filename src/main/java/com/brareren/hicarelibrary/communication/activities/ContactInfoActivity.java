package com.brareren.hicarelibrary.communication.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.LoginModel;
import com.brareren.hicarelibrary.communication.model.CallUpdateRequest;
import com.brareren.hicarelibrary.communication.model.CallUpdateResponse;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.brareren.hicarelibrary.communication.model.SmsContactList;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Profile of one contact, with unread badges and entry points to call, chat, email, SMS and
 * appointment. The IResultView callbacks receive the call-log result under identifier 24.
 */
public class ContactInfoActivity extends BaseActivity implements IResultView {

    private static final String TAG = ContactInfoActivity.class.getSimpleName();
    private RelativeLayout mChat, mMessage, mSms;
    private ImageView mBackImg, mCallImg, mProfileContactinfoImg, mImgError;
    private TextView mChatconversationTxt, mEmailConversationTxt, mSmsConversationTxt, mUserstatusTxt, mNameTxt, mUsertypeTxt,txt_initials;
    private Button requestAppointment;
    private ConnectAllContact.PayloadBean.DataBean mData;
    private TextView mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlRetry, mLlError, mProfileLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);
        // Every later step reads mData without a null check, so the "messagedata" extra is
        // required.
        mData = (ConnectAllContact.PayloadBean.DataBean) getIntent().getSerializableExtra("messagedata");
        //binding Global bus
        if (!GlobalBus.getBus().isRegistered(this))
            GlobalBus.getBus().register(this);
        initView();
    }

    /**
     * Each event with a chain ID takes one from the email badge. For example, "3" becomes "2", and
     * the badge hides at 0. The badge text is parsed back to an int, so it must hold a number.
     * mData's count is not updated, so only its starting value decides which branch runs.
     */
    @Subscribe
    public void get(Events.ChainIDSubscriber item) {
        if (item.getChainId() != null) {
            if (mData.getMessageDetails().getUnreadMessageCount() != 0) {
                int i = Integer.parseInt(mEmailConversationTxt.getText().toString()) - 1;
                mEmailConversationTxt.setText("" + i);
                if (i == 0)
                    mEmailConversationTxt.setVisibility(View.INVISIBLE);
            } else {
                mEmailConversationTxt.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initView() {
        mBackImg = findViewById(R.id.img_back);
        mChat = findViewById(R.id.chat);
        mMessage = findViewById(R.id.message);
        mSms = findViewById(R.id.sms);
        mNameTxt = findViewById(R.id.tvName);
        mUserstatusTxt = findViewById(R.id.tvUserStatus);
        mUsertypeTxt = findViewById(R.id.tvUserType);
        mCallImg = findViewById(R.id.img_call);
        requestAppointment = findViewById(R.id.request_Appointment);
        txt_initials = findViewById(R.id.txt_initials);
        // User type 6 cannot be offered an appointment request.
        if (mData.getUserTypeID() == Constants.UserType.ROLE_NURSE) {
            requestAppointment.setVisibility(View.GONE);
        }
        // This listener reads mProfileLayout and the error views when clicked. They are assigned
        // later in initView, so they are set by then.
        mCallImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionManagement.checkConnection(ContactInfoActivity.this)) {
                    // The caller number is the first entry of the session user's contacts, so an
                    // empty list throws.
                    CallUpdateRequest request = new CallUpdateRequest(String.valueOf(mData.getUserID()), ((LoginModel.UserContactsBean) SessionManagement.getUserData(ContactInfoActivity.this).getUserContacts().get(0)).getMobileNumber(), mData.getMobileNumber());
                    // Identifier 24 routes the reply to the case 24 branch of showResult. The
                    // dialer below opens without waiting for that reply.
                    mConnectPresentor.callUpdate(Constants.INITIATE_CALL, disposable, "" + SessionManagement.getUserData(ContactInfoActivity.this).getUserID(), "" + SessionManagement.getUserData(ContactInfoActivity.this).getClientID(), request);
                    // The dial uses mData's number directly, not the tag set on mCallImg.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mData.getMobileNumber()));
                    startActivity(intent);
                } else {
                    // When offline, the profile is swapped for the no-internet view. Retry re-runs
                    // initView.
                    setInfoView(600, mProfileLayout, mLlError, mImgError, mTvErrorMessage,
                            mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message),
                            mContext.getString(R.string.no_internet_connection_sub_message), true);
                }
            }
        });
        mProfileLayout = findViewById(R.id.layout_profile);
        mSmsConversationTxt = findViewById(R.id.tvSmsConversation);
        mEmailConversationTxt = findViewById(R.id.tvEmailConversation);
        mChatconversationTxt = findViewById(R.id.tvChatConversation);
        if (mData.getFirstName() != null) {
            // Only the first name is null-checked. A null last name throws on trim.
            AvatarColorArray.AvatarDetails details = AvatarColorArray.GetAvatarInfo(mData.getFirstName().trim(), mData.getLastName().trim());
            ((GradientDrawable) txt_initials.getBackground())
                    .setColor(Color.parseColor(details.mBackgroundColor));
            txt_initials.setText(details.mTextInitial);
        }
        mUserstatusTxt.setVisibility(mData.isStatus() ? View.VISIBLE : View.GONE);

        // Only a non-empty prefix gets a separating space, so "X" and a name give "X Name".
        String prefix = Constants.UserType.getUserRoleInitials(mData.getUserTypeID());
        if (prefix != null && !prefix.equals("")) {
            prefix = prefix + " ";
        }
        mNameTxt.setText(mData.getName() == null ? "" : prefix + mData.getName());
        // User type 0 shows no role.
        mUsertypeTxt.setText(mData.getUserTypeID() == 0 ? "" : Constants.UserType.getUserRole(mData.getUserTypeID()));
        // A zero count hides the badge with INVISIBLE, which keeps its layout space.
        if (mData.getChatDetails().getUnreadChatCount() != 0) {
            mChatconversationTxt.setText("" + mData.getChatDetails().getUnreadChatCount());
        } else {
            mChatconversationTxt.setVisibility(View.INVISIBLE);
        }
        if (mData.getSmsDetails().getUnreadSMSCount() != 0) {
            mSmsConversationTxt.setText("" + mData.getSmsDetails().getUnreadSMSCount());
        } else {
            mSmsConversationTxt.setVisibility(View.INVISIBLE);
        }
        if (mData.getMessageDetails().getUnreadMessageCount() != 0) {
            mEmailConversationTxt.setText("" + mData.getMessageDetails().getUnreadMessageCount());
        } else {
            mEmailConversationTxt.setVisibility(View.INVISIBLE);
        }
        // When there is no mobile number, the tag falls back to a fixed placeholder.
        mCallImg.setTag(mData.getMobileNumber() == null ? "123456" : mData.getMobileNumber());
        clickListener();

        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);
        // Retry rebuilds the whole screen: it re-finds views, re-binds data and listeners, then
        // hides the error view.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initView();
            }
        });
        mLlError.setVisibility(View.GONE);
        mProfileLayout.setVisibility(View.VISIBLE);
    }

    private void clickListener() {
        mProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        requestAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SessionManagement.checkConnection(ContactInfoActivity.this)) {
                    startActivity(new Intent(ContactInfoActivity.this, CreateAppointmentActivity.class)
                            .putExtra("from", "communicationFrom")
                            .putExtra("doctorId", String.valueOf(mData.getUserID()))
                            .putExtra("doctorName", mData.getName()));
                } else {
                    setInfoView(600, mProfileLayout, mLlError, mImgError, mTvErrorMessage,
                            mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message),
                            mContext.getString(R.string.no_internet_connection_sub_message), true);
                }

            }
        });
        mChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionManagement.checkConnection(ContactInfoActivity.this)) {
                    // The chat badge is cleared before the window opens, without waiting for a
                    // server read.
                    mChatconversationTxt.setVisibility(View.INVISIBLE);
                    startActivity(new Intent(ContactInfoActivity.this, ChatWindowActivity.class)
                            .putExtra("chatChainId", mData.getChatDetails().getChainID())
                            .putExtra("chatUserId", "" + mData.getUserID())
                            .putExtra("chatFirstName", mData.getFirstName())
                            .putExtra("chatLastName", mData.getLastName())
                            .putExtra("userTypeId", mData.getUserTypeID()));
                } else {
                    setInfoView(600, mProfileLayout, mLlError, mImgError, mTvErrorMessage,
                            mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message),
                            mContext.getString(R.string.no_internet_connection_sub_message), true);
                }

            }
        });
        mMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionManagement.checkConnection(ContactInfoActivity.this)) {
                    startActivity(new Intent(ContactInfoActivity.this, EmailListActivity.class).putExtra("messagedata", mData));
                } else {
                    setInfoView(600, mProfileLayout, mLlError, mImgError, mTvErrorMessage,
                            mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message),
                            mContext.getString(R.string.no_internet_connection_sub_message), true);
                }

            }
        });
        mSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionManagement.checkConnection(ContactInfoActivity.this)) {
                    mSmsConversationTxt.setVisibility(View.INVISIBLE);
                    // SmsWindowActivity takes a ContactListBean, so the needed fields are copied
                    // over from the DataBean.
                    SmsContactList.PayloadBean.ContactListBean bean = new SmsContactList.PayloadBean.ContactListBean();
                    bean.setChainID(mData.getSmsDetails().getChainID());
                    bean.setFirstName(mData.getFirstName());
                    bean.setLastName(mData.getLastName());
                    bean.setUserID(mData.getUserID());
                    bean.setMobileNumber(mData.getMobileNumber());
                    bean.setName(mData.getName());
                    bean.setUserTypeID(mData.getUserTypeID());
                    startActivity(new Intent(ContactInfoActivity.this, SmsWindowActivity.class).putExtra("messagedata", bean));
                } else {
                    setInfoView(600, mProfileLayout, mLlError, mImgError, mTvErrorMessage,
                            mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message),
                            mContext.getString(R.string.no_internet_connection_sub_message), true);
                }

            }
        });
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showArrayResult(List modelObjectList, int identifier) {

    }

    @Override
    public void showResult(Object modelObject, int identifier) {
        // Only identifier 24 is handled. Success with payload data hides the error view. A failure
        // with a message shows it using the server's code. Any other reply changes nothing.
        switch (identifier) {
            case Constants.INITIATE_CALL:
                CallUpdateResponse response = (CallUpdateResponse) modelObject;
                if (response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("success")) {
                    if (response.getPayload() != null && response.getPayload().getData() != null) {
                        Log.e(TAG, "showResult: " + new GsonBuilder().create().toJson(response));
                        setInfoViewSuccess(mProfileLayout, mLlError);

                    }
                } else if (response != null && response.getException() != null && response.getException().getMessage() != null) {
                    setInfoView(response.getException().getCode(), mProfileLayout, mLlError, mImgError, mTvErrorMessage,
                            mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, response.getException().getMessage(), "", true);
                }
                break;
        }
    }

    @Override
    public void onDisplayMessage(String message, int errorCode, int identifier) {
        // Network-level failures always show the server-error view for the calling request.
        setInfoView(identifier, mProfileLayout, mLlError, mImgError, mTvErrorMessage,
                mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
    }

}
