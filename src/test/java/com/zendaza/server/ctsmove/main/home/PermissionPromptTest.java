/*
 * The first home start records that permissions were asked and shows a prompt. Confirming it
 * starts the permission screen for a result, which the test answers with RESULT_OK after granting
 * three permissions. A second home screen, built directly, must show no dialog.
 */
package com.zendaza.server.ctsmove.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.permission.SimPermissionsActivity;
import com.zendaza.server.ctsmove.common.utils.PrefsUtil;
import com.zendaza.server.ctsmove.main.StartChain;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The one-time permission prompt of the home screen and its result.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionPromptTest {

    @Test
    public void firstPermissionPromptAsksOnceThenTakesTheResult() {
        StartChain chain = new StartChain();
        Activity home = chain.home();
        // The flag is already true before the prompt is answered, so it records asking, not the
        // answer.
        assertTrue(PrefsUtil.getBooleanWithDefault(home, "first_permission_asked", false));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        prompt.findViewById(R.id.tv_confirm).performClick();
        // Taking the request consumes it; the same intent goes back in receiveResult so that the
        // result matches the request.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SimPermissionsActivity.class.getName(), request.getComponent().getClassName());

        shadowOf(chain.application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        // A second home screen asks nothing again.
        ShadowDialog.reset();
        Robolectric.buildActivity(SimChooseBottomTabActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
