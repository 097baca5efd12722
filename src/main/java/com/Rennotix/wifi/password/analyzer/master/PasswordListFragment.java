package com.Rennotix.wifi.password.analyzer.master;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import com.bobopl.wifi.password.show.passwordshow.speedtest.master.recovery.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the saved WiFi networks of the device with their keys, read as root from wpa_supplicant's
 * configuration, sorted by SSID and filtered by the search field.
 */
public class PasswordListFragment extends Fragment {
    public static final String TAG = "p";
    static String wpaSupplicantPath = "/data/misc/wifi/wpa_supplicant.conf";

    // The file is readable only as root; without su or the file the text is empty.
    static String readConfiguration() {
        try {
            Process su = Runtime.getRuntime().exec(new String[]{"su", "-c", "cat " + wpaSupplicantPath});
            InputStream in = su.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                text.write(buffer, 0, n);
            su.waitFor();
            return text.toString("UTF-8");
        } catch (IOException | InterruptedException e) {
            return "";
        }
    }

    // One entry per network={ ... } block that holds a key: psk, the WEP key at wep_tx_keyidx, or an EAP password.
    static List<PasswordEntry> parse(String configuration) {
        List<PasswordEntry> entries = new ArrayList<PasswordEntry>();
        HashMap<String, String> fields = null;
        for (String line : configuration.split("\n")) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.equals("network={")) {
                fields = new HashMap<String, String>();
            } else if (line.equals("}") && fields != null) {
                String ssid = fields.get("ssid");
                String keyIndex = fields.containsKey("wep_tx_keyidx") ? fields.get("wep_tx_keyidx") : "0";
                String identity = fields.containsKey("identity") ? fields.get("identity") : "";
                if (fields.containsKey("psk"))
                    entries.add(new PasswordEntry(ssid, fields.get("psk"), "WPA", ""));
                else if (fields.containsKey("wep_key" + keyIndex))
                    entries.add(new PasswordEntry(ssid, fields.get("wep_key" + keyIndex),
                            PasswordEntry.TYPE_WITH_KEY_INDEX, keyIndex));
                else if (fields.containsKey("password"))
                    entries.add(new PasswordEntry(ssid, fields.get("password"), PasswordEntry.TYPE_WITH_USER, identity));
                fields = null;
            } else if (fields != null && eq > 0) {
                String value = line.substring(eq + 1);
                if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\""))
                    value = value.substring(1, value.length() - 1);
                fields.put(line.substring(0, eq), value);
            }
        }
        return entries;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.password_list_tab, container, false);
        PasswordListAdapter adapter = new PasswordListAdapter(getActivity());
        adapter.addAll(parse(readConfiguration()));
        adapter.sort(new SsidComparator());
        ((ListView) layout.findViewById(R.id.password_listview)).setAdapter(adapter);

        // The filter keeps the entries it was made with, so it is taken once, after they are in.
        final Filter filter = adapter.getFilter();
        ((EditText) layout.findViewById(R.id.password_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter.filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return layout;
    }
}
