/*
 * Tests the photo picker activities against DevicePhotos. setUp adds three photos in two folders,
 * modified at 1000, 3000 and 2000, so newest first reads beach, shot, older. Tests open the photo
 * wall from a home tile or build it directly with Robolectric. They wait for the grid adapter to
 * fill, tap items, and check the result intents, the narrowing to one album, the preview position
 * and the extras the editor receives. The static helpers poll the main looper with a 10-second
 * limit and read the photo paths out of the adapter data.
 */
package com.zendaza.server.ctsmove.main.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.StartChain;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.zendaza.server.ctsmove.main.matting.ui.SimMattingActivity;
import com.zendaza.server.ctsmove.main.photos.ui.SimPhotoAlbumActivity;
import com.zendaza.server.ctsmove.main.photos.ui.SimPhotoPreviewActivity;
import com.zendaza.server.ctsmove.main.photos.ui.SimPhotoWallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker: it lists the device's photos (MediaStore), narrows them to an album, pages
 * through them in the preview, and hands the picked photo back to the tools tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    /**
     * A new chain for each test, since JUnit creates a new instance of the class for every test.
     */
    private final StartChain chain = new StartChain();
    private File beach;
    private File shot;
    private File older;

    @Before
    public void setUp() throws Exception {
        shadowOf(chain.application()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        DevicePhotos.install();
        // The photos are added out of date order, so the newest-first check cannot pass on
        // insertion order.
        older = DevicePhotos.add("DCIM/Camera", "older.jpg", Color.WHITE, 1000);
        beach = DevicePhotos.add("DCIM/Camera", "beach.jpg", Color.BLUE, 3000);
        shot = DevicePhotos.add("Pictures/Shots", "shot.png", Color.GREEN, 2000);
    }

    @Test
    public void objectTileOpensPickerThatListsPhotosAndReturnsThePicked() {
        Activity home = chain.home();
        home.findViewById(R.id.iv_rec_object).performClick();
        // Peeked, so the same intent can serve as the request when the result is handed back to
        // home.
        Intent pickIntent = shadowOf(chain.application()).peekNextStartedActivity();
        SimPhotoWallActivity wall = (SimPhotoWallActivity) chain.next();

        RecyclerView grid = waitForItems(wall, 3);
        // Newest first.
        assertEquals(List.of(beach.getPath(), shot.getPath(), older.getPath()), paths(grid));
        // Position 1 is shot.png, modified at 2000.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(wall.isFinishing());
        // The wall finishes with result code 0, and the same code is handed back to home below.
        assertEquals(0, shadowOf(wall).getResultCode());
        Intent picked = shadowOf(wall).getResultIntent();
        assertEquals(shot.getPath(), picked.getStringExtra("path"));

        // Home receives the picked photo and starts the editor from it.
        shadowOf(home).receiveResult(pickIntent, 0, picked);
        Activity editor = chain.next();
        assertTrue(editor instanceof SimMattingActivity);
        assertEquals(shot.getPath(), ((ImageBean) editor.getIntent().getSerializableExtra("photoPath")).getImgPath());
        // The editor's cut_tyep extra must be 11 on this path; the default 0 would fail.
        assertEquals(11, editor.getIntent().getIntExtra("cut_tyep", 0));
    }

    @Test
    public void albumNarrowsTheList() {
        // With pickerBackground set, a tapped photo returns its path instead of opening the
        // preview.
        Intent open = new Intent(chain.application(), SimPhotoWallActivity.class).putExtra("pickerBackground", true);
        ActivityController<SimPhotoWallActivity> picker = Robolectric.buildActivity(SimPhotoWallActivity.class, open).setup();
        waitForItems(picker.get(), 3);
        picker.get().findViewById(R.id.tv_album).performClick();
        Activity albums = chain.next();
        assertTrue(albums instanceof SimPhotoAlbumActivity);

        // All photos, Camera and Shots.
        RecyclerView list = albums.findViewById(R.id.re_photo_album);
        // Three rows: all photos, Camera and Shots.
        assertEquals(3, list.getAdapter().getItemCount());
        // The row order is not assumed; the Shots row is found by its label.
        int shots = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_folder_name);
            if (name.getText().toString().equals("Shots")) {
                shots = i;
            }
        }
        list.findViewHolderForAdapterPosition(shots).itemView.performClick();
        assertTrue(albums.isFinishing());
        // The picker opened for the folder hands it down to the picker the caller waits on.
        Activity copy = chain.next();
        assertTrue(copy.isFinishing());
        // getNextStartedActivity takes the intent that the copy started, and the controller
        // delivers it to the original picker as a new intent.
        picker.newIntent(shadowOf(chain.application()).getNextStartedActivity());
        // Lets the picker reload its list for the chosen folder.
        idle();

        RecyclerView grid = picker.get().findViewById(R.id.re_photo_wall);
        // Only the one photo in Pictures/Shots remains.
        assertEquals(List.of(shot.getPath()), paths(grid));
        assertEquals("Shots", ((TextView) picker.get().findViewById(R.id.tv_title)).getText().toString());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(shot.getPath(), shadowOf(picker.get()).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void albumPageShowsItsTitleAndBackClosesIt() {
        Intent open = new Intent(chain.application(), SimPhotoWallActivity.class).putExtra("pickerBackground", true);
        SimPhotoWallActivity picker = Robolectric.buildActivity(SimPhotoWallActivity.class, open).setup().get();
        waitForItems(picker, 3);
        picker.findViewById(R.id.tv_album).performClick();
        Activity albums = chain.next();
        assertTrue(albums instanceof SimPhotoAlbumActivity);
        // Runs queued main-thread work so the album page's toolbar is filled in before its title
        // is read.
        idle();

        // The toolbar shows the page's title, and its back arrow closes the page.
        assertEquals(albums.getString(R.string.sim_all_photo),
                ((TextView) albums.findViewById(R.id.tv_title)).getText().toString());
        albums.findViewById(R.id.iv_back).performClick();
        assertTrue(albums.isFinishing());
    }

    @Test
    public void previewPagesThroughPhotosAndOpensTheEditor() {
        // Without pickerBackground a tapped photo opens the preview at that photo.
        Intent open = new Intent(chain.application(), SimPhotoWallActivity.class).putExtra("cut_tyep", 12);
        ActivityController<SimPhotoWallActivity> picker = Robolectric.buildActivity(SimPhotoWallActivity.class, open).setup();
        // Position 2 is older.jpg, the oldest photo.
        waitForItems(picker.get(), 3).findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity preview = chain.next();
        assertTrue(preview instanceof SimPhotoPreviewActivity);
        idle();
        RecyclerView pages = preview.findViewById(R.id.re_photo_preview);
        assertEquals(3, pages.getAdapter().getItemCount());
        // The preview opens scrolled to the tapped photo, position 2 of 3.
        assertEquals(2, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());

        // No tap in the preview is made here; the editor is simply the next activity started after
        // it.
        Activity editor = chain.next();
        assertTrue(editor instanceof SimMattingActivity);
        assertEquals(older.getPath(), ((ImageBean) editor.getIntent().getSerializableExtra("photoPath")).getImgPath());
        assertEquals(12, editor.getIntent().getIntExtra("cut_tyep", 0));
    }

    @Test
    public void emptyGallerySaysSo() {
        // A gallery with no photos.
        DevicePhotos.install();
        // Built with no intent extras.
        SimPhotoWallActivity wall = Robolectric.buildActivity(SimPhotoWallActivity.class).setup().get();
        View empty = wall.findViewById(R.id.tv_empty);
        // Polls for up to 10 seconds; if the empty view never shows, the assertion below fails.
        for (long end = System.currentTimeMillis() + 10_000; empty.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
            idle();
            Thread.yield();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    private static RecyclerView waitForItems(Activity activity, int count) {
        RecyclerView grid = activity.findViewById(R.id.re_photo_wall);
        long deadline = System.currentTimeMillis() + 10_000;
        // Stops once the count is reached or the deadline passes; it makes no assertion itself, so
        // a short list surfaces in the caller's checks.
        while (grid.getAdapter().getItemCount() < count && System.currentTimeMillis() < deadline) {
            idle();
            Thread.yield();
        }
        // A last idle so view holders are bound before callers look them up by position.
        idle();
        return grid;
    }

    private static List<String> paths(RecyclerView grid) {
        List<String> paths = new ArrayList<>();
        // The grid's adapter must be a BaseQuickAdapter whose items are ImageBean, or the casts
        // fail.
        for (Object item : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
            paths.add(((ImageBean) item).getImgPath());
        }
        return paths;
    }

    private static void idle() {
        // Runs every task queued on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
