/*
 * Configures one RSS list screen by overriding RSSActivityBase hooks. Its feed URL and toolbar
 * title are read from string resources, links use DETAIL_EXTERNAL mode with
 * RSSClassicContentActivity as the detail screen, and entries are shown through a FeedEntryItem
 * adapter at a 16:9 ratio. onCreate hooks the swipe_container view so pulling down calls
 * refreshFeed(true), and showLoadingState and onFeedStopped switch that view's refreshing spinner
 * on and off. The other getters return fixed values for decoration, span sizing, theme and up
 * navigation.
 */
package com.ixlerel.dev20707.app682802;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Rss_1587321060_8ee0791a18 extends RSSActivityBase {

    /**
     * Stays null until onCreate looks up R.id.swipe_container, and remains null when the layout
     * lacks that view; the spinner methods check for this.
     */
    private SwipeRefreshLayout swipeContainer;
    private boolean mediaSupport = true;
    int openMode = RSSActivityBase.LinkOpenMode.DETAIL_EXTERNAL;
    
    @Override
    protected final int getOpenMode() {
        return openMode;
    }

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss_1587321060_8ee0791a18_rss_feed_url);
    }

    /**
     * mediaSupport is passed both to the service and to FeedEntryItem. Changing it affects both.
     */
    @Override
    protected final boolean shouldSupportMedia() {
        return mediaSupport;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // This activity is passed in three argument positions, followed by the media flag and the
        // aspect ratio text "16:9".
        return new FeedEntryItem(this, this, this, mediaSupport, "16:9");
    }

    @Override
    protected final String getAnalyticsType() {
        return "RSS";
    }

    @Override
    protected final String getAnalyticsTitle() {
        return getString(R.string.Rss_1587321060_8ee0791a18_activity_title);
    }

    @Override
    protected final void onFeedStopped() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    @Override
    protected final void showLoadingState() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(true);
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

    /**
     * Static, so the first call creates one DefaultItemBindingUtils that every instance of this
     * class then shares.
     */
    private static DefaultItemBindingUtils bindingUtils;

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        if (bindingUtils == null) {
            bindingUtils = new DefaultItemBindingUtils();
        }
        return bindingUtils;
    }

    /**
     * The span getters that follow return fixed numbers; as overrides in this class, changing them
     * affects only this screen.
     */
    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0;
    }

    @Override
    protected int getLayoutColumns() {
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

    /**
     * Up navigation builds an intent for this same activity class via IntentFactory.
     */
    @Override
    protected final Intent getUpIntent() {
        return IntentFactory.createIntent(this, Rss_1587321060_8ee0791a18.class);
    }

    /**
     * Delegates to the shared static checker, passing "material" as the second argument.
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    /**
     * Static and built when the class loads, so one checker serves all instances.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss_1587321060_8ee0791a18;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before anything else here, so base setup is complete before the
        // title and swipe listener are applied.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Rss_1587321060_8ee0791a18_activity_title);

        swipeContainer = findViewById(R.id.swipe_container);
        if (swipeContainer != null) {
            swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // Pulling down asks the base class to refresh with true; the spinner stops
                    // when onFeedStopped is called.
                    refreshFeed(true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The list menu is inflated first; the base class then handles the menu and its result is
        // returned.
        inflater.inflate(R.menu.rss_list_options_menu, menu);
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

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_main);
    }
}
