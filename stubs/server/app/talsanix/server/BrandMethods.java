// Stand-in backend (test only): brand ("business") methods (api.md 3.2).
package app.talsanix.server;

import static app.talsanix.server.Data.row;
import static app.talsanix.server.Data.str;
import static app.talsanix.server.StandInServer.ok;

import app.talsanix.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class BrandMethods {

    static void register(StandInServer s) {
        s.on("IMiniApp.GetVipBusinessList", BrandMethods::getVipBusinessList);
    }

    /** The VIP brands (column vip = 1), paged. Result {total, list:[brand item]}. */
    static Reply getVipBusinessList(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> b : r.data.where("brands", "vip", 1)) list.add(brandItem(r, b));
        return ok(r.page(list));
    }

    /** The brand list item of GetVipBusinessList / Get(New)RecommBusinessList. */
    static Map<String, Object> brandItem(Req r, Map<String, Object> b) {
        return row("tmallShopId", str(b, "businessId"),
                "tmallShopLogoUrl", str(b, "logoUrl"),
                "tmallShopIntroduction", str(b, "introduction"),
                "tmallShopCode", str(b, "code"),
                "tmallShopName", str(b, "name"),
                "relationshipWithAgent", relationship(r, b));
    }

    /** 1 when the agent of the request (UserId, else UserNick) has joined the brand, else 0. */
    static int relationship(Req r, Map<String, Object> brand) {
        Map<String, Object> agent = r.data.find("agents", "userId", r.param("UserId"));
        if (agent == null && !r.param("UserNick").isEmpty()) agent = r.data.find("agents", "nick", r.param("UserNick"));
        if (agent == null) return 0;
        return LoginMethods.joinOf(r.data, agent.get("userId"), brand.get("businessId")) != null ? 1 : 0;
    }
}
