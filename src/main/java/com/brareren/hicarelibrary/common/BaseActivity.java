/*
 * Gives activities a shared base that, on creation, builds one network service and three
 * presenters wired back to the activity as their result view, then sets the theme and the entry
 * animation. The RxJava CompositeDisposable is disposed in onStop and replaced in onStart, so
 * subscriptions added while the activity is visible are cancelled once it stops. The IResultView
 * callbacks are empty here, so a subclass gets results only by overriding them. setInfoView
 * toggles a content view against an error view from a response code and fills optional image,
 * title, message and retry views.
 */
package com.brareren.hicarelibrary.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.networkhandler.remote.RetrofitClient;
import com.brareren.hicarelibrary.presentor.CommunicationPresenter;
import com.brareren.hicarelibrary.presentor.ProfilePresenter;
import com.brareren.hicarelibrary.presentor.SchedulePresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class BaseActivity extends AppCompatActivity implements IResultView {

    /**
     * Static, so it holds the application context set by the most recent onCreate and can be read
     * through getAppContext without an activity reference.
     */
    public static Context mContext;
    public static Context getAppContext() {
        return mContext;
    }
    public CompositeDisposable disposable;
    /**
     * Static and shared by every BaseActivity; each onCreate replaces it with a fresh service
     * built from RetrofitClient.
     */
    public static APIService apiService;

    public CommunicationPresenter mConnectPresentor;
    public SchedulePresenter schedulePresenter;
    public ProfilePresenter profilePresenter;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = RetrofitClient.getClient(BaseActivity.this).create(APIService.class);
        mContext = getApplicationContext();
        disposable = new CompositeDisposable();
        mConnectPresentor = new CommunicationPresenter(this, apiService);
        profilePresenter = new ProfilePresenter(this, apiService);
        schedulePresenter = new SchedulePresenter(this, apiService);

        setTheme(R.style.Theme_App);

        // Entry animation for this activity; finish plays the mirrored pair, left_enter and
        // right_out, when it closes.
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStop disposes the composite, and a disposed CompositeDisposable disposes anything
        // added to it straight away, so a new one is made when the activity becomes visible again.
        if (disposable == null || disposable.isDisposed()) {
            disposable = new CompositeDisposable();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // dispose()
        // will not accept new subscriptions anymore and will cancel any existing subscription.
        // Hence the onComplete() and onError() methods will not be called.
        if (disposable != null) disposable.dispose();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.left_enter, R.anim.right_out);
    }

    @Override
    public void showResult(Object mResultObj, int Tag) {

    }

    @Override
    public void showArrayResult(List mResultObj, int Tag) {

    }

    @Override
    public void onDisplayMessage(String message, int Tag, int type) {

    }


    /**
     * Shortcut for success: code 200 shows mainViewUI and hides errorViewUI, and with the other
     * views passed as null only those two visibilities change.
     */
    public void setInfoViewSuccess(View mainViewUI, View errorViewUI) {
        setInfoView(200, mainViewUI, errorViewUI, null, null, null, null, 0, "", "", false);
    }

    /**
     * For the listed error codes the caller's imageID, title and message are replaced by the
     * server-error image and string with an empty message; for 200 they become 0 and empty, which
     * hides the title and message views; only unlisted codes keep the caller's values. For
     * example, 503 hides the main view and shows whatever title was passed. showTryAgain alone
     * decides the retry button, whatever the code.
     */
    public void setInfoView(int responseCode, View mainViewUI, View errorViewUI, ImageView imageView, TextView titleTv, TextView messageTv, View tryAgainBtn, int imageID, String title, String message, boolean showTryAgain) {
        try {
            //response code 200  == all ok
            switch (responseCode) {
                // 400, 401, 403, 404, 405, 500, 502 and 504 each run the same steps: hide content,
                // show the error view, use the server-error image and title, and clear the
                // message.
                case 400: {
                    mainViewUI.setVisibility(View.GONE);
                    errorViewUI.setVisibility(View.VISIBLE);
                    imageID = R.drawable.ic_server_error;
                    title = getString(R.string.error_server_down);
                    message = "";
                    break;
                }

                case 401: {
                    mainViewUI.setVisibility(View.GONE);
                    errorViewUI.setVisibility(View.VISIBLE);
                    imageID = R.drawable.ic_server_error;
                    title = getString(R.string.error_server_down);
                    message = "";
                    break;
                }
                case 403: {
                    mainViewUI.setVisibility(View.GONE);
                    errorViewUI.setVisibility(View.VISIBLE);
                    imageID = R.drawable.ic_server_error;
                    title = getString(R.string.error_server_down);
                    message = "";
                    break;
                }
                case 200: {
                    mainViewUI.setVisibility(View.VISIBLE);
                    errorViewUI.setVisibility(View.GONE);
                    imageID = 0;
                    title = "";
                    message = "";
                    break;
                }
                case 404: {
                    mainViewUI.setVisibility(View.GONE);
                    errorViewUI.setVisibility(View.VISIBLE);
                    imageID = R.drawable.ic_server_error;
                    title = getString(R.string.error_server_down);
                    message = "";
                    break;
                }
                case 405: {
                    mainViewUI.setVisibility(View.GONE);
                    errorViewUI.setVisibility(View.VISIBLE);
                    imageID = R.drawable.ic_server_error;
                    title = getString(R.string.error_server_down);
                    message = "";
                    break;
                }
                case 500: {
                    mainViewUI.setVisibility(View.GONE);
                    errorViewUI.setVisibility(View.VISIBLE);
                    imageID = R.drawable.ic_server_error;
                    title = getString(R.string.error_server_down);
                    message = "";
                    break;
                }
                case 502: {
                    mainViewUI.setVisibility(View.GONE);
                    errorViewUI.setVisibility(View.VISIBLE);
                    imageID = R.drawable.ic_server_error;
                    title = getString(R.string.error_server_down);
                    message = "";
                    break;
                }
                case 504: {
                    mainViewUI.setVisibility(View.GONE);
                    errorViewUI.setVisibility(View.VISIBLE);
                    imageID = R.drawable.ic_server_error;
                    title = getString(R.string.error_server_down);
                    message = "";
                    break;
                }

                // Reached for any code with no case, including 0 or negative values; imageID,
                // title and message stay as passed in.
                default: {
                    //if this has something wrong then hide all ui and show check retry
                    mainViewUI.setVisibility(View.GONE);
                    errorViewUI.setVisibility(View.VISIBLE);
                }
            }

            if (imageView != null) {
                imageView.setImageResource(imageID);
            }

            if (titleTv != null) {
                // A null or empty title hides the view instead of showing blank text, so a 200
                // call always leaves it gone.
                if (title == null || title.equals("")) {
                    titleTv.setVisibility(View.GONE);
                } else {
                    titleTv.setVisibility(View.VISIBLE);
                    titleTv.setText(title);
                }
            }

            if (messageTv != null) {
                if (message == null || message.equals("")) {
                    messageTv.setVisibility(View.GONE);
                } else {
                    messageTv.setVisibility(View.VISIBLE);
                    messageTv.setText(message);
                }
            }

            if (tryAgainBtn != null) {
                if (showTryAgain) {
                    tryAgainBtn.setVisibility(View.VISIBLE);
                } else {
                    tryAgainBtn.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            // Any exception, such as from a null mainViewUI or errorViewUI, is only logged; the
            // steps after the failing call are skipped, so the views may be left partly updated.
            e.printStackTrace();
        }
    }
}
