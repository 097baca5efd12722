package com.Rennotix.wifi.password.analyzer.master;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.bobopl.wifi.password.show.passwordshow.speedtest.master.recovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: mvn -q test -Dtest=AppLauncher [-Dradio=FILE] [-Dsaved=FILE] [-Dsearch=TEXT].
 * Gives the radio input to Robolectric's Wi-Fi shadows, starts MainActivity, opens each screen by its button,
 * prints its texts and saves target/screens/SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private MainActivity activity;

    private void show(String screen) throws Exception {
        View window = activity.getWindow().getDecorView();
        System.out.println("== " + screen);
        for (String text : Device.texts(window))
            System.out.println("  " + text);
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        new File("target/screens").mkdirs();
        FileOutputStream out = new FileOutputStream("target/screens/" + screen + ".png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private void open(int button, String screen) throws Exception {
        activity.findViewById(button).performClick();
        Device.settle();
        Device.scanResultsArrive();
        show(screen);
    }

    @Test
    public void start() throws Exception {
        Device.load(new File(System.getProperty("radio", "stubs/radio.txt")));
        PasswordListFragment.wpaSupplicantPath = System.getProperty("saved", "stubs/wpa_supplicant.conf");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        open(R.id.network_status_button, "network_status");
        open(R.id.graph_button, "signal_graph");
        open(R.id.channel_interference_button, "channel_interference");
        open(R.id.wifi_info_button, "wifi_info");
        open(R.id.saved_passwords_button, "saved_passwords");
        ((EditText) activity.findViewById(R.id.password_search)).setText(System.getProperty("search", "home"));
        Device.settle();
        show("saved_passwords_search");
        controller.pause().stop().destroy();
    }
}
