/*
 * Runs MainActivity end to end under Robolectric. In each test, RunApp.start has a MockWebServer
 * answer with a reply string. The test then checks the request path, the banner and interstitial
 * networks and backups that AdConfig parsed, the views placed in the top and bottom containers,
 * and the log lines written by the ad SDK stub classes. logs() gathers the messages for one tag
 * from ShadowLog.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own server; RunApp.start starts
     * it and stopServer shuts it down.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static ViewGroup top(MainActivity activity) {
        return activity.findViewById(activity.topContainerId);
    }

    private static ViewGroup bottom(MainActivity activity) {
        return activity.findViewById(activity.bottomContainerId);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void startShowsAdmobBannerInBothContainers() throws Exception {
        MainActivity activity = RunApp.start(server, "admob,banner,2,yes").get();

        assertEquals("/appscripts/adbalancer2.php?appcode=all&ccode=" + AdConfig.countryCode,
                server.takeRequest().getPath());
        assertEquals("admob", activity.primaryNetwork.name);
        assertTrue(top(activity).getChildAt(0) instanceof AdView);
        assertTrue(bottom(activity).getChildAt(0) instanceof AdView);
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels
                / activity.getResources().getDisplayMetrics().density);
        // The width in dp is widthPixels divided by density, truncated to int. For example, 720 px
        // at density 2.0 gives "width 360 dp".
        assertTrue(logs("AdView").contains("setAdSize adaptive banner, width " + width + " dp"));
    }

    @Test
    public void errorStatusIsRetriedAndNotParsed() throws Exception {
        // This 500 is queued ahead of the reply that RunApp.start adds. The first request fails
        // and the second succeeds, and two requests plus an admob banner show that the error page
        // was not parsed as rules.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("<html><body>Server Error</body></html>"));
        MainActivity activity = RunApp.start(server, "admob,banner,2,yes").get();

        assertEquals(2, server.getRequestCount());
        assertEquals("admob", activity.primaryNetwork.name);
    }

    @Test
    public void replyRulesDecideNetworksAndBannerNeedsNetworkUnitIdsAndUrl() throws Exception {
        MainActivity activity = RunApp.start(server, "foo,banner,3,yes#spinkeysoft,banner,5,no#admob,banner,1,yes"
                + "#spinkeysoft,banner,2,yes#AdMob,BANNER,4,Yes#nobody,banner,0,yes#bad#admob,banner,x"
                + "#admob,interstitial,0,no#spinkeysoft,interstitial,3,yes").get();

        // The assertions show these rules. Unknown names (foo, nobody) and malformed entries (bad,
        // a non-numeric priority) are dropped. Names, kinds and yes match regardless of case. Of
        // the two admob banners only the later one, priority 4, is kept. The spinkeysoft banner
        // marked no is not listed. The admob interstitial at priority 0 becomes the backup.
        assertEquals("[AdNetwork [name=spinkeysoft, priority=2], AdNetwork [name=admob, priority=4]]",
                AdConfig.bannerNetworks.toString());
        assertNull(AdConfig.backupBanner);
        assertEquals("[AdNetwork [name=spinkeysoft, priority=3]]", AdConfig.interstitialNetworks.toString());
        assertEquals("admob", AdConfig.backupInterstitial.name);
        // admob at priority 4 beats spinkeysoft at priority 2.
        assertEquals("admob", activity.primaryNetwork.name);
        assertEquals(1, top(activity).getChildCount());

        // Each call lacks something a banner needs: a network, a known network, admob unit ids, or
        // a web URL for spinkeysoft. None of them adds a view, so each container keeps its single
        // banner.
        activity.loadBanner(null);
        activity.loadBanner(new AdNetwork("foo", 1));
        activity.bannerUnitIds = new String[0];
        activity.loadBanner(new AdNetwork("admob", 1));
        activity.webUrl = "";
        activity.loadBanner(new AdNetwork("spinkeysoft", 1));
        assertEquals(1, top(activity).getChildCount());
        assertEquals(1, bottom(activity).getChildCount());
    }

    @Test
    public void spinkeysoftBackupPutsWebViewsLoadingWebUrl() throws Exception {
        MainActivity activity = RunApp.start(server, "spinkeysoft,banner,0,no").get();

        assertEquals("spinkeysoft", activity.primaryNetwork.name);
        for (ViewGroup container : new ViewGroup[] {top(activity), bottom(activity)}) {
            WebView webView = (WebView) container.getChildAt(0);
            assertEquals(activity.webUrl, webView.getUrl());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
        }
    }

    @Test
    public void freeReplyClearsAllStopsParsingAndShowsNoBanner() throws Exception {
        MainActivity activity = RunApp.start(server,
                "admob,banner,2,yes#admob,interstitial,0,yes#free,all#admob,banner,3,yes").get();

        // free,all empties everything parsed before it, and the admob banner after it is never
        // read.
        assertTrue(AdConfig.bannerNetworks.isEmpty());
        assertTrue(AdConfig.interstitialNetworks.isEmpty());
        assertNull(AdConfig.backupInterstitial);
        assertTrue(AdConfig.isIpIdMatching());
        // Even a direct loadBanner adds nothing once the ip id matches.
        activity.loadBanner(new AdNetwork("admob", 1));
        assertEquals(0, top(activity).getChildCount());
        assertEquals(0, bottom(activity).getChildCount());
        assertNull(activity.interstitialAd);
        assertTrue(logs("InterstitialAd").isEmpty());
    }

    @Test
    public void interstitialLoadedShowsAndClosesFailedShowsNothing() throws Exception {
        MainActivity activity = RunApp.start(server, "admob,interstitial,1,yes").get();

        // A non-empty unit id loads, onInterstitialLoaded shows the ad, and the close that the
        // stub posts runs onInterstitialClosed, which nulls the field.
        assertTrue(logs("InterstitialAd").contains("show interstitial-unit-1"));
        assertNull(activity.interstitialAd);

        // An empty unit id makes the stub fail the load. Idling the looper delivers the failure,
        // so no second show is logged, and with no close arriving the field stays set.
        activity.interstitialUnitIds = new String[] {""};
        activity.loadInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logs("InterstitialAd").stream().filter(msg -> msg.startsWith("show")).count());
        assertNotNull(activity.interstitialAd);
    }

    @Test
    public void lifecycleReachesBannerViews() throws Exception {
        ActivityController<MainActivity> controller = RunApp.start(server, "admob,banner,1,yes");

        controller.pause().resume().pause().stop().destroy();
        List<String> calls = logs("AdView").stream().map(msg -> msg.split(" ")[0]).collect(Collectors.toList());
        // There is one AdView in each of two containers. Two pauses give 4. The one explicit
        // resume gives 2, because the resume inside setup ran before any banner existed. The
        // destroy gives 2.
        assertEquals(4, calls.stream().filter("pause"::equals).count());
        assertEquals(2, calls.stream().filter("resume"::equals).count());
        assertEquals(2, calls.stream().filter("destroy"::equals).count());
    }
}
