/*
 * Collects one feed entry at a time from parser callbacks and stores each finished entry through
 * the ContentResolver. The expected order is start once; then startEntry, set or setPubDate for
 * each field, and endEntry for every entry; then finish. set calls outside an entry are dropped.
 * endEntry fills in derived fields, tags the row with the channel and this run's stamp, and
 * updates the row with the same channel and link before falling back to insert.
 */
package com.ixlerel.dev20707.app682802;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.text.Html;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes the entries the parser hands over to the channel's entries through the provider, once
 * per channel and link.
 */
public class FeedWriter {

    /**
     * Captures the src of the first img tag whose src is in double quotes; single-quoted or
     * unquoted sources are not found.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src=\"([^\"]+)\"");

    private final ContentResolver contentResolver;
    private final long channelId;
    private final boolean mediaSupport;
    private final boolean pinterest;
    /** The stamp of this run's entries. */
    private String lastUpdate;
    /** The entry being read; null outside an entry. */
    private ContentValues entry;

    public FeedWriter(ContentResolver contentResolver, long channelId, boolean mediaSupport, boolean pinterest) {
        this.contentResolver = contentResolver;
        this.channelId = channelId;
        this.mediaSupport = mediaSupport;
        this.pinterest = pinterest;
    }

    /** Takes the time this run's entries are stamped with. */
    public void start() {
        // Every entry written until start is called again carries this one value in last_update.
        lastUpdate = TimeUtils.now();
    }

    /** Drops an entry the parse left unfinished. */
    public void finish() {
        entry = null;
    }

    /** Begins an entry. */
    public void startEntry() {
        entry = new ContentValues();
    }

    /**
     * Sets a column of the current entry; ignored outside an entry, and for media_link and thumb
     * without media support.
     */
    public void set(String column, String value) {
        if (entry == null || (!mediaSupport && (column.equals("media_link") || column.equals("thumb")))) {
            return;
        }
        entry.put(column, value);
    }

    /** Sets the entry's pubdate, in the form of TimeUtils.now(), from a feed date. */
    public void setPubDate(String text) {
        Date date = TimeUtils.parse(text);
        if (date != null) {
            set("pubdate", TimeUtils.format(date));
        }
    }

    /**
     * Writes the current entry: updates the channel's row with the same link, or inserts one.
     * A missing summary is the description's text; a Pinterest entry's picture is the first image
     * of its description.
     */
    public void endEntry() {
        if (entry == null) {
            return;
        }
        String description = entry.getAsString("description");
        if (entry.getAsString("summary") == null && description != null) {
            // The HTML description is rendered to text, and the object replacement characters left
            // by images become spaces before trimming.
            entry.put("summary", Html.fromHtml(description).toString().replace('\uFFFC', ' ').trim());
        }
        // media_link is filled only when the feed gave none, and set() still drops it when media
        // support is off.
        if (pinterest && description != null && entry.getAsString("media_link") == null) {
            Matcher matcher = IMG_SRC.matcher(description);
            if (matcher.find()) {
                set("media_link", matcher.group(1));
            }
        }
        String link = entry.getAsString("link");
        if (link == null) {
            // Entries without a link are stored with an empty link, so within one channel they all
            // match one row and each replaces the last.
            link = "";
        }
        entry.put("link", link);
        entry.put("channel_id", channelId);
        entry.put("last_update", lastUpdate);
        // Updating first means an entry seen in an earlier run keeps its _id and gets the new
        // stamp; a row is inserted only when none matched.
        int updated = contentResolver.update(FeedContract.EntriesTable.entriesUri, entry,
                "channel_id = ? AND link = ?", new String[]{String.valueOf(channelId), link});
        if (updated == 0) {
            contentResolver.insert(FeedContract.EntriesTable.entriesUri, entry);
        }
        entry = null;
    }
}
