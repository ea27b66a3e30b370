/*
 * Launches the try-on page straight from a photo and a hand-built face box, with no capture step,
 * after a policy update marks the user unverified and switches on the template reward page. It
 * waits for a style to be applied, taps the locked item at position 3 and confirms the unlock
 * dialog. It then lets ten seconds pass, in which no ad fills, and checks that the item is still
 * locked and is not the applied style.
 */
package com.zendaza.server.ctsmove.main.hair;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.camera.util.FaceDetectorUtil;
import com.zendaza.server.ctsmove.main.hair.model.Hair;
import com.zendaza.server.ctsmove.main.hair.ui.SimHairActivity;
import com.zendaza.server.ctsmove.main.hair.ui.UnlockHairItemDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import hair.HairPhotoLauncher;

/**
 * A locked style, for a user who is not verified, unlocks only through the reward ad: with no ad
 * filling it stays locked and is not applied.
 */
@RunWith(RobolectricTestRunner.class)
public class HairLockedStyleTest {
    private final HairFixture device = new HairFixture();

    @Test
    public void lockedStyleStaysLockedWithoutReward() throws Exception {
        // The page name must be the one the try-on page reads its reward switch from; the call
        // returns only once key_enable reads true on that page.
        device.unverifiedWithAdPage("hairstyle_template_enable_reward");
        FaceDetectorUtil.FaceInfo face = new FaceDetectorUtil.FaceInfo();
        // The box is the skin block that photo() paints, so the page gets the rectangle a detector
        // would report for that photo.
        face.rect = new FaceDetectorUtil.FaceInfo.MyRec(new Rect(HairFixture.FACE_LEFT, HairFixture.FACE_TOP,
                HairFixture.FACE_RIGHT, HairFixture.FACE_BOTTOM));
        HairPhotoLauncher.launchSimHair(device.photo("face.jpg", true), face);
        SimHairActivity hair = (SimHairActivity) device.chain.next();
        // Styles load in the background; waitFor runs the looper until one is applied, for at most
        // 15 s.
        device.waitFor(() -> hair.adapter.getHair() != null);
        int locked = 3;
        assertTrue(hair.adapter.getItem(locked).isLocked);
        RecyclerView list = hair.findViewById(R.id.rv_hair);
        // Scrolling and then passing 100 ms lays out the holder, without which
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(locked);
        device.chain.pass(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(locked).itemView.performClick();
        device.chain.pass(Duration.ofMillis(100));
        ((UnlockHairItemDialog) HairFixture.findDialog(hair, UnlockHairItemDialog.class)).confirmButton.performClick();
        device.chain.pass(Duration.ofSeconds(10));
        Hair item = hair.adapter.getItem(locked);
        assertTrue(item.isLocked);
        // assertNotSame compares identity, so the locked item must not be the object the adapter
        // applied.
        assertNotSame(item, hair.adapter.getHair());
    }
}
