/*
 * Detail screen that pages through a channel's entries and builds one RSSContentFragment per row.
 * Each fragment gets the title, the link, content text chosen by fallback and a publish date shown
 * relative to now. The options menu offers refresh only when links open in the app and the current
 * entry has a link.
 */
package com.ixlerel.dev20707.app682802;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

public class RSSClassicContentActivity extends RSSContentActivity {
    public final class ClassicContentPagerAdapter extends ContentPagerAdapter {
        public ClassicContentPagerAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        @Override
        public final Fragment createFragment(Cursor cursor) {
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            String url = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String content = getContentText(cursor);
            String pubDateFormatted = "";
            String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
            if(pubDate != null && !pubDate.equals("")) {
                Date publishDate = TimeUtils.parse(pubDate);
                Date currentDate = new Date();
                pubDateFormatted = publishDate != null?TimeUtils.formatRelative(publishDate, currentDate):"";
            }
            return RSSContentFragment.newInstance(title, url, content, pubDateFormatted, openLinkInApp);
        }
    }

    @Override
    protected final ContentPagerAdapter createPagerAdapter() {
        return new ClassicContentPagerAdapter(this, getSupportFragmentManager());
    }

    @Override
    protected final ViewPager findPager() {
        // The layout's pager view must be a WebViewPager, or the cast throws a ClassCastException.
        return (WebViewPager)findViewById(R.id.pager);
    }

    @Override
    protected final int getOptionsMenuRes() {
        String url = "";
        // Before the loader delivers, the cursor is null and the no-refresh menu is chosen;
        // otherwise the cursor is moved to the visible page to read its link.
        Cursor c = pagerAdapter.getCurrentCursor();
        if(c != null && pager != null) {
            c.moveToPosition(pager.getCurrentItem());
            url = c.getString(c.getColumnIndexOrThrow("link"));
        }
        return openLinkInApp && !url.equals("")?R.menu.rss_content_options_menu : R.menu.rss_content_options_menu_no_refresh;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "RSS Content";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_details_main);
    }
}
