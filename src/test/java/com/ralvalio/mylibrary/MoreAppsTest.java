/*
 * Robolectric tests of the more-apps and exit screens reached from MainActivity. Each screen is
 * opened from the intent the home activity starts. The tests compare every list's rows with the
 * string arrays they come from and click rows and buttons. The blink in list rows is checked by
 * sleeping on the test thread and then idling the main looper, so toggles posted from other
 * threads get to run.
 */
package com.ralvalio.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdetor.automaticdslrcamera.MainActivity;
import com.valdetor.automaticdslrcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /** Checks that a list shows one row per entry of the given names array. */
    private static RecyclerView assertRows(Activity activity, int listId, int namesId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        String[] names = activity.getResources().getStringArray(namesId);
        // getChildCount counts only rows that are laid out, so this also requires every entry to
        // be on screen at once.
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            // Each row's nameText must show the name at the same index.
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.nameText)).getText().toString());
        }
        return list;
    }

    @Test
    public void moreAppsShowsBothListsAndOpensTheTappedLink() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.moreAppsButton).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Clicking moreAppsButton starts MoreAppActivity, and that intent is reused to build the
        // screen.
        assertEquals(MoreAppActivity.class.getName(), open.getComponent().getClassName());

        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class, open).setup().get();
        // Tab 1 must hold 3 rows and tab 2 must hold 6, which are also the lengths of their name
        // arrays.
        assertEquals(3, assertRows(more, R.id.recycle_tab1, R.array.app_tab1_names).getChildCount());
        RecyclerView tab2 = assertRows(more, R.id.recycle_tab2, R.array.app_tab2_names);
        assertEquals(6, tab2.getChildCount());

        // The fifth row of tab 2 must open the link at index 4 of app_tab2_links.
        tab2.getChildAt(4).performClick();
        Intent view = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(more.getResources().getStringArray(R.array.app_tab2_links)[4], view.getDataString());
    }

    /** Waits for the blink threads to post their toggles, 500 ms after they start, and runs them. */
    private static void runPostedToggles() throws InterruptedException {
        // 800 ms leaves 300 ms beyond the posting delay before idling runs the toggles on the main
        // looper.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRebindKeepsOneBlinkPerRowAndDestroyStopsIt() throws InterruptedException {
        ActivityController<MoreAppActivity> more = Robolectric.buildActivity(MoreAppActivity.class).setup();
        RecyclerView tab1 = (RecyclerView) more.get().findViewById(R.id.recycle_tab1);
        RecyclerView.ViewHolder row = tab1.getChildViewHolder(tab1.getChildAt(0));
        // Row 0 is bound again while it is still bound. One blink gives a single toggle to
        // INVISIBLE after the wait, whereas two running side by side would flip it back to
        // VISIBLE.
        tab1.getAdapter().bindViewHolder(row, 0);
        View blink = row.itemView.findViewById(R.id.blinkImage);
        runPostedToggles();
        assertEquals(View.INVISIBLE, blink.getVisibility());

        // After destroy, two waits in a row both find VISIBLE, so the blink has stopped rather
        // than still alternating.
        more.destroy();
        runPostedToggles();
        assertEquals(View.VISIBLE, blink.getVisibility());
        runPostedToggles();
        assertEquals(View.VISIBLE, blink.getVisibility());
    }

    @Test
    public void exitScreenShowsItsListsAndItsButtonsClose() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on the home screen starts ExitActivity and leaves home running.
        home.onBackPressed();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(home.isFinishing());

        // Tab 4's row count follows homeTab4Icons alone.
        ExitActivity.homeTab4Icons = ExitActivity.homeTab4Icons.subList(0, 2);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, open).setup().get();
        assertEquals(3, assertRows(exit, R.id.recycle_game_tab1, R.array.game_tab1_names).getChildCount());
        assertEquals(6, assertRows(exit, R.id.recycle_game_tab2, R.array.game_tab2_names).getChildCount());
        // Tab 4 has no names array to compare with, so only its row count is checked.
        assertEquals(2, ((RecyclerView) exit.findViewById(R.id.recycle_home_tab4)).getChildCount());

        // A fresh ExitActivity is built for the cancel check because the first one is already
        // finishing after exitButton.
        exit.findViewById(R.id.exitButton).performClick();
        assertTrue(exit.isFinishing());
        ExitActivity cancel = Robolectric.buildActivity(ExitActivity.class, open).setup().get();
        cancel.findViewById(R.id.cancelButton).performClick();
        assertTrue(cancel.isFinishing());
        // Cancel finishes the screen without starting anything else.
        assertNull(shadowOf(cancel).getNextStartedActivity());
    }
}
