/*
 * Walks the app's start as one Robolectric test that prints what happens instead of asserting, so
 * it passes whether or not the splash opens the next screen. The server started first serves the
 * download; it is stopped once the splash has queued an activity. When an activity was started,
 * the test builds it from that intent and prints each chapter row.
 */
package com.aldenix.jaachinese;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import content.ContentServer;

/**
 * The start: Robolectric hosts the app. It brings up the stand-ins, opens the manifest's launcher
 * activity, taps the splash as a user does, opens what the app starts and prints the chapter list.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentServer server = Host.startContentServer(Host.CONTENT);
        Host.installStore(app);
        Host.connectWifi(app, true);

        // The launcher is taken from the manifest, so the run follows whatever activity the
        // manifest marks.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launched " + splash.getLocalClassName() + "; tapping the splash.");
        splash.findViewById(R.id.splash).performClick();
        // peek leaves the intent queued, and the get below takes it.
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        server.stop();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // A null intent means the splash stayed put, so its latest toast tells why.
        if (next == null) {
            System.out.println("The splash opened nothing; it said: " + ShadowToast.getTextOfLatestToast());
            return;
        }

        Activity list = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ListView chapters = list.findViewById(R.id.listviewid);
        System.out.println(list.getLocalClassName() + " shows " + chapters.getAdapter().getCount() + " chapters:");
        for (int i = 0; i < chapters.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each index.
            android.view.View row = chapters.getAdapter().getView(i, null, chapters);
            System.out.println("  " + (i + 1) + ". " + ((TextView) row.findViewById(R.id.chapter)).getText()
                    + ": " + ((TextView) row.findViewById(R.id.description_tv)).getText());
        }
    }
}
