/*
 * Checks that the splash screen hands over to MainActivity both at once, when it is paused and
 * resumed, and on its own once its delay has passed. After the two launches it also checks the
 * values the splash keeps in AppDataLoaded.prefs.
 */
package com.valdetor.automaticdslrcamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralvalio.AppDataLoaded;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensHomeAfterItsTimeAndCountsLaunches() throws Exception {
        ActivityController<dslr_SplashActivity> first = Robolectric.buildActivity(dslr_SplashActivity.class).setup();
        // A pause and resume is enough for the first splash to start MainActivity without waiting
        // out its delay.
        first.pause().resume();
        Intent next = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        dslr_SplashActivity second = Robolectric.buildActivity(dslr_SplashActivity.class).setup().get();
        // Sleeps past the delay in real time, then idles the main looper so the posted handover
        // runs.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // Both setups above are counted, so the stored count is 2.
        assertEquals(2, AppDataLoaded.prefs.getInt("send_notyification", 0));
        assertEquals("5", AppDataLoaded.prefs.getString("virsioncode", ""));
    }
}
