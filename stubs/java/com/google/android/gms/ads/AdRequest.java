// Stand-in for the Google Mobile Ads SDK's AdRequest (the SDK is not served): an empty request.
package com.google.android.gms.ads;

import android.util.Log;

public final class AdRequest {

    public static final class Builder {

        public AdRequest build() {
            Log.i("AdRequest", "build");
            return new AdRequest();
        }
    }
}
