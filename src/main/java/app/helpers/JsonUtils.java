package app.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson conversions; text that is empty or does not parse gives null.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // Null or empty json gives null. Malformed json throws JsonParseException
            // (JsonSyntaxException is a subclass), which is caught below, so callers must check
            // for null.
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
