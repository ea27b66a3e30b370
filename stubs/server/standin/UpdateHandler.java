// Stand-in for the app's update server (app.update.UpgradeManager): POST /api/client with the
// client's report parameters answers the newest version of stubs/server/data/update/latest.json
// when it is newer than the client's "version_name" (else "{}"); GET /update/<file> serves the
// APK from the same folder.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class UpdateHandler implements HttpHandler {
    private final File dir;

    public UpdateHandler(File dataDir) {
        dir = new File(dataDir, "update");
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
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/update/")) {
            File apk = new File(dir, new File(path).getName());
            if (!apk.isFile() || !apk.getName().endsWith(".apk")) {
                StandInServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            StandInServer.send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
            return;
        }
        Map<String, String> form = form(new String(StandInServer.body(exchange), StandardCharsets.UTF_8));
        JSONObject latest = new JSONObject(new String(Files.readAllBytes(new File(dir, "latest.json").toPath()), StandardCharsets.UTF_8));
        if (compare(latest.getString("version"), form.get("version_name")) <= 0) {
            StandInServer.sendJson(exchange, "{}");
            return;
        }
        JSONObject answer = new JSONObject()
                .put("version", latest.getString("version"))
                .put("installMode", latest.optString("installMode", "normal"))
                .put("contents", latest.getJSONObject("contents"))
                .put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/update/" + latest.getString("apk"));
        StandInServer.sendJson(exchange, answer.toString());
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Dotted versions compared part by part as numbers; a missing client version is the oldest. */
    private static int compare(String a, String b) {
        if (b == null) {
            return 1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i].replaceAll("\\D", "0")) : 0;
            long q = i < y.length ? Long.parseLong(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }
}
