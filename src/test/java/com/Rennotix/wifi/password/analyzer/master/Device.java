package com.Rennotix.wifi.password.analyzer.master;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays the device for the start command and the tests: the radio's input, the user's waiting, the screen's texts. */
public class Device {

    /** A scan ends when the run sends its results broadcast, as on a device, not at once on startScan. */
    @Implements(WifiManager.class)
    public static class ManualScans extends ShadowWifiManager {
        @Implementation
        protected boolean startScan() {
            return true;
        }
    }

    static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    static int ip(String address) throws Exception {
        byte[] b = InetAddress.getByName(address).getAddress();
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }

    /**
     * Lines: "network SSID BSSID capabilities frequency level", "connection BSSID SSID RSSI linkSpeed IP MAC",
     * "dhcp netmask gateway server dns1 dns2 lease"; '#' starts a comment.
     */
    static void load(File radio) throws Exception {
        ShadowWifiManager shadow = shadowOf(wifi());
        List<ScanResult> results = new ArrayList<ScanResult>();
        for (String line : Files.readAllLines(radio.toPath())) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("network")) {
                ScanResult r = new ScanResult();
                r.SSID = f[1];
                r.BSSID = f[2];
                r.capabilities = f[3];
                r.frequency = Integer.parseInt(f[4]);
                r.level = Integer.parseInt(f[5]);
                results.add(r);
            } else if (f[0].equals("connection")) {
                WifiInfo info = ShadowWifiInfo.newInstance();
                ShadowWifiInfo s = shadowOf(info);
                s.setBSSID(f[1]);
                s.setSSID(f[2]);
                s.setRssi(Integer.parseInt(f[3]));
                s.setLinkSpeed(Integer.parseInt(f[4]));
                s.setInetAddress(InetAddress.getByName(f[5]));
                s.setMacAddress(f[6]);
                shadow.setConnectionInfo(info);
            } else if (f[0].equals("dhcp")) {
                DhcpInfo dhcp = new DhcpInfo();
                dhcp.netmask = ip(f[1]);
                dhcp.gateway = ip(f[2]);
                dhcp.serverAddress = ip(f[3]);
                dhcp.dns1 = ip(f[4]);
                dhcp.dns2 = ip(f[5]);
                dhcp.leaseDuration = Integer.parseInt(f[6]);
                shadow.setDhcpInfo(dhcp);
            }
        }
        shadow.setScanResults(results);
    }

    static void scanResultsArrive() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        settle();
    }

    /** Runs what the main thread has, and what the app's timer and filter threads hand it meanwhile. */
    static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts shown under a view, list rows included, in screen order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (!view.isShown())
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
