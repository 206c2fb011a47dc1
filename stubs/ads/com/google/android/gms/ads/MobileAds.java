// Stand-in for the ads service's MobileAds, which is not rebuilt here: it starts nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * The application id is ignored here, whereas the real method uses it to set up the ads SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
