/*
 * A card-style list entry whose fields, declared by ListItem, are filled only through the nested
 * Builder, because the constructor is private. The builder creates one item up front, and each
 * setter writes straight into it and returns the builder for chaining. build hands back that same
 * object.
 */
package com.ixlerel.dev20707.app682802;

import android.content.Context;

import com.bumptech.glide.load.Key;

import java.util.Date;

/**
 * A list item shown as a card: thumbnail, title, description and date.
 */
public final class SquareListItem extends ListItem {

    private SquareListItem() {
    }

    /**
     * Fills in a SquareListItem.
     */
    public static final class Builder {

        /**
         * The single instance every setter writes to. build returns it without copying, so setters
         * called after build still change the returned item, and a second build returns the same
         * object.
         */
        private final SquareListItem item = new SquareListItem();

        public Builder setTitle(CharSequence title) {
            item.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            item.description = description;
            return this;
        }

        public Builder setDate(Date date) {
            item.date = date;
            return this;
        }

        /**
         * The thumbnail image URL, its cache signature and the drawable shown until it loads.
         */
        public Builder setThumbnail(String url, Key signature, int placeholderRes) {
            item.thumbnailUrl = url;
            item.thumbnailSignature = signature;
            item.thumbnailPlaceholder = placeholderRes;
            return this;
        }

        /**
         * The media image URL, its cache signature and the drawable shown until it loads.
         */
        public Builder setMediaImage(String url, Key signature, int placeholderRes) {
            item.mediaUrl = url;
            item.mediaSignature = signature;
            item.mediaPlaceholder = placeholderRes;
            return this;
        }

        public Builder setDisplayStyle(int displayStyle) {
            item.displayStyle = displayStyle;
            return this;
        }

        public Builder setTextStyle(int textStyle) {
            item.textStyle = textStyle;
            return this;
        }

        public Builder setLayoutMode(int layoutMode) {
            item.layoutMode = layoutMode;
            return this;
        }

        /**
         * The item keeps this Context reference for as long as the item lives.
         */
        public Builder setContext(Context context) {
            item.context = context;
            return this;
        }

        public Builder setPosition(int position) {
            item.position = position;
            return this;
        }

        public Builder setOnItemClickListener(ItemClickListener listener) {
            item.clickListener = listener;
            return this;
        }

        public Builder setOnItemLongClickListener(ItemLongClickListener listener) {
            item.longClickListener = listener;
            return this;
        }

        public Builder setAccentColor(int accentColor) {
            item.accentColor = accentColor;
            return this;
        }

        /**
         * Fields never set keep whatever value ListItem gives them; nothing here checks that any
         * setter was called.
         */
        public SquareListItem build() {
            return item;
        }
    }
}
