/*
 * Opens the tools tab, asks the provider for duplicates and waits until duplicates, videos, audio
 * and documents have all been published. It then compares each published list with the fixture's
 * files by path set, so order does not matter. The archive is read through the medium DAO's
 * queryOthers. Last it checks the single duplicate group and the tools tab's size labels for
 * pictures and video.
 */
package com.zendaza.server.ctsmove.main.filemanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.StartChain;
import com.zendaza.server.ctsmove.main.filemanager.control.FileDataProvider;
import com.zendaza.server.ctsmove.main.filemanager.extensions.FileManagerExtensionsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import model.DuplicateGroup;
import model.FileItem;
import models.MediaItem;

/** The storage scan that the home screen starts, and the tools tab's size totals. */
@RunWith(RobolectricTestRunner.class)
public class FileScanTest {

    @Test
    public void scanPublishesEachTypeGroupsEqualFilesAndFeedsToolsTotals() throws Exception {
        MediaFixture media = new MediaFixture();
        // toolsTab has already waited for all three pictures to be published.
        Activity home = media.toolsTab(new StartChain());
        FileDataProvider provider = FileDataProvider.getInstance();
        // Duplicates are loaded here on request. The await below waits for them and for the other
        // types together.
        provider.loadDuplicates();
        MediaFixture.await(() -> provider.getDuplicates().getValue() != null
                && provider.getVideos().getValue() != null && provider.getAudio().getValue() != null
                && provider.getDocuments().getValue() != null);

        assertEquals(paths(media.images), paths(provider.getImages().getValue()));
        assertEquals(paths(List.of(media.video)), paths(provider.getVideos().getValue()));
        assertEquals(paths(List.of(media.song)), paths(provider.getAudio().getValue()));
        assertEquals(paths(List.of(media.document)), paths(provider.getDocuments().getValue()));
        // queryOthers runs on an executor thread, and get() waits for its list.
        assertEquals(paths(List.of(media.archive)), paths(Executors.newSingleThreadExecutor().submit(
                () -> FileManagerExtensionsKt.getMediumDao(home).queryOthers()).get()));
        // All three pictures have the same size, but only the two equal ones form a group.
        List<DuplicateGroup> groups = provider.getDuplicates().getValue();
        assertEquals(1, groups.size());
        Set<String> copies = new HashSet<>();
        for (FileItem item : groups.get(0).getFiles()) {
            copies.add(item.getRealFile().getPath());
        }
        // The group holds exactly IMG_1 and IMG_1_copy, compared as a set of paths.
        assertEquals(paths(List.of(media.image1, media.image1Copy)), copies);

        // All three pictures have the same length, so the label is three times one picture's
        // length in megabytes, to one decimal.
        String images = String.format("%.1fM", 3 * media.image1.length() / 1024f / 1024f);
        assertEquals(images, ((TextView) home.findViewById(R.id.tv_pic_size)).getText().toString());
        // The video is 1572864 bytes, exactly 1.5 × 1024 × 1024, so it reads 1.5M. Both sides
        // format in the default locale.
        assertEquals(String.format("%.1fM", 1.5f),
                ((TextView) home.findViewById(R.id.tv_video_size)).getText().toString());
    }

    /**
     * Turns a list of Files or MediaItems into a set of paths; any other element type fails the
     * cast.
     */
    private static Set<String> paths(List<?> list) {
        Set<String> paths = new HashSet<>();
        for (Object o : list) {
            paths.add(o instanceof File ? ((File) o).getPath() : ((MediaItem) o).getPath());
        }
        return paths;
    }
}
