// Stand-in for the ad platform's conversion tracker (ad.toutiao.com/track/activate/, called by
// main.tools.DouyinCallbackTracker): a form POST with "callback", "event_type" and a device id
// ("imei") is recorded under the event name that stubs/server/data/tracker/events.json gives its
// type; a missing field or an unknown type is refused (code 1).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TrackerHandler implements HttpHandler {
    private final File events;
    private final List<String> recorded = Collections.synchronizedList(new ArrayList<>());

    public TrackerHandler(File dataDir) {
        events = new File(dataDir, "tracker/events.json");
    }

    /** The conversions recorded so far, as "event imei". */
    public List<String> recorded() {
        return new ArrayList<>(recorded);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            serve(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> form = UpdateHandler.form(new String(StandInServer.body(exchange), StandardCharsets.UTF_8));
        String event = new JSONObject(new String(Files.readAllBytes(events.toPath()), StandardCharsets.UTF_8))
                .optString(String.valueOf(form.get("event_type")), null);
        if (event == null || isEmpty(form.get("callback")) || isEmpty(form.get("imei"))) {
            StandInServer.sendJson(exchange, "{\"code\":1,\"msg\":\"bad request\"}");
            return;
        }
        recorded.add(event + " " + form.get("imei"));
        StandInServer.sendJson(exchange, "{\"code\":0,\"msg\":\"success\"}");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
