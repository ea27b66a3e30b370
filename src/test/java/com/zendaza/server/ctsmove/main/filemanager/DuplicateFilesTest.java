/*
 * Adds four equal blue pictures, last modified 30, 20, 10 and 5 seconds ago. The list then opens
 * with two duplicate groups: the fixture's equal red pair and the blue four. From the duplicate
 * page it tries back with continue, toggles a group and selects all. It then unticks one copy in
 * the blue group's preview and deletes. Afterwards the oldest blue copy and the unticked one
 * remain, the other two blue copies are gone, exactly one red copy survives, and the provider has
 * recorded those three deletions.
 */
package com.zendaza.server.ctsmove.main.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.StartChain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Duplicate files, reached from the file list's duplicate row: groups of equal files, selection
 * per group and all, deletion that keeps the oldest copy of each group.
 */
@RunWith(RobolectricTestRunner.class)
public class DuplicateFilesTest {

    @Test
    public void selectsGroupsAndDeletesAllButOneCopyOfEach() throws Exception {
        MediaFixture media = new MediaFixture();
        // One byte array for all four files, so their contents are equal.
        byte[] blue = MediaFixture.png(32, Color.BLUE);
        long now = System.currentTimeMillis();
        File oldest = media.addImage("IMG_3.png", blue, now - 30000);
        File newer = media.addImage("IMG_3_a.png", blue, now - 20000);
        File newest = media.addImage("IMG_3_b.png", blue, now - 10000);
        File unchecked = media.addImage("IMG_3_c.png", blue, now - 5000);
        StartChain chain = new StartChain();
        // groups is 2, and addImage has raised imageCount to 7, so the list waits for 2 + 7 = 9
        // rows.
        Activity list = media.imageList(chain, 2);
        MediaFixture.row(list.findViewById(R.id.recycler_view), 0).findViewById(R.id.tv_choose).performClick();
        Activity page = chain.next();
        assertTrue(page instanceof SimFileManagerDuplicateFileActivity);
        RecyclerView groups = page.findViewById(R.id.recycler_view);
        // Two rows, one for each group, once the page has found them.
        MediaFixture.await(() -> groups.getAdapter().getItemCount() == 2);

        // Back asks first; "continue" stays on the page.
        page.onBackPressed();
        Dialog stop = ShadowDialog.getLatestDialog();
        // Back does not leave the page; it shows the stop dialog.
        assertTrue(stop instanceof StopConfirmDialog && stop.isShowing());
        stop.findViewById(R.id.action_continue).performClick();
        // Continue only closes the dialog and leaves the page open.
        assertFalse(stop.isShowing() || page.isFinishing());

        // One group on and off, then all.
        MediaFixture.row(groups, 0).findViewById(R.id.iv_check_box).performClick();
        // Ticking a group enables delete, and unticking it disables delete again.
        assertTrue(page.findViewById(R.id.btn_delete).isEnabled());
        MediaFixture.row(groups, 0).findViewById(R.id.iv_check_box).performClick();
        assertFalse(page.findViewById(R.id.btn_delete).isEnabled());
        // Select all ticks both groups.
        page.findViewById(R.id.btn_select_all).performClick();
        // In the group's preview its newest copy is unchecked again: that copy stays.
        MediaFixture.row(groups, MediaFixture.rowOf(groups, oldest)).performClick();
        Activity copies = chain.next();
        RecyclerView files = copies.findViewById(R.id.recycler_view);
        // The preview lists the four blue copies. Row 3 holds the file modified last, and its name
        // is checked before it is unticked.
        MediaFixture.await(() -> files.getAdapter().getItemCount() == 4);
        assertEquals(unchecked.getName(), ((TextView) MediaFixture.row(files, 3).findViewById(R.id.tv_name)).getText().toString());
        MediaFixture.row(files, 3).findViewById(R.id.iv_check_box).performClick();
        copies.finish();
        page.findViewById(R.id.btn_delete).performClick();
        // Six seconds outlast the five-second countdown of a first delete, so confirm is enabled
        // when clicked.
        chain.pass(Duration.ofSeconds(6));
        MediaFixture.deleteConfirm().performClick();
        // The page closes itself once the delete is done.
        MediaFixture.await(page::isFinishing);

        assertTrue(oldest.exists());
        assertTrue(unchecked.exists());
        assertFalse(newer.exists() || newest.exists());
        // Exactly one of the red pair survives; the test does not fix which one.
        assertTrue(media.image1.exists() ^ media.image1Copy.exists());
        assertTrue(media.image2.exists());
        // Whichever red copy is missing is the third expected deletion, beside the two blue ones.
        File gone = media.image1.exists() ? media.image1Copy : media.image1;
        // Compared as sets, so the order of the deletions does not matter.
        assertEquals(new HashSet<>(Arrays.asList(newer.getPath(), newest.getPath(), gone.getPath())),
                new HashSet<>(MediaFixture.deletedRows()));
    }
}
