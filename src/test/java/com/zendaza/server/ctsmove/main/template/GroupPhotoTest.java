/*
 * Walks from the hot tab's third shortcut to its one group template, opened with the
 * unverified-user setting. The test checks that the lock view stays hidden and that "make" targets
 * the group matting activity with a photo path. In that editor it opens the Backgrounds tab, taps
 * the first of the server's two templates, and expects template 101 to be selected and its zip to
 * have been requested.
 */
package com.zendaza.server.ctsmove.main.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import app.template.cache.SelectedDataBeans;
import standin.StandInServer;

/**
 * Group photo: the shortcut's template list, a group template (never locked), the picker and the
 * group editor with its Backgrounds tab.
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
        // Shortcut position 2 is the entry that opens the group template list.
        TemplateFlow.shortcut(flow, shortcuts, 2).performClick();
        Activity list = flow.chain.next();
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        // Waits until the grid shows its single template before it is opened.
        flow.waitFor(() -> grid.getChildCount() == 1);
        SimTemplateActivity page = flow.template(grid, 0);
        // The template is ad-locked (ads_unlock 1) and the user unverified, but group photos are
        // never locked.
        assertEquals(View.GONE, page.findViewById(R.id.lockView).getVisibility());
        Intent editor = flow.make(page);
        // The group editor is chosen here, not SimMattingActivity as in TemplateDetailTest.
        assertEquals("com.zendaza.server.ctsmove.main.matting.ui.SimGroupPhotoMattingActivity", editor.getComponent().getClassName());
        assertNotNull(editor.getSerializableExtra("photoPath"));

        // The editor's Backgrounds tab lists the server's templates; one is applied when tapped.
        Activity group = flow.chain.next();
        group.findViewById(R.id.bg_view).performClick();
        RecyclerView backgrounds = group.findViewById(R.id.recycler);
        // Waits for both the adapter count and the laid-out children, so that getChildAt(0)
        // returns a view.
        flow.waitFor(() -> backgrounds.getAdapter().getItemCount() == 2 && backgrounds.getChildCount() == 2);
        backgrounds.getChildAt(0).performClick();
        // Selection is asynchronous, and the wait ends once the tapped template's id, 101, is
        // current.
        flow.waitFor(() -> "101".equals(SelectedDataBeans.getInstance().getBean().id));
        // Applying the background fetched that template's zip from the server.
        assertTrue(server.received().contains("GET /p_tu/files/101.zip"));
    }
}
