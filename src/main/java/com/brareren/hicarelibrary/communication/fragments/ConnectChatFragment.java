/*
 * Shows the user's chat contacts in a searchable list. setData asks the inherited presenter for
 * the contacts, and the answer comes back through the IResultView callbacks. showResult then
 * builds a ChatContactListAdapter over the contact list, and onDisplayMessage shows the error
 * view. Search text comes over the event bus while the fragment is started, and is applied only
 * when the shared "currentpage" preference is "chat". The adapter reports each filter result back
 * through searchResultInterface, which switches between the list and a no-result view.
 */
package com.brareren.hicarelibrary.communication.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.adapter.ChatContactListAdapter;
import com.brareren.hicarelibrary.communication.model.ChatContactList;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ConnectChatFragment extends BaseFragment implements IResultView {

    private View mMessagesProgress;
    private ImageView mImgError;
    private LinearLayout mLlError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private RelativeLayout mContainer;
    RecyclerView chatList;
    private ChatContactListAdapter chatContactListAdapter;
    ChatContactListAdapter.SearchResultInterface searchResultInterface;

    /**
     * Attaches an empty arguments bundle.
     */
    public static ConnectChatFragment newInstance() {


        Bundle args = new Bundle();
        ConnectChatFragment fragment = new ConnectChatFragment();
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
        View view = inflater.inflate(R.layout.fragment_connect_chat, container, false);
        // Private overload that takes the inflated view; it must run before setData, which uses
        // the progress and error views it looks up.
        getView(view);
        setData();
        return view;
    }

    /**
     * Registration is tied to onStart and onStop, so bus events reach this fragment only while it
     * is started. The isRegistered check avoids registering twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!GlobalBus.getBus().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Subscribe
    public void get(Events.CommunicationBadgeCount count) {
        count.getCommunicationCount();
    }

    @Override
    public void onStop() {
        super.onStop();
        GlobalBus.getBus().unregister(this);

    }

    @Subscribe
    public void getMessage(Events.SearchFilterMessage message) {
        String currentpage= SharedPrefsUtils.getStringPreference(mContext,"currentpage");
       // Both tab fragments receive the same search event; the preference picks this one only for
       // the "chat" page, and a not-yet-built adapter is skipped.
       if(currentpage.equals("chat") && chatContactListAdapter != null)
        {
            String msg = message.getMessage();
            chatContactListAdapter.getFilter().filter(msg);
        }

    }

    /**
     * Requests the contact list, or shows the no-internet info view with code 600 when offline. It
     * also runs from the retry button.
     */
    private void setData() {
        if (SessionManagement.checkConnection(mContext)) {
            mMessagesProgress.setVisibility(View.VISIBLE);
            mConnectPresentor.getChatContactList(Constants.REQUEST_CONNECT_CHAT, disposable, SessionManagement.getUserData(mContext).getUserID() + "", SessionManagement.getUserData(mContext).getClientID() + "");
        } else {
            mMessagesProgress.setVisibility(View.GONE);
            setInfoView(600, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    private void getView(View view) {
        // The adapter calls this after filtering: an empty result shows the no-result info view,
        // and any match restores the list.
        searchResultInterface = new ChatContactListAdapter.SearchResultInterface() {
            @Override
            public void searchList(ArrayList<ChatContactList.PayloadBean.ContactsBean> searchResponse) {
                if (searchResponse.size() == 0) {
                    setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, mContext.getString(R.string.no_result), "", false);
                }
                else {
                    setInfoViewSuccess(mContainer,mLlError);
                }
            }
        };
        chatList = (RecyclerView) view.findViewById(R.id.recyclerView);
        mContainer = (RelativeLayout) view.findViewById(R.id.container);
        mMessagesProgress = view.findViewById(R.id.progress_messages);
        mMessagesProgress.setVisibility(View.VISIBLE);
        mImgError = (ImageView) view.findViewById(R.id.imgError);
        mTvErrorMessage = (TextView) view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = (TextView) view.findViewById(R.id.tvErrorDetails);
        mLlRetry = (LinearLayout) view.findViewById(R.id.llRetry);
        mLlError = (LinearLayout) view.findViewById(R.id.llError);
        mLlError.setVisibility(View.GONE);
        // Retry shows the progress view and container again, hides the error panel and reloads.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMessagesProgress.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.VISIBLE);
                mLlError.setVisibility(View.GONE);
                setData();
            }
        });
    }

    @Override
    public void showResult(Object o, int requestCode) {
        // Hidden for every response, whatever its request code.
        mMessagesProgress.setVisibility(View.GONE);
        if (requestCode == Constants.REQUEST_CONNECT_CHAT) {
            ChatContactList chatContactList = (ChatContactList) o;
            if (chatContactList != null && chatContactList.getStatus() != null && chatContactList.getStatus().equalsIgnoreCase("success")) {
                // An empty or missing contact list shows the no-data view instead of an empty
                // adapter.
                if (chatContactList.getPayload() != null && chatContactList.getPayload().getContacts() != null && chatContactList.getPayload().getContacts().size() > 0) {
                    chatList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    // Each successful load replaces the adapter and layout manager.
                    chatContactListAdapter = new ChatContactListAdapter(mContext, (ArrayList<ChatContactList.PayloadBean.ContactsBean>) chatContactList.getPayload().getContacts(), searchResultInterface);
                    chatList.setAdapter(chatContactListAdapter);
                    chatContactListAdapter.notifyDataSetChanged();
                    setInfoViewSuccess(mContainer, mLlError);
                } else {
                    setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                }
            } else if (chatContactList != null && chatContactList.getException() != null && chatContactList.getException().getMessage() != null) {
                setInfoView(chatContactList.getException().getCode(), mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, chatContactList.getException().getMessage(), "", true);
            }
        }
    }

    @Override
    public void showArrayResult(List list, int requestCode) {

    }

    /**
     * Failure path for presenter requests; the error code and message go straight into the
     * server-error info view.
     */
    @Override
    public void onDisplayMessage(String o, int requestCode, int code) {
        mMessagesProgress.setVisibility(View.GONE);
        setInfoView(code, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, o, "", true);
    }
}
