/*
 * Shows a grid of training videos, first from a locally stored JSON copy and then from a network
 * request, with error views for server failure, no connection and no videos. onStart builds a
 * fresh adapter and subscription set, renders any cached data, then schedules a delayed fetch.
 * onStop cancels both the pending fetch and any request in flight. A successful response is
 * written back to the local store as JSON before it is shown, and a failure falls back to the
 * stored copy when one was read earlier. Tapping a video opens an external link with a view
 * intent, or plays other items in the in-app player.
 */
package com.valmetra.mtm.mytraining.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valmetra.commanlibrary.utilities.Convert;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedFragment;
import com.valmetra.mtm.MTMMobileActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.entities.Constants;
import com.valmetra.mtm.mytraining.activity.VideoPlayerActivity;
import com.valmetra.mtm.mytraining.adapter.MyTrainingAdapter;
import com.valmetra.mtm.mytraining.model.MyTrainingModel;
import com.valmetra.mtm.networking.DatabaseHelper;
import com.valmetra.mtm.networking.DatabaseListener;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * <h>MyTrainingsFragment</h>
 * <p>
 * In MyTrainingsFragment we used to display the list of videos from the API response
 */

public class MyTrainingsFragment extends ExtendedFragment implements MyTrainingAdapter.IItemClickCallback, View.OnClickListener {

    /**
     * Holds only the items whose media type is Video. It is the same list handed to the adapter,
     * so click positions index straight into it.
     */
    private List<MyTrainingModel.PayloadModel.MediaList> myVideoList;
    private MyTrainingModel myTrainingModels;
    private MyTrainingAdapter myTrainingAdapter;
    private ProgressBar progressBar;
    private LinearLayout ll_progress_bar;
    private CompositeSubscription subscriptions;
    private final String TAG = MyTrainingsFragment.class.getSimpleName();
    private LinearLayout ll_data;
    private LinearLayout ll_error;
    final String THUMBNAIL_URL = "https://img.youtube.com/vi/%s/0.jpg";
    /**
     * Created lazily by getDataFromWebService and kept for the fragment's life, so a stale delayed
     * fetch can be cancelled.
     */
    private Handler handlerStart;
    /**
     * Holds the cached JSON as last read from the local store, or null when none was found. The
     * offline and error paths use it to choose between showing cached data again and showing the
     * no-network view.
     */
    private String mTrainingData;
    private DatabaseHelper databaseHelper;

    /**
     * Filled by member injection in initView; it must be set before getVideoList runs.
     */
    @Inject
    public Service service;
    private RecyclerView rcy_videoList;
    private TextView txt_error_details;
    private ImageView img_error;
    private TextView txt_thought;
    private TextView txt_error_message;
    private Button btn_retry;

    public MyTrainingsFragment() {
        // Required empty public constructor.
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_my_trainings, container, false);
        initView(view);
        view.invalidate();
        return view;

    }

    private void initView(View child) {
        // Injection runs first, so service is ready before onStart triggers any fetch.
        Infrastructure.getExtendedActivity().getDeps().inject(this);
        databaseHelper = new DatabaseHelper(Infrastructure.getExtendedActivity(), new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {

            }
        });
        txt_thought = (TextView) child.findViewById(R.id.txt_thought);
        ll_data = (LinearLayout) child.findViewById(R.id.ll_data);
        ll_error = (LinearLayout) child.findViewById(R.id.ll_error);
        img_error = (ImageView) child.findViewById(R.id.img_error);
        txt_error_message = (TextView) child.findViewById(R.id.txt_error_message);
        btn_retry = (Button) child.findViewById(R.id.btn_retry);
        txt_error_details = (TextView) child.findViewById(R.id.txt_error_details);
        rcy_videoList = (RecyclerView) child.findViewById(R.id.rcy_videoList);
        ll_progress_bar = (LinearLayout) child.findViewById(R.id.ll_progress_bar);
        progressBar = (ProgressBar) child.findViewById(R.id.progressBar);
        // The indeterminate drawable is tinted only below Lollipop; on newer versions it is left
        // as is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(Infrastructure.getExtendedActivity(), R.color.colorValmetraBlue), PorterDuff.Mode.MULTIPLY);
        }
        // The column count is fixed here, when the view is created, from the current screen width.
        int noOfColumns = calculateNoOfColumns(Infrastructure.getExtendedActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(Infrastructure.getExtendedActivity(), noOfColumns);
        rcy_videoList.setLayoutManager(gridLayoutManager);
        btn_retry.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new CompositeSubscription is needed on each start because onStop unsubscribes the old
        // one. In RxJava 1, an unsubscribed CompositeSubscription immediately unsubscribes
        // anything added to it later.
        subscriptions = new CompositeSubscription();
        // The adapter starts with a null list, so it shows zero rows until loadVideoDataList
        // supplies videos.
        myTrainingAdapter = new MyTrainingAdapter(Infrastructure.getExtendedActivity(), null, this);
        rcy_videoList.setAdapter(myTrainingAdapter);
        // Cached data is shown first. When there is none, getLocalData has already scheduled a
        // fetch, and the call below replaces that pending fetch rather than adding a second one,
        // because getDataFromWebService clears the handler before posting.
        getLocalData();
        getDataFromWebService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the host to MTMMobileActivity to highlight this tab. Any other host type throws,
        // and the exception is only printed.
        try {
            ((MTMMobileActivity) getActivity()).setTabSelection(R.id.navigation_my_trainings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops a fetch still waiting out its 500 ms delay, so no request starts after the
        // fragment stops.
        if (handlerStart != null) {
            handlerStart.removeCallbacksAndMessages(null);
        }
        if (subscriptions != null) {
            // Cancels a request in flight, so its callbacks do not update the views after stop.
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                // Retry goes through the same delayed path, so repeated taps within 500 ms
                // collapse into one request.
                getDataFromWebService();
                break;

        }
    }

    /**
     * Handle the video click action and play the selected video
     *
     * @param position -getting the clicked video position from adapter
     */

    @Override
    public void onListViewItemClick(int position) {

        // Ignores a position that is out of range or arrives before any list is loaded. For
        // example, position 3 with 3 videos does nothing.
        if (myVideoList != null && position < myVideoList.size())
            playVideo(myVideoList.get(position));
    }

    /**
     * calculate number of grids based on the device width through Grid layout manager
     *
     * @param context -Current context where the activity attached
     * @return number of grids to display
     */
    public int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        float remsex = 60;     //approximated width of all the other elements in dp (paddings, margins, spaces)
        // Example: 1080 px at density 3.0 gives 360 dp, minus 60 is 300, and 300 / 220 truncates
        // to 1 column. A tablet 1280 dp wide gives 1220 / 220 = 5 columns.
        if (dpWidth > remsex)
            dpWidth = dpWidth - remsex;
        float columnWidth = 220;
        // The cast truncates; a screen narrower than 280 dp still gets one column.
        return Math.max(1, (int) (dpWidth / columnWidth));
    }

    private void getLocalData() {

        // Reads the JSON stored under the training request code; null means nothing has been
        // cached yet.
        mTrainingData = databaseHelper.getTableData(Constants.RequestCode.MYTRAINING);
        ELog.e(TAG, "Local Data" + mTrainingData);
        if (mTrainingData != null) {
            Gson gson = new Gson();
            // Parses the cached JSON into the same model the network returns, so loadVideoDataList
            // treats both sources alike.
            myTrainingModels = gson.fromJson(mTrainingData, MyTrainingModel.class);
            loadVideoDataList();
        } else {
            getDataFromWebService();
        }
    }

    /**
     * Picks one of three views. A missing model, or a status other than "success" (case ignored),
     * shows the server error with retry. Success with no videos shows the no-training message
     * without retry. Otherwise the list is shown.
     */
    private void loadVideoDataList() {
        if (myTrainingModels != null && myTrainingModels.getStatus() != null && myTrainingModels.getStatus().equalsIgnoreCase("success")) {
            myVideoList = getVideoTypeList(myTrainingModels.getPayload().getMediaList());
            if (myVideoList == null || myVideoList.size() <= 0) {
                ll_data.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);

                img_error.setImageResource(R.drawable.ic_no_training);
                txt_error_message.setText(getString(R.string.you_have_no_training_available));
                btn_retry.setVisibility(View.GONE);
            } else {
                ll_data.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);
                // setDataList alone does not refresh the rows, so the notify call that follows is
                // required.
                myTrainingAdapter.setDataList(myVideoList);
                myTrainingAdapter.notifyDataSetChanged();
            }
        } else {
            ll_data.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            img_error.setImageResource(R.drawable.ic_server_error);
            txt_error_message.setText(getString(R.string.server_error));
            btn_retry.setVisibility(View.VISIBLE);
            btn_retry.requestFocus();
        }

    }

    /**
     * Keeps items whose media type equals "Video" ignoring case, in their original order. Null or
     * empty input, and items with a null type, are skipped, and the result is never null. For
     * example, types [Video, PDF, null, video] keep the first and the last.
     */
    private List<MyTrainingModel.PayloadModel.MediaList> getVideoTypeList(ArrayList<MyTrainingModel.PayloadModel.MediaList> mediaList) {


        List<MyTrainingModel.PayloadModel.MediaList> videoList = new ArrayList<>();
        if (mediaList != null && mediaList.size() > 0) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (mediaList.get(i).getMediaType() != null && mediaList.get(i).getMediaType().equalsIgnoreCase("Video")) {
                    videoList.add(mediaList.get(i));
                }
            }
        }
        return videoList;


    }

    private void getVideoList() {

//        Creating subscriber to execute the webservice
        Subscription videoListSubscriber = service.getVideosList(new Service.GeniricResponse() {

            @Override
            public void onSuccess(Object object) {
                //On Success Stop Progress then pass data from object to Adapter
                if (ll_progress_bar != null) {
                    ll_progress_bar.setVisibility(View.GONE);
                }

                // Casts the success payload to MyTrainingModel, the type the rest of this screen
                // reads.
                myTrainingModels = (MyTrainingModel) object;


                Gson gson = new Gson();
                // The response is stored as JSON before rendering, so getLocalData can show it on
                // the next start.
                String json = gson.toJson(myTrainingModels);//Object convert to string
                // Insert the data in database
                databaseHelper.insertData(json, Constants.RequestCode.MYTRAINING);
                // Logs the stored copy as read back, which is what getLocalData will see.
                ELog.e(TAG, databaseHelper.getTableData(Constants.RequestCode.MYTRAINING));
                loadVideoDataList();

            }

            @Override
            public void onError(NetworkError error) {
                try {
                    // Only a copy read earlier into mTrainingData triggers the fallback, which
                    // parses it again. Otherwise the no-network view is shown with retry and empty
                    // details.
                    if (mTrainingData != null) {
                        getLocalData();
                    } else {
                        ll_data.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        ll_progress_bar.setVisibility(View.GONE);
                        img_error.setImageResource(R.drawable.ic_no_network);
                        txt_error_message.setText(getString(R.string.no_network_connection));
                        txt_error_details.setText("");
                        btn_retry.setVisibility(View.VISIBLE);
                        btn_retry.requestFocus();
                    }
                } catch (Exception ex) {
                    // Exceptions raised while updating the views are logged, not rethrown.
                    ELog.e(TAG, "Exception in getVideoList - onError", ex);
                }
            }

        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"), "video");


        // Registered so that onStop can cancel it.
        subscriptions.add(videoListSubscriber);
    }

    private void getVideoThumbnail() {
        if (myTrainingModels != null) {
            if (myTrainingModels.getPayload().getMediaList().size() > 0) {
                for (int i = 0; i < myTrainingModels.getPayload().getMediaList().size(); i++) {
                    MyTrainingModel.PayloadModel.MediaList mediaList = myTrainingModels.getPayload().getMediaList().get(i);
                    if (mediaList.getIsExternalLink().equalsIgnoreCase("YES")) {
                        getYoutubeId(mediaList);
                    }
                }
            }
        }
    }

    /**
     * An external link (flag "YES", case ignored) opens with ACTION_VIEW on the media link,
     * carrying fullscreen and finish-on-end extras. Any other item goes to VideoPlayerActivity,
     * wrapped in a one-element ArrayList under "MyTrainingModel" together with a "Menu" label.
     */
    private void playVideo(MyTrainingModel.PayloadModel.MediaList payloadModel) {
        if (payloadModel.getIsExternalLink().equalsIgnoreCase("YES")) {
            Intent Youtubeintent = new Intent(Intent.ACTION_VIEW, Uri.parse(payloadModel.getMediaLink()));
            Youtubeintent.putExtra("force_fullscreen", true);
            Youtubeintent.putExtra("finish_on_ended", true);
            startActivity(Youtubeintent);
        } else {

            Bundle mBundle = new Bundle();
            mBundle.putString("Menu", "MyTrainingModel Details");
            ArrayList<Object> myTraining = new ArrayList<Object>();
            myTraining.add(payloadModel);
            mBundle.putSerializable("MyTrainingModel", myTraining);
            Intent intent = new Intent(Infrastructure.getExtendedActivity(), VideoPlayerActivity.class);
            intent.putExtras(mBundle);
            Infrastructure.getExtendedActivity().startActivity(intent);

        }
    }

    private String getYoutubeId(MyTrainingModel.PayloadModel.MediaList payloadModel) {
        String videoId = "";
        try {
            if (payloadModel.getMediaLink() != null) {
                String url = payloadModel.getMediaLink().trim();
                videoId = Convert.substring(url, payloadModel.getMediaLink().lastIndexOf("/") + 1);

            }

        } catch (Exception e) {
            ELog.e(TAG, "Exception in GetYoutubeId", e);
        }
        return videoId;
    }

    private void getDataFromWebService() {
        // One Handler is reused; a pending fetch is dropped before a new one is posted, and onStop
        // clears it.
        if (handlerStart == null) {
            handlerStart = new Handler();
        }
        handlerStart.removeCallbacksAndMessages(null);
        // The work runs 500 ms later on this handler's thread, and connectivity is checked at that
        // time, not when the fetch is scheduled.
        handlerStart.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Infrastructure.isInternetPresent()) {
                    getVideoList();
                } else {
                    // When offline, this uses the same fallback as onError: the cached copy if one
                    // was read, otherwise the no-network view with retry.
                    try {
                        if (mTrainingData != null) {
                            getLocalData();
                        } else {
                            ll_data.setVisibility(View.GONE);
                            ll_error.setVisibility(View.VISIBLE);
                            ll_progress_bar.setVisibility(View.GONE);
                            img_error.setImageResource(R.drawable.ic_no_network);
                            txt_error_message.setText(getString(R.string.no_network_connection));
                            txt_error_details.setText("");
                            btn_retry.setVisibility(View.VISIBLE);
                            btn_retry.requestFocus();
                        }
                    } catch (Exception ex) {
                        ELog.e(TAG, "Exception in getDataFromWebService", ex);
                    }
                }

            }
        }, 500);
    }
}
