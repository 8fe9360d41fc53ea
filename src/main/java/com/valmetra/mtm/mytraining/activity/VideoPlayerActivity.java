/*
 * Plays the first item of a media list received through the launching Intent, choosing between an
 * embedded web player and ExoPlayer. The list is read once in onCreate; each onStart schedules
 * playback 700 ms later and wires the close button, and onStop releases the player, pauses the
 * WebView and cancels any pending start. Because the player is created in onStart and freed in
 * onStop, each return to the foreground builds a new player.
 */
package com.valmetra.mtm.mytraining.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.valmetra.commanlibrary.utilities.Convert;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.mtm.R;
import com.valmetra.mtm.mytraining.model.MyTrainingModel.PayloadModel.MediaList;

import java.util.ArrayList;
import java.util.Objects;

public class VideoPlayerActivity extends AppCompatActivity {
    private final String TAG=VideoPlayerActivity.class.getSimpleName();
    private PlayerView videoExoPlayer;
    private LinearLayout ll_youtube;
    private ImageView img_close;
    private WebView mWebView;
    /**
     * Stays null when the Intent has no "MyTrainingModel" extra, and in that case onStart
     * schedules nothing.
     */
    private ArrayList<MediaList> mediaLists;
    /**
     * Kept in a field so onStop can cancel a start that has not yet run.
     */
    private Handler handlerStart;
    /**
     * Non-null only between a scheduled start that chose ExoPlayer and the next onStop.
     */
    private SimpleExoPlayer player;

    public static final String YOUTUBE_URL = "https://youtu.be";
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById returns null until the view
        // hierarchy exists.
        setContentView(R.layout.activity_video_player);
        initView();
    }

    private void initView() {
        videoExoPlayer=findViewById(R.id.videoExoPlayer);
        ll_youtube=findViewById(R.id.ll_youtube);
        img_close=findViewById(R.id.img_close);
        mWebView=findViewById(R.id.mWebView);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getSerializable("MyTrainingModel")!=null) {
                ELog.d(TAG,"MyTrainingModel not null");
                // The cast is unchecked: the extra must be an ArrayList of MediaList, or a
                // ClassCastException surfaces later when an element is read.
                mediaLists = (ArrayList<MediaList>) Objects.requireNonNull(bundle.getSerializable("MyTrainingModel"));
                bundle.remove("MyTrainingModel");
            } else {
                ELog.d(TAG,"MyTrainingModel null");
            }
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the mWebView.onPause in onStop, so the WebView resumes each time the screen
        // becomes visible.
        mWebView.onResume();
        // Only index 0 is ever played, so any further entries in the list are ignored.
        if (mediaLists != null && mediaLists.size() > 0) {
            handlerStart = new Handler();
            handlerStart.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A flag equal to "YES" in any letter case selects the embedded web player,
                    // and any other value sends the link to ExoPlayer.
                    if (mediaLists.get(0).getIsExternalLink().equalsIgnoreCase("YES")){
                        videoExoPlayer.setVisibility(View.GONE);
                        ll_youtube.setVisibility(View.VISIBLE);
                        mWebView.getSettings().setJavaScriptEnabled(true);
                        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                        // For a media link whose last path segment is "abc123", this loads the
                        // embed path for "abc123" with autoplay on and a small quality hint.
                        mWebView.loadUrl("http://www.youtube.com/embed/" + getYoutubeId(mediaLists.get(0)) +"?autoplay=1&vq=small");
                        mWebView.setWebChromeClient(new WebChromeClient());
                    }else {
                        ll_youtube.setVisibility(View.GONE);
                        videoExoPlayer.setVisibility(View.VISIBLE);
                        Uri uri = Uri.parse(mediaLists.get(0).getMediaLink());
                        // Create an exoplayer
                        player = ExoPlayerFactory.newSimpleInstance(VideoPlayerActivity.this);
                        videoExoPlayer.setPlayer(player);
                        // Prepare the MediaSource.
                        String userAgent = Util.getUserAgent(VideoPlayerActivity.this, "yourApplicationName");
                        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(VideoPlayerActivity.this, userAgent);
                        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                        player.prepare(mediaSource);
                        // Setting play-when-ready after prepare makes playback begin as soon as
                        // enough media has buffered, with no user action.
                        player.setPlayWhenReady(true);
                    }


                }
            }, 700);

        }
     // The listener is set again on every onStart, each time replacing the previous one, so the
     // button always finishes the activity.
     img_close.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             VideoPlayerActivity.this.finish();
         }
     });
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (player!=null){
                // Stopping, then releasing and clearing the field, frees the decoders so a later
                // onStart can create a new instance.
                player.stop();
                player.release();
                player = null;
            }
            mWebView.onPause();

            if (handlerStart != null) {
                // Passing null removes every pending callback, so a stop within the 700 ms delay
                // prevents playback from starting in the background.
                handlerStart.removeCallbacksAndMessages(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // The id is the last path segment of the first media link
    private String getYoutubeId(MediaList mediaLists) {
        // The slash index comes from the untrimmed link: for "x/abc123", lastIndexOf("/") is 1, so
        // the start index passed to Convert.substring is 2; a null link yields an empty id.
        return this.mediaLists.get(0).getMediaLink() != null ? Convert.substring(this.mediaLists.get(0).getMediaLink().trim(), this.mediaLists.get(0).getMediaLink().lastIndexOf("/") + 1) : "";
    }
}
