/*
 * Runs the whole try-on path: home, a face photo, the hair shortcut, the dialog and the capture,
 * ending on the try-on page. It checks the style list and the detected face box, then saves and
 * inspects the photo without watermark that is handed to the save page. Native graphics mode is
 * needed so that detection and the pixel checks see real bitmaps.
 */
package com.zendaza.server.ctsmove.main.hair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.camera.util.FaceDetectorUtil;
import com.zendaza.server.ctsmove.main.hair.ui.OneKeyHairDialog;
import com.zendaza.server.ctsmove.main.hair.ui.SimHairActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Hairstyle try-on from the home screen's "hair" shortcut: face capture with the detector, the
 * styles of the face's sex laid over the face, save to the save page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HairTryOnTest {
    private final HairFixture device = new HairFixture();

    @Test
    public void tryOnStyleAndSave() throws Exception {
        FragmentActivity home = device.home();
        device.photo("face.jpg", true);
        device.clickShortcut(home, 1);
        ((OneKeyHairDialog) HairFixture.findDialog(home, OneKeyHairDialog.class)).confirmButton.performClick();
        SimHairActivity hair = (SimHairActivity) device.capture(device.chain.next());

        device.waitFor(() -> hair.adapter.getHair() != null);
        // The six styles and the first one's sex are the ones the page loads for the face found in
        // the test photo.
        assertEquals(6, hair.adapter.getItemCount());
        assertEquals("female", hair.adapter.getItem(0).sex);
        FaceDetectorUtil.FaceInfo face = hair.faceInfo;
        // A tolerance of 2 px allows for the detector's edges: left 160 and bottom 400 within 158
        // to 162 and 398 to 402.
        assertEquals(HairFixture.FACE_LEFT, face.rect.left, 2);
        assertEquals(HairFixture.FACE_BOTTOM, face.rect.bottom, 2);

        // The save is run with write permission already granted.
        shadowOf(device.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hair.findViewById(R.id.btn_save).performClick();
        // The save finishes in the background; peeking leaves the started activity queued, so
        // chain.next() can still take it.
        device.waitFor(() -> shadowOf(device.app).peekNextStartedActivity() != null);
        Activity save = device.chain.next();
        assertEquals("SimPhotoSaveActivity", save.getClass().getSimpleName());
        assertTrue(new File(save.getIntent().getStringExtra("HAIR_PHOTO_PATH")).length() > 0);
        Bitmap plain = BitmapFactory.decodeFile(save.getIntent().getStringExtra("HAIR_PHOTO_PATH_WITHOUT_WATERMARK"));
        // The style's dark crown sits above the face box: photo (240, 186) at 720/480 scale.
        int crown = plain.getPixel(360, 279);
        // The crown must be dark, red below 0x70 and blue below 0x50, which neither the skin (red
        // 0xe0) nor the background (blue 0xa0) meets; the hex colour is the failure message.
        assertTrue(Integer.toHexString(crown), Color.red(crown) < 0x70 && Color.blue(crown) < 0x50);
        // (20, 20) lies outside the face and the style, so a blue channel above 0x80 shows that
        // the background photo is still there.
        assertTrue(Color.blue(plain.getPixel(20, 20)) > 0x80);
    }
}
