/*
 * Receives a Palette that Glide produced and hands it to a listener, asking Glide for the image at
 * its original size. Glide calls getSize first and then onResourceReady with the result. The
 * load-start and failure callbacks only defer to BaseTarget.
 */
package com.ixlerel.dev20707.app682802;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends BaseTarget {

    private final int width;

    private final int height;

    /**
     * Package-visible and may be null; with a null listener a finished load does nothing.
     */
    PaletteListener listener;

    public PaletteTarget(PaletteListener listener) {
        this.listener = listener;
        // Both sizes are always Target.SIZE_ORIGINAL, so the size check below always sees this pair.
        this.width = Target.SIZE_ORIGINAL;
        this.height = Target.SIZE_ORIGINAL;
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation transition) {
        // The resource must be a Palette; any other type makes this cast throw ClassCastException.
        Palette palette = (Palette) resource;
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
    public final void getSize(SizeReadyCallback cb) {
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + width + " and height: " + height + ", either provide dimensions in the constructor or call override()");
        }
        // Reports the stored original-size pair to Glide straight away, within this call.
        cb.onSizeReady(width, height);
    }
}
