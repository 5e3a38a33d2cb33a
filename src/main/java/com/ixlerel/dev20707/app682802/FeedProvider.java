/*
 * Exposes a two-table SQLite database through the ContentProvider interface. A UriMatcher maps
 * four paths to the channels or entries table, and the where helpers add the id from a channels/#
 * path to the selection. Each write notifies observers of its URI so that cursors registered by
 * query reload. DatabaseHelper creates the schema on first open, and onCreate only builds the
 * helper, so the database opens on the first query or write.
 */
package com.ixlerel.dev20707.app682802;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the feeds' channels and entries in SQLite under FeedContract's authority.
 */
public class FeedProvider extends ContentProvider {

    private static final String AUTHORITY = "com.ixlerel.dev20707.app682802.provider.RSSFeed";

    private static final int CHANNELS = 1;
    private static final int CHANNEL_ID = 2;
    private static final int ENTRIES = 3;
    private static final int ENTRIES_LIST = 4;

    /**
     * Unmatched URIs give NO_MATCH, which table() turns into an IllegalArgumentException.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "channels", CHANNELS);
        // # matches only a numeric segment, so channels/abc is an unknown URI.
        MATCHER.addURI(AUTHORITY, "channels/#", CHANNEL_ID);
        MATCHER.addURI(AUTHORITY, "entries", ENTRIES);
        MATCHER.addURI(AUTHORITY, "entrieslist", ENTRIES_LIST);
    }

    private DatabaseHelper helper;

    /**
     * Creates the channels and entries tables.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // This is schema version 1; onCreate runs only when the database file does not yet
            // exist.
            super(context, "rssfeed.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // link is UNIQUE, so the database rejects a second channel with a stored link, and
            // insert() looks the link up first to return the existing row.
            db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
                    + "link TEXT UNIQUE, last_update TEXT)");
            // The entries table has no UNIQUE columns. A (channel_id, link) pair stays unique only
            // when writers update before they insert.
            db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, "
                    + "title TEXT, summary TEXT, description TEXT, content TEXT, link TEXT, media_link TEXT, "
                    + "pubdate TEXT, _data TEXT, thumb TEXT, last_update TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Returns the table a URI names.
     */
    private static String table(Uri uri) {
        // Both paths of a table lead to it, so entrieslist and entries read the same rows.
        switch (MATCHER.match(uri)) {
            case CHANNELS:
            case CHANNEL_ID:
                return "channels";
            case ENTRIES:
            case ENTRIES_LIST:
                return "entries";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Adds the row id of a channels/# URI to a selection.
     */
    private static String where(Uri uri, String selection) {
        // concatenateWhere ANDs the two clauses in parentheses, so a selection of title = ? on
        // channels/5 becomes (title = ?) AND (_id = ?).
        return MATCHER.match(uri) == CHANNEL_ID ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    /**
     * Adds the row id of a channels/# URI to the selection's arguments.
     */
    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        // The id is appended after the caller's arguments, matching the placeholder order above,
        // which gives [caller args..., "5"] for channels/5.
        return MATCHER.match(uri) == CHANNEL_ID
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        // Entries come newest first unless the caller orders them. pubdate is TEXT, so this sort
        // is by string and relies on the stored date form sorting in time order.
        if (sortOrder == null && table.equals("entries")) {
            sortOrder = "pubdate DESC";
        }
        Cursor cursor = helper.getReadableDatabase().query(table, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        // Registers the cursor on this URI so that notifyChange calls from the write methods make
        // it reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Inserts a row; a channel whose link is already stored keeps its row and its URI is returned.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (table.equals("channels")) {
            Cursor cursor = db.query("channels", new String[]{"_id"}, "link = ?",
                    new String[]{values.getAsString("link")}, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    // Returns without inserting or notifying, so the stored fields of an existing
                    // channel stay as they were.
                    return ContentUris.withAppendedId(uri, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        long id = db.insert(table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, where(uri, selection),
                whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), where(uri, selection),
                whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
