/*
 * Opens a template as a user whom a policy update marks unverified, and checks that the ad lock
 * holds when no reward comes. Each step uses TemplateFlow in a fixed order. A fresh server is
 * started before the test and closed after it. hot(true) reaches home and then applies the policy.
 * category picks tab 1 and waits for two grid items. template taps an item and waits for its page.
 * The test then taps choose and checks that nothing starts.
 */
package com.zendaza.server.ctsmove.main.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.template.db.TemplateDataBase;
import com.zendaza.server.ctsmove.main.template.model.TemplateBean;
import com.zendaza.server.ctsmove.main.template.ui.SimTemplateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Executors;

import standin.StandInServer;

/**
 * An ad-locked template for a user who is not verified (a policy update, so in a JVM of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateLockTest {
    /**
     * Started before each test and closed after it; TemplateFlow.server() retries for as long as
     * another run holds the port.
     */
    private StandInServer server;
    private final TemplateFlow flow = TemplateFlow.create();

    @Before
    public void startServer() throws Exception {
        server = TemplateFlow.server();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * verified=false becomes hot(true), so the policy update comes only once home is reached; tab
     * 1 must show exactly two grid items before the tap.
     */
    private SimTemplateActivity open(boolean verified, int position) throws Exception {
        return flow.template(flow.category(flow.hot(!verified), 1, 2), position);
    }

    @Test
    public void lockedTemplateStaysLockedWithoutReward() throws Exception {
        // The template at position 1 is the one the test expects to carry the lock view.
        SimTemplateActivity page = open(false, 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lockView).getVisibility());
        // Storage is granted first, so a missing permission cannot be what keeps the picker from
        // opening.
        flow.grantStorage();
        page.findViewById(R.id.chooseButton).performClick();
        // Five seconds of looper time give the app room to react to the tap before the test checks
        // that no activity started.
        flow.chain.pass(Duration.ofSeconds(5));
        // No reward ad fills, so no photo is asked for and the lock stays.
        assertNull(shadowOf(flow.chain.application()).getNextStartedActivity());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lockView).getVisibility());
    }
}
