/*
 * Runs the group editor against its own server, whose template handler is under /p_tu and whose
 * cut-out handler is under /api/ and writes into a temporary folder. A template is reached through
 * the hot tab's third shortcut, its picked photo file is overwritten with a generated one, and the
 * editor must then show two places and an add entry. Picking a second photo through add must give
 * a third layer, and a drag gesture on the top layer must move its bounds by the same offset.
 */
package com.zendaza.server.ctsmove.main.template;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.zendaza.server.ctsmove.main.matting.widget.CropImageView;
import com.zendaza.server.ctsmove.main.matting.widget.RectView;
import com.zendaza.server.ctsmove.main.photos.DevicePhotos;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.template.ThemeFragment;
import standin.CutoutHandler;
import standin.StandInServer;
import standin.TemplateHandler;

/**
 * The group editor: people cut out by the cut-out server onto one template, each a layer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupLayersTest {
    /**
     * Gives each run a fresh cutout folder, which is removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    private final TemplateFlow flow = TemplateFlow.create();

    @Before
    public void startServer() throws Exception {
        File data = new File("stubs/server/data");
        // Built directly, not through TemplateFlow.server, so that the cut-out handler can be
        // added; unlike UpdateCheckTest.open, there is no retry if the port is busy.
        server = new StandInServer(data).handle("/p_tu", new TemplateHandler(data))
                .handle("/api/", new CutoutHandler(folder.newFolder("cutout"))).start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void peopleBecomeLayersOfTheTemplateAndMoveWhenDragged() throws Exception {
        // Installed before DevicePhotos.add is called for the photos used below.
        DevicePhotos.install();
        ThemeFragment theme = flow.hot(true);
        // Shortcut position 2 opens the template list used for group photos.
        TemplateFlow.shortcut(flow, theme.getView().findViewById(R.id.rvTabs), 2).performClick();
        RecyclerView grid = flow.chain.next().findViewById(R.id.recyclerView);
        flow.waitFor(() -> grid.getChildCount() == 1);
        Intent start = flow.make(flow.template(grid, 0));
        // The picked photo shows a person (a disc on a plain ground).
        File picked = new File(((ImageBean) start.getSerializableExtra("photoPath")).getImgPath());
        // Replaces the file named by photoPath before the editor opens, so the editor cuts out
        // this generated photo.
        Files.copy(DevicePhotos.add("DCIM", "one.jpg", Color.BLUE, 1).toPath(), picked.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Activity editor = flow.chain.next();
        CropImageView canvas = editor.findViewById(R.id.iv_fg_img);
        RecyclerView people = editor.findViewById(R.id.recycler);
        // The template's two places, the first taken by the cut person; the list ends with "add".
        flow.waitFor(() -> canvas.mMapDatas.size() == 2 && people.getAdapter().getItemCount() == 3);

        // "Add" cuts a second person out of another photo, as one more layer.
        people.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        File second = DevicePhotos.add("DCIM", "two.jpg", Color.GREEN, 2);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, new Intent().putExtra("path", second.getPath()));
        // One more layer means three map entries, and the list grows to four items with add still
        // last.
        flow.waitFor(() -> canvas.mMapDatas.size() == 3 && people.getAdapter().getItemCount() == 4);

        // A finger drags the top layer 30 px right and 20 px down.
        RectView layer = canvas.getTopRectView();
        // bounds is called by name through reflection, whatever its access.
        RectF before = ReflectionHelpers.callInstanceMethod(layer, "bounds");
        // All three events share down time t, with event times t, t+10 and t+20, so they form one
        // gesture.
        long t = SystemClock.uptimeMillis();
        float x = before.centerX();
        float y = before.centerY();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 30, y + 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 30, y + 20, 0));
        RectF after = ReflectionHelpers.callInstanceMethod(layer, "bounds");
        // A 0.5 px tolerance allows for float rounding; for example, a left edge of 100 must land
        // between 129.5 and 130.5.
        assertEquals(before.left + 30, after.left, 0.5f);
        assertEquals(before.top + 20, after.top, 0.5f);
    }
}
