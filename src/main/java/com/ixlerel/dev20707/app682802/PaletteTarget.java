package com.ixlerel.dev20707.app682802;

import android.graphics.drawable.Drawable;

/**
 * Every instance has the same fixed size; no constructor accepts dimensions.
 */
public final class PaletteTarget extends com.bumptech.glide.f.b.a {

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
    public final void a(Object resource, com.bumptech.glide.f.a.c transition) {
        // The cast assumes the loaded resource is this palette type; anything else throws
        // ClassCastException. With a null listener the result is dropped.
        android.support.v7.d.b palette = (android.support.v7.d.b) resource;
        if (listener != null) {
            listener.onPaletteReady(palette);
        }
    }

    @Override
    public final void b(Drawable placeholder) {
        super.b(placeholder);
    }

    @Override
    public final void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g cb) {
        final int width = this.width;
        final int height = this.height;
        if (!com.bumptech.glide.h.h.a(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + width + " and height: " + height + ", either provide dimensions in the constructor or call override()");
        }
        cb.a(width, height);
    }
}
