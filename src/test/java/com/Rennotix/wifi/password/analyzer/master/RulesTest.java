package com.Rennotix.wifi.password.analyzer.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules the screens rest on: WifiUtils' conversions and the saved-networks parsing. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void wifiUtilsConversions() {
        assertEquals(1, WifiUtils.channelForFrequency(2412));
        assertEquals(13, WifiUtils.channelForFrequency(2472));
        assertEquals(36, WifiUtils.channelForFrequency(5180));
        assertEquals(-1, WifiUtils.channelForFrequency(3000));

        assertEquals(0, WifiUtils.dbmToPercent(-100));
        assertEquals(0, WifiUtils.dbmToPercent(0));
        assertEquals(50, WifiUtils.dbmToPercent(-75));
        assertEquals(100, WifiUtils.dbmToPercent(-50));
        assertEquals(30, WifiUtils.offsetSignalPercent(-75, 20));
        assertEquals(0, WifiUtils.offsetSignalPercent(-95, 20));

        assertEquals(1, WifiUtils.signalBarLevel(19, 5));
        assertEquals(2, WifiUtils.signalBarLevel(20, 5));
        assertEquals(5, WifiUtils.signalBarLevel(100, 5));
        assertEquals(-1, WifiUtils.signalBarLevel(50, 0));

        assertEquals("WEP", WifiUtils.securityTypes("[WEP][ESS]"));
        assertEquals("WPA2", WifiUtils.securityTypes("[WPA2-PSK-CCMP]"));
        assertEquals("WPA / WPA2", WifiUtils.securityTypes("[WPA-PSK-TKIP][WPA2-PSK-CCMP]"));
        assertEquals("Open WiFi", WifiUtils.securityTypes("[ESS]"));
    }

    @Test
    public void savedNetworksParsingAndReading() {
        List<PasswordEntry> entries = PasswordListFragment.parse("network={\n\tssid=\"wpa\"\n\tpsk=\"p=1\"\n}\n"
                + "network={\n\tssid=\"wep\"\n\twep_key0=\"zero\"\n\twep_key2=\"two\"\n}\n"
                + "network={\n\tssid=\"eap\"\n\tidentity=\"bob\"\n\tpassword=\"pw\"\n}\n"
                + "network={\n\tssid=\"open\"\n\tkey_mgmt=NONE\n}\n"
                + "network={\n\tssid=\"wep2\"\n\twep_key0=\"zero\"\n\twep_tx_keyidx=2\n}\n");
        assertEquals(3, entries.size());
        String[][] expected = {{"wpa", "p=1", "WPA", ""}, {"wep", "zero", PasswordEntry.TYPE_WITH_KEY_INDEX, "0"},
                {"eap", "pw", PasswordEntry.TYPE_WITH_USER, "bob"}};
        for (int i = 0; i < expected.length; i++) {
            PasswordEntry e = entries.get(i);
            assertEquals(expected[i][0], e.getSsid());
            assertEquals(expected[i][1], e.getKey());
            assertEquals(expected[i][2], e.getType());
            assertEquals(expected[i][3], e.getUserOrKeyIndex());
        }

        PasswordListFragment.wpaSupplicantPath = "stubs/wpa_supplicant.conf";
        assertEquals(4, PasswordListFragment.parse(PasswordListFragment.readConfiguration()).size());
        PasswordListFragment.wpaSupplicantPath = "target/no-such-file";
        assertTrue(PasswordListFragment.parse(PasswordListFragment.readConfiguration()).isEmpty());
    }
}
