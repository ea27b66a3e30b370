/*
 * Opens the home screen through StartChain and walks through its tabs: the bottom tabs "me" and
 * "ps", then the PS tab's own "make" and "hot". After each tap it runs the pending fragment
 * transactions of the manager that owns the switched pages, so that isHidden shows the new state
 * before the asserts. shown() finds each page among the activity's fragments and their direct
 * children.
 */
package com.zendaza.server.ctsmove.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.StartChain;
import com.zendaza.server.ctsmove.main.home.ui.SimPSFragment;
import com.zendaza.server.ctsmove.main.tools.SimToolsFragment;
import com.zendaza.server.ctsmove.main.user.SimUserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.template.ThemeFragment;

/**
 * The home screen: its bottom tabs and the PS tab's two children.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Searches two levels only: the activity's fragments, then each one's direct children; it
     * returns the first instance of the type, or null, and a null makes the isHidden calls below
     * throw.
     */
    static Fragment shown(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return child;
                }
            }
        }
        return null;
    }

    @Test
    public void bottomAndPsTabsSwitchTheirPages() {
        FragmentActivity home = (FragmentActivity) new StartChain().home();
        // A verified user (the default) gets no news tab.
        assertEquals(View.GONE, home.findViewById(R.id.tab_video).getVisibility());
        // PS is the visible page at start; the user page exists but is hidden.
        assertFalse(shown(home, SimPSFragment.class).isHidden());
        assertTrue(shown(home, SimUserFragment.class).isHidden());

        home.findViewById(R.id.tab_me).performClick();
        // Runs the hide and show that the tap queued, so isHidden reflects the new tab.
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(home, SimPSFragment.class).isHidden());
        assertFalse(shown(home, SimUserFragment.class).isHidden());

        home.findViewById(R.id.tab_ps).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        assertFalse(shown(home, SimPSFragment.class).isHidden());
        // PS opens on "hot"; "make" shows the tools page instead.
        assertFalse(shown(home, ThemeFragment.class).isHidden());
        home.findViewById(R.id.tab_make).performClick();
        // "make" and "hot" switch pages in the PS fragment's child manager, so that manager's
        // transactions are the ones to run, not the activity's.
        shown(home, SimPSFragment.class).getChildFragmentManager().executePendingTransactions();
        assertFalse(shown(home, SimToolsFragment.class).isHidden());
        assertTrue(shown(home, ThemeFragment.class).isHidden());
        home.findViewById(R.id.tab_hot).performClick();
        shown(home, SimPSFragment.class).getChildFragmentManager().executePendingTransactions();
        assertFalse(shown(home, ThemeFragment.class).isHidden());
    }
}
