package analytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Properties of one analytics event: {@code new AnalyticsParams().put(k, v).put(...).build()}.
 * build() and toMap() give fresh copies, so one builder can be sent several times.
 */
public class AnalyticsParams {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public AnalyticsParams put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public JSONObject build() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            } catch (JSONException e) {
                // a non-finite number has no JSON form; the key is left out
            }
        }
        return json;
    }

    public Map<String, Object> toMap() {
        return new LinkedHashMap<>(values);
    }
}
