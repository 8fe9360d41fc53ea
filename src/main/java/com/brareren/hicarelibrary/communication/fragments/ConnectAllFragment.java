/*
 * Shows a contact list fetched through a presenter, filters it by search text arriving on the
 * event bus, and opens the phone dialer for a tapped contact while reporting that call to the
 * server. onCreateView builds two callback objects, hands them with mList to the adapter, then
 * calls setData, which either asks mConnectPresentor for the list or shows a no-connection panel.
 * Replies come back through the IResultView methods, told apart by request code:
 * Constants.CONNECTCONTACTLIST for the list and INITIATE_CALL for the call report. Bus subscribers
 * refresh, filter or patch mList, and each change to it is followed by notifyDataSetChanged.
 */
package com.brareren.hicarelibrary.communication.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.ErrorHandlerCode;
import com.brareren.hicarelibrary.communication.model.CallUpdateRequest;
import com.brareren.hicarelibrary.communication.model.CallUpdateResponse;
import com.brareren.hicarelibrary.communication.model.CommunicationAllContactAdapter;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements IResultView so the presenter can deliver list and call-report replies, and error
 * messages, back to this fragment.
 */
public class ConnectAllFragment extends BaseFragment implements IResultView {
    View mView;
    private static final String TAG = ConnectAllFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private RelativeLayout mContainer;
    private RelativeLayout mDataView;
    private LinearLayout mLlProgress;
    private LinearLayout mLlError;
    private ImageView mImgError;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private TextView mTvErrorMessage;
    private CommunicationAllContactAdapter connectAdapter;
    /**
     * Passed to the adapter's constructor and refilled in place by clear and addAll, so the object
     * given to the adapter stays the one being updated.
     */
    ArrayList<ConnectAllContact.PayloadBean.DataBean> mList = new ArrayList<>();
    /**
     * Contact most recently tapped for a call; set and read only inside updateCall.
     */
    ConnectAllContact.PayloadBean.DataBean outgoingBean;
    private CommunicationAllContactAdapter.CallUpdateInterface callUpdateInterface;
    private CommunicationAllContactAdapter.SearchResultInterface searchResultInterface;
    /**
     * Request code passed to callUpdate and matched in showResult to tell the call-report reply
     * apart from the contact-list reply.
     */
    private int INITIATE_CALL = 786;

    public ConnectAllFragment() {
        // Required empty public constructor
    }

    public static ConnectAllFragment newInstance(String param1, String param2) {
        return new ConnectAllFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice on a repeated onStart, since EventBus throws when an
        // already registered subscriber registers again.
        if (!GlobalBus.getBus().isRegistered(this))
            GlobalBus.getBus().register(this);
    }

    @Subscribe
    public void get(Events.CommunicationBadgeCount mCommunicationCount) {
        mCommunicationCount.getCommunicationCount();
    }

    //reset connectList on receive chainID
    @Subscribe
    public void get(Events.ChainIDSubscriber chainIDSubscriber) {
        // A non-null chain id clears the adapter filter with an empty query, then fetches the full
        // list again through setData.
        if (chainIDSubscriber.getChainId() != null) {
            connectAdapter.getFilter().filter("");
            setData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe
    public void getMessage(Events.SearchFilterMessage filterMessage) {
        // Filtering happens only when the "currentpage" preference equals "all", so search text
        // typed for another page leaves this list alone.
        String CurrentPage = SharedPrefsUtils.getStringPreference(mContext, "currentpage");
        if (CurrentPage.equals("all")) {
            String message = filterMessage.getMessage();
            if (message != null) {
                connectAdapter.getFilter().filter(message);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fragment whose view is gone stops listening; onStart registers it again.
        GlobalBus.getBus().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_connect_all, container, false);
        // initView has to run first because setData and the adapter setup use the views it looks
        // up, such as mLlRetry, mLlProgress and mRecyclerView.
        initView(mView);

        // Builds the two callbacks before the adapter is created, so the adapter's constructor
        // receives them already set.
        updateCallList();
        connectAdapter = new CommunicationAllContactAdapter(mContext, mList, callUpdateInterface,
                searchResultInterface);
        mRecyclerView.setAdapter(connectAdapter);
        setData();
        return mView;
    }

    private void updateCallList() {
        callUpdateInterface = new CommunicationAllContactAdapter.CallUpdateInterface() {
            @Override
            public void updateCall(ConnectAllContact.PayloadBean.DataBean dataBean) {
                outgoingBean = dataBean;
                if (SessionManagement.checkConnection(mContext)) {
                    // A missing or empty number shows a toast instead. With no connection nothing
                    // happens at all, not even the toast.
                    if (outgoingBean.getMobileNumber() != null && !outgoingBean.getMobileNumber().equals("")) {
                        // The request carries the contact's user id, the signed-in user's first
                        // stored contact number (index 0), and the contact's number.
                        CallUpdateRequest request = new CallUpdateRequest(String.valueOf(outgoingBean.getUserID()),
                                SessionManagement.getUserData(mContext).getUserContacts().get(0).getMobileNumber(),
                                outgoingBean.getMobileNumber());
                        mConnectPresentor.callUpdate(
                                INITIATE_CALL,
                                disposable,
                                "" + SessionManagement.getUserData(mContext).getUserID(),
                                "" + SessionManagement.getUserData(mContext).getClientID(), request);

                        // The dialer opens right after the report is queued, without waiting for
                        // the reply; a number such as 12345 becomes the URI "tel:12345".
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + outgoingBean.getMobileNumber()));
                        startActivity(intent);
                    } else {
                        SessionManagement.ShowToast(mContext, "Phone number does not exist.");
                    }
                }
            }
        };
        searchResultInterface = new CommunicationAllContactAdapter.SearchResultInterface() {
            @Override
            public void searchList(ArrayList<ConnectAllContact.PayloadBean.DataBean> list) {
                // An empty filter result shows the no-result panel with code 902 and retry hidden
                // (false). Any match brings the list view back.
                if (list.size() == 0) {
                    setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                            mLlRetry, R.drawable.ic_no_search_result, mContext.getString(R.string.no_result), "", false);
                } else {
                    setInfoViewSuccess(mContainer, mLlError);
                }
            }
        };
    }

    private void setData() {
        // Retry starts hidden; setInfoView receives mLlRetry and the flag that decides whether it
        // shows.
        mLlRetry.setVisibility(View.GONE);
        // A fetch runs only with a non-zero user id and a live connection. Either failing shows
        // the same no-internet panel (code 600) with retry enabled.
        if (SessionManagement.getUserData(mContext).getUserID() != 0 && SessionManagement.checkConnection(mContext)) {
            mLlProgress.setVisibility(View.VISIBLE);
            mConnectPresentor.getAllContactConnect(Constants.CONNECTCONTACTLIST, disposable, SessionManagement.getUserData(mContext).getUserID(), SessionManagement.getUserData(mContext).getClientID());
        } else {
            mLlProgress.setVisibility(View.GONE);

            setInfoView(600, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                    mLlRetry, R.drawable.ic_no_internet,
                    mContext.getString(R.string.no_internet_connection_message),
                    mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    private void initView(View view) {
        // A ClassCastException from a mismatched view type is only printed, which leaves any
        // fields after the failing lookup unset.
        try {
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mContainer = (RelativeLayout) view.findViewById(R.id.container);
            mLlProgress = (LinearLayout) view.findViewById(R.id.llProgress);
            mImgError = (ImageView) view.findViewById(R.id.imgError);
            mTvErrorMessage = (TextView) view.findViewById(R.id.tvErrorMessage);
            mTvErrorDetails = (TextView) view.findViewById(R.id.tvErrorDetails);
            mLlRetry = (LinearLayout) view.findViewById(R.id.llRetry);
            mLlError = (LinearLayout) view.findViewById(R.id.llError);
            mLlRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry shows the container again, then calls setData, which rechecks the user
                    // id and connection before fetching.
                    mContainer.setVisibility(View.VISIBLE);
                    setData();
                }
            });

        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showResult(Object o, int resultCode) {
        mLlProgress.setVisibility(View.GONE);
        try {
            // The list reply is parsed as JSON from o.toString(), while the call reply is cast
            // straight to CallUpdateResponse. Any exception in either branch is caught and
            // printed.
            if (resultCode == Constants.CONNECTCONTACTLIST) {

                ConnectAllContact connectAllContact = new Gson().fromJson(o.toString(), ConnectAllContact.class);
                // A "success" status (case ignored) with data fills the list. A success with null
                // or empty data shows the no-data panel and leaves mList unchanged. Any other
                // status shows the server's message and code with retry, but only when an
                // exception message is present.
                if (connectAllContact.getStatus() != null && connectAllContact.getStatus().equalsIgnoreCase("success")) {
                    if (connectAllContact.getPayload().getData() != null && connectAllContact.getPayload().getData().size() > 0) {
                        mList.clear();
                        mList.addAll(connectAllContact.getPayload().getData());
                        connectAdapter.notifyDataSetChanged();
                        setInfoViewSuccess(mContainer, mLlError);
                    } else {
                        setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                                mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);

                    }
                } else {
                    if (connectAllContact.getException() != null && connectAllContact.getException().getMessage() != null) {
                        setInfoView(connectAllContact.getException().getCode(), mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                                mLlRetry, R.drawable.ic_server_error, connectAllContact.getException().getMessage(), "", true);

                    }
                }

            } else if (resultCode == INITIATE_CALL) {
                CallUpdateResponse callUpdateResponse = (CallUpdateResponse) o;
                // A successful report with payload data is only logged as JSON. Otherwise, when an
                // exception message exists, it is logged and its code and message go to
                // ErrorHandlerCode.
                if (callUpdateResponse != null && callUpdateResponse.getStatus() != null && callUpdateResponse.getStatus().equalsIgnoreCase("success")
                        && callUpdateResponse.getPayload() != null && callUpdateResponse.getPayload().getData() != null) {
                    Log.e(TAG, "showResult: " + new GsonBuilder().create().toJson(callUpdateResponse));
                } else {
                    if (callUpdateResponse.getException() != null && callUpdateResponse.getException().getMessage() != null) {
                        Log.e(TAG, "showResult: " + callUpdateResponse.getException().getMessage());
                        new ErrorHandlerCode(mContext, callUpdateResponse.getException().getCode(), callUpdateResponse.getException().getMessage());
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showArrayResult(List list, int resultCode) {
        // Array replies only hide the progress bar here.
        mLlProgress.setVisibility(View.GONE);

    }

    @Override
    public void onDisplayMessage(String s, int resultCode, int errorCode) {
        mLlProgress.setVisibility(View.GONE);
        // Progress hides for every request code, but only a failed list request shows the
        // server-error panel with retry; a failed call report shows nothing.
        if (Constants.CONNECTCONTACTLIST == resultCode)
            setInfoView(errorCode, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                    mLlRetry, R.drawable.ic_server_error, s, "", true);

    }

    // Updates the SMS chain id of the matching contact
    @Subscribe
    public void updateSMSChainId(Events.updateSMSChainId updateSMSChainId) {
        int chainIds = updateSMSChainId.getChainId();
        int userid = updateSMSChainId.getUserid();
        // Finds the first contact whose user id matches, stores the chain id on its SMS details as
        // text (42 becomes "42") and refreshes once. With no match, nothing changes and no refresh
        // happens.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUserID() == userid) {
                mList.get(i).getSmsDetails().setChainID(String.valueOf(chainIds));
                connectAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
