/*
 * Opens WebViewActivityNew with the help link and checks its title, the first load, and what
 * onPageFinished does to the WebView and its progress bar. It then calls shouldOverrideUrlLoading
 * with two addresses. One is under the app's own site and loads in the same WebView. The other is
 * handed to an ACTION_VIEW Intent, and the WebView keeps its last page.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityNewTest {

    @Test
    public void theHelpPageOpensInTheAppAndOutsideLinksGoToTheBrowser() {
        // as the menu's help entry opens it
        String faq = RuntimeEnvironment.getApplication().getString(R.string.FaqLink);
        WebViewActivityNew page = Robolectric.buildActivity(WebViewActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivityNew.class).putExtra("url", faq)).setup().get();
        // Only the url extra is passed, so the MenuHelp title has to be derived from the FaqLink
        // address.
        assertEquals(page.getString(R.string.MenuHelp), ((TextView) page.findViewById(R.id.backpress_pagename)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertEquals(faq, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // After onPageFinished the WebView must be visible and the webView_pb progress bar gone.
        client.onPageFinished(web, faq);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.webView_pb).getVisibility());

        // the app's own site stays in the page
        String ours = page.getString(R.string.ourwebsite) + "news";
        // The return value is not checked; only where the url ends up matters. A url built on
        // ourwebsite with a path added still counts as the app's own.
        client.shouldOverrideUrlLoading(web, ours);
        assertEquals(ours, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());

        client.shouldOverrideUrlLoading(web, "https://shop.example.org/item");
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://shop.example.org/item", outside.getDataString());
        // The last loaded url is still the in-site one, so the outside link never reached the
        // WebView.
        assertEquals(ours, shadowOf(web).getLastLoadedUrl());
    }
}
