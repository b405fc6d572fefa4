/*
 * Robolectric tests of BuyActivity, the screen for a single chapter, run against the database,
 * store and network that Host sets up. Each test opens the activity with a chapter's position and
 * icon extras, clicks buttons and drains the main looper. It then checks which buttons are
 * visible, the premium flag, toasts and the next started activity. setUp makes AsyncTask work run
 * inline, so such work started by a click completes within that click.
 */
package com.aldenix.jaachinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import content.ContentServer;

import java.io.File;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {
    /**
     * Icon resources by chapter: chapter n is opened with ICONS[n - 1], the same pairing
     * ContentActivity passes.
     */
    private static final int[] ICONS = {R.drawable.ch_icon1, R.drawable.ch_icon2, R.drawable.ch_icon3,
            R.drawable.ch_icon4, R.drawable.ch_icon5, R.drawable.ch_icon6};

    /**
     * An empty folder, used as the content server's root when a download must find nothing.
     */
    @Rule
    public TemporaryFolder emptyFolder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private BillingStandIn store;
    private ContentServer server;
    /**
     * Closing it stops the cut-off server and clears the JVM proxy properties it set.
     */
    private AutoCloseable cutOff;

    @Before
    public void setUp() throws Exception {
        // Runs before open() builds any activity. It makes AsyncTask work run inline, copies in
        // the chapter database file, and answers the billing bind; store is kept so that tests can
        // add owned items.
        Host.runTasksInline();
        Host.installDatabase(app);
        store = Host.installStore(app);
    }

    @After
    public void tearDown() throws Exception {
        // Proxy settings are JVM-wide system properties, so they must be undone here, or they
        // would carry into the next test.
        if (server != null) server.stop();
        if (cutOff != null) cutOff.close();
    }

    private BuyActivity open(int chapter) {
        // positionvalue is 1-based; chapter 1 is opened with ICONS[0].
        Intent intent = new Intent(app, BuyActivity.class)
                .putExtra("positionvalue", chapter).putExtra("imageValue", ICONS[chapter - 1]);
        BuyActivity activity = Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
        // Drains main-thread work queued during creation, such as service and task callbacks,
        // before the test reads any views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(BuyActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets anything the click posted to the main thread run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertShown(BuyActivity activity, int visibility, int... ids) {
        for (int id : ids) assertEquals(visibility, activity.findViewById(id).getVisibility());
    }

    /**
     * Locked means Buy and Preview are visible, Download, Play and Transcript are INVISIBLE rather
     * than GONE, and isPremium1 in appInfo is unset or false.
     */
    private static void assertLocked(BuyActivity activity) {
        assertShown(activity, View.VISIBLE, R.id.btnBuy, R.id.btnPreview);
        assertShown(activity, View.INVISIBLE, R.id.btnDownload, R.id.btnPlay, R.id.btnTranscript);
        assertFalse(activity.getSharedPreferences("appInfo", Context.MODE_PRIVATE).getBoolean("isPremium1", false));
    }

    private static String startedClass(BuyActivity activity) {
        // Each call takes the next recorded start from the shadow's queue, so successive calls
        // follow the order of the clicks.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheLockedChapterAndOpensInfo() {
        BuyActivity activity = open(1);
        assertEquals("JAA Chinese", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Circulatory system", ((TextView) activity.findViewById(R.id.tvHeading)).getText().toString());
        assertEquals("The heart and the blood vessels.", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
        assertLocked(activity);

        // The info button lives in the action bar's custom view, not in the activity's layout, so
        // it is found there.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.btnInfo).performClick();
        assertEquals(InfoActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void previewOpensTheChaptersRawVideo() {
        BuyActivity activity = open(2);
        click(activity, R.id.btnPreview);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Chapter 2's preview passes its raw resource id as urikey; a missing extra would read as
        // 0.
        assertEquals(R.raw.nervoussystem_prv, preview.getIntExtra("urikey", 0));
    }

    @Test
    public void buyingFromTheUnpaidStoreLeavesTheChapterLocked() {
        BuyActivity activity = open(1);
        // The store holds no owned or bought item here, so the chapter must stay locked after Buy
        // is clicked.
        click(activity, R.id.btnBuy);
        assertLocked(activity);
    }

    @Test
    public void anOwnedItemWhoseSignatureDoesNotVerifyLeavesTheChapterLocked() {
        // The item is owned, but its signature does not verify against the app's key, so the
        // inventory leaves it out and the chapter stays locked.
        store.own("{\"productId\":\"chapter1\",\"developerPayload\":\"\"}", "bm90IGEgc2lnbmF0dXJl");
        assertLocked(open(1));
    }

    @Test
    public void aDownloadedChapterOpensThePlayerAndTranscript() throws Exception {
        // Copying the video to where the app keeps its downloads makes the chapter count as
        // downloaded when the activity opens.
        Host.place("circulatorysystem.mp4", new File(app.getFilesDir(), "circulatorysystem.mp4"));
        BuyActivity activity = open(1);
        assertShown(activity, View.VISIBLE, R.id.btnPlay, R.id.btnTranscript);
        assertShown(activity, View.INVISIBLE, R.id.btnBuy, R.id.btnPreview, R.id.btnDownload);

        click(activity, R.id.btnPlay);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("circulatorysystem.mp4", play.getStringExtra("videokey"));
        click(activity, R.id.btnTranscript);
        assertEquals("circulatorysystem.html", shadowOf(activity).getNextStartedActivity().getStringExtra("uri"));
    }

    // The Download button shows only for a bought chapter, and no test forges a purchase:
    // these tests take the button's own click handler behind the lock.
    @Test
    public void downloadWithoutNetworkSaysSo() {
        // No Wi-Fi and no mobile connection, so the click should stop at the connectivity check
        // and show a toast.
        Host.connectWifi(app, false);
        BuyActivity activity = open(1);
        click(activity, R.id.btnDownload);
        assertEquals("No internet connection available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadFillsTheProgressThenShowsPlayAndTranscript() throws Exception {
        // The content server, serving the sample content, acts as the HTTP proxy, and Wi-Fi is up,
        // so the video download can complete.
        server = Host.startContentServer(Host.CONTENT);
        Host.connectWifi(app, true);
        BuyActivity activity = open(1);
        click(activity, R.id.btnDownload);
        // progressDialog is read straight from the activity's field; it keeps its last text after
        // being dismissed.
        assertEquals("100% Downloading...",
                ((TextView) activity.progressDialog.findViewById(R.id.tv_download_dialog)).getText().toString());
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("Download completed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(app.getFilesDir(), "circulatorysystem.mp4").exists());
        assertShown(activity, View.VISIBLE, R.id.btnPlay, R.id.btnTranscript);
    }

    @Test
    public void failedDownloadLeavesTheChapterAsItWas() throws Exception {
        // The server's root is empty, so the video request finds no file, and the chapter should
        // keep its locked buttons.
        server = Host.startContentServer(emptyFolder.getRoot().toPath());
        Host.connectWifi(app, true);
        BuyActivity activity = open(1);
        click(activity, R.id.btnDownload);
        assertFalse(new File(app.getFilesDir(), "circulatorysystem.mp4").exists());
        assertShown(activity, View.INVISIBLE, R.id.btnPlay, R.id.btnTranscript);
        assertShown(activity, View.VISIBLE, R.id.btnBuy, R.id.btnPreview);
    }

    @Test
    public void downloadCutOffMidwayKeepsNoPartialVideoAndClosesTheProgress() throws Exception {
        // A latch already at zero makes the server reset each connection right after sending 4096
        // of the 100000 bytes it promised.
        cutOff = Host.startCutOffServer(new CountDownLatch(0));
        Host.connectWifi(app, true);
        BuyActivity activity = open(1);
        click(activity, R.id.btnDownload);
        // Even though 4096 bytes arrived, no partial video file may be left behind.
        assertFalse(new File(app.getFilesDir(), "circulatorysystem.mp4").exists());
        assertFalse(activity.progressDialog.isShowing());
        assertShown(activity, View.INVISIBLE, R.id.btnPlay, R.id.btnTranscript);
    }

    @Test
    public void tappingTheProgressCancelsTheDownload() {
        BuyActivity activity = open(1);
        // The dialog is built directly, with the activity passed twice, and no download is
        // started, so only the dialog's own cancel path runs.
        DownloadProgressDialog dialog = new DownloadProgressDialog(activity, activity);
        dialog.show();
        dialog.findViewById(R.id.progress_bar_download_dialog).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling also finishes the activity, not only the dialog.
        assertTrue(activity.isFinishing());
        assertEquals("Download Cancelled", ShadowToast.getTextOfLatestToast());
    }
}
