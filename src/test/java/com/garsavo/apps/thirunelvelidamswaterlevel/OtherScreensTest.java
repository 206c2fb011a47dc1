/*
 * Robolectric tests for the news and agri headline lists, the about and disclaimer text screens,
 * and the in-app web browser. Each list test first puts a JSON body into answers under the path
 * that list requests. It then builds the activity through setup and waits until the list has an
 * adapter before asserting, since that can happen only after setup returns. The browser tests call
 * the page's WebViewClient directly to check that links stay in the same WebView and that the
 * loading dialog closes when the page finishes.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsavo.apps.thirunelvelidamswaterlevel.news.AgriListActivity;
import com.garsavo.apps.thirunelvelidamswaterlevel.news.NewsListActivity;
import com.garsavo.apps.tirunelvelidamswaterlevel.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OtherScreensTest extends AppTest {

    /**
     * Returns the headline list only once it has an adapter, so counts and rows read afterwards
     * reflect the loaded answer rather than an empty list.
     */
    static ListView shownList(NewsListActivity list) {
        final ListView headlines = (ListView) list.findViewById(R.id.news_list);
        waitFor(() -> headlines.getAdapter() != null);
        return headlines;
    }

    @Test
    public void newsListShowsTheHeadlinesAndOpensOne() {
        answers.put("/news?category=news", "[{\"title\": \"Papanasam opens its gates\", \"url\": \"https://example.com/a\"},"
                + " {\"title\": \"Rain in the hills\", \"url\": \"https://example.com/b\"}]");
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        ListView headlines = shownList(list);

        assertEquals(2, headlines.getCount());
        // Index 1 is the second JSON entry, so the rows keep the array's order, and each row is
        // itself a TextView holding the title.
        assertEquals("Rain in the hills", ((TextView) headlines.getChildAt(1)).getText().toString());
        // Clicking that row must start WebviewBrowser with that entry's url under
        // EXTRA_WEBSITE_ADDRESS, here the b address.
        shadowOf(headlines).performItemClick(1);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(WebviewBrowser.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/b", opened.getStringExtra(WebviewBrowser.EXTRA_WEBSITE_ADDRESS));
    }

    @Test
    public void agriListAsksForTheAgriNews() {
        // Only the agri path is given an answer, so a count of one shows that this screen asked
        // for category=agri and not news.
        answers.put("/news?category=agri", "[{\"title\": \"Paddy seedlings ready\", \"url\": \"https://example.com/c\"}]");
        ListView headlines = shownList(Robolectric.buildActivity(AgriListActivity.class).setup().get());

        assertEquals(1, headlines.getCount());
        assertEquals("Paddy seedlings ready", ((TextView) headlines.getChildAt(0)).getText().toString());
    }

    @Test
    public void failedNewsFetchAsksForTheInternet() {
        // No answer is put for the news path, so the fetch fails; waitFor is needed because the
        // toast can appear after setup returns.
        Robolectric.buildActivity(NewsListActivity.class).setup();

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please Check the Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutAndDisclaimerShowTheirText() {
        Activity about = Robolectric.buildActivity(AboutGarsavoScrolling.class).setup().get();
        Activity disclaimer = Robolectric.buildActivity(DisclaimerScrolling.class).setup().get();

        // Both screens use the same scrolling_text id, each filled from its own string resource;
        // the disclaimer also sets its own title.
        assertEquals(about.getString(R.string.about_garsavo_text),
                ((TextView) about.findViewById(R.id.scrolling_text)).getText().toString());
        assertEquals(about.getString(R.string.disclaimer_text),
                ((TextView) disclaimer.findViewById(R.id.scrolling_text)).getText().toString());
        assertEquals("Disclaimer", disclaimer.getTitle().toString());
    }

    @Test
    public void browserLoadsTheAddressUntilThePageFinishes() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebviewBrowser.class)
                .putExtra(WebviewBrowser.EXTRA_WEBSITE_ADDRESS, "https://example.com/a");
        WebviewBrowser browser = Robolectric.buildActivity(WebviewBrowser.class, start).setup().get();
        WebView page = (WebView) browser.findViewById(R.id.nyc_poi_webview);

        assertEquals("https://example.com/a", shadowOf(page).getLastLoadedUrl());
        // The loading dialog is already showing once the first address has been loaded.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // True means the client loads the new link itself in this WebView instead of handing it
        // elsewhere, as the next assertion confirms.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/b"));
        assertEquals("https://example.com/b", shadowOf(page).getLastLoadedUrl());
        // Reporting the page as finished must dismiss that same dialog.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://example.com/b");
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void browserWithoutAnAddressCloses() {
        // Both a missing extra and an empty address make the browser finish at once instead of
        // loading anything.
        assertTrue(Robolectric.buildActivity(WebviewBrowser.class).setup().get().isFinishing());
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), WebviewBrowser.class)
                .putExtra(WebviewBrowser.EXTRA_WEBSITE_ADDRESS, "");
        assertTrue(Robolectric.buildActivity(WebviewBrowser.class, empty).setup().get().isFinishing());
    }
}
