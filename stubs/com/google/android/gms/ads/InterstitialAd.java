// Stand-in for the mobile ads SDK (an ad service, not rebuilt here): an interstitial that never
// loads, so isLoaded() stays false and the app goes on without an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing, where the SDK's show() displays a loaded interstitial over the app.
     */
    public void show() {
    }
}
