/*
 * Shows a single feed entry. newInstance packs the title, link, HTML content, date text and
 * link-handling choice into the fragment's arguments, and onCreateView reads them back to fill two
 * text views and a web view. The web view's client decides for each tapped link whether the web
 * view follows it or UrlOpener hands it to another app, with a toast when no app can take it. The
 * refresh menu item reloads the web view kept from onCreateView, so refresh only works once the
 * view exists.
 */
package com.ixlerel.dev20707.app682802;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One page of the entry detail screen: the entry's title, date and content (HTML, in a web view).
 */
public class RSSContentFragment extends Fragment {
    /**
     * Set in onCreateView; onOptionsItemSelected reloads it, so it is null until the view has been
     * created.
     */
    private WebView webView;

    /**
     * Creates the page of one entry. The date is shown as given. Links open outside the app
     * unless openLinkInApp, when they open in the page's web view.
     */
    public static RSSContentFragment newInstance(String title, String url, String content, String date, boolean openLinkInApp) {
        RSSContentFragment fragment = new RSSContentFragment();
        // Kept as arguments rather than fields because the framework restores a fragment's
        // arguments when it recreates the fragment, so onCreateView finds them again.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        args.putString("content", content);
        args.putString("date", date);
        args.putBoolean("openLinkInApp", openLinkInApp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page takes part in the options menu so it receives the refresh item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Read once and made final so the anonymous client below can capture it.
        final boolean openLinkInApp = args.getBoolean("openLinkInApp");
        View view = inflater.inflate(R.layout.rss_content_fragment, container, false);
        ((TextView) view.findViewById(R.id.contentTitle)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.contentDate)).setText(args.getString("date"));
        webView = (WebView) view.findViewById(R.id.contentWebView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view open the link itself.
                if (openLinkInApp)
                    return false;
                try {
                    UrlOpener.open(getActivity(), url);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), R.string.error_loading_url, Toast.LENGTH_SHORT).show();
                }
                // True tells the web view the link is already handled, so the entry content stays
                // on screen.
                return true;
            }
        });
        // The entry's link is the base against which relative links and images resolve.
        webView.loadDataWithBaseURL(args.getString("url"), args.getString("content"), "text/html", "utf-8", null);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            webView.reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
