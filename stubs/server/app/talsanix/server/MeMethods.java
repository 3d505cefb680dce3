// Stand-in backend (test only): API methods of the me tab: profile, messages, income, coins, about, feedback.
package app.talsanix.server;

import static app.talsanix.server.Data.num;
import static app.talsanix.server.Data.row;
import static app.talsanix.server.Data.str;
import static app.talsanix.server.StandInServer.fail;
import static app.talsanix.server.StandInServer.ok;

import app.talsanix.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MeMethods {

    static void register(StandInServer s) {
        s.on("IMiniApp.GetNewUserCenterInfo", MeMethods::getNewUserCenterInfo);
        s.on("IMiniApp.GetAgentInfo", MeMethods::getAgentInfo);
        s.on("IMiniApp.UpdateAgentInfo", MeMethods::updateAgentInfo);
        s.on("IMiniApp.GetMessageTypeInfo", MeMethods::getMessageTypeInfo);
        s.on("IMiniApp.GetMessageList", MeMethods::getMessageList);
        s.on("IMiniApp.GetMessageDetail", MeMethods::getMessageDetail);
        s.on("IMiniApp.UpdateAgentMessageRead", MeMethods::updateAgentMessageRead);
        s.on("IMiniApp.GetVersionInfo", MeMethods::getVersionInfo);
        s.on("IMiniApp.GetCommonQuestionList", MeMethods::getCommonQuestionList);
        s.on("IMiniApp.SubmitAdvise", MeMethods::submitAdvise);
        s.on("IMiniApp.GetPlayAppList", MeMethods::getPlayAppList);
        s.on("IMiniApp.GetNewAgentTaoCoinList", MeMethods::getNewAgentTaoCoinList);
        s.on("IMiniApp.GetNewIncome", MeMethods::getNewIncome);
        s.on("IMiniApp.GetMiniShopIncomeList", MeMethods::getMiniShopIncomeList);
    }

    /** Counts of the agent's favourites, unread messages, income (all / self-purchase rebate), coin balance, share orders; the joined brands. */
    static Reply getNewUserCenterInfo(Req r) {
        Map<String, Object> agent = agent(r);
        if (agent == null) return fail("001", "用户不存在");
        Object uid = agent.get("userId");
        int favoriteItem = 0, favoriteWiki = 0;
        for (Map<String, Object> c : r.data.where("collects", "userId", uid)) {
            if (num(c, "collectType") == 0) favoriteItem++; else favoriteWiki++;
        }
        int unread = 0;
        for (Map<String, Object> m : r.data.where("messages", "userId", uid)) if (!read(m)) unread++;
        double totalFee = 0, rebateFee = 0;
        for (Map<String, Object> i : r.data.where("incomes", "userId", uid)) {
            totalFee += dbl(i, "incomeMoney");
            if (num(i, "buyType") == 0) rebateFee += dbl(i, "incomeMoney");
        }
        List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> j : r.data.where("joins", "userId", uid)) {
            Map<String, Object> b = r.data.find("brands", "businessId", j.get("businessId"));
            shops.add(row("tmallShopId", str(b, "businessId"), "picpath", str(b, "logoUrl"), "name", str(b, "name")));
        }
        Map<String, Object> profile = profile(r, uid);
        return ok(row("favoriteItem", favoriteItem, "favoriteWiki", favoriteWiki, "shopFrom", 0,
                "recommendCount", 0, "messageCount", unread, "totalFee", totalFee, "isChangeCity", num(profile, "isChangeCity"),
                "rebateFee", rebateFee, "refferrer", 0, "shareCount", coinBalance(r, uid),
                "shareOrderNum", r.data.where("shareOrders", "userId", uid).size(), "tmallShops", shops));
    }

    /** The agent's profile ("" for what was never saved). */
    static Reply getAgentInfo(Req r) {
        Map<String, Object> p = profile(r, r.param("UserId"));
        return ok(row("address", str(p, "address"), "fullName", str(p, "fullName"), "phone", str(p, "phone"),
                "sex", str(p, "sex"), "province", str(p, "province"), "city", str(p, "city"), "district", str(p, "district")));
    }

    /** Saves the profile; a name and a mobile are required. */
    static Reply updateAgentInfo(Req r) {
        if (r.data.find("agents", "userId", r.param("UserId")) == null) return fail("001", "用户不存在");
        if (r.param("RealName").trim().isEmpty()) return fail("001", "请输入姓名");
        if (r.param("Mobile").trim().isEmpty()) return fail("001", "请输入手机号码");
        Map<String, Object> p = profile(r, r.param("UserId"));
        if (p == null) p = r.data.insert("profiles", row("userId", num(r.data.find("agents", "userId", r.param("UserId")), "userId")));
        p.put("fullName", r.param("RealName").trim());
        p.put("sex", r.param("Sex"));
        p.put("phone", r.param("Mobile").trim());
        p.put("province", r.param("Province"));
        p.put("city", r.param("City"));
        p.put("district", r.param("Area"));
        p.put("address", r.param("Address"));
        return ok("");
    }

    /** [ {info:{total, text}} unread brand replies in the consults (seed-brand.json) and the last one, {system:{total, text}} unread messages ] with the latest text. */
    static Reply getMessageTypeInfo(Req r) {
        String uid = r.param("UserId");
        int consults = 0;
        String consultText = "";
        for (Map<String, Object> c : r.data.where("consults", "userId", uid)) {
            if (!"agent".equals(str(c, "belong")) && num(c, "read") == 0) consults++;
            consultText = str(c, "content");
        }
        int unread = 0;
        String text = "";
        for (Map<String, Object> m : sortedMessages(r, uid)) {
            if (!read(m)) unread++;
            if (text.isEmpty()) text = str(m, "title");
        }
        return ok(Arrays.asList(row("info", row("total", consults, "text", consultText)),
                row("system", row("total", unread, "text", text))));
    }

    /** The agent's messages of the kinds in MessageFrom (comma list; empty: all), newest first, paged. */
    static Reply getMessageList(Req r) {
        List<String> kinds = Arrays.asList(r.param("MessageFrom").split(","));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : sortedMessages(r, r.param("UserId"))) {
            if (!r.param("MessageFrom").isEmpty() && !kinds.contains(str(m, "messageFrom"))) continue;
            list.add(row("recordId", num(m, "recordId"), "title", str(m, "title"), "created", str(m, "created"),
                    "readed", read(m), "linkId", str(m, "linkId"), "messageFrom", str(m, "messageFrom")));
        }
        Map<String, Object> page = r.page(list);
        Map<String, Object> result = row("total", page.get("total"), "appMessages", page.get("list"));
        return ok(result);
    }

    static Reply getMessageDetail(Req r) {
        Map<String, Object> m = r.data.find("messages", "recordId", r.param("MessageId"));
        if (m == null) return fail("001", "消息不存在");
        return ok(row("recordId", num(m, "recordId"), "title", str(m, "title"), "content", str(m, "content"),
                "created", str(m, "created"), "readed", read(m), "messageFrom", str(m, "messageFrom")));
    }

    static Reply updateAgentMessageRead(Req r) {
        Map<String, Object> m = r.data.find("messages", "recordId", r.param("MessageId"));
        if (m == null || !str(m, "userId").equals(r.param("UserId"))) return fail("001", "消息不存在");
        m.put("readed", true);
        return ok("");
    }

    /** The newest version of the appType; updateFlag when it is newer than the version sent. */
    static Reply getVersionInfo(Req r) {
        Map<String, Object> latest = null;
        for (Map<String, Object> v : r.data.where("versions", "appType", r.param("appType"))) {
            if (latest == null || compare(str(v, "versionCode"), str(latest, "versionCode")) > 0) latest = v;
        }
        if (latest == null) return fail("001", "没有版本信息");
        return ok(row("updateFlag", compare(str(latest, "versionCode"), r.param("version")) > 0,
                "updateType", str(latest, "updateType"), "versionCode", str(latest, "versionCode"),
                "description", str(latest, "description"), "updateUrl", str(latest, "updateUrl")));
    }

    static Reply getCommonQuestionList(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : r.data.table("faqs")) list.add(row("faqId", str(f, "faqId"), "title", str(f, "title")));
        return ok(r.page(list));
    }

    /** Stores the feedback; the text is required. */
    static Reply submitAdvise(Req r) {
        if (r.param("AdviseContent").trim().isEmpty()) return fail("001", "请输入反馈内容");
        r.data.insert("advises", row("adviseId", r.data.nextId("advises", "adviseId", 1), "userId", r.param("UserId"),
                "content", r.param("AdviseContent"), "mobile", r.param("Mobile"), "deviceModel", r.param("DeviceModel"),
                "appVersion", r.param("AppVersion"), "created", Data.now()));
        return ok("");
    }

    static Reply getPlayAppList(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : r.data.table("playArticles")) {
            list.add(row("articleId", num(a, "articleId"), "content", str(a, "content"), "coverImageName", str(a, "coverImageName"),
                    "coverImageUrl", str(a, "coverImageUrl"), "created", str(a, "created"), "title", str(a, "title")));
        }
        return ok(r.page(list));
    }

    /** The agent's coin records of ShareCoinType ("0" earned, "1" spent), newest first; shareCoins = the balance. */
    static Reply getNewAgentTaoCoinList(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : newestFirst(r.data.where("coinRecords", "userId", r.param("UserId")), "created")) {
            if (!str(c, "shareCoinType").equals(r.param("ShareCoinType"))) continue;
            list.add(row("coins", num(c, "coins"), "created", str(c, "created"), "operationType", str(c, "operationType")));
        }
        return ok(row("total", list.size(), "shareCoins", String.valueOf(coinBalance(r, r.param("UserId"))),
                "shareCoinsDetailListModel", list));
    }

    /** The agent's income records, newest first, paged, with the totals: all, not yet paid (realFee ""), paid. */
    static Reply getNewIncome(Req r) {
        double total = 0, wait = 0, already = 0;
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> i : newestFirst(r.data.where("incomes", "userId", r.param("UserId")), "incomeDate")) {
            total += dbl(i, "incomeMoney");
            if (str(i, "realFee").isEmpty()) wait += dbl(i, "incomeMoney"); else already += dbl(i, "realFee");
            list.add(row("incomeDate", str(i, "incomeDate"), "incomeMoney", dbl(i, "incomeMoney"), "realFee", str(i, "realFee"),
                    "incomeType", num(i, "incomeType"), "itemLogoUrl", str(i, "itemLogoUrl"), "paymentDay", num(i, "paymentDay"),
                    "shopNick", str(brandOfShop(r, i.get("miniShopId")), "name"), "buyType", num(i, "buyType")));
        }
        Map<String, Object> page = r.page(list);
        return ok(row("total", page.get("total"), "totalIncome", total, "waitCalcIncome", wait, "alreadyCalcIncome", already,
                "incomeItems", page.get("list")));
    }

    /** The agent's income summed per mini shop (brand), paged. */
    static Reply getMiniShopIncomeList(Req r) {
        Map<String, Double> sums = new LinkedHashMap<String, Double>();
        for (Map<String, Object> i : r.data.where("incomes", "userId", r.param("UserId"))) {
            String shop = str(i, "miniShopId");
            sums.put(shop, (sums.containsKey(shop) ? sums.get(shop) : 0) + dbl(i, "incomeMoney"));
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Double> e : sums.entrySet()) {
            Map<String, Object> b = brandOfShop(r, e.getKey());
            list.add(row("agentShopId", Long.parseLong(e.getKey()), "shopPicUrl", str(b, "logoUrl"), "shopNick", str(b, "name"),
                    "totalFee", e.getValue()));
        }
        Map<String, Object> page = r.page(list);
        return ok(row("total", page.get("total"), "miniShopIncomeList", page.get("list")));
    }

    // ---- helpers ----

    private static Map<String, Object> agent(Req r) {
        Map<String, Object> a = r.data.find("agents", "userId", r.param("UserId"));
        return a != null || r.param("UserNick").isEmpty() ? a : r.data.find("agents", "nick", r.param("UserNick"));
    }

    private static Map<String, Object> profile(Req r, Object userId) {
        return r.data.find("profiles", "userId", userId);
    }

    private static boolean read(Map<String, Object> m) {
        return "true".equals(str(m, "readed"));
    }

    private static double dbl(Map<String, Object> row, String column) {
        try {
            return Double.parseDouble(str(row, column));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Coins earned minus coins spent. */
    static long coinBalance(Req r, Object userId) {
        long sum = 0;
        for (Map<String, Object> c : r.data.where("coinRecords", "userId", userId)) {
            sum += "1".equals(str(c, "shareCoinType")) ? -num(c, "coins") : num(c, "coins");
        }
        return sum;
    }

    private static Map<String, Object> brandOfShop(Req r, Object miniShopId) {
        Map<String, Object> j = r.data.find("joins", "miniShopId", miniShopId);
        return j == null ? null : r.data.find("brands", "businessId", j.get("businessId"));
    }

    private static List<Map<String, Object>> sortedMessages(Req r, Object userId) {
        return newestFirst(r.data.where("messages", "userId", userId), "created");
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, final String column) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
        Collections.sort(out, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return str(b, column).compareTo(str(a, column));
            }
        });
        return out;
    }

    /** Compares dotted version numbers ("1.10" > "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
