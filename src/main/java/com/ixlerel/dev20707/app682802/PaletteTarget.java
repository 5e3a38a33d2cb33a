package com.ixlerel.dev20707.app682802;

import android.graphics.drawable.Drawable;

/**
 * Every instance has the same fixed size; no constructor accepts dimensions.
 */
public final class PaletteTarget extends com.bumptech.glide.request.target.BaseTarget {

    private final int width;

    private final int height;

    PaletteListener listener;

    public PaletteTarget(PaletteListener listener) {
        this.listener = listener;
        // Both sizes are always Integer.MIN_VALUE, so the size check below always sees this pair.
        this.width = Integer.MIN_VALUE;
        this.height = Integer.MIN_VALUE;
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
        // The cast assumes the loaded resource is this palette type; anything else throws
        // ClassCastException. With a null listener the result is dropped.
        android.support.v7.graphics.Palette palette = (android.support.v7.graphics.Palette) resource;
        if (listener != null) {
            listener.onPaletteReady(palette);
        }
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
        final int width = this.width;
        final int height = this.height;
        if (!com.bumptech.glide.util.Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + width + " and height: " + height + ", either provide dimensions in the constructor or call override()");
        }
        cb.onSizeReady(width, height);
    }
}
