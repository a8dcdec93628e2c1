/*
 * Fetches the ad setup off the UI thread, then shows ads. onCreate reads the container ids, unit
 * ids and web URL from resources, and sets up the shared HTTP client in AdConfig. It then runs a
 * NetworkPoller on a background thread and, once run returns, calls showAds on the UI thread.
 * showAds loads one banner and requests an interstitial, which is shown as soon as it loads and
 * dropped when closed.
 */
package app.ads;

import android.os.Bundle;

import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;

/** The launcher screen: fetches the ad configuration, then shows the banner and interstitial. */
public class MainActivity extends BaseAdActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        topContainerId = R.id.top_container;
        bottomContainerId = R.id.bottom_container;
        bannerUnitIds = getResources().getStringArray(R.array.banner_unit_ids);
        interstitialUnitIds = getResources().getStringArray(R.array.interstitial_unit_ids);
        webUrl = getString(R.string.web_url);

        AdConfig.appContext = getApplicationContext();
        // The client and its cookie manager are made only while httpClient is null, so an activity
        // that is created again reuses them and their cookies.
        if (AdConfig.httpClient == null) {
            AdConfig.cookieManager = new CookieManager();
            AdConfig.httpClient = new OkHttpClient();
            AdConfig.httpClient.setCookieHandler(AdConfig.cookieManager);
        }
        NetworkPoller poller = new NetworkPoller(this);
        new Thread(() -> {
            poller.run();
            // showAds adds views, so it has to go back to the UI thread, and only after the poll
            // has filled AdConfig.
            runOnUiThread(this::showAds);
        }).start();
    }

    /** Loads the banner network with the highest priority, else the backup, and an interstitial. */
    void showAds() {
        AdNetwork best = null;
        for (AdNetwork network : AdConfig.bannerNetworks) {
            // A strict comparison keeps the first network on a tie. With priorities 2 and 4, the
            // network with 4 wins.
            if (best == null || network.priority > best.priority) {
                best = network;
            }
        }
        // The backup is used only when no banner network was listed. It may itself be null, and it
        // is still passed to loadBanner.
        primaryNetwork = best != null ? best : AdConfig.backupBanner;
        loadBanner(primaryNetwork);
        if (!AdConfig.interstitialNetworks.isEmpty() || AdConfig.backupInterstitial != null) {
            loadInterstitial();
        }
    }

    @Override
    public void onInterstitialLoaded() {
        interstitialAd.show();
    }

    /** Drops the spent ad and loads none, so ads don't follow one another. */
    @Override
    public void onInterstitialClosed() {
        interstitialAd = null;
    }
}
