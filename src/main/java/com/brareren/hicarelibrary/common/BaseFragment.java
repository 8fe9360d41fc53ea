/*
 * Gives fragments the same base wiring as the activity base: onCreate builds the network service
 * and the three presenters with the fragment as their result view, and setInfoView switches
 * content and error views by response code. Here the static context is the host activity rather
 * than the application context. The CompositeDisposable is cleared in onDestroyView instead of
 * disposed in onStop, so it stays usable and the onStart check only recreates it if it is null or
 * disposed.
 */
package com.brareren.hicarelibrary.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.networkhandler.remote.RetrofitClient;
import com.brareren.hicarelibrary.presentor.CommunicationPresenter;
import com.brareren.hicarelibrary.presentor.ProfilePresenter;
import com.brareren.hicarelibrary.presentor.SchedulePresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class BaseFragment extends Fragment implements IResultView {
    public CompositeDisposable disposable;

    /**
     * Static and shared by all BaseFragment instances, separate from the activity base's field;
     * the latest onCreate overwrites it.
     */
    public static APIService apiService;
    /**
     * Holds the host activity from the last onCreate, not the application context, so it can point
     * at an activity that has since been destroyed.
     */
    public static Context mContext;

    public CommunicationPresenter mConnectPresentor;
    public SchedulePresenter schedulePresenter;
    public ProfilePresenter profilePresenter;

    public static Context getAppContext() {
        return mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity supplies the context for the client; the service is made before the
        // presenters because each one receives it.
        apiService = RetrofitClient.getClient(getActivity()).create(APIService.class);
        mContext = getActivity();
        disposable = new CompositeDisposable();
        mConnectPresentor = new CommunicationPresenter(this, apiService);
        profilePresenter = new ProfilePresenter(this, apiService);
        schedulePresenter = new SchedulePresenter(this, apiService);

    }

    @Override
    public void onStart() {
        super.onStart();

        if (disposable == null || disposable.isDisposed()) {
            disposable = new CompositeDisposable();
        }
    }

    @Override
    public void onStop() {
        // Leaves subscriptions running while stopped; they are cancelled only in onDestroyView.
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            // clear cancels current subscriptions but, unlike dispose, leaves the composite open
            // for new ones, so a fragment whose view is recreated can keep using it.
            disposable.clear();
        }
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
     * Passes 200 with null optional views, so only the content and error view visibilities change.
     */
    public void setInfoViewSuccess(View mainViewUI, View errorViewUI) {
        setInfoView(200, mainViewUI, errorViewUI, null, null, null, null, 0, "", "", false);
    }

    /**
     * Same rules as the activity base: listed error codes force the server-error image and title
     * with no message, 200 shows content and clears the text, and only unlisted codes keep the
     * caller's imageID, title and message. For example, code 0 with title "Offline" hides the
     * content and shows that title.
     */
    public void setInfoView(int responseCode, View mainViewUI, View errorViewUI, ImageView imageView, TextView titleTv, TextView messageTv, View tryAgainBtn, int imageID, String title, String message, boolean showTryAgain) {
        try {
            //response code 200  == all ok
            switch (responseCode) {
                case 400: {
                    mainViewUI.setVisibility(View.GONE);
                    errorViewUI.setVisibility(View.VISIBLE);
                    imageID = R.drawable.ic_server_error;
                    // Fragment.getString needs the fragment attached to a context; if it is not,
                    // the exception is caught below and the remaining updates are skipped.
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

                // Any code without a case, such as 503, keeps the caller's image and text.
                default: {
                    //if this has something wrong then hide all ui and show check retry
                    mainViewUI.setVisibility(View.GONE);
                    errorViewUI.setVisibility(View.VISIBLE);
                }
            }

            if (imageView != null) {
                imageView.setImageResource(imageID);
            }

            // A null or empty title hides the view rather than showing blank text.
            if (titleTv != null) {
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
                // The retry button follows showTryAgain only, whatever the response code.
                if (showTryAgain) {
                    tryAgainBtn.setVisibility(View.VISIBLE);
                } else {
                    tryAgainBtn.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            // Errors such as a null mainViewUI are only logged, which can leave the views partly
            // updated.
            e.printStackTrace();
        }
    }
}
