/*
 * Shows one SMS conversation with a contact passed in the launching intent, loads its history when
 * a chain id is known, and sends new messages. onCreate reads the contact and fills the header,
 * then calls setData to request the chain and attach the adapter, then registers a local receiver
 * for incoming notifications. sendEmail sends a reply request when chainId is set and a compose
 * request when it is not. showResult dispatches on the request code and appends to modelList, the
 * list the adapter renders. A successful compose stores the returned chain id, so later sends take
 * the reply path.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.adapter.SmsListAdapter;
import com.brareren.hicarelibrary.communication.model.SmsComposeResoponse;
import com.brareren.hicarelibrary.communication.model.SmsContactList;
import com.brareren.hicarelibrary.communication.model.SmsModel;
import com.brareren.hicarelibrary.communication.model.SmsReplyResponse;
import com.brareren.hicarelibrary.communication.model.SmsUserChainList;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IResultView so presenter results come back through showResult, showArrayResult and
 * onDisplayMessage, keyed by the request codes declared below.
 */
public class SmsWindowActivity extends BaseActivity implements IResultView {

    private LinearLayout mainView, mLlError, mLlRetry;
    private ImageView imgBack, mImgError;
    private ImageView send,img_profile_sms;
    private TextView chatText,txt_sms_user_name,mTvErrorMessage, mTvErrorDetails;
    /**
     * The adapter holds this exact list instance, so every update mutates it in place and then
     * notifies the adapter.
     */
    List<SmsModel> modelList = new ArrayList<>();
    RecyclerView smsList;
    LinearLayoutManager manager;
    SmsListAdapter smsListAdapter;
    private SmsContactList.PayloadBean.ContactListBean mData;
    /**
     * Null means no conversation exists yet; it decides both whether setData fetches history and
     * which request sendEmail builds.
     */
    private String chainId;
    /**
     * Holds the last reply text until the REQUEST_SMS_REPLY result arrives; a second send before
     * then overwrites it.
     */
    private String pendingReplyMessage;
    private TextView txt_initials;
    private View view_line;
    private LinearLayout layout_send, layoutSendPriviledge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.activity_sms_window);
        // Reassigning here is harmless only because the adapter is created later in setData with
        // this same list; reassigning after setData would leave the adapter showing a list nobody
        // updates.
        modelList = new ArrayList<>();
        getView();
        handleIntent();
        try {
            // getSerializableExtra returns null when the extra is absent.
            mData = (SmsContactList.PayloadBean.ContactListBean) getIntent().getSerializableExtra("messagedata");
            // A null contact skips this assignment. chainId then stays null, so no history is
            // loaded and the first send takes the compose path.
            chainId = mData.getChainID();
            if (mData.getFirstName() != null) {

                // Both names must be non-empty; otherwise the header setup is skipped via the catch below
                mData.getFirstName().charAt(0);
                mData.getLastName().charAt(0);

                // Color.parseColor throws IllegalArgumentException on an unparsable color string,
                // which the catch below also absorbs, leaving the name line unset.
                AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(
                        mData.getFirstName().trim(),
                        mData.getLastName().trim());
                // Casts the view's background, so the layout must give txt_initials a
                // GradientDrawable; any other drawable throws into the catch.
                GradientDrawable bgShape1 = (GradientDrawable) txt_initials.getBackground();
                bgShape1.setColor(Color.parseColor(avatarDetails.mBackgroundColor));
                txt_initials.setText(avatarDetails.mTextInitial);

            }

            // Example: role initials "Dr" become "Dr " and the text reads "Dr John Smith"; an
            // empty role string yields "John Smith".
            if (mData.getFirstName() != null && mData.getLastName() != null) {
                String strRole = Constants.UserType.getUserRoleInitials(mData.getUserTypeID());
                if (strRole != null && !strRole.equals("")) {
                    strRole = strRole + " ";
                }
                txt_sms_user_name.setText(String.format("%s%s %s", strRole, mData.getFirstName().trim(), mData.getLastName().trim()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after chainId is read, since setData fetches history only for a non-null chain.
        setData();
        IntentFilter intentFilter = new IntentFilter("smsdata");
        // Registered on the local broadcast manager and removed in onDestroy, so it receives only
        // while this activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(listener, intentFilter);


    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any dialog left by a pending request so it does not outlive the hidden screen.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(listener);
        super.onDestroy();
    }

    /**
     * Sends the typed text only when online. Whitespace-only text is rejected, but accepted text
     * goes out untrimmed. Example: chainId "42" sends a reply carrying chainID 42, while a null
     * chainId sends a compose request without chainID. The field is cleared only when showResult
     * sees success.
     */
    void sendEmail() {
        if (SessionManagement.checkConnection(this)) {
            if (chatText.getText().toString().trim().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please enter a message before sending", Toast.LENGTH_LONG).show();
            } else if (chainId != null) {
                // Captured here because showResult uses this text, not the response, for the new
                // reply bubble.
                pendingReplyMessage = chatText.getText().toString();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("message", pendingReplyMessage);
                jsonObject.addProperty("chainID", chainId);
                jsonObject.addProperty("toIDs", mData.getUserID());
                jsonObject.addProperty("userID", SessionManagement.getUserData(this).getUserID());
                jsonObject.addProperty("mobileNumber", mData.getMobileNumber());
                jsonObject.addProperty("userName", mData.getName());
                // The result arrives in showResult under REQUEST_SMS_REPLY; a failure goes to
                // onDisplayMessage.
                mConnectPresentor.getSmsReplyDetails(REQUEST_SMS_REPLY, this.disposable, jsonObject, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());
            } else {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("message", chatText.getText().toString());
                jsonObject.addProperty("toIDs", mData.getUserID());
                jsonObject.addProperty("userID", SessionManagement.getUserData(this).getUserID());
                jsonObject.addProperty("mobileNumber", mData.getMobileNumber());
                jsonObject.addProperty("userName", mData.getName());
                // A successful compose result supplies the chain id that switches later sends to
                // the reply branch.
                mConnectPresentor.getSmsComposeDetails(REQUEST_SMS_COMPOSE, this.disposable, jsonObject, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());
            }
        } else {
            SessionManagement.ShowToast(this, "No internet connection");
        }
    }

    /**
     * Codes 1, 2 and 3, with REQUEST_CONNECTLIST below holding 2, are distinct, so only one branch
     * of showResult runs per call.
     */
    private static final int REQUEST_SMS_REPLY = 1;
    private static final int REQUEST_SMS_COMPOSE = 3;

    /**
     * Also serves as the Retry handler. With no chain id and a connection, it only resets the list
     * view, and no progress dialog is shown.
     */
    private void setData() {
        if (SessionManagement.checkConnection(this)) {
            if (chainId != null) {
                // Hides any earlier error panel before the fetch starts.
                setInfoViewSuccess(mainView, mLlError);
                SessionManagement.showProgressDialog(this);
                mConnectPresentor.getSmsChainDetails(REQUEST_CONNECTLIST, this.disposable, "" + (SessionManagement.getUserData(this).getClientID()),
                        "" + SessionManagement.getUserData(this).getUserID(), chainId);
            }
        } else {
            SessionManagement.dismissProgressDialog();
            // The no-internet panel's Retry button calls setData again through the listener set in
            // getView.
            setInfoView(600, mainView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
        }

        // Rebuilt on every call, Retry included; stackFromEnd anchors the list at the bottom so
        // the newest messages show first.
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        manager.setStackFromEnd(true);
        smsList.setLayoutManager(manager);
        // A new adapter is created on each call but wraps the same modelList.
        smsListAdapter = new SmsListAdapter(this, modelList, SessionManagement.getUserData(this).getUserID());
        smsList.setAdapter(smsListAdapter);

    }

    private void getView() {
        smsList = findViewById(R.id.smsList);
        chatText = findViewById(R.id.chatText);
        txt_sms_user_name = findViewById(R.id.txt_sms_user_name);
        imgBack = findViewById(R.id.img_back);
        layout_send = findViewById(R.id.layout_send);
        view_line = findViewById(R.id.view_line);
        layoutSendPriviledge = findViewById(R.id.layout_sendpriviledge);
        txt_initials = findViewById(R.id.txt_initials);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        layout_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        // For the patient role, the send-privilege row and its divider are hidden.
        if (SessionManagement.getUserData(this).getRoleID() == Constants.UserType.ROLE_PATIENT) {
            layoutSendPriviledge.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }


        mainView = findViewById(R.id.mainView);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);
        mLlError.setVisibility(View.GONE);
        // Retry hides the error panel and repeats the history request.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlError.setVisibility(View.GONE);
                setData();
            }
        });
    }

    private int REQUEST_CONNECTLIST = 2;

    @Override
    public void showResult(Object object, int request) {
        // Dismissed before dispatch so the dialog closes whichever request returned.
        SessionManagement.dismissProgressDialog();
        if (request == REQUEST_CONNECTLIST) {
            SmsUserChainList response = (SmsUserChainList) object;
            // Logs the whole response serialized as JSON.
            Log.e("Sms Screen", "showResult: " + new GsonBuilder().create().toJson(response));
            if (response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("success")) {
                // A successful response with an empty message list shows the no-data panel instead
                // of the list.
                if (response.getPayload() != null && response.getPayload().getChain() != null && response.getPayload().getChain().getSms().size() > 0) {
                    // A reload (Retry) replaces the history rather than adding it again.
                    modelList.clear();
                    for (SmsUserChainList.PayloadBean.ChainBean.SmsBean smsBean : response.getPayload().getChain().getSms()) {
                        SmsModel model = new SmsModel();
                        model.setAuthId(smsBean.getAuthorID());
                        model.setMessage(smsBean.getMessage());
                        model.setTime(smsBean.getCreatedDate());
                        modelList.add(model);
                    }
                    smsListAdapter.notifyDataSetChanged();
                    setInfoViewSuccess(mainView, mLlError);
                } else {
                    setInfoView(902, mainView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                }
            } else if (response != null && response.getException() != null && response.getException().getMessage() != null) {
                setInfoView(response.getException().getCode(), mainView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, response.getException().getMessage(), "", true);
            }

        }
        // Compose result: adds the sent message as the current user's bubble and adopts the new
        // chain.
        if (request == REQUEST_SMS_COMPOSE) {
            SmsComposeResoponse response = (SmsComposeResoponse) object;
            if (response != null && response.getStatus() != null) {
                if (response.getStatus().equalsIgnoreCase("success")) {
                    if (response.getPayload() != null && response.getPayload().getCompose() != null && response.getPayload().getCompose() != null) {
                        SmsModel model = new SmsModel();
                        try {
                            if (response.getPayload().getCompose() != null) {

                                model.setTime(response.getPayload().getCompose().getCreatedDate());
                                // The bubble text comes from the compose payload's subject field.
                                model.setMessage(response.getPayload().getCompose().getSubject());
                                model.setAuthId(SessionManagement.getUserData(this).getUserID());
                                modelList.add(model);
                                // Stored as a string. Example: a returned chain id 57 becomes
                                // "57", so the next sendEmail takes the reply branch.
                                chainId = response.getPayload().getCompose().getChainID() + "";
                                smsListAdapter.notifyDataSetChanged();
                                // Scrolls to the item count, one past the last index.
                                smsList.smoothScrollToPosition(smsListAdapter.getItemCount());
                                chatText.setText("");
                                // Posts the contact's user id with the new chain id on the global
                                // bus for other subscribers.
                                Events.updateSMSChainId updateSMSChainId = new Events.updateSMSChainId(mData.getUserID(), response.getPayload().getCompose().getChainID());
                                GlobalBus.getBus().post(updateSMSChainId);
                                // Compose success also clears any error panel, which the reply
                                // branch does not do.
                                setInfoViewSuccess(mainView, mLlError);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        setInfoView(902, mainView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                    }
                }
            }
        }
        // Reply result: the bubble's time comes from the reply's modified date and the author is
        // the current user.
        if (request == REQUEST_SMS_REPLY) {
            SmsReplyResponse response = (SmsReplyResponse) object;
            if (response != null && response.getStatus() != null) {
                if (response.getStatus().equalsIgnoreCase("success")) {
                    if (response.getPayload() != null && response.getPayload().getReplySms() != null && response.getPayload().getReplySms() != null) {
                        SmsModel model = new SmsModel();
                        try {
                            if (response.getPayload().getReplySms() != null) {
                                model.setTime(response.getPayload().getReplySms().getModifiedDate());
                                // The reply text is the message captured when the reply was sent.
                                model.setMessage(pendingReplyMessage);
                                model.setAuthId(SessionManagement.getUserData(this).getUserID());
                                modelList.add(model);

                                smsListAdapter.notifyDataSetChanged();
                                chatText.setText("");
                                smsList.smoothScrollToPosition(smsListAdapter.getItemCount());
                                // Posts the same kind of event as compose, using the chain id
                                // returned in the reply.
                                Events.updateSMSChainId updateSMSChainId = new Events.updateSMSChainId(mData.getUserID(), response.getPayload().getReplySms().getChainID());
                                GlobalBus.getBus().post(updateSMSChainId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showArrayResult(List list, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDisplayMessage(String message, int request, int code) {
        SessionManagement.dismissProgressDialog();
        // Every presenter error shows the server-error panel and replaces the main view, including
        // errors from send requests.
        setInfoView(code, mainView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
    }

    private void handleIntent() {

    }

    private BroadcastReceiver listener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The notification payload arrives as a JSON string in the "notificationData" extra.
            String data = intent.getStringExtra("notificationData");
            JsonObject jsonObject = new Gson().fromJson(data, JsonObject.class);
            // Only messages from the open contact are shown. The id is compared as text, so a
            // contact userID of 17 matches fromId "17".
            if (jsonObject.get("fromId").getAsString().equals(mData.getUserID() + "")) {
                SmsModel model = new SmsModel();
                // The author id comes from fromId, so the adapter sees the contact, not the
                // current user, as sender.
                model.setAuthId(Integer.parseInt(jsonObject.get("fromId").getAsString()));
                model.setMessage(jsonObject.get("notificationMessage").getAsString());
                // notificationDate must hold a numeric string; a non-numeric value throws
                // NumberFormatException inside onReceive.
                model.setTime(Long.valueOf(jsonObject.get("notificationDate").getAsString()));
                modelList.add(model);
                smsListAdapter.notifyDataSetChanged();
                // Here the scroll target is the last index, getItemCount() - 1.
                smsList.smoothScrollToPosition(smsListAdapter.getItemCount() - 1);
            }

        }
    };


}
