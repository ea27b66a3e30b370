/*
 * Follows the cut-out editor's resize button to the adjust-dimension screen and on to saving. The
 * test checks that the template is handed over in the intent, that the screen has three tabs, and
 * that its confirm button starts the photo-save screen with a path to a written file. Activity
 * starts are observed on the application's shadow, waiting until one is queued.
 */
package com.zendaza.server.ctsmove.main.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.template.ui.SimTemplateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandInServer;

/**
 * Crop and resize, reached from the cut-out editor of a template.
 */
@RunWith(RobolectricTestRunner.class)
public class CropResizeTest {
    private StandInServer server;
    private final TemplateFlow flow = TemplateFlow.create();

    @Before
    public void startServer() throws Exception {
        server = TemplateFlow.server();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void editorHandsTheTemplateAndPicturesToCropAndResize() throws Exception {
        SimTemplateActivity page = flow.template(flow.category(flow.hot(), 1, 2), 0);
        flow.make(page);
        Activity editor = flow.chain.next();
        // Two seconds of simulated time let the editor load before its buttons are pressed.
        flow.chain.pass(Duration.ofSeconds(2));
        editor.findViewById(R.id.ll_adjustdimension).performClick();
        // peekNextStartedActivity leaves the queued intent in place for flow.chain.next to pick
        // up.
        flow.waitFor(() -> org.robolectric.Shadows.shadowOf(flow.chain.application()).peekNextStartedActivity() != null);
        Activity adjust = flow.chain.next();
        // Compared by simple name because the activity class is not imported here.
        assertEquals("SimAdjustDimensionActivity", adjust.getClass().getSimpleName());
        assertNotNull(adjust.getIntent().getSerializableExtra("pickerTemplate"));
        // Free crop, ID photo, pixel sizes.
        TabLayout tabs = adjust.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        flow.chain.pass(Duration.ofSeconds(1));
        adjust.findViewById(R.id.rightView).performClick();
        flow.waitFor(() -> org.robolectric.Shadows.shadowOf(flow.chain.application()).peekNextStartedActivity() != null);
        // Consumes the intent here, because no activity is created for the save screen.
        Intent save = org.robolectric.Shadows.shadowOf(flow.chain.application()).getNextStartedActivity();
        assertEquals("com.zendaza.server.ctsmove.main.save.SimPhotoSaveActivity", save.getComponent().getClassName());
        // The path extra must name an existing file, so the picture was written before the screen
        // was started.
        assertTrue(new java.io.File((String) save.getSerializableExtra("HAIR_PHOTO_PATH")).isFile());
    }
}
