/*
 * A plain data holder that a CursorListAdapter subclass fills for each row. It carries display
 * fields for the binder, thumbnail and media load settings with Glide cache keys, style values,
 * the row position and the click listeners that the view holder calls.
 */
package com.ixlerel.dev20707.app682802;

import android.content.Context;

import com.bumptech.glide.load.Key;

import java.util.Date;

/**
 * What one list item shows and whom its clicks reach.
 */
public abstract class ListItem {

    public CharSequence title;

    public CharSequence description;

    public Date date;

    public String thumbnailUrl;

    public Key thumbnailSignature;

    public int thumbnailPlaceholder;

    public String mediaUrl;

    public Key mediaSignature;

    public int mediaPlaceholder;

    public int displayStyle;

    public int textStyle;

    public int layoutMode;

    public Context context;

    public int position;

    public ItemClickListener clickListener;

    public ItemLongClickListener longClickListener;

    public int accentColor;
}
