// Stand-in for the ads service's AdView, which is not rebuilt here: a plain, empty view that
// layouts can hold. It shows no ads and calls nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    /**
     * Layout attributes such as the ad size and ad unit id only reach View here, whereas the real
     * AdView reads them.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
