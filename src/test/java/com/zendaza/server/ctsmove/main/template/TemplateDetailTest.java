/*
 * Opens templates from the first category of the hot tab and checks the detail page. With the
 * verified setting, the first template is shown unlocked after its zip is downloaded, and its
 * person layer is placed by the template's slot. The template is also cached in Room with a
 * background file and a template.json path, and "make" starts the matting editor. The second
 * template is checked to stay unlocked for a verified user and to lead to the photo wall once
 * storage is granted.
 */
package com.zendaza.server.ctsmove.main.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.matting.widget.CropImageView;
import com.zendaza.server.ctsmove.main.matting.widget.Layers;
import com.zendaza.server.ctsmove.main.template.db.TemplateDataBase;
import com.zendaza.server.ctsmove.main.template.model.TemplateBean;
import com.zendaza.server.ctsmove.main.template.ui.SimTemplateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Executors;

import standin.StandInServer;

/**
 * A template's page as reached from the home grid: download, Room cache, layers, the ad lock and
 * "make".
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDetailTest {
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

    /** A template of the first tab, whose first page is the one bundled with the app (img.json). */
    private SimTemplateActivity open(boolean verified, int position) throws Exception {
        // flow.hot receives the negation of verified, then the template at position is opened from
        // the first category.
        return flow.template(flow.category(flow.hot(!verified), 0, 2), position);
    }

    @Test
    public void templateIsDownloadedCachedShownAndMakeOpensTheEditor() throws Exception {
        SimTemplateActivity page = open(true, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.cropImageView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.lockView).getVisibility());
        assertTrue(server.received().contains("GET /p_tu/files/101.zip"));
        // The template's person sits in its slot, (24, 40) to (48, 72) of the 72 x 96 layout.
        CropImageView canvas = page.findViewById(R.id.cropImageView);
        Rect area = canvas.getActualShowArea();
        RectF person = Layers.bounds(canvas);
        // The slot runs from x 24 to 48 of 72, so it starts one third across: with an area 720
        // wide at left 0, the person's left edge is at 240 and it is 240 wide.
        assertEquals(area.left + area.width() / 3f, person.left, 1);
        // The top edge is 40 of 96 down, for example 400 in an area 960 high.
        assertEquals(area.top + area.height() * 40 / 96f, person.top, 1);
        assertEquals(area.width() / 3f, person.width(), 1);
        // Queried off the main thread because Room rejects main-thread queries by default; get
        // blocks until the row is read.
        TemplateBean cached = Executors.newSingleThreadExecutor()
                .submit(() -> TemplateDataBase.getDao(page).findByTemplateId("101")).get();
        assertNotNull(cached);
        // The cached row points to a background file that exists on disk.
        assertTrue(new File(cached.backgroundsource).isFile());
        assertTrue(cached.templateinfo.endsWith("template.json"));

        Intent editor = flow.make(page);
        assertEquals("com.zendaza.server.ctsmove.main.matting.ui.SimMattingActivity", editor.getComponent().getClassName());
        // The editor receives cut_tyep 10 and a photoPath from "make".
        assertEquals(10, editor.getIntExtra("cut_tyep", 0));
        assertNotNull(editor.getSerializableExtra("photoPath"));
    }

    @Test
    public void verifiedUserPassesTheLock() throws Exception {
        SimTemplateActivity page = open(true, 1);
        assertEquals(View.GONE, page.findViewById(R.id.lockView).getVisibility());
        // Storage is granted first, so the choose button can open the photo wall.
        flow.grantStorage();
        page.findViewById(R.id.chooseButton).performClick();
        assertEquals("SimPhotoWallActivity", flow.chain.next().getClass().getSimpleName());
    }
}
