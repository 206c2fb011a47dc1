/*
 * Shows one string resource as the scrolling page's text. onCreate reads pageText only after the
 * layout is set, so a subclass that assigns another resource in its constructor gets the same page
 * with its own text.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.garsavo.apps.tirunelvelidamswaterlevel.R;

/**
 * A page of scrolling text about the app's maker.
 */
public class AboutGarsavoScrolling extends AppCompatActivity {

    /**
     * The string resource that the page shows.
     */
    int pageText = R.string.about_garsavo_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        ((TextView) findViewById(R.id.scrolling_text)).setText(pageText);
    }
}
