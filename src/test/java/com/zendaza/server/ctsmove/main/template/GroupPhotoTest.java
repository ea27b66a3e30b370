package com.zendaza.server.ctsmove.main.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.template.ui.SimTemplateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.template.ThemeFragment;
import standin.StandInServer;

/**
 * Group photo: the shortcut's template list, a group template (never locked), the picker and the
 * group editor.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPhotoTest {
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
    public void groupTemplateOpensTheGroupEditorEvenWhenLockedForOthers() throws Exception {
        ThemeFragment theme = flow.hot(true);
        RecyclerView shortcuts = theme.getView().findViewById(R.id.rvTabs);
        TemplateFlow.shortcut(flow, shortcuts, 2).performClick();
        Activity list = flow.chain.next();
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        flow.waitFor(() -> grid.getChildCount() == 1);
        SimTemplateActivity page = flow.template(grid, 0);
        // The template is ad-locked (ads_unlock 1) and the user unverified, but group photos are
        // never locked.
        assertEquals(View.GONE, page.findViewById(R.id.lockView).getVisibility());
        Intent editor = flow.make(page);
        assertEquals("com.zendaza.server.ctsmove.main.matting.ui.SimGroupPhotoMattingActivity", editor.getComponent().getClassName());
        assertNotNull(editor.getSerializableExtra("photoPath"));
    }
}
