/*
 * Reuses the about page's layout and onCreate; its constructor only changes which text resource is
 * shown.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

import com.garsavo.apps.tirunelvelidamswaterlevel.R;

/**
 * A page of scrolling text with the disclaimer.
 */
public class DisclaimerScrolling extends AboutGarsavoScrolling {

    public DisclaimerScrolling() {
        pageText = R.string.disclaimer_text;
    }
}
