/*
 * Lets a list change how item fields reach views without changing its adapter.
 */
package com.ixlerel.dev20707.app682802;

/**
 * Puts a list item into the views of its view holder.
 */
public interface ItemBindingUtils {

    void bind(ItemViewHolder holder, ListItem item);
}
