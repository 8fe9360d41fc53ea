/*
 * Shows the email chains between the signed-in user and one contact, and lets the user filter them
 * or open the compose screen. The contact arrives in the intent as "messagedata". onCreate binds
 * views in initView, attaches the search listener, then setData asks mConnectPresentor for the
 * list under request code 3 and draws the contact's avatar initials. The reply returns through the
 * IResultView callbacks: showResult parses the JSON into MessageList and builds an
 * EmailListAdapter, while onDisplayMessage shows the error view. Search text goes to the adapter's
 * filter, whose result comes back through searchResultInterface to switch between the list and a
 * no-result view.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.adapter.EmailListAdapter;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.brareren.hicarelibrary.communication.model.MessageList;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.List;

public class EmailListActivity extends BaseActivity implements IResultView {

    private ImageView mBackImg, mComposeImg;
    private TextView txt_count;
    private SearchView edt_search;
    private RecyclerView recyclerView;
    /**
     * Request code passed to the presenter and matched again in showResult to recognise the
     * email-list response.
     */
    private int REQUEST_MESSAGE_LIST = 3;
    private EmailListAdapter messageAdapter;
    /**
     * The contact whose conversation is shown. Its user ID keys the API call, its first and last
     * names feed the avatar, and the floating button forwards it to the composer.
     */
    private ConnectAllContact.PayloadBean.DataBean mData;
    private FloatingActionButton fab_compose;
    private TextView txt_initials;
    /**
     * Handed to each new adapter so that filter results can switch the screen between the list and
     * the empty-search view.
     */
    private EmailListAdapter.SearchResultInterface searchResultInterface;
    private ImageView mImgError;
    private TextView mTvErrorMessage, mTvErrorDetails, mNoRecordTxt;
    private LinearLayout mLlRetry, mLlError;
    private RelativeLayout mProfileLayout, mDataView, mContainer;
    private TextView mMessage, mSubMessage;
    private ImageView mErrorIcon;
    private LinearLayout mErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.activity_email_list);
        // Must be read before setData runs, because setData dereferences mData for both the API
        // call and the avatar.
        mData = (ConnectAllContact.PayloadBean.DataBean) getIntent().getSerializableExtra("messagedata");
        initView();
        // Runs after initView because it needs edt_search to be bound already.
        searchView();
        setData();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any progress dialog left open by setData and hides the keyboard when the screen
        // leaves view. Exceptions are only printed, so onStop still completes.
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * For search from email list items in list view*/
    private void searchView() {
        edt_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView default, since filtering already
                // happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                /*
                 * Check if newText is not null then notify adapter*/
                if (messageAdapter != null && newText != null) {
                    // messageAdapter stays null until a successful showResult, so queries typed
                    // before the list arrives are dropped and are not applied afterwards.
                    messageAdapter.getFilter().filter(newText);
                }
                // true marks each text change as handled here.
                return true;
            }
        });
        // Recolours the query and hint text once the listener is in place.
        SearchViewTextColor();

    }

    /*
     * For IDs initialize*/
    private void initView() {

        mBackImg = (ImageView) findViewById(R.id.img_back);
        mComposeImg = (ImageView) findViewById(R.id.img_compose);
        txt_count = (TextView) findViewById(R.id.txt_count);
        edt_search = (SearchView) findViewById(R.id.edt_search);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        fab_compose = (FloatingActionButton) findViewById(R.id.fab_compose);

        txt_initials = (TextView) findViewById(R.id.txt_initials);


        // An empty filter result swaps in the no-result image and text, and any other size
        // restores the list. The same 902 code is used as in showResult's empty case.
        searchResultInterface = new EmailListAdapter.SearchResultInterface() {
            @Override
            public void searchList(ArrayList<MessageList.PayloadBean.ChainsBean> messageLists) {
                /*
                 * Show no result view if search filter returns nothing
                 * */
                if (messageLists.size() == 0) {
                    setInfoView(902, recyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_search_result, mContext.getString(R.string.no_result),
                            "", false);
                } else {
                    setInfoViewSuccess(recyclerView, mLlError);
                }

            }
        };
        /*
         * For compose email
         * */
        mComposeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top-bar compose button opens a blank composer with no "from" or contact
                // extras, unlike the floating button.
                startActivity(new Intent(EmailListActivity.this, ComposeEmailActivity.class));
            }
        });
        /*
         * For back click
         * */
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                 * finish current activity
                 * */
                finish();
            }
        });
        /*
         * For compose float button click
         * */
        fab_compose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "from" as 2 together with the current contact, so the composer receives
                // this conversation's contact.
                Intent intent = new Intent(EmailListActivity.this, ComposeEmailActivity.class);
                intent.putExtra("from", 2);
                intent.putExtra("messagedata", mData);
                startActivity(intent);

            }
        });



        // searchResultInterface and the callbacks read these fields only when they fire, not when
        // they are created, so binding the views after the listeners still reaches them.
        mProfileLayout = findViewById(R.id.layout_profile);
        mNoRecordTxt = findViewById(R.id.tvNoRecord);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);

        mLlRetry=findViewById(R.id.llRetry);
        mLlError=findViewById(R.id.llError);
        mDataView=findViewById(R.id.dataView);
        mContainer=findViewById(R.id.container);
        mMessage = findViewById(R.id.message);
        mSubMessage = findViewById(R.id.subMessage);
        mErrorIcon = findViewById(R.id.errorIcon);
        mErrorView = findViewById(R.id.errorView);
    }

    /*
     * For set message data into list and api calling*/
    private void setData() {
        // Without a connection only a toast appears and no request is sent, so the list stays
        // empty while the avatar below is still drawn.
        if (SessionManagement.checkConnection(this)) {
            /*
             * Show progress bar
             * */
            SessionManagement.showProgressDialog(EmailListActivity.this);
            // Clears any earlier error view and shows the list area before the request goes out.
            setInfoViewSuccess(recyclerView, mLlError);
            /*
             * Hit api for emails list bw user and contacts
             * */
            mConnectPresentor.getEmailListBetweenUser(REQUEST_MESSAGE_LIST, disposable,
                    SessionManagement.getUserData(this).getUserID(), SessionManagement.getUserData(this).getClientID(), mData.getUserID());
        } else {
            SessionManagement.ShowToast(this, "No internet connection");
        }

        /*
         * For set data into recyclerview and initial set
         * */
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        // GetAvatarInfo takes the trimmed names and returns initials and a colour string. The
        // colour is parsed and painted onto the initials view's background, so that background
        // must be a GradientDrawable or the cast throws.
        AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(mData.getFirstName().trim(), mData.getLastName().trim());
        GradientDrawable bgShapeName = (GradientDrawable) txt_initials.getBackground();
        bgShapeName.setColor(Color.parseColor(avatarDetails.mBackgroundColor));
        txt_initials.setText(avatarDetails.mTextInitial);
    }


    private void SearchViewTextColor() {
        // search_src_text is the EditText inside the appcompat SearchView. Its query text becomes
        // white and its hint blue.
        EditText txtSearch = ((EditText) edt_search.findViewById(R.id.search_src_text));
        txtSearch.setTextColor(getResources().getColor(R.color.colorWhite));
        txtSearch.setHintTextColor(getResources().getColor(R.color.colorBlue));


    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse of the onCreate transition on every finish, including the back arrow.
        overridePendingTransition(R.anim.left_enter, R.anim.right_out);
    }

    @Override
    public void showResult(Object dataClass, int requestFor) {
        /*
         * Hide progress dialog
         * */
        SessionManagement.dismissProgressDialog();
        // Only the email-list request is handled. Any other code just closes the dialog.
        if (requestFor == REQUEST_MESSAGE_LIST) {
            /*
             * Parse json with model class object and set into list
             * */
            MessageList messageList = new Gson().fromJson(dataClass.toString(), MessageList.class);
            // The list is shown only when the status equals "success" ignoring case and chains is
            // non-empty. A null payload, null chains or zero chains all fall through to the
            // no-data view.
            if (messageList != null && messageList.getStatus() != null && messageList.getStatus().equalsIgnoreCase("success")
                    && messageList.getPayload() != null && messageList.getPayload().getChains() != null && messageList.getPayload().getChains().size() > 0) {
                /*
                 * initialize message adapter object and set into recyclerview
                 * */
                messageAdapter = new EmailListAdapter(this, messageList.getPayload().getChains(), searchResultInterface);
                // Each successful response builds a new adapter that replaces any earlier one,
                // together with its filter state.
                recyclerView.setAdapter(messageAdapter);
                /*
                 * Notify adapter fo data set change
                 * */
                messageAdapter.notifyDataSetChanged();
                /*
                 * Show message count in toolbar title
                 * */
                if (messageList.getPayload().getChains().size() > 0) {
                    // For example, 5 chains gives "5 Messages". The empty path leaves the count
                    // text unchanged.
                    txt_count.setText(messageList.getPayload().getChains().size() + " Messages");
                }

            } else {
                setInfoView(902, recyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_no_data, mContext.getString(R.string.no_data_available),
                        "", false);
            }

        }
    }

    @Override
    public void showArrayResult(List dataList, int requestFor) {

    }

    @Override
    public void onDisplayMessage(String message, int requestFor, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // A presenter failure shows the given message and passes its error code through, replacing
        // the list with the error view.
        setInfoView(errorCode, recyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                R.drawable.ic_no_data, message,
                "", false);
    }
}
