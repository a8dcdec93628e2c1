// The launcher, not part of the app: starts a MockWebServer as the stand-in ad server, answering
// the configuration request with the text of a reply file (stubs/ads-reply.txt, or -Dreply=FILE),
// points AdConfig.apiUrl at it, starts MainActivity on Robolectric and prints what the app asked
// and showed, with the ads SDK stand-ins' log lines. Run: mvn -q test -Dtest=RunApp
package app.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        String reply = new String(Files.readAllBytes(Paths.get(System.getProperty("reply", "stubs/ads-reply.txt"))),
                StandardCharsets.UTF_8);
        MockWebServer server = new MockWebServer();
        MainActivity activity = start(server, reply).get();
        System.out.println("request: " + server.takeRequest().getPath());
        System.out.println("banner networks: " + AdConfig.bannerNetworks + ", backup: " + AdConfig.backupBanner);
        System.out.println("interstitial networks: " + AdConfig.interstitialNetworks + ", backup: "
                + AdConfig.backupInterstitial);
        System.out.println("loaded banner network: " + activity.primaryNetwork);
        printContainer("top", activity.findViewById(activity.topContainerId));
        printContainer("bottom", activity.findViewById(activity.bottomContainerId));
        server.shutdown();
    }

    /**
     * Lets server answer the configuration request with reply, starts MainActivity against it as
     * the app starts it, and waits until the fetched configuration has reached the screen.
     */
    static ActivityController<MainActivity> start(MockWebServer server, String reply) throws Exception {
        server.enqueue(new MockResponse().setBody(reply));
        server.start();
        AdConfig.apiUrl = server.url("/appscripts/adbalancer2.php").toString();
        AdConfig.fetchDone = false;
        AdConfig.bannerNetworks.clear();
        AdConfig.interstitialNetworks.clear();
        AdConfig.backupBanner = null;
        AdConfig.backupInterstitial = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 300 && mainLooper.isIdle(); i++) {
            Thread.sleep(50);
        }
        mainLooper.idle();
        return controller;
    }

    private static void printContainer(String name, ViewGroup container) {
        if (container.getChildCount() == 0) {
            System.out.println(name + " container: empty");
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            System.out.println(name + " container: " + (view instanceof WebView
                    ? "WebView loading " + ((WebView) view).getUrl() : view.getClass().getSimpleName()));
        }
    }
}
