/*
 * Checks the main menu as the launcher starts it. launch resolves the package's single
 * MAIN/LAUNCHER activity from the manifest and builds it with that intent, and click taps a tile
 * and returns the intent it started. The test walks each tile and checks the target screen, plus
 * the extras that screen reads where the tile sets any. Other test classes reuse both helpers.
 */
package com.norvario.mobilecountyalsheriff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /** Starts the app as the launcher does, from the manifest's MAIN/LAUNCHER activity. */
    static Activity launch() throws Exception {
        // Limiting the query to this package keeps other apps' launcher entries out of the result.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        // Exactly one launcher activity is expected; any other count fails here, before a class is
        // loaded.
        assertEquals(1, found.size());
        // The class name comes from the manifest, so the test starts whatever activity the
        // manifest declares rather than naming it.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Clicks a tile and returns the intent of the screen that it starts. */
    static Intent click(Activity menu, int tile) {
        menu.findViewById(tile).performClick();
        // getNextStartedActivity consumes the recorded intent, so each click returns its own
        // tile's intent and not an earlier one.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void eachTileStartsItsScreen() throws Exception {
        Activity menu = launch();
        assertEquals(CrimeTipsActivity.class.getName(), click(menu, R.id.crimetips).getComponent().getClassName());
        assertEquals(InmateActivity.class.getName(), click(menu, R.id.whosinjail).getComponent().getClassName());
        // The map tile passes its page address in "url", the extra CrimeMapActivity loads.
        Intent map = click(menu, R.id.crimemaps);
        assertEquals(CrimeMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("http://agency.streetscan.org/Map/MyNeighborhood?d=1", map.getStringExtra("url"));
        // The contact tile sends a header title and a feed address as extras to Contact3Activity.
        Intent contact = click(menu, R.id.contact);
        assertEquals(Contact3Activity.class.getName(), contact.getComponent().getClassName());
        assertEquals("Contact", contact.getStringExtra("header"));
        assertEquals("https://apps.example/feed/contacts/APP_ID_PLACEHOLDER/contacts/3", contact.getStringExtra("feed"));
        assertEquals(SocialSubMenuActivity.class.getName(), click(menu, R.id.social).getComponent().getClassName());
        assertEquals(WarrantsActivity.class.getName(), click(menu, R.id.warrants).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), click(menu, R.id.settings).getComponent().getClassName());
    }
}
