/*
 * Runs the whole start path under Robolectric. The ad-config server listens on the port taken from
 * the app's ad_config_url string, the first screen is found through the package manager's launch
 * intent, and the next screen is built from the intent the splash starts. The run then polls until
 * the ad settings reach AppDataLoaded.prefs, prints the visible texts and the settings sorted by
 * key, and stops the server.
 */
package com.valdetor.automaticdslrcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvalio.AppDataLoaded;
import com.sun.net.httpserver.HttpServer;

import adconfig.AdConfigServer;

import java.io.File;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, not part of the test run: starts the ad-config stand-in where the
 * app's setting points, launches the app from its launcher, lets the splash time pass and prints
 * the screen that opened and the stored ad settings.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The server must listen where the app posts. A URL with no explicit port gives -1 here,
        // which InetSocketAddress rejects.
        int port = Uri.parse(app.getString(R.string.ad_config_url)).getPort();
        HttpServer server = AdConfigServer.start(port, new File("stubs/server/adconfig/apps.properties"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent is passed to the builder as well, so the activity sees the same intent
        // a real launch would give it.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launched " + splash.getClass().getName());
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Polls at most 200 times, 25 ms apart (about 5 seconds), idling the main looper each time
        // so the fetched answer can be stored. It stops early once admob_app_id is present, and
        // printing goes on either way.
        for (int i = 0; i < 200 && !AppDataLoaded.prefs.contains("admob_app_id"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        System.out.println("Stored settings: " + new TreeMap<>(AppDataLoaded.prefs.getAll()));
        // stop(0) closes the server without waiting for exchanges still open.
        server.stop(0);
    }

    /**
     * Walks the view tree depth first and prints the text of each TextView that is shown, so
     * hidden labels are left out; buttons count too, being TextViews.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
