package com.ixlerel.dev20707.app682802;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service's loader, which is not rebuilt here: both load forms the screens
 * call do nothing, so the ad layout stays empty.
 */
public final class AdLoader {

    private AdLoader() {
    }

    /**
     * Would load the standard ad into the layout; does nothing.
     */
    public static void load(Context context, LinearLayout adLayout) {
    }

    /**
     * Would load an ad of the given type into the layout; does nothing.
     */
    public static void load(Context context, LinearLayout adLayout, AdConfig.AdType adType, boolean suppressAdmob) {
    }
}
