/*
 * Declining the policy on a first run ends the app. The splash finishes once it has started the
 * guide, and the deny button finishes the guide. Ten seconds of main-looper time then pass, and
 * still no screen has been started.
 */
package com.zendaza.server.ctsmove.main;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.splash.SimPolicyGuideAgreeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConsentDenyTest {

    @Test
    public void denyOnConsentEndsTheApp() {
        StartChain chain = new StartChain();
        chain.launch();
        Activity splash = chain.next();
        Activity guide = chain.next();
        assertTrue(splash.isFinishing());
        assertTrue(guide instanceof SimPolicyGuideAgreeActivity);

        guide.findViewById(R.id.deny_button).performClick();
        assertTrue(guide.isFinishing());
        // Ten seconds lets any delayed step the screens posted run, so a screen started late would
        // still show up in next().
        chain.pass(Duration.ofSeconds(10));
        assertNull(chain.next());
    }
}
