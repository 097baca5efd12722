package com.Rennotix.wifi.password.analyzer.master;

/**
 * A saved WiFi network with its key. The type tells what the user or key index line holds.
 */
public class PasswordEntry {
    public static final String TYPE_WITH_USER = "EAP";
    public static final String TYPE_WITH_KEY_INDEX = "WEP";

    private final String ssid;
    private final String key;
    private final String type;
    private final String userOrKeyIndex;

    public PasswordEntry(String ssid, String key, String type, String userOrKeyIndex) {
        this.ssid = ssid;
        this.key = key;
        this.type = type;
        this.userOrKeyIndex = userOrKeyIndex;
    }

    public String getSsid() {
        return ssid;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getUserOrKeyIndex() {
        return userOrKeyIndex;
    }
}
