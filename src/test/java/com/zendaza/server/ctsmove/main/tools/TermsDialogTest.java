/*
 * Checks the terms dialog that home shows for one channel. Disagreeing must end the process with
 * status 0, and agreeing clears "FLAG_SHOW_TERMS_DIALOG" so the dialog is not shown again.
 * TermsPolicy decides per channel whether to ask. setChannel writes the channel into the package's
 * "category" meta-data through the Robolectric package manager shadow, so it must run before the
 * app reads it; ActivationTrackerTest uses it too. terms() looks for a showing TermsDialog among
 * the dialogs recorded so far.
 */
package com.zendaza.server.ctsmove.main.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.StartChain;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;

import prefs.PreferenceStore;

/**
 * The terms dialog of a Huawei build on the tools tab: disagreeing ends the app, agreeing stores
 * that it need not show again; and which builds ask at all.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsDialogTest {

    /** The build's channel (its "category" meta-data). */
    static void setChannel(StartChain chain, String channel) {
        // Changes the package info that Robolectric keeps for the app, so later reads of its
        // metaData see the new value.
        shadowOf(chain.application().getPackageManager()).getInternalMutablePackageInfo(chain.application().getPackageName())
                .applicationInfo.metaData.putString("category", channel);
    }

    /**
     * Returns null when no TermsDialog is showing; a dismissed dialog that is still recorded does
     * not count.
     */
    private static Dialog terms() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TermsDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("removal")
    public void disagreeExitsAgreeIsRemembered() throws Exception {
        StartChain chain = new StartChain();
        setChannel(chain, "huawei");
        chain.home();
        // The tap alone does not exit; the exit runs only when looper time passes below.
        terms().findViewById(R.id.tv_disagree).performClick();
        // A security manager that throws from checkExit turns System.exit into an exception
        // carrying the status. An empty checkPermission lets every other check pass, so nothing
        // else in the run is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // One second of looper time runs the exit the tap queued; if no exit comes, the test
            // fails.
            chain.pass(Duration.ofSeconds(1));
            fail("the app should exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Cleared in finally so the trap does not outlive this block, whether the exit came or
            // not.
            System.setSecurityManager(null);
        }

        // The next start asks again; agreeing stores the choice.
        ShadowDialog.reset();
        Activity home = Robolectric.buildActivity(SimChooseBottomTabActivity.class).setup().get();
        assertTrue(terms() != null);
        // The flag is still true after disagreeing: declining stores nothing.
        assertTrue(PreferenceStore.getInstance().getBoolean("FLAG_SHOW_TERMS_DIALOG", true));
        terms().findViewById(R.id.tv_agree).performClick();
        assertFalse(PreferenceStore.getInstance().getBoolean("FLAG_SHOW_TERMS_DIALOG", true));
        ShadowDialog.reset();
        // A third home, started after agreeing, must show no dialog.
        Robolectric.buildActivity(SimChooseBottomTabActivity.class).setup();
        assertEquals(null, terms());
        // Agreeing leaves home open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void outsideChinaOnlyHuaweiBuildsAsk() {
        // (The test locale is en-US; LocaleUtils keeps the locale it read first.)
        StartChain chain = new StartChain();
        // Set to true first, so each answer below depends only on the channel.
        PreferenceStore.getInstance().putBoolean("FLAG_SHOW_TERMS_DIALOG", true);
        // Each pair is a channel and its expected answer, parsed from the string; only the first
        // pair expects true.
        for (String[] c : new String[][]{{"huawei_store", "true"}, {"ali", "false"}, {"yyb", "false"}, {"official", "false"}}) {
            setChannel(chain, c[0]);
            assertEquals(c[0], Boolean.parseBoolean(c[1]), TermsDialog.TermsPolicy.shouldShowTermsDialog(chain.application()));
        }
    }
}
