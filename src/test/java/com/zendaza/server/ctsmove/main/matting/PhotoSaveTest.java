package com.zendaza.server.ctsmove.main.matting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;
import com.zendaza.server.ctsmove.main.matting.ui.SimMattingActivity;
import com.zendaza.server.ctsmove.main.save.PhotoSaveViewModel;
import com.zendaza.server.ctsmove.main.save.SimPhotoSaveActivity;
import com.zendaza.server.ctsmove.main.matting.widget.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Saving in the cut-out editor (a marked and a plain picture, no ad on the interstitial page) and
 * the save page: it shows the picture, keeps the plain copy, shares and goes home, where the
 * rating dialog shows. A class of its own, as the app fixes its save folder once per process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSaveTest extends EditorFlow {
    @Test
    public void saveWritesMarkedAndPlainPicturesAndTheSavePageKeepsSharesAndGoesHome() throws Exception {
        startServer();
        SimMattingActivity editor = openEditor();
        CropImageView canvas = editor.findViewById(R.id.iv_fg_img);
        waitFor(() -> canvas.getTopRectView() != null);

        // The interstitial page gets no ad: the picture is saved anyway.
        editor.findViewById(R.id.save_btn).performClick();
        waitFor(() -> shadowOf(chain.application()).peekNextStartedActivity() != null);
        Intent saved = shadowOf(chain.application()).peekNextStartedActivity();
        assertEquals(SimPhotoSaveActivity.class.getName(), saved.getComponent().getClassName());
        File marked = new File(saved.getStringExtra("HAIR_PHOTO_PATH"));
        File plain = new File(saved.getStringExtra("HAIR_PHOTO_PATH_WITHOUT_WATERMARK"));
        assertTrue(marked.isFile() && plain.isFile());
        assertTrue(!Arrays.equals(Files.readAllBytes(marked.toPath()), Files.readAllBytes(plain.toPath())));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(marked.getPath()));
        assertTrue(editor.isFinishing());

        Activity page = chain.next();
        ImageView photo = page.findViewById(R.id.iv_photo);
        waitFor(() -> photo.getDrawable() != null);
        // Early in a second, so this save and the second one below share it.
        while (System.currentTimeMillis() % 1000 > 100) {
            Thread.sleep(5);
        }
        page.findViewById(R.id.tv_save_no_water).performClick();
        waitFor(() -> page.findViewById(R.id.tv_save_no_water).getVisibility() == View.GONE);
        // The plain copy is moved into the gallery folder and scanned.
        assertTrue(!plain.exists());
        File[] kept = marked.getParentFile().listFiles((dir, name) -> name.endsWith("no_water.png"));
        assertEquals(1, kept.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(kept[0].getPath()));
        // A second plain copy saved in the same second gets a name of its own; the first stays.
        File second = new File(folder.getRoot(), "second.png");
        Files.copy(marked.toPath(), second.toPath());
        PhotoSaveViewModel model = new PhotoSaveViewModel(chain.application());
        model.loadBmpWithoutWater(second.getPath());
        waitFor(() -> model.getLoadNoWaterBmpEvent().getValue() != null);
        File secondSaved = new File(model.getLoadNoWaterBmpEvent().getValue().getFilePath());
        assertNotEquals(kept[0], secondSaved);
        assertTrue(kept[0].isFile() && secondSaved.isFile());

        page.findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(chain.application()).getNextStartedActivity();
        assertTrue(share.getAction(), Intent.ACTION_CHOOSER.equals(share.getAction()) || Intent.ACTION_SEND.equals(share.getAction()));
        page.findViewById(R.id.tv_home).performClick();
        assertTrue(page.isFinishing());
        // Home asks for a rating after the save.
        SimChooseBottomTabActivity home = (SimChooseBottomTabActivity) chain.next();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("rating_dialog"));
    }
}
