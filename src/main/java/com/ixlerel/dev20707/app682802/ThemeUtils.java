/*
 * Resolves theme attributes to values: the single helper asks the context's theme, following
 * references, and returns the raw data word of the result.
 */
package com.ixlerel.dev20707.app682802;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values from the current theme.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * Returns the colour the context's theme gives the attribute, 0 when the theme does not set it.
     */
    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
