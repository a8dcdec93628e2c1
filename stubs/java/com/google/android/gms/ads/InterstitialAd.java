// Stand-in for the Google Mobile Ads SDK's InterstitialAd (the SDK is not served): logs each call,
// shows nothing, and reports to its listener later on the main looper: a load succeeds for a unit
// id that is not empty and fails otherwise; show reports the ad closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    /** An SDK error code: the request held no valid unit id. */
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        Log.i(TAG, "setAdUnitId " + adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
        Log.i(TAG, "setAdListener");
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd " + adUnitId);
        mainHandler.post(() -> {
            if (adListener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                adListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            } else {
                // Any non-empty id loads here, whereas the SDK's load depends on a real ad
                // request.
                adListener.onAdLoaded();
            }
        });
    }

    public void show() {
        Log.i(TAG, "show " + adUnitId);
        mainHandler.post(() -> {
            if (adListener != null) {
                // Reports closed at once, whereas the SDK does so when the user dismisses the ad.
                adListener.onAdClosed();
            }
        });
    }
}
