/*
 * Checks that the crime tip form takes its report type and description from the "reportType" and
 * "what" extras. Send opens a chooser around an email intent built from those fields, and the back
 * arrow finishes the screen.
 */
package com.norvario.mobilecountyalsheriff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrimeTipsActivityTest {

    @Test
    public void extrasFillTheFormAndSendingMailsTheTip() {
        // These are the extras WarrantsActivityTest expects the warrants screen to send, so this
        // covers the receiving end of that hand-off.
        Intent intent = new Intent().putExtra("reportType", "Wanted Person").putExtra("what", "Name: Baker, Al Q\n");
        CrimeTipsActivity activity = Robolectric.buildActivity(CrimeTipsActivity.class, intent).setup().get();
        assertEquals("Wanted Person", ((TextView) activity.findViewById(R.id.report_type)).getText().toString());
        assertEquals("Name: Baker, Al Q\n", ((TextView) activity.findViewById(R.id.what)).getText().toString());

        activity.findViewById(R.id.send).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped inside the chooser under EXTRA_INTENT, so it is unpacked
        // before its fields are checked.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("tips@agency.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject is "Crime Tip: " followed by the report type taken from the form.
        assertEquals("Crime Tip: Wanted Person", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only containment is checked, so the body may add more text around the description.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Name: Baker, Al Q"));

        activity.findViewById(R.id.backarrow).performClick();
        assertTrue(activity.isFinishing());
    }
}
