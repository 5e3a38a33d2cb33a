/*
 * Wraps the single layout resource id that an adapter inflates for every item view.
 */
package com.ixlerel.dev20707.app682802;

/**
 * The layout resource a list inflates for each of its items.
 */
public class ItemLayout {

    public final int layoutId;

    public ItemLayout(int layoutId) {
        this.layoutId = layoutId;
    }
}
