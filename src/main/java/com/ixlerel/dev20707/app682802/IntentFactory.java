/*
 * Helpers for the start screen: they read a screen's manifest label from its relative class name
 * and build explicit intents.
 */
package com.ixlerel.dev20707.app682802;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Intents and titles of the app's screens.
 */
public final class IntentFactory {

    private IntentFactory() {
    }

    /**
     * The manifest label of the index-th screen of R.array.activity_000_classes.
     */
    public static String getActivityTitle(Context context, int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        String name = context.getResources().getStringArray(R.array.activity_000_classes)[index];
        PackageManager packageManager = context.getPackageManager();
        try {
            // Array entries are relative to the package, so entry X resolves to the package name
            // plus .X. loadLabel falls back to the application label when the activity has none.
            return packageManager.getActivityInfo(new ComponentName(context, context.getPackageName() + "." + name), 0)
                    .loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(name + " is not in the manifest", e);
        }
    }

    /**
     * An intent that opens the given screen.
     */
    public static Intent createIntent(Context context, Class<?> activityClass) {
        return new Intent(context, activityClass);
    }
}
