/*
 * Looks up the four item views once per inflated layout and forwards clicks and long clicks to the
 * listeners of the ListItem bound most recently.
 */
package com.ixlerel.dev20707.app682802;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one item layout and passes their clicks to the item bound to them.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final ImageView thumbnail;

    public final TextView title;

    public final TextView description;

    public final TextView date;

    /**
     * The item last bound to these views.
     */
    public ListItem item;

    public ItemViewHolder(View itemView) {
        super(itemView);
        // The item layout must provide the thumbnail, title, description and date ids that the
        // binder fills.
        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        title = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.description);
        date = (TextView) itemView.findViewById(R.id.date);
    }

    @Override
    public void onClick(View view) {
        // Relies on a bind having set item and its clickListener before the first click arrives.
        item.clickListener.onItemClick(view, this);
    }

    @Override
    public boolean onLongClick(View view) {
        return item.longClickListener.onItemLongClick(this);
    }
}
