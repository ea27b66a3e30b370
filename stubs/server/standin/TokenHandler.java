// Stand-in for the customer-service token server (api.AliTokenApi): POST /customer/token with the
// account's "Authorization: Bearer <api token>" and its form "user_id" trades a known account of
// stubs/server/data/customer/accounts.json for a fresh web-chat token; an unknown account gets
// status 401 and no data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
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
import java.util.UUID;

public class TokenHandler implements HttpHandler {
    private final File accounts;

    private final List<String> issued = Collections.synchronizedList(new ArrayList<>());

    public TokenHandler(File dataDir) {
        accounts = new File(dataDir, "customer/accounts.json");
    }

    /** The tokens given out so far. */
    public List<String> issued() {
        return new ArrayList<>(issued);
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
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JSONArray known = new JSONArray(new String(Files.readAllBytes(accounts.toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < known.length(); i++) {
            JSONObject account = known.getJSONObject(i);
            if (account.getString("user_id").equals(form.get("user_id"))
                    && ("Bearer " + account.getString("api_token")).equals(auth)) {
                String token = UUID.randomUUID().toString();
                issued.add(token);
                StandInServer.sendJson(exchange, new JSONObject().put("status", 200)
                        .put("data", new JSONObject().put("token", token)).toString());
                return;
            }
        }
        StandInServer.sendJson(exchange, "{\"status\":401}");
    }
}
