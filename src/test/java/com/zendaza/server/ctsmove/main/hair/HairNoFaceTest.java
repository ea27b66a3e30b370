/*
 * Adds a photo holding only the blue background, taps the hair shortcut, confirms the dialog and
 * picks that photo in the capture flow. No try-on page may open, and the latest toast must be the
 * no-face hint. Native graphics mode gives the detector real pixels to read.
 */
package com.zendaza.server.ctsmove.main.hair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.hair.ui.OneKeyHairDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A photo in which the detector finds no face is refused: no try-on page, a hint instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HairNoFaceTest {
    private final HairFixture device = new HairFixture();

    @Test
    public void photoWithoutFaceIsRefused() throws Exception {
        FragmentActivity home = device.home();
        device.photo("wall.jpg", false);
        device.clickShortcut(home, 1);
        ((OneKeyHairDialog) HairFixture.findDialog(home, OneKeyHairDialog.class)).confirmButton.performClick();
        // capture picks the first gallery photo, waits for the capture screen to finish and
        // returns the next started activity; null means nothing opened.
        assertNull(device.capture(device.chain.next()));
        assertEquals(device.app.getString(R.string.sim_no_face_found), ShadowToast.getTextOfLatestToast());
    }
}
