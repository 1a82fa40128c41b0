package app.view.metrics;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * return the given string or JsonObject.NULL if the string is null.
     */
    public static Object getJsonNullIfNeeded(String value) {
        // org.json's put drops a key on a null value; JSONObject.NULL keeps the key with a JSON
        // null.
        return value == null ? JSONObject.NULL : value;
    }
}
