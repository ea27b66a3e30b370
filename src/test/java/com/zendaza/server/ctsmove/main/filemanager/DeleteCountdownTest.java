/*
 * Checks the delete dialog's countdown on the file manager's picture list. On the first delete,
 * confirm starts disabled under a label counting from 5 down to 1, and it is enabled after five
 * seconds of looper time. A second delete in the same list opens a fresh dialog whose confirm is
 * enabled at once.
 */
package com.zendaza.server.ctsmove.main.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.StartChain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The delete dialog holds confirm back for five seconds on the first delete only. */
@RunWith(RobolectricTestRunner.class)
public class DeleteCountdownTest {

    @Test
    public void firstDeleteCountsDownLaterDeletesConfirmAtOnce() throws Exception {
        MediaFixture media = new MediaFixture();
        StartChain chain = new StartChain();
        Activity list = media.imageList(chain, 1);
        RecyclerView rows = list.findViewById(R.id.recycler_view);

        MediaFixture.row(rows, MediaFixture.rowOf(rows, media.image2)).findViewById(R.id.iv_check_box).performClick();
        list.findViewById(R.id.ll_delete).performClick();
        TextView confirm = MediaFixture.deleteConfirm();
        // Duration.ZERO runs only what is already due, so the label shows its first value, 5,
        // before any time passes.
        chain.pass(Duration.ZERO);
        assertFalse(confirm.isEnabled());
        assertEquals(list.getString(R.string.sim_delay_delete, 5), confirm.getText().toString());
        // After four of the five seconds the label reads 1 and confirm is still off. One more
        // second enables it.
        chain.pass(Duration.ofSeconds(4));
        assertFalse(confirm.isEnabled());
        assertEquals(list.getString(R.string.sim_delay_delete, 1), confirm.getText().toString());
        chain.pass(Duration.ofSeconds(1));
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        MediaFixture.await(() -> !media.image2.exists());

        // Position 1 is the first row below the duplicate group, a picture that is still present.
        MediaFixture.row(rows, 1).findViewById(R.id.iv_check_box).performClick();
        list.findViewById(R.id.ll_delete).performClick();
        TextView second = MediaFixture.deleteConfirm();
        // A new dialog instance that is enabled without waiting: the countdown does not come back
        // for later deletes.
        assertTrue(second != confirm && second.isEnabled());
    }
}
