/*
 * Opens the preview from the first picture row and pages to the second picture. It ticks that
 * picture and deletes it. It then checks that the file and its MediaStore row are gone, and that
 * the provider's reloaded picture list holds the other two and not the deleted path.
 */
package com.zendaza.server.ctsmove.main.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.StartChain;
import com.zendaza.server.ctsmove.main.filemanager.control.FileDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The preview: pages through the pictures, selects one, deletes it with its MediaStore row. */
@RunWith(RobolectricTestRunner.class)
public class FilePreviewTest {

    @Test
    public void pagesSelectsAndDeletesTheFileThenReloads() throws Exception {
        MediaFixture media = new MediaFixture();
        StartChain chain = new StartChain();
        Activity list = media.imageList(chain, 1);
        MediaFixture.row(list.findViewById(R.id.recycler_view), 1).performClick();
        Activity preview = chain.next();
        TextView title = preview.findViewById(R.id.tv_title);
        // The title reads position/total: the first of three pictures.
        assertEquals("1/3", title.getText().toString());

        ViewPager pager = preview.findViewById(R.id.view_pager);
        // Moving the pager updates the title at once to 2/3.
        pager.setCurrentItem(1);
        assertEquals("2/3", title.getText().toString());
        // The path is read from the adapter for page 1 before the delete changes what the adapter
        // holds.
        String path = ((FilePagerAdapter) pager.getAdapter()).getCurrentVideo(1).getFileInfo().getPath();
        // On this page, select all leaves a count of 1 in the header.
        preview.findViewById(R.id.ll_select_all).performClick();
        assertEquals(preview.getString(R.string.sim_file_count, 1),
                ((TextView) preview.findViewById(R.id.select_title)).getText().toString());
        preview.findViewById(R.id.ll_delete).performClick();
        // Six seconds outlast the first delete's countdown, so confirm is enabled.
        chain.pass(Duration.ofSeconds(6));
        MediaFixture.deleteConfirm().performClick();
        // The preview closes itself after deleting.
        MediaFixture.await(preview::isFinishing);

        assertFalse(new File(path).exists());
        assertEquals(List.of(path), MediaFixture.deletedRows());
        FileDataProvider provider = FileDataProvider.getInstance();
        // Polls until the provider's picture list has dropped from 3 to 2.
        MediaFixture.await(() -> provider.getImages().getValue().size() == 2);
        // Items are cast to models.MediaItem to read their paths.
        for (Object item : provider.getImages().getValue()) {
            assertTrue(!((models.MediaItem) item).getPath().equals(path));
        }
    }
}
