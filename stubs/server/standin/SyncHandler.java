// Stand-in for the analytics sync server (ThinkingData-style "<host>/sync") that DataSyncer posts
// its event batches to.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

/**
 * Takes a POSTed batch the way DataSyncer sends it: text whose Base64 decodes to gzip'ed JSON
 * {data:[events], #app_id, #flush_time}. A readable batch is stored as one file
 * {@code batch-<n>.json} in its data folder and answered {"code":0}; anything else gets
 * HTTP 400 with a non-zero code, so the client keeps the batch.
 */
public class SyncHandler implements HttpHandler {
    private final File dir;
    private int count;

    /**
     * dataDir is the server's data folder; batches go to its "sync" folder.
     */
    public SyncHandler(File dataDir) {
        this.dir = new File(dataDir, "sync");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.send(exchange, 405, "application/json",
                    "{\"code\":-1,\"msg\":\"POST only\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject batch;
        try {
            batch = decode(StandInServer.body(exchange));
            batch.getJSONArray("data");
            batch.getString("#app_id");
        } catch (IOException | JSONException | IllegalArgumentException e) {
            StandInServer.send(exchange, 400, "application/json",
                    ("{\"code\":-1,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (this) {
            dir.mkdirs();
            File file = new File(dir, "batch-" + (++count) + ".json");
            Files.write(file.toPath(), batch.toString().getBytes(StandardCharsets.UTF_8));
        }
        StandInServer.sendJson(exchange, "{\"code\":0}");
    }

    /**
     * Base64 text -> gzip -> JSON, the reverse of DataSyncer's compress().
     */
    static JSONObject decode(byte[] body) throws IOException, JSONException {
        byte[] zipped = Base64.getDecoder().decode(new String(body, StandardCharsets.US_ASCII).trim());
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    /**
     * The batches stored so far, oldest first.
     */
    public synchronized java.util.List<JSONObject> batches() throws IOException, JSONException {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (int i = 1; i <= count; i++) {
            list.add(new JSONObject(new String(Files.readAllBytes(new File(dir, "batch-" + i + ".json").toPath()),
                    StandardCharsets.UTF_8)));
        }
        return list;
    }
}
