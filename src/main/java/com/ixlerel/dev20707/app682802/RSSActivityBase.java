/*
 * Base list screen for one RSS feed: it gets the feed's channel row from the content provider by
 * inserting the feed URL, decides whether to run the download service, and shows the channel's
 * entries through a cursor loader. refreshFeed skips non-forced refreshes made within five minutes
 * of the row's last_update value, then registers a response receiver and starts RssService.
 * Broadcasts about the feed toggle the refresh menu item, and when processing ends they stamp
 * last_update with the current time. onResume registers the start receiver and retries the
 * refresh; onPause unregisters both receivers, hides the refresh item and stops the service.
 * Subclasses supply the URL, open mode, detail class, theme and analytics values.
 */
package com.ixlerel.dev20707.app682802;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public abstract class RSSActivityBase extends AndromoRecyclerActivity implements LoaderManager.LoaderCallbacks<Cursor>, FeedEntryItem.OnEntryClickListener, FeedEntryItem.OnEntryLongClickListener {
    /**
     * This screen's feed URL, set in onCreate. Both receivers compare incoming URLs against it.
     */
    private String feedUrl;

    /**
     * Registered by refreshFeed for the processed broadcast and dropped once the end of processing
     * is seen. A FEED_STARTING action shows the refresh item without any URL check. Any other
     * action is ignored unless its URL extra equals feedUrl; then STARTING=true shows the item,
     * while false ends the refresh.
     */
    public class RSSResponseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String url = intent.getStringExtra("URL");
			boolean starting = intent.getBooleanExtra("STARTING", false);
			if(!intent.getAction().equals("com.ixlerel.dev20707.app682802.intent.action.FEED_STARTING")) {
				if(url == null || !url.equals(feedUrl)) {
					return;
				}
				if(!starting) {
					hideRefreshItem();
                    // Unregistering sets responseReceiver back to null, which lets the next
                    // refreshFeed call start a new run.
                    unregisterResponseReceiver();

                    // Remember when the feed was last updated
                    String now = TimeUtils.now();
                    ContentResolver contentResolver = getContentResolver();
                    ContentValues cv = new ContentValues();
                    cv.put("last_update", now);
                    // This stamp is what the five-minute check in refreshFeed later reads;
                    // refreshFeed cleared it to an empty string when the run began.
                    contentResolver.update(FeedContract.ChannelsTable.channelsUri, cv, "_id=?", new String[]{""+channelId});
                    return;
				}
			}
			showRefreshItem();
		}
	}

    /**
     * Registered the whole time the screen is resumed, so the refresh item also shows when a run
     * for this URL is started from elsewhere; a null or different URL is ignored.
     */
    public class RSSStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            if(url!=null && url.equals(feedUrl)) {
                showRefreshItem();
            }
        }
    }

    /**
     * Integer codes returned by getOpenMode that select how onEntryClick opens an entry.
     */
    public static final class LinkOpenMode {
        public final static int DETAIL_EXTERNAL = 1;
        public final static int DETAIL_IN_APP = 2;
        public final static int EXTERNAL_BROWSER = 3;

        private static final int[] modes = new int[] {
                DETAIL_EXTERNAL, DETAIL_IN_APP, EXTERNAL_BROWSER
        };

        /**
         * Returns a copy of the array, so callers cannot change the shared one.
         */
        public static int[] values() {
            return modes.clone();
        }

        protected LinkOpenMode() {
        }
    }

    /**
     * Set from the channel row's URI in refreshFeed and stays -1 until that lookup succeeds; the
     * entries loader filters on it.
     */
    private long channelId = -1;
    private MenuItem refreshItem;
    /**
     * True when showRefreshItem ran before the options menu existed, so that onCreateOptionsMenu
     * can apply it later.
     */
    private boolean refreshPending;
    /**
     * Non-null while a refresh run is awaited; refreshFeed will not start another run while it is
     * set.
     */
    private RSSResponseReceiver responseReceiver;
    private RSSStartReceiver startReceiver;
    /**
     * Position of this class in R.array.activity_000_classes, found in onCreate; it stays -1 if
     * the class is not listed.
     */
    int activityIndex = -1;

    /**
     * The null check stops onCreate followed by onResume from registering a second receiver;
     * onPause unregisters it and resets the field.
     */
    private void registerStartReceiver() {
        if(startReceiver == null) {
            IntentFilter statusIntentFilter = new IntentFilter("com.ixlerel.dev20707.app682802.intent.action.FEED_STARTING");
            statusIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            startReceiver = new RSSStartReceiver();
            registerReceiver(startReceiver, statusIntentFilter);
        }
    }

    protected abstract int getOpenMode();

    @Override
    public final void onEntryClick(Cursor cursor, int position) {
        if(position >= 0) {
            Intent intent = null;
            String url = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            switch(getOpenMode()) {
                case LinkOpenMode.DETAIL_EXTERNAL:
                    intent = new Intent(this, getDetailActivityClass());
                    // CLEAR_TOP means that if the detail activity already exists in the task, the
                    // activities above it are cleared instead of a new one being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("OPEN_LINK_IN_APP", false);
                    break;
                case LinkOpenMode.DETAIL_IN_APP:
                    intent = new Intent(this, getDetailActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("OPEN_LINK_IN_APP", true);
                    break;
                case LinkOpenMode.EXTERNAL_BROWSER:
                    try {
                        UrlOpener.open(this, url);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, R.string.error_loading_url, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            if(intent != null) {
                // These extras are the keys RSSContentActivity.onCreate reads back; POSITION
                // selects the starting page once its loader finishes.
                intent.putExtra("POSITION", position);
                intent.putExtra("CHANNELID", channelId);
                intent.putExtra("FEED_LIST_ACTIVITY_TITLE", IntentFactory.getActivityTitle(this, activityIndex));
                intent.putExtra("SUPPRESS_ADMOB", false);
                intent.putExtra("SUPPRESS_ADS", false);
                intent.putExtra("UP_INTENT", getUpIntent());
                intent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
                intent.putExtra("ThemeResourceId", getThemeResourceId());
                try {
                    ActivityLauncher.launch(this, intent);
                } catch (ActivityNotFoundException e) {

                }
            }
        }
    }

    /**
     * Does nothing while a run is already awaited or when the URL is null or empty, so a forced
     * refresh pressed during a run is dropped.
     */
    public final void refreshFeed(boolean force) {
        if(responseReceiver == null && feedUrl != null && !feedUrl.equals("")) {
            ContentResolver contentResolver = getContentResolver();
            ContentValues cv = new ContentValues();
            cv.put("title", feedUrl);
            cv.put("link", feedUrl);
            // Inserting the feed URL as title and link yields the channel's URI; the id parsed
            // from it is used for every later update and by the loader.
            Uri newUri = contentResolver.insert(FeedContract.ChannelsTable.channelsUri, cv);
            String now = TimeUtils.now();
            boolean refreshFeed = false;
            Cursor channelCursor = contentResolver.query(newUri, null, null, null, null);
            // If the query yields no row, refreshFeed stays false and channelId keeps its old
            // value.
            if (channelCursor != null && channelCursor.moveToFirst()) {
                channelId = ContentUris.parseId(newUri);
                if (!force) {
                    String lastUpdateDate = channelCursor.getString(channelCursor.getColumnIndexOrThrow("last_update"));
                    // A null or empty last_update means refresh now; an empty value is also what a
                    // run cut short leaves behind.
                    refreshFeed = lastUpdateDate == null
                            || lastUpdateDate.equals("");

                    if (!refreshFeed) {
                        // If last update occurred less than 5 minutes ago,
                        // we don't execute another update
                        int diffComparedToNow = -1;
                        Date lastUpdate = TimeUtils.parse(lastUpdateDate);
                        if (lastUpdate != null) {
                            Calendar addedFiveMinutes = Calendar.getInstance();
                            addedFiveMinutes.setTime(lastUpdate);
                            addedFiveMinutes.add(Calendar.MINUTE, 5);
                            Date lastUpdateAddedFiveMinutes = addedFiveMinutes.getTime();
                            Date nowDate = TimeUtils.parse(now);
                            if (lastUpdateAddedFiveMinutes != null && nowDate != null) {
                                diffComparedToNow = lastUpdateAddedFiveMinutes.compareTo(nowDate);
                            }
                        }
                        // Example: a last update at 10:00 gives 10:05; at 10:03 compareTo is
                        // positive and no refresh runs, while at 10:06 it is negative and the
                        // refresh runs.
                        refreshFeed = diffComparedToNow < 0;
                    }
                } else {
                    refreshFeed = true;
                }
                channelCursor.close();
            }
            if(refreshFeed) {
                // A forced refresh keeps the current list on screen; only automatic refreshes show
                // the loading state.
                if (!force) showLoadingState();
                // Create a filter for the broadcast intent
                IntentFilter statusIntentFilter = new IntentFilter("com.ixlerel.dev20707.app682802.intent.action.FEED_PROCESSED");
                statusIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
                // The receiver is registered before the service starts, so the service's
                // broadcasts for this run are caught.
                responseReceiver = new RSSResponseReceiver();
                // Registers the ResponseReceiver and its intent filters
                registerReceiver(responseReceiver, statusIntentFilter);

                // Clear the last update date while the feed is being updated
                ContentValues values = new ContentValues();
                values.put("last_update", "");
                // Because the date is cleared first, a run cut short by onPause leaves last_update
                // empty, and the next onResume refreshes again instead of waiting five minutes.
                contentResolver.update(FeedContract.ChannelsTable.channelsUri, values, "_id=?", new String[]{"" + channelId});

                // Start the feed service
                Intent intent = new Intent(this, RssService.class);
                intent.putExtra("URL", feedUrl);
                intent.putExtra("CHANNEL_ID", channelId);
                intent.putExtra("MEDIA_SUPPORT", shouldSupportMedia());
                intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
                startService(intent);
            } else {
                unregisterResponseReceiver();
            }
        }
    }

    protected abstract String getFeedUrl();

    @Override
    public final void onEntryLongClick(Cursor cursor, int position) {
        if(position >= 0) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String url = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String text = (!url.equals("")) ? url+": " : url;
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
        }
    }

    protected abstract boolean shouldSupportMedia();

    @Override
    protected String getActivityTitleForAnalytics() {
        return getAnalyticsTitle();
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return getAnalyticsType();
    }

    protected abstract String getAnalyticsType();

    protected abstract String getAnalyticsTitle();

    protected abstract Class<?> getDetailActivityClass();

    protected abstract Intent getUpIntent();

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    protected abstract int getThemeResourceId();

    /**
     * Called every time hideRefreshItem runs, including from onPause.
     */
    protected abstract void onFeedStopped();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // refreshFeed and the loader check below depend on this value, so it must be set first.
        feedUrl = getFeedUrl();

        // Calculate the index of this activity within the array of values
        // stored in R.array.activity_000_classes
        if (activityIndex == -1) {
            // Example: in package com.ixlerel.dev20707.app682802, an entry "Foo" matches a class
            // named com.ixlerel.dev20707.app682802.Foo.
            String[] list = getResources().getStringArray(R.array.activity_000_classes);
            // Fully qualified name of this class
            String activityName = this.getClass().getName();
            // Entries of the array are relative to the package name
            String packagePrefix = getPackageName() + ".";
            for (int i = 0; i < list.length; i++) {
                if (activityName.equals(packagePrefix + list[i])) {
                    activityIndex = i;
                    break;
                }
            }
        }

        registerStartReceiver();
        // refreshFeed runs before initLoader because it sets channelId, which onCreateLoader uses
        // as the selection argument.
        refreshFeed(false);
        // Without a URL no loader is started, so the list stays empty.
        if(feedUrl != null && !feedUrl.equals("")) getSupportLoaderManager().initLoader(1, null, this);

        // Load ads into layout
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = { "_id", "title", "summary", "description", "content",
            "link", "media_link", "pubdate", "_data", "thumb" };
        String selection = "channel_id = ?";
        String[] selectionArgs = new String[] { Long.toString(channelId) };
        return new CursorLoader(
                this, // Parent activity context
                FeedContract.EntriesTable.entriesUri, // Table to query
                projection, // Projection to return
                selection,
                selectionArgs,
                null // Sort order: the provider's, newest first
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	    refreshItem = menu.findItem(R.id.refresh);
	    // Applies a refresh indication that arrived before the menu was created.
	    if(refreshPending) showRefreshItem();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Load ads into layout
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only loader id 1 is ever created, matching initLoader in onCreate.
        if(loader.getId() == 1) {
            swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
		swapCursor(null);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
	        case R.id.refresh:
                // A forced refresh skips the five-minute check and the loading state, but it still
                // does nothing while a run is awaited.
                refreshFeed(true);
	        	break;
	        default:
	            return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onPause() {
        super.onPause();
        // Both receivers are dropped while the screen is paused; onResume registers the start
        // receiver again and may begin a new run with a new response receiver.
        if(startReceiver != null) {
            unregisterReceiver(startReceiver);
            startReceiver = null;
        }
        unregisterResponseReceiver();
        hideRefreshItem();

        // Stops the RssService
        Intent intent = new Intent(this, RssService.class);
        // With the response receiver gone, an unfinished run never stamps last_update, so the
        // value stays empty.
        stopService(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerStartReceiver();
        refreshFeed(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

	@Override
	public void onStop() {
		super.onStop();
	}
	
    protected final void unregisterResponseReceiver() {
        if(responseReceiver != null) {
            unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
    }
    
    protected final void showRefreshItem() {
    	if(refreshItem != null) MenuItemCompat.expandActionView(refreshItem);
        // Pending is set only when there is no menu item to expand yet.
        refreshPending = refreshItem == null;
    }
    
    protected final void hideRefreshItem() {
    	if(refreshItem != null) MenuItemCompat.collapseActionView(refreshItem);
        // The subclass hook runs on every hide, whether the run ended or the screen paused.
        onFeedStopped();
        refreshPending = false;
    }

    protected abstract void showLoadingState();
}
