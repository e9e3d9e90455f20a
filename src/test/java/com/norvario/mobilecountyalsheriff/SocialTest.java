/*
 * Checks the social screens. The submenu's tiles start the tweet list and an external page, and
 * the tweet list fills from a locally served JSON feed. Tapping a tweet opens it by user id and
 * status id. Loading is tested offline, on failure, when the screen is left mid-load, and on an
 * empty feed followed by a refresh. openTwitter builds its intent through
 * TwitterActivity.prepareIntent and idles the main looper until the screen shows a list or a text
 * message.
 */
package com.norvario.mobilecountyalsheriff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * Two tweets in the shape the feed parser reads: text, creation time, a string id, and the
     * user's name and screen name. SourceParserTest reuses this body.
     */
    static final String TWEETS = "{\"data\":["
            + "{\"text\":\"Road closed\",\"created_at\":\"Mon Dec 14 10:00:00 +0000 2026\",\"id_str\":\"111\","
            + "\"user\":{\"name\":\"County Sheriff\",\"screen_name\":\"agency_example\"}},"
            + "{\"text\":\"Found dog\",\"created_at\":\"Tue Dec 15 10:00:00 +0000 2026\",\"id_str\":\"222\","
            + "\"user\":{\"name\":\"County Sheriff\",\"screen_name\":\"agency_example\"}}]}";

    /**
     * prepareIntent takes the username, a user id and the feed address; here the user id is "42",
     * which appears again in the opened tweet address.
     */
    static TwitterActivity openTwitter(String feed) throws Exception {
        Intent intent = TwitterActivity.prepareIntent(RuntimeEnvironment.getApplication(), "agency_example", "42", feed);
        final TwitterActivity activity = Robolectric.buildActivity(TwitterActivity.class, intent).setup().get();
        // Waits for either view, since a failed load shows a text view where the list would be.
        Feeds.waitFor(() -> activity.findViewById(R.id.list) != null || activity.findViewById(R.id.text) != null);
        return activity;
    }

    @Test
    public void socialTilesStartTwitterAndFacebook() throws Exception {
        Activity social = Robolectric.buildActivity(SocialSubMenuActivity.class).setup().get();
        Intent twitter = MenuActivityTest.click(social, R.id.twitter);
        assertEquals(TwitterActivity.class.getName(), twitter.getComponent().getClassName());
        assertEquals("agency_example", twitter.getStringExtra("username"));
        Intent facebook = MenuActivityTest.click(social, R.id.facebook);
        assertEquals("fb://page/000000000000000", facebook.getDataString());
        assertEquals("com.facebook.katana", facebook.getPackage());
    }

    @Test
    public void tweetsListAndATapOpensTheTweet() throws Exception {
        TwitterActivity activity = openTwitter(Feeds.serve(TWEETS) + "0");
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Found dog", ((TextView) row.findViewById(R.id.text)).getText().toString());
        assertEquals("County Sheriff", ((TextView) row.findViewById(R.id.author)).getText().toString());
        // With tweets listed, the no-tweets view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.notweets).getVisibility());

        // Position 1 is the second tweet, whose id_str is "222", so the opened address carries
        // status_id=222 together with the user id 42 given to prepareIntent.
        list.performItemClick(row, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("twitter://status?user_id=42&status_id=222", open.getDataString());

        // Offline and pointed at an address with no listener, a new screen still lists both tweets
        // from the earlier load instead of failing.
        Feeds.setOffline();
        assertEquals(2, ((ListView) openTwitter(Feeds.unreachable()).findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void leavingWhileLoadingLoadsAgainOnReturn() throws Exception {
        // The gate holds back the server's answer until countDown, so the load is still pending
        // when the screen is paused and stopped.
        CountDownLatch gate = new CountDownLatch(1);
        Intent intent = TwitterActivity.prepareIntent(RuntimeEnvironment.getApplication(), "agency_example", "42",
                Feeds.serve(gate, true, TWEETS) + "0");
        final ActivityController<TwitterActivity> controller =
                Robolectric.buildActivity(TwitterActivity.class, intent).setup().pause().stop();
        // The response is released only while the screen is stopped, so the wait below passes only
        // if restart and resume lead to a list.
        gate.countDown();
        controller.restart().resume();
        Feeds.waitFor(() -> controller.get().findViewById(R.id.list) != null);
    }

    @Test
    public void unreachableFeedOnlineSaysUnableToLoad() throws Exception {
        // No setOffline here, so default connectivity applies, and the failed request gives a
        // different message from the offline one.
        TwitterActivity activity = openTwitter(Feeds.unreachable());
        assertEquals("Unable to Load Content", Feeds.text(activity.getWindow().getDecorView(), R.id.text));
    }

    @Test
    public void emptyFeedSaysNoTweetsUntilARefreshBringsSome() throws Exception {
        // Body 0 is an empty data array and body 1 holds the two tweets, both on the same server.
        String feeds = Feeds.serve("{\"data\":[]}", TWEETS);
        TwitterActivity activity = openTwitter(feeds + "0");
        // An empty data array shows the no-tweets view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notweets).getVisibility());

        // The account's feed now has tweets; pull to refresh.
        Feeds.setField(activity, "feed", feeds + "1");
        // The private feed field now names body 1, so onRefresh on the fragment in
        // fragment_container fetches the two tweets into this same list.
        final ListView list = (ListView) activity.findViewById(R.id.list);
        ((TwitterFrag) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).onRefresh();
        Feeds.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.notweets).getVisibility());
    }
}
