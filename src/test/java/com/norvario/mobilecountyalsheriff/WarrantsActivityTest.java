/*
 * Checks the warrants screen against locally served JSON. open sets the private feed address
 * before setup, then waits for the progress bar to hide. The main test covers grouping records by
 * person, the letter index bar, row details, the crime tip dialog that hands off to
 * CrimeTipsActivity, search filtering and clearing, and reuse of the loaded list on a later open.
 * The other tests cover a chunked response, an empty feed and an unreachable one.
 */
package com.norvario.mobilecountyalsheriff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WarrantsActivityTest {

    /**
     * Builds one warrant record as JSON with a fixed middle name Q, date of birth, race and
     * gender; only the names and the charge vary.
     */
    static String record(String first, String last, String charge) {
        return "{\"firstName\":\"" + first + "\",\"middleName\":\"Q\",\"lastName\":\"" + last
                + "\",\"dob\":\"01/02/1980\",\"race\":\"W\",\"gender\":\"M\",\"charge\":\"" + charge + "\"}";
    }

    /**
     * As on the inmate screen, the field is set before setup because onCreate starts the load from
     * it.
     */
    static WarrantsActivity open(String feed) throws Exception {
        ActivityController<WarrantsActivity> controller = Robolectric.buildActivity(WarrantsActivity.class);
        Feeds.setField(controller.get(), "warrantsFeed", feed);
        final WarrantsActivity activity = controller.setup().get();
        Feeds.waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void listSearchIndexDetailsAndCrimeTip() throws Exception {
        // Three records but two people: the two records with the same name merge into one row
        // whose charges are joined by a newline, giving "THEFT\nFRAUD".
        final WarrantsActivity activity = open(Feeds.serve("[" + record("Al", "Baker", "THEFT") + ","
                + record("Al", "Baker", "FRAUD") + "," + record("Cy", "Smith", "DUI") + "]") + "0");
        final ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View baker = list.getAdapter().getView(0, null, list);
        assertEquals("Baker, Al Q", Feeds.text(baker, R.id.field1_value));
        // Race and gender are joined as "W - M".
        assertEquals("W - M", Feeds.text(baker, R.id.field2_value));
        assertEquals("THEFT\nFRAUD", Feeds.text(baker, R.id.field4_value));

        // A touch on the index bar, low in the S band, jumps to Smith.
        long now = SystemClock.uptimeMillis();
        // If the adapter reports 26 sections, IndexableListView.sectionAt gives (int)(18.5) = 18,
        // the S band counting A as 0. Its first row is the second one, position 1.
        float y = list.getHeight() * 18.5f / 26;
        // x at width - 1 lies inside the index bar along the right edge, so the touch selects a
        // section instead of scrolling the list.
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() - 1, y, 0));
        assertEquals(1, list.getSelectedItemPosition());

        // A tap on a row puts its details under the list.
        baker.performClick();
        // The tapped row's details are added as the first child of items_container, with the same
        // joined charges.
        LinearLayout details = (LinearLayout) activity.findViewById(R.id.items_container);
        assertEquals("THEFT\nFRAUD", Feeds.text(details.getChildAt(0), R.id.field4_value));

        // The row's info button opens a dialog naming the person. Its okay button starts
        // CrimeTipsActivity with report type "Wanted Person" and "what" set to "Name: " plus the
        // full name and a newline.
        baker.findViewById(R.id.warrant_info_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Submit a crime tip for\nBaker, Al Q?", Feeds.text(dialog.getWindow().getDecorView(), R.id.body_text));
        dialog.findViewById(R.id.okay).performClick();
        Intent tip = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrimeTipsActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("Wanted Person", tip.getStringExtra("reportType"));
        assertEquals("Name: Baker, Al Q\n", tip.getStringExtra("what"));

        EditText search = (EditText) activity.findViewById(R.id.search_edittext);
        // "SMI" matches the Smith record despite the different case. The count is awaited through
        // the looper rather than checked at once.
        search.setText("SMI");
        Feeds.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Smith, Cy Q", ((Warrant) list.getAdapter().getItem(0)).getFullName());
        // The clear button empties the search, and both rows come back.
        activity.findViewById(R.id.form_clear_edittext).performClick();
        Feeds.waitFor(() -> list.getAdapter().getCount() == 2);

        // The next open reuses the list that the application keeps, without a request.
        assertEquals(2, ((ListView) open(Feeds.unreachable()).findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void feedWithoutContentLengthStillLists() throws Exception {
        // withLength false makes the server send the body chunked with no Content-Length, and the
        // screen must still read the whole array.
        WarrantsActivity activity = open(Feeds.serve(new CountDownLatch(0), false, "[" + record("Cy", "Smith", "DUI") + "]") + "0");
        assertEquals(1, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void emptyFeedShowsTheWarningAndNoRow() throws Exception {
        // An empty array hides the list and shows the warning.
        WarrantsActivity activity = open(Feeds.serve("[]") + "0");
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        assertTrue(activity.findViewById(R.id.warning_container).isShown());
    }

    @Test
    public void unreachableFeedSaysNoInternet() throws Exception {
        // With nothing listening, the no-connection text goes into unable_to_load, and the warning
        // is shown instead of the list.
        WarrantsActivity activity = open(Feeds.unreachable());
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        assertEquals("No Internet Connection", Feeds.text(activity.getWindow().getDecorView(), R.id.unable_to_load));
        assertTrue(activity.findViewById(R.id.warning_container).isShown());

        // The info dialog shows the warrants info text even when the load has failed.
        activity.findViewById(R.id.topbar_info).performClick();
        assertEquals(activity.getString(R.string.warrants_info_text),
                Feeds.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.body_text));
    }
}
