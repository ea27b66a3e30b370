package com.zendaza.server.ctsmove.main.template;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.StartChain;
import com.zendaza.server.ctsmove.main.template.ui.SimTemplateActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;
import com.zenralix.mpsp.nano.PreferenceProto;

import app.preference.PreferenceItemBuilder;
import app.preference.PreferenceManager2;
import app.template.TemplateFragment;
import app.template.ThemeFragment;
import standin.StandInServer;
import standin.TemplateHandler;

/**
 * The user's way through the template screens, shared by the template tests: the stand-in
 * template server, the home "hot" tab, a category's grid, a template's page and the picker.
 */
final class TemplateFlow {
    final StartChain chain = new StartChain();

    private TemplateFlow() {
    }

    static TemplateFlow create() {
        return new TemplateFlow();
    }

    /** The stand-in template server; waits while another test run holds its port. */
    static StandInServer server() throws Exception {
        File data = new File("stubs/server/data");
        for (int attempt = 0; ; attempt++) {
            try {
                return new StandInServer(data).handle("/p_tu", new TemplateHandler(data)).start();
            } catch (java.net.BindException e) {
                if (attempt == 300) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    /** The first fragment of the type in the activity, child fragments included. */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            T found = find(f, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(Fragment fragment, Class<T> type) {
        if (type.isInstance(fragment)) {
            return (T) fragment;
        }
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            T found = find(f, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets time pass (the server and the app's workers run on their own threads) until done. */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            chain.pass(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The shortcut card at the position (cartoon, hair, group photo), scrolled into view. */
    static View shortcut(TemplateFlow flow, RecyclerView cards, int position) throws Exception {
        flow.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);
        cards.scrollToPosition(position);
        flow.waitFor(() -> cards.findViewHolderForAdapterPosition(position) != null);
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drags over the view by dy pixels (down when positive) and lets go. */
    static void pull(View layout, float dy) {
        // Up pulls at the end of the content, down pulls at its top: the user scrolls there first.
        ((android.view.ViewGroup) layout).getChildAt(0).scrollTo(0, dy < 0 ? 100000 : 0);
        long t = android.os.SystemClock.uptimeMillis();
        float y = dy > 0 ? 10 : 400;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /**
     * The user is not verified and the template reward ad is switched on, as a policy update
     * sets them.
     */
    private void unverifiedWithRewardAd() throws Exception {
        PreferenceProto.PreferenceStorage policy = new PreferenceProto.PreferenceStorage();
        policy.version = 2;
        policy.items = new PreferenceProto.PreferenceItem[]{
                new PreferenceItemBuilder().setPage("page_default").setKey("key_is_verify").setType(11).setValue(false).build(),
                new PreferenceItemBuilder().setPage("template_enable_reward").setKey("key_enable").setType(11).setValue(true).build()};
        PreferenceManager2 prefs = PreferenceManager2.getInstance(chain.application());
        assertTrue(prefs.applyStorage(policy));
        waitFor(() -> prefs.getPreferences("template_enable_reward").getBoolean("key_enable", false));
    }

    /**
     * Starts the app from its launcher and follows it to home (agreeing to the policy when it is
     * asked, as on a first run); the home's "hot" tab once the server's categories are shown.
     */
    ThemeFragment hot() throws Exception {
        return hot(false);
    }

    /** As hot(); when unverified, after home is reached the policy update of unverifiedWithRewardAd() comes. */
    ThemeFragment hot(boolean unverified) throws Exception {
        FragmentActivity home = (FragmentActivity) chain.home();
        if (unverified) {
            unverifiedWithRewardAd();
        }
        ThemeFragment theme = find(home, ThemeFragment.class);
        TabLayout tabs = theme.getView().findViewById(R.id.tlTabs);
        waitFor(() -> tabs.getTabCount() == 3);
        return theme;
    }

    /** Picks the category tab of the hot tab; its grid once the first page is shown. */
    RecyclerView category(ThemeFragment theme, int tab, int items) throws Exception {
        ((TabLayout) theme.getView().findViewById(R.id.tlTabs)).getTabAt(tab).select();
        chain.pass(Duration.ofMillis(500));
        TemplateFragment fragment = (TemplateFragment) theme.getChildFragmentManager().getFragments().get(tab);
        RecyclerView grid = fragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> grid.getChildCount() == items);
        return grid;
    }

    /** Taps a template of a grid; its page once the template loaded. */
    SimTemplateActivity template(RecyclerView grid, int position) throws Exception {
        grid.getChildAt(position).performClick();
        SimTemplateActivity page = (SimTemplateActivity) chain.next();
        waitFor(() -> page.findViewById(R.id.chooseButton).getVisibility() == View.VISIBLE
                || page.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        return page;
    }

    void grantStorage() {
        shadowOf(chain.application()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** A photo in the app's storage, as the picker would hand it back. */
    File photo() throws Exception {
        File file = new File(chain.application().getFilesDir(), "person.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Taps "make" on an open template page: the picker opens; it hands back a photo and the page
     * starts the editor; returns the editor's intent (chain.next() creates it).
     */
    Intent make(SimTemplateActivity page) throws Exception {
        grantStorage();
        page.findViewById(R.id.chooseButton).performClick();
        Activity picker = chain.next();
        assertTrue(picker.getClass().getSimpleName().equals("SimPhotoWallActivity"));
        Intent result = new Intent().putExtra("path", photo().getPath());
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, result);
        return shadowOf(chain.application()).peekNextStartedActivity();
    }
}
