/*
 * Shows the signed-in user's email chains in a RecyclerView and switches to an info view with an
 * icon and message when the list is empty or cannot load. onCreateView registers the fragment on
 * GlobalBus and calls initView, which binds the views, registers a local broadcast receiver for
 * "replycallbackmain" and calls setData. The presenter's answer comes back through showResult or
 * onDisplayMessage. Bus events supply search text that filters the adapter, and a chain ID that
 * showResult opens in ViewEmailActivity after the next successful load.
 */
package com.brareren.hicarelibrary.communication.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.activities.ComposeEmailActivity;
import com.brareren.hicarelibrary.communication.activities.ViewEmailActivity;
import com.brareren.hicarelibrary.communication.adapter.EmailListAdapter;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.brareren.hicarelibrary.communication.model.MessageList;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements IResultView so that mConnectPresentor can hand results back through showResult,
 * showArrayResult and onDisplayMessage.
 */
public class ConnectEmailFragment extends BaseFragment implements IResultView {

    /**
     * Backs the adapter. The adapter adds replies to its entries in place, and replyReceive
     * notifies it.
     */
    List<MessageList.PayloadBean.ChainsBean> mMessageList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayout mLlRetry;
    private LinearLayout mLlError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private ImageView mImgError;
    private RelativeLayout mContainer;
    private EmailListAdapter messageAdapter;
    private View mMessagesProgress;
    private FloatingActionButton fab_compose;

    /**
     * The argument Bundle stays empty, and no arguments are read back in this fragment.
     */
    public static ConnectEmailFragment newInstance() {
        Bundle args = new Bundle();
        ConnectEmailFragment fragment = new ConnectEmailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_connect_email, container, false);

        // The check is needed because onCreateView runs each time the view is recreated, and
        // greenrobot EventBus throws if a subscriber that is already registered registers again.
        if (!GlobalBus.getBus().isRegistered(this))
            GlobalBus.getBus().register(this);

        initView(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fragment whose view is gone stops listening; onCreateView registers it again.
        GlobalBus.getBus().unregister(this);
        // The receiver is registered in initView, which runs from onCreateView, so each view
        // creation is matched by this unregistration.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiverReply);
    }

    @Subscribe
    public void getMessage(Events.SearchFilterMessage message) {

        // Search text is applied only while the "currentpage" preference reads "message". Before
        // the first successful load the adapter is null, so the text is dropped.
        if (SharedPrefsUtils.getStringPreference(mContext, "currentpage").equals("message")) {

            String msg = message.getMessage();

            if (messageAdapter != null) {
                messageAdapter.getFilter().filter(msg);
            }

        }

    }
    /**
     * Chain to open automatically after the next successful load, where 0 means none. showResult
     * resets it to 0 after one scan, so each event triggers at most one scan.
     */
    private int mChainId=0;
    @Subscribe
    public void getChainId(Events.ChainIDSubscriber chainIDSubscriber){

        // A chain ID that is not a decimal integer makes parseInt throw NumberFormatException.
        mChainId=Integer.parseInt(chainIDSubscriber.getChainId());

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    EmailListAdapter.SearchResultInterface searchResultInterface;
    private void initView(View view) {

        // Callback from the adapter's filter. An empty result shows the no-search-result view with
        // code 902 and retry hidden. Any other result restores the list.
        searchResultInterface = new EmailListAdapter.SearchResultInterface() {
            @Override
            public void searchList(ArrayList<MessageList.PayloadBean.ChainsBean> notesList) {
                if (notesList.size() == 0) {

                    //show image
                    setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                            mLlRetry, R.drawable.ic_no_search_result,  BaseFragment.mContext.getString(R.string.no_result), "", false);

                } else {

                    setInfoViewSuccess(mContainer, mLlError);

                }
            }
        };

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        fab_compose = view.findViewById(R.id.fab_compose);
        mContainer = view.findViewById(R.id.container);
        mMessagesProgress = view.findViewById(R.id.progress_messages);
        // The spinner shows from the start. setData hides it when offline, and showResult or
        // onDisplayMessage hide it when the request ends.
        mMessagesProgress.setVisibility(View.VISIBLE);

        // Registered here and unregistered in onDestroyView. Each "replycallbackmain" broadcast
        // only refreshes the adapter, through replyReceive.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                receiverReply, new IntentFilter("replycallbackmain"));

        fab_compose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ComposeEmailActivity.class);
                ConnectAllContact.PayloadBean.DataBean titleId = (ConnectAllContact.PayloadBean.DataBean) view.getTag();
                intent.putExtra("from", 0);
                intent.putExtra("messagedata", "");
                mContext.startActivity(intent);

            }
        });

        /*initialization of no error layout*/
        mImgError = view.findViewById(R.id.imgError);
        mTvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = view.findViewById(R.id.tvErrorDetails);
        mLlRetry = view.findViewById(R.id.llRetry);
        mLlError = view.findViewById(R.id.llError);
        mLlError.setVisibility(View.GONE);

        /*Click on retry button*/
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the error layout and shows the container again before reloading, so
                // the spinner or a new info view takes its place.
                mContainer.setVisibility(View.VISIBLE);
                mLlError.setVisibility(View.GONE);

                setData();
            }
        });

        setData();
    }

    /**
     * Online, shows the spinner and asks the presenter for the list under request code
     * Constants.MASSAGEUSERS, for the session's user ID and client ID. showResult matches its
     * answer by that same code. Offline, shows the no-internet view with code 600 and retry
     * enabled.
     */
    private void setData() {
        if (SessionManagement.checkConnection(mContext)) {
            mMessagesProgress.setVisibility(View.VISIBLE);
            mConnectPresentor.getMessageList(Constants.MASSAGEUSERS, disposable, SessionManagement.getUserData(mContext).getUserID(), SessionManagement.getUserData(mContext).getClientID());
        } else {
            mMessagesProgress.setVisibility(View.GONE);

            setInfoView(600, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);

        }
    }

    @Subscribe
    public void get(Events.CommunicationBadgeCount appCountBadge) {
        appCountBadge.getCommunicationCount();
    }

    /**
     * Hides the spinner for every request code, but only handles MASSAGEUSERS. The response text
     * is parsed as MessageList. A status of "success" (any case) with chains shows the list. A
     * status of "success" with null or empty chains shows code 902 "no data" with no retry. Any
     * other status shows the server's exception code and message when one is given, otherwise code
     * 901 server-down, both with retry.
     */
    @Override
    public void showResult(Object object, int requestCode) {
        mMessagesProgress.setVisibility(View.GONE);
        switch (requestCode) {
            case Constants.MASSAGEUSERS:
                try {
                    MessageList messageList = new Gson().fromJson(object.toString(), MessageList.class);
                    if (messageList != null && messageList.getStatus() != null && messageList.getStatus().equalsIgnoreCase("success")) {

                        if (messageList.getPayload() != null && messageList.getPayload().getChains() != null && messageList.getPayload().getChains().size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // Clearing before addAll makes a reload replace the list rather than
                            // append to it. For example, loading 3 chains twice leaves 3, not 6.
                            mMessageList.clear();
                            mMessageList.addAll(messageList.getPayload().getChains());
                            // A fresh adapter is built on every successful load, and getMessage
                            // filters whichever adapter is current at that moment.
                            messageAdapter = new EmailListAdapter(mContext, mMessageList, searchResultInterface);
                            mRecyclerView.setAdapter(messageAdapter);
                            messageAdapter.notifyDataSetChanged();

                            // Worked case: an event set mChainId to 42 and the loaded chains have
                            // IDs 17 and 42. At i = 1 the IDs match, so ViewEmailActivity starts
                            // with that chain as the "message" extra. A chain ID that arrives
                            // after a load waits for the next one.
                            if(mChainId!=0){

                                for(int i=0; i<mMessageList.size(); i++){

                                    if(mMessageList.get(i).getChainID()==mChainId){

                                        MessageList.PayloadBean.ChainsBean messageData = mMessageList.get(i);
                                        Intent intent = new Intent(mContext, ViewEmailActivity.class);
                                        intent.putExtra("message", messageData);
                                        startActivity(intent);

                                    }

                                }
                                mChainId=0;
                            }

                            // Runs after the list and adapter are set, so the container shows real
                            // rows.
                            setInfoViewSuccess(mContainer, mLlError);
                        } else {
                            setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                                    R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                        }
                    } else if (messageList != null && messageList.getException() != null && messageList.getException().getMessage() != null) {
                        // The server's own exception code is passed through as the info code, and
                        // its message is shown with retry enabled.
                        setInfoView(messageList.getException().getCode(), mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, messageList.getException().getMessage(), "", true);
                    } else {
                        setInfoView(901, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, mContext.getString(R.string.error_server_down), "", true);

                    }

                } catch (JsonSyntaxException e) {
                    // Malformed JSON is logged and shown as a server error with retry.
                    e.printStackTrace();
                    setInfoView(901, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, mContext.getString(R.string.error_server_down), "", true);
                }
                break;
        }
    }

    @Override
    public void showArrayResult(List t, int requestCode) {

    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        // The presenter reports a failed request here. The spinner is hidden and the message is
        // shown with the server-error icon, the given errorCode and retry enabled.
        mMessagesProgress.setVisibility(View.GONE);
        setInfoView(errorCode, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
    }

    /**
     * Delegates to replyReceive. The same instance is passed to both registerReceiver and
     * unregisterReceiver, which is what lets the unregistration match.
     */
    public BroadcastReceiver receiverReply = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            replyReceive(intent, context);
        }
    };

    private void replyReceive(Intent intent, Context context) {
        // The chains are not changed here: EmailListAdapter, which holds the same chain objects,
        // adds the reply itself.
        // The adapter exists only once the message list has loaded
        if (messageAdapter != null) {
            // A full refresh redraws every row, since the chain that received the reply is not
            // identified here.
            messageAdapter.notifyDataSetChanged();
        }

    }

}
