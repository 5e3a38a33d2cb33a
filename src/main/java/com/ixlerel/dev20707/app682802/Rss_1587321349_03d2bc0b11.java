/*
 * Configures one RSS feed list screen by overriding the hooks of RSSActivityBase. The feed
 * address, title and theme come from resources keyed to this class, while open mode, media
 * support, grid sizes and decoration are fixed constants. onCreate sets the toolbar title and
 * wires pull-to-refresh to refreshFeed. onFeedStopped and showLoadingState switch that same
 * SwipeRefreshLayout's spinner off and on. The item binder and the parent checker live in static
 * fields, so every instance of this class shares them.
 */
package com.ixlerel.dev20707.app682802;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss_1587321349_03d2bc0b11 extends RSSActivityBase {

    /**
     * Static, so one binder serves every instance of this activity class; it stays null until
     * getItemBindingUtils first runs.
     */
    private static DefaultItemBindingUtils itemBindingUtils;
    private static AndromoActivity.ParentChecker parentReachabilityChecker = new AndromoActivity.ParentChecker();

    /**
     * Nothing in this class changes it, so media support is always on, and createAdapter and
     * shouldSupportMedia both report this same value.
     */
    private boolean mediaSupport = true;
    /**
     * Stays null until onCreate finds swipe_container, and stays null if the layout has no such
     * view, which is why every use checks for null first.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Package-private and not final, so other code in the package can change the mode that
     * getOpenMode reports after construction.
     */
    int openMode = RSSActivityBase.LinkOpenMode.DETAIL_EXTERNAL;

    @Override
    protected final int getOpenMode() {
        return openMode;
    }

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss_1587321349_03d2bc0b11_rss_feed_url);
    }

    @Override
    protected final boolean shouldSupportMedia() {
        return mediaSupport;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Hands the adapter this activity three times plus the same mediaSupport flag, so item
        // media follows shouldSupportMedia; each call builds a new adapter.
        return new FeedEntryItem(this, this, this, mediaSupport, "16:9");
    }

    @Override
    protected final String getAnalyticsType() {
        return "RSS";
    }

    @Override
    protected final String getAnalyticsTitle() {
        return getString(R.string.Rss_1587321349_03d2bc0b11_activity_title);
    }

    @Override
    protected final void onFeedStopped() {
        // The reference is null if the feed stops before onCreate has looked up the view, or if
        // the layout lacks it; the stop is then ignored.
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
        return 4.0f;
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
        // Lazy creation: the first call on any instance builds the binder and all later calls
        // reuse it.
        if (itemBindingUtils == null) {
            itemBindingUtils = new DefaultItemBindingUtils();
        }
        return itemBindingUtils;
    }

    @Override
    protected int getLayoutColumns() {
        // These layout getters return constants with no logic of their own; a change here takes
        // effect only through how the base class uses the value.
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
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180f;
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
        // Reads the parent class names from the shared activity_000_classes array resource, so
        // editing that resource changes the parent list for every class that reads it.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSClassicContentActivity.class;
    }

    @Override
    protected final Intent getUpIntent() {
        // Built from this same class, so the up intent targets this activity rather than a
        // separate parent screen.
        return IntentFactory.createIntent(this, Rss_1587321349_03d2bc0b11.class);
    }

    @Override
    protected boolean isParentReachable() {
        return parentReachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected final int getThemeResourceId() { return R.style.ActivityTheme_Rss_1587321349_03d2bc0b11; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Rss_1587321349_03d2bc0b11_activity_title);

        // findViewById returns null when the current layout has no swipe_container; the check
        // below then leaves pull-to-refresh unwired instead of failing.
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // A pull gesture reloads the feed; the spinner the gesture shows is turned off
                    // only when onFeedStopped runs.
                    refreshFeed(true);
                }
            });
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves nothing extra, so a changed openMode is not kept and returns to DETAIL_EXTERNAL
        // when the activity is recreated.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setContentView() {
        // Inflates rss_main, the layout that the swipe_container lookup in onCreate expects.
        setContentView(R.layout.rss_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are inflated before calling super so the superclass sees them; its return value
        // decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
