// Stand-in backend (test only): the in-memory tables, loaded from the seed files beside this file.
package app.talsanix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain tables: name → rows, a row = column → value (String, Long, Double, Boolean, List or Map, as in the JSON).
 * A table that the seed lacks is empty; seed keys starting with "_" are comments. Callers run under {@code synchronized (data)} (the server does so for methods).
 */
public class Data {
    /** The seed files beside this class, one per area of the app; a table in several files gets all their rows. */
    static final String[] SEEDS = { "seed.json", "seed-share.json", "seed-brand.json", "seed-shop.json", "seed-me.json",
            "seed-order.json", "seed-find.json" };
    static final String SEED_DIR = "stubs/server/app/talsanix/server/";

    private final Map<String, List<Map<String, Object>>> tables;

    private Data(Map<String, List<Map<String, Object>>> tables) {
        this.tables = tables;
    }

    @SuppressWarnings("unchecked")
    static Data load() {
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        Map<String, List<Map<String, Object>>> t = new LinkedHashMap<String, List<Map<String, Object>>>();
        for (String name : SEEDS) {
            try (InputStream in = open(name)) {
                if (in == null) continue;
                Map<String, Object> seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
                for (Map.Entry<String, Object> e : seed.entrySet()) {
                    if (e.getKey().startsWith("_")) continue;
                    if (!t.containsKey(e.getKey())) t.put(e.getKey(), new ArrayList<Map<String, Object>>());
                    t.get(e.getKey()).addAll((List<Map<String, Object>>) e.getValue());
                }
            } catch (IOException e) {
                throw new RuntimeException("stand-in seed " + name + " not readable", e);
            }
        }
        return new Data(t);
    }

    static InputStream open(String name) throws IOException {
        InputStream in = Data.class.getResourceAsStream("/app/talsanix/server/" + name);
        if (in != null) return in;
        java.io.File f = new java.io.File(SEED_DIR + name);
        return f.exists() ? new FileInputStream(f) : null;
    }

    /** The rows of a table (live list; created empty when absent). */
    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<Map<String, Object>>();
            tables.put(name, t);
        }
        return t;
    }

    /** Rows whose column equals value (compared as text, so 10, 10L and "10" match). */
    public List<Map<String, Object>> where(String table, String column, Object value) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : table(table)) {
            if (str(row, column).equals(text(value))) out.add(row);
        }
        return out;
    }

    /** The first row whose column equals value, or null. */
    public Map<String, Object> find(String table, String column, Object value) {
        List<Map<String, Object>> rows = where(table, column, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public Map<String, Object> insert(String table, Map<String, Object> row) {
        table(table).add(row);
        return row;
    }

    /** One more than the largest number in the column (first: start). */
    public long nextId(String table, String column, long start) {
        long max = start - 1;
        for (Map<String, Object> row : table(table)) max = Math.max(max, num(row, column));
        return max + 1;
    }

    // ---- row helpers ----

    /** A new row from column/value pairs. */
    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The column as text ("" when absent; whole numbers without ".0"). */
    public static String str(Map<String, Object> row, String column) {
        return row == null ? "" : text(row.get(column));
    }

    /** The column as a number (0 when absent or not a number). */
    public static long num(Map<String, Object> row, String column) {
        try {
            return (long) Double.parseDouble(str(row, column));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String text(Object v) {
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return String.valueOf(v);
    }

    /** The wall-clock time as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
