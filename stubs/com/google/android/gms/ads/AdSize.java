/* Stand-in for the Google Mobile Ads SDK: only the members KActivity calls. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** The stand-in banner's fixed height. */
    private static final int BANNER_HEIGHT_DP = 50;

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * Ignores the context and fixes the height, whereas the SDK derives the height from the
     * screen.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, BANNER_HEIGHT_DP);
    }
}
