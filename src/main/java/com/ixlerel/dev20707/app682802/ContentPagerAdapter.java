/*
 * Backs a fragment pager with a cursor. getCount reports the cursor's row count, getItem moves the
 * shared cursor to the requested row and lets the subclass build that page's fragment, and
 * swapCursor replaces the data and forces every page to rebuild.
 */
package com.ixlerel.dev20707.app682802;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages through the rows of a cursor: one page per row, each built by createFragment with the
 * cursor moved to that row.
 */
public abstract class ContentPagerAdapter extends FragmentStatePagerAdapter {
    protected final Context context;
    private Cursor cursor;

    public ContentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    /**
     * Builds the page for the row the cursor is on.
     */
    public abstract Fragment createFragment(Cursor cursor);

    /**
     * Returns the cursor the pages are built from, or null before one is given.
     */
    public Cursor getCurrentCursor() {
        return cursor;
    }

    /**
     * Replaces the cursor and rebuilds the pages from it. A null cursor leaves no pages.
     */
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The cursor is shared and repositioned on each call, so createFragment must read the
        // row's values now rather than keep the cursor for later.
        cursor.moveToPosition(position);
        return createFragment(cursor);
    }

    @Override
    public int getCount() {
        // With no cursor there are zero pages, so the pager never asks getItem for one.
        return cursor != null ? cursor.getCount() : 0;
    }

    /**
     * Every page is rebuilt when the cursor changes, since its rows may have moved.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
