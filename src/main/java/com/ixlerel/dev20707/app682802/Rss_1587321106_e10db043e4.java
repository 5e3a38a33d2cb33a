/*
 * An RSS feed list screen that gives RSSActivityBase its own feed URL, title, theme and grid
 * layout constants, and ties a pull-to-refresh gesture to a feed reload. Most members return fixed
 * values. The only changing state is the swipe layout, found in onCreate and toggled by
 * showLoadingState and onFeedStopped, plus two static helpers shared by every instance. Until
 * onCreate runs, swipeRefreshLayout is null and both refresh hooks skip it.
 */
package com.ixlerel.dev20707.app682802;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss_1587321106_e10db043e4 extends RSSActivityBase {

    /**
     * Static, so every instance of this class shares one object that outlives a single activity.
     * It stays null until getItemBindingUtils first runs.
     */
    private static DefaultItemBindingUtils itemBindingUtils;

    @Override
    protected final int getOpenMode() {
        return openMode;
    }

    @Override
    protected final String getFeedUrl() {
        // Read from resources on each call, so it needs the activity's Context, and the feed
        // address lives in the string resource.
        return getString(R.string.Rss_1587321106_e10db043e4_rss_feed_url);
    }

    @Override
    protected final boolean shouldSupportMedia() {
        // mediaSupport is private and only ever true, so media support is always on.
        return mediaSupport;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The activity is passed three times, so it must keep implementing each role the
        // FeedEntryItem constructor expects. The "16:9" string is passed unchanged.
        return new FeedEntryItem(this, this, this, mediaSupport, "16:9");
    }

    @Override
    protected final String getAnalyticsType() {
        return "RSS";
    }

    @Override
    protected final String getAnalyticsTitle() {
        return getString(R.string.Rss_1587321106_e10db043e4_activity_title);
    }

    @Override
    protected final void onFeedStopped() {
        // Null until onCreate finds R.id.swipe_container, and it stays null if the layout has
        // none. The check keeps a call made before or without that view from throwing.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected final void showLoadingState() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected float getDecorationSize() {
        return 4;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        // Created lazily on the first call. Later calls, from this or any other instance of the
        // class, get the same object.
        if (itemBindingUtils == null) {
            itemBindingUtils = new DefaultItemBindingUtils();
        }
        return itemBindingUtils;
    }

    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        // Landscape allows one more span than portrait, 5 against 4. Since getLayoutMinSpans is
        // also 4, the portrait minimum and maximum coincide.
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSClassicContentActivity.class;
    }

    @Override
    protected final Intent getUpIntent() {
        return IntentFactory.createIntent(this, Rss_1587321106_e10db043e4.class);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss_1587321106_e10db043e4;
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    private boolean mediaSupport = true;
    int openMode = RSSActivityBase.LinkOpenMode.DETAIL_EXTERNAL;
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Rss_1587321106_e10db043e4_activity_title);
        // Looked up after super.onCreate, by which point the content view must already be set for
        // findViewById to return it.
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // Each swipe triggers refreshFeed(true). The spinner the gesture shows is
                    // cleared only when onFeedStopped runs.
                    refreshFeed(true);
                }
            });
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
