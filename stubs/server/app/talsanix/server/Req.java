// Stand-in backend (test only): one API request's parameters and the small helpers the method classes use.
package app.talsanix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final Map<String, String> params;
    public final Data data;

    Req(Map<String, String> params, Data data) {
        this.params = params;
        this.data = data;
    }

    /** The parameter's value, or "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The parameter as an int, or def when absent or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** {total, list} for one page of rows, by PageIndex (from 1) and PageSize (absent: all rows). */
    public Map<String, Object> page(List<?> rows) {
        int size = intParam("PageSize", 0);
        int index = Math.max(1, intParam("PageIndex", 1));
        List<Object> list = new ArrayList<Object>();
        if (size <= 0) {
            list.addAll(rows);
        } else {
            for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) list.add(rows.get(i));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("total", rows.size());
        m.put("list", list);
        return m;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    static void parseJson(String body, Map<String, String> into) {
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            into.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
