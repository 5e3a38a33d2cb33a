/*
 * Lets DiffUtil compare two cursor snapshots. List sizes come from the row counts, identity from
 * one long id column, and content equality from a string comparison of the leading columns.
 */
package com.ixlerel.dev20707.app682802;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

/**
 * Compares the rows of two cursors: rows are the same item when their idColumn values match,
 * and have the same contents when their first columnCount columns match.
 */
public class CursorDiffCallback extends DiffUtil.Callback {

    private final Cursor oldCursor;

    private final Cursor newCursor;

    private final int idColumn;

    private final int columnCount;

    public CursorDiffCallback(Cursor oldCursor, Cursor newCursor, int idColumn, int columnCount) {
        this.oldCursor = oldCursor;
        this.newCursor = newCursor;
        this.idColumn = idColumn;
        this.columnCount = columnCount;
    }

    @Override
    public int getOldListSize() {
        return oldCursor.getCount();
    }

    @Override
    public int getNewListSize() {
        return newCursor.getCount();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // Both cursors are moved on every call, so neither may be read elsewhere while DiffUtil
        // runs.
        oldCursor.moveToPosition(oldPosition);
        newCursor.moveToPosition(newPosition);
        return oldCursor.getLong(idColumn) == newCursor.getLong(idColumn);
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        oldCursor.moveToPosition(oldPosition);
        newCursor.moveToPosition(newPosition);
        for (int i = 0; i < columnCount; i++) {
            // Columns are compared as strings with TextUtils.equals, which treats two nulls as
            // equal. With columnCount 3, only columns 0, 1 and 2 are checked.
            if (!TextUtils.equals(oldCursor.getString(i), newCursor.getString(i))) {
                return false;
            }
        }
        return true;
    }
}
