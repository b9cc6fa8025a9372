// Stand-in for the mobile ads SDK (an ad service, not rebuilt here). No stand-in ad ever loads, so
// nothing calls this listener back.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
