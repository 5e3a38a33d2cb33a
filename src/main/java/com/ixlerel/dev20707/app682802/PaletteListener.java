/*
 * Callback for the colours extracted from a loaded image, delivered as a support Palette.
 */
package com.ixlerel.dev20707.app682802;

import android.support.v7.graphics.Palette;

/**
 * Receives the Palette that PaletteTarget gets from an image load.
 */
public interface PaletteListener {

    void onPaletteReady(Palette palette);
}
