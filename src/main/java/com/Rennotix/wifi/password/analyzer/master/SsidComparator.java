/*
 * Orders PasswordEntry objects by SSID, ignoring case. compare casts both arguments, so other
 * types throw ClassCastException.
 */
package com.Rennotix.wifi.password.analyzer.master;

import java.util.Comparator;

public class SsidComparator implements Comparator {
    @Override
    public int compare(Object p, Object q) {
            return compareSsid((PasswordEntry) p, (PasswordEntry) q);
    }


    public int compareSsid(PasswordEntry m, PasswordEntry n) {
        return m.getSsid().compareToIgnoreCase(n.getSsid());
    }
}
