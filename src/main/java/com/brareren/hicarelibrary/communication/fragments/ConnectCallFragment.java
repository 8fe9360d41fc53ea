/*
 * Shows the user's call history as a date-grouped list and lets a row dial the other party.
 * setData asks the inherited presenter for the history, and the answer comes back through the
 * IResultView callbacks. There, showResult merges outgoing entries with incoming ones converted to
 * the same type, sorts them newest first and flattens them into label and data rows for
 * CallHistoryAdapter. When the adapter invokes updateInterface with a row, the call is logged
 * through the presenter and the dialer opens; a successful log response reloads the history.
 * Search text arrives over the event bus and filters the adapter only while the shared
 * "currentpage" preference is "call".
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

import com.google.gson.GsonBuilder;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.ErrorHandlerCode;
import com.brareren.hicarelibrary.communication.adapter.CallHistoryAdapter;
import com.brareren.hicarelibrary.communication.adapter.CallListAdapter;
import com.brareren.hicarelibrary.communication.model.CallHistoryResponse;
import com.brareren.hicarelibrary.communication.model.CallUpdateRequest;
import com.brareren.hicarelibrary.communication.model.CallUpdateResponse;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class ConnectCallFragment extends BaseFragment implements IResultView {

    private View callConnectProgress;
    /**
     * Rebuilt on every successful history load, so it is null until the first non-empty response
     * arrives; getMessage checks for that.
     */
    private CallHistoryAdapter callListAdapter;
    private CallListAdapter.CallUpdateInterface updateInterface;
    /**
     * Flat working list of outgoing entries plus incoming entries converted to OutgoingBean.
     * groupDataIntoHashMap sorts it in place and stamps each element's type.
     */
    private ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> mCallList = new ArrayList<>();
    /**
     * The row most recently handed to updateCall, kept so callInitCallApi can read its numbers.
     */
    CallHistoryResponse.PayloadBean.OutgoingBean outgoingBean = null;
    /**
     * Neither argument is stored; the returned fragment has no arguments bundle.
     */
    public static ConnectCallFragment newInstance(String param1, String param2) {
        return new ConnectCallFragment();
    }
    private View mRootView;
    private ImageView mImgError;
    private LinearLayout mLlError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private RelativeLayout mContainer;
    private RecyclerView callList;
    private static final String TAG = ConnectCallFragment.class.getSimpleName();
    CallUpdateRequest callUpdateRequest ;
    CallHistoryAdapter.SearchResultInterface searchResultInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard matters because EventBus throws if the same subscriber is registered twice. It
        // is registered in onCreate, and again in onResume after onStop has unregistered it.
        if (!GlobalBus.getBus().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!GlobalBus.getBus().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d(TAG, "setUserVisibleHint: ");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registrations in onCreate and onResume, so search events are handled only
        // between resume and stop.
        GlobalBus.getBus().unregister(this);
    }

    @Subscribe
    public void getMessage(Events.SearchFilterMessage message) {
        // The same SearchFilterMessage reaches every registered tab; this preference decides which
        // tab applies it, here the one marked "call".
        String currentpage= SharedPrefsUtils.getStringPreference(mContext,"currentpage");
        if(currentpage.equals("call") && callListAdapter != null)
        {
            String msg = message.getMessage();
            // Filtering runs on the adapter's grouped list; the adapter then reports the result
            // through searchResultInterface.
            callListAdapter.getFilter().filter(msg);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_connect_call, container, false);
        // Handed to the adapter, which reports each filter result here. An empty result swaps the
        // list for the no-result info view, and any match restores the list.
        searchResultInterface = new CallHistoryAdapter.SearchResultInterface() {
            @Override
            public void searchList(ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> searchResponse) {
                if (searchResponse.size() == 0) {
                    setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, mContext.getString(R.string.no_result), "", false);
                }
                else {
                    setInfoViewSuccess(mContainer,mLlError);
                }
            }
        };

        // Called with the chosen row. Offline, nothing happens and no message is shown.
        updateInterface = new CallListAdapter.CallUpdateInterface() {
            @Override
            public void updateCall( CallHistoryResponse.PayloadBean.OutgoingBean out) {
                outgoingBean = out;
                if (SessionManagement.checkConnection(mContext)) {
                    if(outgoingBean.getToNumber()!=null && !outgoingBean.getToNumber().equals("")) {

                        // The "from" number is the first contact number in the stored user data
                        // rather than the row's own from-number, so the user data must hold at
                        // least one contact.
                        CallUpdateRequest callUpdateRequest = new CallUpdateRequest(String.valueOf(outgoingBean.getToID()), SessionManagement.getUserData(mContext).getUserContacts().get(0).getMobileNumber(), outgoingBean.getToNumber());
                        // The log request is sent before the dialer opens. Its INITIATE_CALL
                        // response comes back to showResult, which reloads the history on success.
                        mConnectPresentor.callUpdate(Constants.INITIATE_CALL, disposable, SessionManagement.getUserData(mContext).getUserID() + "", SessionManagement.getUserData(mContext).getClientID() + "", callUpdateRequest);
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + outgoingBean.getToNumber()));
                        startActivity(intent);
                    }
                    else {
                        SessionManagement.ShowToast(mContext, "Phone number does not exist.");
                    }
                }
            }
        };
        initView(mRootView);
        setData();
        return mRootView;
    }

    /**
     * Unlike updateCall, this takes both numbers from the stored row and needs both to be
     * non-empty. It does not check the connection first.
     */
    private void callInitCallApi() {
        if (outgoingBean.getFromNumber()!=null && outgoingBean.getToNumber()!=null && !outgoingBean.getFromNumber().equals("")&& !outgoingBean.getToNumber().equals("")) {
            callUpdateRequest = null;
            callUpdateRequest = new CallUpdateRequest(String.valueOf(outgoingBean.getToID()), outgoingBean.getFromNumber(), outgoingBean.getToNumber());
            mConnectPresentor.callUpdate(Constants.INITIATE_CALL, disposable, SessionManagement.getUserData(mContext).getUserID() + "", SessionManagement.getUserData(mContext).getClientID() + "", callUpdateRequest);
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + outgoingBean.getToNumber()));
            startActivity(intent);
        } else {
            SessionManagement.ShowToast(mContext," Phone number does not exist.");
        }
    }

    /**
     * Loads the history, or shows the no-internet info view with code 600. It runs at view
     * creation, from the retry button and after a successful call log.
     */
    private void setData() {
        if (SessionManagement.checkConnection(mContext)) {

            // The progress view stays visible until showResult or onDisplayMessage hides it.
            callConnectProgress.setVisibility(View.VISIBLE);
            mConnectPresentor.getHistory(Constants.CALL_HISTORY, disposable, SessionManagement.getUserData(mContext).getUserID() + "", SessionManagement.getUserData(mContext).getClientID() + "");
        } else {
            callConnectProgress.setVisibility(View.GONE);
            setInfoView(600, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    @Override
    public void showResult(Object o, int requestCode) {
        // Hidden for every response, whatever its request code.
        callConnectProgress.setVisibility(View.GONE);
        if (requestCode == Constants.CALL_HISTORY) {
            CallHistoryResponse callHistoryResponse = (CallHistoryResponse) o;
            if (callHistoryResponse != null && callHistoryResponse.getStatus() != null && callHistoryResponse.getStatus().equalsIgnoreCase("success")) {
                if (callHistoryResponse.getPayload() != null ) {
                    // Reloads reuse the same list instance; the clear below keeps retries and
                    // post-call refreshes from duplicating rows.
                    if (mCallList == null)
                        mCallList = new ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean>();

                    mCallList.clear();
                    // Outgoing entries go in unchanged; an empty or missing outgoing list just
                    // skips this step.
                    if(callHistoryResponse.getPayload().getOutgoing()!=null && callHistoryResponse.getPayload().getOutgoing().size() > 0)
                      mCallList.addAll(callHistoryResponse.getPayload().getOutgoing());

                    if(callHistoryResponse.getPayload().getIncoming()!=null && callHistoryResponse.getPayload().getIncoming().size() > 0)
                    {
                        // Each incoming entry is copied field by field into an OutgoingBean so the
                        // adapter receives a single element type, its parties swapped so that "to"
                        // is the other person, whom the row's call button dials. The type field is
                        // not copied here; generateListFromMap sets it.
                        for (int i=0;i<callHistoryResponse.getPayload().getIncoming().size();i++)
                        {
                            CallHistoryResponse.PayloadBean.OutgoingBean outgoingBean = new CallHistoryResponse.PayloadBean.OutgoingBean();
                            outgoingBean.setChainID(callHistoryResponse.getPayload().getIncoming().get(i).getChainID());
                            outgoingBean.setCreatedDate(callHistoryResponse.getPayload().getIncoming().get(i).getCreatedDate());
                            outgoingBean.setFirstName(callHistoryResponse.getPayload().getIncoming().get(i).getFirstName());
                            outgoingBean.setName(callHistoryResponse.getPayload().getIncoming().get(i).getName());
                            outgoingBean.setLastName(callHistoryResponse.getPayload().getIncoming().get(i).getLastName());
                            outgoingBean.setFromID(callHistoryResponse.getPayload().getIncoming().get(i).getToID());
                            outgoingBean.setPhoneID(callHistoryResponse.getPayload().getIncoming().get(i).getPhoneID());
                            outgoingBean.setFromNumber(callHistoryResponse.getPayload().getIncoming().get(i).getToNumber());
                            outgoingBean.setToID(callHistoryResponse.getPayload().getIncoming().get(i).getFromID());
                            outgoingBean.setToNumber(callHistoryResponse.getPayload().getIncoming().get(i).getFromNumber());
                            outgoingBean.setStatus(callHistoryResponse.getPayload().getIncoming().get(i).getStatus());
                            outgoingBean.setSpecialization(callHistoryResponse.getPayload().getIncoming().get(i).getSpecialization());
                            mCallList.add(outgoingBean);
                        }
                    }
                    // Only an empty merged list reaches the no-data view; a payload with only
                    // incoming calls still fills the list.
                    if (mCallList.size() > 0) {
                        setInfoViewSuccess(mContainer, mLlError);
                        // A fresh layout manager and adapter are set on each load, replacing any
                        // earlier adapter along with its filter state.
                        callList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                        // The raw cast holds because generateListFromMap builds an ArrayList. The
                        // grouping also sorts mCallList itself in place.
                        callListAdapter = new CallHistoryAdapter(mContext, (ArrayList) groupDataIntoHashMap(mCallList), updateInterface,searchResultInterface);
                        callList.setAdapter(callListAdapter);
                        callListAdapter.notifyDataSetChanged();
                    } else {
                        setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                    }
                } else {
                    setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                }
            } else if (callHistoryResponse.getException() != null && callHistoryResponse.getException().getMessage() != null) {
                setInfoView(callHistoryResponse.getException().getCode(), mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, callHistoryResponse.getException().getMessage(), "", true);
            }
        } else if (requestCode == Constants.INITIATE_CALL) {
            CallUpdateResponse callUpdateResponse = (CallUpdateResponse) o;
            if (callUpdateResponse != null && callUpdateResponse.getStatus() != null && callUpdateResponse.getStatus().equalsIgnoreCase("success")
                    && callUpdateResponse.getPayload() != null && callUpdateResponse.getPayload().getData() != null) {
                // Logs the whole successful response serialised as JSON.
                Log.e(TAG, "showResult: " + new GsonBuilder().create().toJson(callUpdateResponse));
                // Refetches the history after the call has been logged.
                setData();
            } else if (callUpdateResponse.getException() != null && callUpdateResponse.getException().getMessage() != null) {
                Log.e(TAG, "showResult: " + callUpdateResponse.getException().getMessage());
                // The failure code and message are handed to ErrorHandlerCode; the list is left as
                // it is.
                new ErrorHandlerCode(mContext, callUpdateResponse.getException().getCode(), callUpdateResponse.getException().getMessage());

            }

        }
    }


    @Override
    public void showArrayResult(List list, int requestCode) {

    }

    /**
     * Sorts newest first, then groups rows by the calendar day of their creation time, formatted
     * as "MMM d, yyyy". The LinkedHashMap keeps days in first-seen order, so the groups also come
     * out newest first.
     */
    private List<CallHistoryResponse.PayloadBean.OutgoingBean> groupDataIntoHashMap(List<CallHistoryResponse.PayloadBean.OutgoingBean> dateList) {

        // Initialize a map.
        LinkedHashMap<String, Set<CallHistoryResponse.PayloadBean.OutgoingBean>> groupedHashMap;
        // Sort the list by date, newest first.
        Collections.sort(dateList, new Comparator<CallHistoryResponse.PayloadBean.OutgoingBean>() {
            @Override
            public int compare(CallHistoryResponse.PayloadBean.OutgoingBean lhs, CallHistoryResponse.PayloadBean.OutgoingBean rhs) {
                // Entries without a date are treated as equal
                if (lhs.getCreatedDate() != 0 && rhs.getCreatedDate() != 0) {
                    // Comparing rhs to lhs reverses the natural order. If lhs is older than rhs,
                    // the result is positive and rhs sorts ahead of it.
                    return DateUtils.millisecondsToDate(rhs.getCreatedDate()).compareTo(DateUtils.millisecondsToDate(lhs.getCreatedDate()));
                } else
                    return 0;

            }
        });

        groupedHashMap = new LinkedHashMap<>();

        String hashMapKey;

        for (CallHistoryResponse.PayloadBean.OutgoingBean callDateResponse : dateList) {
            // Entries created on the same day produce the same key string and so fall into one
            // group, whatever their time of day.
            hashMapKey = DateUtils.getDateString(DateUtils.millisecondsToDate(callDateResponse.getCreatedDate()), "MMM d, yyyy");
            if (groupedHashMap.containsKey(hashMapKey)) {
                // The key is already in the HashMap; add the pojo object
                // against the existing key.
                groupedHashMap.get(hashMapKey).add(callDateResponse);
            } else {
                // The key is not there in the HashMap; create a new key-value pair
                Set<CallHistoryResponse.PayloadBean.OutgoingBean> list = new LinkedHashSet<>();
                if (!list.contains(callDateResponse)) {
                    list.add(callDateResponse);
                    groupedHashMap.put(hashMapKey, list);
                }

            }
        }
        // Example: three calls, two on one day and one on an earlier day, give five rows: label,
        // data, data, label, data.
        return generateListFromMap(groupedHashMap);
    }


    /**
     * Flattens the grouped map into one list of a single element type. A synthetic row with type
     * "label" and the day string as its name heads each day, followed by that day's entries with
     * type "data".
     */
    private List<CallHistoryResponse.PayloadBean.OutgoingBean> generateListFromMap(LinkedHashMap<String, Set<CallHistoryResponse.PayloadBean.OutgoingBean>> groupedHashMap) {
        // Initialize list for result of this method.
        List<CallHistoryResponse.PayloadBean.OutgoingBean> finalList = new ArrayList<>();
        // Generate result list.
        for (String key : groupedHashMap.keySet()) {
            // Add hashMap key as title in our final list.
            CallHistoryResponse.PayloadBean.OutgoingBean outgoingBean = new CallHistoryResponse.PayloadBean.OutgoingBean();
            outgoingBean.setName(key);
            // Header rows carry only a name and a type; every other field stays unset.
            outgoingBean.setType("label");
            finalList.add(outgoingBean);
            // Add all call messages in particular date in the final list.
            for (CallHistoryResponse.PayloadBean.OutgoingBean callDateResponse : groupedHashMap.get(key)) {
                // Type is written onto the shared entry objects themselves, which are also the
                // elements of mCallList.
                callDateResponse.setType("data");
                finalList.add(callDateResponse);
            }
        }
        return finalList;
    }


    /**
     * Failure path for presenter requests. It clears the working list and shows the server-error
     * info view with the given code and message; any exception thrown while doing so is printed
     * rather than thrown.
     */
    @Override
    public void onDisplayMessage(String message, int requestCode, int code) {
        try {
            callConnectProgress.setVisibility(View.GONE);
            mCallList.clear();
            setInfoView(code, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Must run before setData, which uses callConnectProgress and the error views found here.
     */
    private void initView(View view) {
        callConnectProgress = view.findViewById(R.id.progress_messages);
        mContainer = view.findViewById(R.id.container);
        callList = view.findViewById(R.id.recyclerView);
        mImgError = (ImageView) view.findViewById(R.id.imgError);
        mTvErrorMessage = (TextView) view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = (TextView) view.findViewById(R.id.tvErrorDetails);
        mLlRetry = (LinearLayout) view.findViewById(R.id.llRetry);
        mLlError = (LinearLayout) view.findViewById(R.id.llError);
        mLlError.setVisibility(View.GONE);
        // Retry restores the container, hides the error panel and starts a new load.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callConnectProgress.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.VISIBLE);
                mLlError.setVisibility(View.GONE);
                setData();
            }
        });
    }


}
