// Stand-in backend (test only): API methods of my shop: the mini shop, its products, product pages, images.
package app.talsanix.server;

import static app.talsanix.server.Data.num;
import static app.talsanix.server.Data.row;
import static app.talsanix.server.Data.str;
import static app.talsanix.server.StandInServer.fail;
import static app.talsanix.server.StandInServer.ok;

import app.talsanix.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ShopMethods {

    static final String IMAGE_HOST = "http://www.shop-assets.example/shop/";

    static void register(StandInServer s) {
        s.on("IMiniApp.GetMiniShopInfo", ShopMethods::getMiniShopInfo);
        s.on("IMiniApp.UpdateShopInfo", ShopMethods::updateShopInfo);
        s.on("IMiniApp.PostImage", ShopMethods::postImage);
        s.on("IMiniApp.GetLocalItemList", ShopMethods::getLocalItemList);
        s.on("IMiniApp.AddShopProduct", ShopMethods::addShopProduct);
        s.on("IMiniApp.DeleteShopProduct", ShopMethods::deleteShopProduct);
        s.on("IMiniApp.UpdateRecommendMessage", ShopMethods::updateRecommendMessage);
        s.on("IMiniApp.GetProductCategory", ShopMethods::getProductCategory);
        s.on("IMiniApp.GetProductDetail", ShopMethods::getProductDetail);
    }

    /** The shop (MiniShopId), its profile and one page of its products (each with its brand's name), newest first. */
    static Reply getMiniShopInfo(Req r) {
        Map<String, Object> join = r.data.find("joins", "miniShopId", r.param("MiniShopId"));
        if (join == null) return fail("001", "小店不存在");
        Map<String, Object> shop = shopRow(r.data, join), brand = r.data.find("brands", "businessId", join.get("businessId"));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> si : itemsOf(r.data, join)) {
            Map<String, Object> item = localItem(r.data, join, product(r.data, si.get("localItemId")), si);
            item.remove("distributed");
            item.put("tmallShopName", str(brand, "name"));
            items.add(item);
        }
        Map<String, Object> page = r.page(items);
        return ok(row("agentShopId", num(join, "miniShopId"), "agentId", num(join, "userId"),
                "agentShopName", str(shop, "name"), "notice", str(shop, "notice"),
                "logoUrl", str(shop, "logoUrl"), "backImgUrl", str(shop, "backImgUrl"),
                "businessId", str(join, "businessId"), "total", page.get("total"), "localItems", page.get("list")));
    }

    /** Renames the shop and sets its notice; a shop needs a name. */
    static Reply updateShopInfo(Req r) {
        Map<String, Object> join = r.data.find("joins", "miniShopId", r.param("MiniShopId"));
        if (join == null) return fail("001", "小店不存在");
        if (r.param("MiniShopName").trim().isEmpty()) return fail("002", "店铺名称不能为空");
        Map<String, Object> shop = shopRow(r.data, join);
        shop.put("name", r.param("MiniShopName").trim());
        shop.put("notice", r.param("Notice"));
        return ok("");
    }

    /** Stores a Base64 JPEG (MiniShopId 0: a share-order photo); in a shop a logo_… or back_… name makes it the
     *  shop's logo or background. Result: its URL. */
    static Reply postImage(Req r) {
        Map<String, Object> join = r.data.find("joins", "miniShopId", r.param("MiniShopId"));
        if (join == null && r.intParam("MiniShopId", 0) != 0) return fail("001", "小店不存在");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(r.param("ImageData").replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length < 3 || (bytes[0] & 0xff) != 0xff || (bytes[1] & 0xff) != 0xd8) return fail("003", "图片格式不正确");
        String name = r.param("ImageName");
        String url = IMAGE_HOST + name;
        r.data.insert("shopImages", row("miniShopId", r.intParam("MiniShopId", 0), "imageName", name, "url", url,
                "size", bytes.length, "created", Data.now()));
        if (join == null) return ok(url);
        Map<String, Object> shop = shopRow(r.data, join);
        if (name.startsWith("logo_")) shop.put("logoUrl", url);
        if (name.startsWith("back_")) shop.put("backImgUrl", url);
        return ok(url);
    }

    /** The brand's products: All "1" those in the shop, else those not in it; ProductTag 1 hot, 2 recommended. */
    static Reply getLocalItemList(Req r) {
        Map<String, Object> join = r.data.find("joins", "miniShopId", r.param("MiniShopId"));
        if (join == null) return fail("001", "小店不存在");
        boolean inShop = "1".equals(r.param("All"));
        int tag = r.intParam("ProductTag", 0);
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        String newest = "";
        for (Map<String, Object> si : itemsOf(r.data, join)) if (str(si, "created").compareTo(newest) > 0) newest = str(si, "created");
        int updates = 0;
        for (Map<String, Object> p : r.data.where("products", "businessId", join.get("businessId"))) {
            Map<String, Object> si = shopItem(r.data, join, p.get("localItemId"));
            if (si == null && str(p, "created").compareTo(newest) > 0) updates++;
            if ((si != null) != inShop) continue;
            if (tag == 1 && !"true".equals(str(p, "hot"))) continue;
            if (tag == 2 && !"true".equals(str(p, "recommend"))) continue;
            items.add(localItem(r.data, join, p, si));
        }
        Map<String, Object> page = r.page(items);
        return ok(row("total", page.get("total"), "updatesCount", updates, "localItems", page.get("list")));
    }

    /** Puts a product (or, for ProductId 0, every product of the brand not yet in it) into the shop. Result: recordId. */
    static Reply addShopProduct(Req r) {
        Map<String, Object> join = r.data.find("joins", "miniShopId", r.param("MiniShopId"));
        if (join == null) return fail("101", "小店不存在");
        List<Map<String, Object>> adds = new ArrayList<Map<String, Object>>();
        if ("0".equals(r.param("ProductId"))) {
            for (Map<String, Object> p : r.data.where("products", "businessId", join.get("businessId"))) {
                if (shopItem(r.data, join, p.get("localItemId")) == null) adds.add(p);
            }
            if (adds.isEmpty()) return fail("101", "没有可上架的商品");
        } else {
            Map<String, Object> p = product(r.data, r.param("ProductId"));
            if (p == null || !str(p, "businessId").equals(str(join, "businessId"))) return fail("101", "商品不存在");
            if (shopItem(r.data, join, p.get("localItemId")) != null) return fail("101", "该商品已在小店中");
            adds.add(p);
        }
        long recordId = 0;
        for (Map<String, Object> p : adds) {
            recordId = r.data.nextId("shopItems", "recordId", 7001);
            r.data.insert("shopItems", row("recordId", recordId, "miniShopId", num(join, "miniShopId"),
                    "localItemId", num(p, "localItemId"), "recommendMsg", "", "created", Data.now()));
        }
        return ok(String.valueOf(recordId));
    }

    /** Takes a product out of the shop. */
    static Reply deleteShopProduct(Req r) {
        Map<String, Object> join = r.data.find("joins", "miniShopId", r.param("MiniShopId"));
        if (join == null) return fail("101", "小店不存在");
        Map<String, Object> si = shopItem(r.data, join, r.param("ProductId"));
        if (si == null) return fail("101", "该商品不在小店中");
        r.data.table("shopItems").remove(si);
        return ok("");
    }

    /** Sets the recommendation text of a product in the shop. */
    static Reply updateRecommendMessage(Req r) {
        Map<String, Object> join = r.data.find("joins", "miniShopId", r.param("MiniShopId"));
        Map<String, Object> si = join == null ? null : shopItem(r.data, join, r.param("ProductId"));
        if (si == null) return fail("101", "该商品不在小店中");
        si.put("recommendMsg", r.param("RecommendMessage"));
        return ok("");
    }

    /** The category tree (table productCategories: categoryId, name, parentId 0 for the top level) under one root. */
    static Reply getProductCategory(Req r) {
        List<Map<String, Object>> top = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : r.data.where("productCategories", "parentId", 0)) {
            List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> k : r.data.where("productCategories", "parentId", c.get("categoryId"))) {
                children.add(row("CategoryID", num(k, "categoryId"), "CategoryName", str(k, "name")));
            }
            top.add(row("CategoryID", num(c, "categoryId"), "CategoryName", str(c, "name"), "children", children));
        }
        List<Object> root = new ArrayList<Object>();
        root.add(row("CategoryID", 0, "CategoryName", "全部分类", "children", top));
        return ok(root);
    }

    /** A product's page data for an agent (UserId, ItemId): the product and whether the agent collected it. */
    static Reply getProductDetail(Req r) {
        Map<String, Object> p = product(r.data, r.param("ItemId"));
        if (p == null) return fail("001", "商品不存在");
        return ok(row("localItemId", num(p, "localItemId"), "title", str(p, "title"), "picUrl", str(p, "picUrl"),
                "price", p.get("price"), "promotionPrice", p.get("promotionPrice"),
                "isFavorite", favorite(r.data, r.param("UserId"), p.get("localItemId")) ? 1 : 0));
    }

    // ---- helpers ----

    /** The shop's profile row in table miniShops (made on first use: name "", notice ""). */
    static Map<String, Object> shopRow(Data data, Map<String, Object> join) {
        Map<String, Object> shop = data.find("miniShops", "miniShopId", join.get("miniShopId"));
        if (shop == null) {
            shop = data.insert("miniShops", row("miniShopId", num(join, "miniShopId"), "name", "", "notice", "",
                    "logoUrl", "", "backImgUrl", ""));
        }
        return shop;
    }

    /** The shop's items, newest first. */
    static List<Map<String, Object>> itemsOf(Data data, Map<String, Object> join) {
        List<Map<String, Object>> items = data.where("shopItems", "miniShopId", join.get("miniShopId"));
        for (Iterator<Map<String, Object>> it = items.iterator(); it.hasNext(); ) {
            if (product(data, it.next().get("localItemId")) == null) it.remove();
        }
        items.sort((a, b) -> Long.compare(num(b, "recordId"), num(a, "recordId")));
        return items;
    }

    static Map<String, Object> shopItem(Data data, Map<String, Object> join, Object localItemId) {
        for (Map<String, Object> si : data.where("shopItems", "miniShopId", join.get("miniShopId"))) {
            if (str(si, "localItemId").equals(Data.text(localItemId))) return si;
        }
        return null;
    }

    static Map<String, Object> product(Data data, Object localItemId) {
        return data.find("products", "localItemId", localItemId);
    }

    static boolean favorite(Data data, Object userId, Object localItemId) {
        for (Map<String, Object> c : data.where("collects", "userId", userId)) {
            if (num(c, "collectType") == 0 && str(c, "collectTypeId").equals(Data.text(localItemId))) return true;
        }
        return false;
    }

    /** A product as GetLocalItemList / GetMiniShopInfo list it; si is its row in the shop, or null. */
    static Map<String, Object> localItem(Data data, Map<String, Object> join, Map<String, Object> p, Map<String, Object> si) {
        String msg = si != null && !str(si, "recommendMsg").isEmpty() ? str(si, "recommendMsg") : str(p, "recommendMsg");
        return row("localItemId", num(p, "localItemId"), "recordId", si == null ? 0 : num(si, "recordId"),
                "title", str(p, "title"), "picUrl", str(p, "picUrl"),
                "price", p.get("price"), "promotionPrice", p.get("promotionPrice"), "commission", p.get("commission"),
                "distributed", si != null, "hot", "true".equals(str(p, "hot")), "recommend", "true".equals(str(p, "recommend")),
                "num", num(p, "num"), "recommendMsg", msg,
                "favorite", favorite(data, join.get("userId"), p.get("localItemId")));
    }
}
