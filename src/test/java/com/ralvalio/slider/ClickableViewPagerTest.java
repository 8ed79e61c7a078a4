/*
 * Robolectric test of ClickableViewPager's item-click listener. A tap is a down event and an up
 * event at one point, followed by a second of main-looper time so that any delayed tap detection
 * fires. The tap must report the current page index, and once the listener is cleared further taps
 * must report nothing and not fail.
 */
package com.ralvalio.slider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClickableViewPagerTest {

    @Test
    public void singleTapReportsCurrentPageUntilListenerCleared() {
        ClickableViewPager pager = new ClickableViewPager(RuntimeEnvironment.getApplication(), null);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            // Each page object is just its position, and no view ever matches it, so only getCount
            // and the current item affect the click.
            @Override public Object instantiateItem(ViewGroup container, int position) { return position; }
            @Override public boolean isViewFromObject(View view, Object object) { return false; }
        });
        // Page 2 is the last of 3, so a report of 2 shows the current item is passed on rather
        // than a default 0.
        pager.setCurrentItem(2);
        List<Integer> clicks = new ArrayList<>();
        pager.setOnItemClickListener(clicks::add);

        tap(pager);
        assertEquals(List.of(2), clicks);
        // With the listener null, the second tap must neither throw nor add to the list.
        pager.setOnItemClickListener(null);
        tap(pager);
        assertEquals(List.of(2), clicks);
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Both events sit at (10, 10) and are 50 ms apart, which is short enough to count as a
        // single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
