/*
 * Shows one attachment from the intent in either an image view or a web view, after first checking
 * that its link responds. onCreate takes the first Attachment from a serialized list. onStart then
 * starts a ViewFileOperation task, which sends an HTTP HEAD request off the main thread. Back on
 * the UI thread, GetURL turns the link into a display URL. Links ending in jpg or png load through
 * Picasso, and anything else loads in the WebView, with documents wrapped in a hosted viewer URL.
 * onStop cancels the task, so the check runs again each time the screen returns to the foreground.
 */
package com.brareren.hicarelibrary.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.model.Attachment;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.TransparentProgressDialog;
import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class OpenAttachmentActivity extends BaseActivity {

    private final String TAG = OpenAttachmentActivity.class.getSimpleName();

    /**
     * Set only in onCreate when the extra is present and the device runs API 19 or newer;
     * otherwise it stays null and onStart starts nothing.
     */
    private Attachment myAttachmentModel;
    private WebView webview;
    private ImageView img_attachment;
    /**
     * Holds the running task so onStop can cancel it; null when no task is running.
     */
    private ViewFileOperation viewFileOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_attachment);
        webview = (WebView) findViewById(R.id.webview);
        img_attachment = (ImageView) findViewById(R.id.img_attachment);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.getSerializable("myAttachmentModel") != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ArrayList<Attachment> myAttachmentModelArrayList = (ArrayList<Attachment>) bundle.getSerializable(
                    "myAttachmentModel");
            // Only the first element is used; an empty list would throw IndexOutOfBoundsException
            // here.
            myAttachmentModel = myAttachmentModelArrayList.get(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null or empty link skips the check entirely, so the screen shows neither the loader
        // nor a toast.
        if (myAttachmentModel != null && myAttachmentModel.getAttachmentLink() != null && !myAttachmentModel.getAttachmentLink().equals(
                "")) {
            // A fresh task is built on every start because an AsyncTask instance can execute only
            // once.
            viewFileOperation = new ViewFileOperation();
            viewFileOperation.execute();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (viewFileOperation != null) {
            // cancel(true) interrupts the background thread and routes completion to onCancelled
            // instead of onPostExecute, which is where the loader gets dismissed.
            viewFileOperation.cancel(true);
            viewFileOperation = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void displayWebPage(String url) {
        // Single-column layout, overview mode and a wide viewport together fit the page to the
        // screen width; zoom controls let the user enlarge it again.
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setAllowFileAccess(false);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.loadUrl(url);


    }




    private class DisPlayWebPageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith("http://")) {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    }



    /**
     * Checks if the passed file exists
     * @param URLName the file to check
     * @return true if your file exist if not returns false
     */
    public boolean exists(String URLName){
        // A HEAD request returns only the status line and headers, with no body. Status 200 or 999
        // counts as present; any other code, a malformed URL or a network error returns false. The
        // call blocks on network I/O, so it must run off the main thread, as doInBackground does.
        try
        {
            // Redirects are followed for this connection only, so a link that redirects is judged
            // by its final target.
            HttpURLConnection con =    (HttpURLConnection) new URL(URLName).openConnection();
            con.setInstanceFollowRedirects(true);
            con.setRequestMethod("HEAD");

            if(con.getResponseCode()==HttpURLConnection.HTTP_OK || con.getResponseCode()==999) {
                return true;
            }else
            {
                return false;
            }

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    private String GetURL(Attachment myAttachmentModel) {
        String url = "";
        if (myAttachmentModel.getAttachmentLink() != null) {
            // Matching ignores case, so "PDF" takes the pdf branch; a null extension name throws
            // here, and onPostExecute catches and logs it.
            switch (myAttachmentModel.getExtensionName().toLowerCase()) {
                case "doc":
                    url = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
                    break;
                case "docx":
                    url = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
                    break;
                case "pdf":
                    url = "https://docs.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
                    break;
                case "ppt":
                    url = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
                    break;
                case "pptx":
                    url = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
                    break;
                case "xls":
                    url = "https://docs.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
                    break;
                case "xlsx":
                    url = "https://docs.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
                    break;
                case "txt":
                    url = "https://docs.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
                    break;
                // Media, url and unlisted types pass the raw link unchanged, so the suffix check
                // in onPostExecute decides how they are shown.
                case "video":
                    url = myAttachmentModel.getAttachmentLink();
                    break;
                case "jpg":
                    url = myAttachmentModel.getAttachmentLink();
                    break;
                case "png":
                    url = myAttachmentModel.getAttachmentLink();
                    break;
                case "url":
                    url = myAttachmentModel.getAttachmentLink();
                    break;
                case "other":
                    // For "other", the link's own suffix decides: spreadsheets are wrapped in the
                    // viewer, zip and rar archives leave the URL empty, and everything else passes
                    // through raw.
                    if (myAttachmentModel.getAttachmentLink().endsWith(".xls") ||
                            myAttachmentModel.getAttachmentLink().endsWith(".xlsx")) {
                        url = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
                    } else if (myAttachmentModel.getAttachmentLink().endsWith(".zip") ||
                            myAttachmentModel.getAttachmentLink().endsWith(".rar")) {
                        // Archives are not displayed; the URL stays empty
                    } else {
                        url = myAttachmentModel.getAttachmentLink();
                    }
                    break;
                default:
                    url = myAttachmentModel.getAttachmentLink();
                    break;
            }
        }
        return url;
    }


    /**
     * onPreExecute shows the loader on the UI thread, doInBackground runs the existence check, and
     * onPostExecute or onCancelled dismisses the loader again.
     */
    private class ViewFileOperation extends AsyncTask<String, Void, Void> {

        private TransparentProgressDialog pd = null;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible on the UI thread.
         */
        boolean exist = false;

        @Override
        protected void onPreExecute() {
            pd = new TransparentProgressDialog(OpenAttachmentActivity.this, R.drawable.loader);
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // The raw attachment link is checked, not the viewer URL that GetURL builds later.
                exist = exists(myAttachmentModel.getAttachmentLink());
            }catch(Exception ex){
                Log.d(TAG, "doInBackground: "+ex.getMessage());
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            if (pd != null) {
                pd.dismiss();
            }
            try {
                if (exist) {
                    String url = GetURL(myAttachmentModel);
                    if (url != null && !url.equals("")) {
                        // The suffix test ignores case and has no dot, so photo.JPG and any link
                        // ending in "png" both take the image branch; Picasso decodes the raw link
                        // to 500x500, center-cropped.
                        if (url.toLowerCase().endsWith("jpg") || url.toLowerCase().endsWith("png")) {
                            img_attachment.setVisibility(View.VISIBLE);
                            webview.setVisibility(View.GONE);
                            Picasso.get().load(myAttachmentModel.getAttachmentLink()).resize(500, 500).centerCrop().into(img_attachment);
                        }else
                        {
                            webview.setVisibility(View.VISIBLE);
                            displayWebPage(url);
                        }
                    } else {
                        // An empty URL here comes from an archive under "other" or a null link.
                        SessionManagement.ShowToast(OpenAttachmentActivity.this, "File not found");
                    }
                } else {
                    SessionManagement.ShowToast(OpenAttachmentActivity.this, "File not found");
                }


            } catch (Exception ex) {
                // Exceptions from GetURL or the view updates are only logged; the loader is
                // already dismissed and no toast appears.
                Log.d(TAG, "onPostExecute: " + ex.getMessage());
            }
        }

        @Override
        protected void onCancelled() {
            // After cancel(true), onPostExecute never runs, so this is the only place the loader
            // closes when the screen stops; errors from dismissing a detached dialog are ignored.
            super.onCancelled();
            try {
                if (pd != null) {
                    pd.dismiss();
                }
            } catch (Exception ignored) {

            }
        }
    }
}
