package com.Rennotix.wifi.password.analyzer.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.ScanResult;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bobopl.wifi.password.show.passwordshow.speedtest.master.recovery.R;

import org.a.b_2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One test a job, each from the start, MainActivity, on the sample radio and saved networks in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void radio() throws Exception {
        Device.load(new File("stubs/radio.txt"));
        PasswordListFragment.wpaSupplicantPath = "stubs/wpa_supplicant.conf";
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Device.settle();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    private Fragment open(int button, String tag) {
        activity.findViewById(button).performClick();
        Device.settle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<String> rows(int listId) {
        return Device.texts(activity.findViewById(listId));
    }

    private b_2 newestChart(int chartsId) {
        return (b_2) ((LinearLayout) activity.findViewById(chartsId)).getChildAt(0);
    }

    private void keepNetworks(int count) {
        List<ScanResult> results = new ArrayList<ScanResult>(Device.wifi().getScanResults());
        shadowOf(Device.wifi()).setScanResults(results.subList(0, count));
    }

    @Test
    public void startReachesEveryScreenUnderItsTagAndSwitchesWifiOn() {
        start();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(NetworkStatusFragment.TAG).isResumed());
        Object[][] screens = {
                {R.id.graph_button, GraphFragment.TAG, GraphFragment.class},
                {R.id.channel_interference_button, ChannelInterferenceFragment.TAG, ChannelInterferenceFragment.class},
                {R.id.wifi_info_button, WifiInfoFragment.TAG, WifiInfoFragment.class},
                {R.id.saved_passwords_button, PasswordListFragment.TAG, PasswordListFragment.class},
                {R.id.network_status_button, NetworkStatusFragment.TAG, NetworkStatusFragment.class}};
        for (Object[] screen : screens) {
            Device.wifi().setWifiEnabled(false);
            Fragment shown = open((Integer) screen[0], (String) screen[1]);
            assertTrue(((Class<?>) screen[2]).isInstance(shown));
            assertTrue(shown.isResumed());
            assertEquals(screen[2] != PasswordListFragment.class, Device.wifi().isWifiEnabled());
        }
    }

    @Test
    public void savedPasswordsAreSortedAndFilteredBySsid() {
        start();
        open(R.id.saved_passwords_button, PasswordListFragment.TAG);
        List<String> all = Arrays.asList("attic", "12345abcde", "WEP", "Keyindex: 1",
                "home-garage", "garage door", "WPA", "HomeNet", "correct horse battery", "WPA",
                "Office", "s3cret", "EAP", "User: alice");
        assertEquals(all, rows(R.id.password_listview));
        EditText search = (EditText) activity.findViewById(R.id.password_search);
        search.setText("Home");
        Device.settle();
        assertEquals(all.subList(4, 10), rows(R.id.password_listview));
        search.setText("");
        Device.settle();
        assertEquals(all, rows(R.id.password_listview));
    }

    @Test
    public void networkStatusListsScansAndRefreshesByButtonDialogAndBroadcast() {
        start();
        assertEquals("Connected: \"HomeNet\"", text(R.id.ns_connected_textview));
        assertEquals("IP: 192.168.1.23", text(R.id.ns_ip_textView));
        assertEquals("Speed: 72 Mbps", text(R.id.ns_speed_textView));
        assertEquals("Refresh: 2 s", text(R.id.ns_interval_textview));
        assertEquals("Networks: 5", text(R.id.ns_number_of_available_network_textView));
        ListView list = (ListView) activity.findViewById(R.id.network_status_listview);
        assertEquals(Arrays.asList("HomeNet (00:11:22:33:44:01)", "6", "2437", "-48", "Security: WPA2", "100%",
                "Neighbour (00:11:22:33:44:02)", "1", "2412", "-67", "Security: WPA", "66%"),
                rows(R.id.network_status_listview).subList(0, 12));
        int darkYellow = activity.getResources().getColor(R.color.dark_yellow);
        View connected = list.getChildAt(0), other = list.getChildAt(1);
        assertEquals(darkYellow, ((TextView) connected.findViewById(R.id.ssid__bssid_textView)).getCurrentTextColor());
        assertFalse(darkYellow == ((TextView) other.findViewById(R.id.ssid__bssid_textView)).getCurrentTextColor());
        assertEquals(R.drawable.wirls5, shadowOf(((ImageView) connected.findViewById(R.id.ns_wifi_strength_imageview))
                .getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.wirles4, shadowOf(((ImageView) other.findViewById(R.id.ns_wifi_strength_imageview))
                .getDrawable()).getCreatedFromResId());

        keepNetworks(4);
        activity.findViewById(R.id.refresh_button).performClick();
        assertEquals("Networks: 4", text(R.id.ns_number_of_available_network_textView));

        activity.findViewById(R.id.scanning_time_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Refresh: 0 s", text(R.id.ns_interval_textview));
        keepNetworks(2);
        Device.scanResultsArrive();
        assertEquals("Networks: 2", text(R.id.ns_number_of_available_network_textView));
    }

    @Test
    public void networkStatusWithoutConnectionShowsOnlyCountsAndNoConnectedRow() {
        shadowOf(Device.wifi()).setConnectionInfo(ShadowWifiInfo.newInstance());
        start();
        assertEquals("", text(R.id.ns_connected_textview));
        assertEquals("", text(R.id.ns_ip_textView));
        assertEquals("Refresh: 2 s", text(R.id.ns_interval_textview));
        assertEquals("Networks: 5", text(R.id.ns_number_of_available_network_textView));
        int darkYellow = activity.getResources().getColor(R.color.dark_yellow);
        ListView list = (ListView) activity.findViewById(R.id.network_status_listview);
        assertFalse(darkYellow == ((TextView) list.getChildAt(0).findViewById(R.id.ssid__bssid_textView)).getCurrentTextColor());
    }

    @Test
    public void signalGraphRedrawsItsChartPerScanWithEachBssidsLevels() {
        start();
        open(R.id.graph_button, GraphFragment.TAG);
        LinearLayout charts = (LinearLayout) activity.findViewById(R.id.sg_channel_chart);
        assertEquals(1, charts.getChildCount());
        assertEquals("Connected: \"HomeNet\"", text(R.id.sg_connected_textview));
        Device.scanResultsArrive();
        Device.wifi().getScanResults().get(0).level = -55;
        Device.scanResultsArrive();
        assertEquals(1, charts.getChildCount());
        b_2 newest = newestChart(R.id.sg_channel_chart);
        assertEquals(5, newest.dataSet.series.size());
        assertEquals("HomeNet", newest.dataSet.series.get(0).title);
        List<double[]> homeNet = newest.dataSet.series.get(0).points;
        assertEquals(2, homeNet.size());
        assertEquals(-48, homeNet.get(0)[1], 0);
        assertEquals(-55, homeNet.get(1)[1], 0);
        assertEquals(120, newest.renderer.xMax, 0);
    }

    @Test
    public void channelInterferenceRatesChannelsAndRecommendsThree() {
        start();
        open(R.id.channel_interference_button, ChannelInterferenceFragment.TAG);
        assertEquals("Connected: \"HomeNet\"", text(R.id.ci_connected_textview));
        assertEquals("Channel: 6", text(R.id.ci_channel_textview));
        assertEquals("Networks on this channel: 1", text(R.id.ci_numbers_of_networks_on_this_ch_textview));
        assertEquals("Rating: 8/10", text(R.id.ci_valuation_progressbar_textView));
        assertEquals("Recommended channels: 13, 3, 4", text(R.id.ci_recommended_textview));
        List<String> rows = rows(R.id.valuation_channels_listview);
        assertEquals(Arrays.asList("Channel 1", "1", "81", "83"), rows.subList(0, 4));
        assertEquals(Arrays.asList("Channel 6", "1", "64", "87"), rows.subList(20, 24));
        b_2 chart = newestChart(R.id.ci_channel_chart);
        assertEquals(4, chart.dataSet.series.size());
        assertEquals(Arrays.asList(4.0, -100.0), toList(chart.dataSet.series.get(0).points.get(0)));
        assertEquals(Arrays.asList(6.0, -48.0), toList(chart.dataSet.series.get(0).points.get(1)));
        assertEquals("13", chart.renderer.textLabels.get(13.0));
        Device.scanResultsArrive();
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ci_channel_chart)).getChildCount());
    }

    @Test
    public void channelInterferenceWithoutConnectionOrNetworksOn24GHzRatesAllChannelsFull() {
        shadowOf(Device.wifi()).setConnectionInfo(ShadowWifiInfo.newInstance());
        List<ScanResult> results = Device.wifi().getScanResults();
        shadowOf(Device.wifi()).setScanResults(results.subList(4, 5));
        start();
        open(R.id.channel_interference_button, ChannelInterferenceFragment.TAG);
        assertEquals("Recommended channels: 1, 2, 3", text(R.id.ci_recommended_textview));
        assertEquals("", text(R.id.ci_valuation_progressbar_textView));
        assertEquals(Arrays.asList("Channel 13", "0", "100", "100"), rows(R.id.valuation_channels_listview).subList(48, 52));
        assertEquals(0, newestChart(R.id.ci_channel_chart).dataSet.series.size());
    }

    private static List<Double> toList(double[] point) {
        return Arrays.asList(point[0], point[1]);
    }

    @Test
    public void wifiInfoShowsGaugeTextsAndConnectionDetails() {
        start();
        open(R.id.wifi_info_button, WifiInfoFragment.TAG);
        assertEquals("Connected: \"HomeNet\"", text(R.id.cinf_connected_textview));
        assertEquals("Strength: -48 dBm", text(R.id.cinf_strength_bar_view));
        assertEquals("100%", text(R.id.cinf_strength_percent_progressbar_now_textView));
        int[] details = {R.id.cinf_ssid_view, R.id.cinf_bssid_view, R.id.cinf_mac_view, R.id.cinf_speed_view,
                R.id.cinf_strength_view, R.id.cinf_encryption_view, R.id.cinf_channel_view, R.id.cinf_frequency_view,
                R.id.cinf_ip_view, R.id.cinf_netmask_view, R.id.cinf_gateway_view, R.id.cinf_dhcp_view,
                R.id.cinf_dns1_view, R.id.cinf_dns2_view, R.id.cinf_dhspl_view};
        List<String> shown = new ArrayList<String>();
        for (int id : details)
            shown.add(text(id));
        assertEquals(Arrays.asList("\"HomeNet\"", "00:11:22:33:44:01", "02:00:00:aa:bb:cc", "72 Mbps", "-48 dBm",
                "WPA2", "6", "2437", "192.168.1.23", "255.255.255.0", "192.168.1.1", "192.168.1.1",
                "192.168.1.1", "192.168.1.2", "86400"), shown);
        Device.scanResultsArrive();
        Device.scanResultsArrive();
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.cinf_channel_chart)).getChildCount());
        b_2 chart = newestChart(R.id.cinf_channel_chart);
        assertEquals(2, chart.dataSet.series.get(0).points.size());
        assertEquals(300, chart.renderer.xMax, 0);
    }
}
