/*
 * Turns feed-entry cursor rows into square list items and routes taps back to the caller.
 * createItem reads the media_link, thumb, title, summary and pubdate columns, cleans up the text,
 * picks a thumbnail and builds the item with this adapter as its click handler. The click handlers
 * look up the row cursor for the tapped position and pass it, with the position, to the listeners
 * given to the constructor. Diffs between cursors go through CursorDiffCallback.
 */
package com.ixlerel.dev20707.app682802;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.support.v7.util.DiffUtil;
import android.text.Spanned;
import android.view.View;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.StringSignature;

import java.util.Date;

public final class FeedEntryItem extends CursorListAdapter implements ItemClickListener, ItemLongClickListener {

    protected boolean hasMediaLink;

    protected boolean mediaLoaded;

    protected boolean showThumbs;

    private int accentColor;

    private int defaultIcon;

    protected static ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);

    // Replaces inline images in titles with an empty drawable
    static Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            return placeholder;
        }
    };

    private OnEntryClickListener clickListener;

    private OnEntryLongClickListener longClickListener;

    public interface OnEntryClickListener {

        void onEntryClick(Cursor data, int position);
    }

    public interface OnEntryLongClickListener {

        void onEntryLongClick(Cursor data, int position);
    }

    // Image cache signature based on the publication date
    private static Key toKey(String signature) {

        // A null or empty date gives the empty signature, so all such images share it. Any other
        // date string becomes its own key, so a row whose pubdate changes gets a new cache key.
        return signature == null || signature.equals("") ?
                EmptySignature.obtain() :
                new StringSignature(signature);
    }

    /**
     * mediaLoaded starts false, and showThumbs is left at its default of false. accentColor is
     * read once from the context's colorPrimary attribute.
     */
    public FeedEntryItem(Context context, OnEntryClickListener clickListener, OnEntryLongClickListener longClickListener,
                         boolean hasMediaLink, String aspectRatio) {
        super(new ItemLayout(R.layout.list_square_title_desc_date_01), aspectRatio);
        clickable = true;
        themeHelper.setColor(AppTheme.primaryColor);

        this.clickListener = clickListener;
        this.longClickListener = longClickListener;

        this.hasMediaLink = hasMediaLink;
        this.mediaLoaded = false;

        accentColor = ThemeUtils.getAttrColor(context, R.attr.colorPrimary);
        defaultIcon = R.drawable.ic_rss_feed_black_48dp;
    }

    @Override
    public final ListItem createItem(Context context, Cursor data, int position) {
        // A null cursor yields no item.
        if (data == null) {
            return null;
        }

        String media = null;
        String thumb = null;

        // Without a media-link column, media and thumb both stay null and neither column is read.
        if (hasMediaLink) {
            media = data.getString(data.getColumnIndexOrThrow("media_link"));
            // Use the media link as thumbnail only when enabled and present
            if (!showThumbs || media == null || media.equals("")) {
                // For example, with showThumbs false the thumb column is used even when media_link
                // holds a URL.
                thumb = data.getString(data.getColumnIndexOrThrow("thumb"));
            } else {
                thumb = media;
            }
        }

        Spanned title = Html.fromHtml(data.getString(data.getColumnIndexOrThrow("title")), imageGetter, null);

        String desc = data.getString(data.getColumnIndexOrThrow("summary"));

        final String pubDate = data.getString(data.getColumnIndexOrThrow("pubdate"));

        // The date is parsed only from a non-empty string; otherwise it stays null.
        Date date = pubDate != null && !pubDate.equals("") ? TimeUtils.parse(pubDate) : null;

        if (desc != null) {
            // A summary that is empty or identical to the title text is dropped. Otherwise only
            // leading whitespace is stripped, so "  News" becomes "News".
            desc = desc.equals(title.toString()) || desc.equals("") ? null : desc.replaceAll("^\\s+", "");
        }

        // The pubdate-based key is shared by thumbnail and media image, so both follow the same
        // cache rule.
        return new SquareListItem.Builder()
                .setTitle(title)
                .setDescription(desc)
                .setDate(date)
                .setThumbnail(thumb, toKey(pubDate), defaultIcon)
                .setMediaImage(media, toKey(pubDate), defaultIcon)
                .setDisplayStyle(displayStyle)
                .setTextStyle(textStyle)
                .setLayoutMode(settings.layoutMode)
                .setContext(context)
                .setPosition(position)
                .setOnItemClickListener(this)
                .setOnItemLongClickListener(this)
                .setAccentColor(AppTheme.primaryColor != 0 ? AppTheme.primaryColor : accentColor)
                .build();
    }

    @Override
    protected final DiffUtil.DiffResult computeDiff(Cursor cursor, Cursor data, int position, int slot) {
        // Passing false turns off move detection, so reordered rows are reported as removals and
        // insertions.
        return DiffUtil.calculateDiff(new CursorDiffCallback(cursor, data, position, slot), false);
    }

    @Override
    public final void onItemClick(View view, ItemViewHolder holder) {

        // The position is read at tap time rather than at bind time, so the cursor matches the row
        // shown now.
        int position = holder.getAdapterPosition();
        Cursor data = getItemCursor(position);

        if (clickListener != null) {
            clickListener.onEntryClick(data, position);
        }
    }

    @Override
    public final boolean onItemLongClick(ItemViewHolder holder) {

        int position = holder.getAdapterPosition();
        Cursor data = getItemCursor(position);

        // Returns true only when a listener takes the long click; with no listener the event is
        // left unconsumed.
        if (longClickListener != null) {
            longClickListener.onEntryLongClick(data, position);
            return true;
        } else {
            return false;
        }
    }
}
