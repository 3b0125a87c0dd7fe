// Stand-in for the ads SDK's MobileAds (the ad service is not rebuilt here): only the member the
// launcher calls. It contacts no server and never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * applicationId is ignored here, while the real SDK initializes itself with it.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
