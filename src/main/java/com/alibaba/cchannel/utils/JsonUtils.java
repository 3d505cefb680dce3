/*
 * Null-tolerant readers over org.json objects: each getter catches any Throwable and returns a
 * default, null or false instead of throwing, including the NullPointerException raised by a null
 * object.
 */
package com.alibaba.cchannel.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {


    public static int optInt(JSONObject jsonObject, String key, int defaultValue) {

        try {
            return jsonObject.getInt(key);
        } catch (Throwable ex) {
            return defaultValue;
        }
    }

    public static String optString(JSONObject jsonObject, String key) {

        try {
            return jsonObject.getString(key);
        } catch (Throwable ex) {
            return null;
        }
    }

    public static Map<String, String> toStringMap(JSONObject jsonObject) throws JSONException {

        final Map<String, String> result = new HashMap<String, String>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            final String property = iterator.next();
            // Keys come from keys(), so get never meets a missing key. A JSON null is held as
            // JSONObject.NULL and becomes the string "null", and nested objects or arrays become
            // their JSON text.
            result.put(property, jsonObject.get(property) == null ? null : jsonObject.get(property).toString());
        }
        return result;
    }

    public static JSONObject optJsonObject(JSONObject jsonObject, String key) {

        try {
            return jsonObject.getJSONObject(key);
        } catch (Throwable ex) {
            return null;
        }
    }

    public static boolean optBoolean(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getBoolean(key);
        } catch (Throwable ex) {
            return false;
        }
    }

}
