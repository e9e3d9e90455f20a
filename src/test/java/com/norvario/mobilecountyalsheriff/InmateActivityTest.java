/*
 * Checks the jail bookings screen against JSON feeds served locally. Each test sets the private
 * feed address on the not-yet-created activity, runs setup, and idles the main looper until the
 * progress bar is gone. That is how the tests know the background load has ended. The cases cover
 * which bookings are listed and in what order, collapsing of repeated charges, photo handling in
 * recycled rows, the info dialog, and the warnings for an unreachable feed or for no recent
 * bookings.
 */
package com.norvario.mobilecountyalsheriff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InmateActivityTest {

    /**
     * Builds one booking as JSON dated hoursAgo hours before now, formatted with
     * Inmate.DATE_PATTERN so the screen parses it back; hoursAgo 2 gives a time 7,200,000 ms
     * earlier. The image points at port 9 on this machine. The charges argument is raw JSON, such
     * as ["DUI"].
     */
    static String booking(String last, String first, long hoursAgo, String charges) {
        String date = new SimpleDateFormat(Inmate.DATE_PATTERN, Locale.US)
                .format(new Date(System.currentTimeMillis() - hoursAgo * 3600 * 1000));
        return "{\"lastName\":\"" + last + "\",\"firstName\":\"" + first + "\",\"middleName\":\"\",\"date\":\""
                + date + "\",\"streetNumber\":\"1\",\"streetName\":\"Main St\",\"city\":\"Mobile\",\"state\":\"AL\","
                + "\"zip\":\"36602\",\"image\":\"http://127.0.0.1:9/" + last + ".jpg\",\"charges\":" + charges + "}";
    }

    /**
     * The field must be set between buildActivity and setup, because setup runs onCreate, which
     * starts the load from that address.
     */
    static InmateActivity open(String feed) throws Exception {
        ActivityController<InmateActivity> controller = Robolectric.buildActivity(InmateActivity.class);
        Feeds.setField(controller.get(), "whosInJailFeed", feed);
        final InmateActivity activity = controller.setup().get();
        Feeds.waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void recentBookingsListByLastNameWithCollapsedCharges() throws Exception {
        // Bookings are 2, 120 and 30 hours old, and only two rows are expected, so the 120-hour
        // one is left out as not recent. The 30-hour booking lists first because rows are sorted
        // by last name rather than by feed order. Its two equal THEFT charges show as "THEFT (2)".
        InmateActivity activity = open(Feeds.serve("[" + booking("Young", "Ann", 2, "[\"THEFT\",\"THEFT\"]") + ","
                + booking("Old", "Bob", 120, "[\"FRAUD\"]") + ","
                + booking("Adams", "Cy", 30, "[\"DUI\"]") + "]") + "0");

        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Cy Adams", Feeds.text(first, R.id.field1_value));
        assertEquals("Ann Young", Feeds.text(second, R.id.field1_value));
        assertEquals("THEFT (2)", Feeds.text(second, R.id.field4_value));
        // With bookings listed, the warning container stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.warning_container).getVisibility());

        // The info button opens a dialog with the whosinjail info text, and its okay button
        // dismisses it.
        activity.findViewById(R.id.topbar_info).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.whosinjail_info_text),
                ((TextView) dialog.findViewById(R.id.body_text)).getText().toString());
        dialog.findViewById(R.id.okay).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRecycledRowWithoutPhotoDropsTheLastPhoto() throws Exception {
        // The second booking has its image key cut out of the JSON, so it has no photo at all.
        InmateActivity activity = open(Feeds.serve("[" + booking("Adams", "Cy", 2, "[\"DUI\"]") + ","
                + booking("Cole", "Di", 3, "[\"DUI\"]").replace("\"image\":\"http://127.0.0.1:9/Cole.jpg\",", "") + "]") + "0");
        ListView list = (ListView) activity.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        ImageView image = (ImageView) row.findViewById(R.id.image);
        assertNotNull(image.getDrawable());
        // Passing the first row back as convertView must return that same view. Binding the
        // photo-less booking must then clear the drawable left over from the first booking instead
        // of still showing it.
        assertSame(row, list.getAdapter().getView(1, row, list));
        assertNull(image.getDrawable());
    }

    @Test
    public void unreadableFeedSaysNoInternet() throws Exception {
        // Feeds.unreachable gives a port where nothing listens, so the request fails and the
        // no-connection text replaces the list.
        InmateActivity activity = open(Feeds.unreachable());
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        assertEquals("No Internet Connection", ((TextView) activity.findViewById(R.id.no_recent_arrests)).getText().toString());
        assertTrue(activity.findViewById(R.id.warning_container).isShown());
    }

    @Test
    public void noRecentBookingShowsTheWarning() throws Exception {
        // A single five-day-old booking leaves nothing recent, so the list hides and the warning
        // shows.
        InmateActivity activity = open(Feeds.serve("[" + booking("Old", "Bob", 120, "[\"FRAUD\"]") + "]") + "0");
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.warning_container).getVisibility());
    }
}
