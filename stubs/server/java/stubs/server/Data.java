/* Stand-in backend (stubs/server): the backend's data, kept in memory, loaded from stubs/server/data.json. */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class Data {
    private final JsonObject root;

    Data(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** One collection of the data file (created empty when absent). */
    public synchronized JsonArray table(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** A single value or object of the data file (e.g. "settings"). */
    public synchronized JsonElement get(String name) {
        return root.get(name);
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (test.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The first row whose field equals the value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonObject row : where(table, r -> eq(r, field, value))) {
            return row;
        }
        return null;
    }

    /** Like find, but a missing row is an error reply. */
    public JsonObject require(String table, String field, Object value) {
        JsonObject row = find(table, field, value);
        if (row == null) {
            throw new ApiError(404, "No " + table + " with " + field + " " + value);
        }
        return row;
    }

    public synchronized void insert(String table, JsonObject row) {
        table(table).add(row);
    }

    public synchronized boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    /** One more than the largest numeric value of the field in the table. */
    public synchronized long nextId(String table, String field) {
        long max = 0;
        for (JsonElement e : table(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull()) {
                try {
                    max = Math.max(max, Long.parseLong(v.getAsString()));
                } catch (NumberFormatException ignored) {
                    // a non-numeric id takes no part
                }
            }
        }
        return max + 1;
    }

    public static boolean eq(JsonObject row, String field, Object value) {
        JsonElement v = row.get(field);
        return v != null && !v.isJsonNull() && value != null && v.getAsString().equals(String.valueOf(value));
    }

    public static String str(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    public static long num(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? 0 : v.getAsLong();
    }
}
