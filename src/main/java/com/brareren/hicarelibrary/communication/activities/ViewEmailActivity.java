/*
 * Shows one message chain passed in the "message" intent extra and lets the user act on it.
 * onCreate reads the chain, and initView fills the header from the first message and inflates one
 * container per message. If online, onCreate then asks the server to update the chain's read
 * status. The popup menu offers reply, which returns through onActivityResult with code 101,
 * forward, and delete, which returns through showResult with api type 11. Tapping an attachment
 * goes through fileUrlCallback, requestPermission and the permission listener to DownloadTask. The
 * url field and the static notification builder and manager are shared state, so
 * initNotificationuilder must run before any download reports progress.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.adapter.ViewMessageAttachmentAdapter;
import com.brareren.hicarelibrary.communication.model.ComonResponse;
import com.brareren.hicarelibrary.communication.model.MessageList;
import com.brareren.hicarelibrary.communication.model.ReplyResponse;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Server results arrive through the IResultView callbacks, and each request is told apart by the
 * integer api type passed when it was sent.
 */
public class ViewEmailActivity extends BaseActivity implements IResultView {
    private static final String TAG = ViewEmailActivity.class.getSimpleName();
    /**
     * One id is used for every notify and cancel call, so progress updates and the completion
     * message replace a single notification instead of stacking.
     */
    int NOTIFICATION_ID = 223;
    private TextView mNameTxt, mEmailTxt, mTvErrorMessage, mTvErrorDetails;
    private ImageView mBackImg, mReplyImg, mImgError, profilePic, img_delete;
    /**
     * Set once in onCreate and read everywhere afterwards; initView calls getMessage() on it
     * without a null check, so the activity cannot work without the "message" extra.
     */
    private MessageList.PayloadBean.ChainsBean mMessageData;
    private ViewMessageAttachmentAdapter messageAdapter;
    private LinearLayout item, mLlError;
    private LinearLayout mLlRetry;
    private TextView txt_initials;
    /**
     * Static and assigned in initNotificationuilder, then read by DownloadTask and the permission
     * listener; each new download overwrites it.
     */
    private static NotificationManager notificationManager;

    /**
     * Shared with DownloadTask's progress and completion callbacks, so it must be built before a
     * download starts.
     */
    private static NotificationCompat.Builder builder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.activity_view_email);

        // The chain must be read before initView, which renders from it immediately.
        mMessageData = (MessageList.PayloadBean.ChainsBean) getIntent().getSerializableExtra("message");
        initView();
        // Relaxed VM policy so file:// URIs can be handed to other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        //********if internet is available*********//
        if (SessionManagement.checkConnection(this)) {
            SessionManagement.showProgressDialog(this);
            mConnectPresentor.readUnreadEmail(Constants.READUNREADMESSAGESTATUS, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(),
                    mMessageData.getChainID());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any progress dialog still open when the screen stops being visible, for example
        // when the reply screen opens.
        SessionManagement.dismissProgressDialog();
    }

    private void initView() {
        mBackImg = findViewById(R.id.img_back);
        img_delete = findViewById(R.id.img_delete);
        mReplyImg = findViewById(R.id.img_reply);
        mNameTxt = findViewById(R.id.tvName);
        mEmailTxt = findViewById(R.id.tvEmail);
        item = findViewById(R.id.layout_container);
        txt_initials = findViewById(R.id.txt_initials);

        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);
        // The error panel starts hidden. Retry hides it and runs initView again over the same
        // mMessageData.
        mLlError.setVisibility(View.GONE);
        mLlRetry.setOnClickListener(v -> {
            mLlError.setVisibility(View.GONE);
            initView();
        });
        // With at least one message, only the first one fills the header (name, email, avatar),
        // while every message, the first included, gets its own container in list order. With an
        // empty list, the no-data panel is shown using code 902.
        if (mMessageData.getMessage().size() > 0) {
            setInfoViewSuccess(item, mLlError);
            for (int i = 0; i < mMessageData.getMessage().size(); i++) {
                if (i == 0) {
                    // The header name and avatar need both names to be non-null. Initials and
                    // colour come from the trimmed names, and the background cast assumes
                    // txt_initials uses a GradientDrawable.
                    if (mMessageData.getMessage().get(i).getFirstName() != null && mMessageData.getMessage().get(i).getLastName() != null) {

                        mNameTxt.setText(mMessageData.getMessage().get(i).getFirstName() + " " + mMessageData.getMessage().get(i).getLastName());
                        AvatarColorArray.AvatarDetails details = AvatarColorArray.GetAvatarInfo(mMessageData.getMessage().get(i).getFirstName().trim(), mMessageData.getMessage().get(i).getLastName().trim());
                        ((GradientDrawable) txt_initials.getBackground()).setColor(Color.parseColor(details.mBackgroundColor));

                        txt_initials.setText(details.mTextInitial);
                    }
                    if (mMessageData.getMessage().get(i).getEmail() != null) {
                        mEmailTxt.setText(mMessageData.getMessage().get(i).getEmail());

                    }
                }
                // Containers are appended in index order, so display order follows the order of
                // the message list.
                lnfulateLayout(i);
            }
        } else {
            setInfoView(902, item, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
        }

        // Listeners are attached in both branches, so back and the menu work even when there are
        // no messages.
        clickListener();

    }

    private void clickListener() {
        mBackImg.setOnClickListener(v -> {

            finish();
        });
        // This icon opens the reply, forward and delete menu rather than deleting directly.
        img_delete.setOnClickListener(v -> {
            showOptionMenu();
        });
    }

    /**
     * Inflates one message container for the message at index and appends it to the end of item.
     * Each field is set only when its value is present, so missing values keep the layout's
     * defaults.
     */
    private void lnfulateLayout(int index) {
        View view = null;
        view = getLayoutInflater().inflate(R.layout.layout_messages_container, null);
        item.addView(view);
        TextView subject, date, message, name, email;
        LinearLayout layout_attachemnt;
        RelativeLayout layout_profile;
        RecyclerView mRecyclerAttachedDocument;
        subject = view.findViewById(R.id.tvSubject);
        date = view.findViewById(R.id.tvDateTime);
        message = view.findViewById(R.id.tvMessage);
        layout_attachemnt = view.findViewById(R.id.layout_attachemnt);
        layout_profile = view.findViewById(R.id.layout_profile);
        mRecyclerAttachedDocument = view.findViewById(R.id.mRecyclerAttachedDocument);
        name = view.findViewById(R.id.tvName);
        email = view.findViewById(R.id.tvEmail);
        if (mMessageData.getMessage().get(index).getSubject() != null) {
            // The flags overload of Html.fromHtml exists only from API 24; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                subject.setText(Html.fromHtml(mMessageData.getMessage().get(index).getSubject(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                subject.setText(Html.fromHtml(mMessageData.getMessage().get(index).getSubject()));
            }
        }
        if (mMessageData.getMessage().get(index).getMessage() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // HTML parsing collapses raw newlines, so each one becomes a break tag first; for
                // example "Hi\nThanks" shows on two lines instead of as "Hi Thanks".
                message.setText(Html.fromHtml(mMessageData.getMessage().get(index).getMessage().replace("\n", "<br />"), Html.FROM_HTML_MODE_COMPACT));
            } else {
                message.setText(Html.fromHtml(mMessageData.getMessage().get(index).getMessage().replace("\n", "<br />")));

            }
        }
        if (mMessageData.getMessage().get(index).getFirstName() != null && mMessageData.getMessage().get(index).getLastName() != null) {
            name.setText(mMessageData.getMessage().get(index).getFirstName() + " " + mMessageData.getMessage().get(index).getLastName());
        }
        if (mMessageData.getMessage().get(index).getEmail() != null) {
            email.setText(mMessageData.getMessage().get(index).getEmail());
        }
        // A created date of 0 counts as missing, and the date keeps the layout's default text.
        if (mMessageData.getMessage().get(index).getCreatedDate() != 0) {
            date.setText(DateUtils.getMessageDate(DateUtils.millisecondsToDate(mMessageData.getMessage().get(index).getCreatedDate())));
        }
        if (mMessageData.getMessage().get(index).getAttachments() != null && mMessageData.getMessage().get(index).getAttachments().size() > 0) {
            layout_attachemnt.setVisibility(View.VISIBLE);
            // A horizontal grid with span 1 lays the attachments out in a single scrolling row.
            mRecyclerAttachedDocument.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
            mRecyclerAttachedDocument.setHasFixedSize(true);
            ArrayList<MessageList.PayloadBean.ChainsBean.MessageBean.AttachmentsBean> models = new ArrayList<MessageList.PayloadBean.ChainsBean.MessageBean.AttachmentsBean>(mMessageData.getMessage().get(index).getAttachments());
            // The adapter hands back the tapped attachment's URL. A download starts only when a
            // connection exists, so taps made offline do nothing.
            messageAdapter = new ViewMessageAttachmentAdapter(this, models, new fileUrlCallback() {
                @Override
                public void getUrl(String url) {
                    if (SessionManagement.checkConnection(ViewEmailActivity.this)) {
                        requestPermission(url);
                    }
                }
            });
            mRecyclerAttachedDocument.setAdapter(messageAdapter);
            messageAdapter.notifyDataSetChanged();

        } else {
            layout_attachemnt.setVisibility(View.GONE);
        }
    }

    /**
     * Renders a reply the user just sent and inserts it at index 0, above the existing messages.
     * The parameter hides the mMessageData field. Sender name and email come from the logged-in
     * user, and the date is the current time.
     */
    private void lnfulateLayoutFromReply(ReplyResponse mMessageData) {
        View view = null;
        view = getLayoutInflater().inflate(R.layout.layout_messages_container, null);
        item.addView(view, 0);
        TextView subject, date, message, name, email;
        ImageView img_forword;
        LinearLayout layout_attachemnt;
        RelativeLayout layout_profile;
        RecyclerView mRecyclerAttachedDocument;
        subject = view.findViewById(R.id.tvSubject);
        date = view.findViewById(R.id.tvDateTime);
        img_forword = view.findViewById(R.id.img_forword);
        message = view.findViewById(R.id.tvMessage);

        layout_attachemnt = view.findViewById(R.id.layout_attachemnt);
        layout_profile = view.findViewById(R.id.layout_profile);
        mRecyclerAttachedDocument = view.findViewById(R.id.mRecyclerAttachedDocument);
        name = view.findViewById(R.id.tvName);
        email = view.findViewById(R.id.tvEmail);
        // Subject and body use the same HTML and newline handling as lnfulateLayout.
        if (mMessageData.getPayload().getSubject() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                subject.setText(Html.fromHtml(mMessageData.getPayload().getSubject(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                subject.setText(Html.fromHtml(mMessageData.getPayload().getSubject()));
            }
        }
        if (mMessageData.getPayload().getMessage() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                message.setText(Html.fromHtml(mMessageData.getPayload().getMessage().replace("\n", "<br />"), Html.FROM_HTML_MODE_COMPACT));

            } else {
                message.setText(Html.fromHtml(mMessageData.getPayload().getMessage().replace("\n", "<br />")));

            }
        }
        if (SessionManagement.getUserData(this).getFirstName() != null && SessionManagement.getUserData(this).getLastName() != null) {
            name.setText(SessionManagement.getUserData(this).getFirstName() + " " + SessionManagement.getUserData(this).getLastName());
        }
        if (SessionManagement.getUserData(this).getEmail() != null) {
            email.setText(SessionManagement.getUserData(this).getEmail());
        }
        date.setText(DateUtils.getMessageDate(DateUtils.millisecondsToDate(System.currentTimeMillis())));
        // The reply payload holds plain URL strings, and each is turned into an AttachmentsBean.
        // The name is the text after the last '/', so ".../docs/report.pdf" gives "report.pdf",
        // and a string with no '/' is kept whole because -1 + 1 is 0.
        if (mMessageData.getPayload().getFiles() != null && mMessageData.getPayload().getFiles().size() > 0) {
            ArrayList<MessageList.PayloadBean.ChainsBean.MessageBean.AttachmentsBean> messageAttachmentArrayList = new ArrayList<>();
            for (int i = 0; i < mMessageData.getPayload().getFiles().size(); i++) {
                MessageList.PayloadBean.ChainsBean.MessageBean.AttachmentsBean attachmentsBean = new MessageList.PayloadBean.ChainsBean.MessageBean.AttachmentsBean();
                String fileName = mMessageData.getPayload().getFiles().get(i).substring(mMessageData.getPayload().getFiles().get(i).lastIndexOf("/") + 1);
                attachmentsBean.setAttachmentName(fileName);
                attachmentsBean.setAttachmentLink(mMessageData.getPayload().getFiles().get(i));
                attachmentsBean.setExtensionName(SessionManagement.getFileExt(fileName));
                messageAttachmentArrayList.add(attachmentsBean);
            }
            layout_attachemnt.setVisibility(View.VISIBLE);
            layout_attachemnt.setVisibility(View.VISIBLE);
            // Unlike lnfulateLayout, this horizontal grid uses span 2, so reply attachments fill
            // two rows.
            mRecyclerAttachedDocument.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false));
            mRecyclerAttachedDocument.setHasFixedSize(true);
            messageAdapter = new ViewMessageAttachmentAdapter(this, messageAttachmentArrayList, new fileUrlCallback() {
                @Override
                public void getUrl(String url) {
                    if (SessionManagement.checkConnection(ViewEmailActivity.this)) {
                        requestPermission(url);
                    }
                }
            });
            mRecyclerAttachedDocument.setAdapter(messageAdapter);
            messageAdapter.notifyDataSetChanged();

        } else {
            layout_attachemnt.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse of the transition started in onCreate when the screen closes.
        overridePendingTransition(R.anim.left_enter, R.anim.right_out);
    }

    @Override
    public void showArrayResult(List mList, int apiType) {

    }

    @Override
    public void showResult(Object mObject, int apiType) {
        SessionManagement.dismissProgressDialog();
        // 11 is the delete request code from showOptionMenu. The whole chain is broadcast as
        // "messagecallback" under "goaldata" before the screen closes, so listeners can drop it.
        if (apiType == 11) {
            SessionManagement.ShowToast(this, "Deleted successfully!");
            Intent intent = new Intent("messagecallback");
            intent.putExtra("goaldata", mMessageData);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        } else if (apiType == Constants.READUNREADMESSAGESTATUS) {
            // A read-status response causes no change to this screen.
            ComonResponse response = (ComonResponse) mObject;
        }

    }

    @Override
    public void onDisplayMessage(String message, int duration, int type) {
        // Failures only close the progress dialog; the message is not shown to the user.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 matches the reply request in showOptionMenu. Data is null when the reply screen
        // closes without a result. Both broadcasts are sent even if the extracted reply is null,
        // but the view is added only for a non-null reply.
        if (data != null && requestCode == 101) {
            ReplyResponse message = (ReplyResponse) data.getSerializableExtra("messagedata");
            Log.d(TAG, "onActivityResult: " + message);
            Intent intent = new Intent("replycallback");
            intent.putExtra("data", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            Intent intent1 = new Intent("replycallbackmain");
            intent1.putExtra("data", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
            if (message != null) {

                lnfulateLayoutFromReply(message);
            }
        }
    }

    /**
     * Builds an untitled popup anchored near the top-right corner with reply, forward and delete
     * entries.
     */
    private void showOptionMenu() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_message_option);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        // The gravity set before show is TOP | RIGHT, so these offsets are measured in from the
        // top and right edges.
        wmlp.x = 30;   //x position
        wmlp.y = 50;   //y position
        dialog.getWindow().setAttributes(wmlp);

        LinearLayout layout_reply = (LinearLayout) dialog.findViewById(R.id.layout_reply);
        LinearLayout layout_forword = (LinearLayout) dialog.findViewById(R.id.layout_forword);
        LinearLayout layout_delete = (LinearLayout) dialog.findViewById(R.id.layout_delete);

        layout_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reply starts for a result so onActivityResult can show the sent message. Forward
                // uses plain startActivity, so forwarding never updates this screen.
                Intent intent = new Intent(ViewEmailActivity.this, ReplyEmailActivity.class);
                intent.putExtra("messagedata", mMessageData);
                startActivityForResult(intent, 101);
                dialog.dismiss();
            }
        });
        layout_forword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(ViewEmailActivity.this, ForwardEmailActivity.class);
                intent.putExtra("messagedata", mMessageData);
                startActivity(intent);
            }
        });

        layout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show dialog
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ViewEmailActivity.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View dialogLayout = inflater.inflate(R.layout.delete_confirmation_layout, null);
                builder.setView(dialogLayout);
                androidx.appcompat.app.AlertDialog myalertdialog = builder.create();
                TextView btnok = dialogLayout.findViewById(R.id.btnOk);
                TextView btncancel = dialogLayout.findViewById(R.id.btnCancel);

                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends {"userID", "userName", "chainIDs": [chainID]} with request code
                        // 11, which showResult handles. Both dialogs close even when offline, and
                        // in that case no request is sent.
                        JsonObject jsonParam = new JsonObject();
                        jsonParam.addProperty("userID", Integer.valueOf(SessionManagement.getUserData(ViewEmailActivity.this).getUserID()));
                        jsonParam.addProperty("userName", SessionManagement.getUserData(ViewEmailActivity.this).getUserName());

                        JsonArray ids = new JsonArray();
                        ids.add(Integer.valueOf(mMessageData.getChainID()));
                        jsonParam.add("chainIDs", ids);
                        if (SessionManagement.checkConnection(ViewEmailActivity.this)) {
                            SessionManagement.showProgressDialog(ViewEmailActivity.this);
                            mConnectPresentor.trashEmail(11, disposable, jsonParam);
                        }

                        myalertdialog.dismiss();
                        dialog.dismiss();
                    }
                });
                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myalertdialog.dismiss();
                    }
                });
                myalertdialog.show();


            }
        });

        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.RIGHT;
        dialog.show();
    }

    /**
     * Streams a URL into mTargetFile on a background thread. A null result means success, or a
     * cancel before onPostExecute, and a string result is the error message. Progress is shown in
     * both the dialog and the shared notification.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context mContext;
        private ProgressDialog mPDialog;
        private PowerManager.WakeLock mWakeLock;
        private File mTargetFile;

        public DownloadTask(Context context, File target, String title) {
            this.mContext = context;
            this.mTargetFile = target;
            this.mPDialog = new ProgressDialog(context);

            this.mPDialog.setMessage(title);
            // The bar stays indeterminate until the first progress update, which happens only when
            // the server reports a content length. Cancelling the dialog cancels the task with
            // interruption.
            this.mPDialog.setIndeterminate(true);
            this.mPDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.mPDialog.setCancelable(true);

            final DownloadTask task = this;
            this.mPDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    task.cancel(true);
                }
            });

            Log.i("DownloadTask", "Constructor done");
        }

        @Override
        protected String doInBackground(String... arg0) {
            InputStream is = null;
            OutputStream os = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(arg0[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // only a 200 response is saved as the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // This text becomes the "Download error" toast in onPostExecute, and nothing
                    // is written to the file.
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }
                Log.i("DownloadTask", "Response " + connection.getResponseCode());

                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();

                // download the file
                is = connection.getInputStream();
                os = new FileOutputStream(mTargetFile, false);

                // The body is copied in 4 KB chunks, and each chunk is written after the cancel
                // check and progress update.
                byte data[] = new byte[1024 * 4];
                long total = 0;
                int count;
                while ((count = is.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        Log.i("DownloadTask", "Cancelled");
                        is.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    os.write(data, 0, count);
                }
            } catch (Exception e) {
                return e.toString();
            } finally {
                // Runs on every exit, including the early returns for a bad status or a cancel, so
                // streams and the connection are always released.
                try {
                    if (os != null)
                        os.close();
                    if (is != null)
                        is.close();
                } catch (IOException ignored) {

                }

                if (connection != null)
                    connection.disconnect();
            }
            // Null signals success to onPostExecute.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mPDialog.setIndeterminate(false);
            mPDialog.setMax(100);
            mPDialog.setProgress(progress[0]);

            builder.setProgress(100, progress[0], false);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("DownloadTask", "Work Done! PostExecute");
            mPDialog.dismiss();
            if (result != null)
                Toast.makeText(mContext, "Download error: " + result, Toast.LENGTH_LONG).show();
            else {
                Toast.makeText(mContext, "File Downloaded", Toast.LENGTH_SHORT).show();
                builder.setContentTitle(mTargetFile.getName());
                // setProgress(0, 0, false) removes the bar, leaving the file name and "Download
                // complete" under the same notification id.
                builder.setContentText("Download complete").setProgress(0, 0, false);

                notificationManager.notify(NOTIFICATION_ID, builder.build());
            }
        }
    }

    /**
     * Builds the target path as the external storage root plus APP_STORAGE_DIR, creating the
     * directories if needed. Because the stream opens with append false, a later download with the
     * same file name overwrites the earlier one.
     */
    private File targetFile(String uriString) {
        File file = new File(Environment.getExternalStorageDirectory().toString() + Infrastructure.APP_STORAGE_DIR);
        // have the object build the directory structure, if needed.
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file.toString(), uriString);
    }

    private void requestPermission(String url) {
        // The URL is kept in a field because the permission listener and initNotificationuilder
        // read it later, not through parameters.
        this.url = url;
        // The notification is built and posted before permissions are checked. With an empty URL
        // it is still posted but no check runs, and a denial cancels it.
        initNotificationuilder();
        if (!TextUtils.isEmpty(this.url)) {
            TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();
        }
    }

    /**
     * Reads the url field when the callback fires, so it uses the most recently tapped attachment.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // The saved file name is the URL text after the last '/', so ".../files/scan.jpg" is
            // saved as "scan.jpg".
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            File targetFile = targetFile(fileName);
            final DownloadTask downloadTask = new DownloadTask(ViewEmailActivity.this, targetFile, "downloading");
            downloadTask.execute(ViewEmailActivity.this.url);
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Toast.makeText(ViewEmailActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            notificationManager.cancel(NOTIFICATION_ID);
        }
    };

    /**
     * Starts empty. The listener above only reads it inside callbacks, so declaring it after the
     * listener causes no ordering problem.
     */
    private String url = "";

    // Initialize Builder
    void initNotificationuilder() {
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("my_channel_01",
                    "my_channel",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("This is my channel");
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }

        // Auto-cancel removes the notification when it is tapped.
        builder = new NotificationCompat.Builder(this, "my_channel_01")
                .setSmallIcon(R.drawable.ic_appicon)
                .setContentTitle("File")
                .setContentText("Downloading");
        builder.setAutoCancel(true);

        try {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);

            intent.setDataAndType(Uri.fromFile(targetFile(fileName)), "*/*");

            PendingIntent resultIntent = PendingIntent.getActivity(this, 0, intent, 0);
            builder.setContentIntent(resultIntent);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lets the attachment adapter pass a tapped attachment's URL back to the activity, which uses
     * it to start a download.
     */
    public interface fileUrlCallback {
        void getUrl(String url);
    }
}
