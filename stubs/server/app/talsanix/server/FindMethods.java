// Stand-in backend (test only): API methods of the find tab and the mall.
package app.talsanix.server;

import static app.talsanix.server.Data.num;
import static app.talsanix.server.Data.row;
import static app.talsanix.server.Data.str;
import static app.talsanix.server.StandInServer.fail;
import static app.talsanix.server.StandInServer.ok;

import app.talsanix.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FindMethods {

    static void register(StandInServer s) {
        s.on("IMiniApp.GetRecommCount", FindMethods::getRecommCount);
        s.on("IMiniApp.GetShopAnalysisList", FindMethods::getShopAnalysisList);
        s.on("IMiniApp.GetArticleList", FindMethods::getArticleList);
        s.on("IMiniApp.GetActivtyGameList", FindMethods::getActivtyGameList);
        s.on("Support.GetShoppingcartCount", FindMethods::getShoppingcartCount);
        s.on("Support.GetRecommProductList", FindMethods::getRecommProductList);
        s.on("Support.GetClassifyProductList", FindMethods::getClassifyProductList);
        s.on("Support.GetProductListByCategory", FindMethods::getProductListByCategory);
        s.on("Support.GetLableTypeList", FindMethods::getLableTypeList);
        s.on("Support.GetSpecialIngredients", FindMethods::getSpecialIngredients);
        s.on("Support.GetRegionalSpecialProductList", FindMethods::getRegionalSpecialProductList);
        s.on("Support.GetSameCityArticleList", FindMethods::getSameCityArticleList);
        s.on("Support.GetSameCityHotProductList", FindMethods::getSameCityHotProductList);
    }

    /** How many people the agent (UserId) brought to the app: rows of recommends. Result {recommendCount}. */
    static Reply getRecommCount(Req r) {
        if (r.data.find("agents", "userId", r.param("UserId")) == null) return fail("001", "用户不存在");
        return ok(row("recommendCount", r.data.where("recommends", "userId", r.param("UserId")).size()));
    }

    /**
     * The agent's mini shops, the one of ShopId first: visits (shopVisits), paid orders sold by the shop and their
     * amount (orders/orderItems, unpaid ones left out). Result: array.
     */
    static Reply getShopAnalysisList(Req r) {
        if (r.data.find("agents", "userId", r.param("UserId")) == null) return fail("001", "用户不存在");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> j : r.data.where("joins", "userId", r.param("UserId"))) {
            Map<String, Object> brand = r.data.find("brands", "businessId", j.get("businessId"));
            Map<String, Object> shop = r.data.find("miniShops", "miniShopId", j.get("miniShopId"));
            int turnOver = 0;
            double tradePrice = 0;
            for (Map<String, Object> o : r.data.where("orders", "agentShopId", j.get("miniShopId"))) {
                if (str(o, "status").equals("WAIT_BUYER_PAY")) continue;
                turnOver++;
                tradePrice += dbl(o, "transportAmount");
                for (Map<String, Object> i : r.data.where("orderItems", "tid", o.get("tid"))) tradePrice += dbl(i, "payment") * num(i, "num");
            }
            Map<String, Object> item = row("agentShopName", str(shop, "name"), "logoUrl", str(brand, "logoUrl"),
                    "tradePrice", tradePrice, "turnOver", turnOver,
                    "visitVolume", num(r.data.find("shopVisits", "miniShopId", j.get("miniShopId")), "visits"),
                    "tmallShopName", str(brand, "name"));
            if (str(j, "miniShopId").equals(r.param("ShopId"))) list.add(0, item);
            else list.add(item);
        }
        return ok(list);
    }

    /**
     * Old API (lower-case keys): articles, newest first; status 1 = published (all), strContent in the title,
     * typeId (label, -1 all), reComm 1 = recommended only (-1 all); paged by pageSize/pageIndex. Result {TotalCount, ArticleList}.
     */
    static Reply getArticleList(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : ShareMethods.newestFirst(r.data.table("articles"), "created")) {
            if (!str(a, "title").contains(r.param("strContent"))) continue;
            if (r.intParam("typeId", -1) != -1 && num(a, "labelId") != r.intParam("typeId", -1)) continue;
            if (r.intParam("reComm", -1) == 1 && !Boolean.parseBoolean(str(a, "recommend"))) continue;
            list.add(row("ID", num(a, "itemWikipediaId"), "Title", str(a, "title"), "AddTimes", str(a, "created"),
                    "Introduction", str(a, "summary"), "PicUrl", str(a, "picUrl")));
        }
        int size = Math.max(1, r.intParam("pageSize", 20)), index = Math.max(1, r.intParam("pageIndex", 1));
        List<Map<String, Object>> page = list.subList(Math.min(list.size(), (index - 1) * size), Math.min(list.size(), index * size));
        return ok(row("TotalCount", list.size(), "ArticleList", new ArrayList<Map<String, Object>>(page)));
    }

    /**
     * The lucky-draw prizes of the agent's brands (every brand for a visitor), paged, with the agent's coins
     * (coinRecords), chances (one per 10 coins), the rules and the latest winners.
     */
    static Reply getActivtyGameList(Req r) {
        Set<String> brands = ShareMethods.brandsOf(r, "0");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int left = 0;
        for (Map<String, Object> g : r.data.table("games")) {
            Map<String, Object> p = r.data.find("products", "localItemId", g.get("localItemId"));
            if (p == null || brands != null && !brands.contains(str(p, "businessId"))) continue;
            if (num(g, "remainingNum") > 0) left++;
            Map<String, Object> brand = r.data.find("brands", "businessId", p.get("businessId"));
            list.add(row("applyId", num(g, "applyId"), "localItemPicUrl", str(p, "picUrl"), "localItemName", str(p, "title"),
                    "remainingNum", num(g, "remainingNum"), "tmallShopId", num(p, "businessId"), "tmallShopName", str(brand, "name"),
                    "auditStatus", num(g, "remainingNum") > 0 ? "1" : "3", "price", p.get("price")));
        }
        List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> w : r.data.table("gameWinners")) {
            Map<String, Object> g = r.data.find("games", "applyId", w.get("applyId"));
            users.add(row("agentName", str(r.data.find("agents", "userId", w.get("userId")), "nick"),
                    "gameName", str(r.data.find("products", "localItemId", g == null ? "" : g.get("localItemId")), "title")));
        }
        long coins = r.data.find("agents", "userId", r.param("UserId")) == null ? 0 : MeMethods.coinBalance(r, r.param("UserId"));
        Map<String, Object> page = r.page(list);
        return ok(row("chanceNum", coins / 10, "ruleContent", "每次碰手气消耗10个分享币，抽中即可免费获得该商品。", "total", page.get("total"),
                "showText", left == 0 ? "" : "还有" + left + "件奖品等你来拿", "coinsNum", coins,
                "activetyGameModelList", page.get("list"), "userList", users));
    }

    /** The number of items in the agent's Taobao cart (cartItems). Result {cartItemNum}. */
    static Reply getShoppingcartCount(Req r) {
        long n = 0;
        for (Map<String, Object> c : r.data.where("cartItems", "userId", r.param("UserId"))) n += num(c, "num");
        return ok(row("cartItemNum", n));
    }

    /** Household mall categories (mallCategories, mall home) that have items in CurrentCity ("" = every city). */
    static Reply getClassifyProductList(Req r) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : r.data.where("mallCategories", "mall", "home")) {
            if (mallItems(r, "home", c.get("categoryId"), "").isEmpty()) continue;
            rows.add(row("typeId", num(c, "categoryId"), "typeName", str(c, "categoryName"), "typeUrl", str(c, "picUrl")));
        }
        return ok(row("rows", r.page(rows).get("list")));
    }

    /** Household mall goods of TypeId (0 = the recommended ones) in CurrentCity, paged; isHasCollect from collects. */
    static Reply getRecommProductList(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : mallItems(r, "home", r.intParam("TypeId", 0) == 0 ? null : r.param("TypeId"), "")) {
            if (r.intParam("TypeId", 0) == 0 && num(m, "recommend") != 1) continue;
            Map<String, Object> p = r.data.find("products", "localItemId", m.get("localItemId"));
            list.add(row("itemId", num(p, "localItemId"), "itemTitle", str(p, "title"), "itemUrl", str(p, "picUrl"),
                    "price", p.get("price"), "itemPrice", str(p, "promotionPrice"),
                    "isHasCollect", ShareMethods.collect(r.data, r.param("UserId"), 0, p.get("localItemId")) == null ? 0 : 1));
        }
        return ok(page(r, "platFormRecommItemModels", list));
    }

    /**
     * Food mall goods of a category: FirstCategoryId's sub-categories, or only SecondCategoryId (≠ 0); Type = tag ids
     * ("1,3": the goods carrying every one), paged.
     */
    static Reply getProductListByCategory(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : r.data.where("mallCategories", "fatherId", r.param("FirstCategoryId"))) {
            if (r.intParam("SecondCategoryId", 0) != 0 && num(c, "categoryId") != r.intParam("SecondCategoryId", 0)) continue;
            for (Map<String, Object> m : mallItems(r, "food", c.get("categoryId"), r.param("Type"))) {
                Map<String, Object> p = r.data.find("products", "localItemId", m.get("localItemId"));
                list.add(row("localItemId", num(p, "localItemId"), "title", str(p, "title"), "picUrl", str(p, "picUrl"),
                        "price", p.get("price"), "promotionPrice", p.get("promotionPrice")));
            }
        }
        return ok(page(r, "platFormItemModels", list));
    }

    /** The goods tags (mallTags) of CurrentCity and of every city (city ""). */
    static Reply getLableTypeList(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : r.data.table("mallTags")) {
            if (!inCity(r, t)) continue;
            list.add(row("tagId", num(t, "tagId"), "tagName", str(t, "tagName")));
        }
        return ok(row("platformTagModels", list));
    }

    /** The food mall (食养优品): its banners of the city, top-level categories with their children, recommended sub-categories. */
    static Reply getSpecialIngredients(Req r) {
        List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> b : r.data.where("cityBanners", "kind", "food")) {
            if (!inCity(r, b)) continue;
            ads.add(row("advertisementType", num(b, "advertisementType"), "advertisementId", num(b, "bannerId"),
                    "bannerUrl", str(b, "picUrl"), "linkId", str(b, "linkId"), "title", str(b, "title"), "linkValue", str(b, "linkId")));
        }
        List<Map<String, Object>> types = new ArrayList<Map<String, Object>>(), recommends = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : r.data.where("mallCategories", "mall", "food")) {
            if (num(c, "fatherId") == 0) {
                List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> s : r.data.where("mallCategories", "fatherId", c.get("categoryId"))) children.add(category(s));
                Map<String, Object> t = category(c);
                t.put("childCategoryList", children);
                types.add(t);
            } else if (num(c, "recommend") == 1) {
                recommends.add(category(c));
            }
        }
        return ok(row("advertisementApiListModel", ads, "typeList", types, "recommendList", recommends));
    }

    /** The specialties of CurrentCity ("" = every city), paged, with the city's specialty banner. */
    static Reply getRegionalSpecialProductList(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : r.data.table("specialties")) {
            if (!r.param("CurrentCity").isEmpty() && !str(s, "city").equals(r.param("CurrentCity"))) continue;
            list.add(row("recordId", num(s, "recordId"), "title", str(s, "title"), "picUrl", str(s, "picUrl")));
        }
        Map<String, Object> m = r.page(list);
        return ok(row("total", m.get("total"), "adPicUrl", banner(r, "specialty"), "specialProductList", m.get("list")));
    }

    /** The articles of CurrentCity (articles.city), newest first, paged, with the city's news banner. */
    static Reply getSameCityArticleList(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : ShareMethods.newestFirst(r.data.where("articles", "city", r.param("CurrentCity")), "created")) {
            list.add(ShareMethods.articleItem(r.data, a));
        }
        Map<String, Object> m = r.page(list);
        return ok(row("picUrl", banner(r, "cityNews"), "total", m.get("total"), "itemWikipediaList", m.get("list")));
    }

    /**
     * The same-city sale (同城尾品) of CurrentCity (endMeets, by beginTime: the first is on, the second is next),
     * its goods paged.
     */
    static Reply getSameCityHotProductList(Req r) {
        List<Map<String, Object>> sales = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : r.data.table("endMeets")) {
            if (inCity(r, s)) sales.add(s);
        }
        sales.sort((a, b) -> str(a, "beginTime").compareTo(str(b, "beginTime")));
        Map<String, Object> cur = sales.isEmpty() ? null : sales.get(0), next = sales.size() > 1 ? sales.get(1) : null;
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        if (cur != null) {
            for (Object id : (List<?>) cur.get("localItemIds")) {
                Map<String, Object> p = r.data.find("products", "localItemId", id);
                if (p == null) continue;
                double price = Double.parseDouble(str(p, "price"));
                items.add(row("localItemFeatures", str(p, "price"), "localItemId", str(p, "localItemId"),
                        "localItemPrice", String.format("%.2f", price * num(cur, "saleNum") / 10),
                        "localItemSale", num(cur, "saleNum") + "折", "localItemTitle", str(p, "title"), "localItemUrl", str(p, "picUrl")));
            }
        }
        Map<String, Object> brand = cur == null ? null : r.data.find("brands", "businessId", cur.get("businessId"));
        Map<String, Object> m = r.page(items);
        return ok(row("total", m.get("total"), "activityId", num(cur, "activityId"), "activityName", str(cur, "activityName"),
                "picUrl", str(cur, "picUrl"), "tmallShopId", num(cur, "businessId"), "tmallShopNick", str(brand, "nick"),
                "beginTime", str(cur, "beginTime"), "endTime", str(cur, "endTime"), "saleNum", str(cur, "saleNum"),
                "hasNow", cur == null ? 0 : 1, "hasNext", next == null ? 0 : 1, "nextPicUrl", str(next, "picUrl"),
                "nextBeginTime", next == null ? "null" : str(next, "beginTime"), "nextEndTime", next == null ? "null" : str(next, "endTime"),
                "platformActivityItemModels", m.get("list")));
    }

    // ---- helpers ----

    /**
     * The mall's items (mallItems) of a category (null = all) that carry every tag of tags; household goods only when
     * their product is in CurrentCity (foods are sent anywhere).
     */
    static List<Map<String, Object>> mallItems(Req r, String mall, Object categoryId, String tags) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : r.data.where("mallItems", "mall", mall)) {
            if (categoryId != null && !str(m, "categoryId").equals(Data.text(categoryId))) continue;
            Map<String, Object> p = r.data.find("products", "localItemId", m.get("localItemId"));
            if (p == null || mall.equals("home") && !r.param("CurrentCity").isEmpty() && !str(p, "city").equals(r.param("CurrentCity"))) continue;
            if (!tags.isEmpty() && !Arrays.asList(str(m, "tagIds").split(",")).containsAll(Arrays.asList(tags.split(",")))) continue;
            out.add(m);
        }
        return out;
    }

    static Map<String, Object> category(Map<String, Object> c) {
        return row("categoryId", num(c, "categoryId"), "fatherId", num(c, "fatherId"), "categoryName", str(c, "categoryName"),
                "picUrl", str(c, "picUrl"));
    }

    /** A row for CurrentCity: its city is "" (every city), CurrentCity, or CurrentCity is "". */
    static boolean inCity(Req r, Map<String, Object> row) {
        return str(row, "city").isEmpty() || r.param("CurrentCity").isEmpty() || str(row, "city").equals(r.param("CurrentCity"));
    }

    /** The picture of the city's banner of that kind (cityBanners), "" when none. */
    static String banner(Req r, String kind) {
        for (Map<String, Object> b : r.data.where("cityBanners", "kind", kind)) {
            if (str(b, "city").equals(r.param("CurrentCity"))) return str(b, "picUrl");
        }
        return "";
    }

    static Map<String, Object> page(Req r, String key, List<Map<String, Object>> list) {
        Map<String, Object> m = r.page(list);
        return row("total", m.get("total"), key, m.get("list"));
    }

    static double dbl(Map<String, Object> row, String column) {
        try {
            return Double.parseDouble(str(row, column));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
