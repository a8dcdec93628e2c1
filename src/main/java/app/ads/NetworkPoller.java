/*
 * Polls the ad configuration API until one fetch reads a successful reply, then parses its entries
 * into AdConfig's banner and interstitial lists, its backup networks and the ip.id file. All state
 * is shared through AdConfig's static fields, so appContext and httpClient must be set before run
 * starts. The body holds entries separated by "#", each of the form name,type,priority,enabled.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import app.text.StringUtils;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Background task that polls the configured API to enable/disable
 * ad networks for the current device.
 */
public final class NetworkPoller implements Runnable {

    public final Activity activity;

    public NetworkPoller(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Loops until one fetch reads the whole body of a successful reply. Every pass ends with a
        // five-second sleep, including offline passes and failed fetches.
        while (!AdConfig.fetchDone) {
            ConnectivityManager cm = (ConnectivityManager) AdConfig.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the pass skips the fetch and only sleeps.
            boolean connected = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
            if (connected) {
                // With adFilter "all" and countryCode "US" the query becomes ?appcode=all&ccode=US
                // appended to AdConfig.apiUrl.
                String apiUrl = StringUtils.concatToBuilder(AdConfig.apiUrl, "?appcode=").append(AdConfig.adFilter).append("&ccode=").append(AdConfig.countryCode).toString();
                // use okhttp
                BufferedReader in = null;
                String data = "";
                try {
                    Request request = new Request.Builder().url(apiUrl).build();
                    // execute blocks this thread; a network error throws into the catch, leaving
                    // fetchDone false so the next pass retries.
                    Response response = AdConfig.httpClient.newCall(request).execute();
                    InputStream is = response.body().byteStream();
                    in = new BufferedReader(new InputStreamReader(is));
                    // An error status such as 500 is a failed fetch: its body is no configuration.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    String line;
                    data = "";


                    // Lines are joined with no separator, so "admob,banner,1,yes#" followed by "x"
                    // reads as "admob,banner,1,yes#x".
                    while ((line = in.readLine()) != null) {
                        data += line;
                    }

                    // Parsing below still runs for this pass; the while condition then ends the
                    // loop after the sleep.
                    AdConfig.fetchDone = true;

                } catch (Exception e1) {
                    e1.printStackTrace();
                    // "no" marks a failed pass so the parsing block is skipped.
                    data = "no";
                } finally {
                    try {
                        in.close();
                    } catch (Exception e) {

                    }
                }
                String adCodes = data.trim();

                if (adCodes != null && !adCodes.equals("no") && !adCodes.equals("")) {
                    StringTokenizer toks = new StringTokenizer(adCodes, "#");
                    while (toks.hasMoreTokens()) {
                        try {
                            String adDef = toks.nextToken();
                            StringTokenizer def = new StringTokenizer(adDef, ",");
                            // A missing name or type token throws NoSuchElementException, caught
                            // below, so only that entry is dropped.
                            String adName = def.nextToken().toLowerCase();
                            String adType = def.nextToken().toLowerCase();
                            // A "free" entry writes ip.id, empties both lists and both backups and
                            // stops parsing: earlier entries are cleared and later ones are never
                            // read.
                            if (adName.equalsIgnoreCase("free")) {
                                AdConfig.saveIpId(false);
                                AdConfig.bannerNetworks.clear();
                                AdConfig.interstitialNetworks.clear();
                                AdConfig.backupBanner = null;
                                AdConfig.backupInterstitial = null;
                                break;
                            }
                            int priority = 1;
                            String enabled = null;
                            try {
                                // The token is consumed even when it is no integer, so
                                // "admob,banner,yes" uses "yes" as the priority, falls back to 1,
                                // then fails reading enabled and the entry is dropped.
                                priority = Integer.valueOf(def.nextToken());
                            } catch (Exception es) {
                                // no priority found, assume 1
                            }
                            enabled = def.nextToken();
                            if (adType.equalsIgnoreCase("banner")) {
                                // Each banner entry deletes ip.id, which turns banners back on in
                                // loadBanner; interstitial entries leave the file alone.
                                AdConfig.saveIpId(true);
                                AdNetwork toRemove = null;
                                // Any earlier entry with the same name is removed first, so a
                                // repeated name keeps only its latest settings, and a disabled or
                                // priority-0 repeat just removes it.
                                for (AdNetwork net : AdConfig.bannerNetworks) {
                                    if (net.name.equalsIgnoreCase(adName)) {
                                        toRemove = net;
                                        break;
                                    }
                                }

                                if (toRemove != null) {
                                    AdConfig.bannerNetworks.remove(toRemove);
                                }

                                AdNetwork n = new AdNetwork(adName, priority);

                                // Priority 0 sets a backup instead of a list entry, and
                                // setBackupBanner ignores unknown names. Other priorities join the
                                // list only when enabled is "yes" in any case and the name is
                                // known; the list keeps arrival order and is not sorted by
                                // priority.
                                if (priority == 0) {
                                    AdConfig.setBackupBanner(n);
                                } else {
                                    if (enabled.equalsIgnoreCase("yes")) {
                                        if (AdNetwork.isKnownNetwork(n.name)) {
                                            AdConfig.bannerNetworks.add(n);
                                        }
                                    }

                                }
                            } else if (adType.equalsIgnoreCase("interstitial")) {
                                // Same rules as the banner branch. Entries whose type is neither
                                // banner nor interstitial change nothing.
                                AdNetwork toRemove = null;
                                for (AdNetwork net : AdConfig.interstitialNetworks) {
                                    if (net.name.equalsIgnoreCase(adName)) {
                                        toRemove = net;
                                        break;
                                    }
                                }
                                if (toRemove != null) {
                                    AdConfig.interstitialNetworks.remove(toRemove);
                                }

                                AdNetwork n = new AdNetwork(adName, priority);
                                if (priority == 0) {
                                    AdConfig.setBackupInterstitial(n);
                                } else {
                                    if (enabled.equalsIgnoreCase("yes")) {
                                        if (AdNetwork.isKnownNetwork(n.name)) {
                                            AdConfig.interstitialNetworks.add(n);
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // An unparsable entry is logged and skipped; the remaining tokens
                            // still parse.
                            ex.printStackTrace();
                        }
                    }
                }
            }
            try {
                // An interrupt is swallowed, so the loop ends only through fetchDone.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
            }
        }
    }
}
