/*
 * Stateless static helpers that turn raw scan values (frequency, dBm level, capability string)
 * into display values, and that make sure Wi-Fi is on before a scan.
 */
package com.Rennotix.wifi.password.analyzer.master;

import android.graphics.Color;
import android.net.wifi.WifiManager;

import java.util.Random;

public class WifiUtils {

    public static int randomColor() {
        float[] hsv = new float[3];
        Random rnd = new Random();
        Color.RGBToHSV(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255), hsv);
        return Color.HSVToColor(hsv);
    }

    public static int channelForFrequency(int frequency) {
        // 2484 is tested first because the linear formula would give 1 + 72 / 5 = 15 for it. For
        // example, 2437 gives 6, 5180 gives 36, and anything outside both ranges gives -1.
        if (frequency == 2484) return 14;
        if (2412 <= frequency && frequency <= 2484) {
            return 1 + (frequency - 2412) / 5;
        } else if (5170 <= frequency && frequency <= 5825) {
            return 34 + (frequency - 5170) / 5;
        }
        return -1;
    }

    public static int offsetSignalPercent(int level, int offset) {
        int strength = 100;
        // Uses the same mapping as dbmToPercent, then subtracts the offset with a floor of 0. For
        // example, -75 dBm with an offset of 10 gives 50 - 10 = 40.
        if (level <= -100 || level == 0)
            strength = 0;
        else if (level < -50)
            strength = 2 * (level + 100);
        strength -= offset;
        if (strength < 0)
            strength = 0;
        return strength;
    }

    public static String securityTypes(String cap) {
        String sec = "";
        if (cap.toUpperCase().contains("WEP")) sec += "WEP";
        // WPA2 is removed before looking for WPA so that a WPA2-only string isn't also reported as
        // WPA. For example, "[WPA-PSK][WPA2-PSK]" gives "WPA / WPA2".
        if (cap.toUpperCase().replace("WPA2", "").contains("WPA")) {
            if (!sec.equals("")) sec += " / ";
            sec += "WPA";
        }
        if (cap.toUpperCase().contains("WPA2")) {
            if (!sec.equals("")) sec += " / ";
            sec += "WPA2";
        }
        // With no WEP or WPA marker, the network is reported as open.
        if (sec.equals("")) {
            sec = "Open WiFi";
        }
        return sec;
    }

    public static void ensureWifiEnabled(WifiManager wifiManager) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public static int dbmToPercent(int level) {
        int strength = 100;
        // A level of 0 is treated as no reading. -50 dBm or stronger gives 100, -100 or weaker
        // gives 0, and the values in between are linear, e.g. -75 gives 50.
        if (level <= -100 || level == 0)
            strength = 0;
        else if (level < -50)
            strength = 2 * (level + 100);
        return strength;
    }

    public static int signalBarLevel(int signalPercent, int numOfBars) {
        if (numOfBars > 0) {
            // Uses integer division. With 5 bars each bar covers 20, so 45 falls in i = 2 and
            // returns 3, while 100 returns 5 from the check below. A percent below 0, or a bar
            // count of 0 or less, returns -1.
            int divisor = 100 / numOfBars;
            if (signalPercent >= numOfBars * divisor)
                return numOfBars;
            for (int i = 0; i < numOfBars; i++) {
                if (signalPercent >= i * divisor && signalPercent < (i + 1) * divisor)
                    return i + 1;
            }
        }
        return -1;
    }

}
