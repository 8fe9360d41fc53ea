/*
 * Shows email chains as rows, each summed up by its last message and coloured by the signed-in
 * user's read status, with subject search through getFilter, which replaces the displayed list
 * while keeping the full one. Local broadcasts "messagecallback" and "replycallback" remove a
 * chain or add a reply to it; the receivers are registered in the constructor and again or removed
 * as the RecyclerView attaches to or detaches from its window. A row click opens
 * ViewEmailActivity, marks the chain read locally and asks CommunicationPresenter to update the
 * server. The result comes back through the IResultView callbacks, which close the progress dialog
 * and post the chain ID on the global bus.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.activities.ViewEmailActivity;
import com.brareren.hicarelibrary.communication.model.ComonResponse;
import com.brareren.hicarelibrary.communication.model.MessageList;
import com.brareren.hicarelibrary.communication.model.ReplyResponse;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.networkhandler.remote.RetrofitClient;
import com.brareren.hicarelibrary.presentor.CommunicationPresenter;
import com.brareren.hicarelibrary.presentor.ProfilePresenter;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class EmailListAdapter extends RecyclerView.Adapter<EmailListAdapter.ViewHolder> implements Filterable, IResultView {

    private static final String TAG = EmailListAdapter.class.getSimpleName();
    public Context mContext;
    /**
     * Static, so each new adapter overwrites it and every instance then uses the newest context
     * for inflation, session lookups and starting activities.
     */
    private static Context context;
    /**
     * Static ID of the chain most recently clicked; showResult reads it when the read-status
     * request returns.
     */
    private static int mChainId;
    /**
     * Full list used as the source for filtering; mMessageList is what the rows show.
     */
    private List<MessageList.PayloadBean.ChainsBean> mOrignalMessageList;
    private List<MessageList.PayloadBean.ChainsBean> mMessageList;

    private SearchResultInterface searchResultInterface;

    public CommunicationPresenter mConnectPresentor;
    public APIService apiService;
    public ProfilePresenter profilePresenter;

    public CompositeDisposable disposable;

    /**
     * Stops the attach listener from registering the receivers a second time after the constructor
     * has already registered them.
     */
    private boolean mReceiversRegistered;


    /**
     * Both list fields start as the same list object and stay that way until a filter result
     * replaces mMessageList.
     */
    public EmailListAdapter(Context context, List<MessageList.PayloadBean.ChainsBean> mMessageList, SearchResultInterface searchResultInterface) {
        this.context = context;
        this.mMessageList = mMessageList;
        this.mOrignalMessageList = mMessageList;
        this.searchResultInterface = searchResultInterface;
        //////////// receiver for message ////////////
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("messagecallback"));
        //////////////// register for local broacast for reply  for updation //////////////
        LocalBroadcastManager.getInstance(context).registerReceiver(receiverReply, new IntentFilter("replycallback"));
        mReceiversRegistered = true;
        apiService = RetrofitClient.getClient(context).create(APIService.class);
        disposable = new CompositeDisposable();
        // The presenter reports back to this adapter through onDisplayMessage and showResult.
        mConnectPresentor = new CommunicationPresenter(this,apiService);
    }

    /**
     * Handles "messagecallback": removes the chain whose ID matches the "goaldata" extra from the
     * displayed list and from the full list, each loop stopping at its first match.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null){
                MessageList.PayloadBean.ChainsBean bean = (MessageList.PayloadBean.ChainsBean) intent.getSerializableExtra("goaldata");
                for (int i = 0; i < mMessageList.size(); i++) {
                    if (bean.getChainID() == mMessageList.get(i).getChainID()){
                        mMessageList.remove(i);
                        notifyDataSetChanged();
                        break;
                    }
                }

                // Removing it from the full list as well keeps the chain out of later filter
                // results.
                for (int i = 0; i < mOrignalMessageList.size(); i++) {
                    if (bean.getChainID() == mOrignalMessageList.get(i).getChainID()) {
                        mOrignalMessageList.remove(i);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    };

    /**
     * Handles "replycallback" by passing the intent to replyReceive.
     */
    public BroadcastReceiver receiverReply = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            replyReceive(intent,context);
        }
    };


    /**
     * Builds a message from the reply payload and the signed-in user's session data, and puts it
     * at the end of the matching chain's messages.
     */
    private void replyReceive(Intent intent, Context context) {
        if (intent != null) {
            ReplyResponse bean = (ReplyResponse)  intent.getSerializableExtra("data");
            for (int i = 0; i < mMessageList.size(); i++) {
                // Only the first chain with the reply's chain ID is updated.
                if (bean.getPayload().getChainID() == mMessageList.get(i).getChainID()) {
                    MessageList.PayloadBean.ChainsBean.MessageBean messageBean = new MessageList.PayloadBean.ChainsBean.MessageBean();
                    ArrayList<MessageList.PayloadBean.ChainsBean.MessageBean.AttachmentsBean> attachmentsList = new ArrayList<>();
                    for (int j = 0; j < bean.getPayload().getFiles().size(); j++) {
                        MessageList.PayloadBean.ChainsBean.MessageBean.AttachmentsBean attachmentsBean = new MessageList.PayloadBean.ChainsBean.MessageBean.AttachmentsBean();
                        // Takes the text after the last slash as the name: "uploads/a/report.pdf"
                        // gives "report.pdf", and with no slash lastIndexOf returns -1, so the
                        // whole string is kept.
                        String newfilename = bean.getPayload().getFiles().get(j).substring(bean.getPayload().getFiles().get(j).lastIndexOf("/") + 1);
                        attachmentsBean.setAttachmentLink(bean.getPayload().getFiles().get(j));
                        attachmentsBean.setAttachmentName(newfilename);
                        attachmentsBean.setExtensionName(SessionManagement.getFileExt(newfilename));
                        attachmentsList.add(attachmentsBean);
                    }
                    messageBean.setAttachments(attachmentsList);
                    // A null email from the session is stored as an empty string.
                    messageBean.setEmail(SessionManagement.getUserData(EmailListAdapter.context).getEmail() == null ? "" : SessionManagement.getUserData(EmailListAdapter.context).getEmail());
                    messageBean.setFirstName(SessionManagement.getUserData(EmailListAdapter.context).getFirstName());
                    messageBean.setLastName(SessionManagement.getUserData(EmailListAdapter.context).getLastName());
                    messageBean.setAuthorID(SessionManagement.getUserData(EmailListAdapter.context).getUserID());
                    // The reply is stamped with the device's current time in milliseconds, so the
                    // row shows when the broadcast arrived.
                    messageBean.setCreatedDate(System.currentTimeMillis());
                    messageBean.setSubject(bean.getPayload().getSubject());
                    messageBean.setMessage(bean.getPayload().getMessage());
                    // Added at the end of the chain's messages, so after the refresh below it
                    // becomes the message the row summarises.
                    mMessageList.get(i).getMessage().add(messageBean);
                    break;
                }
            }
            for (int i = 0; i < mOrignalMessageList.size(); i++) {
                if (bean.getPayload().getChainID() == mOrignalMessageList.get(i).getChainID()) {
                    if (bean.getPayload().getChainID() == mOrignalMessageList.get(i).getChainID()) {
                        MessageList.PayloadBean.ChainsBean.MessageBean messageBean = new MessageList.PayloadBean.ChainsBean.MessageBean();
                        ArrayList<MessageList.PayloadBean.ChainsBean.MessageBean.AttachmentsBean> attachmentsList = new ArrayList<>();
                        for (int j = 0; j < bean.getPayload().getFiles().size(); j++) {
                            MessageList.PayloadBean.ChainsBean.MessageBean.AttachmentsBean attachmentsBean = new MessageList.PayloadBean.ChainsBean.MessageBean.AttachmentsBean();
                            String newfilename = bean.getPayload().getFiles().get(j).substring(bean.getPayload().getFiles().get(j).lastIndexOf("/") + 1);
                            attachmentsBean.setAttachmentLink(bean.getPayload().getFiles().get(j));
                            attachmentsBean.setAttachmentName(newfilename);
                            attachmentsBean.setExtensionName(SessionManagement.getFileExt(newfilename));
                            attachmentsList.add(attachmentsBean);
                        }
                        messageBean.setAttachments(attachmentsList);
                        messageBean.setEmail(SessionManagement.getUserData(EmailListAdapter.context).getEmail());
                        messageBean.setFirstName(SessionManagement.getUserData(EmailListAdapter.context).getFirstName());
                        messageBean.setLastName(SessionManagement.getUserData(EmailListAdapter.context).getLastName());
                        messageBean.setAuthorID(SessionManagement.getUserData(EmailListAdapter.context).getUserID());
                        messageBean.setCreatedDate(System.currentTimeMillis());
                        messageBean.setSubject(bean.getPayload().getSubject());
                        messageBean.setMessage(bean.getPayload().getMessage());
                        break;
                    }
                }
            }

        }
        // Refreshes every row, whether or not a chain matched.
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the shared static context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.message_adapter_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
            // The row's chain is stored on the view so the click listener in ViewHolder can read
            // it back.
            holder.mView.setTag(mMessageList.get(position));
            // Finds the signed-in user among the chain's users and styles the row from that user's
            // status; if the user is not listed, the row keeps whatever styling the recycled view
            // had.
            for (int i = 0; i < mMessageList.get(position).getChainUsers().size(); i++) {
                if (SessionManagement.getUserData(context).getUserID() == mMessageList.get(position).getChainUsers().get(i).getUserID()) {
                    if (mMessageList.get(position).getChainUsers().get(i).getStatus().equals("UNREAD")) {
                        holder.mView.setBackgroundResource(R.drawable.unread_message_bg);
                        holder.mTvMessage.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        holder.mTvDate.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    } else {
                        holder.mView.setBackgroundResource(R.drawable.color_color_primary_dark);
                        holder.mTvMessage.setTextColor(context.getResources().getColor(R.color.grayLight));
                        holder.mTvDate.setTextColor(context.getResources().getColor(R.color.grayLight));
                    }
                    break;
                }
            }
        try {


            // The summary always comes from the last message: a chain with 3 messages uses index
            // 2, and a null or empty message list leaves the fields untouched.
            if (mMessageList.get(position).getMessage() != null && mMessageList.get(position).getMessage().size() > 0) {
                 if (mMessageList.get(position).getMessage().get(mMessageList.get(position).getMessage().size()-1) != null){
                     // A created date of 0 is shown as "-"; otherwise the milliseconds are
                     // formatted with the pattern "MMM d, hh:mm a".
                     holder.mTvDate.setText(
                             mMessageList.get(position)
                                 .getMessage().get(mMessageList.get(position).getMessage().size() - 1)
                                 .getCreatedDate() == 0 ? "-" :
                                 DateUtils.getDateString(DateUtils.millisecondsToDate(mMessageList.get(position)
                                         .getMessage().get((mMessageList.get(position).getMessage().size()) - 1)
                                         .getCreatedDate()), "MMM d, hh:mm a"));
                     // Subject and preview are cleared when empty.
                     if (mMessageList.get(position).getMessage().get(mMessageList.get(position)
                             .getMessage().size() - 1).getSubject() != null && !mMessageList.get(position)
                             .getMessage().get(mMessageList.get(position).getMessage().size() - 1).getSubject().equals("")) {
                         holder.mTvSubject.setText(mMessageList.get(position)
                                 .getMessage().get(mMessageList.get(position).getMessage().size() - 1).getSubject());
                     } else {
                         holder.mTvSubject.setText("");
                     }
                     // The attachment icon shows only when the last message has at least one
                     // attachment.
                     if (mMessageList.get(position).getMessage().get(mMessageList.get(position).getMessage().size() - 1).getAttachments() != null
                             && mMessageList.get(position).getMessage().get(mMessageList.get(position).getMessage().size() - 1).getAttachments().size() > 0) {
                         holder.mImgAttachment.setVisibility(View.VISIBLE);
                     } else {
                         holder.mImgAttachment.setVisibility(View.GONE);
                     }
                     // The preview shows the last message's body, or an empty string when it is
                     // null or empty.
                     if (mMessageList.get(position).getMessage().get(mMessageList.get(position).getMessage().size() - 1) != null &&
                             (mMessageList.get(position).getMessage().get(mMessageList.get(position).getMessage().size() - 1).getMessage() != null &&
                                     !(mMessageList.get(position).getMessage().get(mMessageList.get(position).getMessage().size() - 1).getMessage()).equals(""))) {
                         holder.mTvMessage.setText(mMessageList.get(position)
                                 .getMessage().get(mMessageList.get(position).getMessage().size() - 1).getMessage());
                     } else {
                         holder.mTvMessage.setText("");
                     }
                 }
            }

        }catch (Exception e){
            // Any failure in the last-message part is logged and the row's last-message fields are cleared.
            e.printStackTrace();
            holder.mTvDate.setText("");
            holder.mTvSubject.setText("");
            holder.mTvMessage.setText("");
            holder.mImgAttachment.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (mMessageList != null) {
            return mMessageList.size();
        } else {
            return 0;
        }
    }

    /**
     * Ties receiver registration to the RecyclerView's window: detaching unregisters both
     * receivers, and a later attach registers them again.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The flag is true right after construction, so the first attach does not register
                // a second time.
                if (!mReceiversRegistered) {
                    LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(receiver, new IntentFilter("messagecallback"));
                    LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(receiverReply, new IntentFilter("replycallback"));
                    mReceiversRegistered = true;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(receiver);
                LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(receiverReply);
                mReceiversRegistered = false;
            }
        });
    }

    /**
     * Filtering runs on the chains in the full list, never on the currently shown subset, so each
     * query starts from all chains.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<MessageList.PayloadBean.ChainsBean> resultList;
                // An empty query shows the full list again.
                if (charString.isEmpty()) {
                    resultList = mOrignalMessageList;
                } else {
                    ArrayList<MessageList.PayloadBean.ChainsBean> filteredList = new ArrayList<>();
                    for (MessageList.PayloadBean.ChainsBean b : mOrignalMessageList) {
                         // Matches the chain's subject, ignoring case: "lab" matches "Lab
                         // Results". Chains with a null subject never match a non-empty query.
                         if (b.getSubject() != null && b.getSubject().toLowerCase().contains(charString.toLowerCase())) {
                             filteredList.add(b);

                         }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The filtered list becomes the displayed list; the full list is not changed.
                mMessageList = (ArrayList<MessageList.PayloadBean.ChainsBean>) filterResults.values;
                // The owner receives the same list the rows now show.
                searchResultInterface.searchList((ArrayList<MessageList.PayloadBean.ChainsBean>) mMessageList);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Any message from the presenter closes the progress dialog opened on row click.
     */
    @Override
    public void onDisplayMessage(String massage, int requestCode, int status) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void showArrayResult(List data, int requestCode) {
    }

    @Override
    public void showResult(Object result, int requestCode) {
        SessionManagement.dismissProgressDialog();
        // READUNREADMESSAGESTATUS is the request code passed to readUnreadEmail on a row click. On a result, the last
        // opened chain ID is posted on the global bus as a string.
        if (requestCode == Constants.READUNREADMESSAGESTATUS) {
            ComonResponse dataLoginResponse = (ComonResponse) result;
            Events.ChainIDSubscriber chainIdEvent = new Events.ChainIDSubscriber(mChainId + "");
            GlobalBus.getBus().post(chainIdEvent);
        }
    }

    /**
     * ViewModel that publishes the displayed list once, five seconds after the first
     * getUpdatedList call.
     */
    public class getUpdatedList extends ViewModel {
        private MutableLiveData<List<MessageList.PayloadBean.ChainsBean>> listMutableLiveData;

        public LiveData<List<MessageList.PayloadBean.ChainsBean>> getUpdatedList() {
            // The LiveData is created on the first call. Later calls return the same field.
            if (listMutableLiveData == null) {
                listMutableLiveData = new MutableLiveData<List<MessageList.PayloadBean.ChainsBean>>();
                mailList();
            }
            return listMutableLiveData;
        }


        /**
         * The Handler uses the calling thread's Looper, and setValue must run on the main thread,
         * so getUpdatedList has to be called from the main thread.
         */
        private void mailList() {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                listMutableLiveData.setValue(mMessageList);
            }, 5000);
        }
    }

    /**
     * Holds the row's views; the click listener is set once here and finds its chain through the
     * view's tag, not through a position.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvMessage, mTvDate,mTvSubject;
        private ImageView mImgFavorite,mImgAttachment;
        private View mView;

        ViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            mImgFavorite = itemView.findViewById(R.id.imgFavorite);
            mTvSubject = itemView.findViewById(R.id.tvSubject);
            mImgAttachment = itemView.findViewById(R.id.imgAttachment);
            mTvDate = itemView.findViewById(R.id.tvDate);
            mTvMessage = itemView.findViewById(R.id.tvMessage);

            ////////////////// View Mail//////////////
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageList.PayloadBean.ChainsBean bean = (MessageList.PayloadBean.ChainsBean) v.getTag();
                    // Saved so showResult can post this chain's ID when the server answers.
                    mChainId = bean.getChainID();
                    Intent intent = new Intent(context, ViewEmailActivity.class);
                    intent.putExtra("message", bean);
                    context.startActivity(intent);
                    // Marks the signed-in user's status as READ in the displayed list so the row
                    // changes to the read styling.
                    for (int i = 0; i < mMessageList.size(); i++) {
                        if (bean.getChainID() == mMessageList.get(i).getChainID()) {
                            Log.d(TAG, "onClick: ");

                            for (int j = 0; j < mMessageList.get(i).getChainUsers().size(); j++) {
                                if (SessionManagement.getUserData(context).getUserID() == mMessageList.get(i).getChainUsers().get(j).getUserID()) {
                                    mMessageList.get(i).getChainUsers().get(j).setStatus("READ");
                                    notifyItemChanged(i, mMessageList.get(i));
                                    break;
                                }
                            }
                        }
                    }
                    notifyDataSetChanged();

                    // The server update and the progress dialog happen only when a connection is
                    // available; without one, the chain is marked read only locally.
                    if (SessionManagement.checkConnection(context)) {
                        SessionManagement.showProgressDialog(context);
                        mConnectPresentor.readUnreadEmail(Constants.READUNREADMESSAGESTATUS,disposable,SessionManagement.getUserData(context).getClientID(),SessionManagement.getUserData(context).getUserID(), bean.getChainID());
                    }
                }
            });
        }
    }


    /**
     * Lets the owner receive each published search result, for example to show or hide an empty
     * state.
     */
    public interface SearchResultInterface {
        void searchList(ArrayList<MessageList.PayloadBean.ChainsBean> mMessageList);
    }
}
