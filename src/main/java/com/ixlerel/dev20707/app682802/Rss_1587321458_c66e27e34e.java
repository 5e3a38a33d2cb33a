/*
 * Sets up one RSS feed screen by filling in the hooks of RSSActivityBase. The feed URL, title and
 * theme come from resources named after this class. The grid, decoration and media settings are
 * fixed constants. onCreate links the pull-to-refresh gesture to refreshFeed(true), while
 * showLoadingState and onFeedStopped show and hide the spinner. Both static fields are shared by
 * every instance, so the binding helper is created once and reused.
 */
package com.ixlerel.dev20707.app682802;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss_1587321458_c66e27e34e extends RSSActivityBase
{
	/**
	 * Null until the first getItemBindingUtils call; from then on every instance of this activity
	 * shares one helper.
	 */
	private static DefaultItemBindingUtils itemBindingUtilsCache;
	private static AndromoActivity.ParentChecker reachabilityChecker = new AndromoActivity.ParentChecker();

	/**
	 * Assigned in onCreate and still null when rss_main has no swipe_container, which is why each
	 * use checks it first.
	 */
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Package-private and mutable, but the only read here is getOpenMode.
	 */
	int openMode = RSSActivityBase.LinkOpenMode.DETAIL_EXTERNAL;
	/**
	 * Drives both shouldSupportMedia and the adapter's media flag, so the two always change
	 * together.
	 */
	private boolean mediaSupport = true;

	@Override
	protected final int getOpenMode() {
		return openMode;
	}

	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Rss_1587321458_c66e27e34e_rss_feed_url);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.rss_main);
	}

	@Override
	protected final boolean shouldSupportMedia() {
		return mediaSupport;
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		// The activity is passed for each of the first three parameters, with a fixed 16:9 ratio
		// string last.
		return new FeedEntryItem(this, this, this, mediaSupport, "16:9");
	}

	@Override
	protected final String getAnalyticsType() {
		return "RSS";
	}

	@Override
	protected final String getAnalyticsTitle() {
		return getString(R.string.Rss_1587321458_c66e27e34e_activity_title);
	}

	@Override
	protected final void onFeedStopped() {
		// With no swipe view, a stopped feed changes nothing on screen.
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
		return 4F;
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
		// The first call creates the helper, and later calls from any instance return the same
		// object.
		if (itemBindingUtilsCache == null) {
			itemBindingUtilsCache = new DefaultItemBindingUtils();
		}
		return itemBindingUtilsCache;
	}

	/**
	 * The span settings are constants: 4 columns, 4 spans in portrait and 5 in landscape, at least
	 * 4 spans, a minimum span size of 180 and a maximum of 0.
	 */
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
		return 0F;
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
		// Parent names are read from the shared activity_000_classes array, so every screen using
		// it reports the same parents.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final Class<?> getDetailActivityClass() {
		return RSSClassicContentActivity.class;
	}

	@Override
	protected final Intent getUpIntent() {
		// The up intent targets this same class, not a separate parent screen.
		return IntentFactory.createIntent(this, Rss_1587321458_c66e27e34e.class);
	}

	@Override
	protected boolean isParentReachable() {
		return reachabilityChecker.isReachable(this, "material");
	}

	@Override
	protected final int getThemeResourceId() {
		return R.style.ActivityTheme_Rss_1587321458_c66e27e34e;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Rss_1587321458_c66e27e34e_activity_title);
		// Looked up only after super.onCreate has returned. A missing id leaves the pull gesture
		// unwired.
		swipeRefreshLayout = findViewById(R.id.swipe_container);
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Each pull asks for a refresh. The spinner the gesture starts stays on until
					// onFeedStopped clears it.
					refreshFeed(true);
				}
			});
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu){
		// Inflates the list menu before the base class adds to the menu and decides the return
		// value.
		getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override public void onResume() {
		super.onResume();
	}
}
