/*
 * Checks that VisibleFragment counts itself visible only while it is resumed, its activity is
 * shown, its user-visible hint is true and it is not hidden. It drives an activity through its
 * lifecycle by hand, flips the hint and finally hides the fragment. It asserts the visibility
 * after each step and the exact sequence of changes the listener heard.
 */
package com.ixmefen.hongbaotixingtools.view.fragment.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VisibleFragmentTest {

    /**
     * A bare view is enough here; the test exercises only the visibility bookkeeping the subclass
     * inherits.
     */
    public static class PlainVisibleFragment extends VisibleFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    @Test
    @SuppressWarnings("deprecation")
    public void visibleOnlyWhileResumedShownAndHinted() {
        // Only created, so the fragment can be added with commitNow before start and resume run.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        PlainVisibleFragment fragment = new PlainVisibleFragment();
        List<Boolean> heard = new ArrayList<>();
        // The listener is registered before any lifecycle step, so it records every change in
        // order.
        fragment.addOnVisibilityChangedListener(heard::add);
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        controller.start().resume();
        // Resumed alone is not enough; the fragment counts as visible only once the activity's
        // window is shown by visible().
        assertFalse(fragment.isFragmentVisible());
        controller.visible();
        assertTrue(fragment.isFragmentVisible());

        fragment.setUserVisibleHint(false);
        assertFalse(fragment.isFragmentVisible());
        fragment.setUserVisibleHint(true);
        assertTrue(fragment.isFragmentVisible());

        controller.pause();
        assertFalse(fragment.isFragmentVisible());
        controller.resume();
        assertTrue(fragment.isFragmentVisible());

        controller.get().getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        assertFalse(fragment.isFragmentVisible());
        // Traced: visible() gives true, hint false gives false, hint true gives true, pause gives
        // false, resume gives true, hide gives false. Six entries and no repeats, so the early
        // false before visible() was never reported.
        assertEquals(Arrays.asList(true, false, true, false, true, false), heard);
    }
}
