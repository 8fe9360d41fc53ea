/*
 * Lets the user reply to a message chain: the To field is prefilled with the other participants'
 * names and the subject with the chain subject, and the user can attach files and write a message.
 * Requests go through the inherited mConnectPresentor. Answers come back in showResult keyed by
 * request code, and failures come back in onDisplayMessage; both dismiss the progress dialog that
 * each request shows. Sending can take two steps: pending files are uploaded first, and the upload
 * answer then triggers the reply. The reply carries user IDs found by matching chip names against
 * the contact list fetched at start. On success the reply response is handed back to the caller
 * with result code 101.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.adapter.ComposeMailAttachmentAdapter;
import com.brareren.hicarelibrary.communication.model.FileModel;
import com.brareren.hicarelibrary.communication.model.MessageContactList;
import com.brareren.hicarelibrary.communication.model.MessageList;
import com.brareren.hicarelibrary.communication.model.ReplyResponse;
import com.brareren.hicarelibrary.communication.model.UploadFileResponse;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.networkhandler.remote.RetrofitClient;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.validations.EditTextRequired;
import com.brareren.hicarelibrary.validations.IValidation;
import com.hootsuite.nachos.NachoTextView;
import com.hootsuite.nachos.chip.Chip;
import com.obsez.android.lib.filechooser.ChooserDialog;
import com.vincent.filepicker.filter.entity.NormalFile;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ReplyEmailActivity extends BaseActivity implements IResultView {

    private ImageView mBackImg;
    private ImageView mAttachmentImg;
    private LinearLayout mEmailLayout;
    private LinearLayout mSubjectLayout;
    private LinearLayout mCcEmailLayout;
    private RelativeLayout mProfileLayout;
    private LinearLayout mSendImg;
    private EditText mSubjectEdt;
    private EditText mMessageEdt;
    private NachoTextView mToidsEdt,mCcidsEdt;
    private ImageView img_profile;
    private LinearLayout mLlAttachment;
    private CoordinatorLayout mCoordinateLayout;
    private RecyclerView mMRecyclerAttachedDocument;
    private ComposeMailAttachmentAdapter messageAdapter;
    /**
     * Local files the user has picked that are not yet uploaded. They are shown in the attachment
     * strip and cleared once the upload succeeds.
     */
    private ArrayList<FileModel> mFileList;
    /**
     * Server file references gathered from every successful upload in this screen. They are copied
     * into jsonArrayupload before each send.
     */
    private ArrayList<String> mUploadFileUrlList;
    /**
     * Called by the attachment adapter to drop a picked file. It is assigned in initView before
     * loadAttachedFileList hands it to the adapter.
     */
    ComposeMailAttachmentAdapter.DeleteItemInterface deleteItemInterface;
    private MessageList.PayloadBean.ChainsBean mMessageData;
    private String _path;
    private static final String TAG = ReplyEmailActivity.class.getSimpleName();
    /**
     * Stays null until the contact-list answer arrives; requestSendMail refetches the list instead
     * of sending while it is null.
     */
    private MessageContactList messageContactList;
    private ArrayAdapter<String> adapter;
    public static APIService apiService;
    private CompositeDisposable disposable;
    /**
     * JSON array of uploaded file references sent as "files" in the reply body. It is rebuilt from
     * mUploadFileUrlList just before each send.
     */
    private JsonArray jsonArrayupload;//files
    /**
     * Names offered in the To and Cc drop-downs. It starts empty and is filled in contact-list
     * order when the contacts arrive.
     */
    private String[] suggestions = new String[0];
    private TextView txt_initials;
    ArrayList<NormalFile> list;

    //Error message
    private LinearLayout layout_dataview;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private LinearLayout mLlError;

    public ReplyEmailActivity() {
        // Created here so the reply body always has a files array, even when nothing was uploaded.
        jsonArrayupload = new JsonArray();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        // The chain being answered, passed by the caller under "messagedata"; initValue and
        // requestSendMail read it without a null check.
        mMessageData = (MessageList.PayloadBean.ChainsBean) getIntent().getSerializableExtra("messagedata");

        // The layout must be set before initView looks up views, and initView must run before
        // initValue, which writes into the subject and To fields.
        setContentView(R.layout.activity_reply_email);
        initView();
        initValue();

        // The screen and the contact request are already set up; when there is no connection the
        // no-internet view is shown over them.
        if(!SessionManagement.checkConnection(ReplyEmailActivity.this)) //check connection
            setInfoView(600, layout_dataview, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet,
                    mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
    }

    /**
     * Fills the subject and the To chips from the chain. The To chips get each distinct "first
     * last" name of the chain users except the signed-in user's own name. For example, chain users
     * Ann Lee, Bo Kim and Ann Lee, seen by Bo Kim, give one chip, "Ann Lee".
     */
    private void initValue() {
        if(mMessageData.getSubject() != null)
            mSubjectEdt.setText(mMessageData.getSubject());

        List mListToid = new ArrayList();
        for(int i=0; i< mMessageData.getChainUsers().size(); i++) {
            String username = SessionManagement.getUserData(this).getFirstName() + " " + SessionManagement.getUserData(this).getLastName();
            String subusername = mMessageData.getChainUsers().get(i).getFirstName() + " " + mMessageData.getChainUsers().get(i).getLastName();

            // Names are compared as full-name strings, so any chain user whose name matches the
            // signed-in user's name is left out.
            if(!username.equals(subusername)) {
                if(!mListToid.contains(mMessageData.getChainUsers().get(i).getFirstName() + " " + mMessageData.getChainUsers().get(i).getLastName())){
                    mListToid.add(mMessageData.getChainUsers().get(i).getFirstName() + " " + mMessageData.getChainUsers().get(i).getLastName());
                }
            }
        }

        try
        {
            // setText is posted to the main looper so the chips are built after the current
            // message, once onCreate has returned and the view is attached.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mToidsEdt.setText(mListToid);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Builds the view state and wires every listener. The retry button calls it again, so it
     * recreates the lists, the adapters and the disposable each time; attachments picked before a
     * retry are lost.
     */
    private void initView() {
        mFileList = new ArrayList<>();
        mUploadFileUrlList = new ArrayList<>();

        apiService = RetrofitClient.getClient(getApplicationContext()).create(APIService.class);
        // On a retry any earlier CompositeDisposable is disposed first, which stops delivery from
        // requests that the earlier setup had in flight.
        if (disposable != null)
            disposable.dispose();
        disposable = new CompositeDisposable();
        mBackImg = (ImageView) findViewById(R.id.img_back);
        mAttachmentImg = (ImageView) findViewById(R.id.img_attachment);
        mEmailLayout = (LinearLayout) findViewById(R.id.layout_email);
        mSubjectLayout = (LinearLayout) findViewById(R.id.layout_subject);
        mProfileLayout = (RelativeLayout) findViewById(R.id.layout_profile);
        mSendImg = (LinearLayout) findViewById(R.id.img_send);
        mSubjectEdt = (EditText) findViewById(R.id.edt_subject);
        mMessageEdt = (EditText) findViewById(R.id.edt_message);
        mCoordinateLayout = (CoordinatorLayout) findViewById(R.id.layout_coordinate);
        mToidsEdt = (NachoTextView) findViewById(R.id.edt_toids);
        mCcidsEdt = (NachoTextView) findViewById(R.id.edt_ccids);
        mCcEmailLayout = (LinearLayout) findViewById(R.id.layout_cc_email);
        txt_initials = (TextView) findViewById(R.id.txt_initials);


        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Send runs one of two paths. If files are pending, it uploads them first and showResult
        // continues from there. Otherwise it rebuilds the files array from earlier uploads, needs
        // at least one To chip and valid fields, then sends the reply.
        mSendImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SessionManagement.checkConnection(ReplyEmailActivity.this)) {

                    // Brings the data view back in case an error view from an earlier failure is
                    // still showing.
                    setInfoViewSuccess(layout_dataview, mLlRetry);
                    if (mFileList.size() > 0) {
                        requestUploadAttachment();
                    } else {
                        jsonArrayupload = new JsonArray();
                        for (int i = 0; i < mUploadFileUrlList.size(); i++) {
                            jsonArrayupload.add(mUploadFileUrlList.get(i));
                        }
                        List<Chip> chips = mToidsEdt.getAllChips();
                        if (chips.size() > 0) {
                            if (validate()) {
                                requestSendMail();
                            }

                        } else {
                            // Only the no-upload path checks for an empty To field here; after an
                            // upload, requestSendMail shows its own toast when no recipient
                            // resolves.
                            SessionManagement.ShowToast(ReplyEmailActivity.this, "Pleaes enter email.");
                        }
                    }
                } else {
                    setInfoView(600, layout_dataview, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet,
                            BaseActivity.mContext.getString(R.string.no_internet_connection_message), BaseActivity.mContext.getString(R.string.no_internet_connection_sub_message), true);
                }

            }
        });

        mAttachmentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachmentDialog();
            }
        });


        mLlAttachment = (LinearLayout) findViewById(R.id.llAttachment);
        mMRecyclerAttachedDocument = (RecyclerView) findViewById(R.id.mRecyclerAttachedDocument);
        // Removes by adapter position, refreshes the list, and hides the attachment strip once no
        // files are left.
        deleteItemInterface = new ComposeMailAttachmentAdapter.DeleteItemInterface() {
            @Override
            public void deleteAttachment(int index) {
                mFileList.remove(index);
                messageAdapter.notifyDataSetChanged();
                if(mFileList != null && mFileList.size() > 0)
                    mLlAttachment.setVisibility(View.VISIBLE);
                else
                    mLlAttachment.setVisibility(View.GONE);
            }
        };

        // Sets up the attachment grid and starts the contact fetch. The attachment adapter is
        // created after it, using the deleteItemInterface assigned above.
        loadRecipientEditTextview();
        loadAttachedFileList();


        //Initialize
        layout_dataview = (LinearLayout)findViewById(R.id.layout_dataview);
        mImgError = (ImageView)findViewById(R.id.imgError);
        mTvErrorMessage = (TextView)findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = (TextView)findViewById(R.id.tvErrorDetails);
        mLlRetry = (LinearLayout)findViewById(R.id.llRetry);
        mLlError = (LinearLayout)findViewById(R.id.llError);

        mLlError.setVisibility(View.GONE);
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SessionManagement.checkConnection(ReplyEmailActivity.this)) //check connection
                {
                    initView();
                    initValue();
                } else {
                    setInfoView(600, layout_dataview, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet,
                            BaseActivity.mContext.getString(R.string.no_internet_connection_message), BaseActivity.mContext.getString(R.string.no_internet_connection_sub_message), true);
                }
            }
        });

        // Initials and background colour come from the trimmed first and last name of the
        // signed-in user. The TextView background must be a GradientDrawable, or the cast fails.
        AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(SessionManagement.getUserData(this).getFirstName().trim(), SessionManagement.getUserData(this).getLastName().trim());

        GradientDrawable bgShape = (GradientDrawable) txt_initials.getBackground();
        bgShape.setColor(Color.parseColor(avatarDetails.mBackgroundColor));
        txt_initials.setText(avatarDetails.mTextInitial);

        // Touching the To field opens the suggestion list. Returning false lets the field go on
        // with its own touch handling, such as placing the cursor.
        mToidsEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mToidsEdt.showDropDown();
                mToidsEdt.requestFocus();
                return false;
            }
        });

        mToidsEdt.setOnChipClickListener(new NachoTextView.OnChipClickListener() {
            @Override
            public void onChipClick(Chip chip, MotionEvent motionEvent) {
                Log.d(TAG, "onChipClick: ");
            }
        });
    }

    /**
     * Binds the adapter to the same mFileList that the picker and delete callback change, so
     * notifyDataSetChanged is enough to refresh it.
     */
    private void loadAttachedFileList() {
        messageAdapter = new ComposeMailAttachmentAdapter(ReplyEmailActivity.this, mFileList, deleteItemInterface);
        mMRecyclerAttachedDocument.setAdapter(messageAdapter);
        if (mFileList != null && mFileList.size() > 0)
            mLlAttachment.setVisibility(View.VISIBLE);
        else
            mLlAttachment.setVisibility(View.GONE);
    }

    /**
     * Lays the attachments out in a horizontal grid of two rows, then requests the contact list
     * that feeds the drop-downs and ID lookup.
     */
    private void loadRecipientEditTextview() {
        mMRecyclerAttachedDocument = (RecyclerView) findViewById(R.id.mRecyclerAttachedDocument);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        mMRecyclerAttachedDocument.setLayoutManager(gridLayoutManager);
        mMRecyclerAttachedDocument.setHasFixedSize(true);
        getContactList();
    }

    /**
     * The progress dialog shown here is dismissed in showResult or onDisplayMessage when the
     * presenter answers MESSAGECONTACTREQUESTCODE.
     */
    private void getContactList() {
        SessionManagement.showProgressDialog(this);

        mConnectPresentor.getMessageContactList(Constants.MESSAGECONTACTREQUESTCODE, disposable, SessionManagement.getUserData(this).getUserID(),
                SessionManagement.getUserData(this).getClientID());
    }

    /**
     * Checks the subject first, then the message, and stops at the first empty field, so only one
     * error is raised per attempt.
     */
    private boolean validate() {
        Boolean validate = true;
        List<IValidation> poll = new ArrayList<>();
        poll.add(new EditTextRequired(this, mSubjectEdt, "Enter Subject", 0));
        poll.add(new EditTextRequired(this, mMessageEdt, "Enter Message", 0));

        for (IValidation validations : poll) {
            if (!validations.invoke()) {
                validate = false;
                break;
            }
        }
        return validate;
    }

    /**
     * Opens a file chooser starting at _path. A chosen file is kept only when its extension is
     * .jpg, .jpeg, .png or .pdf in any case, or exactly .xlsx; other picks are ignored. Every kept
     * file is tagged "image".
     */
    private void attachmentDialog() {
        new ChooserDialog().with(ReplyEmailActivity.this)
                .withFilter(false, false, new String[]{"jpg", "jpeg", "png", "PNG", "pdf", "PDF", "doc", "DOCX", "docx", "txt", "xlsx"})
                .withStartFile(_path)
                .withResources(R.string.empty, R.string.empty, R.string.empty)
                .withChosenListener(new ChooserDialog.Result() {
                    @Override
                    public void onChoosePath(String path, File pathFile) {
                        FileModel fileModel = new FileModel();
                        fileModel.setFile(pathFile);
                        // The extension is taken from the last dot onward, so "a.b.PDF" gives
                        // ".PDF", which passes the case-insensitive check.
                        String fileType = path.substring(path.lastIndexOf("."));
                        if (fileType.equalsIgnoreCase(".jpg") || fileType.equalsIgnoreCase(".jpeg") || fileType.equalsIgnoreCase(".png")|| fileType.equalsIgnoreCase(".pdf")
                                ||fileType.equals(".xlsx")) {
                            fileModel.setFiletype("image");
                            fileModel.setFilename(pathFile.getName());
                            mFileList.add(fileModel);
                            messageAdapter.notifyDataSetChanged();
                            if (mFileList != null && mFileList.size() > 0)
                                mLlAttachment.setVisibility(View.VISIBLE);
                            else
                                mLlAttachment.setVisibility(View.GONE);
                        }

                    }
                }).build().show();
    }

    /**
     * Closes any open progress dialog and the soft keyboard when the screen leaves view; any
     * exception here is printed and ignored.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(ReplyEmailActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops the presenter's subscriptions in this disposable from
        // calling back into the finished screen.
        if (disposable != null)
            disposable.dispose();
        super.onDestroy();
    }

    private void requestUploadAttachment() {
        MultipartBody.Part[] parts = new MultipartBody.Part[mFileList.size()];
        for (int i = 0; i < mFileList.size(); i++) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), mFileList.get(i).getFile());
            parts[i] = MultipartBody.Part.createFormData("files", mFileList.get(i).getFile().getName(), requestFile);
        }
        SessionManagement.showProgressDialog(this);
        mConnectPresentor.uploadFiles(Constants.FILEUPLOADREQUTSTCODE, parts, disposable, SessionManagement.getUserData(this).getUserID(),
                SessionManagement.getUserData(this).getClientID());

    }

    /**
     * Turns the To chips into a comma-joined string of contact user IDs and posts the reply. Chip
     * texts are de-duplicated first. Contacts are then scanned in list order, and each contact
     * whose name equals a chip text adds its ID. For example, chips "Ann Lee", "Ann Lee" and "Bo
     * Kim" with contacts Bo Kim (9) and Ann Lee (7) give "9,7".
     */
    private void requestSendMail() {
        String toIDs = "";
        List<Chip> chips = mToidsEdt.getAllChips();
        ArrayList<String> finalOutPut = new ArrayList<>();
        for (int i = 0; i < chips.size(); i++) {
            if (!finalOutPut.contains(chips.get(i).getText().toString())) {
                finalOutPut.add(chips.get(i).getText().toString());
            }
        }

        // Without the contact list no name can be resolved, so the list is fetched again and
        // nothing is sent; the contact answer does not resume the send, so the user must press
        // send again.
        if (messageContactList == null) {
            getContactList();
            return;
        }
        for (int i = 0; i < messageContactList.getPayload().getContacts().size(); i++) {
            // A chip whose text matches no contact adds nothing. If two contacts share a name,
            // both of their IDs are added.
            for (int j = 0; j < finalOutPut.size(); j++) {
                if (finalOutPut.get(j).equals(messageContactList.getPayload().getContacts().get(i).getName())) {
                    if (toIDs.equals("")) {
                        toIDs = messageContactList.getPayload().getContacts().get(i).getUserID() + "";
                    } else {
                        toIDs = toIDs + "," + messageContactList.getPayload().getContacts().get(i).getUserID();
                    }
                }
            }
        }

        // An empty string means no chip matched a contact, so the user is asked to pick a
        // recipient instead of sending.
        if (!toIDs.equals("")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.add("files", jsonArrayupload);
            jsonObject.addProperty("userID", SessionManagement.getUserData(this).getUserID());
            jsonObject.addProperty("toIDs", toIDs);
            jsonObject.addProperty("subject", mSubjectEdt.getText().toString());
            jsonObject.addProperty("message", mMessageEdt.getText().toString());
            jsonObject.addProperty("userName", SessionManagement.getUserData(this).getUserName());
            // chainID ties the reply to the chain being answered. The files array holds every
            // reference uploaded in this screen so far.
            jsonObject.addProperty("chainID", mMessageData.getChainID());
            SessionManagement.showProgressDialog(this);
            mConnectPresentor.replyMessage(Constants.REPLYMESSAGE, jsonObject, disposable, SessionManagement.getUserData(this).getUserID() + "",
                    SessionManagement.getUserData(this).getClientID() + "");

        } else {
            SessionManagement.ShowToast(this, "Please select Email");
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showResult(Object response, int requestCode) {
        // Every answer closes the dialog shown by the request that produced it, before the request
        // code chooses what to do next.
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case Constants.FILEUPLOADREQUTSTCODE:
                UploadFileResponse uploadFileResponse = (UploadFileResponse) response;
                if (uploadFileResponse != null) {
                    uploadFileResponse.getFiles();
                    // New references are added to the ones from earlier uploads; clearing
                    // mFileList means a second send does not upload the same files again.
                    mUploadFileUrlList.addAll(uploadFileResponse.getFiles());
                    mFileList.clear();
                    messageAdapter.notifyDataSetChanged();
                    mLlAttachment.setVisibility(View.GONE);
                    jsonArrayupload = new JsonArray();
                    for (int i = 0; i < mUploadFileUrlList.size(); i++) {
                        jsonArrayupload.add(mUploadFileUrlList.get(i));
                    }
                    // The upload path validates and sends right away, so one press of send covers
                    // both the upload and the reply.
                    if (validate()) {
                        requestSendMail();
                    }

                }
                break;
            case Constants.MESSAGECONTACTREQUESTCODE:
                // The first contact answer also fills the drop-downs. If the list is empty, the
                // adapters are not set, but messageContactList is still stored, so sending gets
                // past the null check and then finds no IDs.
                messageContactList = (MessageContactList) response;
                if (messageContactList.getPayload().getContacts().size() > 0) {
                    int i = 0;
                    suggestions = new String[messageContactList.getPayload().getContacts().size()];
                    for (MessageContactList.PayloadBean.ContactsBean contactsBean : messageContactList.getPayload().getContacts()) {
                        suggestions[i] = contactsBean.getName();
                        i++;
                    }

                    // One adapter is shared by the To and Cc fields, so both offer the same names.
                    adapter = new ArrayAdapter<String>(ReplyEmailActivity.this, R.layout.simple_dropdown_item_1line, suggestions);

                    mToidsEdt.setAdapter(adapter);
                    mCcidsEdt.setAdapter(adapter);

                }

                break;
            case Constants.REPLYMESSAGE:
                ReplyResponse replyResponse = (ReplyResponse) response;
                // Success needs a non-null response, a status equal to "success" in any case, and
                // a payload; anything else leaves the screen open with a toast.
                if (replyResponse != null && replyResponse.getStatus() != null && replyResponse.getStatus().equalsIgnoreCase("success")
                        && replyResponse.getPayload() != null) {
                    SessionManagement.ShowToast(this, "Sent");
                    Intent intent = new Intent();
                    // The reply response goes back under "messagedata", the key the caller used
                    // for the chain, with result code 101.
                    intent.putExtra("messagedata", replyResponse);
                    setResult(101, intent);
                    finish();
                } else {
                    SessionManagement.ShowToast(this, "Something went wrong");
                }
                break;
        }
    }

    /**
     * Any failed request lands here. The dialog is closed and the server-error view is shown using
     * the flag the presenter passed.
     */
    @Override
    public void onDisplayMessage(String errormessage, int requestCode, int InfraFlag) {
        SessionManagement.dismissProgressDialog();
        setInfoView(InfraFlag, layout_dataview, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                errormessage, "", true);

    }

    /**
     * No request here expects a list answer, so only the progress dialog is closed.
     */
    @Override
    public void showArrayResult(List responseArray, int requestCode) {
        SessionManagement.dismissProgressDialog();

    }
    /**
     * For request code 5 with RESULT_OK, the picked files are read from the "ResultPickFILE" extra
     * into list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5 && resultCode == RESULT_OK) {
            list = data.getParcelableArrayListExtra("ResultPickFILE");
            Log.d(TAG, "onActivityResult: ");
        }
    }

}
