/*
 * Wraps one Gson object behind a single shared instance reached through Companion.getInstance, so
 * every caller converts with the same Gson settings.
 */
package json;

import com.google.gson.Gson;

/**
 * Reads and writes JSON with one shared Gson.
 */
public final class JsonHelper {
    public static final Companion Companion = new Companion();
    /**
     * Created when the class loads, so getInstance needs no null check.
     */
    private static final JsonHelper instance = new JsonHelper();
    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static final class Companion {
        private Companion() {
        }

        public JsonHelper getInstance() {
            return instance;
        }
    }
}
