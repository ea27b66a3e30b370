/*
 * With only the fixture's equal pair, opens the duplicate page and opens the group's copies from
 * its cell. It then leaves through the back button's stop action and checks that both files
 * remain.
 */
package com.zendaza.server.ctsmove.main.filemanager;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.StartChain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The duplicate page's group cell opens the group's copies; back asks, and "stop" closes the page
 * after the interstitial (no fill).
 */
@RunWith(RobolectricTestRunner.class)
public class DuplicateLeaveTest {

    @Test
    public void stopInTheBackDialogClosesThePageAndKeepsTheFiles() throws Exception {
        MediaFixture media = new MediaFixture();
        StartChain chain = new StartChain();
        Activity list = media.imageList(chain, 1);
        // Row 0 of the picture list is the duplicate group, and its choose button opens the
        // duplicate page.
        MediaFixture.row(list.findViewById(R.id.recycler_view), 0).findViewById(R.id.tv_choose).performClick();
        Activity page = chain.next();
        RecyclerView groups = page.findViewById(R.id.recycler_view);
        // One group: the two equal red pictures.
        MediaFixture.await(() -> groups.getAdapter().getItemCount() == 1);

        // A group cell opens its copies.
        MediaFixture.row(groups, 0).performClick();
        Activity copies = chain.next();
        assertTrue(copies instanceof SimFileManagerDuplicatePreActivity);
        // The copies page lists both files of the group.
        MediaFixture.await(() -> ((RecyclerView) copies.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        copies.finish();

        page.findViewById(R.id.iv_back).performClick();
        // Stop, unlike continue, closes the page, and await spins the looper until the page is
        // finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.action_stop).performClick();
        MediaFixture.await(page::isFinishing);
        // Leaving without deleting touches neither copy.
        assertTrue(media.image1.exists() && media.image1Copy.exists());
    }
}
