package com.zendaza.server.ctsmove.main.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zendaza.server.ctsmove.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zendaza.server.ctsmove.common.utils.PrefsUtil;

import app.preference.PreferenceManager2;
import app.template.TemplateFragment;
import app.template.ThemeFragment;
import standin.StandInServer;

/**
 * The PS tab's "hot" page: the template server's categories, a category's paged grid, the
 * shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateHomeTest {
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
    public void categoriesFromTheServerAndAGridPagedByPullingUp() throws Exception {
        ThemeFragment theme = flow.hot();
        TabLayout tabs = theme.getView().findViewById(R.id.tlTabs);
        // The app puts its own "recommended" category first.
        assertEquals("Portrait", ((android.widget.TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_template_tab_title)).getText().toString());
        // The first tab opens on the page bundled with the app, its pictures in the app's resources.
        flow.category(theme, 0, 2);
        assertTrue(((TemplateFragment) theme.getChildFragmentManager().getFragments().get(0)).dataList.get(0)
                .thumbnail_origin_url.startsWith("android.resource://"));
        RecyclerView grid = flow.category(theme, 1, 2);
        TemplateFragment portrait = (TemplateFragment) theme.getChildFragmentManager().getFragments().get(1);
        View refresh = theme.getView().findViewById(R.id.srlRefresh);
        // The item count the grid is told of, followed through the adapter's notifications.
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        int[] told = {adapter.getItemCount()};
        java.util.List<String> pastEnd = new java.util.ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { told[0] = adapter.getItemCount(); }
            @Override public void onItemRangeInserted(int start, int count) {
                if (start > told[0]) {
                    pastEnd.add(start + " of " + told[0]);
                }
                told[0] += count;
            }
            @Override public void onItemRangeRemoved(int start, int count) { told[0] -= count; }
        });
        TemplateFlow.pull(refresh, -300);
        // Pulling up asks for page 2 and drops the footer (none here): no item is added yet.
        assertEquals(adapter.getItemCount(), told[0]);
        flow.waitFor(() -> portrait.dataList.size() == 3);
        assertEquals("103", portrait.dataList.get(2).id);
        flow.chain.pass(java.time.Duration.ofMillis(500));
        assertEquals("insertions past the end", "[]", pastEnd.toString());
        assertEquals(3, told[0]);
        assertEquals(3, grid.getChildCount());
        // Past the last page the server answers an empty page: the grid stays as it is.
        long asked = pages();
        TemplateFlow.pull(refresh, -300);
        flow.waitFor(() -> pages() == asked + 1);
        flow.chain.pass(java.time.Duration.ofSeconds(1));
        assertEquals(3, portrait.dataList.size());
        // Pulling down loads the first page again.
        TemplateFlow.pull(refresh, 300);
        flow.waitFor(() -> portrait.dataList.size() == 2);
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        // The policy picks the hair guide: it shows over the hair card once the cards are laid out.
        PreferenceManager2.getInstance(flow.chain.application()).getDefaultPreferences().edit()
                .putString("key_index_guide_type", "hair").apply();
        ThemeFragment theme = flow.hot();
        RecyclerView shortcuts = theme.getView().findViewById(R.id.rvTabs);
        flow.waitFor(() -> shortcuts.getAdapter() != null && shortcuts.getAdapter().getItemCount() == 3);
        assertEquals("Hairstyle", ((TextView) TemplateFlow.shortcut(flow, shortcuts, 1).findViewById(R.id.tv_category_name)).getText().toString());
        ViewGroup decor = (ViewGroup) theme.getActivity().getWindow().getDecorView();
        flow.waitFor(() -> decor.findViewById(R.id.hairGuideText) != null);
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        guide.performClick();
        assertEquals(null, decor.findViewById(R.id.hairGuideText));
        // cartoon, hair, group photo; cartoon after its first use opens straight away.
        PrefsUtil.putBoolean(theme.getActivity(), "is_first_use_cartoon", false);
        TemplateFlow.shortcut(flow, shortcuts, 0).performClick();
        assertEquals("SimComicsMainActivity", nextStarted());
        TemplateFlow.shortcut(flow, shortcuts, 2).performClick();
        assertEquals("SimGroupPhotoTemplateListActivity", nextStarted());
    }

    /** Pages of templates asked of the server so far. */
    private long pages() {
        return server.received().stream().filter(r -> r.contains("get_templates")).count();
    }

    private String nextStarted() {
        Intent intent = shadowOf(flow.chain.application()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }
}
