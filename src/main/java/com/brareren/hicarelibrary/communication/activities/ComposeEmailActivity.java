/*
 * Provides the screen for composing a message to one or more contacts, with optional file
 * attachments. On creation it asks the presenter for the user's contact list and turns the contact
 * names into suggestions for the chip-based "To" field. The user picks local files, which wait in
 * mFileList until send. Send first uploads any pending files as a multipart request. When the
 * upload result arrives it validates the subject and message and posts a JSON message holding the
 * uploaded file references, the matched contact user IDs, the subject and the body. All network
 * answers come back through showResult, keyed by request code, so each step continues from there.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.brareren.hicarelibrary.common.ErrorHandlerCode;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.adapter.ComposeMailAttachmentAdapter;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.brareren.hicarelibrary.communication.model.FileModel;
import com.brareren.hicarelibrary.communication.model.MessageContactList;
import com.brareren.hicarelibrary.communication.model.SendMaleResponse;
import com.brareren.hicarelibrary.communication.model.UploadFileResponse;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.validations.EditTextRequired;
import com.brareren.hicarelibrary.validations.IValidation;
import com.hootsuite.nachos.NachoTextView;
import com.hootsuite.nachos.chip.Chip;
import com.obsez.android.lib.filechooser.ChooserDialog;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Receives every presenter answer through IResultView: showResult for object results,
 * showArrayResult for list results and onDisplayMessage for errors.
 */
public class ComposeEmailActivity extends BaseActivity implements IResultView {


    private ImageView mBackImg,mAttachmentImg;
    private LinearLayout mSendImg,mSubjectLayout,mEmailLayout;
    private RelativeLayout mProfileLayout;
    private EditText mSubjectEdt,  mMessageEdt;
    private CoordinatorLayout mCoordinateLayout;
    private NachoTextView mToidsEdt,mCcidsEdt;
    private LinearLayout mCcEmailLayout;
    /**
     * Launch mode from the "from" intent extra, 0 when absent; 1 and 2 mean the screen opened for
     * a given contact passed as "messagedata".
     */
    private int mFrom;
    private ArrayAdapter<String> adapter;
    private ConnectAllContact.PayloadBean.DataBean mDataBean;
    /**
     * Contact names in the order the contact list returned them, used as the drop-down entries of
     * the recipient field.
     */
    private String[] suggestions = new String[0];
    /**
     * Latest contact list answer; requestSendMail needs it to map chip names to user IDs and
     * refuses to send while it or its contacts are null.
     */
    private MessageContactList messageContactList;
    /**
     * Files picked but not yet uploaded; send uploads them and the upload answer clears the list.
     */
    private ArrayList<FileModel> mFileList;
    private RecyclerView mMRecyclerAttachedDocument;
    private ComposeMailAttachmentAdapter mAttachmentAdapter;
    /**
     * File references placed in the "files" field of the send request; the send button replaces it
     * with an empty array before refilling it.
     */
    private JsonArray jsonArrayupload = new JsonArray();
    private LinearLayout mLlAttachment;
    private String _path;
    ArrayList<NormalFile> list;
    private View progressBar;
    /**
     * Every file reference returned by uploads on this screen; it is only added to, so each send
     * includes all files uploaded earlier too.
     */
    private ArrayList<String> mUploadFileUrlList;
    private static final String TAG = ComposeEmailActivity.class.getSimpleName();
    private LinearLayout layout_dataview,mLlRetry,mLlError;
    private ImageView mImgError;
    private TextView mTvErrorMessage,mTvErrorDetails;
    private TextView txt_initials;
    ImageView img_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_email);
        // Defaults to 0 when the extra is missing, which takes the non-contact branch in initView.
        mFrom = getIntent().getIntExtra("from",0);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Finds the views, sets the avatar, wires the listeners and starts the contact fetch; the
     * retry button runs it again, and that rebuilds both file lists as empty, so picked and
     * uploaded attachments are dropped on retry.
     */
    private void initView() {
        mFileList =new ArrayList<FileModel>();
        mUploadFileUrlList =new ArrayList<String>();
         mBackImg=findViewById(R.id.img_back);
         mAttachmentImg=findViewById(R.id.img_attachment);
         mEmailLayout=findViewById(R.id.layout_email);
        progressBar=findViewById(R.id.progress);
        mSubjectLayout=findViewById(R.id.layout_subject);
         mProfileLayout=findViewById(R.id.layout_profile);
          mSendImg=findViewById(R.id.img_send);
          mSubjectEdt=findViewById(R.id.edt_subject);
          mMessageEdt=findViewById(R.id.edt_message);
          mCoordinateLayout=findViewById(R.id.layout_coordinate);
          mToidsEdt=findViewById(R.id.edt_toids);
          mCcidsEdt=findViewById(R.id.edt_ccids);
          mCcEmailLayout=findViewById(R.id.layout_cc_email);
        txt_initials=findViewById(R.id.txt_initials);

        // Opened for a specific contact: its name becomes the first "To" chip and its initials and
        // colour fill the avatar.
        if(mFrom==1||mFrom==2){
            mDataBean=(ConnectAllContact.PayloadBean.DataBean) getIntent().getSerializableExtra("messagedata");
            List<String> mlist = new ArrayList<>();
            mlist.add(mDataBean.getName());
            mToidsEdt.setText(mlist);
            if (mDataBean != null) {

                AvatarColorArray.AvatarDetails avtarDetail = AvatarColorArray.GetAvatarInfo(mDataBean.getFirstName().trim(), mDataBean.getLastName().trim());
                GradientDrawable shapeDrawable = (GradientDrawable) txt_initials.getBackground();
                shapeDrawable.setColor(Color.parseColor(avtarDetail.mBackgroundColor));
                txt_initials.setText(avtarDetail.mTextInitial);
            }
        }else {
            // Any other launch mode shows the signed-in user's own initials and avatar colour.
            AvatarColorArray.AvatarDetails avtarDetail = AvatarColorArray.GetAvatarInfo(SessionManagement.getUserData(this).getFirstName().trim(), SessionManagement.getUserData(this).getLastName().trim());
            GradientDrawable shapeDrawable = (GradientDrawable) txt_initials.getBackground();
            shapeDrawable.setColor(Color.parseColor(avtarDetail.mBackgroundColor));
            txt_initials.setText(avtarDetail.mTextInitial);
        }

        //no data view
        layout_dataview = (LinearLayout) findViewById(R.id.layout_dataview);
        mImgError = (ImageView) findViewById(R.id.imgError);
        mTvErrorMessage = (TextView) findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = (TextView) findViewById(R.id.tvErrorDetails);
        mLlRetry = (LinearLayout) findViewById(R.id.llRetry);
        mLlError = (LinearLayout) findViewById(R.id.llError);
        // Retry re-runs the whole setup when a connection exists, which also fetches the contact
        // list again; otherwise it shows the no-internet view again.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SessionManagement.checkConnection(ComposeEmailActivity.this)) {
                    initView();
                } else {
                    setInfoView(600, layout_dataview, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
                }
            }
        });



        // clickListener must run before loadAttachedFileList, because it finds mLlAttachment and
        // creates deleteItemInterface, and both are handed to the attachment adapter there.
        clickListener();
        loadRecipientEditTextview();
        loadAttachedFileList();


    }
    private void clickListener(){

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                overridePendingTransition(R.anim.left_enter, R.anim.right_out);
            }
        });
        // Sending takes one of two paths: with pending files it only starts the upload, and
        // sending resumes in showResult once the upload answer arrives; without them it sends at
        // once using the references from earlier uploads.
        mSendImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SessionManagement.checkConnection(ComposeEmailActivity.this)) {
                    // Starts from an empty array so references from an earlier, failed send are
                    // not added a second time.
                    jsonArrayupload=new JsonArray();
                    setInfoViewSuccess(layout_dataview, mLlError);
                    if(mFileList.size()>0){
                        requestUploadAttachment();
                    }else {
                        // No pending files, so the request reuses every reference uploaded
                        // earlier; e.g. after one upload returning two references, both are sent
                        // again here.
                        for(int i=0;i<mUploadFileUrlList.size();i++){
                            jsonArrayupload.add(mUploadFileUrlList.get(i));
                        }
                        if(validate()){
                           requestSendMail();
                        }
                    }

                } else {
                    setInfoView(600, layout_dataview, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
                }



            }
        });
        // Opens the file picker only when a connection exists, otherwise shows the no-internet
        // view instead.
        mAttachmentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SessionManagement.checkConnection(ComposeEmailActivity.this)) {
                    showAttachmentDialog();
                } else {
                    setInfoView(600, layout_dataview, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
                }
            }
        });
        mLlAttachment=findViewById(R.id.llAttachment);
        mMRecyclerAttachedDocument = (RecyclerView) findViewById(R.id.mRecyclerAttachedDocument);
        // Adapter callback: removes the file at the given list position, refreshes the grid and
        // hides the attachment strip once the list is empty.
        deleteItemInterface = new ComposeMailAttachmentAdapter.DeleteItemInterface() {
            @Override
            public void deleteAttachment(int position) {
                mFileList.remove(position);
                mAttachmentAdapter.notifyDataSetChanged();
                if (mFileList!=null&&mFileList.size()>0) {
                    mLlAttachment.setVisibility(View.VISIBLE);
                } else {
                    mLlAttachment.setVisibility(View.GONE);
                }

            }
        };
        // Opens the suggestion drop-down on any touch of the recipient field; returning false
        // leaves the touch unconsumed, so the field still handles it as usual.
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
                Log.d(TAG,"onChipClick: ");
            }
        });

    }
    ComposeMailAttachmentAdapter.DeleteItemInterface deleteItemInterface;
    /**
     * Binds the shared mFileList to the attachment grid, so later adds and removes only need
     * notifyDataSetChanged; the strip starts hidden while the list is empty.
     */
    private void loadAttachedFileList() {
        mAttachmentAdapter = new ComposeMailAttachmentAdapter(ComposeEmailActivity.this,mFileList,deleteItemInterface);
        mMRecyclerAttachedDocument.setAdapter(mAttachmentAdapter);
        if (mFileList!=null&&mFileList.size()>0) {
            mLlAttachment.setVisibility(View.VISIBLE);
        } else {
            mLlAttachment.setVisibility(View.GONE);
        }

    }

    /**
     * Despite its name, it also prepares the attachment grid, then either loads contacts or,
     * offline, hides the email and subject rows and shows the no-internet view.
     */
    private void loadRecipientEditTextview(){
        mMRecyclerAttachedDocument = (RecyclerView) findViewById(R.id.mRecyclerAttachedDocument);
        // A horizontal GridLayoutManager with span count 2 lays attachments out in two rows that
        // scroll sideways.
        mMRecyclerAttachedDocument.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        mMRecyclerAttachedDocument.setHasFixedSize(true);
        if (SessionManagement.checkConnection(ComposeEmailActivity.this)) {
            progressBar.setVisibility(View.VISIBLE);
            mEmailLayout.setVisibility(View.VISIBLE);
            mSubjectLayout.setVisibility(View.VISIBLE);
            setInfoViewSuccess(layout_dataview, mLlError);
            getContactList();

        } else {
            progressBar.setVisibility(View.GONE);
            mEmailLayout.setVisibility(View.GONE);
            mSubjectLayout.setVisibility(View.GONE);
            setInfoView(600, layout_dataview, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Asks the presenter for the message contacts of the signed-in user and client; the answer
     * arrives in showResult under MESSAGECONTACTREQUESTCODE.
     */
    private void getContactList() {


        if (SessionManagement.checkConnection(ComposeEmailActivity.this)) {
            progressBar.setVisibility(View.GONE);
            // The progress indicator is hidden before the request is made, so nothing is shown
            // while the contact list loads.
            mConnectPresentor.getMessageContactList(Constants.MESSAGECONTACTREQUESTCODE, disposable, SessionManagement.getUserData(ComposeEmailActivity.this).getUserID(),SessionManagement.getUserData(ComposeEmailActivity.this).getClientID());
        }else {
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * Runs the required-field checks in order, subject first and then message, and stops at the
     * first failure, so at most one error is raised per call.
     */
    private boolean validate() {
        boolean isValid = true;
        List<IValidation> listOfValidation = new ArrayList<>();
        listOfValidation.add(new EditTextRequired(this,mSubjectEdt,"Enter Subject",0));
        listOfValidation.add(new EditTextRequired(this,mMessageEdt,"Enter Message",0));

        for (IValidation validation : listOfValidation) {
            isValid = validation.invoke();
            if (!isValid) {
                break;
            }
        }
        return isValid;
    }
    private void showAttachmentDialog(){

        // The dialog offers jpg, jpeg, png, pdf, doc, docx, txt and xlsx files, but only files
        // passing the size and extension checks below join mFileList.
        new ChooserDialog().with(ComposeEmailActivity.this)
                .withFilter(false, false, new String[]{"jpg","jpeg","png","PNG","pdf","PDF","doc","DOCX","docx","txt","xlsx"})
                .withStartFile(_path)
                .withResources(R.string.empty, R.string.empty, R.string.empty)
                .withChosenListener(new ChooserDialog.Result() {
                    @Override
                    public void onChoosePath(String path, File pathFile) {

                         // getFileSize rounds down to whole megabytes, so a file of 24.9 MB gives
                         // 24 and is accepted, while one of 25.0 MB or more gives 25 and is
                         // silently ignored.
                         if(getFileSize(pathFile) < 25){
                             FileModel  fileModel=new FileModel();
                             fileModel.setFile(pathFile);
                             // Takes the extension including the dot from the last "." in the
                             // path, e.g. "/sdcard/report.final.PDF" gives ".PDF".
                             String ft_name=path.substring(path.lastIndexOf("."));
                             // Only these five extensions are kept, compared without case; doc,
                             // docx and txt choices pass the dialog filter yet are not added.
                             // Every kept file is tagged "image", whatever its type.
                             if(ft_name.equalsIgnoreCase(".jpg")||ft_name.equalsIgnoreCase(".jpeg")||ft_name.equalsIgnoreCase(".png")||ft_name.equalsIgnoreCase(".pdf")||ft_name.equalsIgnoreCase(".xlsx")){
                                 fileModel.setFiletype("image");
                                 fileModel.setFilename(pathFile.getName());
                                 mFileList.add(fileModel);
                                 mAttachmentAdapter.notifyDataSetChanged();
                                 if (mFileList!=null&&mFileList.size()>0) {
                                     mLlAttachment.setVisibility(View.VISIBLE);
                                 } else {
                                     mLlAttachment.setVisibility(View.GONE);
                                 }

                             }

                         }



                    }
                })
                .build()
                .show();

    }
    /**
     * Integer division truncates: 26,214,399 bytes gives 24, and 26,214,400 bytes gives exactly
     * 25.
     */
    private long getFileSize(File file) {
        return file.length() / 1024 / 1024;
    }
    /**
     * Hides the soft keyboard whenever the screen stops; any exception from doing so is only
     * printed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void requestUploadAttachment() {

        // The array is sized to the pending list, so its index matches the mFileList position of
        // each file.
        MultipartBody.Part[] _fileToUpload = new MultipartBody.Part[mFileList.size()];

        for (int index = 0; index < mFileList.size(); index++) {

            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("*/*"), mFileList.get(index).getFile());
            _fileToUpload[index] =
                    MultipartBody.Part.createFormData("files", mFileList.get(index).getFile().getName(), requestFile);
        }
        // Without a connection only a toast appears, and the parts built above are not sent.
        if (SessionManagement.checkConnection(ComposeEmailActivity.this)) {
            progressBar.setVisibility(View.VISIBLE);
            mConnectPresentor.uploadFiles(Constants.FILEUPLOADREQUTSTCODE, _fileToUpload, disposable, SessionManagement.getUserData(ComposeEmailActivity.this).getUserID(),SessionManagement.getUserData(ComposeEmailActivity.this).getClientID());
        }else {
            SessionManagement.ShowToast(ComposeEmailActivity.this,"No internet connection");
        }

    }
    /**
     * Turns the chips in the "To" field into a comma-separated list of contact user IDs, then
     * checks the fields and posts the message.
     */
    private void requestSendMail(){
        StringBuilder names= new StringBuilder();
        List<Chip> chips =mToidsEdt.getAllChips();
        ArrayList<String> stringList=new ArrayList<String>();
        // Collects the text of each recipient chip.
        for(int i=0;i<chips.size();i++){
            if (!stringList.contains(chips.get(i).getText())){
                stringList.add(chips.get(i).getText().toString());
            }
        }
        // Stops with a prompt to pick an address while the contact list has not arrived, since
        // chip names cannot be matched without it.
        if(messageContactList==null||messageContactList.getPayload()==null||messageContactList.getPayload().getContacts()==null){
            SessionManagement.ShowToast(ComposeEmailActivity.this,"Please select email");
            return;
        }
        // Both branches match the same way: for each contact in list order, every chip text equal
        // to its name adds its user ID. E.g. contacts A (7) and B (9) with chips "B" and "A" give
        // "7,9".
        if(mFrom!=1){
            for(int j=0;j<messageContactList.getPayload().getContacts().size();j++){
                for(int i=0;i<stringList.size();i++){
                    if(stringList.get(i).equals(messageContactList.getPayload().getContacts().get(j).getName())){
                        if(names.toString().equals("")){
                            names=new StringBuilder(String.valueOf(messageContactList.getPayload().getContacts().get(j).getUserID()));
                        }else {
                            names.append(",").append(messageContactList.getPayload().getContacts().get(j).getUserID());
                        }
                    }
                }
            }
        }else {
            for(int j=0;j<messageContactList.getPayload().getContacts().size();j++){
                for(int i=0;i<stringList.size();i++){
                    if(stringList.get(i).equals(messageContactList.getPayload().getContacts().get(j).getName())){
                        if(names.toString().equals("")){
                            names=new StringBuilder(String.valueOf(messageContactList.getPayload().getContacts().get(j).getUserID()));
                        }else {
                            names.append(",").append(messageContactList.getPayload().getContacts().get(j).getUserID());
                        }
                    }
                }
            }
        }


        // No matched ID means no chip named a known contact, so nothing is sent.
        if(names.toString().equals("")){
            SessionManagement.ShowToast(ComposeEmailActivity.this,"Please select email");
        }else if(TextUtils.isEmpty(mSubjectEdt.getText())&&mSubjectEdt.getText().toString().equals("")){
            SessionManagement.ShowToast(ComposeEmailActivity.this,"Please enter  subject");
        }else if(TextUtils.isEmpty(mMessageEdt.getText())&&mMessageEdt.getText().toString().equals("")) {
            SessionManagement.ShowToast(ComposeEmailActivity.this,"Please enter  message");
        }else {
            progressBar.setVisibility(View.VISIBLE);
            // The send payload holds the uploaded file references, the sender's numeric user ID,
            // the recipient IDs, the subject, the body and the sender's user name.
            JsonObject postData = new JsonObject();
            postData.add("files",jsonArrayupload);
            // Integer.valueOf parses the stored user ID, which throws NumberFormatException if it
            // is not a whole number.
            postData.addProperty("userID",Integer.valueOf(SessionManagement.getUserData(ComposeEmailActivity.this).getUserID()));
            postData.addProperty("toIDs",names.toString());
            postData.addProperty("subject",mSubjectEdt.getText().toString());
            postData.addProperty("message",mMessageEdt.getText().toString());
            postData.addProperty("userName",SessionManagement.getUserData(ComposeEmailActivity.this).getUserName());
            // Without a connection at this point the progress indicator stays visible and no
            // request is made.
            if (SessionManagement.checkConnection(ComposeEmailActivity.this)) {
                mConnectPresentor.sendMale(Constants.SENDMALE, postData, disposable,SessionManagement.getUserData(ComposeEmailActivity.this).getClientID(),SessionManagement.getUserData(ComposeEmailActivity.this).getUserID());
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Continues each network step by request code: the contact answer fills the suggestions, the
     * upload answer leads on to sending, and the send answer closes the screen on success.
     */
    @Override
    public void showResult(Object result, int requestCode) {
        switch (requestCode) {
            // Keeps the answer even when it has no contacts, since requestSendMail later checks
            // it.
            case Constants.MESSAGECONTACTREQUESTCODE:
                progressBar.setVisibility(View.GONE);
                messageContactList = (MessageContactList) result;
                if(messageContactList!=null&&messageContactList.getPayload().getContacts()!=null&&messageContactList.getPayload().getContacts().size()>0){
                    int i = 0;
                    // Builds one suggestion per contact, in the same order as the contact list,
                    // and attaches them to the recipient field through an ArrayAdapter.
                    suggestions = new String[messageContactList.getPayload().getContacts().size()];
                    for (MessageContactList.PayloadBean.ContactsBean contact : messageContactList.getPayload().getContacts()) {
                        suggestions[i] = contact.getName();
                        i++;
                    }

                    // Creating adapter for AutoCompleteTextView
                    adapter = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_1line, suggestions);
                    // Setting adapter to AutoCompleteTextView
                    mToidsEdt.setAdapter(adapter);

                }
                break;
            // The upload answer moves the returned references into mUploadFileUrlList and empties
            // the pending list, so if validation fails here a later send skips uploading and
            // reuses these references.
            case Constants.FILEUPLOADREQUTSTCODE:
                progressBar.setVisibility(View.GONE);
                UploadFileResponse uploadFileResponse=(UploadFileResponse)result;
                if(uploadFileResponse!=null){
                    uploadFileResponse.getFiles();
                    // References are appended, not replaced, so earlier uploads stay in the list
                    // and are added to the send array below.
                    mUploadFileUrlList.addAll(uploadFileResponse.getFiles());
                    mFileList.clear();
                    mAttachmentAdapter.notifyDataSetChanged();
                    mLlAttachment.setVisibility(View.GONE);
                    for(int i=0;i<mUploadFileUrlList.size();i++){
                        jsonArrayupload.add(mUploadFileUrlList.get(i));
                    }
                    // Sending happens only if subject and message pass validation; otherwise the
                    // files stay uploaded and the user must press send again.
                    if(validate()){
                        requestSendMail();
                    }
                }
                break;
            // A send counts as done only when the status is "success", in any letter case, and a
            // payload is present; only then does the screen close.
            case Constants.SENDMALE:
                progressBar.setVisibility(View.GONE);
                SendMaleResponse sendMaleResponse=(SendMaleResponse)result;
                // A null response, a missing status or payload, or any other status shows "Not
                // Sent" and keeps the draft on screen.
                if(sendMaleResponse!=null&&sendMaleResponse.getStatus()!=null&&sendMaleResponse.getStatus().equalsIgnoreCase("success")&&sendMaleResponse.getPayload()!=null){
                    SessionManagement.ShowToast(ComposeEmailActivity.this,"Sent");
                    finish();
                }else {
                    SessionManagement.ShowToast(ComposeEmailActivity.this,"Not Sent");
                }
                break;
        }
    }
    /**
     * Any error from the presenter hides the progress indicator and shows the same server-down
     * toast, whatever the message; the given message and serial number go to ErrorHandlerCode.
     */
    @Override
    public void onDisplayMessage(String message, int messageType, int srNo) {
        progressBar.setVisibility(View.GONE);
        SessionManagement.ShowToast(ComposeEmailActivity.this,mContext.getString(R.string.error_server_down));
        new ErrorHandlerCode(this,srNo,message);

    }

    /**
     * No list result is used here; the call only hides the progress indicator.
     */
    @Override
    public void showArrayResult(List result, int requestCode) {
        progressBar.setVisibility(View.GONE);
    }
    /**
     * For request code 5 with RESULT_OK, stores the picked files from the "ResultPickFILE" extra
     * in list; other results are only passed to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == RESULT_OK) {
            list = data.getParcelableArrayListExtra("ResultPickFILE");
            Log.d(TAG,"onActivityResult: ");
        }
    }
}
