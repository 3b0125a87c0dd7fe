// Stand-in for the ads SDK's InterstitialAd (the ad service is not rebuilt here): only the member
// the launcher calls. It loads nothing and never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }
}
