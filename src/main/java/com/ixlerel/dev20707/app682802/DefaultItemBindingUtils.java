/*
 * Fills the default item views from a ListItem, leaving the date line empty for an item without a
 * date.
 */
package com.ixlerel.dev20707.app682802;

import android.view.View;

import com.bumptech.glide.Glide;

import java.util.Date;

/**
 * Shows an item's title, description (hidden when it has none), date relative to now and
 * thumbnail, loaded through Glide with the item's cache signature and placeholder.
 */
public class DefaultItemBindingUtils implements ItemBindingUtils {

    @Override
    public void bind(ItemViewHolder holder, ListItem item) {
        holder.title.setText(item.title);

        // Visibility is set both ways because a recycled holder keeps the state of the item bound
        // to it before.
        if (item.description == null) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(item.description);
        }

        holder.date.setText(item.date == null ? "" : TimeUtils.formatRelative(item.date, new Date()));

        // Glide is tied to the item's context. A changed signature makes a cached thumbnail stale,
        // and the placeholder shows until the load ends.
        Glide.with(item.context)
                .load(item.thumbnailUrl)
                .signature(item.thumbnailSignature)
                .placeholder(item.thumbnailPlaceholder)
                .into(holder.thumbnail);
    }
}
