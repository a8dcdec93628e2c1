package app.ads;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import lib.codec.IdCodec;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Central configuration for the ad-stack (network priority, ids, in-flight
 * flags, backup networks).
 */
public class AdConfig {

    /** App code sent with the ad configuration request. */
    public static String adFilter = "all";

    /** Country code sent with the ad configuration request. */
    public static String countryCode = Locale.getDefault().getCountry();

    /** The ad configuration API; a run or a test points it at a server on this machine. */
    public static String apiUrl = "https://www.publisher.example/appscripts/adbalancer2.php";

    public static String deviceId = "";

    /** True once the ad configuration has been fetched. */
    public static boolean fetchDone = false;

    public static boolean configLoaded = false;

    /**
     * Filled from the server reply; each name appears at most once, and only known names are
     * added.
     */
    public static ArrayList<AdNetwork> bannerNetworks = new ArrayList<>();
    public static ArrayList<AdNetwork> interstitialNetworks = new ArrayList<>();

    public static String lastMessage = "";

    /** Backup networks, set from entries with priority 0. */
    public static AdNetwork backupBanner = null;
    public static AdNetwork backupInterstitial = null;


    /**
     * An unknown name is ignored and leaves the previous backup in place.
     */
    public static void setBackupBanner(AdNetwork network) {

        if (AdNetwork.isKnownNetwork(network.name)) {
            backupBanner = network;

        }
    }

    public static void setBackupInterstitial(AdNetwork network) {

        if (AdNetwork.isKnownNetwork(network.name)) {
            backupInterstitial = network;

        }
    }

    /** Shared HTTP client reused by the background network fetch. */
    public static OkHttpClient httpClient;

    public static CookieManager cookieManager;

    /** App context used for file access and connectivity checks. */
    public static Context appContext = null;

    /**
     * Returns "" when ip.id is missing or cannot be read or decoded. The whole file is read as one
     * string in the default charset.
     */
    public static String loadIpId() {
        String ipid = "";
        File fileID = new File(appContext.getFilesDir(), "ip.id");
        RandomAccessFile inputStream = null;
        try {
            if (fileID.exists()) {
                inputStream = new RandomAccessFile(fileID, "r");
                byte[] bytesIn = new byte[(int) inputStream.length()];
                inputStream.readFully(bytesIn);
                ipid = IdCodec.decode("NADENACCI", new String(bytesIn));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        return ipid;
    }

    /** Reads the publisher id from p.id, creating the file on first use. */

    public static String loadPublisherId() {
        // The first call generates an id, stores its encoded form, and returns the plain id. Later
        // calls decode the file, returning "" on any failure.
        String publisherId = "";
        File fileID = new File(appContext.getFilesDir(), "p.id");
        RandomAccessFile inputStream = null;
        try {
            if (!fileID.exists()) {
                publisherId = IdCodec.generateId(appContext);

                inputStream = new RandomAccessFile(fileID, "rw");
                String encoded = IdCodec.encode("ADEN", publisherId);
                inputStream.writeBytes(encoded);
                // Trims the file to exactly the bytes just written.
                inputStream.setLength(encoded.length());

                inputStream.close();
                return publisherId;
            }
            inputStream = new RandomAccessFile(fileID, "r");
            byte[] bytesIn = new byte[(int) inputStream.length()];
            inputStream.readFully(bytesIn);
            publisherId = IdCodec.decode("ADEN", new String(bytesIn));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        return publisherId;
    }

    /** True when the stored ip.id is set and matches the publisher id. */
    public static boolean isIpIdMatching() {
        try {

            // An empty or missing ip.id never counts as a match. Each call reads the files again.
            if(loadIpId().equals ("")) return false;
            return loadIpId().equals (loadPublisherId ());
        } catch (Exception ex) {
            return false;
        }
    }


    /** Deletes ip.id when true; otherwise writes it from the publisher id if it is missing. */
    public static void saveIpId(boolean isAd) {
        // True deletes ip.id, which makes isIpIdMatching false.
        File fileID = new File(appContext.getFilesDir(), "ip.id");
        if (isAd) {
            fileID.delete();
            return;
        }
        RandomAccessFile inputStream = null;
        try {
            // An existing file is never rewritten, even if it no longer matches the current
            // publisher id.
            if (fileID.exists())
                return;
            String ipid = loadPublisherId ();
            inputStream = new RandomAccessFile(fileID, "rw");
            String encoded = IdCodec.encode("NADENACCI", ipid);
            inputStream.writeBytes(encoded);
            inputStream.setLength(encoded.length());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }

}
