/*
 * Collects event properties in insertion order and rebuilds logMap from all of them after every
 * addition. logMap is therefore always current without a separate build step, and it stays "{}"
 * until a property is added.
 */
package event;

import android.content.Context;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A statistics event: app id, log tag, event id and its properties; logMap is the properties'
 * JSON text.
 */
public class LogEventBuilder extends AtomTask {
    public String appId;
    public String logTag;
    public String eventId;
    public String logMap = "{}";
    private final Map<String, String> mProperties = new LinkedHashMap<>();

    public LogEventBuilder(Context context) {
        this.context = context;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void addProperty(String key, String value) {
        mProperties.put(key, value);
        // Adding a key that already exists replaces its value but keeps its first position, since
        // LinkedHashMap keeps the original insertion order when a key is put again.
        logMap = new JSONObject(mProperties).toString();
    }

    public void addProperties(Map map) {
        if (map == null) {
            return;
        }
        for (Object entry : map.entrySet()) {
            Map.Entry<?, ?> property = (Map.Entry<?, ?>) entry;
            // String.valueOf turns a null key or value into the text "null" instead of failing.
            addProperty(String.valueOf(property.getKey()), String.valueOf(property.getValue()));
        }
    }
}
