// Stand-in for the policy server (the manifest's "policy_url", posted to by
// com.zenralix.policy.PolicyManager): a form POST naming the app ("package") and its "channel" is
// answered with the PreferenceStorage message of stubs/server/data/policy_server/<package>/<channel>.json,
// 404 when there is none. The file holds the policy's "version" and its "items", each with "page",
// "key", "type" (11 bool, 12 int, 13 long, 15 string, 16 bytes in base64, 32 string array),
// "global" (optional) and "value".
package standin;

import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.zenralix.mpsp.nano.PreferenceProto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import app.preference.PreferenceItemBuilder;

public class PolicyHandler implements HttpHandler {
    private final File dir;

    public PolicyHandler(File dataDir) {
        dir = new File(dataDir, "policy_server");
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
        String app = String.valueOf(form.get("package"));
        String channel = String.valueOf(form.get("channel"));
        File file = new File(new File(dir, app), channel + ".json");
        if ((app + channel).contains("..") || (app + channel).contains("/") || !file.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        JSONObject policy = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JSONArray items = policy.getJSONArray("items");
        PreferenceProto.PreferenceStorage storage = new PreferenceProto.PreferenceStorage();
        storage.version = policy.getLong("version");
        storage.items = new PreferenceProto.PreferenceItem[items.length()];
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            storage.items[i] = new PreferenceItemBuilder().setPage(item.getString("page")).setKey(item.getString("key"))
                    .setType(item.getInt("type")).setGlobal(item.optBoolean("global")).setValue(value(item)).build();
        }
        StandInServer.send(exchange, 200, "application/x-protobuf", MessageNano.toByteArray(storage));
    }

    private static Object value(JSONObject item) throws JSONException {
        switch (item.getInt("type")) {
            case 11:
                return item.getBoolean("value");
            case 12:
                return item.getInt("value");
            case 13:
                return item.getLong("value");
            case 16:
                return Base64.getDecoder().decode(item.getString("value"));
            case 32:
                JSONArray values = item.getJSONArray("value");
                PreferenceProto.StringArray array = new PreferenceProto.StringArray();
                array.values = new String[values.length()];
                for (int i = 0; i < values.length(); i++) {
                    array.values[i] = values.getString(i);
                }
                return array;
            default:
                return item.getString("value");
        }
    }
}
