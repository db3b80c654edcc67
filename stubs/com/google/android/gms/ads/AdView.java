// Stand-in for Google Mobile Ads (not served by the package registries): a banner view that stays
// empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Skips the real AdView's size and unit-ID check.
     */
    public void loadAd(AdRequest request) {
    }
}
