/*
 * Tests the cut-out editor end to end through EditorFlow. Each test opens the editor on the newest
 * device photo, mostly with the cut-out server already running. It then waits on the canvas or the
 * fail container until the asynchronous work lands. The checks cover the exact requests the server
 * gets, the pixels of the returned layer, and adding, copying, deleting and replacing layers with
 * corner taps. They also cover the background colour and beautify sliders, and three failure
 * paths: no server, a file that is not a picture, and no network.
 */
package com.zendaza.server.ctsmove.main.matting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import androidx.lifecycle.ViewModelProviders;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.matting.model.CutEvent;
import com.zendaza.server.ctsmove.main.matting.model.ImageEditState;
import com.zendaza.server.ctsmove.main.matting.ui.SimMattingActivity;
import com.zendaza.server.ctsmove.main.matting.widget.Layers;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.zendaza.server.ctsmove.main.template.ui.TemplateViewModel;
import com.zendaza.server.ctsmove.main.matting.widget.CropImageView;
import com.zendaza.server.ctsmove.main.photos.DevicePhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The cut-out editor reached from the tools tab: the picked photo is cut out on the cut-out
 * server and its person becomes a layer of the canvas; layers are added, copied, replaced and
 * deleted; the background colour, brightness and saturation change; a failed cut shows the fail
 * view with retry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutEditorTest extends EditorFlow {
    @Test
    public void portraitTileCutsOutThePickedPhotoOnTheServer() throws Exception {
        // The server starts before the editor opens, so the first cut can succeed; the server-down
        // test below reverses this order.
        startServer();
        SimMattingActivity editor = openEditor();
        CropImageView canvas = editor.findViewById(R.id.iv_fg_img);
        // The top layer stays null until the cut result is placed on the canvas.
        waitFor(() -> canvas.getTopRectView() != null);

        // The list must match in full and in order, so an extra, missing or reordered request
        // fails.
        assertEquals(List.of("POST /api/token", "GET /api/upload/config", "POST /api/upload",
                "POST /api/cutout/task", "GET /api/cutout/result?task_id=task-3", "GET /api/mask/task-3.png"), server.received());
        // Exactly one uploaded file must land in the handler's folder under the temporary root.
        assertEquals(1, new File(folder.getRoot(), "cutout/uploads").list().length);
        assertEquals(1, canvas.mMapDatas.size());
        // The layer is the red disc (120 px across) without the blue around it.
        Bitmap person = canvas.getRectViewAiCutResult(canvas.getTopRectView()).getCutBitmap();
        // A tolerance of 4 px either way: any size from 116 to 124 px passes, and the failure
        // message shows the actual size.
        assertTrue(person.getWidth() + "x" + person.getHeight(), Math.abs(person.getWidth() - 120) <= 4 && Math.abs(person.getHeight() - 120) <= 4);
        // The centre of the layer lies inside the red disc, so it must be opaque and mostly red.
        int middle = person.getPixel(person.getWidth() / 2, person.getHeight() / 2);
        assertEquals(255, Color.alpha(middle));
        assertTrue(Color.red(middle) > 200 && Color.blue(middle) < 60);
        // Pixel (2, 2) is in a corner, outside the disc, so it must be fully transparent once the
        // blue around the disc is cut away.
        assertEquals(0, Color.alpha(person.getPixel(2, 2)));
        // No template: the default background.
        assertNotNull(canvas.getBackGroundBitmap());
        // An empty fail container means no error view was added.
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.fail_container)).getChildCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.save_btn).getVisibility());
    }

    @Test
    public void addCopyDeleteAndReplacePersonLayers() throws Exception {
        startServer();
        SimMattingActivity editor = openEditor();
        CropImageView canvas = editor.findViewById(R.id.iv_fg_img);
        // Waits for exactly one layer, so the counts below start from 1.
        waitFor(() -> canvas.mMapDatas.size() == 1);
        // This photo is modified at 5000, later than beach.jpg at 3000, so it takes position 0 in
        // the picker.
        DevicePhotos.add("DCIM/Camera", "friend.png", Color.YELLOW, 5000);

        editor.findViewById(R.id.ll_group_photo).performClick();
        // Position 0 is friend.png; the group-photo button adds its cut as a second layer.
        pick(editor, 0);
        waitFor(() -> canvas.mMapDatas.size() == 2);
        Layers.tapButton(canvas, Layers.COPY);
        // Gives the copy time to run before counting: 2 layers become 3, and the delete below
        // brings them back to 2.
        chain.pass(Duration.ofMillis(500));
        assertEquals(3, canvas.mMapDatas.size());
        Layers.tapButton(canvas, Layers.DELETE);
        chain.pass(Duration.ofMillis(500));
        assertEquals(2, canvas.mMapDatas.size());

        // Held by reference: the wait below compares identity, so it ends once a new CutEvent
        // object sits on the top layer.
        CutEvent before = canvas.getRectViewAiCutResult(canvas.getTopRectView());
        // The layer is turned before the replace, so the angle check below shows whether the turn
        // carries over.
        Layers.turn(canvas, 90);
        Layers.tapButton(canvas, Layers.REPLACE);
        chain.pass(Duration.ofMillis(500));
        // With friend.png at position 0, position 1 is beach.jpg.
        pick(editor, 1);
        waitFor(() -> canvas.getRectViewAiCutResult(canvas.getTopRectView()) != before);
        assertEquals(2, canvas.mMapDatas.size());
        // Replacing keeps the layer count at 2 and marks the new cut with the replace action.
        assertEquals("ACTION_REPLACE", canvas.getRectViewAiCutResult(canvas.getTopRectView()).getAction());
        // The new picture keeps the layer's turn.
        assertEquals(90, Layers.angle(canvas), 0.5);
    }

    @Test
    public void backgroundColourBrightnessAndSaturation() throws Exception {
        startServer();
        SimMattingActivity editor = openEditor();
        CropImageView canvas = editor.findViewById(R.id.iv_fg_img);
        waitFor(() -> canvas.getTopRectView() != null);

        // A colour of the background panel.
        DataBean green = new DataBean(false, null);
        green.color = "#00FF00";
        ViewModelProviders.of(editor).get(TemplateViewModel.class).prepareTemplate(green, true);
        // Waits until the canvas shows exactly opaque green, 0xFF00FF00.
        waitFor(() -> canvas.getActualShowAreaColor() == Color.GREEN);

        editor.findViewById(R.id.ll_beautify_picture).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.beautify_picture).getVisibility());
        ImageEditState plain = canvas.mMapDatas.get(canvas.getTopRectView());
        // The centre of the original bitmap lies in the red disc, where green is near 0, so a rise
        // of more than 50 in green can only come from the brightness change.
        int x = plain.mOrgBitmap.getWidth() / 2;
        int y = plain.mOrgBitmap.getHeight() / 2;
        ((SeekBar) editor.findViewById(R.id.seek_bar_light)).setProgress(255);
        // The shown bitmap is read from the map again after the change, while the original is read
        // from the state captured before it.
        int bright = canvas.mMapDatas.get(canvas.getTopRectView()).mbitMap.getPixel(x, y);
        int original = plain.mOrgBitmap.getPixel(x, y);
        assertTrue(Color.green(bright) > Color.green(original) + 50);
        ((SeekBar) editor.findViewById(R.id.seek_bar_light)).setProgress(127);
        ((SeekBar) editor.findViewById(R.id.seek_bar_saturation)).setProgress(0);
        int grey = canvas.mMapDatas.get(canvas.getTopRectView()).mbitMap.getPixel(x, y);
        // With saturation at 0, red and green must lie within 20 of each other, that is near grey;
        // the hex value is the failure message.
        assertTrue(Integer.toHexString(grey), Math.abs(Color.red(grey) - Color.green(grey)) < 20);
    }

    @Test
    public void serverDownShowsTheFailViewAndRetryCutsOut() throws Exception {
        // No server is started, so the first cut fails.
        SimMattingActivity editor = openEditor();
        ViewGroup fail = editor.findViewById(R.id.fail_container);
        waitFor(() -> fail.getChildCount() > 0);
        // The save button is hidden while the cut has failed.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.save_btn).getVisibility());

        // The server starts only now, so the retry click reaches it.
        startServer();
        // The fail view itself is the retry button.
        fail.getChildAt(0).performClick();
        CropImageView canvas = editor.findViewById(R.id.iv_fg_img);
        waitFor(() -> canvas.getTopRectView() != null);
        assertEquals(0, fail.getChildCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.save_btn).getVisibility());
    }

    @Test
    public void aFileThatIsNotAPictureShowsTheFailView() throws Exception {
        startServer();
        // The name ends in .jpg, but the bytes are plain text.
        File notes = new File(folder.getRoot(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("not a picture".getBytes());
        }
        // Modified at 9000, the newest row, so openEditor picks this file at position 0.
        DevicePhotos.addRow(notes, 9000);
        SimMattingActivity editor = openEditor();
        ViewGroup fail = editor.findViewById(R.id.fail_container);
        waitFor(() -> fail.getChildCount() > 0);
        // No layer is added for a file that cannot be decoded.
        assertEquals(0, ((CropImageView) editor.findViewById(R.id.iv_fg_img)).mMapDatas.size());
    }

    @Test
    public void noNetworkShowsTheFailView() throws Exception {
        startServer();
        // A null active network info means the editor sees no network.
        shadowOf(chain.application().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        SimMattingActivity editor = openEditor();
        ViewGroup fail = editor.findViewById(R.id.fail_container);
        waitFor(() -> fail.getChildCount() > 0);
        // No request reaches the server when there is no network.
        assertTrue(received().isEmpty());
    }
}
