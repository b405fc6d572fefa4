/*
 * Opens the preview, transcript and info screens through Robolectric, each with the extra its
 * activity reads, and checks what they show through shadows. ShadowVideoView gives the preview's
 * URI and play state, ShadowWebView the transcript's last loaded URL, and shadowOf(activity) the
 * intents a screen started, consumed one at a time in order.
 */
package com.aldenix.jaachinese;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

/** The preview, transcript and info screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The extra is a raw resource id, an int; the preview builds an android.resource URI from the
     * package name and that id.
     */
    private PreviewActivity openPreview() {
        Intent intent = new Intent(app, PreviewActivity.class).putExtra("urikey", R.raw.nervoussystem_prv);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    @Test
    public void previewPlaysTheRawVideoAndClosesAtItsEnd() {
        PreviewActivity preview = openPreview();
        ShadowVideoView video = shadowOf(preview.videoView);
        // The expected URI has no "raw/" segment, just the numeric id after the package.
        assertEquals("android.resource://com.aldenix.jaachinese/" + R.raw.nervoussystem_prv, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void previewClosesOnBackWhenNoInterstitialIsLoaded() {
        PreviewActivity preview = openPreview();
        // With no interstitial ready here, back closes the preview straight away.
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void transcriptFollowsALinkInPlaceAndBackReturnsToThePage() {
        Intent intent = new Intent(app, TranscriptActivity.class).putExtra("uri", "nervoussystem.html");
        TranscriptActivity transcript = Robolectric.buildActivity(TranscriptActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(transcript.webView);
        assertEquals("file:///android_asset/nervoussystem.html", web.getLastLoadedUrl());

        String link = "file:///android_asset/skeletelandmuscularsystem.html";
        // Returning true means the client loaded the link itself in the same WebView, so the last
        // loaded URL becomes the link.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(transcript.webView, link));
        assertEquals(link, web.getLastLoadedUrl());
        // The first back goes back within the WebView to the first page and keeps the screen open,
        // and the second, with no history left, closes it.
        transcript.onBackPressed();
        assertEquals("file:///android_asset/nervoussystem.html", web.getLastLoadedUrl());
        assertFalse(transcript.isFinishing());
        transcript.onBackPressed();
        assertTrue(transcript.isFinishing());
    }

    @Test
    public void infoShowsTheAppTextSendsFeedbackAndOpensItsLinks() throws Exception {
        // The database is installed before the screen is built, because the info text it shows
        // comes from there.
        Host.installDatabase(app);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals("A video course in six chapters.", ((TextView) info.findViewById(R.id.tvInfo)).getText().toString());

        info.findViewById(R.id.btnFeedback).performClick();
        // The feedback button starts a chooser that wraps the mail intent in EXTRA_INTENT.
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback : JAA Chinese- Junior (Google Play)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the start of the body is fixed; the device part depends on where the test runs.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("App Version : 1.0\nDevice : "));

        // Each getNextStartedActivity takes one intent off the queue, so each pass checks the
        // intent its own click started.
        for (int icon : new int[] {R.id.ivFb, R.id.ivTwiter, R.id.ivWeb}) {
            info.findViewById(icon).performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(info).getNextStartedActivity().getAction());
        }
    }
}
