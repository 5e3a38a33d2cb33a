/*
 * Holds one static, mutable colour shared by the whole process; 0 means unset.
 */
package com.ixlerel.dev20707.app682802;

/**
 * App-wide theme values.
 */
public final class AppTheme {

    /**
     * The primary colour that overrides the screens' theme colour; 0 when not set.
     */
    public static int primaryColor;

    private AppTheme() {
    }
}
