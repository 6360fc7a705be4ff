/*
 * Writes into the first object while reading the second, so a caller wanting to keep the original
 * must pass a copy. Recursion happens only when both sides hold objects. Arrays and primitives are
 * single values settled by the strategy.
 */
package mobi.quarador.music.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Merges one JSON object into another, key by key and recursively for nested objects.
 */
public final class GsonTools {

    /**
     * Copies every key of second into first. Nested objects present in both are merged the same
     * way; any other key present in both is settled by the strategy. first is changed in place.
     */
    public static void mergeJsonObjects(JsonObject first, MergeStrategy strategy, JsonObject second) {
        for (Map.Entry<String, JsonElement> entry : second.entrySet()) {
            String key = entry.getKey();
            JsonElement secondValue = entry.getValue();
            if (!first.has(key)) {
                first.add(key, secondValue);
                continue;
            }
            JsonElement firstValue = first.get(key);
            if (firstValue.isJsonObject() && secondValue.isJsonObject()) {
                mergeJsonObjects(firstValue.getAsJsonObject(), strategy, secondValue.getAsJsonObject());
                continue;
            }
            // Reached for any clash that is not object against object, including an object against
            // a primitive. With first {"a":null,"b":1} and second {"a":2,"b":null}:
            // PREFER_NON_NULL gives a 2, b 1. PREFER_SECOND_NON_NULL also gives a 2, b 1.
            // PREFER_SECOND_OBJ gives a 2, b null.
            switch (strategy) {
                case PREFER_FIRST_OBJ:
                    break;
                case PREFER_SECOND_OBJ:
                    first.add(key, secondValue);
                    break;
                case PREFER_NON_NULL:
                    if (firstValue.isJsonNull()) {
                        first.add(key, secondValue);
                    }
                    break;
                case PREFER_SECOND_NON_NULL:
                    if (!secondValue.isJsonNull()) {
                        first.add(key, secondValue);
                    }
                    break;
                case THROW_EXCEPTION:
                // THROW_EXCEPTION, or any strategy not listed, stops at the first clash, with keys
                // handled before it already written into first.
                default:
                    throw new IllegalStateException("Key " + key + " is present in both objects");
            }
        }
    }
}
