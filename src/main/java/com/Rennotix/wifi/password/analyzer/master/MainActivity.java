package com.Rennotix.wifi.password.analyzer.master;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bobopl.wifi.password.show.passwordshow.speedtest.master.recovery.R;

/**
 * The start: a row of buttons, one per screen, above the container that holds the screen shown.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        for (int id : new int[]{R.id.network_status_button, R.id.graph_button, R.id.channel_interference_button,
                R.id.wifi_info_button, R.id.saved_passwords_button})
            findViewById(id).setOnClickListener(this);
        if (savedInstanceState == null)
            onClick(findViewById(R.id.network_status_button));
    }

    @Override
    public void onClick(View button) {
        Fragment screen;
        String tag;
        switch (button.getId()) {
            case R.id.graph_button:
                screen = new GraphFragment();
                tag = GraphFragment.TAG;
                break;
            case R.id.channel_interference_button:
                screen = new ChannelInterferenceFragment();
                tag = ChannelInterferenceFragment.TAG;
                break;
            case R.id.wifi_info_button:
                screen = new WifiInfoFragment();
                tag = WifiInfoFragment.TAG;
                break;
            case R.id.saved_passwords_button:
                screen = new PasswordListFragment();
                tag = PasswordListFragment.TAG;
                break;
            default:
                screen = new NetworkStatusFragment();
                tag = NetworkStatusFragment.TAG;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.screen_container, screen, tag).commit();
    }
}
