/*
 * Holds the content URIs for the RSS feed provider's channels, entries and entries-list paths.
 * Each nested class also inherits the _ID and _COUNT column names from BaseColumns.
 */
package com.ixlerel.dev20707.app682802;

import android.net.Uri;
import android.provider.BaseColumns;

public final class FeedContract {

    public static final class ChannelsTable implements BaseColumns {
        public static final Uri channelsUri = Uri.parse("content://com.ixlerel.dev20707.app682802.provider.RSSFeed/channels");
    }

    public static final class EntriesTable implements BaseColumns {
        public static final Uri entriesUri = Uri.parse("content://com.ixlerel.dev20707.app682802.provider.RSSFeed/entries");
        public static final Uri entriesListUri = Uri.parse("content://com.ixlerel.dev20707.app682802.provider.RSSFeed/entrieslist");
    }
}
