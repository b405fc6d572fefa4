/*
 * Robolectric tests of ContentActivity, the chapter list. It must show six chapters, each with its
 * name, description and icon, and open BuyActivity with a 1-based position and the icon id when an
 * icon is tapped. Its buy-all button must stay visible, with the premium flag unset, when the
 * store returns no purchase.
 */
package com.aldenix.jaachinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The same setup as BuyActivityTest: inline tasks, the chapter database, and the store
        // answering the billing bind.
        Host.runTasksInline();
        Host.installDatabase(app);
        Host.installStore(app);
    }

    private ContentActivity open() {
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class).setup().get();
        // Drains main-thread callbacks queued during creation before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsTheChaptersAndOpensOne() {
        ListView list = open().findViewById(R.id.listviewid);
        assertEquals(6, list.getAdapter().getCount());
        // Row index 2 is the third chapter; its icon sends position 3, so the position is the
        // index plus one.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Skeletal and muscular system", ((TextView) row.findViewById(R.id.chapter)).getText().toString());
        assertEquals("Bones, joints and muscles.", ((TextView) row.findViewById(R.id.description_tv)).getText().toString());
        ImageView icon = row.findViewById(R.id.chapter_thumb);
        // getCreatedFromResId gives the resource the drawable was loaded from, which ties the row
        // to ch_icon3.
        assertEquals(R.drawable.ch_icon3, shadowOf(icon.getDrawable()).getCreatedFromResId());

        icon.performClick();
        // Read from the application's shadow record of started activities.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("positionvalue", 0));
        assertEquals(R.drawable.ch_icon3, next.getIntExtra("imageValue", 0));
    }

    @Test
    public void buyAllFromTheUnpaidStoreKeepsTheIconShown() {
        ContentActivity activity = open();
        // The buy-all button is in the action bar's custom view, not the activity's layout.
        View buyAll = activity.getSupportActionBar().getCustomView().findViewById(R.id.buyAll);
        assertEquals(View.VISIBLE, buyAll.getVisibility());

        buyAll.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no purchase coming back, the button stays visible and isPremium in appInfo1 stays
        // unset or false.
        assertEquals(View.VISIBLE, buyAll.getVisibility());
        assertFalse(app.getSharedPreferences("appInfo1", Context.MODE_PRIVATE).getBoolean("isPremium", false));
    }
}
