/*
 * Lists message attachments in a RecyclerView, one row per attachment bean, showing its name and
 * storing its link as the tag of both the row and its icon. Tapping the icon opens
 * OpenAttachmentActivity with that link, and tapping elsewhere on the row passes the link to the
 * callback supplied by the caller. A static helper connects to a link and turns the content length
 * it reports into a size string in Kb, Mo or Go. An inner AsyncTask does the same conversion and
 * writes the result into a TextView.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.OpenAttachmentActivity;
import com.brareren.hicarelibrary.communication.activities.ViewEmailActivity;
import com.brareren.hicarelibrary.communication.model.Attachment;
import com.brareren.hicarelibrary.communication.model.MessageList;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ViewMessageAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the only view type; getItemViewType returns it for every position.
     */
    private static final int TYPE_IMAGE = 1;
    /**
     * Attachment beans that back the rows, held as passed in; getItemCount treats a null list as
     * empty.
     */
    private ArrayList<MessageList.PayloadBean.ChainsBean.MessageBean.AttachmentsBean> itemList;
    private Context mContext;
    Activity activity;
    /**
     * Receives the attachment link when a row is tapped anywhere outside its icon.
     */
    private ViewEmailActivity.fileUrlCallback fileUrlCallback;

    public ViewMessageAttachmentAdapter(Context context, ArrayList<MessageList.PayloadBean.ChainsBean.MessageBean.AttachmentsBean> itemList, ViewEmailActivity.fileUrlCallback fileUrlCallback) {

        this.itemList = itemList;
        this.mContext = context;

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The context must be an Activity, or this cast throws ClassCastException; LongOperation
        // uses the Activity to post work to the UI thread.
        activity = (Activity) mContext;
        this.fileUrlCallback = fileUrlCallback;
    }

    @Override
    public int getItemCount() {
        return (null == itemList ? 0 : itemList.size());
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Both branches inflate list_item_attachment into a ViewHolderImage, so every row shares
        // one layout whatever the view type.
        if (viewType == TYPE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_attachment, parent, false);
            return new ViewHolderImage(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_attachment, parent, false);
            return new ViewHolderImage(view);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row reports TYPE_IMAGE, so this check always passes and binding goes to the helper
        // method below.
        if (holder.getItemViewType() == TYPE_IMAGE) {
            ViewHolderImage((ViewHolderImage) holder, position);
        }
    }

    @SuppressLint("SetTextI18n")
    private void ViewHolderImage(ViewHolderImage viewHolderImage, final int position) {
        // A null name is shown as empty text, so a recycled row does not keep an earlier file
        // name.
        if (itemList.get(position).getAttachmentName() != null) {
            viewHolderImage.mFilenameTxt.setText(itemList.get(position).getAttachmentName());
        } else {
            viewHolderImage.mFilenameTxt.setText("");
        }
        if (itemList.get(position).getAttachmentLink() != null) {
            // The link is kept as the view tag, and the click handler reads it back from the view.
            // The tag is null when the row has no link.
            viewHolderImage.itemView.setTag(itemList.get(position).getAttachmentLink());
            viewHolderImage.mFileiconImg.setTag(itemList.get(position).getAttachmentLink());
        } else {
            viewHolderImage.itemView.setTag(null);
            viewHolderImage.mFileiconImg.setTag(null);
        }
        // The file icon opens the attachment in OpenAttachmentActivity; the rest of the row downloads it.
        viewHolderImage.mFileiconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows without a link have a null tag, and tapping their icon then does nothing.
                if (view.getTag() != null) {
                    ArrayList<Attachment> myAttachmentModel = new ArrayList<>();
                    String fileName = view.getTag().toString();
                    if (fileName != null) {
                        Intent intent = new Intent(mContext, OpenAttachmentActivity.class);
                        // The attachment is sent as a one-element list of Attachment under the key
                        // "myAttachmentModel" in the intent extras, so the receiving activity must
                        // read that key.
                        Bundle args = new Bundle();
                        Attachment attachment = new Attachment();
                        attachment.setAttachmentLink(fileName);
                        // The extension comes from the link itself through
                        // SessionManagement.getFileExt.
                        attachment.setExtensionName(SessionManagement.getFileExt(fileName));
                        myAttachmentModel.add(attachment);
                        args.putSerializable("myAttachmentModel", myAttachmentModel);
                        intent.putExtras(args);
                        mContext.startActivity(intent);
                    }
                }

            }
        });
        viewHolderImage.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag may be null for rows without a link, and that null is passed to the
                // callback unchanged.
                String messageUriString = (String) view.getTag();
                fileUrlCallback.getUrl(messageUriString);
            }
        });
    }

    static class ViewHolderImage extends RecyclerView.ViewHolder {
        public TextView mFilenameTxt, mFilesizeTxt;
        public ImageView mFileiconImg;

        public ViewHolderImage(View view) {
            super(view);
            mFileiconImg = view.findViewById(R.id.img_fileicon);
            mFilenameTxt = view.findViewById(R.id.tvFileName);
            mFilesizeTxt = view.findViewById(R.id.tvFileSize);
        }
    }

    /**
     * Connects to the link, reads the content length the server reports and scales it to two
     * decimals. Below 1048576 bytes it shows kilobytes, below 1073741824 megabytes, and below
     * 1099511627776 gigabytes. For example, 1536 bytes gives 1.50 Kb and 2621440 bytes gives 2.50
     * Mo.
     */
    public static String getStringSizeLengthFile(String link) {
        long length = 0;
        try {

            URL url = new URL(link);
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();
            // getContentLength returns an int, and returns -1 when the server reports no length;
            // that value goes straight into the scaling below.
            length = urlConnection.getContentLength();
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).disconnect();
            }

        } catch (MalformedURLException e) {
            // A malformed link or a failed connection counts as zero bytes, which displays as 0.00
            // Kb.
            e.printStackTrace();
            length = 0;
        } catch (IOException e) {
            e.printStackTrace();
            length = 0;
        }

        float fileSize = 0;
        String displayFileSize = "";

        // The pattern 0.00 always prints two decimal places; for example, 0.5 becomes 0.50.
        DecimalFormat twoDec = new DecimalFormat("0.00");
        //kilobyte
        if (length < 1048576) {
            fileSize = (float) length / 1024;


            displayFileSize = twoDec.format(fileSize) + " Kb";

        }
        //Megabyte
        else if (length < 1073741824) {
            fileSize = (float) length / 1048576;

            displayFileSize = twoDec.format(fileSize) + " Mo";
        }
        //Gigabyte
        else if (length < 1099511627776L) {
            fileSize = (float) length / 1073741824;


            displayFileSize = twoDec.format(fileSize) + " Go";
        }
        return displayFileSize;
    }

    /**
     * Works like getStringSizeLengthFile, but writes the size into the TextView given at
     * construction instead of returning it.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        private TextView textView;

        LongOperation(TextView itemView) {
            super();
            this.textView = itemView;

        }

        @Override
        protected String doInBackground(String... params) {

            // doInBackground only starts a new thread, which posts a Runnable to the adapter's
            // Activity. The lookup and the setText happen inside that Runnable, so the method
            // returns an empty string at once and onPostExecute has nothing to handle.
            new Thread() {
                public void run() {
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (this) {
                                    long file_size;
                                    try {

                                        // The first argument to execute must be the link.
                                        URL url = new URL(params[0]);

                                        URLConnection urlConnection = url.openConnection();
                                        urlConnection.connect();
                                        file_size = urlConnection.getContentLength();

                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                        file_size = 0;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        file_size = 0;
                                    }

                                    float fileSize = 0;
                                    String displayFileSize;

                                    DecimalFormat twoDec = new DecimalFormat("0.00");
                                    //kilobyte
                                    if (file_size < 1048576) {
                                        fileSize = (float) file_size / 1024;

                                        displayFileSize = twoDec.format(fileSize) + " Kb";
                                        textView.setText(displayFileSize);
                                    }
                                    //Megabyte
                                    else if (file_size < 1073741824) {
                                        fileSize = (float) file_size / 1048576;

                                        displayFileSize = twoDec.format(fileSize) + " Mo";
                                        textView.setText(displayFileSize);
                                    }
                                    //Gigabyte
                                    else if (file_size < 1099511627776L) {
                                        fileSize = (float) file_size / 1073741824;

                                        displayFileSize = twoDec.format(fileSize) + " Go";
                                        textView.setText(displayFileSize);
                                    }
                                }
                            }

                        });
                    } catch (Exception e1) {
                        // Only exceptions thrown while posting the Runnable are printed here; the
                        // Runnable runs later, outside this try.
                        e1.printStackTrace();
                    }

                }
            }.start();

            return "";
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

}
