/*
 * Robolectric tests of the patient's My Trainings tab at a tablet screen size: the grid lists only
 * video trainings, and tapping one either plays it in the app's player or hands its link to
 * another app.
 */
package com.valmetra.mtm.mytraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.valmetra.mtm.AppTestBase;
import com.valmetra.mtm.MTMMobileActivity;
import com.valmetra.mtm.mytraining.activity.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;

/** The patient's My Trainings tab, on the tablet the app is made for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class MyTrainingsTest extends AppTestBase {

    @Test
    public void theGridShowsTheClientsTrainingVideos() {
        String text = patientTab("My Trainings").text();
        assertTrue(text.contains("Using your pill box"));
        assertTrue(text.contains("Healthy eating with diabetes"));
        assertFalse(text.contains("Blood pressure diary")); // a document, not a video
    }

    @Test
    public void aServedVideoPlaysInThePlayerAndAnExternalOneOpensOutside() {
        Device device = patientTab("My Trainings");
        device.tap("Using your pill box");
        device.waitIdle();
        // A video served by the stub server opens in the in-app player, which loads it from the
        // server's base URL and is set to start at once.
        assertEquals(VideoPlayerActivity.class, device.top().getClass());
        Player player = ((PlayerView) device.find("videoExoPlayer")).getPlayer();
        assertEquals(server.baseUrl() + "media/1/pill-box.mp4",
                player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());

        device.tap("img_close");
        // Closing the player returns to the main activity, where the next tap is made.
        assertEquals(MTMMobileActivity.class, device.top().getClass());
        device.tap("Healthy eating with diabetes");
        // An externally hosted video is not played in the app; instead the device records an
        // ACTION_VIEW intent for its URL.
        assertTrue(device.events().contains(
                "leaves the app: android.intent.action.VIEW https://videos.example.org/watch/healthy-eating-with-diabetes"));
    }
}
