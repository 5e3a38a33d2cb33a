/*
 * A ViewPager with no added behaviour. Its two constructors cover creation in code and inflation
 * from a layout, which passes attributes.
 */
package com.ixlerel.dev20707.app682802;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the entry detail screen, whose pages show entries in web views.
 */
public class WebViewPager extends ViewPager {
    public WebViewPager(Context context) {
        super(context);
    }

    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
