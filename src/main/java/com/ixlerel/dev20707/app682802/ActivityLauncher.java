/*
 * Routes screen starts through one static helper that passes the intent straight to the given
 * context's startActivity.
 */
package com.ixlerel.dev20707.app682802;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /**
     * Starts the activity of the intent.
     */
    public static void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
