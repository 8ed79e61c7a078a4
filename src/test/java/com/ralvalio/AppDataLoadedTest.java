/*
 * Robolectric tests of AppDataLoaded.fetchAdConfig against a local HTTP server from
 * AdConfigServer, which serves entries read from a temporary properties file. Each test writes
 * package-prefixed keys, stores a version under "virsioncode" and calls fetchAdConfig on a started
 * MainActivity. It then polls the main looper until the expected result shows up. A matching
 * version gives stored preferences, a higher served version gives an update dialog, and a package
 * with no entries gives a toast.
 */
package com.ralvalio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;
import com.valdetor.automaticdslrcamera.MainActivity;

import adconfig.AdConfigServer;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppDataLoadedTest {
    /**
     * Every served key is prefixed with this package name, while the last test uses another prefix
     * to reach the unknown-app path.
     */
    private static final String APP = "com.valdetor.automaticdslrcamera";
    private HttpServer server;

    /** Starts the ad-config stand-in with the given apps and posts the version the splash stores. */
    private MainActivity fetch(String apps, String version) throws Exception {
        File config = File.createTempFile("apps", ".properties");
        try (FileWriter out = new FileWriter(config)) {
            out.write(apps);
        }
        // Port 0 lets the system pick a free port, and the port actually bound is read back from
        // server.getAddress() for the URL.
        server = AdConfigServer.start(0, config);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commit writes at once, so the stored version is in place before the fetch compares it.
        AppDataLoaded.prefsEditor.putString("virsioncode", version).commit();
        AppDataLoaded.fetchAdConfig("http://localhost:" + server.getAddress().getPort() + "/ad_config", activity);
        return activity;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times with 25 ms sleeps, about 5 seconds in all, and idles the main
        // looper each round so callbacks posted by the fetch can run. On timeout it returns
        // quietly and leaves the failure to the asserts that follow.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void stopServer() {
        // Stops the server with no delay after each test, which frees its port.
        server.stop(0);
    }

    @Test
    public void currentVersionStoresEachSettingAndKeepsMissingOrMistypedOnes() throws Exception {
        // These counters are stored before the fetch, and the test expects them to survive it.
        AppDataLoaded.prefs.edit().putInt("ad_counter", 7).putInt("day_counter", 2).commit();
        // The served version_code 5 equals the stored "5", which takes the path that stores
        // settings.
        fetch(APP + ".version_code=5\n" + APP + ".app_id=app-1\n" + APP + ".interstitial=int-\n"
                + APP + ".banner=ban-\n" + APP + ".terms=http://localhost/terms\n" + APP + ".ad_counter=many\n"
                + APP + ".exit_page=0\n", "5");
        // The appearance of admob_app_id marks the point where the fetch has written its settings.
        await(() -> AppDataLoaded.prefs.contains("admob_app_id"));
        assertEquals("app-1", AppDataLoaded.prefs.getString("admob_app_id", null));
        // The served "int-" and "ban-" come back stored as "int-1" and "ban-0".
        assertEquals("int-1", AppDataLoaded.prefs.getString("admob_intrestial", null));
        assertEquals("ban-0", AppDataLoaded.prefs.getString("admob_banner", null));
        assertEquals("http://localhost/terms", AppDataLoaded.prefs.getString("terms_1", null));
        assertEquals("0", AppDataLoaded.prefs.getString("exit_page", null));
        // The served ad_counter "many" is not a number and day_counter is not served at all, so
        // both keep the 7 and 2 put in before the fetch.
        assertEquals(7, AppDataLoaded.prefs.getInt("ad_counter", 0));
        assertEquals(2, AppDataLoaded.prefs.getInt("day_counter", 0));
    }

    @Test
    public void olderVersionOffersTheUpdateLink() throws Exception {
        // A served version 6 above the stored 5 takes the update path instead of storing settings.
        MainActivity activity = fetch(APP + ".version_code=6\n" + APP + ".update_link=market://details?id=" + APP + "\n", "5");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update App", shadowOf(dialog).getTitle().toString());
        Button update = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("update", update.getText().toString());
        // Clicking update and then idling should start a view intent on the served update_link.
        update.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://details?id=" + APP, next.getDataString());
    }

    @Test
    public void unknownAppShowsTheServerProblemToast() throws Exception {
        // The only served key carries another package's prefix, so nothing matches this app and
        // the server-problem toast is expected.
        fetch("other.app.version_code=1\n", "5");
        await(() -> "Something Server Problem.....".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Something Server Problem.....", ShadowToast.getTextOfLatestToast());
    }
}
