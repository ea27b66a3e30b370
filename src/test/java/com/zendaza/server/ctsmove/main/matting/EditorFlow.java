/*
 * Shared setup for the editor tests. Before each test it grants the storage permissions, installs
 * the device photo provider and adds one photo, beach.jpg, with a blue background and modified at
 * 3000. After each test it closes the server if one was started. Subclasses call startServer when
 * a test needs the cut-out server, openEditor to go from home through the picker into the editor,
 * and waitFor to pump the main looper until a condition holds. A timeout message in waitFor lists
 * the requests the server has received.
 */
package com.zendaza.server.ctsmove.main.matting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.StartChain;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;
import com.zendaza.server.ctsmove.main.matting.ui.SimMattingActivity;
import com.zendaza.server.ctsmove.main.photos.DevicePhotos;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.CutoutHandler;
import standin.StandInServer;

/**
 * The editor's start for tests: photos on the device, the cut-out server, home, the picker.
 */
public abstract class EditorFlow {
    /**
     * A new folder for each test; the server root and the cut-out upload folder both live under
     * it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected final StartChain chain = new StartChain();
    /**
     * Null until startServer succeeds; tearDown and received check for that.
     */
    protected StandInServer server;

    @Before
    public void setUp() throws Exception {
        shadowOf(chain.application()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        DevicePhotos.install();
        DevicePhotos.add("DCIM/Camera", "beach.jpg", Color.BLUE, 3000);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.close();
        }
    }

    /**
     * Starts the cut-out server; waits while another test run holds its port.
     */
    protected void startServer() throws Exception {
        // Retries for up to three minutes.
        long deadline = System.currentTimeMillis() + 180_000;
        while (server == null) {
            try {
                // Only a BindException is retried; any other failure ends the test.
                server = new StandInServer(folder.getRoot())
                        .handle("/api/", new CutoutHandler(new File(folder.getRoot(), "cutout"))).start();
            } catch (java.net.BindException e) {
                // Past the deadline the test fails with "port busy".
                assertTrue("port busy", System.currentTimeMillis() < deadline);
                Thread.sleep(500);
            }
        }
    }

    protected List<String> received() {
        // Returns an empty list when no server was started, so timeout messages and the no-network
        // check work without one.
        return server == null ? List.of() : server.received();
    }

    /**
     * From home, the portrait tile and the newest photo of the picker.
     */
    protected SimMattingActivity openEditor() {
        Activity home = home();
        // The tile starts the picker, and pick reads the intent that started it.
        home.findViewById(R.id.iv_rec_portrait).performClick();
        pick(home, 0);
        Activity editor = chain.next();
        assertTrue(editor instanceof SimMattingActivity);
        return (SimMattingActivity) editor;
    }

    protected Activity home() {
        return chain.home();
    }

    /**
     * Picks the photo at the position of the picker the caller just opened, and hands it back.
     */
    protected void pick(Activity caller, int position) {
        // Peeking leaves the intent in place, and the same intent is later matched as the request
        // when the result is handed back.
        Intent pickIntent = shadowOf(chain.application()).peekNextStartedActivity();
        Activity wall = chain.next();
        RecyclerView grid = wall.findViewById(R.id.re_photo_wall);
        // Waits until the grid has an item at the requested position, for example at least 2 items
        // for position 1.
        waitFor(() -> grid.getAdapter().getItemCount() > position);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Delivers the wall's result code and intent to the caller against the original request
        // intent.
        shadowOf(caller).receiveResult(pickIntent, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
    }

    protected void waitFor(BooleanSupplier condition) {
        // A 20-second limit for each wait.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; server got " + received(), System.currentTimeMillis() < deadline);
            // Each round runs the queued main-thread work, then sleeps 20 ms so that background
            // threads can make progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs any work posted in the same round in which the condition turned true,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
