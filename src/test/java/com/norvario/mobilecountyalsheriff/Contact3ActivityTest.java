/*
 * Drives Contact3Activity under Robolectric against feeds set up by the Feeds helpers. The tests
 * cover the shown rows and their hidden views, the contact dialog and its call intent, reading
 * back from the cache offline, loading again after a stop during a load, and the two error pages.
 * Every test reaches its checks through open or an equivalent wait, because the list or the error
 * page appears only after the load finishes.
 */
package com.norvario.mobilecountyalsheriff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Contact3ActivityTest {

    /**
     * Two sections of 1 and 2 entries make 4 rows, because "default" gets no header row while
     * Patrol does: 0 Front Desk, 1 Patrol, 2 Sgt. Lee, 3 the phone-only entry.
     */
    static final String FEED = "{\"headers\":[\"default\",\"Patrol\"],\"entries\":{"
            + "\"default\":[{\"title\":\"Front Desk\",\"phone\":\"251-555-0100 ext. 12\",\"address\":\"1 Main St\\nMobile\"}],"
            + "\"Patrol\":[{\"title\":\"Sgt. Lee\",\"jobtitle\":\"Sergeant\",\"fax\":\"251-555-0199\",\"email\":\"lee@agency.example\"},"
            + "{\"phone\":\"251-555-0142\"}]}}";

    /**
     * Waits for either outcome, the contact list or an error page's text, so the same helper
     * serves both the success tests and the error tests.
     */
    static Contact3Activity open(String header, String feed) throws Exception {
        Intent intent = Contact3Activity.prepareIntent(RuntimeEnvironment.getApplication(), header, feed);
        final Contact3Activity activity = Robolectric.buildActivity(Contact3Activity.class, intent).setup().get();
        Feeds.waitFor(() -> activity.findViewById(R.id.list) != null || activity.findViewById(R.id.text) != null);
        return activity;
    }

    @Test
    public void contactsShowWithSectionsAndActionsThenFromTheCacheOffline() throws Exception {
        ListView list = (ListView) open("Contact", Feeds.serve(FEED) + "0").findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        View desk = list.getAdapter().getView(0, null, list);
        assertEquals("Front Desk", Feeds.text(desk, R.id.name));
        assertEquals(View.GONE, desk.findViewById(R.id.email).getVisibility());
        assertEquals("Patrol", Feeds.text(list.getAdapter().getView(1, null, list), R.id.title));
        assertEquals("Fax: 251-555-0199", Feeds.text(list.getAdapter().getView(2, null, list), R.id.fax));

        list.performItemClick(desk, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.rlemail).getVisibility());
        dialog.findViewById(R.id.rlcall).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The feed's "ext. 12" is dialed as ",12": in a tel URI the comma is a pause before the
        // extension digits are sent.
        assertEquals("tel:251-555-0100,12", call.getDataString());

        // A contact without a name still opens its dialog.
        list.performItemClick(null, 3, 0);
        // The phone-only entry at position 3 still shows its call row.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.rlcall).getVisibility());

        Feeds.setOffline();
        // The address cannot be reached and the device is offline, so these 4 rows come from the
        // cache that the first open wrote.
        assertEquals(4, ((ListView) open("Contact", Feeds.unreachable()).findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void leavingWhileLoadingLoadsAgainOnReturn() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        Intent intent = Contact3Activity.prepareIntent(RuntimeEnvironment.getApplication(), "Contact",
                Feeds.serve(gate, true, FEED) + "0");
        // setup runs the activity up to resumed; it is then paused and stopped before the test
        // counts the gate down.
        final ActivityController<Contact3Activity> controller =
                Robolectric.buildActivity(Contact3Activity.class, intent).setup().pause().stop();
        gate.countDown();
        controller.restart().resume();
        // The 4 rows that appear after the restart show that the load ran again on return.
        Feeds.waitFor(() -> controller.get().findViewById(R.id.list) != null);
        assertEquals(4, ((ListView) controller.get().findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void unreadableFeedOnlineShowsTheErrorPage() throws Exception {
        Contact3Activity activity = open("Staff", Feeds.unreachable());
        assertEquals("Unable to Load Content", Feeds.text(activity.getWindow().getDecorView(), R.id.text));
    }

    @Test
    public void offlineWithoutCacheSaysNoInternet() throws Exception {
        Feeds.setOffline();
        Contact3Activity activity = open("Staff", Feeds.unreachable());
        assertEquals("No Internet Connection", Feeds.text(activity.getWindow().getDecorView(), R.id.text));
    }
}
