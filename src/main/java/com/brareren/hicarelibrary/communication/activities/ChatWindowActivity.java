/*
 * Shows a chat screen that loads a chain's stored messages through the mConnectPresentor request
 * in setData and keeps an OkHttp WebSocket open to the socket host's /join path for live messages.
 * The listener parses received text frames with Gson on OkHttp's thread and then adds them to
 * chatConversationList on the UI thread. Outgoing messages are serialized with Jackson and added
 * to the same list once ws.send accepts them. The list, the adapter, chainId and the sendMessage
 * flag are shared by the UI code and the socket listener, and getView must run before setData
 * because both the history callback and the listener use views and the adapter it creates.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.adapter.ChatListAdapter;
import com.brareren.hicarelibrary.communication.model.ChatConversation;
import com.brareren.hicarelibrary.communication.model.ChatUserChainDetails;
import com.brareren.hicarelibrary.communication.model.ValmetraChatObject;
import com.brareren.hicarelibrary.networkhandler.WebConstants;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class ChatWindowActivity extends BaseActivity implements IResultView {
    private LinearLayout mainView;
    private LinearLayout mLlError;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    Request request;
    EchoWebSocketListener listener;
    private OkHttpClient client;
    WebSocket ws;
    RecyclerView chatList;
    ChatListAdapter chatListAdapter;
    private List<ChatConversation> chatConversationList;
    EditText message;
    private ImageView imgBack;
    private LinearLayout layout_send, layout_sendpriviledge;
    /**
     * Set just before a message is handed to ws.send; the listener reads it to skip the next
     * incoming text frame and then clears it, and a rejected send clears it at once.
     */
    boolean sendMessage;
    private TextView userName;
    /**
     * chainId starts from the intent extra, where the text "null" counts as no chain, and is
     * overwritten by the ChainID of each incoming frame that gets shown, so a new conversation
     * picks up the server's chain id for later sends.
     */
    private String chainId, firstName, lastName, toUserID;
    private int userId;
    private int userTypeId;
    private TextView txt_initials;
    private ImageView userImage;

    /**
     * Request code passed to getChatChainDetails and matched in showResult; results with other
     * codes are ignored there.
     */
    private int REQUEST_CONNECTLIST = 2;
    private String TAG = ChatWindowActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.activity_chat_window);

        // getExtras() is read without a null check, so the starting intent must carry these
        // extras.
        chainId = getIntent().getExtras().getString("chatChainId");
        firstName = getIntent().getExtras().getString("chatFirstName");
        lastName = getIntent().getExtras().getString("chatLastName");
        toUserID = getIntent().getExtras().getString("chatUserId");
        userTypeId = getIntent().getExtras().getInt("userTypeId");
        chatConversationList = new ArrayList<>();
        // getView must come first: setData can switch the info views and the socket listener uses
        // the adapter, and both are created there.
        getView();
        setData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try
        {
            // Runs on every stop, so a progress dialog left from the history request and the
            // keyboard are dismissed when the screen leaves the foreground; any failure is only
            // printed.
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Closes with normal status 1000 and no reason; ws is still null only if setData failed
        // before opening it.
        if (ws != null) {
            ws.close(EchoWebSocketListener.NORMAL_CLOSURE_STATUS, null);
        }
        super.onDestroy();
    }

    /**
     * set up data for activity from webservice call
     */
    private void setData() {
        try {
            // History is requested only for a real chain id; with none, the empty chat is shown at
            // once and only the socket is opened.
            if (chainId != null && !chainId.equals("null")) {
                SessionManagement.showProgressDialog(ChatWindowActivity.this);

                // The answer arrives in showResult, or in onDisplayMessage on error, and both
                // dismiss the progress dialog shown above.
                mConnectPresentor.getChatChainDetails(REQUEST_CONNECTLIST, disposable, String.valueOf(SessionManagement.getUserData(ChatWindowActivity.this).getClientID()), String.valueOf(SessionManagement.getUserData(ChatWindowActivity.this).getUserID()), chainId);
            } else {
                setInfoViewSuccess(mainView, mLlError);
            }

            client = new OkHttpClient();
            try {
                Log.e(TAG, "setData: "+WebConstants.getExportServiceBaseUrl(this));
            } catch (Exception e) {
                Log.e(TAG, "setData: "+e.getMessage() );
            }
            request = new Request.Builder().url("wss://"+WebConstants.getSocketBaseUrl(this)+"/join").build();
            listener = new EchoWebSocketListener();
            // A retry calls setData again, so any earlier socket is closed normally before the new
            // one takes its place in ws.
            if (ws != null) {
                ws.close(EchoWebSocketListener.NORMAL_CLOSURE_STATUS, null);
            }
            ws = client.newWebSocket(request, listener);
        } catch (Exception e) {
            // Any exception above, including one from the URL lookup, only shows a toast; the
            // history request may already have been sent.
            Toast.makeText(ChatWindowActivity.this, getString(R.string.unable_to_open_window), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Listener for the socket opened in setData or reConnectSocket; its callbacks run on OkHttp's
     * threads, so list and view changes go through runOnUiThread.
     */
    private final class EchoWebSocketListener extends WebSocketListener
    {
        private static final int NORMAL_CLOSURE_STATUS = 1000;

        @Override
        public void onOpen(WebSocket webSocket, Response response)
        {
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            Log.e(TAG, "onMessage");
            Log.e(TAG, text);
            // While the flag is set, the first text frame after a send is dropped unparsed,
            // because sendMessage has already added that message locally; the flag is reset below
            // either way.
            if (!sendMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e(TAG, "run: "+text );
                            Gson gson = new Gson();
                            // A malformed frame, or a UserID that is not a whole number, throws
                            // here and is only logged, so nothing is added and chainId is left
                            // unchanged.
                            ValmetraChatObject valmetraChatObject = gson.fromJson(text, ValmetraChatObject.class);
                            chainId = valmetraChatObject.getChainID();
                            Log.e(TAG, "run: "+new GsonBuilder().create().toJson(valmetraChatObject) );
                            ChatConversation chatConversation = new ChatConversation();
                            chatConversation.setChainUserId(Integer.parseInt(valmetraChatObject.getUserID()));
                            chatConversation.setChat(valmetraChatObject.getMessage());
                            // The local receive time is used, not any time carried in the frame.
                            chatConversation.setChatDate(System.currentTimeMillis());
                            chatConversationList.add(chatConversation);
                            chatListAdapter.notifyDataSetChanged();
                            // Scrolls to the new last item; with 5 items it scrolls to position 4.
                            chatList.scrollToPosition(chatListAdapter.getItemCount() - 1);
                            setInfoViewSuccess(mainView, mLlError);
                        } catch (Exception e) {
                            Log.d(TAG, e.toString());
                        }

                    }
                });
            }

            sendMessage = false;
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes)
        {
            // Binary frames are only logged as hex and never shown.
            Log.e(TAG, "Receiving bytes : " + bytes.hex());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason)
        {
            // Answers the server's close with the normal code so the closing handshake completes.
            webSocket.close(NORMAL_CLOSURE_STATUS, null);
            Log.e(TAG, "onClosing");
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response r)
        {
            // Failures are only logged and the socket is not reopened here; a reconnect happens
            // only when a later ws.send is rejected.
            super.onFailure(webSocket, t, r);
            Log.d(TAG, "Error: " + t.toString());
        }

    }

    /**
     * to get all views
     */
    private void getView() {
        userName = (TextView) findViewById(R.id.userName);
        layout_send = (LinearLayout) findViewById(R.id.layout_send);
        layout_sendpriviledge = (LinearLayout) findViewById(R.id.layout_sendpriviledge_chat);
        chatList = (RecyclerView) findViewById(R.id.chatList);
        message = (EditText) findViewById(R.id.chatText);
        imgBack = (ImageView) findViewById(R.id.img_back);
        txt_initials = (TextView) findViewById(R.id.txt_initials);

        // A non-empty role prefix gets a trailing space, so for initials "AB" and the names Ann
        // Lee the header reads "AB Ann Lee".
        String title = Constants.UserType.getUserRoleInitials(userTypeId);
        if (title != null && !title.equals("")) {
            title = title + " ";
        }
        userName.setText(title + firstName + " " + lastName);
        // Both names are trimmed for the avatar lookup, while the header above uses them
        // untrimmed.
        AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(firstName.trim(), lastName.trim());

        // The initials view's background must be a GradientDrawable for this cast, and its fill
        // becomes the avatar colour string parsed by Color.parseColor.
        GradientDrawable drawable = (GradientDrawable) txt_initials.getBackground();
        drawable.setColor(Color.parseColor(avatarDetails.mBackgroundColor));

        txt_initials.setText(avatarDetails.mTextInitial);
        // Listeners are attached before the error views below are found, which works because those
        // fields are read only when a click happens.
        clickListener();

        mainView = (LinearLayout) findViewById(R.id.mainView);
        mImgError = (ImageView) findViewById(R.id.imgError);
        mTvErrorMessage = (TextView) findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = (TextView) findViewById(R.id.tvErrorDetails);
        mLlRetry = (LinearLayout) findViewById(R.id.llRetry);
        mLlError = (LinearLayout) findViewById(R.id.llError);
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reruns all of setData, which reloads history and opens a new socket in
                // place of the old one.
                setData();
            }
        });

        // The adapter is given chatConversationList itself, so changing that list and then calling
        // notifyDataSetChanged updates the screen; it also receives the signed-in user's id.
        chatListAdapter = new ChatListAdapter(this, chatConversationList, SessionManagement.getUserData(ChatWindowActivity.this).getUserID());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChatWindowActivity.this, LinearLayoutManager.VERTICAL, false);
        chatList.setLayoutManager(linearLayoutManager);
        // Stacking from the end keeps a short conversation anchored at the bottom, next to the
        // input.
        linearLayoutManager.setStackFromEnd(true);
        chatList.setAdapter(chatListAdapter);
    }

    /**
     * Click event handling for the activity
     */
    private void clickListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the reverse of the opening animation set in onCreate as the screen closes.
                overridePendingTransition(R.anim.left_enter, R.anim.right_out);
                finish();
            }
        });
        layout_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection nothing is sent and the typed text stays in the box; the
                // no-internet panel is shown instead, with code 600.
                if (SessionManagement.checkConnection(ChatWindowActivity.this)) {
                    sendMessage();
                } else {
                    setInfoView(600, mainView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);

                }
            }
        });

    }

    /**
     * Builds a new client and socket to the same /join URL as setData and stores them in the
     * fields, so later sends and received frames go through the new socket; history is not
     * reloaded.
     */
    public void reConnectSocket()
    {
        client = new OkHttpClient();
        request = new Request.Builder().url("wss://"+WebConstants.getSocketBaseUrl(this)+"/join").build();
        listener = new EchoWebSocketListener();
        ws = client.newWebSocket(request, listener);
    }

    /**
     * Passing the chat chainid and message to push the message to the server for a particular chat
     */
    public void sendMessage() {
        // Only blank input is rejected; the text itself is sent untrimmed, so "  hi " passes this
        // check and goes out with its spaces.
        if (message.getText().toString().trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.empty_chat_text_message), Toast.LENGTH_LONG).show();
        } else {
            // Set before the send so the listener skips the next incoming frame; reset below if
            // the send is rejected.
            sendMessage = true;

            ValmetraChatObject valmetraChatObject = new ValmetraChatObject();
            valmetraChatObject.setFirstName(SessionManagement.getUserData(ChatWindowActivity.this).getFirstName());
            valmetraChatObject.setLastName(SessionManagement.getUserData(ChatWindowActivity.this).getLastName());
            // With no chain yet (null, or the text "null" as setData takes it), an empty chain id
            // is sent.
            valmetraChatObject.setChainID(chainId == null || chainId.equals("null") ? "" : chainId);
            valmetraChatObject.setFirstName(SessionManagement.getUserData(ChatWindowActivity.this).getFirstName());
            valmetraChatObject.setLastName(SessionManagement.getUserData(ChatWindowActivity.this).getLastName());
            valmetraChatObject.setMessage(message.getText().toString());
            valmetraChatObject.setToIDs(toUserID);
            userId = SessionManagement.getUserData(ChatWindowActivity.this).getUserID();
            valmetraChatObject.setUserID(String.valueOf(userId));
            valmetraChatObject.setUsername(SessionManagement.getUserData(ChatWindowActivity.this).getUserName());
            // The input is cleared before sending, so the text is not restored if the send is
            // rejected.
            message.setText("");
            Log.e(TAG, "sendMessage: " + new GsonBuilder().create().toJson(valmetraChatObject));

            ObjectMapper objectMapper = new ObjectMapper();
            String requestString;
            try
            {
                // Null fields are left out of requestString, the frame sent.
                objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                requestString = objectMapper.writeValueAsString(valmetraChatObject);
                Log.e(TAG, "JSON Object created: " + requestString);
                // OkHttp's send returns false without sending when the socket is closing or closed
                // or its outgoing buffer is full; only an accepted message is added to the list,
                // under the sender's own user id.
                if(ws != null && ws.send(requestString))
                {
                    ChatConversation chatConversation = new ChatConversation();
                    chatConversation.setChainUserId(userId);
                    chatConversation.setChat(valmetraChatObject.getMessage());
                    chatConversation.setChatDate(System.currentTimeMillis());
                    chatConversationList.add(chatConversation);
                    chatListAdapter.notifyDataSetChanged();
                    chatList.scrollToPosition(chatListAdapter.getItemCount() - 1);
                    message.setText("");
                    setInfoViewSuccess(mainView, mLlError);
                }
                else
                {
                    // On rejection the flag is cleared so the next received frame is shown, a
                    // fresh socket is opened and the message is dropped, so the user must type it
                    // again.
                    sendMessage = false;
                    reConnectSocket();
                    Toast.makeText(getApplicationContext(), "Cannot Send Message", Toast.LENGTH_LONG).show();
                    message.setText("");
                }
            }
            catch (Exception e)
            {
                // A serialization failure is only logged, and nothing is added to the list.
                Log.d(TAG, "sendMessage: "+e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showResult(Object result, int requestCode) {
        SessionManagement.dismissProgressDialog();
        // Only the chain-details request is handled, and its result is cast to
        // ChatUserChainDetails.
        if (requestCode == REQUEST_CONNECTLIST) {
            Log.e("ChatWindowActivity", "show data : " + new GsonBuilder().create().toJson(result));
            ChatUserChainDetails chatUserChainDetails = (ChatUserChainDetails) result;
            Log.e("ChatWindowActivity", "show data : " + new GsonBuilder().create().toJson(chatUserChainDetails));
            // An empty history leaves the list untouched, so messages already received live stay,
            // and just shows the chat.
            if (chatUserChainDetails.getPayload().getChain().getChat().size() > 0) {
                userId = SessionManagement.getUserData(ChatWindowActivity.this).getUserID();
                // History replaces the list (the server has stored any live message already
                // received), in the order the server returns it.
                chatConversationList.clear();
                for (ChatUserChainDetails.PayloadBean.ChainBean.ChatBean chatDetails : chatUserChainDetails.getPayload().getChain().getChat()) {
                    ChatConversation chatConversation = new ChatConversation();
                    // History rows keep the server's user id and created date, unlike live frames,
                    // which get the local time.
                    chatConversation.setChainUserId(chatDetails.getUserID());
                    chatConversation.setChat(chatDetails.getMessage());
                    chatConversation.setChatDate(chatDetails.getCreatedDate());
                    chatConversationList.add(chatConversation);
                }
                chatListAdapter.notifyDataSetChanged();
                setInfoViewSuccess(mainView, mLlError);
            } else {
                setInfoViewSuccess(mainView, mLlError);
            }
        }
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int messageCode) {
        SessionManagement.dismissProgressDialog();
        // Server errors show the error icon with the given message and code and an empty details
        // line.
        setInfoView(messageCode, mainView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
    }

    @Override
    public void showArrayResult(List result, int requestCode) {

    }
}
