/*
 * Hands a link to whatever app handles viewing its parsed URI. The caller must catch the
 * exception, as the entry page does by showing a toast.
 */
package com.ixlerel.dev20707.app682802;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links in another app, such as a browser.
 */
public final class UrlOpener {

    private UrlOpener() {
    }

    /**
     * Starts an ACTION_VIEW intent for the URL; throws ActivityNotFoundException when nothing
     * handles it.
     */
    public static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
