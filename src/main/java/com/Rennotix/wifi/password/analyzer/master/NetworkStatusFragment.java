/*
 * Shows the connection details and a list of nearby Wi-Fi networks, refreshed on a timer. onResume
 * calls startAutoRefresh, which registers the scan receiver and, for a nonzero period, schedules
 * performScan on the UI thread at that rate; onPause undoes both through stopAutoRefresh.
 * performScan requests a scan, turns the latest results into string rows for a new
 * NetworkListAdapter and refreshes the status texts. The refresh button scans at once, and the
 * other button opens a dialog that changes the period and restarts the cycle.
 */
package com.Rennotix.wifi.password.analyzer.master;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bobopl.wifi.password.show.passwordshow.speedtest.master.recovery.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NetworkStatusFragment extends Fragment {
    public static final String TAG = "g";
    private NetworkStatusViews views;
	/**
	 * refreshMillis is derived from this value when the fields are initialized (2000 by default),
	 * and the two are reassigned together only in the refresh-rate dialog.
	 */
	private int refreshSeconds = 2; // default auto refresh every 2 seconds
    private int refreshMillis = refreshSeconds * 1000;
    private WifiManager wifiManager;
    private ScanResultsReceiver scanReceiver;
    private Timer timer;

    private void showScanResults(List<ScanResult> scanResults) {
        List<String[]> networkItems = new ArrayList<String[]>();

        WifiInfo connection = wifiManager.getConnectionInfo();
        String bssid = connection.getBSSID();
        // When there is no connection the BSSID is null. An empty string keeps equals safe from
        // null and marks no row as connected.
        if (bssid == null)
            bssid = "";
        for (int i=0; i < scanResults.size(); i++) {
            // These indexes are the ones NetworkListAdapter reads back, so both classes must
            // change together.
            String[] fields = new String[6];
            fields[0] = scanResults.get(i).BSSID;
            fields[1] = scanResults.get(i).SSID;
            fields[2] = scanResults.get(i).capabilities;
            fields[3] = String.valueOf(scanResults.get(i).frequency);
            fields[4] = String.valueOf(scanResults.get(i).level);
            if (bssid.equals(scanResults.get(i).BSSID))
                fields[5] = "1";
            else
                fields[5] = "0";
            networkItems.add(fields);
        }

        // A new adapter replaces the old one on every scan instead of updating it in place.
        NetworkListAdapter adapter = new NetworkListAdapter(getActivity(), networkItems);
        this.views.networkList.setAdapter(adapter);
    }

    private void startAutoRefresh() {
        // This registration is paired with the unregister call in stopAutoRefresh.
        getActivity().registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // A period of 0 schedules no timer; updates then come only from the receiver's broadcasts
        // and the refresh button.
        if (refreshMillis > 0) {
            timer = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    // A TimerTask runs on the timer's own thread, and performScan touches views,
                    // so the work is posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            performScan();
                        }
                    });
                }
            };
            // An initial delay of 0 means one scan right away and then one every refreshMillis,
            // e.g. every 2000 ms by default.
            timer.scheduleAtFixedRate(task, 0, refreshMillis);
        }
    }

    private void performScan() {
        WifiUtils.ensureWifiEnabled(wifiManager);
        wifiManager.startScan();
        // getScanResults returns the latest finished results, which may come from an earlier scan.
        // A null list leaves the views unchanged.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults != null) {
            showScanResults(scanResults);
            updateStatusViews(scanResults.size());
        }
    }

    private void showRefreshRateDialog() {
        final Resources res = getResources();
        final String[] values = res.getStringArray( R.array.pref_refresh_rate_values );
        final String[] options = res.getStringArray( R.array.pref_refresh_rate_options );

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.ns_title_dialog_refresh_rate);
        // The dialog always opens with option index 1 preselected, whatever the current rate is.
        int currentOption = 1;

        builder.setSingleChoiceItems(options, currentOption, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int idx) {
                // values and options are parallel arrays, so the tapped option's index picks its
                // seconds value; a value of "5", for instance, gives 5000 ms.
                refreshSeconds = Integer.parseInt(values[idx]);
                refreshMillis = refreshSeconds * 1000;
                // Stopping before starting cancels the old timer and keeps the receiver registered
                // exactly once, so the new period takes effect. The extra performScan refreshes
                // the list immediately.
                stopAutoRefresh();
                startAutoRefresh();
                performScan();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void stopAutoRefresh() {
        // This assumes startAutoRefresh registered the receiver, since Android throws when
        // unregistering one that isn't registered.
        getActivity().unregisterReceiver(scanReceiver);
        if (timer != null) {
            timer.cancel();
            // cancel stops future runs and purge drops the cancelled task. Setting the field to
            // null lets a later stop skip this block.
            timer.purge();
            timer = null;
        }
    }

    private void updateStatusViews(int numOfResults) {
        Resources res = getResources();
        WifiInfo connection = wifiManager.getConnectionInfo();

        views.intervalText.setText(String.format(res.getString(R.string.ns_interval), refreshSeconds));
        views.availableCountText.setText(String.format(res.getString(R.string.ns_number_of_available_network), numOfResults));

        // When there is no connection, the connection, IP and speed texts keep their earlier
        // values, while the interval and count still update.
        if (connection.getBSSID() == null)
            return;

        views.connectedText.setText(String.format(res.getString(R.string.connected_bar), connection.getSSID()));
        // formatIpAddress turns the int address into dotted form.
        views.ipText.setText(String.format(res.getString(R.string.ns_ip), Formatter.formatIpAddress(connection.getIpAddress())));
        views.speedText.setText((String.format(res.getString(R.string.ns_speed), connection.getLinkSpeed())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.network_status_tab, container, false);
        this.views = new NetworkStatusViews(layout);
        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.wifiManager = (WifiManager) getActivity().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        this.scanReceiver = new ScanResultsReceiver();

        // Turns Wi-Fi on if needed and requests a first scan before the view exists.
        WifiUtils.ensureWifiEnabled(wifiManager);
        this.wifiManager.startScan();

		super.onCreate(savedInstanceState);
	}


    @Override
    public void onResume() {
        // Auto refresh runs only while the fragment is resumed; onPause undoes the registration
        // and timer set up here.
        startAutoRefresh();
        super.onResume();
    }

    @Override
    public void onPause() {
        stopAutoRefresh();
        super.onPause();
    }

    private class ScanResultsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts drive updates only in manual mode (period 0); otherwise the timer already
            // scans, and the broadcast is ignored.
            if (NetworkStatusFragment.this.refreshMillis == 0) {
                performScan();
            }
        }
    }

    /**
     * A non-static inner class, so its button listeners can call the fragment's performScan and
     * showRefreshRateDialog.
     */
    public class NetworkStatusViews {
        public final TextView connectedText;
        public final TextView intervalText;
        public final TextView ipText;
        public final TextView speedText;
        public final TextView availableCountText;
        public final ImageButton refreshButton;
        public final ImageButton scanTimeButton;
        public final ListView networkList;

        public NetworkStatusViews(View view) {
            refreshButton = (ImageButton) view.findViewById(R.id.refresh_button);
            scanTimeButton = (ImageButton) view.findViewById(R.id.scanning_time_button);
            connectedText = (TextView) view.findViewById(R.id.ns_connected_textview);
            intervalText = (TextView) view.findViewById(R.id.ns_interval_textview);
            ipText = (TextView) view.findViewById(R.id.ns_ip_textView);
            speedText = (TextView) view.findViewById(R.id.ns_speed_textView);
            availableCountText = (TextView) view.findViewById(R.id.ns_number_of_available_network_textView);
            networkList = (ListView) view.findViewById(R.id.network_status_listview);

            this.refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performScan();
                }
            });

            this.scanTimeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRefreshRateDialog();
                }
            });
        }
    }

}
