// Stand-in for the Google Mobile Ads SDK's AdSize (the SDK is not served): keeps the width it is
// given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class AdSize {

    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        Log.i("AdSize", "getCurrentOrientationAnchoredAdaptiveBannerAdSize " + width);
        // Keeps only the width; the SDK's adaptive size also derives a height.
        return new AdSize(width);
    }

    @Override
    public String toString() {
        return "adaptive banner, width " + width + " dp";
    }
}
