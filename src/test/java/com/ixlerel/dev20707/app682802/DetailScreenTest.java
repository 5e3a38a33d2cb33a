/*
 * Checks the entry detail screen through its intent extras. Each test stores a channel with three
 * entries in the content provider and opens RSSClassicContentActivity at a pager position. It then
 * inspects the pages the adapter builds, the web view's loaded HTML and client, and the share, up
 * and refresh menu items. It also checks the filter that drops entries older than the channel's
 * last refresh time.
 */
package com.ixlerel.dev20707.app682802;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /** Stores three entries, newest first: "" (summary only), "Two" (content), "Three" (description). */
    private long store(String feedLink) {
        ContentValues cv = new ContentValues();
        cv.put("link", feedLink);
        cv.put("title", feedLink);
        long channel = ContentUris.parseId(resolver.insert(FeedContract.ChannelsTable.channelsUri, cv));
        // Empty content and description make this page fall back to the summary.
        entry(channel, 3, "", "S0", "", "");
        entry(channel, 2, "Two", "S1", "D1", "C1");
        // Null content, so this page shows the description instead.
        entry(channel, 1, "Three", "S2", "D2", null);
        return channel;
    }

    private void entry(long channel, int day, String title, String summary, String description, String content) {
        ContentValues cv = new ContentValues();
        cv.put("channel_id", channel);
        cv.put("title", title);
        cv.put("link", "http://x/" + day);
        cv.put("summary", summary);
        cv.put("description", description);
        cv.put("content", content);
        cv.put("pubdate", "2020-01-0" + day + " 10:00:00.000");
        cv.put("last_update", "2020-01-0" + day + " 10:00:00.000");
        resolver.insert(FeedContract.EntriesTable.entriesUri, cv);
    }

    private RSSClassicContentActivity open(Intent intent) {
        // setup runs create, start and resume; idling the main looper then lets any work the
        // screen posted finish before the caller asserts.
        RSSClassicContentActivity a = Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private RSSClassicContentActivity open(long channel, int position, boolean inApp, boolean onlyInFeed) {
        return open(new Intent(app, RSSClassicContentActivity.class).putExtra("POSITION", position)
                .putExtra("CHANNELID", channel).putExtra("FEED_LIST_ACTIVITY_TITLE", "Feed")
                .putExtra("OPEN_LINK_IN_APP", inApp).putExtra("ONLY_SHOW_ITEMS_IN_FEED", onlyInFeed)
                .putExtra("UP_INTENT", new Intent(app, Rss_1587321012_dba80f546f.class)));
    }

    private View page(RSSClassicContentActivity a, int i) {
        // instantiateItem returns the adapter's fragment for that position, and the page view is
        // read back from that fragment.
        return ((Fragment) a.pagerAdapter.instantiateItem(a.pager, i)).getView();
    }

    private String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private WebView web(View page) {
        return (WebView) page.findViewById(R.id.contentWebView);
    }

    private String html(View page) {
        return shadowOf(web(page)).getLastLoadDataWithBaseURL().data;
    }

    private String shared(RSSClassicContentActivity a) {
        // Calls the handler directly and reads the text of the activity it started, consuming that
        // started intent.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        return shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void tapInFeedScreenOpensEntryDetail() {
        Rss_1587321012_dba80f546f feed = Robolectric.buildActivity(Rss_1587321012_dba80f546f.class).setup().get();
        // The channel is stored under the URL the feed screen reads from its resources.
        long channel = store(feed.getString(R.string.Rss_1587321012_dba80f546f_rss_feed_url));
        Cursor c = resolver.query(FeedContract.EntriesTable.entriesUri, null, null, null, null);
        // Row 1 of the unsorted query is the entry titled Two, as the assertions below confirm.
        c.moveToPosition(1);
        feed.onEntryClick(c, 1);
        c.close();
        RSSClassicContentActivity a = open(shadowOf(app).getNextStartedActivity());

        // The pager opens at the clicked row's position.
        assertEquals(1, a.pager.getCurrentItem());
        View page = page(a, 1);
        assertEquals("Two", text(page, R.id.contentTitle));
        assertEquals("C1", html(page));
        assertEquals(TimeUtils.formatRelative(TimeUtils.parse("2020-01-02 10:00:00.000"), new Date()),
                text(page, R.id.contentDate));
        assertEquals("Feed 1", a.getActionBar().getTitle().toString());
        // The list screen's theme
        assertEquals(R.style.ActivityTheme_Rss_1587321012_dba80f546f,
                (int) org.robolectric.util.ReflectionHelpers.callInstanceMethod(a, "getThemeResId"));
        // A link in the content opens outside the app.
        assertTrue(shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "http://y/"));
        assertEquals("http://y/", shadowOf(app).getNextStartedActivity().getDataString());
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves, so the same tap now reaches the toast branch.
        shadowOf(app).checkActivities(true);
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "http://y/");
        assertEquals(app.getString(R.string.error_loading_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contentFallsBackToDescriptionThenSummary() {
        // Position 0 has empty content and description, and position 2 has null content, so both
        // empty and null count as missing.
        RSSClassicContentActivity a = open(store("f"), 0, false, false);
        assertEquals("S0", html(page(a, 0)));
        assertEquals("D2", html(page(a, 2)));
    }

    @Test
    public void shareAndUpMenuItems() {
        RSSClassicContentActivity a = open(store("f"), 1, false, false);
        // The share text is the title, a colon and the link; the entry at position 0 has an empty
        // title, so only its link is shared.
        assertEquals("Two: http://x/2", shared(a));
        a.pager.setCurrentItem(0, false);
        assertEquals("http://x/3", shared(a));
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Rss_1587321012_dba80f546f.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Without an up intent, home closes the screen and shares nothing
        a = open(new Intent(app, RSSClassicContentActivity.class).putExtra("CHANNELID", store("g")));
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(a.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refreshOnlyWhenLinksOpenInAppAndEntryHasLink() {
        long channel = store("f");
        // With links opening outside the app, the refresh item is absent.
        Menu menu = shadowOf(open(channel, 1, false, false)).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.share));
        assertNull(menu.findItem(R.id.refresh));

        RSSClassicContentActivity a = open(channel, 1, true, false);
        WebView web = web(page(a, 1));
        // In app mode, the client returns false so the web view follows the link itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://y/"));
        // The click reaches the fragment, which reloads its web view once.
        assertTrue(shadowOf(a).clickMenuItem(R.id.refresh));
        assertEquals(1, shadowOf(web).getReloadInvocations());

        ContentValues cv = new ContentValues();
        cv.put("link", "");
        // Emptying the link of the entry titled Two removes refresh again, even in app mode.
        resolver.update(FeedContract.EntriesTable.entriesUri, cv, "title = ?", new String[]{"Two"});
        assertNull(shadowOf(open(channel, 1, true, false)).getOptionsMenu().findItem(R.id.refresh));
    }

    @Test
    public void onlyItemsInFeedLeavesOutEntriesOlderThanRefresh() {
        long channel = store("f");
        assertEquals(3, open(channel, 0, false, true).pagerAdapter.getCount());
        // Stores the channel's last refresh time, keyed by the channel id. With only-in-feed set,
        // entries older than that time are left out, here the oldest one, while the entry
        // published at exactly that time stays.
        app.getSharedPreferences("com.ixlerel.dev20707.app682802.RssRefreshDates", 0).edit()
                .putString(Long.toString(channel), "2020-01-02 10:00:00.000").commit();
        RSSClassicContentActivity a = open(channel, 0, false, true);
        assertEquals(2, a.pagerAdapter.getCount());
        // With one entry dropped, Two still sits at position 1.
        assertEquals("Two", text(page(a, 1), R.id.contentTitle));
    }
}
