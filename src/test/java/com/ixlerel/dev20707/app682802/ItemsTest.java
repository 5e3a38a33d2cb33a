/*
 * Binds two cursor rows through FeedEntryItem into a RecyclerView under Robolectric and checks the
 * text each ItemViewHolder shows. It then checks that clicks reach the listener with the adapter
 * position and a cursor moved to that row. A summary equal to its title hides the description, and
 * an img tag in a title becomes an ImageSpan. The adapter gets its helper and cursor before it is
 * attached, and each cursor change needs another layout pass before view holders can be looked up.
 */
package com.ixlerel.dev20707.app682802;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

    @Test
    public void showsEntriesAndPassesTheirClicksOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> got = new ArrayList<>();
        Listener listener = new Listener(got);
        // One Listener serves both click roles, so one list records clicks and long clicks in the
        // order they happen.
        FeedEntryItem adapter = new FeedEntryItem(activity, listener, listener, true, "16:9");
        adapter.setItemBindingUtils(new DefaultItemBindingUtils());
        MatrixCursor c = new MatrixCursor(new String[] {"_id", "title", "summary", "description",
                "content", "link", "media_link", "pubdate", "_data", "thumb"});
        // Summary equals title here, so the first row is expected to show no description.
        c.addRow(new Object[] {1, "Same", "Same", null, null, "http://a/1", null,
                "2024-01-01 10:00:00.000", null, null});
        // This row has a leading space in its summary and an inline img in its title; the checks
        // below expect the space trimmed and the image replaced.
        c.addRow(new Object[] {2, "Pic<img src=\"http://a/i.png\">B", " Other", null, null,
                "http://a/2", null, "", null, null});
        adapter.swapCursor(c);

        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        parent.setAdapter(adapter);
        // RecyclerView creates and binds its children only during measure and layout; before this
        // call the lookups below return null.
        layout(parent);
        ItemViewHolder first = (ItemViewHolder) parent.findViewHolderForAdapterPosition(0);
        ItemViewHolder second = (ItemViewHolder) parent.findViewHolderForAdapterPosition(1);

        assertEquals("Same", first.title.getText().toString());
        assertEquals(View.GONE, first.description.getVisibility());
        assertEquals(View.VISIBLE, second.description.getVisibility());
        assertEquals("Other", second.description.getText().toString());
        Spanned title = (Spanned) second.title.getText();
        // Html parsing leaves the object replacement character U+FFFC where the img tag stood.
        assertEquals("Pic\uFFFCB", title.toString());
        // assertSame, not equals: the span must hold the adapter's static placeholder itself, not
        // a drawable loaded for the image URL.
        assertSame(FeedEntryItem.placeholder,
                title.getSpans(0, title.length(), ImageSpan.class)[0].getDrawable());

        second.itemView.performClick();
        assertTrue(first.itemView.performLongClick());
        // Each recorded link shows that the cursor was moved to the clicked row before the
        // listener was called.
        assertEquals("[click 1 http://a/2, long 0 http://a/1]", got.toString());

        // A new cursor: row 1 gone, row 2 changed.
        MatrixCursor n = new MatrixCursor(c.getColumnNames());
        // Only id 2 remains, renamed, so it moves to position 0.
        n.addRow(new Object[] {2, "New", null, null, null, "http://a/2", null, "", null, null});
        adapter.swapCursor(n);
        layout(parent);
        assertEquals("New", ((ItemViewHolder) parent.findViewHolderForAdapterPosition(0))
                .title.getText().toString());
    }

    /**
     * Exact 480 by 4000 pixels, tall enough for both rows to be laid out.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    static class Listener implements FeedEntryItem.OnEntryClickListener,
            FeedEntryItem.OnEntryLongClickListener {
        final List<String> got;

        Listener(List<String> got) {
            this.got = got;
        }

        @Override
        public void onEntryClick(Cursor data, int position) {
            got.add("click " + position + " " + data.getString(data.getColumnIndexOrThrow("link")));
        }

        @Override
        public void onEntryLongClick(Cursor data, int position) {
            got.add("long " + position + " " + data.getString(data.getColumnIndexOrThrow("link")));
        }
    }
}
