package com.jalritec.module_base.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.Looper;

import com.zendaza.server.ctsmove.main.StartChain;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

import standin.ReportHandler;
import standin.StandInServer;

/**
 * The key-event reports reach the report server named by the app's settings: the home screen's
 * "2" on a first run, and the alive report "9" once, when the alarm the app's start sets fires.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyEventReportTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;

    /** Alarms fire as the device clock passes them (set before the app starts). */
    @BeforeClass
    public static void alarmsFire() {
        ShadowAlarmManager.setAutoSchedule(true);
    }

    @After
    public void stop() {
        if (server != null) {
            server.close();
        }
    }

    private static List<Integer> waitFor(ReportHandler handler, int count) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (handler.events().size() < count && System.nanoTime() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return handler.events();
    }

    @Test
    public void homeAndAliveReportsReachTheReportServer() throws Exception {
        ReportHandler handler = new ReportHandler(folder.getRoot());
        server = new StandInServer(folder.getRoot()).handle("/cm/addiction-report", handler).start();
        StartChain chain = new StartChain();
        chain.home();
        assertEquals(List.of(2), waitFor(handler, 1));

        // The alarm fires 10 minutes after install; the report cancels it.
        chain.pass(Duration.ofMinutes(9));
        assertEquals(List.of(2), handler.events());
        chain.pass(Duration.ofMinutes(1));
        assertEquals(List.of(2, 9), waitFor(handler, 2));
        ShadowAlarmManager alarms = shadowOf(chain.application().getSystemService(AlarmManager.class));
        for (long end = System.nanoTime() + 5_000_000_000L; !alarms.getScheduledAlarms().isEmpty() && System.nanoTime() < end; ) {
            Thread.sleep(50);
        }
        assertEquals(List.of(), alarms.getScheduledAlarms());
        chain.pass(Duration.ofMinutes(30));
        Thread.sleep(1000);
        assertEquals(List.of(2, 9), handler.events());
    }
}
