/*
 * Shows one message attachment on its own screen. onCreate reads the first attachment from the
 * launching intent, and onStart runs a background task that sends a HEAD request to the attachment
 * link. The task's result then picks the view: jpg and png links load into the image view through
 * Glide, and other links open in the web view. Office, pdf and text files are wrapped in an online
 * document viewer URL by getURL. When the check fails or getURL gives an empty URL, a
 * file-not-found toast is shown and the screen goes back. The task and its progress dialog live
 * between onStart and onStop, which cancels them.
 */
package com.valmetra.mtm.communication.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.communication.model.message.Attachment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

public class OpenAttachmentActivity extends ExtendedActivity {
  //Constants
  private final String TAG = OpenAttachmentActivity.class.getSimpleName();
  /**
   * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
   */
  private final static int
      PERMISSION_REQUEST_CODE_DOWNLOAD = 9999;
  //Controls
  private WebView webview;
  /**
   * Made visible only for links ending in jpg or png, and the web view is hidden at the same time.
   */
  private ImageView img_attachment;
  //Background Task
  private ViewFileOperation viewFileOperation;
  //Models
  private Attachment myAttachmentModel;

  //Overrides
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_open_attachment);

    webview = (WebView) findViewById(R.id.webview);
    img_attachment = (ImageView) findViewById(R.id.img_attachment);

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      if (bundle.getSerializable("myAttachmentModel") != null) {
        ELog.d(TAG, "myAttachmentModel not null");
        // The extra holds an ArrayList of attachments and only its first element is used, so an
        // empty list throws here.
        myAttachmentModel = (Objects.requireNonNull(((ArrayList<Attachment>) Objects.requireNonNull(bundle.getSerializable("myAttachmentModel"))))).get(0);
        bundle.remove("myAttachmentModel");
      }
      else {
        ELog.d(TAG, "myAttachmentModel null");
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // The check runs on each start, so returning to the screen repeats the HEAD request and
    // reloads the view. A null or empty link starts no task and leaves both views as laid out.
    if (myAttachmentModel != null) {
      if (myAttachmentModel.getAttachmentLink() != null && !myAttachmentModel.getAttachmentLink().equals("")) {
        viewFileOperation = new ViewFileOperation();
        viewFileOperation.execute();
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (viewFileOperation != null) {
      // Cancelling with true may interrupt the network call. AsyncTask then calls onCancelled
      // instead of onPostExecute, and onCancelled dismisses the progress dialog.
      viewFileOperation.cancel(true);
      viewFileOperation = null;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    switch (requestCode) {
    case PERMISSION_REQUEST_CODE_DOWNLOAD:
      // A grant does nothing further here. A denial, or an empty result array, shows the toast.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      }
      else {
        Infrastructure.showToastMessage("Permission denied.Not able to make a download file.");
      }
      break;
    }
  }

  //Private Methods
  private void displayWebPage(String moodleWebSiteURL) {
    // Single-column layout together with overview mode and a wide viewport fits the page to the
    // screen width. File access, and access from file URLs, is turned off while JavaScript and
    // zoom controls are on.
    webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    webview.getSettings().setJavaScriptEnabled(true);
    webview.getSettings().setBuiltInZoomControls(true);
    webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    webview.getSettings().setAllowFileAccess(false);
    webview.getSettings().setAllowFileAccessFromFileURLs(false);
    webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
    webview.getSettings().setLoadWithOverviewMode(true);
    webview.getSettings().setUseWideViewPort(true);

    webview.loadUrl(moodleWebSiteURL);
  }

  /**
   * Blocks on network I/O, so it is called only from the task's doInBackground, off the main
   * thread.
   */
  public boolean exists(String URLName) {
    boolean result = false;
    try {
      // Redirects are followed for this connection only, so a link that redirects is judged by
      // its final target.
      HttpURLConnection con = (HttpURLConnection) new URL(URLName).openConnection();
      con.setInstanceFollowRedirects(true);
      con.setRequestMethod("HEAD");
      // A 200 or a 999 status counts as existing. Any other status, or any exception such as a
      // malformed URL or no network, gives false.
      if ((con.getResponseCode() == HttpURLConnection.HTTP_OK) || (con.getResponseCode() == 999)) {
        result = true;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      result = false;
    }
    return result;
  }

  private String getURL(Attachment  myAttachmentModel) {
    String url = "";
    if (myAttachmentModel.getAttachmentLink() != null) {
      // Cases match the lower-cased extension. For example, "PDF" becomes "pdf" and gets the
      // viewerng URL, while jpg, png, url, video and unlisted extensions return the link
      // unchanged.
      switch (myAttachmentModel.getExtensionName().toLowerCase()) {
      case "pdf":
        // The link is URL encoded but for ':' and '/', so an '&' or '#' inside it stays part of
        // the link and not of the viewer's own query.
        url = "https://docs.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
        break;
      case "doc":
        url = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
        break;
      case "docx":
        url = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
        break;
      case "xls":
        url = "https://docs.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
        break;
      case "xlsx":
        url = "https://docs.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
        break;
      case "ppt":
        url = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
        break;
      case "pptx":
        url = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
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
      case "video":
        url = myAttachmentModel.getAttachmentLink();
        break;
      case "other":
        // The link itself is checked because the extension only says "other", and endsWith is case
        // sensitive. A link ending ".xlsx" goes through the viewer, while one ending ".zip" keeps
        // url empty, so the task reports file not found; ".XLSX" falls to the last branch.
        if (myAttachmentModel.getAttachmentLink().endsWith(".xls") || myAttachmentModel.getAttachmentLink().endsWith(".xlsx")) {
          url = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
        }
        else if (myAttachmentModel.getAttachmentLink().endsWith(".zip") || myAttachmentModel.getAttachmentLink().endsWith(".rar")) {
          // archives cannot be previewed; leave the URL empty
        }
        else {
          url = myAttachmentModel.getAttachmentLink();
        }
        break;
      case "txt":
        url = "https://docs.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(myAttachmentModel.getAttachmentLink(), ":/");
        break;
      default:
        url = myAttachmentModel.getAttachmentLink();
        break;
      }
    }
    return url;
  }

  private boolean checkPermission() {
    // True below Android M, or when either storage permission is already granted.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ((ActivityCompat.checkSelfPermission(Infrastructure.getExtendedActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(Infrastructure.getExtendedActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
  }

  private void requestPermission(int PERMISSION_REQUEST_CODE) {
    // Both storage permissions are asked for at once. The answer arrives in
    // onRequestPermissionsResult with the given code.
    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
  }

  //Background Classes
  private class ViewFileOperation extends AsyncTask<String, Void, Void> {
    private TransparentProgressDialog pd = null;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask runs these in that order, so
     * the main thread sees the result of the check.
     */
    boolean exist = false;

    @Override
    protected void onPreExecute() {
      // The dialog is built on the activity held by Infrastructure, not on this activity directly.
      pd = new TransparentProgressDialog(Infrastructure.getExtendedActivity(), R.drawable.loader);
      pd.show();
    }

    @Override
    protected Void doInBackground(String... aurl) {
      try {
        exist = OpenAttachmentActivity.this.exists(myAttachmentModel.getAttachmentLink());
      }
      catch (Exception e) {
        ELog.e(TAG, "Exception in ViewFileOperation doInBackground", e);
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
          String viewURL = getURL(myAttachmentModel);
          if (viewURL != null && !viewURL.equals("")) {
            // The choice is made from the end of the URL rather than from the extension. So an
            // "other" attachment whose link ends in png also goes to Glide, while viewer URLs go
            // to the web view.
            if (viewURL.toLowerCase().endsWith("jpg") || viewURL.toLowerCase().endsWith("png")) {
              img_attachment.setVisibility(View.VISIBLE);
              webview.setVisibility(View.GONE);
              // Glide loads the raw link, skips the memory cache and caches all versions on disk,
              // and shows a png icon as a placeholder until the image arrives.
              Glide.with(Infrastructure.getExtendedActivity())
                  .load(myAttachmentModel.getAttachmentLink())
                  .dontTransform()
                  .dontAnimate()
                  .placeholder(R.drawable.ic_png)
                  .diskCacheStrategy(DiskCacheStrategy.ALL)
                  .skipMemoryCache(true)
                  .into(img_attachment);
            }
            else {
              webview.setVisibility(View.VISIBLE);
              displayWebPage(viewURL);
            }
          }
          else {
            // An empty viewer URL, as for a zip or rar archive, ends the screen in the same way as
            // a failed check.
            Infrastructure.showToastMessage(getString(R.string.file_not_found));
            onBackPressed();
          }
        }
        else {
          Infrastructure.showToastMessage(getString(R.string.file_not_found));
          onBackPressed();
        }
      }
      catch (Exception e) {
        // Errors while showing the result are only logged, since the dialog is already dismissed
        // above.
        ELog.e(TAG, "Exception in ViewFileOperation onPostExecute", e);
      }
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();
      try {
        if (pd != null) {
          pd.dismiss();
        }
      }
      catch (Exception e) {
        ELog.e(TAG, "Exception in onCancelled", e);
      }
    }
  }

  private class DisPlayWebPageClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Plain http links are handed to an outside app through ACTION_VIEW. Returning false lets
      // the web view load any other link itself.
      if (url != null && url.startsWith("http://")) {
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
      }
      else {
        return false;
      }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }
  }
}
