/*
 * Checks that PaletteTarget hands a Palette to its PaletteListener unchanged. It also checks that
 * the target reports Glide's original-size marker for both sides, so the image is not scaled
 * before the palette is made. The palette is a real one, generated from a small all-red bitmap.
 */
package com.ixlerel.dev20707.app682802;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaletteTargetTest {

    @Test
    public void handsTheLoadedPaletteToTheListenerAndReportsOriginalSize() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Palette palette = Palette.from(bitmap).generate();
        final Palette[] got = new Palette[1];
        PaletteTarget target = new PaletteTarget(new PaletteListener() {
            @Override
            public void onPaletteReady(Palette p) {
                got[0] = p;
            }
        });

        // No transition is passed; the target must accept null there.
        target.onResourceReady(palette, null);
        assertSame(palette, got[0]);

        final int[] size = new int[2];
        // The asserts follow at once, so the callback has to run within getSize itself.
        target.getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                size[0] = width;
                size[1] = height;
            }
        });
        assertArrayEquals(new int[]{Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL}, size);
    }
}
