/*
 * Starts the app as a build of one ad channel, with a local server that records activation calls,
 * and checks that the report goes out once. The test polls the "callbackAd" preference, idling the
 * main looper, until the app turns it false. It then expects the tracker to hold exactly one
 * "activate " entry. A second home activity must add no request to the server.
 */
package com.zendaza.server.ctsmove.main.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendaza.server.ctsmove.main.StartChain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;
import prefs.PreferenceStore;
import standin.StandInServer;
import com.zendaza.server.ctsmove.main.setting.UpdateCheckTest;
import standin.TrackerHandler;

/**
 * A build of the "ads-douyin" channel reports its activation once, from the tools tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTrackerTest {
    private StandInServer server;

    /**
     * Closed only when set, since the test can fail before the server is open.
     */
    @After
    public void close() {
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void douyinBuildReportsActivationOnce() throws Exception {
        TrackerHandler tracker = new TrackerHandler(new File("stubs/server/data"));
        // UpdateCheckTest.open builds the server and adds the tracker handler for the activation
        // path.
        server = UpdateCheckTest.open(s -> s.handle("/track/activate/", tracker));
        StartChain chain = new StartChain();
        // The channel goes into the package meta-data before chain.home(), so the app reads it at
        // start.
        TermsDialogTest.setChannel(chain, "ads-douyin");
        chain.home();
        // "callbackAd" is read with a default of true, so a missing value counts as not yet
        // reported. The loop ends when the app writes false or after ten seconds.
        for (long end = System.currentTimeMillis() + 10_000;
             PreferenceStore.getInstance().getBoolean("callbackAd", true) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(PreferenceStore.getInstance().getBoolean("callbackAd", true));
        assertEquals(1, tracker.recorded().size());
        assertTrue(tracker.recorded().get(0).startsWith("activate "));

        // Reported once: another tools tab sends nothing.
        Robolectric.buildActivity(SimChooseBottomTabActivity.class).setup();
        // The second activity gets 300 ms of real time. received() counts every request the server
        // got, so the one activation must still be the only request.
        Thread.sleep(300);
        assertEquals(1, server.received().size());
    }
}
