package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.SyncHandler;

/**
 * Events recorded through the app's Analytics facade (started by the app's start) reach the sync
 * server in DataSyncer's batches; a batch the server did not take is sent again, and a taken one
 * is not.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsSyncTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.close();
        }
    }

    /** Lets DataSyncer's 5 s delay pass, then waits for its upload thread to reach the server. */
    private static List<JSONObject> syncAndWait(SyncHandler handler, int batches) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long end = System.nanoTime() + 10_000_000_000L;
        while (handler.batches().size() < batches && System.nanoTime() < end) {
            Thread.sleep(50);
        }
        return handler.batches();
    }

    private static List<String> names(JSONObject batch) throws Exception {
        List<String> names = new ArrayList<>();
        JSONArray data = batch.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            names.add(data.getJSONObject(i).getString("#event_name"));
        }
        return names;
    }

    @Test
    public void eventsReachTheSyncServerOnceAndAreResentWhileItIsDown() throws Exception {
        SyncHandler handler = new SyncHandler(folder.getRoot());
        // The server is down for the first upload, so that batch stays queued.
        Analytics.logEvent("before_server", new JSONObject().put("count", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(1500);

        server = new StandInServer(folder.getRoot()).handle("/sync", handler).start();
        Analytics.logEvent("with_server");
        List<JSONObject> batches = syncAndWait(handler, 1);
        assertEquals(1, batches.size());
        JSONObject batch = batches.get(0);
        assertEquals("YOUR_APP_ID", batch.getString("#app_id"));
        assertEquals(List.of("before_server", "with_server"), names(batch));
        JSONObject first = batch.getJSONArray("data").getJSONObject(0);
        assertEquals(1, first.getJSONObject("properties").getInt("count"));
        assertFalse(first.getString("#distinct_id").isEmpty());

        Analytics.logEvent("after_upload");
        batches = syncAndWait(handler, 2);
        assertEquals(2, batches.size());
        assertEquals(List.of("after_upload"), names(batches.get(1)));
        assertTrue(server.received().stream().allMatch(r -> r.equals("POST /sync")));
    }
}
