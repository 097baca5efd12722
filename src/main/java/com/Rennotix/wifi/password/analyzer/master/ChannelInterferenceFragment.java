package com.Rennotix.wifi.password.analyzer.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bobopl.wifi.password.show.passwordshow.speedtest.master.recovery.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.a.b_2;

public class ChannelInterferenceFragment extends Fragment {

    public static final String TAG = "a";
    private WifiManager wifiManager;
    private ScanResultsReceiver scanReceiver;
    private HashMap<String, Integer> ssidColors = new HashMap<String, Integer>();
    private ViewHolder views;


    public class ViewHolder {
        public final LinearLayout channelChart;
        public final TextView connectedText;
        public final TextView valuationText;
        public final TextView channelText;
        public final TextView networksText;
        public final TextView recommendedText;
        public final ProgressBar valuationProgress;
        public final ListView valuationListView;

        public ViewHolder(View rootView) {
            channelChart = (LinearLayout) rootView.findViewById(R.id.ci_channel_chart);
            connectedText = (TextView) rootView.findViewById(R.id.ci_connected_textview);
            valuationText = (TextView) rootView.findViewById(R.id.ci_valuation_progressbar_textView);
            channelText = (TextView) rootView.findViewById(R.id.ci_channel_textview);
            networksText = (TextView) rootView.findViewById(R.id.ci_numbers_of_networks_on_this_ch_textview);
            recommendedText = (TextView) rootView.findViewById(R.id.ci_recommended_textview);
            valuationProgress = (ProgressBar) rootView.findViewById(R.id.ci_valuation_progressbar);
            valuationListView = (ListView) rootView.findViewById(R.id.valuation_channels_listview);
        }
    }

    /**
     * Each results broadcast calls scanAndUpdate, which requests another scan, so scanning repeats
     * while the receiver is registered.
     */
    private class ScanResultsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            scanAndUpdate();
        }
    }

    private class ChannelChart {
        private final List<ScanResult> scanResults;
        private final short channelCount;
        private final String labelX = getString(R.string.ci_labelx);
        private final String labelY = getString(R.string.ci_labely);
        private org.a.b.c dataSet = new org.a.b.c();
        private org.a.c.d renderer = new org.a.c.d();
        private b_2 chartView;

        public ChannelChart(List<ScanResult> scanResults, short channelCount) {
            this.scanResults = scanResults;
            this.channelCount = channelCount;
            chartView = org.a.a_2.a(getActivity(), dataSet, renderer);
        }

        private int colorFor(HashMap<String, Integer> colors, String ssid) {
            // Colours live in the fragment's map, so an SSID keeps its colour across rescans, and
            // networks sharing an SSID share a colour.
            if (!colors.containsKey(ssid))
                colors.put(ssid, WifiUtils.randomColor());
            return colors.get(ssid);
        }

        public void setupRenderer() {
            renderer.p(Color.argb(0, 255, 0, 0));
            renderer.a(false, false);
            renderer.d(-40d);
            renderer.c(-100d);
            renderer.o(6);
            renderer.b(labelY);
            renderer.a(-2d);
            renderer.b(channelCount + 2);
            renderer.m(0);
            renderer.a(labelX);
            renderer.d(true);
            renderer.a(true);
            renderer.g(true);
            renderer.e(true);

            // Only real channel numbers get an X label, the padding on both sides stays blank
            for (int i = -2; i < channelCount + 2; ++i) {
                if (i > 0 && i < channelCount + 1) {
                    renderer.a(i, String.valueOf(i));
                } else {
                    renderer.a(i, "");
                }
            }
        }

        public void addSeries(String highlightedSSID) {
            int seriesCounter = 0;
            for (int i = 0; i < scanResults.size(); ++i) {
                org.a.c.e r = new org.a.c.e();
                r.a(colorFor(ssidColors, scanResults.get(i).SSID));
                r.c(true);
                if (scanResults.get(i).SSID.equals(highlightedSSID)) {
                    r.c(5.0f);
                    r.a(org.a.a.d.DIAMOND);
                    r.a(true);
                    r.a(15.0f);
                    r.b(10.0f);
                } else {
                    r.c(2.0f);
                    r.a(org.a.a.d.CIRCLE);
                    r.b(3.0f);
                }

                // Each network is drawn as a triangle spanning two channels on each side
                org.a.b.d series = new org.a.b.d(scanResults.get(i).SSID);
                int channel = WifiUtils.channelForFrequency(scanResults.get(i).frequency);
                // Only channels 1..13 are drawn; any other channel, including 5 GHz ones, is left
                // out.
                if (channel >= 1 && channel <= 13) {
                    series.a(channel - 2, -100d);
                    series.a(channel, scanResults.get(i).level);
                    series.a(channel + 2, -100d);
                    // The counter only advances for plotted networks, so data set and renderer
                    // indices stay aligned when a result is skipped.
                    dataSet.a(seriesCounter++, series);
                    renderer.a(seriesCounter - 1, r);
                }
            }
        }

        public View getChartView() {
            // The view is rebuilt from the current data set and renderer, so this must come after
            // setupRenderer and addSeries.
            chartView = org.a.a_2.a(getActivity(), dataSet,
                    renderer);
            return chartView;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.channel_interference_tab, container, false);
        // views must be set before scanAndUpdate, which writes into them; scanAndUpdate also uses
        // wifiManager from onCreate.
        views = new ViewHolder(rootView);
        scanAndUpdate();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        scanReceiver = new ScanResultsReceiver();
        WifiUtils.ensureWifiEnabled(wifiManager);
        wifiManager.startScan();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Must stay paired with the unregisterReceiver call in onPause(); unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        super.onResume();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(scanReceiver);
        super.onPause();
    }

    // Keys: 0 = frequency of the connected AP, 1 = networks on that frequency, 2 = connected SSID or "N/N"
    private HashMap<Short, String> buildChannelInfo(WifiInfo connectionInfo, List<ScanResult> scanResults) {
        // A null BSSID means no connection; "N/N" stands in for it and is checked again in
        // updateValuationList.
        String bssid = connectionInfo.getBSSID();
        if (bssid == null)
            bssid = "N/N";
        int currentAPFrequency = 0;
        int networksOnConnectedFrequency = 0;
        // If several results share the BSSID, the last one wins; if none match, the frequency
        // stays 0.
        for (int i = 0; i < scanResults.size(); ++i) {
            if (bssid.equals(scanResults.get(i).BSSID))
                currentAPFrequency = scanResults.get(i).frequency;
        }
        // The count compares exact frequencies and includes the connected AP itself.
        for (int i = 0; i < scanResults.size(); ++i) {
            if (currentAPFrequency == scanResults.get(i).frequency)
                networksOnConnectedFrequency++;
        }
        HashMap<Short, String> channelInfo = new HashMap<Short, String>();
        channelInfo.put((short) 0, String.valueOf(currentAPFrequency));
        channelInfo.put((short) 1, String.valueOf(networksOnConnectedFrequency));
        if (bssid.equals("N/N"))
            channelInfo.put((short) 2, bssid);
        else
            channelInfo.put((short) 2, connectionInfo.getSSID());
        return channelInfo;
    }

    private void updateConnectedInfo(int networksOnConnectedChannel, int currentAPFrequency, String connectedSSID) {
        Resources res = getResources();
        views.connectedText.setText(String.format(res.getString(R.string.connected_bar), connectedSSID));
        views.channelText.setText(String.format(res.getString(R.string.ci_channel_bar),
                WifiUtils.channelForFrequency(currentAPFrequency)));
        views.networksText.setText(String.format(res.getString(R.string.ci_number_of_networks_on_this_channel_bar),
                networksOnConnectedChannel));
    }

    private void addChannelChart(List<ScanResult> scanResults, HashMap<Short, String> channelInfo) {
        ChannelChart channelChart = new ChannelChart(scanResults, (short) 13);
        channelChart.setupRenderer();
        // "tmp" is used when key 2 holds null.
        channelChart.addSeries((channelInfo.get((short) 2) != null ? channelInfo.get((short) 2) : "tmp").replaceAll("^\"|\"$", ""));
        // The new chart replaces the previous one.
        views.channelChart.removeAllViews();
        views.channelChart.addView(channelChart.getChartView(), 0);
    }

    // Every network lowers the score of its own channel and the neighbouring ones; channel c sits at index c + 1
    private int[] computeOverlapScores(List<ScanResult> scanResults) {
        // Scores start at 500 per slot so that, after the division by 5 below, an untouched slot
        // ends at 100; indices 0 and 16 are padding that only neighbours of channels 1 and 13
        // reach.
        int[] totalSignal = new int[17];
        for (int i = 0; i < totalSignal.length; ++i)
            totalSignal[i] = 500;
        for (int i = 0; i < scanResults.size(); ++i) {
            int channel = WifiUtils.channelForFrequency(scanResults.get(i).frequency);
            int level = scanResults.get(i).level;
            if (channel >= 1 && channel <= 13) {
                // The compound assignment truncates the float to int. The fixed parts give 80 on
                // the network's own channel, 72 one channel away and 64 two away; one network on
                // channel 6 takes at least 80 from index 7, leaving at most 420 / 5 = 84.
                totalSignal[channel + 1] -= WifiUtils.offsetSignalPercent(level, 0) * 0.2f + 80.0f;
                totalSignal[channel] -= WifiUtils.offsetSignalPercent(level, 20) * 0.2f + 72.0f;
                totalSignal[channel - 1] -= WifiUtils.offsetSignalPercent(level, 40) * 0.2f + 64.0f;
                totalSignal[channel + 2] -= WifiUtils.offsetSignalPercent(level, 20) * 0.2f + 72.0f;
                totalSignal[channel + 3] -= WifiUtils.offsetSignalPercent(level, 40) * 0.2f + 64.0f;
            }
        }

        // Results stay in 0..100, which matches the progress bar maximum set in ItemViewHolder.
        for (int i = 0; i < totalSignal.length; ++i) {
            totalSignal[i] /= 5;
            if (totalSignal[i] < 0) {
                totalSignal[i] = 0;
            }
        }

        return totalSignal;
    }

    private int[] findTopThreeChannels(int[] scores) {
        int topPoints1Channel = 0, topPoints2Channel = 0, topPoints3Channel = 0;
        int topPoints1 = 0, topPoints2 = 0, topPoints3 = 0;
        // Strict comparisons keep the lower channel on ties, and a score of 0 is never picked, so
        // if every score is 0 all three results report channel 1.
        for (int i = 0; i < scores.length; ++i) {
            if (topPoints1 < scores[i]) {
                topPoints3 = topPoints2;
                topPoints2 = topPoints1;
                topPoints1 = scores[i];
                topPoints3Channel = topPoints2Channel;
                topPoints2Channel = topPoints1Channel;
                topPoints1Channel = i;
            } else if (topPoints2 < scores[i]) {
                topPoints3 = topPoints2;
                topPoints2 = scores[i];
                topPoints3Channel = topPoints2Channel;
                topPoints2Channel = i;
            } else if (topPoints3 < scores[i]) {
                topPoints3 = scores[i];
                topPoints3Channel = i;
            }
        }
        // The input is indexed from 0 for channel 1, so adding 1 gives channel numbers.
        return new int[]{topPoints1Channel + 1, topPoints2Channel + 1, topPoints3Channel + 1};
    }

    private void updateValuationList(List<ScanResult> scanResults, HashMap<Short, String> channelInfo) {
        List<String[]> results = new ArrayList<String[]>();
        int[] count = countNetworksPerChannel(scanResults);
        int[] overlapScores = computeOverlapScores(scanResults);
        int[] smoothedScores = computeSmoothedScores(scanResults);
        for (int i = 0; i < 13; ++i) {
            String[] dataRow = new String[4];
            dataRow[0] = String.valueOf(i + 1);
            // Overlap scores keep channel c at index c + 1, hence i + 2 for channel i + 1.
            dataRow[1] = String.valueOf(overlapScores[i + 2]);
            dataRow[2] = String.valueOf(count[i]);
            dataRow[3] = String.valueOf(smoothedScores[i]);
            results.add(dataRow);
        }

        int[] top3Channels = findTopThreeChannels(smoothedScores);
        views.recommendedText.setText(String.format(getResources().getString(R.string.ci_recommended_bar),
                top3Channels[0], top3Channels[1], top3Channels[2]));

        BarAdapter adapter = new BarAdapter(getActivity(), results);
        views.valuationListView.setAdapter(adapter);
        // "N/N" is the not-connected marker set in buildChannelInfo; without a connection there is
        // no current channel to rate.
        if (channelInfo.get((short) 2).equals("N/N"))
            return;
        // Frequency 0 or a channel outside 1..13 falls outside 0..12 and is rejected by the bounds
        // check below.
        int connChannel = WifiUtils.channelForFrequency(Integer.valueOf(channelInfo.get((short) 0))) - 1;
        Log.d("tak", "updateValuationList: " + connChannel + " / " + smoothedScores.length);
        if (connChannel < smoothedScores.length && connChannel >= 0) {
            views.valuationText.setText(String.format(getResources().getString(R.string.valuation),
                    smoothedScores[connChannel] / 10));
            views.valuationProgress.setProgress(smoothedScores[connChannel]);
        }
    }

    // Same as the overlap scores but ignoring the connected AP, then averaged over five neighbouring slots
    private int[] computeSmoothedScores(List<ScanResult> scanResults) {
        int[] totalSignal = new int[17];
        for (int i = 0; i < totalSignal.length; ++i)
            totalSignal[i] = 500;
        // With no connection, "tmp" keeps equals from receiving null; it is no MAC-formatted
        // BSSID, so nothing gets skipped.
        String bssid = wifiManager.getConnectionInfo().getBSSID();
        if (bssid == null)
            bssid = "tmp";
        for (int i = 0; i < scanResults.size(); ++i) {
            // Leaving out the connected AP rates channels by the other networks only, so the
            // user's own AP does not count against its channel.
            if (!scanResults.get(i).BSSID.equals(bssid)) {
                int channel = WifiUtils.channelForFrequency(scanResults.get(i).frequency);
                int level = scanResults.get(i).level;
                if (channel >= 1 && channel <= 13) {
                    totalSignal[channel + 1] -= WifiUtils.offsetSignalPercent(level, 0) * 0.2f + 80.0f;
                    totalSignal[channel] -= WifiUtils.offsetSignalPercent(level, 20) * 0.2f + 72.0f;
                    totalSignal[channel - 1] -= WifiUtils.offsetSignalPercent(level, 40) * 0.2f + 64.0f;
                    totalSignal[channel + 2] -= WifiUtils.offsetSignalPercent(level, 20) * 0.2f + 72.0f;
                    totalSignal[channel + 3] -= WifiUtils.offsetSignalPercent(level, 40) * 0.2f + 64.0f;
                }
            }
        }

        for (int i = 0; i < totalSignal.length; ++i) {
            totalSignal[i] /= 5;
            if (totalSignal[i] < 0) {
                totalSignal[i] = 0;
            }
        }
        // Slot i - 2 holds channel i - 1, whose own score sits at index i; it is averaged with two
        // slots on each side. If all five slots are 100 the result is 100, and channels 1 and 13
        // include the padding slots.
        int[] smoothedScores = new int[13];
        for (int i = 2; i < 15; ++i)
            smoothedScores[i - 2] = (totalSignal[i - 2] +
                    totalSignal[i - 1] + totalSignal[i] +
                    totalSignal[i + 1] + totalSignal[i + 2]) / 5;
        return smoothedScores;
    }

    private void scanAndUpdate() {
        WifiUtils.ensureWifiEnabled(wifiManager);
        // startScan is asynchronous, so getScanResults returns the latest results already
        // available, not those of this request.
        wifiManager.startScan();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        // Without results nothing is updated and the previous views stay as they are.
        if (scanResults == null) {
            return;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        HashMap<Short, String> channelInfo = buildChannelInfo(connectionInfo, scanResults);
        addChannelChart(scanResults, channelInfo);
        updateValuationList(scanResults, channelInfo);
        // The chart and list are still filled when not connected; only the connected-network texts
        // are skipped.
        if (connectionInfo.getBSSID() == null) {
            return;
        }
        updateConnectedInfo(Integer.valueOf(channelInfo.get((short) 1)), Integer.valueOf(channelInfo.get((short) 0)), channelInfo.get((short) 2));
    }

    private class BarAdapter extends ArrayAdapter<String[]> {

        private final Context context;
        private final List<String[]> items;

        public BarAdapter(Context context, List<String[]> items) {
            // Each row is {channel, overlap score, network count, smoothed score}, all as decimal
            // strings.
            super(context, R.layout.channel_interference_listview, items);
            this.context = context;
            this.items = items;
        }

        private void bindItem(int position, ItemViewHolder viewHolder) {
            for (int i = 0; i < items.size(); ++i) {
                String[] item = getItem(position);
                viewHolder.channelText.setText(String.format(getResources().getString(R.string.cia_channel), Integer.valueOf(item[0])));
                viewHolder.valuationText.setText(String.format(getResources().getString(R.string.cia_valuation_progressbar), Integer.valueOf(item[1])));
                viewHolder.ratingText.setText(String.format(getResources().getString(R.string.cia_valuation_progressbar), Integer.valueOf(item[3])));
                viewHolder.networksText.setText(Integer.valueOf(item[2]).toString());
                viewHolder.progressBar.setProgress(Integer.valueOf(item[1]));
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.channel_interference_listview, parent, false);
            }

            ItemViewHolder viewHolder = new ItemViewHolder(rowView);
            bindItem(position, viewHolder);
            return rowView;
        }

        public class ItemViewHolder {
            public final TextView channelText;
            public final TextView valuationText;
            public final TextView ratingText;
            public final TextView networksText;
            public final ProgressBar progressBar;

            public ItemViewHolder(View rootView) {
                channelText = (TextView) rootView.findViewById(R.id.cia_channel_textview);
                valuationText = (TextView) rootView.findViewById(R.id.cia_valuation_progressbar_textView);
                ratingText = (TextView) rootView.findViewById(R.id.cia_valuation_textview);
                networksText = (TextView) rootView.findViewById(R.id.cia_number_of_networks_textview);
                progressBar = (ProgressBar) rootView.findViewById(R.id.cia_valuation_progressbar);
                // Scores are clamped to 0..100 when computed, so 100 is the full bar.
                progressBar.setMax(100);
            }
        }
    }

    private int[] countNetworksPerChannel(List<ScanResult> scanResults) {
        int[] count = new int[13];
        for (int i = 0; i < count.length; ++i)
            count[i] = 0;
        for (int i = 0; i < scanResults.size(); ++i) {
            // Channel c is counted at index c - 1; results outside 1..13 are skipped.
            int channel = WifiUtils.channelForFrequency(scanResults.get(i).frequency) - 1;
            if (channel < 0 || channel > 12)
                continue;
            count[channel] += 1;
        }
        return count;
    }

}
