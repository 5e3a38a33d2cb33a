/*
 * Feeds a RecyclerView from one cursor. swapCursor replaces the cursor and reports the change
 * either as a full refresh or as DiffUtil updates from the subclass's computeDiff.
 * onCreateViewHolder inflates the ItemLayout and wires clicks when clickable is set.
 * onBindViewHolder moves the cursor to the row, asks createItem for a ListItem and hands it to the
 * ItemBindingUtils, so setItemBindingUtils must be called before the first bind.
 */
package com.ixlerel.dev20707.app682802;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter over the rows of one cursor. Subclasses turn each row into a ListItem,
 * which the ItemBindingUtils puts into the views of the item layout.
 */
public abstract class CursorListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * Settings the items are built with.
     */
    public static final class Settings {
        public int layoutMode;
    }

    protected final ItemLayout itemLayout;

    protected final String aspectRatio;

    /**
     * When true, the item views pass clicks and long clicks to their items.
     */
    protected boolean clickable;

    /**
     * Holds the theme colour of the list.
     */
    protected final ColorDrawable themeHelper = new ColorDrawable();

    protected int displayStyle;

    protected int textStyle;

    protected final Settings settings = new Settings();

    private Cursor cursor;

    private ItemBindingUtils itemBindingUtils;

    public CursorListAdapter(ItemLayout itemLayout, String aspectRatio) {
        this.itemLayout = itemLayout;
        this.aspectRatio = aspectRatio;
    }

    /**
     * Builds the item for the row the cursor is at.
     */
    public abstract ListItem createItem(Context context, Cursor data, int position);

    /**
     * Works out the changes from the old cursor's rows to the new cursor's rows, matched by the
     * value in column idColumn and compared over the first columnCount columns.
     */
    protected abstract DiffUtil.DiffResult computeDiff(Cursor oldCursor, Cursor newCursor, int idColumn, int columnCount);

    /**
     * Returns the cursor moved to the given position.
     */
    public Cursor getItemCursor(int position) {
        // This moves the one shared cursor, so the returned cursor is valid only until the next
        // call, and callers must read what they need at once.
        cursor.moveToPosition(position);
        return cursor;
    }

    /**
     * Shows the rows of a new cursor, passing the changes from the old rows to the list.
     */
    public void swapCursor(Cursor newCursor) {
        Cursor oldCursor = cursor;
        cursor = newCursor;
        // With no old or no new rows there is nothing to diff, so the whole list is refreshed.
        if (oldCursor == null || newCursor == null) {
            notifyDataSetChanged();
        } else {
            // The _id index is looked up by name in the new cursor and used for both cursors, and
            // every column is compared, so both cursors need the same projection. A cursor without
            // _id throws IllegalArgumentException.
            computeDiff(oldCursor, newCursor, newCursor.getColumnIndexOrThrow("_id"), newCursor.getColumnCount())
                    .dispatchUpdatesTo(this);
        }
    }

    public void setItemBindingUtils(ItemBindingUtils itemBindingUtils) {
        this.itemBindingUtils = itemBindingUtils;
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout.layoutId, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        // The listeners are chosen when the holder is created, so clickable must be set before the
        // first holder is made.
        if (clickable) {
            view.setOnClickListener(holder);
            view.setOnLongClickListener(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ListItem item = createItem(holder.itemView.getContext(), getItemCursor(position), position);
        // The item is stored on the holder so that its click handlers reach the item now shown in
        // the recycled view.
        holder.item = item;
        itemBindingUtils.bind(holder, item);
    }
}
