/*
 * Gives every screen a shared lifecycle: onCreate applies the theme id from the starting intent,
 * runs the platform onCreate, calls the subclass's setContentView() hook and then sets up the
 * action bar from isToolbarEnabled and isParentReachable. The Up item rebuilds the parent intent
 * from the manifest, starts it with CLEAR_TOP and finishes this screen. Subclasses supply content,
 * analytics labels, the parent list and flags through the abstract methods, and ParentChecker lets
 * a screen work out its reachability from getParentClassNamesArray.
 */
package com.ixlerel.dev20707.app682802;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

/**
 * Base of every screen: applies the theme passed in the intent, sets the content through the
 * setContentView() hook and shows Up in the action bar when the parent screen is reachable.
 */
public abstract class AndromoActivity extends FragmentActivity {

    /**
     * Tells whether a screen's parent lists it, so that Up can lead back there.
     */
    public static class ParentChecker {

        /**
         * True when the activity's class is one of the classes its parent screen lists
         * (getParentClassNamesArray, names relative to the package). style names the parent's
         * look (the screens pass "material"); the start screen is a plain list for every style.
         */
        public boolean isReachable(AndromoActivity activity, String style) {
            // The fully qualified name is compared with the package name plus each relative entry,
            // so entry "X" in package p matches only class p.X, and an entry that is already fully
            // qualified never matches.
            String activityName = activity.getClass().getName();
            for (String name : activity.getParentClassNamesArray()) {
                if (activityName.equals(activity.getPackageName() + "." + name)) {
                    return true;
                }
            }
            // An empty array also ends here, so a screen with no listed classes is never reported
            // reachable.
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen that opened this one may pass its theme along
        int themeResourceId = getIntent().getIntExtra("ThemeResourceId", 0);
        // 0 is what getIntExtra returns when the extra is absent, and it keeps the manifest theme.
        // setTheme must run before super.onCreate and content inflation, or the theme does not
        // apply.
        if (themeResourceId != 0) {
            setTheme(themeResourceId);
        }
        super.onCreate(savedInstanceState);
        // The hook runs after super.onCreate, so the views exist before the action bar is
        // configured and before subclass code after this call uses findViewById.
        setContentView();

        // getActionBar is null under themes without a platform action bar, and then neither hiding
        // nor Up is set.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Back to the parent the manifest names, closing the screens above it
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (upIntent != null) {
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
            }
            // This finishes even when the manifest names no parent, so Up always closes this
            // screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the action bar title.
     */
    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    /**
     * Sets the action bar title from a string resource.
     */
    public void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Called when ads may load after the screen is shown. There is no ad service here, so
     * nothing calls it.
     */
    public void onDelayedAdLoad() {
    }

    /**
     * Sets the screen's content view; called from onCreate.
     */
    protected abstract void setContentView();

    /**
     * Title reported to analytics; there is no analytics service here.
     */
    protected abstract String getActivityTitleForAnalytics();

    /**
     * Screen type reported to analytics; there is no analytics service here.
     */
    protected abstract String getActivityTypeForAnalytics();

    /**
     * Classes (relative to the package) that the parent screen lists.
     */
    public abstract String[] getParentClassNamesArray();

    /**
     * True for a screen showing one entry.
     */
    protected abstract boolean isDetailActivity();

    /**
     * True when Up can lead to a parent screen.
     */
    protected abstract boolean isParentReachable();

    /**
     * False hides the action bar.
     */
    protected abstract boolean isToolbarEnabled();
}
