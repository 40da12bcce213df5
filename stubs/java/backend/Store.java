/*
 * Stands in for the app's backend (which can't be had), for tests and the start command: the
 * in-memory store behind BackendServer. It is seeded from a JSON data file (stubs/backend/seed.json)
 * and keeps every change for as long as the server runs; nothing is written back.
 *
 * Every top-level array of objects in the seed becomes a table of records keyed by their "id"
 * (a record without one gets the next free number); every other top-level value is kept as a
 * setting (config). Records are plain JSONObjects that the handlers read and change in place;
 * callers hold the store's lock (synchronized on it) while they do.
 */
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {

    private final Map<String, Map<String, JSONObject>> tables = new LinkedHashMap<>();
    private final JSONObject config = new JSONObject();

    public static Store load(File seed) throws IOException, JSONException {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        Store store = new Store();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONArray && isRecords((JSONArray) value)) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    store.add(key, array.getJSONObject(i));
                }
            } else {
                store.config.put(key, value);
            }
        }
        return store;
    }

    private static boolean isRecords(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            if (!(array.opt(i) instanceof JSONObject)) return false;
        }
        return array.length() > 0;
    }

    /** A seed setting that is not a table (e.g. "version"), or null. */
    public synchronized Object config(String key) {
        return config.opt(key);
    }

    private Map<String, JSONObject> table(String name) {
        Map<String, JSONObject> table = tables.get(name);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(name, table);
        }
        return table;
    }

    /** All records of a table, in the order they were added. */
    public synchronized List<JSONObject> all(String table) {
        return new ArrayList<>(table(table).values());
    }

    public synchronized JSONObject get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    /** The records whose value under key, as text, equals value. */
    public synchronized List<JSONObject> where(String table, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : table(table).values()) {
            if (value != null && value.equals(record.optString(key, null))) found.add(record);
        }
        return found;
    }

    /** The first record whose value under key equals value, or null. */
    public synchronized JSONObject find(String table, String key, String value) {
        List<JSONObject> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds (or replaces) a record; one without an "id" gets the next free number. */
    public synchronized JSONObject add(String table, JSONObject record) throws JSONException {
        String id = record.optString("id", "");
        if (id.isEmpty()) {
            id = newId(table);
        }
        record.put("id", id);
        table(table).put(id, record);
        return record;
    }

    public synchronized JSONObject remove(String table, String id) {
        return table(table).remove(id);
    }

    /** One more than the largest numeric id in the table (1 for an empty one). */
    public synchronized String newId(String table) {
        long max = 0;
        for (String id : table(table).keySet()) {
            try {
                max = Math.max(max, Long.parseLong(id));
            } catch (NumberFormatException e) {
                // ids that are not numbers take no part in numbering
            }
        }
        return String.valueOf(max + 1);
    }
}
