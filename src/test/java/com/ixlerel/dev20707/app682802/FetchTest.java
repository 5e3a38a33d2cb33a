/*
 * Checks RssService's fetch against the local feed server. Each test inserts a channel, runs the
 * service's handler synchronously with the same extras the feed screen sends, then reads the
 * stored entries back column by column. The tests cover RSS, Atom, RDF, mixed and gzipped feeds,
 * repeated fetches with and without removal, and media on and off. They also cover the toasts for
 * failures, the date forms TimeUtils reads and the skipping stream wrapper.
 */
package com.ixlerel.dev20707.app682802;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FetchTest {

    /**
     * Base address of the local feed server that setUp starts; the fixture paths are resolved
     * against it.
     */
    private static final String HOST = "http://localhost:8585/";
    /**
     * Prefix of the broadcast actions; STARTING and PROCESSED are appended to it.
     */
    private static final String ACTION = "com.ixlerel.dev20707.app682802.intent.action.FEED_";
    /**
     * The three fixture entries' publication times in stored form, newest first; the RSS, Atom and
     * RDF fixtures all yield these.
     */
    private static final List<String> DATES = Arrays.asList("2024-01-02 10:00:00.000",
            "2024-01-01 08:30:00.000", "2023-12-31 08:00:00.000");

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Before
    public void setUp() {
        LocalFeedServer.start();
    }

    /** Runs RssService on url with the extras RSSActivityBase sends; returns the channel id. */
    private long fetch(String url, boolean media, boolean remove) throws Exception {
        ContentValues cv = new ContentValues();
        cv.put("title", url);
        cv.put("link", url);
        // Each call inserts a new channel row, even for a URL fetched before.
        long id = ContentUris.parseId(resolver.insert(FeedContract.ChannelsTable.channelsUri, cv));
        Intent intent = new Intent(app, RssService.class).putExtra("URL", url).putExtra("CHANNEL_ID", id)
                .putExtra("MEDIA_SUPPORT", media).putExtra("REMOVE_ITEMS_NOT_IN_FEED", remove);
        RssService service = Robolectric.buildService(RssService.class, intent).create().get();
        service.onHandleIntent(intent);
        // Delivers the toasts and any other work the service posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    /** One column of the channel's entries, newest first. */
    private List<String> column(long id, String name) {
        // No sort order is passed, so rows come in the provider's default order.
        Cursor c = resolver.query(FeedContract.EntriesTable.entriesUri, new String[]{name},
                "channel_id = ?", new String[]{"" + id}, null);
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) values.add(c.getString(0));
        c.close();
        return values;
    }

    private static String rss(String... links) {
        StringBuilder s = new StringBuilder("<rss><channel>");
        // Items carry only a link, with no title, date or media.
        for (String link : links) s.append("<item><link>").append(link).append("</link></item>");
        return s + "</channel></rss>";
    }

    @Test
    public void fetchStoresTheFeedsEntriesAndBroadcasts() throws Exception {
        long id = fetch(HOST + "rss.xml?screen=1", true, false);

        assertEquals(Arrays.asList(HOST + "rss/1", HOST + "rss/2", HOST + "rss/3"), column(id, "link"));
        assertEquals(DATES, column(id, "pubdate"));
        // The third entry has no media, so its column holds null.
        assertEquals(Arrays.asList(HOST + "img/1.png", HOST + "img/2.png", null), column(id, "media_link"));
        assertEquals(HOST + "img/1-thumb.png", column(id, "thumb").get(0));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // STARTING is broadcast before PROCESSED, as the first two intents sent.
        assertEquals(ACTION + "STARTING", sent.get(0).getAction());
        assertEquals(ACTION + "PROCESSED", sent.get(1).getAction());
    }

    @Test
    public void atomRdfUnmarkedAndGzippedFeedsAreStored() throws Exception {
        long atom = fetch(HOST + "atom.xml", true, false);
        assertEquals(Arrays.asList(HOST + "atom/1", HOST + "atom/2", HOST + "atom/3"), column(atom, "link"));
        assertEquals(DATES, column(atom, "pubdate"));
        long rdf = fetch(HOST + "rdf.xml", true, false);
        assertEquals(Arrays.asList(HOST + "rdf/1", HOST + "rdf/2", HOST + "rdf/3"), column(rdf, "link"));
        assertEquals(DATES, column(rdf, "pubdate"));
        assertEquals("Summary of the second RDF entry.", column(rdf, "summary").get(1));

        long mixed = fetch(LocalFeedServer.serve("/mixed", "<x><item><link>http://r</link></item>"
                + "<entry xmlns='http://www.w3.org/2005/Atom'><link href='http://a'/></entry></x>", false), true, false);
        // Compared as sets because the test does not fix their order.
        assertEquals(new HashSet<>(Arrays.asList("http://r", "http://a")), new HashSet<>(column(mixed, "link")));
        // The last argument of serve is set only here, for the gzipped case, and the link still
        // comes through.
        long gzip = fetch(LocalFeedServer.serve("/gzip", rss("http://g"), true), true, false);
        assertEquals(Arrays.asList("http://g"), column(gzip, "link"));
    }

    @Test
    public void fetchAgainUpdatesEntriesAndRemovesThoseThatLeft() throws Exception {
        String url = LocalFeedServer.serve("/again", rss("http://1", "http://2"), false);
        fetch(url, true, false);
        long id = fetch(url, true, false);
        assertEquals(2, column(id, "link").size());

        // Serving the same path again replaces the body it returns.
        LocalFeedServer.serve("/again", rss("http://2"), false);
        fetch(url, true, true);
        assertEquals(Arrays.asList("http://2"), column(id, "link"));
        // A feed that can't be read removes nothing
        LocalFeedServer.serve("/again", "not xml", false);
        fetch(url, true, true);
        assertEquals(Arrays.asList("http://2"), column(id, "link"));
    }

    @Test
    public void withoutMediaSupportNoMediaIsStored() throws Exception {
        long id = fetch(HOST + "rss.xml", false, false);
        // Without media support, both media columns stay null for all three entries.
        assertEquals(Collections.nCopies(3, null), column(id, "media_link"));
        assertEquals(Collections.nCopies(3, null), column(id, "thumb"));
    }

    @Test
    public void errorsAreToasted() throws Exception {
        // In order: an unresolvable host, a body that is not XML, and a URL with no scheme or
        // host; each ends in its own toast.
        fetch("http://nonexistent.invalid/", true, false);
        assertEquals(app.getString(R.string.unable_to_resolve_host), ShadowToast.getTextOfLatestToast());
        fetch(LocalFeedServer.serve("/text", "not xml", false), true, false);
        assertEquals(app.getString(R.string.error_parsing_xml), ShadowToast.getTextOfLatestToast());
        fetch("rss.xml", true, false);
        assertEquals(app.getString(R.string.invalid_url_unable_to_process_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parseReadsFeedDates() {
        Date date = new Date(1704189600000L);
        // The same instant in seven forms. Offsets shift the clock time, so eleven o'clock at
        // +0100 and noon at +02:00 both read as ten o'clock UTC.
        for (String text : new String[]{"2024-01-02 10:00:00.000", "Tue, 02 Jan 2024 10:00:00 GMT",
                "Tue, 2 Jan 2024 11:00:00 +0100", "02 Jan 2024 10:00:00 +0000", "2024-01-02T10:00:00Z",
                "2024-01-02T10:00:00.000Z", "2024-01-02T12:00+02:00"}) {
            assertEquals(text, date, TimeUtils.parse(text));
        }
        // A date without a time reads as midnight UTC of that day.
        assertEquals(new Date(1704153600000L), TimeUtils.parse("2024-01-02"));
        // Text matching no pattern gives null.
        assertNull(TimeUtils.parse("yesterday"));
    }

    @Test
    public void skipGoesOnWhenTheStreamStalls() throws Exception {
        // Its skip always returns 0, so only reads move past bytes.
        InputStream stalling = new FilterInputStream(new ByteArrayInputStream(new byte[]{0, 1, 2, 3, 4, 5})) {
            @Override
            public long skip(long n) {
                return 0;
            }
        };
        InputStream in = new RssService.SkippingInputStream(stalling);
        // The wrapper still skips four bytes, so the next read returns the byte valued 4; skipping
        // ten with one byte left returns 1.
        assertEquals(4, in.skip(4));
        assertEquals(4, in.read());
        assertEquals(1, in.skip(10));
    }
}
