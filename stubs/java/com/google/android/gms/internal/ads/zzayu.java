// Stand-in for the Google Mobile Ads SDK's internal logger (the SDK is not served): logs the
// message and the throwable.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzayu {

    public static void zzc(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
