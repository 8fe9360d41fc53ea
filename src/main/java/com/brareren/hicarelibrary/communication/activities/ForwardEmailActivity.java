/*
 * Lets the user forward an existing message chain by email. onCreate reads the chain from the
 * intent, and loadData wires the buttons, asks the presenter for the contact list and prefills the
 * subject, a quoted HTML body and the chain's attachment links into mFileList. On send, local
 * files are uploaded first; presenter responses come back to showResult by request code, so an
 * upload result leads on to requestSendMail and a send result closes the screen. jsonArrayupload
 * is shared state collecting the attachment URLs that go out as "files", and messageContactList
 * must have arrived before recipient names can be mapped to user IDs.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.brareren.hicarelibrary.communication.model.UploadFileResponse;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.validations.EditTextRequired;
import com.brareren.hicarelibrary.validations.IValidation;
import com.hootsuite.nachos.NachoTextView;
import com.hootsuite.nachos.chip.Chip;
import com.obsez.android.lib.filechooser.ChooserDialog;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Passes itself as the IResultView for presenter calls, so responses return through showResult,
 * showArrayResult or onDisplayMessage along with the request code that was sent.
 */
public class ForwardEmailActivity extends BaseActivity implements IResultView {

    private static final String TAG = ForwardEmailActivity.class.getSimpleName();
    private ImageView mBackImg;
    private NachoTextView mToidsEdt, mCcidsEdt;
    private ImageView mAttachmentImg;
    private ImageView mSendImg;
    private EditText mMessageEdt, mSubjectEdt;
    private int mFrom;
    private LinearLayout mCcEmailLayout, mSubjectLayout;
    private RecyclerView mMRecyclerAttachedDocument;
    private RelativeLayout mProfileLayout;
    private ImageView imgProfile;
    private CoordinatorLayout mCoordinateLayout;
    private LinearLayout mEmailLayout;
    /**
     * The chain being forwarded; its subject, messages, attachments and chain ID feed both the
     * prefill and the send request.
     */
    private MessageList.PayloadBean.ChainsBean mDataBean;

    private String _path;
    /**
     * Attachments shown in the grid. An entry with a null file is a link already on the server; an
     * entry with a file is a local pick that still needs uploading.
     */
    private ArrayList<FileModel> mFileList;
    private ArrayList<String> mUploadFileUrlList;
    private RelativeLayout layout_dataview;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry, mLlError;
    private ComposeMailAttachmentAdapter messageAdapter;
    /**
     * Attachment URLs sent as the "files" array. The prefill adds the chain's links,
     * requestUploadAttachment rebuilds it from de-duplicated links, and the upload response
     * appends the new URLs.
     */
    private JsonArray jsonArrayupload = new JsonArray();

    private MessageContactList messageContactList;
    private ArrayAdapter<String> adapter;
    /**
     * Contact names for the To and Cc dropdowns, in the same order as the contact list.
     */
    private String[] suggestions = new String[0];
    private ComposeMailAttachmentAdapter.DeleteItemInterface deleteItemInterface;
    ArrayList<NormalFile> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides the screen in from the right; the back button plays the reverse pair when it
        // finishes.
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.activity_forword_message);
        // This may be null if the extra is missing. loadData skips prefilling then, and
        // requestSendMail does not send without it.
        mDataBean = (MessageList.PayloadBean.ChainsBean) getIntent().getSerializableExtra("messagedata");
        // Runs after setContentView and after mDataBean is set, because initView looks up views
        // and loadData reads the chain.
        initView();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    private void initView() {
        // Both lists exist before loadData runs, so the adapter and the prefill have somewhere to
        // write.
        mFileList = new ArrayList<>();
        mUploadFileUrlList = new ArrayList<>();

        mBackImg = findViewById(R.id.img_back);
        imgProfile = findViewById(R.id.img_profile);
        mAttachmentImg = findViewById(R.id.img_attachment);

        mEmailLayout = findViewById(R.id.layout_email);
        mSubjectLayout = findViewById(R.id.layout_subject);
        mProfileLayout = findViewById(R.id.layout_profile);

        mSendImg = findViewById(R.id.img_send);
        mSubjectEdt = findViewById(R.id.edt_subject);
        mMessageEdt = findViewById(R.id.edt_message);
        mCoordinateLayout = findViewById(R.id.layout_coordinate);

        mToidsEdt = findViewById(R.id.edt_toids);
        mCcidsEdt = findViewById(R.id.edt_ccids);

        mCcEmailLayout = findViewById(R.id.layout_cc_email);

        layout_dataview = findViewById(R.id.layout_main);
        mImgError = (ImageView) findViewById(R.id.imgError);
        mTvErrorMessage = (TextView) findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = (TextView) findViewById(R.id.tvErrorDetails);
        mLlRetry = (LinearLayout) findViewById(R.id.llRetry);
        mLlError = (LinearLayout) findViewById(R.id.llError);

        // The error panel starts hidden; setInfoView shows it when the connection or a request
        // fails.
        mLlError.setVisibility(View.GONE);
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SessionManagement.checkConnection(ForwardEmailActivity.this)) {
                    layout_dataview.setVisibility(View.VISIBLE);
                    mLlError.setVisibility(View.GONE);
                    // Retry reruns the whole setup: listeners are registered again, contacts are
                    // requested again and the prefill is rebuilt.
                    loadData();
                    setInfoViewSuccess(layout_dataview, mLlError);
                } else {
                    setInfoView(600, layout_dataview, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet,
                            mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
                }
            }
        });
        loadData();

    }

    private void loadData() {
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardEmailActivity.this.finish();
                ForwardEmailActivity.this.overridePendingTransition(R.anim.left_enter, R.anim.right_out);
            }
        });
        // This list is created once per loadData call and shared by every send press on this
        // listener. Chips are added only when validate passes, and a failed validation shows only
        // its own error.
        List<Chip> mListToid = new ArrayList<>();
        mSendImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionManagement.checkConnection(ForwardEmailActivity.this)) {
                    setInfoViewSuccess(layout_dataview, mLlError);
                    // With any attachment present, the upload path runs first, and the send
                    // happens later from showResult or inside requestUploadAttachment.
                    if (mFileList.size() > 0) {
                        requestUploadAttachment();
                    } else {
                        // No attachment chips remain, so no attachment is sent.
                        jsonArrayupload = new JsonArray();
                        if (validate()) {
                            mListToid.addAll(mToidsEdt.getAllChips());
                            if (mListToid.size() > 0) {
                                requestSendMail();
                            } else
                                SessionManagement.ShowToast(ForwardEmailActivity.this, "Please enter email");
                        }
                    }
                } else {
                    SessionManagement.ShowToast(ForwardEmailActivity.this, mContext.getString(R.string.no_network_connection));
                }


            }
        });
        mAttachmentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttachmentDialog();
            }
        });
        // Must run before loadAttachedFileList, because it looks up the RecyclerView the adapter
        // is set on; it also starts the contact request.
        loadRecipientEditTextview();
        // Assigned before loadAttachedFileList, since the adapter receives this instance when it
        // is built. Removing an item drops it from mFileList, so it is not sent.
        deleteItemInterface = new ComposeMailAttachmentAdapter.DeleteItemInterface() {
            @Override
            public void deleteAttachment(int pos) {
                mFileList.remove(pos);
                messageAdapter.notifyDataSetChanged();
            }
        };

        loadAttachedFileList();
        mMRecyclerAttachedDocument = findViewById(R.id.mRecyclerAttachedDocument);
        StringBuilder mmBuilder = new StringBuilder();
        if (mDataBean != null) {
            if (mDataBean.getSubject() != null)
                mSubjectEdt.setText(mDataBean.getSubject());
            // Cleared before prefilling so a retry does not list the chain's attachments twice.
            mFileList.clear();
            for (int i = 0; i < mDataBean.getMessage().size(); i++) {
                // Messages with a zero creation date add no quoted text, but their attachments are
                // still collected below.
                if (mDataBean.getMessage().get(i).getCreatedDate() != 0) {
                    // Each quoted message becomes a bold header such as "On <date> <first> <last>
                    // (<email>) wrote:", followed by its body and three line breaks.
                    mmBuilder.append("<b>On ");
                    mmBuilder.append(DateUtils.getMessageDate(DateUtils.millisecondsToDate(mDataBean.getMessage().get(i).getCreatedDate())));
                    mmBuilder.append(" ");
                    mmBuilder.append(mDataBean.getMessage().get(i).getFirstName());
                    mmBuilder.append(" ");
                    mmBuilder.append(mDataBean.getMessage().get(i).getLastName());
                    mmBuilder.append(" (");
                    mmBuilder.append(mDataBean.getMessage().get(i).getEmail());
                    mmBuilder.append(") ").append("wrote:<br /><br /></b>");
                    mmBuilder.append(mDataBean.getMessage().get(i).getMessage());
                    mmBuilder.append("<br /><br /><br />");
                }
                // Each attachment link becomes a FileModel with no local file, which is how
                // requestUploadAttachment later tells it apart from a new pick.
                for (int kl = 0; kl < mDataBean.getMessage().get(i).getAttachments().size(); kl++) {
                    if (mDataBean.getMessage().get(i).getAttachments().get(kl).getAttachmentLink() != null) {
                        FileModel fileModel = new FileModel();
                        fileModel.setFile(null);
                        fileModel.setFileurl(mDataBean.getMessage().get(i).getAttachments().get(kl).getAttachmentLink());

                        // Takes the text from the last dot, e.g. "scan.PNG" gives ".PNG"; only the
                        // listed endings mark the item as an image.
                        String fileType = mDataBean.getMessage().get(i).getAttachments().get(kl).getAttachmentLink().substring(mDataBean.getMessage().get(i).getAttachments().get(kl).getAttachmentLink().lastIndexOf("."));

                        if (fileType.equals(".jpg") || fileType.equals(".jpeg") || fileType.equals(".JPEG") || fileType.equals(".png") || fileType.equals(".PNG")) {
                            fileModel.setFiletype("image");

                        }
                        // The file name is everything after the last slash, e.g.
                        // "files/report.pdf" gives "report.pdf".
                        fileModel.setFilename(mDataBean.getMessage().get(i).getAttachments().get(kl).getAttachmentLink().substring(mDataBean.getMessage().get(i).getAttachments().get(kl).getAttachmentLink().lastIndexOf("/") + 1));

                        mFileList.add(fileModel);
                        messageAdapter.notifyDataSetChanged();
                        jsonArrayupload.add(mDataBean.getMessage().get(i).getAttachments().get(kl).getAttachmentLink());

                    }
                }


            }
            // Html.fromHtml turns the collected HTML into styled text, so the quote shows bold
            // headers and line breaks in the editor.
            mMessageEdt.setText(Html.fromHtml(mmBuilder.toString()));
        }

        mToidsEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch still reaches the view's normal handling after the
                // dropdown opens.
                mToidsEdt.showDropDown();
                mToidsEdt.requestFocus();
                return false;
            }
        });
    }

    private void loadAttachedFileList() {
        // The adapter wraps mFileList itself, so adds and removes on that list appear after
        // notifyDataSetChanged.
        messageAdapter = new ComposeMailAttachmentAdapter(this, mFileList, deleteItemInterface);
        mMRecyclerAttachedDocument.setAdapter(messageAdapter);
    }

    private void loadRecipientEditTextview() {
        mMRecyclerAttachedDocument = findViewById(R.id.mRecyclerAttachedDocument);
        // Lays attachments out in two rows that scroll sideways.
        mMRecyclerAttachedDocument.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        mMRecyclerAttachedDocument.setHasFixedSize(true);
        getContactList();
    }

    private void getContactList() {
        if (SessionManagement.checkConnection(this)) {
            SessionManagement.showProgressDialog(this);
            // The contact list arrives later in showResult; until then the dropdowns have no
            // names, and requestSendMail cannot map recipients.
            mConnectPresentor.getMessageContactList(Constants.MESSAGECONTACTREQUESTCODE, this.disposable, SessionManagement.getUserData(this).getUserID(), SessionManagement.getUserData(this).getClientID());
        } else {
            setInfoView(600, layout_dataview, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet,
                    mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);

        }
    }

    private boolean validate() {
        Boolean bValid = true;
        List<IValidation> error = new ArrayList();
        // The rules are checked in order and the loop stops at the first failure, so with both
        // fields empty only the subject rule runs.
        error.add(new EditTextRequired(ForwardEmailActivity.this, mSubjectEdt, "Enter Subject", 0));
        error.add(new EditTextRequired(ForwardEmailActivity.this, mMessageEdt, "Enter Message", 0));

        for (IValidation failedResult : error) {
            if (!failedResult.invoke()) {
                bValid = false;
                break;
            }
        }
        return bValid;
    }

    private void showAttachmentDialog() {
        // The chosen file is only added to mFileList here; nothing is uploaded until the send
        // button is pressed.
        new ChooserDialog().with(this)
                .withFilter(false, false, "jpg", "jpeg", "png", "PNG", "pdf", "PDF", "doc", "DOCX", "docx", "txt", "xlsx")
                .withStartFile(_path)
                .withResources(R.string.title_choose, R.string.title_choose, R.string.dialog_cancel)
                .withChosenListener(new ChooserDialog.Result() {
                    @Override
                    public void onChoosePath(String path, File pathFile) {
                        // getFileSize rounds down to whole megabytes, so any file under 25 MiB
                        // passes: 24.9 MiB gives 24 and is accepted, while exactly 25 MiB gives 25
                        // and is rejected.
                        if (getFileSize(pathFile) < 25) {
                            FileModel fileModel = new FileModel();
                            fileModel.setFile(pathFile);

                            String fileType = path.substring(path.lastIndexOf("."));

                            // Marks these endings with the type "image"; any other ending leaves
                            // the type unset.
                            if (fileType.equals(".jpg") || fileType.equals(".jpeg") || fileType.equals(".JPEG") || fileType.equals(".png") || fileType.equals(".PNG") || fileType.equals(".pdf") || fileType.equals(".PDF") || fileType.equals(".xlsx")) {
                                fileModel.setFiletype("image");

                            }

                            fileModel.setFilename(pathFile.getName());
                            mFileList.add(fileModel);
                            messageAdapter.notifyDataSetChanged();
                        } else {
                            SessionManagement.ShowToast(ForwardEmailActivity.this, "Size should be less than 25 mb..");
                        }
                    }
                }).build()
                .show();
    }

    // Size in whole megabytes
    private long getFileSize(File pathFile) {
        // Two integer divisions by 1024 truncate, e.g. 3,000,000 bytes gives 2929 and then 2.
        long size = pathFile.length() / 1024 / 1024;
        return size;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both steps are wrapped, so a failure while stopping is only logged.
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void requestUploadAttachment() {
        // This splits the list. Server links (null file) go into a set, so a repeated link is sent
        // once, and fileModelArrayList keeps only local files to upload.
        ArrayList<FileModel> fileModelArrayList = new ArrayList<>(mFileList);
        Set<String> emailSet = new HashSet<>();
        mFileList.clear();
        // The copy is walked with its own iterator so server links can be removed from it, while
        // mFileList is refilled with every item and the grid stays unchanged.
        for (Iterator<FileModel> iterator = fileModelArrayList.iterator(); iterator.hasNext(); ) {
            FileModel fileModel = iterator.next();
            if (fileModel.getFile() == null) {
                emailSet.add(fileModel.getFileurl());
                iterator.remove();
            }
            mFileList.add(fileModel);
        }
        List<String> emailList = new ArrayList<>(emailSet);
        // Rebuilt from the set, so each link appears once; upload results are appended to it later
        // in showResult.
        jsonArrayupload = new JsonArray();
        for (int i = 0; i < emailList.size(); i++) {
            jsonArrayupload.add(emailList.get(i));
        }

        MultipartBody.Part[] parts = new MultipartBody.Part[fileModelArrayList.size()];
        for (int index = 0; index < fileModelArrayList.size(); index++) {
            // Each local file becomes one "files" form part with a wildcard media type and the
            // file's own name.
            RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"),
                    fileModelArrayList.get(index).getFile());
            parts[index] = MultipartBody.Part.createFormData("files", fileModelArrayList.get(index).getFile().getName(), requestFile);
        }
        // Only local files trigger an upload. With just server links, the mail is sent at once if
        // the fields pass and at least one To chip exists; otherwise nothing happens.
        if (fileModelArrayList.size() > 0) {
            SessionManagement.showProgressDialog(this);
            mConnectPresentor.uploadFiles(Constants.FILEUPLOADREQUTSTCODE, parts, this.disposable, SessionManagement.getUserData(this).getUserID(), SessionManagement.getUserData(this).getClientID());
        } else if (validate() && mToidsEdt.getAllChips().size() > 0) {
            requestSendMail();
        }
    }

    private void requestSendMail() {
        if (mDataBean == null) {
            SessionManagement.ShowToast(ForwardEmailActivity.this, "No message to forward");
            return;
        }
        StringBuilder userId = new StringBuilder();
        List<Chip> userTag = mToidsEdt.getAllChips();
        List<String> mTagName = new ArrayList<>();
        // Removes duplicate chip texts, e.g. chips Ann, Ann, Bob give [Ann, Bob].
        for (int i = 0; i < userTag.size(); i++) {
            if (!mTagName.contains(userTag.get(i).getText().toString()))
                mTagName.add(userTag.get(i).getText().toString());
        }
        // A chip name with no matching contact adds no ID. A name shared by several contacts adds
        // each of their IDs. The result is comma-joined, e.g. "12,40". Without the contact list
        // from request 7, it is requested again and nothing is sent.
        if (messageContactList == null || messageContactList.getPayload() == null || messageContactList.getPayload().getContacts() == null) {
            getContactList();
            return;
        }
        // Contacts drive the outer loop, so IDs come out in contact-list order, not chip order;
        // with no match at all, toIDs is an empty string.
        for (int k = 0; k < messageContactList.getPayload().getContacts().size(); k++) {
            for (int j = 0; j < mTagName.size(); j++) {
                if (mTagName.get(j).equals(messageContactList.getPayload().getContacts().get(k).getName())) {
                    if (userId.toString().equals(""))
                        userId = new StringBuilder(String.valueOf(messageContactList.getPayload().getContacts().get(k).getUserID()));
                    else
                        userId.append(",").append(messageContactList.getPayload().getContacts().get(k).getUserID());
                }
            }
        }
        JsonObject jsonObject = new JsonObject();
        // Holds the kept server links plus any URLs just returned by an upload.
        jsonObject.add("files", jsonArrayupload);
        jsonObject.addProperty("userID", SessionManagement.getUserData(this).getUserID());
        jsonObject.addProperty("toIDs", userId.toString());
        jsonObject.addProperty("subject", mSubjectEdt.getText().toString());
        jsonObject.addProperty("chainID", mDataBean.getChainID());
        jsonObject.addProperty("userID", SessionManagement.getUserData(this).getUserID());
        jsonObject.addProperty("message", mMessageEdt.getText().toString());
        jsonObject.addProperty("userName", SessionManagement.getUserData(this).getUserName());
        // No caller shows a dialog before this call.
        SessionManagement.showProgressDialog(this);
        mConnectPresentor.forwardMail(Constants.SENDMALE, jsonObject, this.disposable, SessionManagement.getUserData(this).getUserID(), SessionManagement.getUserData(this).getClientID());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showResult(Object resultObject, int requestId) {
        UploadFileResponse uploadFileResponse;
        // The dialog is dismissed for every response before dispatching on the request code.
        SessionManagement.dismissProgressDialog();
        switch (requestId) {
            case Constants.MESSAGECONTACTREQUESTCODE:
                messageContactList = (MessageContactList) resultObject;
                if (messageContactList != null && messageContactList.getPayload().getContacts() != null && messageContactList.getPayload().getContacts().size() > 0) {
                    // Names are copied one per contact, so the array length equals the contact
                    // count.
                    suggestions = new String[messageContactList.getPayload().getContacts().size()];
                    int i = 0;
                    for (MessageContactList.PayloadBean.ContactsBean msgContact : messageContactList.getPayload().getContacts()) {
                        suggestions[i] = msgContact.getName();
                        i++;
                    }
                    // One adapter feeds both the To and Cc fields.
                    adapter = new ArrayAdapter<>(this,
                            R.layout.simple_dropdown_item_1line, suggestions);

                    mToidsEdt.setAdapter(adapter);
                    mCcidsEdt.setAdapter(adapter);
                }

                break;

            case Constants.FILEUPLOADREQUTSTCODE:
                uploadFileResponse = (UploadFileResponse) resultObject;
                if (uploadFileResponse != null) {
                    uploadFileResponse.getFiles();
                    // Only this response's files are appended; mUploadFileUrlList keeps every URL.
                    mUploadFileUrlList.addAll(uploadFileResponse.getFiles());
                    // Appended to the array just rebuilt in requestUploadAttachment, so the send
                    // carries the kept links and the new uploads together.
                    for (String fileUrl : uploadFileResponse.getFiles()) {
                        jsonArrayupload.add(fileUrl);
                    }
                    if (validate()) {
                        if (mToidsEdt.getAllChips().size() > 0)
                            requestSendMail();
                        else
                            SessionManagement.ShowToast(ForwardEmailActivity.this, "Please enter email");

                    }
                }
                break;
            case Constants.SENDMALE:
                // A send response ends the screen.
                SessionManagement.ShowToast(ForwardEmailActivity.this, "Sent");
                this.finish();
                break;
        }

    }

    @Override
    public void onDisplayMessage(String message, int requestId, int responseCode) {
        SessionManagement.dismissProgressDialog();
        // Shows the server message in the error panel, using the response code passed back with
        // it.
        setInfoView(responseCode, layout_dataview, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
    }

    @Override
    public void showArrayResult(List resultArrayObject, int requestId) {
        // Array results only close the dialog.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled; a successful result stores the returned files in
        // list.
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                list = data.getParcelableArrayListExtra("ResultPickFILE");

                Log.d(TAG, "onActivityResult: ");
            }
        }
    }
}
