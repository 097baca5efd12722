/*
 * Binds rows of scan data to the items of the network status list. Each item is a six-field String
 * array built by NetworkStatusFragment: BSSID, SSID, capabilities, frequency in MHz, level in dBm,
 * and "1" or "0" for whether it is the connected access point. getView inflates a row, wraps its
 * widgets in NetworkItemViews and passes them to populateView. populateView formats the text and
 * derives the channel, percent quality and signal-bar icon through WifiUtils.
 */
package com.Rennotix.wifi.password.analyzer.master;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bobopl.wifi.password.show.passwordshow.speedtest.master.recovery.R;

import java.util.List;

public class NetworkListAdapter extends ArrayAdapter<String[]> {

    private final Context context;
    private final List<String[]> items;

    public NetworkListAdapter(Context context, List<String[]> items) {
        super(context, R.layout.network_status_listview, items);
        this.context = context;
        this.items = items;
    }

    /**
     * Holds the row's widgets, looked up once from the inflated view, so populateView can set them
     * without further lookups.
     */
    public static class NetworkItemViews {
        public final TextView ssidBssidText;
        public final TextView capabilitiesText;
        public final TextView frequencyText;
        public final TextView strengthPercentText;
        public final TextView channelText;
        public final TextView strengthPercentLabel;
        public final ImageView strengthImage;
        public final ProgressBar qualityBar;

        public NetworkItemViews(View view) {
            ssidBssidText = (TextView) view.findViewById(R.id.ssid__bssid_textView);
            capabilitiesText = (TextView) view.findViewById(R.id.capabilities_textView);
            frequencyText = (TextView) view.findViewById(R.id.frequency_textView);
            strengthPercentText = (TextView) view.findViewById(R.id.strength_percent_textView);
            channelText = (TextView) view.findViewById(R.id.channel_textView);
            strengthPercentLabel = (TextView) view.findViewById(R.id.strength_percent_progressbar_textView);
            strengthImage = (ImageView) view.findViewById(R.id.ns_wifi_strength_imageview);
            qualityBar = (ProgressBar) view.findViewById(R.id.ns_quality_progressbar);
        }
    }

    @SuppressLint("StringFormatMatches")
	private void populateView(int position, NetworkItemViews views) {

        for(int i = 0; i < items.size() ;i++) {
            String[] rowData = getItem(position);

            // Shows the SSID and then the BSSID, in the order the format's two placeholders take
            // them.
            views.ssidBssidText.setText(String.format(context.getString(R.string.two_strings_textView),
                    rowData[1], rowData[0]));
            // The frequency maps to a channel number, e.g. "2437" gives 6; a frequency outside
            // both bands shows -1.
            views.channelText.setText(Integer.toString(WifiUtils.channelForFrequency(Integer.valueOf(rowData[3]))));
            // This field shows the raw dBm level string, while strengthPercentLabel below shows
            // the derived percent.
            views.strengthPercentText.setText(rowData[4]);
            views.frequencyText.setText(rowData[3]);
            views.capabilitiesText.setText(String.format(context.getResources().getString(R.string.ns_capabilities_textView), 
            		WifiUtils.securityTypes(rowData[2])));

            // A level of -70 dBm, for example, becomes 60, so the bar reads 60 of 100.
            int strength = WifiUtils.dbmToPercent(Integer.valueOf(rowData[4]));

            views.qualityBar.setMax(100);
            views.qualityBar.setProgress(strength);

            views.strengthPercentLabel.setText(String.format(context.getResources()
                    .getString(R.string.percent_textView), strength));
            // Marks the connected access point's row in dark yellow.
            if (rowData[5].equals("1"))
                views.ssidBssidText.setTextColor(getContext().getResources().getColor(R.color.dark_yellow));
            // With 5 bars and a percent in 0..100, the level is always 1 to 5 (e.g. 60 gives 4),
            // so one of the five icons is always set.
            if (WifiUtils.signalBarLevel(strength, 5) == 1) {
                views.strengthImage.setImageResource(R.drawable.wiles1);
            } else if (WifiUtils.signalBarLevel(strength, 5) == 2) {
                views.strengthImage.setImageResource(R.drawable.wireless2);
            } else if (WifiUtils.signalBarLevel(strength, 5) == 3) {
                views.strengthImage.setImageResource(R.drawable.wirles3);
            } else if (WifiUtils.signalBarLevel(strength, 5) == 4) {
                views.strengthImage.setImageResource(R.drawable.wirles4);
            } else if (WifiUtils.signalBarLevel(strength, 5) == 5) {
                views.strengthImage.setImageResource(R.drawable.wirls5);
            }
        }


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused. Each row therefore
        // starts from the layout's defaults, so the dark-yellow SSID color never carries over to a
        // row that isn't connected.
        View rowView = inflater.inflate(R.layout.network_status_listview, parent, false);

        NetworkItemViews views = new NetworkItemViews(rowView);
        populateView(position, views);

        return rowView;
    }

}
