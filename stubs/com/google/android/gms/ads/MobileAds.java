// Stand-in for Google Mobile Ads (not served by the package registries): shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Both arguments are ignored.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
