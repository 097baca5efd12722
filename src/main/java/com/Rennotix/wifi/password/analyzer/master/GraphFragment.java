/*
 * Shows a live chart of signal strength over time for nearby Wi-Fi networks, plus the name of the
 * connected one. updateChart runs once when the view is built and again on each scan-results
 * broadcast while the fragment is resumed. Each run builds a fresh SignalGraph, feeds it the scan
 * list and swaps its chart view into channelChart. The per-BSSID series and per-SSID colors live
 * in fragment fields, so points build up across runs and a network keeps its color. startNanos
 * anchors the time axis and is reset on resume, on pause and after 120 seconds.
 */
package com.Rennotix.wifi.password.analyzer.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bobopl.wifi.password.show.passwordshow.speedtest.master.recovery.R;

import java.util.HashMap;
import java.util.List;

import org.a.b_2;

public class GraphFragment extends Fragment {
    public static final String TAG = "i";

    private WifiManager wifiManager;
    LinearLayout channelChart;
    TextView connectedText;
    private GraphScanReceiver scanReceiver;
    /**
     * Colors are keyed by SSID, so all access points that share a network name draw in one color.
     * Entries are never removed, so a name keeps its color for the fragment's lifetime.
     */
    private HashMap<String, Integer> ssidColors = new HashMap<String, Integer>();
    /**
     * Keyed by BSSID so that each access point keeps its own growing series across updateChart
     * runs. It is cleared on resume, on pause and at the 120-second reset, so old points don't mix
     * with a restarted time axis.
     */
    private HashMap<String, org.a.b.d> seriesByBssid = new HashMap<String, org.a.b.d>();
    private long startNanos = 0; // nanos at which the graph's time axis starts

    private class SignalGraph {

        private final String xLabel = getString(R.string.sg_labelx);
        private final String yLabel = getString(R.string.sg_labely);
        private org.a.b.c dataSet = new org.a.b.c();
        private org.a.c.d renderer = new org.a.c.d();
        private b_2 chartView;
        /**
         * The scan list is fixed for each instance, which is why updateChart makes a new
         * SignalGraph for every scan.
         */
        private final List<ScanResult> scanResults;

        public SignalGraph(List<ScanResult> scanResults) {
            this.scanResults = scanResults;

            // setup chart view with dataset and renderer
            chartView = org.a.a_2.a(getActivity(), dataSet, renderer);
        }

        // Color for SSID, picked at random on first use
        private int colorFor(HashMap<String, Integer> ssidColors, String ssid) {
            if (!ssidColors.containsKey(ssid)) {
                ssidColors.put(ssid, WifiUtils.randomColor());
            }
            return ssidColors.get(ssid);
        }

        // Customize the renderer for signal strength graph
        public void configureRenderer() {
            renderer.p(Color.argb(0, 255, 0, 0));
            renderer.a(false,false);
            renderer.d(-40.0);
            renderer.c(-100.0);
            renderer.o(6);
            renderer.b(yLabel);
            renderer.a(0.0);
            renderer.b(120.0);
            renderer.m(30);
            renderer.a(xLabel);
            renderer.d(true);
            renderer.a(true);
            renderer.g(true);
            renderer.e(true);
        }

        // Update graph with current wifis (use bssid as key)
        public void updateSeries(String ssid, long secondsSinceStart) {
            // reset after 2 minutes
            if (secondsSinceStart > 120) {
                // Restarting the clock and dropping every series means that a call at 121 seconds,
                // for example, plots its points at x = 0 in brand-new series.
                startNanos = System.nanoTime();
                secondsSinceStart = 0;
                seriesByBssid.clear();
            }
            for (int i = 0; i < scanResults.size(); i++) {
                org.a.c.e seriesRenderer = new org.a.c.e();
                seriesRenderer.a(colorFor(ssidColors, scanResults.get(i).SSID));
                seriesRenderer.c(true);
                // The connected network is matched by SSID, so every access point with that name
                // gets the highlighted style, not only the one actually joined.
                if (ssid.equals(scanResults.get(i).SSID)) {
                    seriesRenderer.c(3.0F);
                    seriesRenderer.a(org.a.a.d.DIAMOND);
                    seriesRenderer.a(false);
                    seriesRenderer.a(15.0F);
                } else {
                    seriesRenderer.c(2.0F);
                    seriesRenderer.a(org.a.a.d.CIRCLE);
                }
                seriesRenderer.b(3.0F);

                org.a.b.d series;
                // A series that already exists for this BSSID gets the new point appended;
                // otherwise a new series titled with the SSID starts with this one point. Either
                // way the map ends up holding the series for the next scan.
                if (seriesByBssid.containsKey(scanResults.get(i).BSSID)) {
                    series = seriesByBssid.get(scanResults.get(i).BSSID);
                    series.a(secondsSinceStart, scanResults.get(i).level);
                    seriesByBssid.remove(scanResults.get(i).BSSID);
                } else {
                    series = new org.a.b.d(scanResults.get(i).SSID);
                    series.a(secondsSinceStart, scanResults.get(i).level);
                }
                seriesByBssid.put(scanResults.get(i).BSSID, series);

                // The series and its renderer are both handed over at the same index i, which is
                // the network's position in this scan's list.
                dataSet.a(i, series);
                renderer.a(i, seriesRenderer);
            }
        }

        public View getChartView() {
            // Builds a new view from dataSet and renderer, which is why updateChart calls this
            // only after configureRenderer and updateSeries.
            chartView = org.a.a_2.a(getActivity(), dataSet, renderer);
            return chartView;
        }
    }

    private void updateChart() {
        WifiUtils.ensureWifiEnabled(wifiManager);
        wifiManager.startScan();
        // startScan only requests a scan; getScanResults returns the latest finished results. A
        // null list skips the redraw entirely.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults == null) return;

        WifiInfo connection = wifiManager.getConnectionInfo();

        // create chart and update series
        SignalGraph signalGraph = new SignalGraph(scanResults);
        signalGraph.configureRenderer();
        // getSSID wraps the name in double quotes when it is plain UTF-8 text, so the leading and
        // trailing quotes are stripped to match ScanResult.SSID. Elapsed time is in whole seconds,
        // e.g. 2.7e9 ns gives 2.
        signalGraph.updateSeries(connection.getSSID().replaceAll("^\"|\"$", ""), (System.nanoTime() - startNanos) / 1000000000);
        channelChart.removeAllViews();
        channelChart.addView(signalGraph.getChartView(), 0);

        // A null BSSID means there is no connection, and connectedText then keeps whatever it
        // showed before.
        if (connection.getBSSID() == null) return;

        connectedText.setText(String.format(getResources().getString(R.string.connected_bar), connection.getSSID()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.graph_tab, container, false);
        channelChart = (LinearLayout) layout.findViewById(R.id.sg_channel_chart);
        connectedText = (TextView) layout.findViewById(R.id.sg_connected_textview);
        // Anchors the time axis before the first draw so that the first points land at or near x =
        // 0.
        startNanos = System.nanoTime();
        updateChart();
        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        scanReceiver = new GraphScanReceiver();

        // Turns Wi-Fi on if it is off and requests a scan before any view exists; the view is
        // first filled in onCreateView.
        WifiUtils.ensureWifiEnabled(wifiManager);
        wifiManager.startScan();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Registered here and unregistered in onPause, so broadcast-driven redraws happen only
        // while the fragment is resumed. The pairing matters because unregistering a receiver that
        // isn't registered throws.
        getActivity().registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Each resume starts a fresh time axis with no old series.
        startNanos = System.nanoTime();
        seriesByBssid.clear();
        super.onResume();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(scanReceiver);
        startNanos = System.nanoTime();
        seriesByBssid.clear();
        super.onPause();
    }

    private class GraphScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws on each scan-results broadcast, and updateChart also asks for another scan.
            updateChart();
        }
    }

}
