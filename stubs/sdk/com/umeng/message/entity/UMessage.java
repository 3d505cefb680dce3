// Stand-in for the Umeng push SDK message (not available from a registry): reads top-level "custom", "title", "text", "builder_id"; see README.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String custom;
    public String title;
    public String text;
    public int builder_id;

    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw == null ? new JSONObject() : raw;
        custom = this.raw.optString("custom", null);
        title = this.raw.optString("title", null);
        text = this.raw.optString("text", null);
        builder_id = this.raw.optInt("builder_id", 0);
    }

    public JSONObject getRaw() {
        return raw;
    }
}
