package com.zendaza.server.ctsmove.main.hair;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.zendaza.server.ctsmove.main.hair.ui.OneKeyHairDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;


/**
 * The reward gate before the face capture: a user who is not verified and gets no reward (no ad
 * fills) stays at home.
 */
@RunWith(RobolectricTestRunner.class)
public class HairRewardGateTest {
    private final HairFixture device = new HairFixture();

    @Test
    public void unverifiedUserWithoutRewardGetsNoCapture() throws Exception {
        FragmentActivity home = device.home();
        device.unverifiedWithAdPage("hairstyle_reward");
        device.clickShortcut(home, 1);
        ((OneKeyHairDialog) HairFixture.findDialog(home, OneKeyHairDialog.class)).confirmButton.performClick();
        device.chain.pass(Duration.ofSeconds(10));
        assertNull(shadowOf(device.app).getNextStartedActivity());
    }
}
