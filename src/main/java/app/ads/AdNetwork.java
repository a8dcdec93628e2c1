/*
 * Stores one ad network's name and priority, checks a name case-insensitively against
 * knownNetworks, and prints both fields in toString.
 */
package app.ads;

import app.text.StringUtils;

public class AdNetwork {
    public String name = "na";
    public int priority = 1;

    public AdNetwork(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public static String[] knownNetworks = {"admob", "spinkeysoft"};

    public static boolean isKnownNetwork(String networkName) {
        for (int i = 0; i < knownNetworks.length; i++) {
            // A null networkName throws NullPointerException here.
            if (networkName.equalsIgnoreCase(knownNetworks[i]))
                return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return StringUtils.startBuilder("AdNetwork [name=").append(name).append(", priority=").append(priority).append("]").toString();
    }
}
