// Stand-in for the Taobao TAE SDK TOP API client (not available from a registry): answers alibaba.tae.user.get for the signed-in account; see README.
package com.taobao.tae.sdk;

import com.taobao.tae.sdk.model.Result;
import com.taobao.tae.sdk.model.Session;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class TopComponent {
    private static final TopComponent INSTANCE = new TopComponent();

    public static TopComponent getInstance() {
        return INSTANCE;
    }

    /** data: the TOP JSON answer; authentication comes from System property "tae.authenticated" (default "1"). */
    public Result<String> invoke(Map<String, String> params) {
        Result<String> result = new Result<String>();
        String method = params == null ? null : params.get("method");
        Session s = TaeSDK.currentSession();
        try {
            if (!"alibaba.tae.user.get".equals(method)) {
                result.data = error("unsupported method: " + method);
            } else if (s == null) {
                result.data = error("not signed in");
            } else {
                JSONObject value = new JSONObject();
                value.put("authentication", Integer.parseInt(System.getProperty("tae.authenticated", "1").trim()));
                value.put("avatar", s.getUser().avatarUrl);
                JSONObject response = new JSONObject();
                response.put("value", value.toString());
                result.data = new JSONObject().put("alibaba_tae_user_get_response", response).toString();
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    private static String error(String msg) throws JSONException {
        return new JSONObject().put("error_response", new JSONObject().put("msg", msg)).toString();
    }
}
