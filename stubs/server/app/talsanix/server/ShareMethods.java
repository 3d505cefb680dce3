// Stand-in backend (test only): API methods of the share tab: articles, labels, search, sharing, collections.
package app.talsanix.server;

import static app.talsanix.server.Data.num;
import static app.talsanix.server.Data.row;
import static app.talsanix.server.Data.str;
import static app.talsanix.server.StandInServer.fail;
import static app.talsanix.server.StandInServer.ok;

import app.talsanix.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ShareMethods {

    static void register(StandInServer s) {
        s.on("IMiniApp.GetUpdateArticleList", ShareMethods::getUpdateArticleList);
        s.on("IMiniApp.GetRecommArticleList", ShareMethods::getRecommArticleList);
        s.on("IMiniApp.GetArticleListByLabel", ShareMethods::getArticleListByLabel);
        s.on("IMiniApp.GetNewArticleDetail", ShareMethods::getNewArticleDetail);
        s.on("IMiniApp.GetSubscribeLabel", ShareMethods::getSubscribeLabel);
        s.on("IMiniApp.AddSubscribeLabel", ShareMethods::addSubscribeLabel);
        s.on("IMiniApp.DeleteSubscribeLabel", ShareMethods::deleteSubscribeLabel);
        s.on("IMiniApp.GetSearchListByKeyword", ShareMethods::getSearchListByKeyword);
        s.on("IMiniApp.GetTaoCoin", ShareMethods::getTaoCoin);
        s.on("IMiniApp.GetAuthenticatedInfo", ShareMethods::getAuthenticatedInfo);
        s.on("IMiniApp.GetMainMessageInfo", ShareMethods::getMainMessageInfo);
        s.on("IMiniApp.CommitCollectInfo", ShareMethods::commitCollectInfo);
        s.on("IMiniApp.GetNewCollectList", ShareMethods::getNewCollectList);
        s.on("Support.GetCityNameByIP", ShareMethods::getCityNameByIP);
        s.on("Support.GetCurrentCityList", ShareMethods::getCurrentCityList);
    }

    /**
     * Articles, newest first. BusinessId "0": the brands the agent (UserId) joined, or every brand for a visitor;
     * else that brand. Filters: Reviews (itemWikipediaType), LocalItemId (≠ "0"), KeyWord (in the title), Recommend=1. Paged.
     */
    static Reply getUpdateArticleList(Req r) {
        Set<String> brands = brandsOf(r, r.param("BusinessId"));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : newestFirst(r.data.table("articles"), "created")) {
            if (brands != null && !brands.contains(str(a, "businessId"))) continue;
            if (!r.param("Reviews").isEmpty() && !r.param("Reviews").equals(str(a, "itemWikipediaType"))) continue;
            String item = r.param("LocalItemId");
            if (!item.isEmpty() && !item.equals("0") && !item.equals(str(a, "localItemId"))) continue;
            if (!r.param("KeyWord").isEmpty() && !str(a, "title").contains(r.param("KeyWord"))) continue;
            if (r.param("Recommend").equals("1") && !bool(a, "recommend")) continue;
            list.add(articleItem(r.data, a));
        }
        return ok(articlePage(r, list));
    }

    /**
     * Recommended articles of the agent's brands (every brand for a visitor): the top ones (isTop 1) first, then up to
     * 20 recommended after EndTime (the newest the app has), or, when none is newer, before StartTime (the oldest);
     * with empty times, the newest 20. Plus the banner ads and showType of the city (as GetCityNameByIP finds it; 0 when unknown).
     */
    static Reply getRecommArticleList(Req r) {
        Set<String> brands = brandsOf(r, "0");
        String start = r.param("StartTime"), end = r.param("EndTime");
        List<Map<String, Object>> tops = new ArrayList<Map<String, Object>>(), newer = new ArrayList<Map<String, Object>>(),
                older = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : newestFirst(r.data.table("articles"), "recommendTime")) {
            if (brands != null && !brands.contains(str(a, "businessId")) || !bool(a, "recommend")) continue;
            String t = str(a, "recommendTime");
            if (num(a, "isTop") == 1) tops.add(articleItem(r.data, a));
            else if (end.isEmpty() || t.compareTo(end) > 0) newer.add(articleItem(r.data, a));
            else if (t.compareTo(start) < 0) older.add(articleItem(r.data, a));
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(tops);
        List<Map<String, Object>> rest = newer.isEmpty() ? older : newer;
        list.addAll(rest.subList(0, Math.min(20, rest.size())));
        Map<String, Object> city = cityOf(r);
        List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> ad : r.data.table("ads")) {
            if (!str(ad, "city").isEmpty() && !str(ad, "city").equals(str(city, "city"))) continue;
            ads.add(row("advertisementType", num(ad, "advertisementType"), "advertisementId", num(ad, "advertisementId"),
                    "bannerUrl", str(ad, "bannerUrl"), "linkId", str(ad, "linkId"), "title", str(ad, "title"),
                    "linkValue", str(ad, "linkValue")));
        }
        return ok(row("total", tops.size() + newer.size() + older.size(), "showType", num(city, "showType"),
                "itemWikipediaList", list, "advertisementApiListModel", ads));
    }

    /** The articles of one label (LabelId), newest first, paged. */
    static Reply getArticleListByLabel(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : newestFirst(r.data.where("articles", "labelId", r.param("LabelId")), "created")) {
            list.add(articleItem(r.data, a));
        }
        return ok(articlePage(r, list));
    }

    /** One article for the agent: its brand, the agent's mini shop in it, favourite state and share count. */
    static Reply getNewArticleDetail(Req r) {
        Map<String, Object> a = r.data.find("articles", "itemWikipediaId", r.param("ArticleId"));
        if (a == null) return fail("001", "文章不存在");
        Map<String, Object> brand = r.data.find("brands", "businessId", a.get("businessId"));
        Map<String, Object> agent = r.data.find("agents", "userId", r.param("UserId"));
        Map<String, Object> join = agent == null ? null : LoginMethods.joinOf(r.data, agent.get("userId"), a.get("businessId"));
        int shared = 0;
        for (Map<String, Object> c : r.data.table("coinRecords")) {
            if (str(c, "shareId").equals(str(a, "itemWikipediaId")) && !str(c, "shareType").equals("0")) shared++;
        }
        return ok(row("title", str(a, "title"), "summary", str(a, "summary"), "picUrl", str(a, "picUrl"),
                "localItemId", num(a, "localItemId"), "itemWikipediaId", num(a, "itemWikipediaId"),
                "tmallShopId", num(a, "businessId"), "tmallShopCode", str(brand, "code"),
                "authenticatedInfo", agent == null ? "UNAUTHENTICATED" : str(agent, "authStatus"),
                "canShareByCurrentAgent", join != null, "favorite", collect(r.data, r.param("UserId"), 1, a.get("itemWikipediaId")) != null ? 1 : 0,
                "agentShopId", join == null ? "" : str(join, "miniShopId"), "sharedCount", shared));
    }

    /** The labels the agent (UserId; a visitor: Unid) subscribed (hasTags) and the others (noHasTags). */
    static Reply getSubscribeLabel(Req r) {
        List<Map<String, Object>> has = new ArrayList<Map<String, Object>>(), not = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> l : r.data.table("labels")) {
            (subscription(r, l.get("tagId")) != null ? has : not).add(row("tagId", num(l, "tagId"), "tagName", str(l, "tagName")));
        }
        return ok(row("hasTags", has, "noHasTags", not));
    }

    static Reply addSubscribeLabel(Req r) {
        if (r.data.find("labels", "tagId", r.param("LabelId")) == null) return fail("001", "专栏不存在");
        if (subscription(r, r.param("LabelId")) != null) return fail("001", "已关注该专栏");
        r.data.insert("labelSubscriptions", row("userId", r.intParam("UserId", 0), "unid", r.param("Unid"),
                "labelId", r.intParam("LabelId", 0), "created", Data.now()));
        return ok("");
    }

    static Reply deleteSubscribeLabel(Req r) {
        Map<String, Object> s = subscription(r, r.param("LabelId"));
        if (s == null) return fail("001", "未关注该专栏");
        r.data.table("labelSubscriptions").remove(s);
        return ok("");
    }

    /** Keyword search by SearchType: 0 brands (name), 1 products (title; CategoryId > 0 filters), else articles (title). Paged. */
    static Reply getSearchListByKeyword(Req r) {
        String key = r.param("Keyword").trim();
        if (key.isEmpty()) return fail("001", "请输入搜索关键字");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int type = r.intParam("SearchType", 2);
        if (type == 0) {
            for (Map<String, Object> b : r.data.table("brands")) {
                if (!str(b, "name").contains(key)) continue;
                list.add(row("tmallShopId", num(b, "businessId"), "tmallShopName", str(b, "name"), "tmallShopLogo", str(b, "logoUrl"),
                        "signature", str(b, "signature"), "commission", maxCommission(r.data, b)));
            }
            return ok(row("total", list.size(), "newBusinessListModel", r.page(list).get("list")));
        }
        if (type == 1) {
            for (Map<String, Object> p : r.data.table("products")) {
                if (!str(p, "title").contains(key)) continue;
                if (r.intParam("CategoryId", 0) > 0 && !str(p, "categoryId").equals(r.param("CategoryId"))) continue;
                list.add(row("localItemId", num(p, "localItemId"), "tmallShopId", num(p, "businessId"), "picUrl", str(p, "picUrl"),
                        "price", p.get("promotionPrice"), "commission", p.get("commission"), "title", str(p, "title"),
                        "num", num(p, "num"), "favorite", collect(r.data, r.param("UserId"), 0, p.get("localItemId")) != null));
            }
            Map<String, Object> page = r.page(list);
            return ok(row("localItemCount", list.size(), "localItemList", page.get("list")));
        }
        for (Map<String, Object> a : newestFirst(r.data.table("articles"), "created")) {
            if (str(a, "title").contains(key)) list.add(articleItem(r.data, a));
        }
        return ok(articlePage(r, list));
    }

    /**
     * Credits share coins (coinRecords, read by the me tab): 10 for the first share of one item (ShareType, ShareId) on one
     * platform (PlatformId) in a day, 0 after that. Result {coins}.
     */
    static Reply getTaoCoin(Req r) {
        if (r.data.find("agents", "userId", r.param("UserId")) == null) return fail("001", "用户不存在");
        String day = Data.now().substring(0, 10);
        for (Map<String, Object> c : r.data.where("coinRecords", "userId", r.param("UserId"))) {
            if (str(c, "created").equals(day) && str(c, "shareId").equals(r.param("ShareId"))
                    && str(c, "shareType").equals(r.param("ShareType")) && str(c, "platformId").equals(r.param("PlatformId"))) {
                return ok(row("coins", 0));
            }
        }
        String[] what = { "分享小店", "分享文章", "分享商品", "分享活动" };
        int t = r.intParam("ShareType", 1);
        r.data.insert("coinRecords", row("recordId", r.data.nextId("coinRecords", "recordId", 6001), "userId", r.intParam("UserId", 0),
                "shareCoinType", 0, "coins", 10, "created", day, "operationType", t >= 0 && t < what.length ? what[t] : "分享",
                "codeId", r.intParam("CodeId", 0), "platformId", r.intParam("PlatformId", 0), "shareId", r.intParam("ShareId", 0),
                "shareType", t));
        return ok(row("coins", 10));
    }

    /** The agent's Taobao verification state as a plain string; SESSIONKEY_EXPIRED without a SessionKey. */
    static Reply getAuthenticatedInfo(Req r) {
        Map<String, Object> agent = r.data.find("agents", "userId", r.param("UserId"));
        if (agent == null) return ok("UNAUTHENTICATED");
        if (r.param("SessionKey").isEmpty() || r.param("SessionKey").equals("null")) return ok("SESSIONKEY_EXPIRED");
        return ok(str(agent, "authStatus"));
    }

    /**
     * The main screen's counts. updateCount = articles of the brands the agent joined (every brand for a visitor)
     * created since the last ask (articleReads, by UserId or VisitorId); the ask is then recorded.
     */
    static Reply getMainMessageInfo(Req r) {
        String who = r.param("UserId").isEmpty() ? "v:" + r.param("VisitorId") : r.param("UserId");
        Map<String, Object> read = r.data.find("articleReads", "reader", who);
        if (read == null) read = r.data.insert("articleReads", row("reader", who, "seen", ""));
        Set<String> brands = r.param("UserId").isEmpty() ? null : brandsOf(r, "0");
        int count = 0;
        for (Map<String, Object> a : r.data.table("articles")) {
            if (brands != null && !brands.contains(str(a, "businessId"))) continue;
            if (str(a, "created").compareTo(str(read, "seen")) > 0) count++;
        }
        read.put("seen", Data.now());
        int unread = 0;
        for (Map<String, Object> m : r.data.where("messages", "userId", r.param("UserId"))) {
            if (num(m, "readed") == 0) unread++;
        }
        return ok(row("system", unread, "item", 0, "wikipedia", count, "newTrade", 0, "agentShopEnabled", 1, "tmallShopEnabled", 1,
                "updateCount", count));
    }

    /** Favourite on (Status 1) / off (Status 0) of a product (CollectType 0) or an article (1). */
    static Reply commitCollectInfo(Req r) {
        String type = r.param("CollectType"), id = r.param("CollectTypeId");
        if (r.data.find("agents", "userId", r.param("UserId")) == null) return fail("001", "请先登录");
        if (r.data.find(type.equals("1") ? "articles" : "products", type.equals("1") ? "itemWikipediaId" : "localItemId", id) == null) {
            return fail("001", type.equals("1") ? "文章不存在" : "商品不存在");
        }
        Map<String, Object> c = collect(r.data, r.param("UserId"), r.intParam("CollectType", 0), id);
        if (r.param("Status").equals("1")) {
            if (c != null) return fail("001", "请勿重复收藏！");
            r.data.insert("collects", row("userId", r.intParam("UserId", 0), "collectType", r.intParam("CollectType", 0),
                    "collectTypeId", r.intParam("CollectTypeId", 0), "created", Data.now()));
        } else {
            if (c == null) return fail("001", "取消失败！");
            r.data.table("collects").remove(c);
        }
        return ok("");
    }

    /** The agent's favourites, newest first, paged: CollectType 0 products {itemfavoriteModelList}, 1 articles {wikipediaModelList}. */
    static Reply getNewCollectList(Req r) {
        int type = r.intParam("CollectType", 0);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : newestFirst(r.data.where("collects", "userId", r.param("UserId")), "created")) {
            if (num(c, "collectType") != type) continue;
            if (type == 1) {
                Map<String, Object> a = r.data.find("articles", "itemWikipediaId", c.get("collectTypeId"));
                if (a != null) list.add(articleItem(r.data, a));
                continue;
            }
            Map<String, Object> p = r.data.find("products", "localItemId", c.get("collectTypeId"));
            if (p == null) continue;
            Map<String, Object> b = r.data.find("brands", "businessId", p.get("businessId"));
            Map<String, Object> join = LoginMethods.joinOf(r.data, r.param("UserId"), p.get("businessId"));
            Map<String, Object> inShop = null;
            for (Map<String, Object> s : r.data.where("shopItems", "localItemId", p.get("localItemId"))) {
                if (join != null && str(s, "miniShopId").equals(str(join, "miniShopId"))) inShop = s;
            }
            list.add(row("localItemId", num(p, "localItemId"), "recordId", inShop == null ? "" : str(inShop, "recordId"),
                    "picUrl", str(p, "picUrl"), "title", str(p, "title"), "price", str(p, "price"),
                    "promotionPrice", str(p, "promotionPrice"), "income", str(p, "commission"),
                    "tmallShopId", num(p, "businessId"), "tmallShopName", str(b, "name"), "tmallShopPicUrl", str(b, "logoUrl"),
                    "agentShopId", join == null ? 0 : num(join, "miniShopId")));
        }
        Map<String, Object> page = r.page(list);
        return ok(row("total", list.size(), type == 1 ? "wikipediaModelList" : "itemfavoriteModelList", page.get("list")));
    }

    /**
     * The city of the request: CurrentCity when it is a known city, else the city of the agent's last-used brand;
     * "000000" when neither is known. Result {city, platFormNo}.
     */
    static Reply getCityNameByIP(Req r) {
        Map<String, Object> city = cityOf(r);
        if (city == null) return ok(row("city", "000000", "platFormNo", ""));
        return ok(row("city", str(city, "city"), "platFormNo", str(city, "platFormNo")));
    }

    static Reply getCurrentCityList(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : r.data.table("cities")) list.add(row("city", str(c, "city"), "platFormNo", str(c, "platFormNo")));
        return ok(row("total", list.size(), "list", list));
    }

    // ---- helpers ----

    /** The cities row of CurrentCity, else of the city of the agent's (UserId) last-used brand; null when unknown. */
    static Map<String, Object> cityOf(Req r) {
        Map<String, Object> city = r.data.find("cities", "city", r.param("CurrentCity"));
        if (city != null) return city;
        Map<String, Object> agent = r.data.find("agents", "userId", r.param("UserId"));
        Map<String, Object> brand = agent == null ? null : r.data.find("brands", "businessId", str(agent, "lastBusinessId"));
        return brand == null ? null : r.data.find("cities", "city", str(brand, "city") + "市");
    }

    /** {total, itemWikipediaList} for one page of article items. */
    static Map<String, Object> articlePage(Req r, List<Map<String, Object>> list) {
        return row("total", list.size(), "itemWikipediaList", r.page(list).get("list"));
    }

    /** The list item of an article. */
    static Map<String, Object> articleItem(Data d, Map<String, Object> a) {
        Map<String, Object> brand = d.find("brands", "businessId", a.get("businessId"));
        Map<String, Object> p = num(a, "localItemId") == 0 ? null : d.find("products", "localItemId", a.get("localItemId"));
        return row("itemWikipediaId", num(a, "itemWikipediaId"), "title", str(a, "title"), "created", str(a, "created"),
                "summary", str(a, "summary"), "picUrl", str(a, "picUrl"), "publisher", str(a, "publisher"),
                "isTop", num(a, "isTop"), "recommend", bool(a, "recommend"), "itemWikipediaType", str(a, "itemWikipediaType"),
                "tmallShopId", num(a, "businessId"), "publisherId", num(a, "businessId"), "publisherUrl", str(brand, "logoUrl"),
                "localItemId", num(a, "localItemId"), "commissionPrice", p == null ? "" : p.get("commission"),
                "shareOrderPic", str(a, "shareOrderPic"), "tmallShopLogo", str(brand, "logoUrl"),
                "itemPrice", p == null ? "" : p.get("promotionPrice"), "recommendTime", str(a, "recommendTime"));
    }

    /** The brand ids to show: businessId when not "0"/""; else the agent's joined brands; null (all) for a visitor. */
    static Set<String> brandsOf(Req r, String businessId) {
        Set<String> s = new HashSet<String>();
        if (!businessId.isEmpty() && !businessId.equals("0")) {
            s.add(businessId);
            return s;
        }
        if (r.data.find("agents", "userId", r.param("UserId")) == null) return null;
        for (Map<String, Object> j : r.data.where("joins", "userId", r.param("UserId"))) s.add(str(j, "businessId"));
        return s;
    }

    static Map<String, Object> subscription(Req r, Object labelId) {
        boolean agent = r.intParam("UserId", 0) != 0;
        for (Map<String, Object> s : r.data.where("labelSubscriptions", "labelId", labelId)) {
            if (agent ? str(s, "userId").equals(r.param("UserId")) : num(s, "userId") == 0 && str(s, "unid").equals(r.param("Unid"))) return s;
        }
        return null;
    }

    static Map<String, Object> collect(Data d, Object userId, int type, Object id) {
        for (Map<String, Object> c : d.where("collects", "userId", userId)) {
            if (num(c, "collectType") == type && str(c, "collectTypeId").equals(Data.text(id))) return c;
        }
        return null;
    }

    static double maxCommission(Data d, Map<String, Object> brand) {
        double max = 0;
        for (Map<String, Object> p : d.where("products", "businessId", brand.get("businessId"))) {
            max = Math.max(max, Double.parseDouble(str(p, "commission").isEmpty() ? "0" : str(p, "commission")));
        }
        return max;
    }

    static boolean bool(Map<String, Object> row, String column) {
        String v = str(row, column);
        return v.equals("true") || v.equals("1");
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String column) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
        Collections.sort(out, (a, b) -> str(b, column).compareTo(str(a, column)));
        return out;
    }
}
