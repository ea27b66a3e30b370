package com.jalritec.module_base.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zendaza.server.ctsmove.main.StartChain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import standin.ReportHandler;
import standin.StandInServer;

/**
 * The key-event reports reach the report server named by the app's settings: the home screen's
 * "2" on a first run, and the alive report "9" on the alarm broadcast, once only.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyEventReportTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;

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

        Application app = chain.application();
        Intent alarm = new Intent(app.getPackageName() + ".ALIVE_REPORT_ALARM_ACTION").setPackage(app.getPackageName());
        app.sendBroadcast(alarm);
        assertEquals(List.of(2, 9), waitFor(handler, 2));
        // The alive report is sent once: a later alarm finds it done.
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        assertEquals(List.of(2, 9), handler.events());
    }
}
