/*
 * Receives the clicked view and its holder, whose item field identifies the clicked item.
 */
package com.ixlerel.dev20707.app682802;

import android.view.View;

/**
 * Told when a list item is clicked.
 */
public interface ItemClickListener {

    void onItemClick(View view, ItemViewHolder holder);
}
