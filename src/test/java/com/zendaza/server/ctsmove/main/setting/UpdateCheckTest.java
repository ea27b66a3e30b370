/*
 * Drives the About screen's version row against a StandInServer that answers both /api/client and
 * /update/ with one UpdateHandler, then follows the offer dialog through to the finished download.
 * The test checks the result from several sides: the completion toast, the installer intent, the
 * downloaded bytes against the server's file, the final notification's immutable PendingIntents,
 * and that the client posted to /api/client. The static open and await helpers are shared
 * scaffolding: open retries while the port is taken, and await pumps the main looper until a
 * condition holds.
 */
package com.zendaza.server.ctsmove.main.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.StartChain;
import com.zendaza.server.ctsmove.main.setting.ui.SimAboutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.core.CommonConfig;
import standin.StandInServer;
import standin.UpdateHandler;

/**
 * Me tab -> About -> version row: the update server offers a newer version, the dialog shows it,
 * and "upgrade" downloads the APK with progress and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Assigned only once open returns, so it stays null if the server never started.
     */
    private StandInServer server;

    @After
    public void close() {
        // Without this check, a failed open would turn teardown into a NullPointerException that
        // hides the real failure.
        if (server != null) {
            server.close();
        }
    }

    /** The stand-in server with its handlers, waiting while another run holds the port. */
    public static StandInServer open(java.util.function.UnaryOperator<StandInServer> handlers) throws Exception {
        // i counts failed binds: attempts 0 to 59 each sleep 500 ms after failing, and attempt 60
        // rethrows, so the wait for the port is about 30 seconds.
        for (int i = 0; ; i++) {
            try {
                // Each attempt builds a fresh server, and handlers must return it with its paths
                // registered; start is where a taken port raises BindException.
                return handlers.apply(new StandInServer(new File("stubs/server/data"))).start();
            } catch (java.net.BindException e) {
                if (i == 60) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /**
     * Polls for up to 10 s; each round sleeps 50 ms and advances the main looper by 10 ms, so
     * posted UI work such as dialogs and toasts actually runs.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        // The condition is evaluated once more here, so success on the last round still passes and
        // a timeout fails the test.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        File data = new File("stubs/server/data");
        UpdateHandler handler = new UpdateHandler(data);
        server = open(s -> s.handle("/api/client", handler).handle("/update/", handler));
        StartChain chain = new StartChain();
        Activity home = chain.home();
        // Home has already shown a dialog (getLatestDialog would otherwise return null), and it is
        // dismissed before navigating.
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.tab_me).performClick();
        home.findViewById(R.id.ll_about).performClick();
        Activity about = chain.next();
        assertTrue(about instanceof SimAboutActivity);
        // Clears earlier dialogs so that the first shown dialog below is the update offer.
        ShadowDialog.reset();

        about.findViewById(R.id.ll_version).performClick();
        await(() -> !ShadowDialog.getShownDialogs().isEmpty());
        Dialog offer = ShadowDialog.getShownDialogs().get(0);
        assertTrue(((TextView) offer.findViewById(R.id.tv_version)).getText().toString().contains("1.1.0"));

        offer.findViewById(R.id.tv_upgrade).performClick();
        String finished = about.getString(R.string.sim_server_update_notify_title_download_finish);
        // The download-finished toast is the signal that the APK is complete and the install has
        // been started.
        await(() -> finished.equals(ShadowToast.getTextOfLatestToast()));
        Intent[] install = {shadowOf(chain.application()).getNextStartedActivity()};
        assertNotNull(install[0]);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(CommonConfig.getInstance().getStorageDir(), "upgrade.apk");
        // The saved upgrade.apk must match the server's update/ctsmove-1.1.0.apk byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(data, "update/ctsmove-1.1.0.apk").toPath()), Files.readAllBytes(apk.toPath()));
        NotificationManager notifications = (NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted under id 106 must carry the download-finished title.
        Notification done = shadowOf(notifications).getNotification(106);
        assertEquals(finished, shadowOf(done).getContentTitle());
        // Android 12+ refuses PendingIntents without a mutability flag (the app targets 34).
        assertTrue("content intent immutable", shadowOf(done.contentIntent).isImmutable());
        assertTrue("delete intent immutable", shadowOf(done.deleteIntent).isImmutable());
        assertTrue(server.received().contains("POST /api/client"));

        // Swiping the notification away stops the download and lets the manager go.
        done.deleteIntent.send();
        // Idling delivers the broadcast sent by the delete intent before the receivers are
        // inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent action = new Intent("com.apowersoft.notifications.update.intent.action");
        // No receiver left for the action means the download manager unregistered it.
        assertTrue(shadowOf(chain.application()).getReceiversForIntent(action).isEmpty());
    }
}
