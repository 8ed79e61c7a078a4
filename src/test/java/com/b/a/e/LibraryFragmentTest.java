/*
 * Robolectric tests of the root that RootFragmentRetriever hands out for a FragmentManager. They
 * check that the root follows the activity through start, stop and destroy and passes on
 * low-memory calls. They check that getRoot gives back one instance before and after the main
 * looper runs. They check that instances of n added to or removed from the manager join and leave
 * the root's childFragments set, which is read by reflection.
 */
package com.b.a.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.valdetor.automaticdslrcamera.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {

    @Test
    public void rootForwardsStartStopDestroyAndLowMemory() {
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        n root = RootFragmentRetriever.get().getRoot(activity.get().getSupportFragmentManager());
        // Idling runs whatever setup or getRoot posted to the main looper before the lifecycle
        // flags are read.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-slot array lets the lambda count calls, since a captured local must be effectively
        // final.
        final int[] lowMemory = {0};
        root.setLowMemoryListener(() -> lowMemory[0]++);
        assertTrue(root.getFragmentLifecycle().started);

        // Calling onLowMemory on the activity must reach the listener set on the root exactly
        // once.
        activity.get().onLowMemory();
        assertEquals(1, lowMemory[0]);
        // Stopping clears started but leaves destroyed false, and the destroy below is what sets
        // it.
        activity.pause().stop();
        assertFalse(root.getFragmentLifecycle().started);
        assertFalse(root.getFragmentLifecycle().destroyed);
        activity.destroy();
        assertTrue(root.getFragmentLifecycle().destroyed);
    }

    @Test
    public void secondFragmentIsTrackedByTheRootUntilDetached() throws Exception {
        FragmentManager fm = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
        n root = RootFragmentRetriever.get().getRoot(fm);
        // The same root must come back both before and after the main looper runs, so a second
        // call does not make a second root.
        assertSame(root, RootFragmentRetriever.get().getRoot(fm));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(root, RootFragmentRetriever.get().getRoot(fm));
        // The reflected field gives the live set, so the later asserts see each add and remove
        // without reading the field again.
        Set<n> tracked = tracked(root);
        assertTrue(tracked.isEmpty());

        n second = new n();
        // commitNow runs the transaction at once, so the set can be checked on the very next line.
        fm.beginTransaction().add(second, "second").commitNow();
        assertEquals(Set.of(second), tracked);
        fm.beginTransaction().remove(second).commitNow();
        assertTrue(tracked.isEmpty());
    }

    @SuppressWarnings("unchecked")
    static Set<n> tracked(n root) throws Exception {
        // Reflection reads the root's childFragments field directly, and setAccessible lifts the
        // access check on it.
        Field d = n.class.getDeclaredField("childFragments");
        d.setAccessible(true);
        return (Set<n>) d.get(root);
    }

    @Test
    public void fragmentAddedBeforeAnyRootIsTrackedByTheOneRootItCommits() throws Exception {
        FragmentManager fm = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
        n helper = new n();
        // The helper is committed before getRoot is first called, so the root has to take up a
        // fragment that was already there when it was made.
        fm.beginTransaction().add(helper, "helper").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        n root = RootFragmentRetriever.get().getRoot(fm);
        // The fragment the manager holds under RootFragmentRetriever.TAG must be the very root
        // that getRoot returned.
        assertSame(root, fm.findFragmentByTag(RootFragmentRetriever.TAG));
        assertEquals(Set.of(helper), tracked(root));
        assertTrue(root.getFragmentLifecycle().started);
        fm.beginTransaction().remove(helper).commitNow();
        assertTrue(tracked(root).isEmpty());
    }
}
