/*
 * Runs the comic-face flow from end to end on a HairFixture device. Starting at the home screen,
 * it puts a face photo in place, opens the first shortcut and confirms its guide dialog. On the
 * comics page it picks the photo, converts it and saves it. Native graphics mode gives the bitmaps
 * real pixels, so the cartoon's colours can be checked. waitFor polls for each result instead of
 * expecting it at once.
 */
package com.zendaza.server.ctsmove.main.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.hair.HairFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Comic face from the home screen's "cartoon" shortcut: guide, pick a photo, convert it with the
 * cartoon model, save to the save page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicFaceTest {
    /**
     * Supplies the start chain, the application and the helpers that put the photo in place and
     * pick it.
     */
    private final HairFixture device = new HairFixture();

    @Test
    public void convertPhotoAndSave() throws Exception {
        FragmentActivity home = device.home();
        device.photo("face.jpg", true);
        // Shortcut 0 opens a guide dialog, and that dialog must be confirmed before the comics
        // page is started.
        device.clickShortcut(home, 0);
        ((ComicsGuideDialog) ShadowDialog.getLatestDialog()).binding.btnConfirm.performClick();
        Activity comics = device.chain.next();
        assertEquals(SimComicsMainActivity.class, comics.getClass());
        device.pick(comics);
        ImageView display = comics.findViewById(R.id.iv_display_view);
        // The display only holds a BitmapDrawable once the picked photo has been loaded into it,
        // so this marks the page as ready to convert.
        device.waitFor(() -> display.getDrawable() instanceof BitmapDrawable);

        // The same action button first converts and then, once its label reads the save text,
        // saves. The label change is the sign that conversion has ended.
        comics.findViewById(R.id.ll_action_but).performClick();
        TextView action = comics.findViewById(R.id.tv_action_but);
        device.waitFor(() -> comics.getString(R.string.sim_save_photo).equals(action.getText().toString()));
        Bitmap cartoon = ((BitmapDrawable) display.getDrawable()).getBitmap();
        // Four levels a channel: skin e0a0a0 and background 3050a0 reduce so; the face's outline is black.
        assertEquals(0xffffaaaa, cartoon.getPixel(cartoon.getWidth() / 2, cartoon.getHeight() * 300 / 640));
        // Pixel (2, 2) sits in the corner, in the background.
        assertEquals(0xff0055aa, cartoon.getPixel(2, 2));
        // The x position scales HairFixture.FACE_LEFT from a 480-pixel width to the bitmap's
        // width, so the check holds at any output size.
        assertEquals(0xff000000, cartoon.getPixel(cartoon.getWidth() * HairFixture.FACE_LEFT / 480, cartoon.getHeight() / 2));

        comics.findViewById(R.id.ll_action_but).performClick();
        // Peeking leaves the intent queued, so chain.next() can still take it and build the save
        // page.
        device.waitFor(() -> shadowOf(device.app).peekNextStartedActivity() != null);
        Activity save = device.chain.next();
        assertEquals("SimPhotoSaveActivity", save.getClass().getSimpleName());
        // Both extras must name files that were written and are not empty: one with the watermark
        // and one without.
        assertTrue(new File(save.getIntent().getStringExtra("HAIR_PHOTO_PATH")).length() > 0);
        assertTrue(new File(save.getIntent().getStringExtra("HAIR_PHOTO_PATH_WITHOUT_WATERMARK")).length() > 0);
    }
}
