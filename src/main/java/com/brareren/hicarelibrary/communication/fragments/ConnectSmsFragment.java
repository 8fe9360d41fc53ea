/*
 * Loads the user's SMS contact list through mConnectPresentor and shows it in a RecyclerView. When
 * there is no connection, no data, a server error or an empty search result, it shows an info
 * panel instead. setData sends the request when the view is created and again from the retry
 * button. Results return through the IResultView callbacks showResult and onDisplayMessage, which
 * hide the progress view. Search text arrives as SearchFilterMessage events on the global bus and
 * goes to the adapter's filter only while "currentpage" is "sms"; the adapter reports the filtered
 * list back through searchResultInterface.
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
import com.brareren.hicarelibrary.communication.adapter.SmsContactListAdapter;
import com.brareren.hicarelibrary.communication.model.SmsContactList;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ConnectSmsFragment extends BaseFragment implements IResultView {

    private RecyclerView smsList;
    private SmsContactListAdapter smsContactListAdapter;
    private RelativeLayout mContainer;
    private View mMessagesProgress;
    private ImageView mImgError;
    private TextView mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlRetry;
    private LinearLayout mLlError;
    /**
     * The adapter calls this back with each filtered list. It is built in onCreateView before
     * setData, so it exists when showResult creates the adapter.
     */
    SmsContactListAdapter.SearchResultInterface searchResultInterface;

    /**
     * Creates a new instance of this fragment with an empty argument bundle.
     */
    public static ConnectSmsFragment newInstance() {
        Bundle args = new Bundle();
        ConnectSmsFragment fragment = new ConnectSmsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per fragment instance rather than per view; the matching unregister is
        // in onDestroy.
        if (!GlobalBus.getBus().isRegistered(this))
            GlobalBus.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_connect_sms, container, false);
        searchResultInterface = new SmsContactListAdapter.SearchResultInterface() {
            @Override
            public void searchList(ArrayList<SmsContactList.PayloadBean.ContactListBean> list) {
                // An empty filtered list shows the no-result panel with code 902 and no retry
                // button (false). Any other size restores the list through setInfoViewSuccess.
                int size = list.size();
                if (size == 0)
                    setInfoView(902, mContainer, mLlError,
                            mImgError, mTvErrorMessage, mTvErrorDetails,
                            mLlRetry, R.drawable.ic_no_search_result, mContext.getString(R.string.no_result), "", false);
                else {
                    setInfoViewSuccess(mContainer, mLlError);
                }
            }
        };
        // The views must be found before setData, because setData's offline path uses the progress
        // view and the error views.
        getView(rootView);
        setData();
        return rootView;
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment that is gone stops listening; onCreate registered it.
        GlobalBus.getBus().unregister(this);
    }


    private void setData() {
        if (SessionManagement.checkConnection(mContext)) {
            // The user and client IDs are turned into strings by concatenation with "". The reply
            // comes back later through showResult or onDisplayMessage with REQUEST_CONNECT_SMS.
            mConnectPresentor.getSmsContactList(Constants.REQUEST_CONNECT_SMS, disposable, "" + SessionManagement.getUserData(mContext).getUserID(),
                    "" + SessionManagement.getUserData(mContext).getClientID());
        } else {
            // When offline, no request is sent: the progress view is hidden and the no-internet
            // panel is shown with code 600 and a retry button (true).
            mMessagesProgress.setVisibility(View.GONE);
            setInfoView(600, mContainer, mLlError,
                    mImgError, mTvErrorMessage, mTvErrorDetails,
                    mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message),
                    mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    @Subscribe()
    public void getMessage(Events.SearchFilterMessage message) {
        final String tag;
        // ConnectFragment posts search text whatever tab is open, so this check limits filtering
        // to when its "sms" tab last set the preference.
        if (SharedPrefsUtils.getStringPreference(mContext, "currentpage").equals("sms")) {
            tag = message.getMessage();

            // The adapter only exists once the contact list has loaded
            if (smsContactListAdapter != null) {
                smsContactListAdapter.getFilter().filter(tag);
            }

        }
    }

    private void getView(View mView) {
        smsList = mView.findViewById(R.id.recyclerView);
        mContainer = (RelativeLayout) mView.findViewById(R.id.container);
        mMessagesProgress = mView.findViewById(R.id.progress_messages);
        // Loading state at start: progress is shown and the error panel is hidden until a callback
        // replaces them.
        mMessagesProgress.setVisibility(View.VISIBLE);
        mImgError = (ImageView) mView.findViewById(R.id.imgError);
        mTvErrorMessage = (TextView) mView.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = (TextView) mView.findViewById(R.id.tvErrorDetails);
        mLlRetry = (LinearLayout) mView.findViewById(R.id.llRetry);
        mLlError = (LinearLayout) mView.findViewById(R.id.llError);
        mLlError.setVisibility(View.GONE);
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Retry resets the views to the loading state before sending the request again.
                mMessagesProgress.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.VISIBLE);
                mLlError.setVisibility(View.GONE);
                setData();
            }
        });
    }

    @Override
    public void showResult(Object result, int apiCode) {
        // Progress is hidden for every apiCode, before the code is checked.
        mMessagesProgress.setVisibility(View.GONE);
        if (apiCode == Constants.REQUEST_CONNECT_SMS) {
            try {
                SmsContactList smsContactList = (SmsContactList) result;
                // The status is compared ignoring case, so "Success" also counts. A success with
                // zero contacts falls to the no-data panel below.
                if (smsContactList != null && smsContactList.getStatus() != null && smsContactList.getStatus().equalsIgnoreCase("success")) {
                    if (smsContactList.getPayload() != null && smsContactList.getPayload().getContactList() != null
                            && smsContactList.getPayload().getContactList().size() > 0) {
                        smsList.setVisibility(View.VISIBLE);
                        smsList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                        // A new adapter is built on every successful load and replaces any earlier
                        // one. Any exception in this block, including from these casts, is caught
                        // below and only printed.
                        smsContactListAdapter = new SmsContactListAdapter
                                (mContext, (ArrayList<SmsContactList.PayloadBean.ContactListBean>) smsContactList.getPayload().getContactList(), searchResultInterface);
                        smsList.setAdapter(smsContactListAdapter);
                        smsContactListAdapter.notifyDataSetChanged();
                        setInfoViewSuccess(mContainer, mLlError);
                    } else {
                        setInfoView(902, mContainer, mLlError,
                                mImgError, mTvErrorMessage, mTvErrorDetails,
                                mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                    }
                } else if (smsContactList != null && smsContactList.getException() != null && smsContactList.getException().getMessage() != null) {
                    setInfoView(smsContactList.getException().getCode(), mContainer, mLlError,
                            mImgError, mTvErrorMessage, mTvErrorDetails,
                            mLlRetry, R.drawable.ic_server_error, smsContactList.getException().getMessage(), "", true);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void showArrayResult(List result, int apiCode) {

    }

    @Override
    public void onDisplayMessage(String result, int apiCode, int statusCode) {
        // Request failures show the given status code and message text with a retry button.
        mMessagesProgress.setVisibility(View.GONE);
        setInfoView(statusCode, mContainer, mLlError,
                mImgError, mTvErrorMessage, mTvErrorDetails,
                mLlRetry, R.drawable.ic_server_error, result, "", true);
    }

    @Subscribe
    public void get(Events.CommunicationBadgeCount badge) {
        badge.getCommunicationCount();
    }
}
