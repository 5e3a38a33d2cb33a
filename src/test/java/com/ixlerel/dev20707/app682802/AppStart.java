/*
 * Drives the app end to end under Robolectric: it starts the local feed server, launches the
 * manifest's launcher activity, clicks a feed and runs the fetch service by hand. It then waits
 * for the entry list, clicks its first entry and prints the detail page. Each step takes the
 * activity or service the previous step started from the shadow application, so the screens are
 * visited strictly in that order.
 */
package com.ixlerel.dev20707.app682802;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command (`mvn -q test -Dtest=AppStart`), not a test: runs the app as
 * Robolectric hosts it, from the manifest's launcher activity, against the stubs/ feed server,
 * opens a feed and one of its entries, and prints what each screen shows. Pass -Dfeed=N (1 to 17)
 * to open another feed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Loads the activity class named by the intent's component and runs it through setup, which
     * creates, starts and resumes it, then makes it visible.
     */
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<Activity> c = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().visible().get();
    }

    private static void idle() {
        // Advances the main looper's clock by 200 ms, running whatever tasks fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void run() throws Exception {
        LocalFeedServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ListView feeds = ((MainActivity) start(app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName()))).getListView();
        System.out.println("== " + app.getString(R.string.app_name));
        for (int i = 0; i < feeds.getCount(); i++) {
            System.out.println((i + 1) + ". " + feeds.getItemAtPosition(i));
        }

        // The property is one-based; without it the first feed, index 0, is opened.
        int index = Integer.getInteger("feed", 1) - 1;
        feeds.performItemClick(null, index, index);
        Activity screen = start(shadowOf(app).getNextStartedActivity());
        // The screen started RssService: run it as the system would
        Intent fetch = shadowOf(app).getNextStartedService();
        if (fetch != null) {
            // Called directly so the fetch runs to completion on this thread before the list is
            // polled.
            Robolectric.buildService(RssService.class, fetch).create().get().onHandleIntent(fetch);
        }
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // Polls at most 50 times, each a 20 ms real sleep plus a looper advance, stopping as soon
        // as the list shows a row.
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        System.out.println("== " + screen.getTitle() + " (" + list.getAdapter().getItemCount() + " entries)");
        // Only rows currently laid out are printed, which may be fewer than the adapter count
        // above.
        for (int i = 0; i < list.getChildCount(); i++) {
            ItemViewHolder holder = (ItemViewHolder) list.findViewHolderForAdapterPosition(i);
            System.out.println("- " + holder.title.getText() + " | " + holder.description.getText()
                    + " | " + holder.date.getText());
        }

        list.getChildAt(0).performClick();
        Activity detail = start(shadowOf(screen).getNextStartedActivity());
        idle();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        System.out.println("== " + detail.getTitle() + ", page " + (pager.getCurrentItem() + 1)
                + " of " + pager.getAdapter().getCount());
        System.out.println(((TextView) detail.findViewById(R.id.contentTitle)).getText());
        System.out.println(((TextView) detail.findViewById(R.id.contentDate)).getText());
        WebView content = (WebView) detail.findViewById(R.id.contentWebView);
        System.out.println(shadowOf(content).getLastLoadDataWithBaseURL().data);
    }
}
