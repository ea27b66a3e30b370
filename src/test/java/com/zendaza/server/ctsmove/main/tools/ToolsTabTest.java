/*
 * Drives the "make" tab from home. Entering the tab purges old files from the short-term cache and
 * keeps the long-term cache. Without storage, the object tile asks through a permission activity,
 * and the grant replays the tap into the photo picker and then matting. The two manage tiles open
 * the file manager by media type. waitFor passes 10 ms of looper time for each 50 ms of real
 * sleep.
 */
package com.zendaza.server.ctsmove.main.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.permission.SimPermissionsActivity;
import com.zendaza.server.ctsmove.common.utils.StoragePaths;
import com.zendaza.server.ctsmove.main.StartChain;
import com.zendaza.server.ctsmove.main.filemanager.SimFileManagerActivity;
import com.zendaza.server.ctsmove.main.matting.ui.SimMattingActivity;
import com.zendaza.server.ctsmove.main.photos.ui.SimPhotoWallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The "make" tab: its tiles (after the storage grant they ask for) and the cache purge. The size
 * totals are checked with the file scan (FileScanTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {

    /**
     * Unlike TemplateFlow.waitFor, it gives up silently after ten seconds, so each caller asserts
     * the condition itself afterwards.
     */
    static void waitFor(StartChain chain, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            chain.pass(Duration.ofMillis(10));
        }
    }

    @Test
    public void tilesOpenPickerAndFileManagerAfterTheStorageGrant() throws Exception {
        StartChain chain = new StartChain();
        // Two days old: older than the one-day limit of the short-term cache, but not the four-day
        // limit of the long-term one.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 86_400_000L;
        // Both files exist before the app starts, so the purge on entering the tab finds them.
        File oldTemp = new File(StoragePaths.shortTermCacheDir, "old.tmp");
        File oldCache = new File(StoragePaths.longTermCacheDir, "old.bin");
        for (File f : new File[]{oldTemp, oldCache}) {
            f.getParentFile().mkdirs();
            f.createNewFile();
            // Two days is 2 × 86,400,000 = 172,800,000 ms before now.
            f.setLastModified(twoDaysAgo);
        }
        Activity home = chain.home();
        // Dismissing declines the prompt, so storage stays ungranted and the object tile must ask
        // for it.
        ShadowDialog.getLatestDialog().dismiss(); // the first-run permission prompt, declined
        home.findViewById(R.id.tab_make).performClick();
        // The purge is polled rather than assumed to be done on the tap.
        waitFor(chain, () -> !oldTemp.exists());
        assertFalse(oldTemp.exists());
        // The long-term file survives because two days is under that cache's four-day limit.
        assertTrue(oldCache.exists());

        // Without storage the object tile explains and asks; the grant replays the tap.
        home.findViewById(R.id.iv_rec_object).performClick();
        // Confirming the explanation dialog is what starts SimPermissionsActivity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_permission_confirm).performClick();
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SimPermissionsActivity.class.getName(), ask.getComponent().getClassName());
        // The grant comes before the result is delivered, so the app finds storage granted when it
        // gets RESULT_OK.
        shadowOf(chain.application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, null);

        // The replayed tap starts the picker for a result, with no ad and with the
        // "pickerBackground" flag.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SimPhotoWallActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("pickerBackground", false));
        assertFalse(pick.getBooleanExtra("EXTRA_IS_NEED_SHOW_AD", true));
        Intent picked = new Intent().putExtra("path", "/sdcard/DCIM/a.jpg");
        // Result code 0 is RESULT_CANCELED, yet the test expects matting to start, so the returned
        // path is what leads on.
        shadowOf(home).receiveResult(pick, 0, picked);
        Intent matting = shadowOf(home).getNextStartedActivity();
        assertEquals(SimMattingActivity.class.getName(), matting.getComponent().getClassName());
        assertEquals(11, matting.getIntExtra("cut_tyep", 0));

        // The image and video tiles both open SimFileManagerActivity and differ only in the
        // "media_type" extra.
        home.findViewById(R.id.iv_pic_manage).performClick();
        Intent files = shadowOf(home).getNextStartedActivity();
        assertEquals(SimFileManagerActivity.class.getName(), files.getComponent().getClassName());
        assertEquals("media_type_image", files.getStringExtra("media_type"));
        home.findViewById(R.id.iv_video_manage).performClick();
        assertEquals("media_type_video", shadowOf(home).getNextStartedActivity().getStringExtra("media_type"));
    }
}
