/*
 * Runs MediaPlayerActivity under Robolectric against a sample video whose length the metadata
 * shadow reports as 3000 ms. setUp puts the file in the app's files directory and launches the
 * activity with only the file name in the "videokey" extra. Each test then works through the
 * activity's videoView field and views found by id. Progress text and seek bar updates are posted
 * to the paused main looper, so the tests advance its clock with idleFor before reading them.
 */
package com.aldenix.jaachinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File video;
    private ActivityController<MediaPlayerActivity> controller;
    private MediaPlayerActivity player;

    @Before
    public void setUp() throws Exception {
        // The activity gets only the name, so the file must sit in getFilesDir under that same
        // name; the first test compares the video URI with this path.
        video = Host.place("circulatorysystem.mp4", new File(app.getFilesDir(), "circulatorysystem.mp4"));
        // What the device's media framework reports for the 3-second sample video.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        Intent intent = new Intent(app, MediaPlayerActivity.class).putExtra("videokey", "circulatorysystem.mp4");
        // setup() runs create, start and resume, so playback has already started when a test
        // begins.
        controller = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup();
        player = controller.get();
    }

    /**
     * Advancing the main looper 100 ms after the click lets work the listener posted run before
     * the caller asserts.
     */
    private static void click(View view) {
        view.performClick();
        // A fixed 100 ms is enough for one pass of the posted updates but does not run the clock
        // far ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void playsTheDownloadedVideoSeeksAndClosesAtItsEnd() {
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(this.video.getPath(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        SeekBar seekBar = player.findViewById(R.id.seekbar);
        // 50 of 100 on a 3000 ms video is 1500 ms, and the position falls back to the whole
        // second, 1000 ms.
        seekBar.setProgress(50);
        player.onStopTrackingTouch(seekBar);
        assertEquals(1000, player.videoView.getCurrentPosition());
        // Idling lets the progress updater redraw from the new position: 1000 ms shows as "0:01",
        // and 1 of 3 whole seconds gives progress 33, not the 50 that was set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("0:01", ((TextView) player.findViewById(R.id.current)).getText().toString());
        assertEquals(33, seekBar.getProgress());

        // Calling the registered listener directly stands for reaching the end; the player
        // argument is null, and the activity must close without using it.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void leavingThePlayerStopsItsProgressUpdates() {
        TextView current = player.findViewById(R.id.current);
        CharSequence shown = current.getText();
        // After destroy, seeking to 2000 ms and idling 200 ms would change the text if an update
        // were still posted.
        controller.pause().stop().destroy();
        player.videoView.seekTo(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(shown, current.getText());
    }

    @Test
    public void controlsShowOnATapPauseResumeAndDraw() {
        View controls = player.findViewById(R.id.linear);
        RelativeLayout screen = player.findViewById(R.id.relate);
        // The controls start hidden, and each tap on the screen layout flips them.
        assertEquals(View.INVISIBLE, controls.getVisibility());
        click(screen);
        assertEquals(View.VISIBLE, controls.getVisibility());
        click(screen);
        assertEquals(View.INVISIBLE, controls.getVisibility());

        ImageView playPause = player.findViewById(R.id.btnPauseResume);
        // A tap pauses playback and shows the play1 icon, and a second tap resumes and restores
        // the pause icon.
        click(playPause);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player.videoView).getCurrentVideoState());
        assertEquals(R.drawable.play1, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        click(playPause);
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
        assertEquals(R.drawable.pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        ImageView pencil = player.findViewById(R.id.btnPencil);
        // The child count is read first, so the check holds whatever the layout holds: the pencil
        // adds exactly one layer and its second tap removes it.
        int layers = screen.getChildCount();
        click(pencil);
        assertEquals(layers + 1, screen.getChildCount());
        assertEquals(R.drawable.pencil1, shadowOf(pencil.getDrawable()).getCreatedFromResId());
        click(pencil);
        assertEquals(layers, screen.getChildCount());
        assertEquals(R.drawable.pencil, shadowOf(pencil.getDrawable()).getCreatedFromResId());
    }
}
