/*
 * Base activity that places ad views into layout containers chosen by a subclass and loads
 * interstitials, with callbacks routed to abstract hooks. Banner AdViews follow the activity
 * lifecycle (resume, pause, destroy), while WebViews are only destroyed. loadBanner picks AdMob
 * views or WebViews by network name and skips all banners while AdConfig reports a matching ip.id.
 * The subclass must set the unit ids, container ids and webUrl before calling the load methods.
 */
package app.ads;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import lib.compat.app.CompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public abstract class BaseAdActivity extends CompatActivity {

    public static final int UNSET_INDEX = 0;

    public AdView topBannerView = null;
    public AdView bottomBannerView = null;

    public WebView topWebView = null;
    public WebView bottomWebView = null;

    public InterstitialAd interstitialAd = null;

    /**
     * Each slot draws its own random index, so the top and bottom banners can get the same unit
     * id.
     */
    public String[] bannerUnitIds = null;
    public String[] interstitialUnitIds = null;

    /**
     * A slot is unset while its id equals UNSET_INDEX - 1, which is -1; loadBanner fills only
     * slots given a real view id.
     */
    public int topContainerId = UNSET_INDEX - 1;
    public int bottomContainerId = UNSET_INDEX - 1;

    public AdNetwork primaryNetwork = null;
    public AdNetwork secondaryNetwork = null;

    public String webUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        if (topBannerView != null)
            topBannerView.resume();
        if (bottomBannerView != null)
            bottomBannerView.resume();

        super.onResume();
    }

    @Override
    public void onPause() {
        if (topBannerView != null)
            topBannerView.pause();
        if (bottomBannerView != null)
            bottomBannerView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (topBannerView != null)
            topBannerView.destroy();
        if (bottomBannerView != null)
            bottomBannerView.destroy();
        if (topWebView != null)
            topWebView.destroy();
        if (bottomWebView != null)
            bottomWebView.destroy();
        super.onDestroy();
    }

    /**
     * Returns with no change for null or empty interstitialUnitIds; otherwise replaces
     * interstitialAd with a new ad for a random unit id.
     */
    public void loadInterstitial() {
        if (interstitialUnitIds == null) return;
        if (interstitialUnitIds.length > 0) {
            int index = randomIndex(interstitialUnitIds.length);
            String adUnitId = interstitialUnitIds[index];

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(adUnitId);


            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    onInterstitialClosed();
                }

                @Override
                public void onAdFailedToLoad(int code) {
                    onInterstitialFailed();
                }

                @Override
                public void onAdLoaded() {
                    onInterstitialLoaded();
                }
            });

        }

    }

    /**
     * The name is compared case-sensitively, unlike isKnownNetwork; NetworkPoller lowercases names
     * before storing them, so its entries match.
     */
    public void loadBanner(AdNetwork adNetwork) {
        if (adNetwork == null) return;
        // A stored ip.id equal to the publisher id suppresses every banner; NetworkPoller writes
        // that file on a "free" entry and deletes it on any banner entry.
        if (AdConfig.isIpIdMatching()) {
            return;
        }

        if (adNetwork.name.equals("admob")) {
            if (bannerUnitIds == null || bannerUnitIds.length <= 0) return;

            if (topContainerId != UNSET_INDEX - 1) {
                int index = randomIndex(bannerUnitIds.length);
                String adUnitId = bannerUnitIds[index];
                // The cast requires that a LinearLayout with this id is in the current content
                // view.
                LinearLayout container = (LinearLayout) findViewById(topContainerId);
                topBannerView = new AdView(this);
                AdSize adSize = getAdSize();
                topBannerView.setAdSize(adSize);
                topBannerView.setAdUnitId(adUnitId);
                container.addView(topBannerView);
                AdRequest ar = new AdRequest.Builder().build();
                topBannerView.loadAd(ar);
            }

            if (bottomContainerId != UNSET_INDEX - 1) {
                int index = randomIndex(bannerUnitIds.length);
                String adUnitId = bannerUnitIds[index];
                LinearLayout container = (LinearLayout) findViewById(bottomContainerId);
                bottomBannerView = new AdView(this);
                AdSize adSize = getAdSize();
                bottomBannerView.setAdSize(adSize);
                bottomBannerView.setAdUnitId(adUnitId);
                container.addView(bottomBannerView);
                AdRequest ar = new AdRequest.Builder().build();
                bottomBannerView.loadAd(ar);
            }
        } else if (adNetwork.name.equals("spinkeysoft")) {
            // A null or empty webUrl adds no web banner.
            if (webUrl == null || webUrl.equals("")) return;
            String url = webUrl;

            // The web branch loads webUrl with JavaScript enabled. onDestroy destroys these
            // WebViews; they are not paused.
            if (topContainerId != UNSET_INDEX - 1) {
                LinearLayout container = (LinearLayout) findViewById(topContainerId);
                topWebView = new WebView(this);
                topWebView.getSettings().setJavaScriptEnabled(true);
                topWebView.setBackgroundColor(Color.TRANSPARENT);
                LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                container.addView(topWebView, webViewLayoutParams);
                topWebView.loadUrl(url);
            }
            if (bottomContainerId != UNSET_INDEX - 1) {
                LinearLayout container = (LinearLayout) findViewById(bottomContainerId);
                bottomWebView = new WebView(this);
                bottomWebView.getSettings().setJavaScriptEnabled(true);
                bottomWebView.setBackgroundColor(Color.TRANSPARENT);
                LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                container.addView(bottomWebView, webViewLayoutParams);
                bottomWebView.loadUrl(url);
            }
        }
    }

    /**
     * Called from the interstitial listener when the shown ad is dismissed.
     */
    public abstract void onInterstitialClosed();

    /**
     * Called from the interstitial listener once the ad has loaded and can be shown.
     */
    public abstract void onInterstitialLoaded();

    /**
     * Optional hook; the default ignores load failures.
     */
    public void onInterstitialFailed() {

    }

    /**
     * Returns 0 to length - 1; length must be positive or nextInt throws IllegalArgumentException,
     * which is why both callers check the array length first. For length 3 it gives 0, 1 or 2.
     */
    public static int randomIndex(int length) {
        Random rand = new Random();
        return rand.nextInt(length);
    }

    /**
     * Converts the display width from pixels to dp and asks for an anchored adaptive banner of
     * that width in the current orientation. For example, 1080 px at density 3.0 gives 360 dp.
     */
    public final AdSize getAdSize() {
        // Get the default display
        Display display = getWindowManager().getDefaultDisplay();

        // Determine the window width in dp
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The cast truncates, so 1080 px at density 2.625 gives 411 dp, not 411.4.
        int adWidth = (int) (widthPixels / density);

        // Return the appropriate ad size
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
