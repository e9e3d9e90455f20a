/*
 * Checks the map screen under Robolectric. It loads the address passed as the "url" extra into its
 * WebView, and the app bar's share action sends that same address as plain text. With no page
 * history, the overflow popup shows back as grey and unclickable, and with no network the screen
 * shows a text message instead.
 */
package com.norvario.mobilecountyalsheriff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrimeMapActivityTest {

    /**
     * setup runs create, start and resume, so the views are filled in before any test reads them.
     */
    static CrimeMapActivity open(String url) {
        Intent intent = new Intent().putExtra("url", url);
        return Robolectric.buildActivity(CrimeMapActivity.class, intent).setup().get();
    }

    @Test
    public void mapLoadsAndTheBarMenuSharesIt() throws Exception {
        // Feeds.serve returns a base address ending in "/", and each body is served at its index,
        // so appending "0" names the one page.
        String url = Feeds.serve("<html>map</html>") + "0";
        CrimeMapActivity activity = open(url);
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        Toolbar bar = (Toolbar) activity.findViewById(R.id.app_bar);
        // Performs the menu item directly by id rather than clicking a drawn view, so the share
        // intent comes from the menu handler alone.
        bar.getMenu().performIdentifierAction(R.id.action_share, 0);
        // getNextStartedActivity removes the recorded intent as it returns it, so this reads the
        // share intent and nothing started earlier.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));

        // Without history, the overflow popup greys back and forward out.
        bar.getMenu().performIdentifierAction(R.id.overflow, 0);
        // The application's shadow records popup windows, so the latest one is the overflow just
        // opened.
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ImageButton back = (ImageButton) popup.findViewById(R.id.web_back);
        assertEquals(R.drawable.ic_action_back_grey, shadowOf(back.getDrawable()).getCreatedFromResId());
        assertFalse(back.isClickable());
    }

    @Test
    public void offlineSaysNoInternet() {
        Feeds.setOffline();
        // setOffline marks both Wi-Fi and mobile as disconnected before the screen is built, so
        // its connectivity check sees no network.
        CrimeMapActivity activity = open("http://127.0.0.1/map");
        assertEquals("No Internet Connection", ((TextView) activity.findViewById(R.id.text)).getText().toString());
    }
}
