// Stand-in for Google Mobile Ads (not served by the package registries): no ad ever opens or closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
