/*
 * Drives the splash's tap through each outcome: a database already present, no network, a download
 * that succeeds, one that fails, and one that is cut off mid-transfer. Results are read from the
 * latest toast, the next started activity and the database directory. setUp makes AsyncTasks run
 * inline; tearDown stops any content server, which also clears the proxy properties, and closes
 * the cut-off server, so neither carries into the next test.
 */
package com.aldenix.jaachinese;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import content.ContentServer;

import java.io.File;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * An empty served folder makes every request answer 404.
     */
    @Rule
    public TemporaryFolder emptyFolder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private AutoCloseable cutOff;

    @Before
    public void setUp() {
        // Inline tasks let a tap's download finish before tapSplash returns, except where a test
        // overrides the executor.
        Host.runTasksInline();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.stop();
        if (cutOff != null) cutOff.close();
    }

    private SplashScreen tapSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.findViewById(R.id.splash).performClick();
        // Idling runs what the tap posted to the main thread, such as the toast and the start of
        // the next activity.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static void assertOpensChapterList(SplashScreen splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void showsThePictureForTheOrientation() {
        SplashScreen portrait = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(R.drawable.splash_xp,
                shadowOf(portrait.findViewById(R.id.splash).getBackground()).getCreatedFromResId());
        // "+land" adds the landscape qualifier, so only activities built after this line get the
        // landscape picture.
        RuntimeEnvironment.setQualifiers("+land");
        SplashScreen landscape = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(R.drawable.splash_xl,
                shadowOf(landscape.findViewById(R.id.splash).getBackground()).getCreatedFromResId());
    }

    @Test
    public void tapWithTheDatabaseOpensTheChapterList() throws Exception {
        Host.installDatabase(app);
        assertOpensChapterList(tapSplash());
    }

    @Test
    public void tapWithoutDatabaseOrNetworkSaysSo() {
        Host.connectWifi(app, false);
        SplashScreen splash = tapSplash();
        assertEquals("Internet connection not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void tapWithoutDatabaseDownloadsItAndOpensTheChapterList() throws Exception {
        server = Host.startContentServer(Host.CONTENT);
        Host.connectWifi(app, true);
        SplashScreen splash = tapSplash();
        assertEquals("Loading....", ShadowToast.getTextOfLatestToast());
        assertOpensChapterList(splash);
        // A completed download leaves a database that holds the six videos.
        assertEquals(6, new DatabaseHelper(app).loadVideos().size());
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        server = Host.startContentServer(emptyFolder.getRoot().toPath());
        Host.connectWifi(app, true);
        SplashScreen splash = tapSplash();
        assertEquals("Error occured please try again...", ShadowToast.getTextOfLatestToast());
        // A failed download must not leave a database file behind.
        assertFalse(app.getDatabasePath("jaa_chinese_android_net.dll").exists());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aTapDuringADownloadThatIsCutOffOpensNothingAndLeavesNoDatabase() throws Exception {
        CountDownLatch cut = new CountDownLatch(1);
        cutOff = Host.startCutOffServer(cut);
        Host.connectWifi(app, true);
        // The serial executor puts the download on a background thread instead of inline, so the
        // test can act while it is still running; a second tap queues behind the first.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.SERIAL_EXECUTOR);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        View screen = splash.findViewById(R.id.splash);
        File databases = app.getDatabasePath("jaa_chinese_android_net.dll").getParentFile();
        screen.performClick();
        // Waiting until the first file in the directory has bytes makes the second tap land
        // mid-download.
        Host.waitFor(() -> databases.listFiles().length > 0 && databases.listFiles()[0].length() > 0);

        screen.performClick();
        // Releasing the latch cuts the transfer off.
        cut.countDown();
        // The latest toast is read only after the fourth toast has been shown.
        Host.waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("Error occured please try again...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // No file remains, not even a partial one.
        assertArrayEquals(new File[0], databases.listFiles());
    }
}
