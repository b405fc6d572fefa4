/*
 * Robolectric tests that run the b.a.c.i classes inside a Firebase ComponentRuntime, plus one test
 * of b.a.c.h.DataCollectionConfigStorage. They check three things: that the user agent names each
 * contributed library with its version, what KotlinDetector reports, and the order in which the
 * data-collection setting is chosen.
 */
package b.a.c.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** The library classes in b/a/c, as a caller runs them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void userAgentNamesEachLibraryWithItsVersion() {
        // Runnable::run makes the runtime do its work inline on the test thread. The empty list
        // means no registrars, so the three components passed directly are the only ones.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                DefaultUserAgentPublisher.component(), LibraryVersionComponent.create("fire-core", "19.0.0"),
                LibraryVersionComponent.create("kotlin", KotlinDetector.detectVersion()));
        String userAgent = runtime.get(UserAgentPublisher.class).getUserAgent();
        // Compared as sets, because the pair order follows the container set's iteration order,
        // which the test does not fix.
        assertEquals(new HashSet<>(Arrays.asList("fire-core/19.0.0", "kotlin/" + KotlinDetector.detectVersion())),
                new HashSet<>(Arrays.asList(userAgent.split(" "))));
    }

    @Test
    public void kotlinVersionIsTheStdlibsOwn() {
        assertEquals("2.2.21", KotlinDetector.detectVersion());
    }

    @Test
    public void dataCollectionFollowsTheSavedChoiceThenTheManifestThenIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // With neither a saved choice nor manifest metadata, collection is on.
        assertTrue(new b.a.c.h.DataCollectionConfigStorage(app, "app", null).isEnabled());

        Bundle metaData = new Bundle();
        metaData.putBoolean("firebase_data_collection_default_enabled", false);
        // Writes the app's manifest metadata through the shadow package manager, so the next new
        // storage object reads the manifest default as false.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        assertFalse(new b.a.c.h.DataCollectionConfigStorage(app, "app", null).isEnabled());

        // The choice is kept in device-protected storage, which opens before the user unlocks the device.
        app.createDeviceProtectedStorageContext()
                .getSharedPreferences("com.google.firebase.common.prefs:app", Context.MODE_PRIVATE)
                .edit().putBoolean("firebase_data_collection_default_enabled", true).commit();
        // A saved true outranks the manifest's false. Each check builds a new object, so each one
        // reads the settings as they stand at that moment.
        assertTrue(new b.a.c.h.DataCollectionConfigStorage(app, "app", null).isEnabled());
    }
}
