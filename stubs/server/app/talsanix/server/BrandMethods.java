// Stand-in backend (test only): brand ("business") methods.
package app.talsanix.server;

import static app.talsanix.server.Data.num;
import static app.talsanix.server.Data.row;
import static app.talsanix.server.Data.str;
import static app.talsanix.server.StandInServer.fail;
import static app.talsanix.server.StandInServer.ok;

import app.talsanix.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class BrandMethods {

    /** Category ids (column category of brandInfo): 1 衣, 2 食, 3 住, 4 行, 5 用; key and name as the app reads them. */
    static final String[][] CATEGORIES = { { "1", "clothingTmallShops", "衣" }, { "2", "eatTmallShops", "食" },
            { "3", "liveTmallShops", "住" }, { "4", "xingTmallShops", "行" }, { "5", "yongTmallShops", "用" } };

    static void register(StandInServer s) {
        s.on("IMiniApp.GetVipBusinessList", BrandMethods::getVipBusinessList);
        s.on("IMiniApp.GetNewBusinessList", BrandMethods::getNewBusinessList);
        s.on("IMiniApp.GetNewBusinessTypeList", BrandMethods::getNewBusinessTypeList);
        s.on("IMiniApp.GetNewAgentBusinessInfo", BrandMethods::getNewAgentBusinessInfo);
        s.on("IMiniApp.GetAgentBusinessInfo", BrandMethods::getAgentBusinessInfo);
        s.on("IMiniApp.GetNewTmallShopInfo", BrandMethods::getNewTmallShopInfo);
        s.on("IMiniApp.GetNewBusinessDetail", BrandMethods::getNewBusinessDetail);
        s.on("IMiniApp.GetNewRecommBusinessList", BrandMethods::getNewRecommBusinessList);
        s.on("IMiniApp.AddBusiness", BrandMethods::addBusiness);
        s.on("IMiniApp.RemoveBusiness", BrandMethods::removeBusiness);
        s.on("IMiniApp.Login", LoginMethods::getTxdBusinessLogin);
        s.on("IMiniApp.GetConsultRecordList", BrandMethods::getConsultRecordList);
        s.on("IMiniApp.GetConsultMessageList", BrandMethods::getConsultMessageList);
        s.on("IMiniApp.CommitConsultMessageInfo", BrandMethods::commitConsultMessageInfo);
        s.on("Support.GetStoreSaleInfoList", BrandMethods::getStoreSaleInfoList);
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

    // ---- brand lists ----

    /**
     * Type 0: the agent's brands by last visit (footprint); 1: brands with branch stores; 2: the agent's brands
     * (in join order, or OrderType 1 last visit, 3 most followed, 4 latest article); 3: brands the agent has not joined.
     * BusinessType (category 1-5) and TypeId (sub-type) narrow; IsOutLineShop 1 keeps brands with stores. Paged.
     */
    static Reply getNewBusinessList(Req r) {
        final String userId = r.param("UserId");
        String type = r.param("Type");
        List<Map<String, Object>> brands = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> b : r.data.table("brands")) {
            boolean joined = LoginMethods.joinOf(r.data, userId, b.get("businessId")) != null;
            if ((type.equals("0") || type.equals("2")) && !joined) continue;
            if (type.equals("3") && joined) continue;
            if ((type.equals("1") || r.intParam("IsOutLineShop", 0) == 1) && stores(r.data, b).isEmpty()) continue;
            int category = r.intParam("BusinessType", 0);
            if (category != 0 && num(extra(r.data, b), "category") != category) continue;
            int typeId = r.intParam("TypeId", 0);
            if (typeId != 0 && num(extra(r.data, b), "subTypeId") != typeId) continue;
            brands.add(b);
        }
        final Data d = r.data;
        final int order = type.equals("0") ? 1 : r.intParam("OrderType", 0);
        if (order != 0) {
            Collections.sort(brands, new Comparator<Map<String, Object>>() {
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return sortKey(d, userId, b, order).compareTo(sortKey(d, userId, a, order));
                }
            });
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> b : brands) list.add(newBrandItem(d, userId, b));
        Map<String, Object> page = r.page(list);
        return ok(row("total", page.get("total"), "newBusinessListModel", page.get("list"),
                "firstAgentShopModel", new ArrayList<Object>(), "isPrivateFirst", 0));
    }

    /** Descending sort key: 1 last visit, 3 followers, 4 latest article. */
    static String sortKey(Data d, Object userId, Map<String, Object> b, int order) {
        if (order == 1) {
            Map<String, Object> j = LoginMethods.joinOf(d, userId, b.get("businessId"));
            return str(j, "lastVisit").isEmpty() ? str(j, "joined") : str(j, "lastVisit");
        }
        if (order == 3) return String.format("%06d", d.where("joins", "businessId", b.get("businessId")).size());
        String latest = "";
        for (Map<String, Object> a : d.where("articles", "businessId", b.get("businessId"))) {
            if (str(a, "created").compareTo(latest) > 0) latest = str(a, "created");
        }
        return latest;
    }

    static Map<String, Object> newBrandItem(Data d, Object userId, Map<String, Object> b) {
        Map<String, Object> j = LoginMethods.joinOf(d, userId, b.get("businessId"));
        List<Object> pics = new ArrayList<Object>();
        for (Map<String, Object> p : d.where("products", "businessId", b.get("businessId"))) {
            if (pics.size() < 3) pics.add(str(p, "picUrl"));
        }
        List<Map<String, Object>> articles = d.where("articles", "businessId", b.get("businessId"));
        Map<String, Object> latest = null;
        for (Map<String, Object> a : articles) {
            if (latest == null || str(a, "created").compareTo(str(latest, "created")) > 0) latest = a;
        }
        return row("tmallShopId", str(b, "businessId"), "tmallShopCode", str(b, "code"), "tmallShopName", str(b, "name"),
                "tmallShopLogo", str(b, "logoUrl"), "signature", str(b, "signature"),
                "commission", str(extra(d, b), "commission"),
                "created", j == null ? "" : str(j, "lastVisit").isEmpty() ? str(j, "joined") : str(j, "lastVisit"),
                "isPrivateFirst", isPrimitive(d, userId, b) ? "1" : "0",
                "localItemUrl", pics, "isHasStore", stores(d, b).isEmpty() ? "0" : "1",
                "newItemWikipeidaNum", articles.size(),
                "itemWikipediaModel", latest == null ? "" : row("title", str(latest, "title"), "picUrl", str(latest, "picUrl")));
    }

    /** Counts per category (of the agent's brands when UserId has any, else of all brands). */
    static Reply getNewBusinessTypeList(Req r) {
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        boolean hasStore = false;
        for (Map<String, Object> b : r.data.table("brands")) {
            if (LoginMethods.joinOf(r.data, r.param("UserId"), b.get("businessId")) == null) continue;
            mine.add(b);
            hasStore |= !stores(r.data, b).isEmpty();
        }
        List<Map<String, Object>> counted = mine.isEmpty() ? r.data.table("brands") : mine;
        Map<String, Object> result = row("total", typeRow("0", "全部分类", counted.size()), "isHasStore", hasStore ? "1" : "0");
        for (String[] c : CATEGORIES) {
            int n = 0;
            for (Map<String, Object> b : counted) if (str(extra(r.data, b), "category").equals(c[0])) n++;
            result.put(c[1], typeRow(c[0], c[2], n));
        }
        return ok(result);
    }

    static Map<String, Object> typeRow(String id, String name, int total) {
        return row("id", id, "name", name, "typeTotal", String.valueOf(total), "refferrerItemTypes", "");
    }

    /** The agent's brands grouped by category, plus changyong (all) and private (the first one). */
    static Reply getNewAgentBusinessInfo(Req r) {
        Map<String, Object> result = row();
        List<Object> all = new ArrayList<Object>(), first = new ArrayList<Object>();
        for (String[] c : CATEGORIES) result.put(c[1], row("total", 0, "list", new ArrayList<Object>()));
        for (Map<String, Object> b : agentBrands(r.data, r.param("UserId"))) {
            Map<String, Object> item = agentBrandItem(r.data, r.param("UserId"), b);
            all.add(item);
            if (isPrimitive(r.data, r.param("UserId"), b)) first.add(item);
            for (String[] c : CATEGORIES) {
                if (!str(extra(r.data, b), "category").equals(c[0])) continue;
                @SuppressWarnings("unchecked") Map<String, Object> g = (Map<String, Object>) result.get(c[1]);
                @SuppressWarnings("unchecked") List<Object> l = (List<Object>) g.get("list");
                l.add(item);
                g.put("total", l.size());
            }
        }
        result.put("changyongTmallShops", row("total", all.size(), "list", all));
        result.put("privateTmallShops", row("total", first.size(), "list", first));
        return ok(result);
    }

    /** The brand the request's BusinessId names (defaultTmallShop) and the agent's other brands (list). */
    static Reply getAgentBusinessInfo(Req r) {
        String userId = r.param("UserId");
        Map<String, Object> current = r.data.find("brands", "businessId", r.param("BusinessId"));
        if (current == null) return fail("001", "品牌不存在");
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> b : agentBrands(r.data, userId)) {
            if (b != current) list.add(agentBrandItem(r.data, userId, b));
        }
        return ok(row("defaultTmallShop", agentBrandItem(r.data, userId, current), "list", list));
    }

    static List<Map<String, Object>> agentBrands(Data d, Object userId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> j : d.where("joins", "userId", userId)) {
            Map<String, Object> b = d.find("brands", "businessId", j.get("businessId"));
            if (b != null) out.add(b);
        }
        return out;
    }

    static Map<String, Object> agentBrandItem(Data d, Object userId, Map<String, Object> b) {
        Map<String, Object> j = LoginMethods.joinOf(d, userId, b.get("businessId"));
        return row("tmallShopId", str(b, "businessId"), "tmallShopCode", str(b, "code"), "nick", str(b, "nick"),
                "tmallShopName", str(b, "name"), "tmallShopLogoUrl", str(b, "logoUrl"),
                "tmallShopIntroduction", str(b, "introduction"), "primitive", isPrimitive(d, userId, b),
                "sessionKeyExpired", false, "agentShopFrom", j == null ? "" : str(j, "shopFrom"), "enabled", true,
                "distributionStatus", 1, "signature", str(b, "signature"), "agentShopId", j == null ? 0 : num(j, "miniShopId"),
                "wikipediaUpdateCount", d.where("articles", "businessId", b.get("businessId")).size(),
                "newLocalItemCount", d.where("products", "businessId", b.get("businessId")).size());
    }

    /** True when the brand is the agent's first joined brand. */
    static boolean isPrimitive(Data d, Object userId, Map<String, Object> b) {
        List<Map<String, Object>> joins = d.where("joins", "userId", userId);
        return !joins.isEmpty() && str(joins.get(0), "businessId").equals(str(b, "businessId"));
    }

    // ---- a brand's page ----

    /** The brand page: header, and one page (PageIndex) of its products (favourite per agent), articles and stores. Records the visit. */
    static Reply getNewTmallShopInfo(Req r) {
        Map<String, Object> b = r.data.find("brands", "businessId", r.param("BusinessId"));
        if (b == null) return fail("001", "品牌不存在");
        String userId = r.param("UserId");
        Map<String, Object> j = LoginMethods.joinOf(r.data, userId, b.get("businessId"));
        if (j != null) j.put("lastVisit", Data.now());
        List<Object> products = new ArrayList<Object>();
        for (Map<String, Object> p : r.data.where("products", "businessId", b.get("businessId"))) {
            products.add(row("localItemId", num(p, "localItemId"), "picUrl", str(p, "picUrl"), "title", str(p, "title"),
                    "recommendMsg", str(p, "recommendMsg"), "promotionPrice", p.get("promotionPrice"), "price", p.get("price"),
                    "num", num(p, "num"), "favorite", collected(r.data, userId, p.get("localItemId")),
                    "commission", p.get("commission")));
        }
        List<Object> articles = new ArrayList<Object>();
        for (Map<String, Object> a : r.data.where("articles", "businessId", b.get("businessId"))) {
            articles.add(row("localItemId", num(a, "localItemId"), "itemWikipediaId", num(a, "itemWikipediaId"),
                    "title", str(a, "title"), "created", str(a, "created"), "summary", str(a, "summary"),
                    "picUrl", str(a, "picUrl"), "publisher", str(a, "publisher"), "recommend", a.get("recommend"),
                    "itemWikipediaType", str(a, "itemWikipediaType"), "tmallShopId", str(b, "businessId")));
        }
        List<Object> stores = new ArrayList<Object>();
        for (Map<String, Object> s : stores(r.data, b)) stores.add(storeItem(s));
        Map<String, Object> e = extra(r.data, b);
        Map<String, Object> page = r.page(products);
        int cart = 0;
        for (Map<String, Object> c : r.data.where("cartItems", "userId", userId)) cart += (int) num(c, "num");
        return ok(row("cartItemNum", cart, "tmallShopName", str(b, "name"), "tmallShopLogo", str(b, "logoUrl"),
                "tmallShopBgimage", str(e, "bgImage"), "tmallShopSignature", str(b, "signature"),
                "tmallShopContent", str(e, "content").isEmpty() ? str(b, "introduction") : str(e, "content"),
                "tmallShopCode", str(b, "code"), "agentShopId", j == null ? "" : str(j, "miniShopId"),
                "tmallShopType", str(b, "type"), "isShortCut", j == null ? 0 : 1,
                "isPrimitive", isPrimitive(r.data, userId, b) ? "1" : "0",
                "localItemCount", products.size(), "itemWikipediaCount", articles.size(),
                "storeTotal", stores.size(), "isOpenStore", stores.isEmpty() ? "0" : "1",
                "localItemList", page.get("list"), "itemWikipediaList", r.page(articles).get("list"),
                "store", r.page(stores).get("list")));
    }

    static boolean collected(Data d, String userId, Object localItemId) {
        for (Map<String, Object> c : d.where("collects", "userId", userId)) {
            if (num(c, "collectType") == 0 && str(c, "collectTypeId").equals(Data.text(localItemId))) return true;
        }
        return false;
    }

    static Map<String, Object> storeItem(Map<String, Object> s) {
        return row("storeId", num(s, "storeId"), "storeName", str(s, "storeName"), "address", str(s, "address"),
                "lat", s.get("lat"), "lng", s.get("lng"), "distance", s.get("distance"), "telephone", str(s, "telephone"),
                "saleActivity", str(s, "saleActivity"), "picUrl", s.get("picUrl"));
    }

    /** The brand's about page: codes, commissions, counts, and its three best-selling products. */
    static Reply getNewBusinessDetail(Req r) {
        Map<String, Object> b = r.data.find("brands", "businessId", r.param("BusinessId"));
        if (b == null) return fail("001", "品牌不存在");
        List<Map<String, Object>> products = new ArrayList<Map<String, Object>>(r.data.where("products", "businessId", b.get("businessId")));
        Collections.sort(products, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> x, Map<String, Object> y) {
                return Long.compare(num(y, "monthItemNum"), num(x, "monthItemNum"));
            }
        });
        List<Object> hot = new ArrayList<Object>();
        for (Map<String, Object> p : products) {
            if (hot.size() < 3) hot.add(row("monthItemNum", num(p, "monthItemNum"), "title", str(p, "title"),
                    "picUrl", str(p, "picUrl"), "localItemId", num(p, "localItemId"), "maxIncome", p.get("commission")));
        }
        int joined = LoginMethods.joinOf(r.data, r.param("UserId"), b.get("businessId")) != null ? 1 : 0;
        Map<String, Object> e = extra(r.data, b);
        return ok(row("tmallShopIntroduction", str(b, "introduction"), "nick", str(b, "nick"), "tmallShopCode", str(b, "code"),
                "tmallShopName", str(b, "name"), "tmallShopType", str(b, "type"), "haveAgentShop", joined,
                "relationshipWithAgent", joined, "commission", str(e, "commission"),
                "referrerCommission", str(e, "referrerCommission"), "itemNum", products.size(),
                "wikipediaNum", r.data.where("articles", "businessId", b.get("businessId")).size(),
                "tmallShopLogoUrl", str(b, "logoUrl"), "hotLocalItems", hot));
    }

    /** Brands the owner of the mini shop ShopId has not joined, paged. */
    static Reply getNewRecommBusinessList(Req r) {
        Map<String, Object> shop = r.data.find("joins", "miniShopId", r.param("ShopId"));
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> b : r.data.table("brands")) {
            if (shop != null && LoginMethods.joinOf(r.data, shop.get("userId"), b.get("businessId")) != null) continue;
            Map<String, Object> item = brandItem(r, b);
            item.put("relationshipWithAgent", 0);
            list.add(item);
        }
        return ok(r.page(list));
    }

    // ---- joining and leaving ----

    /** The agent UserId joins BusinessId (a mini shop is made). Result {agentShopId}. */
    static Reply addBusiness(Req r) {
        Map<String, Object> agent = r.data.find("agents", "userId", r.param("UserId"));
        if (agent == null) return fail("001", "请先登录");
        Map<String, Object> b = r.data.find("brands", "businessId", r.param("BusinessId"));
        if (b == null) return fail("001", "品牌不存在");
        String last = str(agent, "lastBusinessId");
        Map<String, Object> j = LoginMethods.join(r.data, agent, b);
        agent.put("lastBusinessId", last);
        return ok(row("agentShopId", num(j, "miniShopId")));
    }

    /** The agent leaves the brand; the first (primitive) brand cannot be left. */
    static Reply removeBusiness(Req r) {
        Map<String, Object> b = r.data.find("brands", "businessId", r.param("BusinessId"));
        Map<String, Object> j = LoginMethods.joinOf(r.data, r.param("UserId"), r.param("BusinessId"));
        if (b == null || j == null) return fail("001", "您未关注该品牌");
        if (isPrimitive(r.data, r.param("UserId"), b)) return fail("002", "初始品牌不能取消关注");
        r.data.table("joins").remove(j);
        return ok("");
    }

    // ---- talking with a brand ----

    /** One row per brand the agent has talked with: last message, unread brand replies. */
    static Reply getConsultRecordList(Req r) {
        List<Object> records = new ArrayList<Object>();
        List<String> seen = new ArrayList<String>();
        List<Map<String, Object>> msgs = r.data.where("consults", "userId", r.param("UserId"));
        for (int i = msgs.size() - 1; i >= 0; i--) {
            String bid = str(msgs.get(i), "businessId");
            if (seen.contains(bid)) continue;
            seen.add(bid);
            Map<String, Object> b = r.data.find("brands", "businessId", bid);
            int unread = 0;
            for (Map<String, Object> m : msgs) {
                if (str(m, "businessId").equals(bid) && !str(m, "belong").equals("agent") && num(m, "read") == 0) unread++;
            }
            records.add(row("tmallShopId", bid, "name", str(b, "name"), "picPath", str(b, "logoUrl"),
                    "unReadMessageCount", unread, "content", str(msgs.get(i), "content")));
        }
        Map<String, Object> page = r.page(records);
        return ok(row("total", page.get("total"), "records", page.get("list")));
    }

    /** The thread with one brand, oldest first, paged; the brand's messages become read. */
    static Reply getConsultMessageList(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> m : r.data.where("consults", "userId", r.param("UserId"))) {
            if (!str(m, "businessId").equals(r.param("BusinessId"))) continue;
            m.put("read", 1);
            list.add(row("agentId", num(m, "userId"), "tmallShopId", num(m, "businessId"), "belong", str(m, "belong"),
                    "created", str(m, "created"), "content", str(m, "content")));
        }
        Map<String, Object> page = r.page(list);
        return ok(row("total", page.get("total"), "dtoList", page.get("list")));
    }

    static Reply commitConsultMessageInfo(Req r) {
        if (r.param("ConsultInfo").trim().isEmpty()) return fail("001", "留言内容不能为空");
        if (r.data.find("brands", "businessId", r.param("BusinessId")) == null) return fail("001", "品牌不存在");
        r.data.insert("consults", row("userId", r.intParam("UserId", 0), "businessId", r.intParam("BusinessId", 0),
                "belong", "agent", "content", r.param("ConsultInfo"), "created", Data.now(), "read", 1));
        return ok("");
    }

    // ---- branch stores ----

    static List<Map<String, Object>> stores(Data d, Map<String, Object> b) {
        return d.where("stores", "businessId", b.get("businessId"));
    }

    /** The sales of StoreId, paged. */
    static Reply getStoreSaleInfoList(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> s : r.data.where("sales", "storeId", r.param("StoreId"))) {
            list.add(row("saleInfo", str(s, "saleInfo"), "beginTime", str(s, "beginTime"), "endTime", str(s, "endTime"),
                    "saleStatus", num(s, "saleStatus")));
        }
        Map<String, Object> page = r.page(list);
        return ok(row("total", page.get("total"), "storeSaleInfoModelList", page.get("list")));
    }

    /** The brand's row in brandInfo (category, sub-type, commissions, page background and text); empty when none. */
    static Map<String, Object> extra(Data d, Map<String, Object> b) {
        Map<String, Object> e = d.find("brandInfo", "businessId", b.get("businessId"));
        return e == null ? row() : e;
    }
}
