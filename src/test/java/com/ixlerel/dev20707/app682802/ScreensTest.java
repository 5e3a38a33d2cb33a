/*
 * Drives the app's screens along the path a user takes, under Robolectric. The launch intent
 * builds MainActivity, a click on its list starts a feed screen, and the intent that screen
 * started is built in turn. Fetches never run on their own: fetch() takes the service intent a
 * screen queued and runs RssService on the test thread, and idle() lets the main looper deliver
 * loader results and broadcasts. Feeds come over HTTP from LocalFeedServer, and the checks read
 * the views, the started intents and the stored channel row.
 */
package com.ixlerel.dev20707.app682802;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LocalFeedServer.start();
    }

    /** Builds the activity the intent names, as started by the app. */
    @SuppressWarnings("unchecked")
    private Activity build(Intent intent) throws Exception {
        // The class comes from the intent, so the test follows the app's own navigation instead of
        // naming screens.
        Class<Activity> c = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The start screen, from the manifest's launch intent. */
    private MainActivity start() throws Exception {
        return (MainActivity) build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Opens the index-th feed screen from the start screen. */
    private RSSActivityBase open(int index) throws Exception {
        MainActivity main = start();
        // Position and id are both index; the activity MainActivity then started is read from its
        // shadow and built.
        main.getListView().performItemClick(null, index, index);
        return (RSSActivityBase) build(shadowOf(main).getNextStartedActivity());
    }

    private void idle() {
        // Runs the main-looper tasks due within the next 100 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the fetch the screen started; false when none was started. */
    private boolean fetch() {
        // getNextStartedService removes the intent from Robolectric's queue, so each started fetch
        // runs once. A second call gives null unless another fetch was started.
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null) {
            return false;
        }
        // onHandleIntent is called directly, so the download and the database writes finish before
        // idle() runs.
        Robolectric.buildService(RssService.class, intent).create().get().onHandleIntent(intent);
        idle();
        return true;
    }

    /** The screen's list once its loader has shown the entries. */
    private RecyclerView list(Activity screen) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // Loader results arrive from another thread, so this polls up to 100 times, 20 ms apart,
        // until a row is laid out. It returns the list even when it is still empty and leaves the
        // failure to the asserts.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        return list;
    }

    /** The stored channel's column. */
    private String channel(String column) {
        // Reads the provider's first channel row; where two screens were opened, the tests take it
        // to be the first screen's channel.
        Cursor c = app.getContentResolver().query(FeedContract.ChannelsTable.channelsUri, null, null, null, null);
        c.moveToFirst();
        String value = c.getString(c.getColumnIndexOrThrow(column));
        c.close();
        return value;
    }

    @Test
    public void startListsTheFeedsAndOpensOne() throws Exception {
        ListView titles = start().getListView();
        // Seventeen feeds, in the order of the resource titles checked below.
        assertEquals(17, titles.getCount());
        assertEquals(app.getString(R.string.Rss_1587321012_dba80f546f_activity_title), titles.getItemAtPosition(0));
        assertEquals(app.getString(R.string.Rss_1587321575_54f870354f_activity_title), titles.getItemAtPosition(16));

        Activity screen = open(12);
        assertTrue(screen instanceof Rss_1587321437_4d895d6f82);
        assertEquals(app.getString(R.string.Rss_1587321437_4d895d6f82_activity_title), screen.getTitle().toString());
        // Up leads back to the start screen
        assertTrue((screen.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // A menu item with the home id acts as a press of the Up button.
        screen.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenShowsItsFeedsEntriesAfterTheFetch() throws Exception {
        Activity screen = open(0);
        // A channel never fetched before makes the screen start a fetch when it opens.
        assertTrue(fetch());
        RecyclerView list = list(screen);
        assertEquals(3, list.getAdapter().getItemCount());
        // All three rows are laid out as children, not only counted by the adapter.
        assertEquals(3, list.getChildCount());
        assertEquals("First RSS entry", ((ItemViewHolder) list.findViewHolderForAdapterPosition(0)).title.getText().toString());
        // 4 spans of at least 180dp in portrait; up to 5 in landscape
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // New qualifiers reach only activities created afterwards, so the screen is opened again
        // instead of checking the old list.
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land");
        list = (RecyclerView) open(0).findViewById(R.id.recycler_view);
        assertEquals(5, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void refreshFetchesAtOnceButReopeningWithinFiveMinutesDoesNot() throws Exception {
        RSSActivityBase screen = open(6);
        assertTrue(fetch());
        // Opened again at once: no fetch
        open(6);
        // The channel was fetched moments ago, so opening it again starts no service.
        assertFalse(fetch());

        // Pull to refresh: the listener the screen set on swipe_container
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_container);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Pull to refresh fetches however recent the last fetch was.
        assertTrue(fetch());

        // The menu's refresh item
        assertTrue(shadowOf(screen).clickMenuItem(R.id.refresh));
        assertTrue(fetch());

        // A fetch over five minutes old is repeated on the next open
        ContentValues cv = new ContentValues();
        // 6 * 60000 ms is six minutes before now, past the five-minute window, so the next open
        // fetches again.
        cv.put("last_update", TimeUtils.format(new Date(System.currentTimeMillis() - 6 * 60000)));
        // With no selection, every stored channel gets this time.
        app.getContentResolver().update(FeedContract.ChannelsTable.channelsUri, cv, null, null);
        open(6);
        assertTrue(fetch());
    }

    @Test
    public void tapOpensTheEntryDetail() throws Exception {
        Activity screen = open(1);
        fetch();
        // Row 1 is tapped, so POSITION must be its adapter position, 1.
        list(screen).getChildAt(1).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(RSSClassicContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("POSITION", -1));
        assertEquals(Long.parseLong(channel("_id")), intent.getLongExtra("CHANNELID", -1));
        assertEquals(app.getString(R.string.Rss_1587321060_8ee0791a18_activity_title), intent.getStringExtra("FEED_LIST_ACTIVITY_TITLE"));
        assertEquals(Rss_1587321060_8ee0791a18.class.getName(),
                ((Intent) intent.getParcelableExtra("UP_INTENT")).getComponent().getClassName());
        // The default is true, so a missing extra fails the check.
        assertFalse(intent.getBooleanExtra("OPEN_LINK_IN_APP", true));
    }

    @Test
    public void longPressSharesTheLink() throws Exception {
        Activity screen = open(2);
        fetch();
        list(screen).getChildAt(0).performLongClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("http://localhost:8585/rss/1: ",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedBroadcastsShowAndHideProgressForTheScreensUrlOnly() throws Exception {
        RSSActivityBase screen = open(3);
        // A screen opened since then keeps its own URL
        open(4);
        // An expanded action view on the refresh item is the progress shown while a fetch runs.
        MenuItem refresh = shadowOf(screen).getOptionsMenu().findItem(R.id.refresh);
        String url = app.getString(R.string.Rss_1587321139_4e85085a53_rss_feed_url);
        String action = "com.ixlerel.dev20707.app682802.intent.action.";
        // Broadcasts are told apart by their URL extra; this one names screen 3's feed.
        app.sendBroadcast(new Intent(action + "FEED_STARTING").putExtra("URL", url).putExtra("STARTING", true));
        idle();
        assertTrue(refresh.isActionViewExpanded());
        // Until a matching FEED_PROCESSED arrives, the stored last_update stays the empty string.
        assertEquals("", channel("last_update"));

        // A different URL leaves both the progress and last_update untouched.
        app.sendBroadcast(new Intent(action + "FEED_PROCESSED").putExtra("URL", "http://other/").putExtra("STARTING", false));
        idle();
        assertTrue(refresh.isActionViewExpanded());
        assertEquals("", channel("last_update"));

        app.sendBroadcast(new Intent(action + "FEED_PROCESSED").putExtra("URL", url).putExtra("STARTING", false));
        idle();
        assertFalse(refresh.isActionViewExpanded());
        // Processing the screen's own URL stores a time that TimeUtils can parse.
        assertNotNull(TimeUtils.parse(channel("last_update")));
    }

    @Test
    public void externalBrowserModeWithoutBrowserShowsError() throws Exception {
        Rss_1587321012_dba80f546f screen = (Rss_1587321012_dba80f546f) open(0);
        fetch();
        screen.openMode = RSSActivityBase.LinkOpenMode.EXTERNAL_BROWSER;
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, so the browser intent fails.
        shadowOf(app).checkActivities(true);
        list(screen).getChildAt(0).performClick();
        // The screen answers that failure with the error_loading_url toast.
        assertEquals(app.getString(R.string.error_loading_url), ShadowToast.getTextOfLatestToast());
    }
}
