/*
 * Shows a two-tab communication screen, one tab for message chains and one for text (SMS)
 * contacts, each with a scrollable list and a details pane for the selected item. On start it
 * builds fresh adapters and draws any cached message JSON from the local database. After a 500 ms
 * delay it fetches the current tab from the injected service, or falls back to the cache or a
 * no-network screen when offline. Selecting a row, by tap or by the previous/next arrows, stores
 * its index, highlights it, fetches its details and marks it read on the server and locally. The
 * network callbacks share selectedTab, the two selected positions and the cached responses, and
 * they drop results that no longer match them. All requests go into a CompositeSubscription that
 * exists only between onStart and onStop.
 */
package com.valmetra.mtm.communication.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.communication.model.SmsUserChainList;
import com.valmetra.commanlibrary.utilities.DividerItemDecorationSpace;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.common.BaseResponse;
import com.valmetra.common.Infrastructure;
import com.valmetra.common.UserProfile;
import com.valmetra.extended.ExtendedFragment;
import com.valmetra.mtm.MTMMobileActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.communication.activity.OpenAttachmentActivity;
import com.valmetra.mtm.communication.adapter.MessageDetailsListAdapter;
import com.valmetra.mtm.communication.adapter.MessageListAdapter;
import com.valmetra.mtm.communication.adapter.TextDetailsAdapter;
import com.valmetra.mtm.communication.adapter.TextListAdapter;
import com.valmetra.mtm.communication.model.message.Attachment;
import com.valmetra.mtm.communication.model.message.MessageChainDetailResponse;
import com.valmetra.mtm.communication.model.message.SMailResponse;
import com.valmetra.mtm.communication.model.text.TextContact;
import com.valmetra.mtm.communication.model.text.TextContactsResponse;
import com.valmetra.mtm.entities.Constants;
import com.valmetra.mtm.networking.DatabaseHelper;
import com.valmetra.mtm.networking.DatabaseListener;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The fragment is its own click listener and the callback for the message list, text list and
 * message details adapters, so every user action comes back into this class and changes the shared
 * selection fields below.
 */
public class CommunicationFragment extends ExtendedFragment implements MessageListAdapter.IMessageClickCallback, TextListAdapter.ITextClickCallback, View.OnClickListener, MessageDetailsListAdapter.IMessageDetailsCallback {

    private final String TAG = CommunicationFragment.class.getSimpleName();
    private LinearLayout ll_progress_bar;
    private LinearLayout ll_empty_messages;
    private LinearLayout ll_error;
    private ImageView img_error;
    private TextView txt_error_message, txt_text_user_name, txt_message_user_name, txt_error_details;
    private Button btn_retry, btn_message, btn_text;
    private LinearLayout ll_data, message_container, text_container, ll_no_message_selected, ll_no_text_selected, ll_empty_text;
    private LinearLayout ll_message_details, ll_data_message, ll_data_text, ll_text_details;
    private View stroke_message, stroke_text;
    private ProgressBar progressBar;
    private ImageView img_text_profile_image, img_message_profile_image;
    private RecyclerView rcy_messages_list;
    private MessageListAdapter messageListAdapter;
    private TextListAdapter textListAdapter;
    private TextDetailsAdapter textDetailsAdapter;
    private ScrollView sv_message_details;
    private RecyclerView rcy_message_detail_list;
    private RecyclerView rcy_text_list;
    private RecyclerView rcy_text_detail_list;
    private MessageDetailsListAdapter messageDetailsListAdapter;
    private LinearLayoutManager linearLayoutManagerMessage;
    private LinearLayoutManager linearLayoutManagerText;
    private LinearLayoutManager linearLayoutManagerMessageDetail;
    private LinearLayoutManager linearLayoutManagerTextDetail;
    private Handler handlerStart;
    private UserProfile userProfile;
    private ImageView img_arrow_up_message, img_arrow_down_message, img_next_message, img_previous_message;
    private ImageView img_arrow_up_text, img_arrow_down_text, img_next_text, img_previous_text;

    /**
     * Tab ids. selectedTab holds one of them, and every network callback checks it before touching
     * views, so a response for a tab the user has already left changes nothing on screen.
     */
    static final int SELECTED_TAB_MESSAGE = 1;
    static final int SELECTED_TAB_TEXT = 2;
    /**
     * Starts on the message tab unless the fragment arguments say otherwise in onCreate.
     */
    int selectedTab = SELECTED_TAB_MESSAGE;


    //Database
    private String mCommunication;
    /**
     * The last message list, from the cache or from the network. currentSelectedPosMessage is an
     * index into its chains.
     */
    private SMailResponse sMailResponse;
    /**
     * Only checked for non-null by the text previous/next arrows, meaning at least one contact
     * fetch succeeded. The contacts themselves are read from mContactList.
     */
    private TextContactsResponse textContactsResponse;

    private DatabaseHelper databaseHelper;
    /**
     * A value of -1 means nothing is selected. These positions are also compared with the position
     * captured by each detail request, so that late responses for an earlier selection are
     * discarded.
     */
    int currentSelectedPosMessage = -1, currentSelectedPosText = -1;
    /**
     * Starts as an empty list so the text adapter built in onStart never receives null. Each
     * successful contact fetch assigns a new list here and hands the same list to the adapter.
     */
    private List<TextContact> mContactList = new ArrayList<>();

    /**
     * Filled by the dependency injection in initView. Every request method needs it, so none of
     * them may run before onCreateView.
     */
    @Inject
    public Service service;
    /**
     * Created in onStart and unsubscribed in onStop. Each request is added here, so in-flight
     * callbacks stop once the fragment stops, and new requests must only be made between those two
     * calls.
     */
    private CompositeSubscription subscriptions;


    public CommunicationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "defaultIndex" argument picks the opening tab and falls back to the message tab when
        // it is absent. The value is not range checked: setCurrentTabSelection treats anything
        // other than 1 as the text tab.
        Bundle bundle = getArguments();
        if(bundle != null) {
            selectedTab = bundle.getInt("defaultIndex", SELECTED_TAB_MESSAGE);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fr_communication, container, false);
        // initView must run before the profile is read and before onStart, because it injects the
        // service and binds every view field that later code uses without null checks.
        initView(view);
        view.invalidate();
        // Recovering the user profile
        String mUserProfile = SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "userdetails");
        // The profile is stored as a JSON string under "userdetails". getTextContactList later
        // reads the client and user ids from it, while the other requests read them from
        // preferences.
        Gson gson = new Gson();
        userProfile = gson.fromJson(mUserProfile, UserProfile.class);
        return view;
    }

    private void initView(View view) {
        // Inject
        Infrastructure.getExtendedActivity().getDeps().inject(this);

        //Database
        databaseHelper = new DatabaseHelper(Infrastructure.getExtendedActivity(), new DatabaseListener() {
            // The open callback is left empty, so the code does not wait for it before reading or
            // writing the table.
            @Override
            public void onDatabaseOpened() {

            }
        });
        // Loader
        ll_progress_bar = view.findViewById(R.id.ll_progress_bar);
        progressBar = view.findViewById(R.id.progressBar);
        // The blue tint is applied to the spinner only on API levels below 21. On newer versions
        // the drawable is left as the layout defines it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(Infrastructure.getExtendedActivity(), R.color.colorValmetraBlue), PorterDuff.Mode.MULTIPLY);
        }
        // Error Handling
        ll_error = view.findViewById(R.id.ll_error);
        img_error = view.findViewById(R.id.img_error);
        txt_error_message = view.findViewById(R.id.txt_error_message);
        txt_error_details = view.findViewById(R.id.txt_error_details);
        btn_retry = view.findViewById(R.id.btn_retry);

        // Without Error
        ll_data = view.findViewById(R.id.ll_data);
        btn_message = view.findViewById(R.id.btn_message);
        btn_text = view.findViewById(R.id.btn_text);
        stroke_message = view.findViewById(R.id.stroke_message);
        stroke_text = view.findViewById(R.id.stroke_text);
        message_container = view.findViewById(R.id.message_container);
        // Message List
        ll_data_message = view.findViewById(R.id.ll_data_message);
        img_arrow_up_message = view.findViewById(R.id.img_arrow_up_message);
        rcy_messages_list = view.findViewById(R.id.rcy_messages_list);
        img_arrow_down_message = view.findViewById(R.id.img_arrow_down_message);
        // Message Details
        ll_message_details = view.findViewById(R.id.ll_message_details);
        img_previous_message = view.findViewById(R.id.img_previous_message);
        img_next_message = view.findViewById(R.id.img_next_message);
        img_message_profile_image = view.findViewById(R.id.img_message_profile_image);
        txt_message_user_name = view.findViewById(R.id.txt_message_user_name);
        sv_message_details = view.findViewById(R.id.sv_message_details);
        rcy_message_detail_list = view.findViewById(R.id.rcy_message_detail_list);
        ll_no_message_selected = view.findViewById(R.id.ll_no_message_selected);
        ll_empty_messages = view.findViewById(R.id.ll_empty_messages);

        // Message list layout
        linearLayoutManagerMessage = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rcy_messages_list.setLayoutManager(linearLayoutManagerMessage);
        linearLayoutManagerMessageDetail = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rcy_message_detail_list.setLayoutManager(linearLayoutManagerMessageDetail);
        // getDimension returns pixels, and dividing by density turns that back into dp before
        // Infrastructure.dpToPx takes it. For example, a 7dp resource on a density-2.0 screen
        // gives 14 px, and 14 / 2.0 = 7.
        float space = getResources().getDimension(R.dimen.dp_7);
        float density = getResources().getDisplayMetrics().density;
        int spaceInPixels =  Infrastructure.dpToPx(Infrastructure.getExtendedActivity(), space / density);
        // The spacing decoration goes only on the message details list. The text lists get no item
        // decoration.
        rcy_message_detail_list.addItemDecoration(new DividerItemDecorationSpace(spaceInPixels, 1));

        // TEXT LIST
        text_container = view.findViewById(R.id.text_container);
        ll_data_text = view.findViewById(R.id.ll_data_text);
        img_arrow_up_text = view.findViewById(R.id.img_arrow_up_text);
        rcy_text_list = view.findViewById(R.id.rcy_text_list);
        img_arrow_down_text = view.findViewById(R.id.img_arrow_down_text);
        // Text Details
        ll_text_details = view.findViewById(R.id.ll_text_details);
        img_previous_text = view.findViewById(R.id.img_previous_text);
        txt_text_user_name = view.findViewById(R.id.txt_text_user_name);
        img_text_profile_image = view.findViewById(R.id.img_text_profile_image);
        img_next_text = view.findViewById(R.id.img_next_text);
        ll_no_text_selected = view.findViewById(R.id.ll_no_text_selected);
        rcy_text_detail_list = view.findViewById(R.id.rcy_text_detail_list);
        ll_empty_text = view.findViewById(R.id.ll_empty_text);

        // Text list layout
        linearLayoutManagerText = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rcy_text_list.setLayoutManager(linearLayoutManagerText);
        linearLayoutManagerTextDetail = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Anchors items to the bottom of the view, so a short conversation sits at the bottom and
        // a long one opens at its last message instead of its first.
        linearLayoutManagerTextDetail.setStackFromEnd(true);
        rcy_text_detail_list.setLayoutManager(linearLayoutManagerTextDetail);

        // Click listeners
        btn_retry.setOnClickListener(this);
        btn_message.setOnClickListener(this);
        btn_text.setOnClickListener(this);
        // Message
        img_arrow_up_message.setOnClickListener(this);
        img_arrow_down_message.setOnClickListener(this);
        img_previous_message.setOnClickListener(this);
        img_next_message.setOnClickListener(this);
        // Text
        img_arrow_up_text.setOnClickListener(this);
        img_arrow_down_text.setOnClickListener(this);
        img_previous_text.setOnClickListener(this);
        img_next_text.setOnClickListener(this);


    }

    public void onStart() {
        // Runs on every start, not once. The adapters are rebuilt here because onStop discards the
        // subscriptions, and the message adapters start with no data until a cache read or fetch
        // fills them.
        super.onStart();
        subscriptions = new CompositeSubscription();
        // The logged-in user id goes to the text details adapter as an int. The stored preference
        // string must hold a number for Integer.parseInt to succeed.
        int userId = Integer.parseInt(SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"));
        messageListAdapter = new MessageListAdapter(Infrastructure.getExtendedActivity(), null, this);
        rcy_messages_list.setAdapter(messageListAdapter);
        messageDetailsListAdapter = new MessageDetailsListAdapter(Infrastructure.getExtendedActivity(), null, this);
        rcy_message_detail_list.setAdapter(messageDetailsListAdapter);
        textListAdapter = new TextListAdapter(Infrastructure.getExtendedActivity(), mContactList, this);
        rcy_text_list.setAdapter(textListAdapter);
        textDetailsAdapter = new TextDetailsAdapter(Infrastructure.getExtendedActivity(), userId, null);
        rcy_text_detail_list.setAdapter(textDetailsAdapter);
        // Cached messages are drawn right away and the delayed fetch refreshes them. When the
        // cache is empty, getLocalData itself calls getDataFromWebService, and the call on the
        // next line cancels that pending runnable, so only one fetch is scheduled.
        getLocalData();
        getDataFromWebService();
    }

    /**
     * Only highlights the bottom navigation item. If the host is not an MTMMobileActivity, the
     * cast fails and the exception is only printed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // To update the bottom menu
        try {
            ((MTMMobileActivity) getActivity()).setTabSelection(R.id.navigation_communication);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStop() {
        // Hides the loader, cancels a fetch still waiting in the 500 ms delay, and unsubscribes
        // every request, so no callback updates the views after the fragment stops.
        super.onStop();
        // Hide Loader
        if(ll_progress_bar != null) {
            ll_progress_bar.setVisibility(View.GONE);
        }

        if(handlerStart != null) {
            handlerStart.removeCallbacksAndMessages(null);
        }

        if(subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    //region #Click Methods
    @Override
    public void onClick(View v) {
        // Dispatches by view id. Retry repeats the delayed fetch, the two tab buttons switch tabs,
        // and the arrows scroll the lists or move the selection.
        switch (v.getId()) {
            case R.id.btn_retry:
                getDataFromWebService();
                break;
            case R.id.btn_message:
                getDataOnMessageClick();
                break;
            case R.id.btn_text:
                getDataOnTextClick();
                break;
            // Message List
            case R.id.img_arrow_up_message:
                getDataOnMessageUpArrow();
                break;
            case R.id.img_arrow_down_message:
                getDataOnMessageDownArrow();
                break;
            case R.id.img_previous_message:
                getDataOnMessagePreviousArrow();
                break;
            case R.id.img_next_message:
                getDataOnMessageNextArrow();
                break;
            // Text List
            case R.id.img_arrow_up_text:
                getDataOnTextUpArrow();
                break;
            case R.id.img_arrow_down_text:
                getDataOnTextDownArrow();
                break;
            case R.id.img_previous_text:
                getDataOnTextPreviousArrow();
                break;
            case R.id.img_next_text:
                getDataOnTextNextClick();
                break;
        }
    }

    @Override
    public void onMessageItemClick(int pos) {
        // Sets the selection before displaying it, because displayCurrentMessageDetails reads
        // currentSelectedPosMessage rather than taking the position. Exceptions from an
        // out-of-range index are logged here.
        try {
            currentSelectedPosMessage = pos;
            displayCurrentMessageDetails(true);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onMessageItemClick", e);
        }
    }

    @Override
    public void onTextItemClick(int pos) {
        // Unlike a message tap, a text tap checks connectivity first. When offline the selection
        // does not change and only a toast appears.
        if (Infrastructure.isInternetPresent()) {
            currentSelectedPosText = pos;
            displayCurrentTextDetails();
        } else {
            Infrastructure.showToastMessage(getString(R.string.no_network_connection));
        }
    }

    //endregion


    //region #Database => LocalData
    private void getLocalData() {
        // Read cached communication data from the database
        mCommunication = databaseHelper.getTableData(Constants.RequestCode.COMMUNICATION);
        // Only message data is cached. The text tab is never drawn from the database, and
        // mCommunication stays null until a message list has been stored.
        ELog.e(TAG, "Local Data" + mCommunication);
        if (mCommunication != null) {
            Gson gson = new Gson();
            // When the text tab is selected, the cached JSON is still parsed into sMailResponse so
            // the message arrows have data, but nothing is drawn.
            sMailResponse = gson.fromJson(mCommunication, SMailResponse.class);
            // For Message
            if (selectedTab == SELECTED_TAB_MESSAGE) {
                ll_error.setVisibility(View.GONE);
                ll_data.setVisibility(View.VISIBLE);
                text_container.setVisibility(View.GONE);
                message_container.setVisibility(View.VISIBLE);
                // The list is shown only when every level down to the chains exists and holds at
                // least one entry. Otherwise the empty-messages panel replaces it and the details
                // pane is hidden.
                if(sMailResponse != null && sMailResponse.getPayload() != null && sMailResponse.getPayload().getChains() != null
                        && sMailResponse.getPayload().getChains().size() > 0) {
                    ll_empty_messages.setVisibility(View.GONE);
                    ll_data_message.setVisibility(View.VISIBLE);
                    // A freshly drawn list shows the 'no message selected' placeholder until the
                    // user picks a row.
                    ll_no_message_selected.setVisibility(View.VISIBLE);
                    ll_message_details.setVisibility(View.GONE);
                    //List
                    messageListAdapter.setDataList(sMailResponse.getPayload().getChains());
                    messageListAdapter.notifyDataSetChanged();

                } else {
                    ll_data_message.setVisibility(View.GONE);
                    ll_empty_messages.setVisibility(View.VISIBLE);
                    ll_no_message_selected.setVisibility(View.GONE);
                    ll_message_details.setVisibility(View.GONE);
                }
            }

        } else {
            // Nothing is cached yet, so the network path runs, and it shows the no-network screen
            // if it is offline too.
            getDataFromWebService();
        }

    }
    //endregion


    //region #Handlers
    private void getDataFromWebService() {
        // A new Handler is created on every call and bound to the calling thread's looper. Any
        // earlier pending fetch is cancelled first, so onStop only needs to cancel the latest one.
        if (handlerStart != null) {
            handlerStart.removeCallbacksAndMessages(null);
        }
        handlerStart = new Handler();
        // After 500 ms the runnable checks connectivity. When online it styles the tabs and
        // fetches the current one. When offline it redraws from the cache if getLocalData ever
        // read something, or shows the no-network error with a retry button.
        handlerStart.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Infrastructure.isInternetPresent()) {
                    setCurrentTabSelection();
                } else {
                    try {
                        // mCommunication holds whatever getLocalData last read, so a cache that
                        // was empty at start keeps this offline branch on the error screen.
                        if (mCommunication != null) {
                            getLocalData();
                        } else {
                            ll_data.setVisibility(View.GONE);
                            ll_error.setVisibility(View.VISIBLE);
                            ll_progress_bar.setVisibility(View.GONE);
                            img_error.setImageResource(R.drawable.ic_no_network);
                            txt_error_message.setText(getString(R.string.no_network_connection));
                            // Clears the details line so text left by an earlier error is not
                            // shown under the no-network message.
                            txt_error_details.setText("");
                            btn_retry.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception in getDataFromWebService", e);
                    }
                }
            }
        }, 500);
    }

    private void getDataOnMessageClick() {
        // A tab switch needs the network because the tab is refetched rather than drawn from
        // memory. When offline the tab stays as it was and only a toast is shown.
        if (Infrastructure.isInternetPresent()) {
            selectedTab = SELECTED_TAB_MESSAGE;
            setCurrentTabSelection();
        } else {
            Infrastructure.showToastMessage(getString(R.string.no_network_connection));
        }
    }

    private void getDataOnTextClick() {
        if (Infrastructure.isInternetPresent()) {
            selectedTab = SELECTED_TAB_TEXT;
            setCurrentTabSelection();
        } else {
            Infrastructure.showToastMessage(getString(R.string.no_network_connection));
        }
    }

    private void setCurrentTabSelection() {
        // Styles the tab strip first and then fetches. Only the message branch rechecks
        // connectivity and draws the no-network error itself. The text branch always requests and
        // relies on the request's error callback.
        if(selectedTab == SELECTED_TAB_MESSAGE) {
            // Message
            stroke_message.setVisibility(View.VISIBLE);
            btn_message.setTextColor(getResources().getColor(R.color.colorValmetraBlue));
            // TEXT
            stroke_text.setVisibility(View.GONE);
            btn_text.setTextColor(getResources().getColor(R.color.colorTextSecondary));
            if (Infrastructure.isInternetPresent()) {
                getMessageList();
            } else {
                ll_progress_bar.setVisibility(View.GONE);
                message_container.setVisibility(View.GONE);
                text_container.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                img_error.setImageResource(R.drawable.ic_no_network);
                txt_error_message.setText(getString(R.string.no_network_connection));
                btn_retry.setVisibility(View.VISIBLE);
                // Moves focus to retry so the error screen's action can be reached right away.
                btn_retry.requestFocus();
            }
        } else {
            // Message
            stroke_message.setVisibility(View.GONE);
            btn_message.setTextColor(getResources().getColor(R.color.colorTextSecondary));
            // TEXT
            stroke_text.setVisibility(View.VISIBLE);
            btn_text.setTextColor(getResources().getColor(R.color.colorValmetraBlue));
            getTextContactList();
        }
    }
    private void getDataOnMessageUpArrow() {
        // Scrolls one row above the first visible one. When the first visible row is 5, it scrolls
        // to 4. At the top, or when the list is empty and the first position is -1, it scrolls to
        // 0.
        if (linearLayoutManagerMessage.findFirstVisibleItemPosition() > 0) {
            rcy_messages_list.smoothScrollToPosition(linearLayoutManagerMessage.findFirstVisibleItemPosition() - 1);
        } else {
            rcy_messages_list.smoothScrollToPosition(0);
        }
    }

    private void getDataOnMessageDownArrow() {
        // Scrolls so that the row after the last visible one comes into view. When rows 3 to 9 are
        // visible, it scrolls to 10.
        rcy_messages_list.smoothScrollToPosition(linearLayoutManagerMessage.findLastVisibleItemPosition() + 1);
    }

    private void getDataOnMessagePreviousArrow() {
        try {
            if (sMailResponse != null && sMailResponse.getPayload() != null && sMailResponse.getPayload().getChains() != null) {
                // Moves only when a valid selection exists. With -1, or an index left over from a
                // longer list, nothing happens. At 0 there is no previous row, so the selection
                // stays put.
                if(currentSelectedPosMessage >= 0 && currentSelectedPosMessage < sMailResponse.getPayload().getChains().size()) {
                    if (currentSelectedPosMessage > 0) {
                        currentSelectedPosMessage--;
                        displayCurrentMessageDetails(true);
                    }
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataOnMessagePreviousArrow", e);
        }
    }

    private void getDataOnMessageNextArrow() {
        try {
            if (sMailResponse != null && sMailResponse.getPayload() != null && sMailResponse.getPayload().getChains() != null) {
                if(currentSelectedPosMessage >= 0 && currentSelectedPosMessage < sMailResponse.getPayload().getChains().size()) {
                    // Stops at the last chain. With 3 chains and the selection at 2, the check 2 <
                    // 2 fails and nothing changes.
                    if (currentSelectedPosMessage < sMailResponse.getPayload().getChains().size() - 1) {
                        currentSelectedPosMessage++;
                        displayCurrentMessageDetails(true);
                    }
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataOnMessageNextArrow", e);
        }
    }

    private void getDataOnTextUpArrow() {
        if (linearLayoutManagerText.findFirstVisibleItemPosition() > 0) {
            rcy_text_list.smoothScrollToPosition(linearLayoutManagerText.findFirstVisibleItemPosition() - 1);
        } else {
            rcy_text_list.smoothScrollToPosition(0);
        }
    }

    private void getDataOnTextDownArrow() {
        rcy_text_list.smoothScrollToPosition(linearLayoutManagerText.findLastVisibleItemPosition() + 1);
    }

    private void getDataOnTextPreviousArrow() {
        if (textContactsResponse != null) {
            // Unlike the message arrow, -1 and 0 fail the same check, so the first contact and
            // 'nothing selected' both do nothing.
            if(currentSelectedPosText > 0 && currentSelectedPosText < mContactList.size()) {
                try {
                    currentSelectedPosText--;
                    displayCurrentTextDetails();
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getDataOnTextPreviousArrow", e);
                }
            }
        }
    }

    private void getDataOnTextNextClick() {
        if (textContactsResponse != null) {
            // With 4 contacts and the selection at 3, the check 3 < 3 fails, so the last contact
            // does not move. With -1 the check also fails.
            if(currentSelectedPosText >= 0 && currentSelectedPosText < mContactList.size() - 1) {
                try {
                    currentSelectedPosText++;
                    displayCurrentTextDetails();
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getDataOnTextNextClick", e);
                }
            }
        }
    }
    //endregion


    //region #Message WebService
    private void getMessageList() {
        // The loader is hidden in both callbacks here but is not shown by this method. Both
        // callbacks change the screen only if the message tab is still selected.
        Subscription sMailList = service.getSMailList(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object result) {
                try {
                    if (ll_progress_bar != null) {
                        ll_progress_bar.setVisibility(View.GONE);
                    }
                    if (selectedTab == SELECTED_TAB_MESSAGE) {
                        ll_error.setVisibility(View.GONE);
                        ll_data.setVisibility(View.VISIBLE);
                        text_container.setVisibility(View.GONE);
                        message_container.setVisibility(View.VISIBLE);

                        // The response is written back to the database as JSON, so getLocalData
                        // can redraw this exact list when the next start is offline.
                        sMailResponse = (SMailResponse) result;
                        Gson gson = new Gson();
                        String jsonValue = gson.toJson(sMailResponse);
                        databaseHelper.insertData(jsonValue, Constants.RequestCode.COMMUNICATION);
                        ELog.e(TAG, databaseHelper.getTableData(Constants.RequestCode.COMMUNICATION));
                        if (sMailResponse != null && sMailResponse.getPayload() != null && sMailResponse.getPayload().getChains() != null
                                && sMailResponse.getPayload().getChains().size() > 0) {
                            ll_empty_messages.setVisibility(View.GONE);
                            ll_data_message.setVisibility(View.VISIBLE);
                            // A refreshed list resets the details pane to the placeholder even if
                            // a chain was open before the refresh.
                            ll_no_message_selected.setVisibility(View.VISIBLE);
                            ll_message_details.setVisibility(View.GONE);
                            //List
                            messageListAdapter.setDataList(sMailResponse.getPayload().getChains());
                            messageListAdapter.notifyDataSetChanged();

                        } else {
                            ll_data_message.setVisibility(View.GONE);
                            ll_empty_messages.setVisibility(View.VISIBLE);
                            ll_no_message_selected.setVisibility(View.GONE);
                            ll_message_details.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getMessageDetailList - onSuccess", e);
                }
            }

            @Override
            public void onError(NetworkError error) {
                try {
                    ELog.w(TAG, "Error ==> " + error.getMessage());
                    if (ll_progress_bar != null) {
                        ll_progress_bar.setVisibility(View.GONE);
                    }
                    // Only the message tab gets the server-down screen. If the user has moved to
                    // the text tab, only the loader is hidden.
                    if (selectedTab == SELECTED_TAB_MESSAGE) {
                        ll_data.setVisibility(View.GONE);
                        message_container.setVisibility(View.GONE);
                        text_container.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        img_error.setImageResource(R.drawable.ic_no_network);
                        txt_error_message.setText(getString(R.string.error_server_down));
                        btn_retry.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getMessageDetailList - onError", e);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"), 1);
        subscriptions.add(sMailList);
    }

    private void setMessageReadStatus(final int position, String notification_id) {
        // The position is captured when the call is made. On success the chain at that index is
        // marked READ. If the list has since been replaced by a shorter one, the resulting
        // exception is caught and logged.
        Subscription subscription = service.setMessageReadStatus(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object result) {
                try {
                    sMailResponse.getPayload().getChains().get(position).setChainStatus("READ");
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in setMessageReadStatus - onSuccess", e);
                }
            }

            @Override
            public void onError(NetworkError error) {
                try {
                    ELog.w(TAG, "Error ==> " + error.getMessage());
                    Infrastructure.showToastMessage(getString(R.string.error_server_down));
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in setMessageReadStatus - onError", e);
                }
            }
        }, notification_id, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"));
        subscriptions.add(subscription);
    }

    private void displayCurrentMessageDetails(boolean isScrollMessage) {
        int pos = currentSelectedPosMessage;
        // The adapter highlights the index, and -1 clears the highlight. The whole list is redrawn
        // so the old highlight goes away.
        messageListAdapter.setCurrentIndex(pos);
        messageListAdapter.notifyDataSetChanged();
        if (pos >= 0) {
            // Scrolls only when asked to and when the row is not fully visible. With rows 2 to 6
            // fully visible, a selection of 8 scrolls and a selection of 4 does not.
            if (isScrollMessage && (pos < linearLayoutManagerMessage.findFirstCompletelyVisibleItemPosition() || pos > linearLayoutManagerMessage.findLastCompletelyVisibleItemPosition())) {
                rcy_messages_list.smoothScrollToPosition(pos);
            }
            ll_no_message_selected.setVisibility(View.GONE);
            ll_message_details.setVisibility(View.VISIBLE);
            // The index must be inside the chains. Every caller wraps this in a try/catch, so an
            // out-of-range index is logged rather than crashing.
            getSMailDetailList(pos, sMailResponse.getPayload().getChains().get(pos).getChainID());
        } else {
            ll_no_message_selected.setVisibility(View.VISIBLE);
            ll_message_details.setVisibility(View.GONE);
        }
    }

    private void getSMailDetailList(final int pos, int chainId) {
        Subscription messageChainDetails = service.getMessageChainDetails(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object result) {
                try {
                    if (ll_progress_bar != null) {
                        ll_progress_bar.setVisibility(View.GONE);
                    }
                    // Drops responses for an earlier selection. If the user selects row 3 and then
                    // row 4 before row 3's details arrive, row 3's response is ignored because 3
                    // no longer equals currentSelectedPosMessage.
                    if (selectedTab == SELECTED_TAB_MESSAGE && pos == currentSelectedPosMessage) {
                        MessageChainDetailResponse messageChainDetailResponse = (MessageChainDetailResponse) result;
                        if (messageChainDetailResponse != null && messageChainDetailResponse.getPayload() != null &&
                                messageChainDetailResponse.getPayload().getChainResponse() != null &&
                                messageChainDetailResponse.getPayload().getChainResponse().getMessage() != null &&
                                messageChainDetailResponse.getPayload().getChainResponse().getMessage().size() > 0) {
                            messageDetailsListAdapter.setDataList(messageChainDetailResponse.getPayload().getChainResponse().getMessage());
                            messageDetailsListAdapter.notifyDataSetChanged();
                            // Mark as read
                            setMessageReadStatus(pos, String.valueOf(chainId));
                            sMailResponse.getPayload().getChains().get(pos).setChainStatus("READ");
                            //List
                            messageListAdapter.setDataList(sMailResponse.getPayload().getChains());
                            messageListAdapter.notifyDataSetChanged();

                        } else {
                            // A chain with no messages hides the whole list and shows the
                            // empty-messages panel, not just an empty details pane.
                            ll_data_message.setVisibility(View.GONE);
                            ll_empty_messages.setVisibility(View.VISIBLE);
                            ll_no_message_selected.setVisibility(View.GONE);
                            ll_message_details.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getMessageDetailList - onSuccess", e);
                }
            }

            @Override
            public void onError(NetworkError error) {
                try {
                    ELog.w(TAG, "Error ==> " + error.getMessage());
                    if (ll_progress_bar != null) {
                        ll_progress_bar.setVisibility(View.GONE);
                    }
                    if (selectedTab == SELECTED_TAB_MESSAGE) {
                        ll_data.setVisibility(View.GONE);
                        message_container.setVisibility(View.GONE);
                        text_container.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        img_error.setImageResource(R.drawable.ic_no_network);
                        txt_error_message.setText(getString(R.string.error_server_down));
                        btn_retry.setVisibility(View.VISIBLE);
                        btn_retry.requestFocus();
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getMessageDetailList - onError", e);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"), chainId, "inbox");
        subscriptions.add(messageChainDetails);
    }

    @Override
    public void onMessageDetailsAttachmentClick(Attachment attachment) {
        // Attachments are opened from the details adapter's callback. A null attachment is ignored
        // in openFile.
        openFile(attachment);
    }

    private void openFile(Attachment attachment) {
        if(attachment != null) {
            try {
                Bundle bundle = new Bundle();
                ArrayList<Attachment> attachmentList = new ArrayList<>();
                attachmentList.add(attachment);
                // The single attachment is wrapped in a one-item ArrayList and passed as a
                // Serializable under the "myAttachmentModel" key.
                bundle.putSerializable("myAttachmentModel", attachmentList);
                Intent openAttachment = new Intent(Infrastructure.getExtendedActivity(), OpenAttachmentActivity.class);
                openAttachment.putExtras(bundle);
                Infrastructure.getExtendedActivity().startActivity(openAttachment);
            } catch (Exception e) {
                ELog.e(TAG, "Exception in openFile", e);
            }
        }
    }
    //endregion


    //region #Text
    private void getTextContactList() {
        // Unlike the message fetch, the loader is shown before the request and hidden in either
        // callback.
        ll_progress_bar.setVisibility(View.VISIBLE);
        Subscription textContactList = service.getTextContactList(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object result) {
                try {
                    if (ll_progress_bar != null) {
                        ll_progress_bar.setVisibility(View.GONE);
                    }
                    if (selectedTab == SELECTED_TAB_TEXT) {
                        ll_error.setVisibility(View.GONE);
                        ll_data.setVisibility(View.VISIBLE);
                        message_container.setVisibility(View.GONE);
                        text_container.setVisibility(View.VISIBLE);

                        textContactsResponse = (TextContactsResponse) result;
                        // If the response or its payload is null, an exception is thrown here and
                        // logged by the catch below, after the containers above have already been
                        // switched to the text tab.
                        mContactList = textContactsResponse.getPayload().getTextContacts();
                        if (mContactList != null && mContactList.size() > 0) {
                            ll_empty_text.setVisibility(View.GONE);
                            ll_data_text.setVisibility(View.VISIBLE);
                            ll_no_text_selected.setVisibility(View.VISIBLE);
                            ll_text_details.setVisibility(View.GONE);
                            //List
                            textListAdapter.setDataList(mContactList);
                            textListAdapter.notifyDataSetChanged();

                        } else {
                            ll_empty_text.setVisibility(View.VISIBLE);
                            ll_data_text.setVisibility(View.GONE);
                            ll_no_text_selected.setVisibility(View.GONE);
                            ll_text_details.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getTextContactList - onSuccess", e);
                }
            }

            @Override
            public void onError(NetworkError error) {
                try {
                    ELog.w(TAG, "Error ==> " + error.getMessage());
                    if (ll_progress_bar != null) {
                        ll_progress_bar.setVisibility(View.GONE);
                    }
                    if (selectedTab == SELECTED_TAB_TEXT) {
                        ll_data.setVisibility(View.GONE);
                        message_container.setVisibility(View.GONE);
                        text_container.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        img_error.setImageResource(R.drawable.ic_no_network);
                        txt_error_message.setText(getString(R.string.error_server_down));
                        btn_retry.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getTextContactList - onError", e);
                }
            }
        }, userProfile.getClientID(), userProfile.getUserID());
        subscriptions.add(textContactList);
    }

    private void getSmsDetailList(final int pos, String chainId) {
        Subscription textDetailList = service.getTextDetailList(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object result) {
                SmsUserChainList smsUserChainList = (SmsUserChainList) result;
                // The details are applied only while this contact is still the selected one and
                // the status equals "success" ignoring case. Otherwise the list cleared in
                // displayCurrentTextDetails stays empty.
                if (pos == currentSelectedPosText && smsUserChainList != null && smsUserChainList.getStatus() != null && smsUserChainList.getStatus().equalsIgnoreCase("success")
                        && smsUserChainList.getPayload() != null && smsUserChainList.getPayload().getChain() != null
                        && smsUserChainList.getPayload().getChain().getSms() != null) {
                    textDetailsAdapter.setDataList(smsUserChainList.getPayload().getChain().getSms());
                    textDetailsAdapter.notifyDataSetChanged();
                    // Rechecks the size because the contact list may have been replaced since the
                    // request. Only contacts with unread messages trigger a read-status call.
                    if(mContactList != null && mContactList.size() > pos && mContactList.get(pos).getUnreadCount() > 0) {
                        setTextReadStatus(pos, chainId);
                    }
                }
            }

            @Override
            public void onError(NetworkError error) {
                try {
                    ELog.w(TAG, "Error ==> " + error.getMessage());
                    Infrastructure.showToastMessage(getString(R.string.error_server_down));
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getSmsDetailList - onError", e);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"), chainId);
        subscriptions.add(textDetailList);
    }

    private void setTextReadStatus(final int pos, String chainId) {
        try {
            if(mContactList != null && mContactList.size() > pos) {
                // The unread count is zeroed locally before the request, so opening the same
                // contact again makes no second call. A server failure is only logged, and the
                // local count stays at 0.
                mContactList.get(pos).setUnreadCount(0);
            }
            Subscription subscription = service.updateUnreadTextCount(new Service.GeniricResponse() {
                @Override
                public void onSuccess(Object result) {
                    BaseResponse baseResponse = (BaseResponse) result;
                    if(baseResponse != null && baseResponse.getStatus() != null) {
                        baseResponse.getStatus().equalsIgnoreCase("success");
                    }
                }

                @Override
                public void onError(NetworkError error) {
                    try {
                        ELog.w(TAG, "Error ==> " + error.getMessage());
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception in getSmsDetailList - onError", e);
                    }
                }
            }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"), chainId);
            subscriptions.add(subscription);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in setTextReadStatus", e);
        }
    }

    /**
     * Reads the position from currentSelectedPosText, which must lie within mContactList. The
     * arrow callers catch exceptions, but a list tap passes its position through without a
     * try/catch.
     */
    private void displayCurrentTextDetails() {
        int pos = currentSelectedPosText;
        textListAdapter.setCurrentIndex(pos);
        textListAdapter.notifyDataSetChanged();
        if (pos >= 0) {
            // Unlike the message version there is no flag, so a selection outside the fully
            // visible range always scrolls the list.
            if (pos < linearLayoutManagerText.findFirstCompletelyVisibleItemPosition() || pos > linearLayoutManagerText.findLastCompletelyVisibleItemPosition()) {
                rcy_text_list.smoothScrollToPosition(pos);
            }
            ll_no_text_selected.setVisibility(View.GONE);
            ll_text_details.setVisibility(View.VISIBLE);
            // Set contact Name
            String first_name = Infrastructure.getUINameWithSurnameLast(mContactList.get(pos).getUserTypeID(), mContactList.get(pos).getFirstName(), mContactList.get(pos).getLastName());
            txt_text_user_name.setText(first_name);
            img_text_profile_image.setVisibility(View.VISIBLE);
            // Clears the previous contact's messages before the fetch, so the old conversation
            // does not show under the new name while loading.
            textDetailsAdapter.setDataList(null);
            textDetailsAdapter.notifyDataSetChanged();

            // The contact's chain id is a String here, while message chain ids are ints.
            getSmsDetailList(pos, mContactList.get(pos).getChainID());
        }
    }
    //endregion
}
