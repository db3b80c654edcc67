// Stand-in for Google Mobile Ads (not served by the package registries): a banner size, unused.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Has no width or height here; the SDK's BANNER is 320 by 50.
     */
    public static final AdSize BANNER = new AdSize();
}
