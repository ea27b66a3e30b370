/*
 * Opens the picture list with one duplicate group and ticks IMG_2. It deletes IMG_2 through the
 * confirm dialog, then checks the file, the other pictures and the provider's record of deleted
 * rows. Finally a picture row opens the preview.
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
import java.util.List;

/** The file manager list: from the tools tab, select, delete, open the preview. */
@RunWith(RobolectricTestRunner.class)
public class FileListTest {

    @Test
    public void listsPicturesDeletesTheSelectedOneAndOpensThePreview() throws Exception {
        MediaFixture media = new MediaFixture();
        StartChain chain = new StartChain();
        Activity list = media.imageList(chain, 1);
        RecyclerView rows = list.findViewById(R.id.recycler_view);

        // Row 0 is the duplicate group; tick the picture IMG_2.
        MediaFixture.row(rows, MediaFixture.rowOf(rows, media.image2)).findViewById(R.id.iv_check_box).performClick();
        // The header counts the ticked files, 1 here.
        assertEquals(list.getString(R.string.sim_file_count, 1),
                ((TextView) list.findViewById(R.id.select_title)).getText().toString());
        list.findViewById(R.id.ll_delete).performClick();
        // Six seconds end the first delete's countdown, so confirm can be clicked.
        chain.pass(Duration.ofSeconds(6));
        MediaFixture.deleteConfirm().performClick();
        // Before the delete there are 1 group + 3 pictures = 4 rows; 3 remain once IMG_2 is gone.
        MediaFixture.await(() -> rows.getAdapter().getItemCount() == 3);

        assertFalse(media.image2.exists());
        assertTrue(media.image1.exists() && media.image1Copy.exists());
        // Only IMG_2's row was deleted, matched by its path.
        assertEquals(List.of(media.image2.getPath()), MediaFixture.deletedRows());

        // Position 1 is the first picture below the group row.
        MediaFixture.row(rows, 1).performClick();
        assertTrue(chain.next() instanceof SimFileManagerPreviewActivity);
    }
}
