/*
 * Callback for long clicks on an item view; its result becomes the view's long-click result.
 */
package com.ixlerel.dev20707.app682802;

/**
 * Told when a list item is long clicked; returns true when it handled the long click.
 */
public interface ItemLongClickListener {

    boolean onItemLongClick(ItemViewHolder holder);
}
