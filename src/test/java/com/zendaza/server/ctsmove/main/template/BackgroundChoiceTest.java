package com.zendaza.server.ctsmove.main.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.zendaza.server.ctsmove.main.matting.widget.CropImageView;
import com.zendaza.server.ctsmove.main.matting.widget.Layers;
import com.zendaza.server.ctsmove.main.photos.DevicePhotos;
import com.zendaza.server.ctsmove.main.template.model.DataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import app.background.SwitchBackgroundFragment;
import app.background.ThemeBackgroundFragment;
import app.template.cache.SelectedDataBeans;
import standin.CutoutHandler;
import standin.StandInServer;

/**
 * Choosing a background in the cut-out editor's panel: an ad-locked one without reward, an album
 * picture kept as a local background, and confirm; then a colour in its place, and back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundChoiceTest {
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
    public void lockedStaysLockedAndAlbumPictureIsKeptAndApplied() throws Exception {
        // The picked photo shows a person (a disc on a plain ground), cut out on the cut-out server.
        server.handle("/api/", new CutoutHandler(new File(flow.chain.application().getFilesDir(), "cutout")));
        Intent start = flow.make(flow.template(flow.category(flow.hot(true), 1, 2), 0));
        DevicePhotos.install();
        Files.copy(DevicePhotos.add("DCIM", "one.jpg", Color.BLUE, 1).toPath(),
                new File(((ImageBean) start.getSerializableExtra("photoPath")).getImgPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        FragmentActivity editor = (FragmentActivity) flow.chain.next();
        CropImageView canvas = editor.findViewById(R.id.iv_fg_img);
        flow.waitFor(() -> canvas.getTopRectView() != null);
        editor.findViewById(R.id.ll_switch_bg).performClick();
        flow.chain.pass(Duration.ofSeconds(1));
        SwitchBackgroundFragment panel = TemplateFlow.find(editor, SwitchBackgroundFragment.class);
        flow.waitFor(() -> page(panel, 2) != null && list(page(panel, 2)).getChildCount() == 2);

        // The server's second picture is ad-locked: the unlock dialog asks for the reward ad,
        // which does not fill, so the picture stays locked and is not applied.
        list(page(panel, 2)).getChildAt(1).performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        unlock.findViewById(R.id.iv_get_vip).performClick();
        flow.chain.pass(Duration.ofSeconds(5));
        DataBean locked = (DataBean) page(panel, 2).adapter.getData().get(1);
        assertEquals(1, locked.ads_unlock);
        assertNotEquals(locked.id, SelectedDataBeans.getInstance().getBean().id);

        // A picture from the album is stored and listed on the local page.
        File picture = new File(editor.getFilesDir(), "wall.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff00ff00);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ThemeBackgroundFragment local = page(panel, 0);
        local.getView().findViewById(R.id.albumButton).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, 0, new Intent().putExtra("path", picture.getPath()));
        flow.waitFor(() -> list(local).getAdapter().getItemCount() == 1);

        // Confirm puts it behind the cut-out and closes the panel.
        panel.getView().findViewById(R.id.mm_switch_background_with_finished).performClick();
        flow.waitFor(() -> panel.isHidden() && SelectedDataBeans.getInstance().getLastBean() != null
                && picture.getPath().equals(SelectedDataBeans.getInstance().getLastBean().thumbnail_url));
        Bitmap shown = canvas.getBackGroundBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        RectF person = Layers.bounds(canvas);
        Bitmap saved = canvas.createBitmap720(null, null);

        // A colour picked next replaces that picture in what is saved.
        editor.findViewById(R.id.ll_switch_bg).performClick();
        flow.chain.pass(Duration.ofSeconds(1));
        flow.waitFor(() -> page(panel, 1) != null && list(page(panel, 1)).getChildCount() > 1);
        list(page(panel, 1)).getChildAt(1).performClick();
        flow.waitFor(() -> canvas.getActualShowAreaColor() != 0);
        assertEquals(0xffe50b1a, canvas.createBitmap720(null, null).getPixel(0, 0));

        // Back puts the picture back with the person where and as large as it was on it.
        panel.getView().findViewById(R.id.mm_swich_background_with_back).performClick();
        flow.waitFor(() -> canvas.getBackGroundBitmap() != null);
        RectF back = Layers.bounds(canvas);
        assertEquals(person.left, back.left, 1);
        assertEquals(person.top, back.top, 1);
        assertEquals(person.width(), back.width(), 1);
        assertEquals(person.height(), back.height(), 1);
        assertTrue(saved.sameAs(canvas.createBitmap720(null, null)));
    }

    @Test
    public void aPictureAddedOnTheColourPageListsEachColourOnce() throws Exception {
        flow.make(flow.template(flow.category(flow.hot(), 1, 2), 0));
        FragmentActivity editor = (FragmentActivity) flow.chain.next();
        flow.chain.pass(Duration.ofSeconds(2));
        editor.findViewById(R.id.ll_switch_bg).performClick();
        flow.chain.pass(Duration.ofSeconds(1));
        SwitchBackgroundFragment panel = TemplateFlow.find(editor, SwitchBackgroundFragment.class);
        // 13 colours and "none".
        flow.waitFor(() -> page(panel, 1) != null && list(page(panel, 1)).getAdapter().getItemCount() == 14);
        ThemeBackgroundFragment colours = page(panel, 1);
        Object last = colours.adapter.getData().get(13);

        // A picture from the album, picked on the colour page, is stored and the page loads its
        // colours again.
        colours.getView().findViewById(R.id.albumButton).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, 0, new Intent().putExtra("path", flow.photo().getPath()));
        flow.waitFor(() -> colours.adapter.getData().get(colours.adapter.getData().size() - 1) != last);
        assertEquals(14, list(colours).getAdapter().getItemCount());
    }

    private static ThemeBackgroundFragment page(SwitchBackgroundFragment panel, int position) {
        for (Fragment f : panel.getChildFragmentManager().getFragments()) {
            if (f instanceof ThemeBackgroundFragment && ((ThemeBackgroundFragment) f).position == position
                    && f.getView() != null) {
                return (ThemeBackgroundFragment) f;
            }
        }
        return null;
    }

    private static RecyclerView list(ThemeBackgroundFragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }
}
