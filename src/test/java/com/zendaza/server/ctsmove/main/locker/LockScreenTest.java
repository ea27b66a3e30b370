/*
 * Drives the lock-screen module with three system broadcasts once home is up, and checks the
 * fragment that each one puts on a newly started activity. The helper sends the broadcast through
 * the application, lets the chain run with no delay, takes the next started activity and reads its
 * first fragment. Each assertion therefore depends on its broadcast starting exactly one new
 * fragment host.
 */
package com.zendaza.server.ctsmove.main.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.global.ads.outside.OutsideDialogFragment;
import com.global.ads.outside.power.OutsidePowerDialogFragment;
import com.zendaza.server.ctsmove.main.StartChain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The lock-screen module, started with the app's config: system broadcasts bring up the popups of
 * the config's factory, and screen-on the lock-screen page its router picks.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * The broadcast must start a FragmentActivity that holds at least one fragment: another
     * activity type fails the cast, and an empty fragment list fails get(0).
     */
    private static Fragment shown(StartChain chain, Intent broadcast) {
        chain.application().sendBroadcast(broadcast);
        chain.pass(Duration.ZERO);
        FragmentActivity host = (FragmentActivity) chain.next();
        return host.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void broadcastsShowPopupsAndLockScreen() {
        StartChain chain = new StartChain();
        // Home is started before any broadcast is sent.
        chain.home();
        assertEquals(OutsidePowerDialogFragment.class, shown(chain, new Intent(Intent.ACTION_POWER_CONNECTED)).getClass());

        // Uri.fromParts builds the "package:" URI that a package-added broadcast carries; the
        // popup's package_name argument must equal its scheme-specific part.
        Fragment install = shown(chain, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.notes", null)));
        assertEquals(OutsideDialogFragment.class, install.getClass());
        assertEquals(4, install.requireArguments().getInt("type"));
        assertEquals("com.example.notes", install.requireArguments().getString("package_name"));

        Fragment lock = shown(chain, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(SimSLFragment.class, lock.getClass());
        assertEquals("SimSLFragment", lock.getTag());
        // The lock page's first child must be a TextView, or the cast fails; its text only has to
        // be non-empty.
        assertNotEquals("", ((TextView) ((ViewGroup) lock.requireView()).getChildAt(0)).getText().toString());
    }
}
