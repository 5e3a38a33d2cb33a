/*
 * Abstract detail screen that shows a channel's entries in a ViewPager, starting at the position
 * chosen on the list screen. onCreate reads the extras sent by the list, lets the subclass supply
 * the pager and adapter, then starts loader 1. When that loader delivers, the cursor goes to the
 * adapter and the pager jumps to the saved position. The options menu adds a share item that sends
 * the current page's title and link, and the home item launches the up intent when one was passed.
 */
package com.ixlerel.dev20707.app682802;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class RSSContentActivity extends AndromoActivity implements LoaderManager.LoaderCallbacks<Cursor>, ViewPager.OnPageChangeListener {
    protected ViewPager pager;
    protected ContentPagerAdapter pagerAdapter;
    String title = "";
    /**
     * Copied from the OPEN_LINK_IN_APP extra and passed to each page fragment by the subclass
     * adapter.
     */
    boolean openLinkInApp = false;
    int selectedIndex = -1;
    private boolean suppressAdmob;
    private boolean suppressAds;
    private Intent upIntent;
    private long channelId = 0;
    /**
     * Starting page; -1 if no extras arrived, 0 if the extras lack POSITION.
     */
    private int position = -1;
    /**
     * When true, the loader also filters entries by the channel's stored refresh date.
     */
    private boolean onlyShowInFeed = false;

    /**
     * Picks the first of content, description and summary that is neither null nor empty, and
     * returns an empty string rather than null when none qualifies. Example: empty content and a
     * description of "Hi" give "Hi", and empty content and description with a null summary give
     * "".
     */
    protected static String getContentText(Cursor cursor) {
        String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        if (content == null || content.equals(""))
            content = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        if (content == null || content.equals(""))
            content = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
        if (content == null)
            content = "";
        return content;
    }

    @Override
    public final void onPageSelected(int position) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    protected abstract ContentPagerAdapter createPagerAdapter();

    protected abstract ViewPager findPager();

    @Override
    protected String getActivityTitleForAnalytics() {
        return title;
    }

    protected abstract int getOptionsMenuRes();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Reference position passed along with intent when user clicked on an
        // entry
        if (extras != null) {
            position = extras.getInt("POSITION", 0);
            channelId = extras.getLong("CHANNELID", -1);
            title = extras.getString("FEED_LIST_ACTIVITY_TITLE");
            openLinkInApp = extras.getBoolean("OPEN_LINK_IN_APP", false);
            suppressAdmob = extras.getBoolean("SUPPRESS_ADMOB", false);
            suppressAds = extras.getBoolean("SUPPRESS_ADS", false);
            upIntent = extras.getParcelable("UP_INTENT");
            onlyShowInFeed = extras.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);
        }
        // A missing title extra leaves null here; replacing it with the empty string keeps the
        // toolbar and analytics titles non-null.
        if (title == null) title = "";

        setToolbarTitle(title);

        pager = findPager();
        // Keeps two pages on each side of the current one alive.
        pager.setOffscreenPageLimit(2);
        pagerAdapter = createPagerAdapter();
        // The adapter is set before initLoader so that onLoadFinished has an adapter to swap the
        // cursor into.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        getSupportLoaderManager().initLoader(1, null, this);

        // suppressAdmob is passed on only when ads are not suppressed entirely.
        if (!suppressAds)
            AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.AdType.STANDARD, suppressAdmob);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = {"_id", "title", "summary", "description", "content",
            "link", "media_link", "pubdate", "_data", "thumb"};

        String channelIdString = Long.toString(channelId);

        String selection = "channel_id = ?";
        String[] selectionArgs = new String[]{channelIdString};
        if (onlyShowInFeed) {
            // Dates are stored per channel under the channel id string; when no date is stored,
            // the filter stays on the channel only.
            SharedPreferences sharedPref = getSharedPreferences("com.ixlerel.dev20707.app682802.RssRefreshDates", Context.MODE_PRIVATE);
            String lastUpdateDate = null;
            if (sharedPref != null) {
                lastUpdateDate = sharedPref.getString(channelIdString, null);
            }
            if (lastUpdateDate != null) {
                // Example: for channel 7 with a stored date D, the query becomes channel_id = 7
                // AND last_update >= D.
                selection += " AND last_update >= ?";
                selectionArgs = new String[]{channelIdString, lastUpdateDate};
            }
        }

        return new CursorLoader(this, // Parent activity context
                FeedContract.EntriesTable.entriesUri, // Table to query
                projection, // Projection to return
                selection,
                selectionArgs,
                null // Sort order: the provider's, newest first
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(getOptionsMenuRes(), menu);
        // Setup android native sharing menu
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        if (!suppressAds)
            // Load ads into layout
            AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.AdType.STANDARD, suppressAdmob);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 1) {
            if (pagerAdapter != null)
                pagerAdapter.swapCursor(data);
            if (pager != null)
                pager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter's cursor when the loader's data is released.
        pagerAdapter.swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Items other than home and share, and home without an up intent, go to the superclass.
        // Home with an up intent launches that intent.
        if (id != android.R.id.home || upIntent == null) {
            if (id != R.id.share) {
                return super.onOptionsItemSelected(item);
            }
        } else {
            ActivityLauncher.launch(this, upIntent);
            return true;
        }

        Intent shareIntent = null;

        // Share uses the page currently shown; when there are no rows nothing is sent, but the
        // item still counts as handled.
        int pos = pager.getCurrentItem();
        Cursor cursor = pagerAdapter.getCurrentCursor();
        if (pos >= 0 && cursor != null && cursor.getCount() > 0) {
            cursor.moveToPosition(pos);
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            String url = cursor.getString(cursor.getColumnIndexOrThrow("link"));

            // Launch intent for native sharing dialog
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String text = String.valueOf(title);
            // Example: a title of "News" and a link of "u" give "News: u"; an empty title gives
            // just "u".
            text = (!text.equals("")) ? text + ": " : text;
            String body = text + url;
            shareIntent.putExtra(Intent.EXTRA_TEXT, body);
        }

        if (shareIntent != null)
            startActivity(shareIntent);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
