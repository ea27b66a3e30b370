/*
 * Opens a hot-tab template's cut-out editor, shows the background panel and checks what it offers.
 * First it waits for the panel's tab count, then it polls every child fragment's list until one
 * page holds the colour list and another holds the server pictures. Pages load asynchronously and
 * are created by the panel's own fragment manager, so each check repeats inside flow.waitFor
 * instead of reading a fixed page.
 */
package com.zendaza.server.ctsmove.main.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.template.ui.SimTemplateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.background.SwitchBackgroundFragment;
import app.background.ThemeBackgroundFragment;
import standin.StandInServer;

/**
 * The background panel of the cut-out editor: local backgrounds, colours and the template
 * server's pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPanelTest {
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
    public void panelOffersLocalColourAndServerBackgrounds() throws Exception {
        SimTemplateActivity page = flow.template(flow.category(flow.hot(), 1, 2), 0);
        flow.make(page);
        FragmentActivity editor = (FragmentActivity) flow.chain.next();
        // Two seconds of simulated time let the editor finish loading before the panel button is
        // used.
        flow.chain.pass(Duration.ofSeconds(2));
        editor.findViewById(R.id.ll_switch_bg).performClick();
        flow.chain.pass(Duration.ofSeconds(1));
        SwitchBackgroundFragment panel = TemplateFlow.find(editor, SwitchBackgroundFragment.class);
        assertTrue(panel.isVisible());
        // Local backgrounds, colours, then one tab per server category.
        TabLayout tabs = panel.getView().findViewById(R.id.tabLayout);
        // With the local and colour tabs fixed, four tabs means two server categories.
        flow.waitFor(() -> tabs.getTabCount() == 4);
        // Rebuilt on every poll; it is cleared first so sizes from earlier polls cannot satisfy
        // the check.
        List<Integer> sizes = new ArrayList<>();
        flow.waitFor(() -> {
            sizes.clear();
            for (Fragment f : panel.getChildFragmentManager().getFragments()) {
                RecyclerView list = f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView);
                // A -1 marks a fragment without a view or adapter, which can never match 14 or 2.
                sizes.add(list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount());
            }
            // 13 colours and "none"; the first category's two server pictures.
            return sizes.contains(14) && sizes.contains(2);
        });
    }
}
