/*
 * Builds the start list from R.array.activity_000_classes. Each relative class name's manifest
 * label becomes a row, and a tap resolves the same name to a class and starts it.
 */
package com.ixlerel.dev20707.app682802;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start screen: lists the feed screens of R.array.activity_000_classes by title and opens
 * the one chosen.
 */
public class MainActivity extends ListActivity {

    private String[] classNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classNames = getResources().getStringArray(R.array.activity_000_classes);
        String[] titles = new String[classNames.length];
        for (int i = 0; i < classNames.length; i++) {
            // Titles share indices with classNames, so a row position maps straight back to the
            // class to open.
            titles[i] = IntentFactory.getActivityTitle(this, i);
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        try {
            // Class.forName needs the fully qualified name, so the package is prefixed. An entry
            // with no matching class ends in an IllegalStateException.
            Class<?> screen = Class.forName(getPackageName() + "." + classNames[position]);
            ActivityLauncher.launch(this, IntentFactory.createIntent(this, screen));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
