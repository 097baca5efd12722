package com.Rennotix.wifi.password.analyzer.master;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bobopl.wifi.password.show.passwordshow.speedtest.master.recovery.R;
import com.cardiomood.android.controls.gauge.SpeedometerGauge;

import java.util.HashMap;
import java.util.List;

/**
 * A fragment that uses a chart to visualize the signal level history
 * and animates changes of signal level using a {@link com.cardiomood.android.controls.gauge.SpeedometerGauge}.
 */
public class WifiInfoFragment extends Fragment {

    /**
     * This is null until the layout is inflated, and configureGauge and updateWifiInfo must not
     * run before then.
     */
    InfoViews views;
    /**
     * The tag of this class.
     */
    public final static String TAG = "b";

    /**
     * An instance of the {@link WifiManager}, which is needed to access WiFi information.
     * @see WifiManager
     */
    private WifiManager wifiManager;
    /**
     * An instance of a {@link BroadcastReceiver}, which is used to notify the app of new WiFi information
     */
    private ScanResultReceiver receiver;

    /**
     * A cache of chart series objects. All series are stored under the key "KEY". When a new point
     * is added the old series is obtained from the cache, the new entry is added and it is put back into the cache.
     */
    private HashMap<String, org.a.b.d> seriesCache = new HashMap<String, org.a.b.d>();

    /**
     * Reference time used to calculate the number of seconds shown on the chart's x axis.
     * It is reset on resume, on pause and whenever the x axis is full.
     */
    private long startTime = 0;

    /**
     * This method is used to set up the configuration of the {@link com.cardiomood.android.controls.gauge.SpeedometerGauge}
     * view. The speedometer range, the colored ranges and the labeling of the speedometer are
     * done here.
     */
    private void configureGauge(){
        // configure value range and ticks
        views.speedometer.setLabelConverter(new SpeedometerGauge.b() {
            @Override
            public String a(double value, double maxSpeed) {
                // The gauge runs on a shifted scale of RSSI + 100, so subtracting 100 turns each
                // tick back into dBm; a gauge value of 60 is labelled "-40".
                return String.valueOf((int) Math.round(value) - 100);
            }
        });
        // A maximum of 100 covers -100..0 dBm on the shifted scale.
        views.speedometer.setMaxSpeed(100);
        views.speedometer.setMajorTickStep(10);
        views.speedometer.setMinorTicks(5);

        // Configure value range colors
        views.speedometer.a(0.0, 25.0, Color.RED);
        // Colour bands are given in shifted units: 0..25 is -100..-75 dBm, 25..50 is -75..-50 dBm,
        // and 50..100 is -50..0 dBm.
        views.speedometer.a(25.0, 50.0, Color.YELLOW);
        views.speedometer.a(50.0, 100.0, Color.GREEN);
        // close configure value range colors

        views.speedometer.setLabelTextSize(15);

        // start with 0 speed and animate to a new value
        views.speedometer.setSpeed(0.0);
    }

    /**
     * This method queries the {@link WifiManager} object to gain all information about the network level.
     * It then sets the values fetched to the UI to visualize the status of the Network connection
     */
    @SuppressLint("StringFormatMatches")
    private void updateWifiInfo() {
        WifiInfo info = this.wifiManager.getConnectionInfo();
        String currentSSID = info.getSSID();
        // A null BSSID means no access point is connected. The series title then falls back to a
        // fixed placeholder, and the detail block below is skipped.
        if (info.getBSSID() == null){
            currentSSID = "EXAMPLE";
        }
        double level = info.getRssi();
        // Clamps weak readings so the shifted gauge value 100 + level never drops below 0. A
        // reading of -105 dBm is treated as -100.
        if (level < -100) level = -100;
        SignalChart signal = new SignalChart();
        signal.configureRenderer();
        // Integer division truncates to whole seconds since startTime, so 2.7 s elapsed plots at x
        // = 2. The plotted y uses the clamped level, not the raw RSSI.
        signal.addPoint((System.nanoTime()-this.startTime)/1000000000L, (int)level, currentSSID);
        // Each update replaces the previous chart view with a new one.
        views.channelChart.removeAllViews();
        views.channelChart.addView(signal.getChartView(),0);

        if (info.getBSSID() != null) {
            // Shifts dBm onto the gauge's 0..100 scale. After the clamp above, -100 dBm gives 0
            // and -35 dBm gives 65.
            views.speedometer.a(100 + level, 1000L, 0L);
            // The text shows the raw RSSI, unlike the gauge and chart, which use the clamped
            // level.
            views.strengthBarText.setText(String.format(this.getResources().getString(R.string.cinf_strength_bar_view),info.getRssi()));

            views.percentText.setText(String.format(this.getResources().getString(R.string.percent_textView),
                    String.valueOf(WifiUtils.dbmToPercent(info.getRssi()))));
            views.qualityBar.setProgress(WifiUtils.dbmToPercent(info.getRssi()));
            views.connectedText.setText(String.format(
                    this.getString(R.string.connected_bar),info.getSSID()));

            List<ScanResult> scanResult = this.wifiManager.getScanResults();
            // If no scan result has the connected BSSID, frequency stays 1 and capabilities stays
            // empty when they are passed to WifiUtils.
            int frequency = 1;
            String capabilities="";
            // Returning here leaves the detail fields below with their previous text. The gauge,
            // strength, percent and connected texts above are already updated.
            if (scanResult == null) return;
            for (int i=0; i<scanResult.size();i++){
                // If several scan results share the BSSID, the last match wins.
                if(scanResult.get(i).BSSID.equals(info.getBSSID())){
                    capabilities=scanResult.get(i).capabilities;
                    frequency = scanResult.get(i).frequency;
                }
            }

            // DhcpInfo fields are int-packed IPv4 addresses, which Formatter.formatIpAddress turns
            // into dotted form.
            DhcpInfo dhcp = wifiManager.getDhcpInfo();

            views.ssidText.setText(info.getSSID());
            views.bssidText.setText(info.getBSSID());
            views.macText.setText(info.getMacAddress());
            views.linkSpeedText.setText(String.format(this.getString(R.string.Mbps_textView),info.getLinkSpeed()));
            views.strengthText.setText(String.format(this.getString(R.string.dBm_textView),info.getRssi()));
            views.encryptionText.setText(WifiUtils.securityTypes(capabilities));
            views.channelText.setText(String.valueOf(WifiUtils.channelForFrequency(frequency)));
            views.frequencyText.setText(String.valueOf(frequency));

            views.ipText.setText(Formatter.formatIpAddress(info.getIpAddress()));
            views.netmaskText.setText(Formatter.formatIpAddress(dhcp.netmask));
            views.gatewayText.setText(Formatter.formatIpAddress(dhcp.gateway));
            views.dhcpText.setText(Formatter.formatIpAddress(dhcp.serverAddress));
            views.dns1Text.setText(Formatter.formatIpAddress(dhcp.dns1));
            views.dns2Text.setText(Formatter.formatIpAddress(dhcp.dns2));
            views.leaseText.setText(String.valueOf(dhcp.leaseDuration));

        }
    }

    /**
     * Inflates the layout, sets up the views and the gauge and fills in the current WiFi information.
     *
     * @param inflater The {@link LayoutInflater} object that is being used by the Android Framework
     * @param container This is the {@link ViewGroup} that the layout is contained in
     * @param savedInstanceState The state the fragment was saved in the last time
     * @return Returns the inflated {@link View} containing the WiFi info
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // views must be assigned before configureGauge and updateWifiInfo, because both
        // dereference it. updateWifiInfo also needs wifiManager, which is set in onCreate.
        final View v = inflater.inflate(R.layout.anaylszeer, container, false);
        views = new InfoViews(v);
        this.configureGauge();
        this.updateWifiInfo();
        return v;
    }

    /**
     * Sets up the interaction with the WiFi manager, creates the {@link WifiManager} and the {@link BroadcastReceiver}
     * @param savedInstanceState The state the fragment was saved in the last time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // get the wifi manager
        this.wifiManager = (WifiManager) this.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Initialize the Wifi receiver
        this.receiver = new ScanResultReceiver();

        // Start WiFi
        WifiUtils.ensureWifiEnabled(this.wifiManager);
        // Scan results arrive later as SCAN_RESULTS_AVAILABLE_ACTION broadcasts. These reach
        // updateWifiInfo only while the receiver is registered in onResume().
        this.wifiManager.startScan();

        super.onCreate(savedInstanceState);
    }

    /**
     * Registers the {@link BroadcastReceiver} with the app. This is necessary to get
     * information delivered by it.
     * The cache for series is also reset, as well as the start time.
     */
    @Override
    public void onResume() {
        // From here on, each completed scan triggers updateWifiInfo. Resetting startTime and the
        // cache restarts the chart at x = 0 with a new series.
        this.getActivity().registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        this.startTime = System.nanoTime();
        this.seriesCache.clear();
        super.onResume();
    }

    /**
     * Holds the views of the inflated layout.
     */
    public class InfoViews {

        public final SpeedometerGauge speedometer;
        public final TextView connectedText;
        public final TextView strengthBarText;
        public final TextView percentText;
        public final ProgressBar qualityBar;
        public final LinearLayout channelChart;
        public final TextView ssidText;
        public final TextView bssidText;
        public final TextView macText;
        public final TextView linkSpeedText;
        public final TextView strengthText;
        public final TextView encryptionText;
        public final TextView channelText;
        public final TextView frequencyText;
        public final TextView ipText;
        public final TextView netmaskText;
        public final TextView gatewayText;
        public final TextView dhcpText;
        public final TextView dns1Text;
        public final TextView dns2Text;
        public final TextView leaseText;

        public InfoViews(View view){
            speedometer = (SpeedometerGauge) view.findViewById(R.id.speedometer);
            connectedText = (TextView) view.findViewById(R.id.cinf_connected_textview);
            strengthBarText = (TextView) view.findViewById(R.id.cinf_strength_bar_view);
            percentText = (TextView) view.findViewById(R.id.cinf_strength_percent_progressbar_now_textView);
            qualityBar = (ProgressBar) view.findViewById(R.id.cinf_quality_progressbar_now);
            // Sets the bar to a 0..100 percent scale to match the percent text.
            qualityBar.setMax(100);
            channelChart = (LinearLayout) view.findViewById(R.id.cinf_channel_chart);
            ssidText = (TextView) view.findViewById(R.id.cinf_ssid_view);
            bssidText = (TextView) view.findViewById(R.id.cinf_bssid_view);
            macText = (TextView) view.findViewById(R.id.cinf_mac_view);
            linkSpeedText = (TextView) view.findViewById(R.id.cinf_speed_view);
            strengthText = (TextView) view.findViewById(R.id.cinf_strength_view);
            encryptionText = (TextView) view.findViewById(R.id.cinf_encryption_view);
            channelText = (TextView) view.findViewById(R.id.cinf_channel_view);
            frequencyText = (TextView) view.findViewById(R.id.cinf_frequency_view);
            ipText = (TextView) view.findViewById(R.id.cinf_ip_view);
            netmaskText = (TextView) view.findViewById(R.id.cinf_netmask_view);
            gatewayText = (TextView) view.findViewById(R.id.cinf_gateway_view);
            dhcpText = (TextView) view.findViewById(R.id.cinf_dhcp_view);
            dns1Text = (TextView) view.findViewById(R.id.cinf_dns1_view);
            dns2Text = (TextView) view.findViewById(R.id.cinf_dns2_view);
            leaseText = (TextView) view.findViewById(R.id.cinf_dhspl_view);
        }
    }

    /**
     * Unregisters the {@link BroadcastReceiver} and resets the series cache as well as the start time.
     */
    @Override
    public void onPause() {
        // This must pair with the registration in onResume(). unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        this.getActivity().unregisterReceiver(receiver);
        this.startTime = System.nanoTime();
        this.seriesCache.clear();
        super.onPause();
    }

    /**
     * A chart that visualises the signal level over time. Its view is added to a
     * {@link android.widget.LinearLayout} of the fragment; the chart is configured inside this class.
     */
    private class SignalChart {
        private final String xLabel = WifiInfoFragment.this.getString(R.string.sg_labelx);
        private final String yLabel = WifiInfoFragment.this.getString(R.string.sg_labely);
        private org.a.b.c dataSet;
        private org.a.c.d chartRenderer;
        private org.a.b_2 chartView;

        public SignalChart(){
            this.dataSet = new org.a.b.c();
            this.chartRenderer = new org.a.c.d();
            this.chartView = org.a.a_2.a(WifiInfoFragment.this.getActivity(), this.dataSet, this.chartRenderer);
        }

        /**
         * Sets up the chart renderer with all necessary configurations that supply the chart
         * with the specific design wanted for this application.
         */
        public void configureRenderer(){
            // An alpha of 0 makes this colour fully transparent.
            this.chartRenderer.p(Color.argb(0,255,0,0));
            this.chartRenderer.a(false,false);
            this.chartRenderer.d(-40.0);
            this.chartRenderer.c(-100.0);
            this.chartRenderer.o(3);
            this.chartRenderer.b(this.yLabel);
            this.chartRenderer.a(0.0);
            this.chartRenderer.b(300.0);
            this.chartRenderer.m(15);
            this.chartRenderer.a(this.xLabel);
            this.chartRenderer.d(true);
            this.chartRenderer.a(true);
            this.chartRenderer.f(false);
            this.chartRenderer.e(true);
        }

        /**
         * Adds a single point to the data set of the chart. If the maximum number
         * of 300s on the x-axis is exceeded, the data set used is reset in order to make it possible to continue
         * running the scanner.
         *
         * @param x The point on the x-axis the point represents. This is the number of seconds since
         *          the start time.
         * @param y The point on the y-axis the point represents. In this chart it is the signal level in dBm.
         * @param ssid The title of a newly created series.
         */
        public void addPoint(long x, int y, String ssid){
            // If the x axis is filled, reset it
            if (x > 300){
                WifiInfoFragment.this.startTime = System.nanoTime();
                x = 0;
                WifiInfoFragment.this.seriesCache.clear();
            }

            // Render individual points
            org.a.c.e pointRenderer = new org.a.c.e();
            pointRenderer.a(Color.BLUE);
            pointRenderer.c(true);
            pointRenderer.c(1.0F);
            pointRenderer.a(org.a.a.d.CIRCLE);
            pointRenderer.b(1.0F);

            // Attempt to reuse an existing series, create new series if needed
            org.a.b.d series;
            // The cache holds at most one series, under "KEY". It collects every point since the
            // last reset, while each SignalChart starts with an empty data set.
            if (WifiInfoFragment.this.seriesCache.containsKey("KEY")){
                series = WifiInfoFragment.this.seriesCache.get("KEY");
                series.a(x, y);
                WifiInfoFragment.this.seriesCache.remove("KEY");
                WifiInfoFragment.this.seriesCache.put("KEY", series);
            }else{
                // The title is set only when a series is created, so a later SSID change shows up
                // only after the cache is cleared.
                series = new org.a.b.d(ssid);
                series.a(x, y);
                WifiInfoFragment.this.seriesCache.put("KEY", series);

            }
            // The data set is new for each chart, so index 0 holds the only series and its
            // renderer.
            this.dataSet.a(0, series);
            this.chartRenderer.a(0, pointRenderer);
        }

        /**
         * Creates a new chart view to be added to the UI. This chart view contains the newly added point.
         *
         * @return A new chart view to be added to the UI
         */
        public View getChartView(){
            // Builds a fresh view from the current data set and renderer. Call it after configureRenderer()
            // and addPoint, or the view lacks that configuration and point.
            this.chartView = org.a.a_2.a(WifiInfoFragment.this.getActivity(), this.dataSet, this.chartRenderer);
            return this.chartView;
        }
    }

    /**
     * A {@link BroadcastReceiver} that updates the UI whenever new scan results come in.
     */
    private class ScanResultReceiver extends BroadcastReceiver {

        /**
         * When new WiFi information comes in, forward it to the updateWifiInfo method that handles
         * everything necessary to update the UI
         *
         * @param context The context the application is running in
         * @param intent The intent delivered by the {@link WifiManager}.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Receivers registered without a handler run onReceive on the main thread, so the view
            // updates happen on the UI thread.
            WifiInfoFragment.this.updateWifiInfo();
        }

    }
}
