// Stand-in backend (test only): sign-in and session methods.
package app.talsanix.server;

import static app.talsanix.server.Data.num;
import static app.talsanix.server.Data.row;
import static app.talsanix.server.Data.str;
import static app.talsanix.server.StandInServer.fail;
import static app.talsanix.server.StandInServer.ok;

import app.talsanix.server.StandInServer.Reply;

import java.util.Map;

class LoginMethods {

    static void register(StandInServer s) {
        s.on("Support.GetTxdLogin", LoginMethods::getTxdLogin);
        s.on("Support.GetTxdBusinessLogin", LoginMethods::getTxdBusinessLogin);
        s.on("IMiniApp.UpdateLoginOutTime", LoginMethods::updateLoginOutTime);
    }

    /**
     * Signs in the Taobao nick (new nick: new agent). With a known businessCode the agent joins that brand;
     * otherwise the answer is the agent's last-used brand, or no brand ("" ids). Result {userId, miniShopId, businessId, tmallShopName}.
     */
    static Reply getTxdLogin(Req r) {
        Map<String, Object> agent = signIn(r);
        if (agent == null) return fail("001", "淘宝账号不能为空");
        Map<String, Object> brand = r.data.find("brands", "code", r.param("businessCode").trim());
        if (brand == null) brand = r.data.find("brands", "businessId", str(agent, "lastBusinessId"));
        Map<String, Object> join = brand == null ? null : join(r.data, agent, brand);
        return ok(row("userId", num(agent, "userId"),
                "miniShopId", str(join, "miniShopId"),
                "businessId", str(brand, "businessId"),
                "tmallShopName", str(brand, "name")));
    }

    /** Signs in the nick into the brand of the 6-digit BusinessCode (joining it if new). Result as IMiniApp.Login. */
    static Reply getTxdBusinessLogin(Req r) {
        String code = r.param("BusinessCode").trim();
        if (code.isEmpty()) return fail("001", "请输入品牌微店码");
        Map<String, Object> brand = r.data.find("brands", "code", code);
        if (brand == null) return fail("001", "品牌微店码不存在");
        Map<String, Object> agent = signIn(r);
        if (agent == null) return fail("001", "请先登录淘宝账号");
        Map<String, Object> join = join(r.data, agent, brand);
        return ok(row("miniShopId", str(join, "miniShopId"),
                "userId", num(agent, "userId"),
                "businessId", str(brand, "businessId"),
                "logoUrl", str(agent, "avatar"),
                "authenticated", str(agent, "authStatus"),
                "shopFrom", str(join, "shopFrom"),
                "tmallShopName", str(brand, "name")));
    }

    /** Records the sign-out time on the agent's mini shop (join row). */
    static Reply updateLoginOutTime(Req r) {
        Map<String, Object> join = r.data.find("joins", "miniShopId", r.param("MiniShopId"));
        if (join == null) return fail("001", "微店不存在");
        join.put("lastLoginOut", Data.now());
        return ok("");
    }

    // ---- shared by other method classes ----

    /** The agent of UserNick (created when new), with AuthStatus and Avatar stored when sent; null without a nick. */
    static Map<String, Object> signIn(Req r) {
        String nick = r.param("UserNick").trim();
        if (nick.isEmpty() || nick.equals("null")) return null;
        Map<String, Object> agent = r.data.find("agents", "nick", nick);
        if (agent == null) {
            agent = r.data.insert("agents", row("userId", r.data.nextId("agents", "userId", 1001), "nick", nick,
                    "avatar", "", "authStatus", "UNAUTHENTICATED", "lastBusinessId", "", "created", Data.now()));
        }
        if (!r.param("AuthStatus").isEmpty()) agent.put("authStatus", r.param("AuthStatus"));
        if (!r.param("Avatar").isEmpty() && !r.param("Avatar").equals("null")) agent.put("avatar", r.param("Avatar"));
        agent.put("lastLogin", Data.now());
        return agent;
    }

    /** The agent's mini shop in the brand (created when new); the brand becomes the agent's last-used one. */
    static Map<String, Object> join(Data d, Map<String, Object> agent, Map<String, Object> brand) {
        agent.put("lastBusinessId", num(brand, "businessId"));
        Map<String, Object> j = joinOf(d, agent.get("userId"), brand.get("businessId"));
        return j != null ? j : d.insert("joins", row("userId", num(agent, "userId"), "businessId", num(brand, "businessId"),
                "miniShopId", d.nextId("joins", "miniShopId", 5001), "shopFrom", "taobao",
                "joined", Data.now(), "lastLoginOut", ""));
    }

    /** The agent's join row for the brand, or null. */
    static Map<String, Object> joinOf(Data d, Object userId, Object businessId) {
        for (Map<String, Object> j : d.where("joins", "userId", userId)) {
            if (str(j, "businessId").equals(Data.text(businessId))) return j;
        }
        return null;
    }
}
