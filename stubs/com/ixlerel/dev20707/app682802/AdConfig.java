package com.ixlerel.dev20707.app682802;

/**
 * Stand-in for the ad service's configuration, which is not rebuilt here: only the ad type the
 * screens name.
 */
public final class AdConfig {

    private AdConfig() {
    }

    /**
     * Kinds of ads.
     */
    public enum AdType {
        STANDARD
    }
}
