package com.zendaza.server.ctsmove.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;
import com.zendaza.server.ctsmove.main.splash.SimPolicyGuideAgreeActivity;
import com.zendaza.server.ctsmove.main.splash.SimSplashNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import report.Reporter;

/**
 * The app's start on a first run. Each test class runs in a JVM of its own (see pom.xml), since
 * the app keeps its stores in static singletons.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunReachesHomeAfterAgreeing() {
        StartChain chain = new StartChain();
        assertTrue(chain.application() instanceof GlobalApplication);
        // The manifest's category reaches the client identity that server requests carry.
        assertEquals("official", Reporter.buildParams().get("product_name"));
        chain.launch();
        assertTrue(chain.next() instanceof SimSplashNewActivity);
        Activity guide = chain.next();
        assertTrue(guide instanceof SimPolicyGuideAgreeActivity);

        guide.findViewById(R.id.agree_button).performClick();
        assertTrue(chain.next() instanceof SimSplashNewActivity);
        // No ad fills the splash page, so the splash moves on once its shortest display time ends.
        assertNull(chain.next());
        chain.pass(Duration.ofSeconds(3));
        Activity home = chain.next();
        assertTrue(home instanceof SimChooseBottomTabActivity);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_ps).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_me).getVisibility());
    }
}
