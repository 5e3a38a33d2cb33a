/*
 * Builds a grid list screen on top of the base screen. After the base onCreate has set the
 * content, it creates the subclass adapter, hands it the item binder and wires the layout's
 * recycler_view with a GridLayoutManager and an even spacing decoration. The span count comes from
 * the getLayout* hooks. Data arrives later through swapCursor, which forwards to the adapter, so
 * swapCursor must not be called before onCreate has run.
 */
package com.ixlerel.dev20707.app682802;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A screen listing a cursor's rows in the RecyclerView of its layout, as a grid sized by the
 * getLayout* hooks.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity {

    /**
     * Set in onCreate and null before it.
     */
    private CursorListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires createAdapter to return a CursorListAdapter; any other adapter throws
        // ClassCastException here.
        adapter = (CursorListAdapter) createAdapter();
        adapter.setItemBindingUtils(getItemBindingUtils());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount()));
        // The dp size is converted to pixels and halved. With 8 dp at density 2, space = round(8 *
        // 2 / 2) = 8 px per side, so two neighbouring items sit 16 px (8 dp) apart, while the
        // grid's outer edges get only the half width.
        final int space = Math.round(getDecorationSize() * getResources().getDisplayMetrics().density / 2);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Half on each side makes the full size between neighbours
                outRect.set(space, space, space, space);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * As many spans of getLayoutMinSpanSize dp as the screen width holds, kept between
     * getLayoutMinSpans and the maximum for the orientation; getLayoutColumns when the grid does
     * not follow the screen width.
     */
    private int getSpanCount() {
        if (!getLayoutMatchNaturalSpanSize()) {
            return getLayoutColumns();
        }
        Configuration config = getResources().getConfiguration();
        int maxSpans = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
        // The width is divided by the smallest span and truncated, so a 411 dp wide screen with a
        // 150 dp minimum gives 2 spans.
        int spans = (int) (config.screenWidthDp / getLayoutMinSpanSize());
        // The count is clamped into [getLayoutMinSpans, maxSpans], and the minimum wins when the
        // two conflict: min 3 and max 2 give 3.
        return Math.max(getLayoutMinSpans(), Math.min(spans, maxSpans));
    }

    /**
     * Shows the rows of the cursor (null for none).
     */
    protected void swapCursor(Cursor cursor) {
        // Throws NullPointerException if called before onCreate has created the adapter.
        adapter.swapCursor(cursor);
    }

    /**
     * The list's adapter, a CursorListAdapter.
     */
    protected abstract RecyclerView.Adapter createAdapter();

    /**
     * Binds the item views' fields; handed to the adapter.
     */
    public abstract ItemBindingUtils getItemBindingUtils();

    /**
     * Space between items, in dp.
     */
    protected abstract float getDecorationSize();

    /**
     * Kind of decoration; every screen uses 1, the spacing drawn here.
     */
    protected abstract int getDecorationType();

    /**
     * Whether the screen colours its window itself; the screens here leave it to the theme.
     */
    protected abstract boolean getHandleCustomWindowColor();

    /**
     * Whether the span count follows the screen width (else getLayoutColumns).
     */
    protected abstract boolean getLayoutMatchNaturalSpanSize();

    /**
     * Smallest span width, in dp.
     */
    protected abstract float getLayoutMinSpanSize();

    /**
     * Largest span width, in dp (0: no limit).
     */
    protected abstract float getLayoutMaxSpanSize();

    /**
     * Most spans in portrait.
     */
    protected abstract int getLayoutMaxSpansPortrait();

    /**
     * Most spans in landscape.
     */
    protected abstract int getLayoutMaxSpansLandscape();

    /**
     * Fewest spans.
     */
    protected abstract int getLayoutMinSpans();

    /**
     * Fixed column count, used when the span count does not follow the screen width.
     */
    protected abstract int getLayoutColumns();

    /**
     * Item layout style; 0, the square title, description and date item.
     */
    protected abstract int getLayoutStyle();
}
