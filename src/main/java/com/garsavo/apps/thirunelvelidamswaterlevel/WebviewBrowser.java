/*
 * Opens the URL passed under EXTRA_WEBSITE_ADDRESS in an in-app WebView, with JavaScript enabled.
 * The activity closes at once when the extra is missing or empty. An indeterminate progress dialog
 * shows while loading, and the WebViewClient dismisses it when a page finishes. Links followed
 * inside the page load in the same WebView.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Embedded Browser Webview launched from within the App in Activity
 */
public class WebviewBrowser extends AppCompatActivity {

    /**
     * Intent extra key under which DamDetailsFragment's buttons pass the address to open.
     */
    public final static String EXTRA_WEBSITE_ADDRESS = "website_address";
    WebView webView;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(com.garsavo.apps.tirunelvelidamswaterlevel.R.layout.activity_webview_browser);

        Intent i = getIntent();
        String websiteUrl = i.getStringExtra(EXTRA_WEBSITE_ADDRESS);
        // Returning right after finish keeps the view lookup and page load below from running in
        // an activity that is already closing.
        if (websiteUrl == null || websiteUrl.isEmpty()) {
            finish();
            return;
        }

        webView = (WebView) findViewById(com.garsavo.apps.tirunelvelidamswaterlevel.R.id.nyc_poi_webview);
        webView.loadUrl(websiteUrl);

        progressDialog = new ProgressDialog(this, com.garsavo.apps.tirunelvelidamswaterlevel.R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Force links and redirects to open in the WebView instead of in a browser
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished fires for every page, including ones reached through links, so
                // the dialog is dismissed only if it is still showing.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
