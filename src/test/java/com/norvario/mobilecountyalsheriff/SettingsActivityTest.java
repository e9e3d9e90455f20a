/*
 * Checks that the settings screen, started with the intent the menu's settings tile produces,
 * shows the version text and finishes on the back arrow.
 */
package com.norvario.mobilecountyalsheriff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void showsTheVersionAndTheBackArrowFinishes() throws Exception {
        // Using the menu's own intent tests the screen with whatever extras the tile really sends.
        Intent intent = MenuActivityTest.click(MenuActivityTest.launch(), R.id.settings);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        activity.findViewById(R.id.backarrow).performClick();
        assertTrue(activity.isFinishing());
    }
}
