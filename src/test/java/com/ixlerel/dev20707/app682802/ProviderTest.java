/*
 * Exercises the app's content provider through the application's ContentResolver. Channel rows are
 * inserted, read and updated by id, and inserting a link that is already stored gives back the
 * existing row. Entries come back newest pubdate first, limited by channel_id, and observers are
 * notified on insert. Each test counts on an empty store at its start.
 */
package com.ixlerel.dev20707.app682802;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * The link doubles as the title; the returned row URI ends in the new id, which the tests
     * parse.
     */
    private Uri channel(String link) {
        ContentValues cv = new ContentValues();
        cv.put("title", link);
        cv.put("link", link);
        return cr.insert(FeedContract.ChannelsTable.channelsUri, cv);
    }

    /**
     * pubdate drives the order of reads, and last_update is what the delete below filters on.
     */
    private void entry(long channelId, String title, String pubdate, String lastUpdate) {
        ContentValues cv = new ContentValues();
        cv.put("channel_id", channelId);
        cv.put("title", title);
        cv.put("pubdate", pubdate);
        cv.put("last_update", lastUpdate);
        cr.insert(FeedContract.EntriesTable.entriesUri, cv);
    }

    /** Titles of a channel's entries, in the order the provider gives them. */
    private String titles(Uri uri, long channelId) {
        // A null sort order leaves the order to the provider, which is what these checks test.
        Cursor c = cr.query(uri, new String[]{"_id", "title", "summary", "description", "content",
                "link", "media_link", "pubdate", "_data", "thumb"}, "channel_id = ?",
                new String[]{Long.toString(channelId)}, null);
        String s = "";
        while (c.moveToNext()) {
            // Column 1 is title in this projection; a ";" follows each, giving strings such as
            // "New;Mid;Old;".
            s += c.getString(1) + ";";
        }
        c.close();
        return s;
    }

    @Test
    public void storesChannelAndEntriesAsTheScreensAndServiceUseThem() {
        final boolean[] changed = {false};
        // Observes entriesUri itself, not its descendants. With a null handler onChange runs as
        // soon as the change is dispatched, so the check right after the insert needs no waiting.
        cr.registerContentObserver(FeedContract.EntriesTable.entriesUri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });
        Uri uri = channel("http://localhost:8585/rss.xml");
        Cursor c = cr.query(uri, null, null, null, null);
        assertTrue(c.moveToFirst());
        // An inserted channel has no last_update until one is written.
        assertEquals(null, c.getString(c.getColumnIndexOrThrow("last_update")));
        c.close();
        long id = Long.parseLong(uri.getLastPathSegment());
        ContentValues cv = new ContentValues();
        cv.put("last_update", "2024-01-01 10:00:00.000");
        assertEquals(1, cr.update(FeedContract.ChannelsTable.channelsUri, cv, "_id=?", new String[]{"" + id}));
        c = cr.query(uri, null, null, null, null);
        c.moveToFirst();
        assertEquals("2024-01-01 10:00:00.000", c.getString(c.getColumnIndexOrThrow("last_update")));
        c.close();

        entry(id, "First", "2024-01-01 09:00:00.000", "2024-01-01 10:00:00.000");
        assertTrue(changed[0]);
        assertEquals("First;", titles(FeedContract.EntriesTable.entriesUri, id));
        assertEquals("First;", titles(FeedContract.EntriesTable.entriesListUri, id));
        c = cr.query(FeedContract.EntriesTable.entriesUri, null, null, null, null);
        // Cursors carry entriesUri as their notification URI, so loaders on it reload after
        // inserts.
        assertEquals(FeedContract.EntriesTable.entriesUri, c.getNotificationUri());
        c.close();
    }

    @Test
    public void sameLinkTwiceGivesOneChannelAndKeepsItsRow() {
        Uri first = channel("http://a");
        ContentValues cv = new ContentValues();
        cv.put("title", "Other");
        cv.put("link", "http://a");
        // A second insert with the same link returns the first row's URI instead of adding a row.
        assertEquals(first, cr.insert(FeedContract.ChannelsTable.channelsUri, cv));
        Cursor c = cr.query(FeedContract.ChannelsTable.channelsUri, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // The title is still the first insert's, so the existing row was kept unchanged.
        assertEquals("http://a", c.getString(c.getColumnIndexOrThrow("title")));
        c.close();
    }

    @Test
    public void entriesComeNewestFirstForTheirChannelAndDeleteRemovesOnlyOlderRows() {
        long a = Long.parseLong(channel("http://a").getLastPathSegment());
        long b = Long.parseLong(channel("http://b").getLastPathSegment());
        entry(a, "Mid", "2024-01-02 00:00:00.000", "2024-02-01 00:00:00.000");
        entry(a, "New", "2024-01-03 00:00:00.000", "2024-03-01 00:00:00.000");
        entry(a, "Old", "2024-01-01 00:00:00.000", "2024-03-01 00:00:00.000");
        // b's entry has the newest pubdate of all, yet it must not appear in a's list.
        entry(b, "B", "2024-01-04 00:00:00.000", "2024-01-01 00:00:00.000");
        // Sorted by pubdate descending whatever the insert order: New, then Mid, then Old.
        assertEquals("New;Mid;Old;", titles(FeedContract.EntriesTable.entriesUri, a));

        // Among a's rows, only Mid's last_update lies before the cutoff; Old holds exactly the
        // cutoff and < is strict. B's older row is outside channel a, so exactly one row is
        // deleted.
        assertEquals(1, cr.delete(FeedContract.EntriesTable.entriesUri, "channel_id= ? AND last_update < ?",
                new String[]{String.valueOf(a), "2024-03-01 00:00:00.000"}));
        assertEquals("New;Old;", titles(FeedContract.EntriesTable.entriesUri, a));
        assertEquals("B;", titles(FeedContract.EntriesTable.entriesUri, b));
    }
}
