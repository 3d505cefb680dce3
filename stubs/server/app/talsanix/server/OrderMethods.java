// Stand-in backend (test only): API methods of orders and share-orders.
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

class OrderMethods {

    static void register(StandInServer s) {
        s.on("IMiniApp.GetOrderDetail", OrderMethods::getOrderDetail);
        s.on("IMiniApp.GetExpressDetail", OrderMethods::getExpressDetail);
        s.on("IMiniApp.GetItemIsShareOrderByTid", OrderMethods::getItemIsShareOrderByTid);
        s.on("IMiniApp.GetBuyedProductList", OrderMethods::getBuyedProductList);
        s.on("IMiniApp.GetShareOrderRecordList", OrderMethods::getShareOrderRecordList);
        s.on("IMiniApp.CommitNewShareOrder", OrderMethods::commitNewShareOrder);
    }

    /** Type 0: the orders the agent (UserId) bought; type 1: the orders sold through the agent's mini shops. Newest first, paged. */
    static Reply getOrderDetail(Req r) {
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        if (r.intParam("Type", 0) == 0) {
            mine.addAll(r.data.where("orders", "buyerId", r.param("UserId")));
        } else {
            for (Map<String, Object> j : r.data.where("joins", "userId", r.param("UserId"))) {
                mine.addAll(r.data.where("orders", "agentShopId", j.get("miniShopId")));
            }
        }
        newestFirst(mine, "created");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : mine) list.add(order(r, o));
        Map<String, Object> page = r.page(list);
        return ok(row("total", page.get("total"), "orderList", page.get("list")));
    }

    /** The carrier, tracking number and trace (newest first) of the order Tid; empty before shipping. */
    static Reply getExpressDetail(Req r) {
        Map<String, Object> o = r.data.find("orders", "tid", r.param("Tid"));
        if (o == null) return fail("001", "订单不存在");
        List<Map<String, Object>> traces = r.data.where("traces", "tid", r.param("Tid"));
        newestFirst(traces, "statusTime");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : traces) list.add(row("statusTime", str(t, "statusTime"), "desc", str(t, "desc")));
        return ok(row("outSid", str(o, "outSid"), "companyName", str(o, "companyName"), "traceList", list));
    }

    /** For each item of the order Tid: isShareOrder 1 when the agent (UserId) has share-ordered it, else 0. */
    static Reply getItemIsShareOrderByTid(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> i : r.data.where("orderItems", "tid", r.param("Tid"))) {
            list.add(row("localItemId", num(i, "localItemId"),
                    "isShareOrder", shared(r, r.param("UserId"), str(i, "tid"), str(i, "localItemId")) ? 1 : 0));
        }
        return ok(list);
    }

    /** The items of the agent's shipped or finished bought orders that are not share-ordered yet. */
    static Reply getBuyedProductList(Req r) {
        List<Map<String, Object>> orders = r.data.where("orders", "buyerId", r.param("UserId"));
        newestFirst(orders, "created");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : orders) {
            String status = str(o, "status");
            if (!status.equals("WAIT_BUYER_CONFIRM_GOODS") && !status.equals("TRADE_FINISHED")) continue;
            for (Map<String, Object> i : r.data.where("orderItems", "tid", o.get("tid"))) {
                if (shared(r, r.param("UserId"), str(o, "tid"), str(i, "localItemId"))) continue;
                Map<String, Object> p = r.data.find("products", "localItemId", i.get("localItemId"));
                list.add(record(r, str(p, "title"), str(o, "created"), "", o, i, ""));
            }
        }
        Map<String, Object> page = r.page(list);
        return ok(row("total", page.get("total"), "shareOrderRecordList", page.get("list")));
    }

    /** The agent's share-orders, newest first. */
    static Reply getShareOrderRecordList(Req r) {
        List<Map<String, Object>> rows = r.data.where("shareOrders", "userId", r.param("UserId"));
        newestFirst(rows, "created");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : rows) {
            Map<String, Object> o = r.data.find("orders", "tid", s.get("tid"));
            Map<String, Object> item = null;
            for (Map<String, Object> i : r.data.where("orderItems", "tid", s.get("tid"))) {
                if (str(i, "localItemId").equals(str(s, "localItemId"))) item = i;
            }
            list.add(record(r, str(s, "title"), str(s, "created"), num(s, "recordId"), o, item, str(s, "shareOrderPic")));
        }
        Map<String, Object> page = r.page(list);
        return ok(row("total", page.get("total"), "shareOrderRecordList", page.get("list")));
    }

    /** Stores a share-order of an item the agent bought (shipped or finished); one per item of an order; a title and a photo or text are required. */
    static Reply commitNewShareOrder(Req r) {
        String uid = r.param("UserId"), tid = r.param("Tid"), itemId = r.param("LocalItemId");
        Map<String, Object> o = r.data.find("orders", "tid", tid);
        if (o == null || !str(o, "buyerId").equals(uid)) return fail("001", "订单不存在");
        boolean bought = false;
        for (Map<String, Object> i : r.data.where("orderItems", "tid", tid)) bought |= str(i, "localItemId").equals(itemId);
        if (!bought) return fail("001", "订单中没有该商品");
        String status = str(o, "status");
        if (!status.equals("WAIT_BUYER_CONFIRM_GOODS") && !status.equals("TRADE_FINISHED")) return fail("001", "订单尚未发货");
        if (shared(r, uid, tid, itemId)) return fail("002", "晒单已经存在");
        if (r.param("ShareOrderTitle").trim().isEmpty()) return fail("001", "请输入晒单标题");
        if (!r.param("ShareOrderPicUrls").contains("!#b7")) return fail("001", "至少上传一张晒单图片");
        Map<String, Object> s = r.data.insert("shareOrders", row("recordId", r.data.nextId("shareOrders", "recordId", 8001),
                "userId", num(o, "buyerId"), "tid", tid, "localItemId", Long.parseLong(itemId), "businessId", num(o, "tmallShopId"),
                "title", r.param("ShareOrderTitle").trim(), "shareOrderPic", r.param("ShareOrderPicUrls"), "created", Data.now()));
        return ok(row("recordId", num(s, "recordId")));
    }

    // ---- helpers ----

    /** One order of GetOrderDetail: brand name, receiver and its items; payment = items + freight. */
    private static Map<String, Object> order(Req r, Map<String, Object> o) {
        Map<String, Object> brand = r.data.find("brands", "businessId", o.get("tmallShopId"));
        double payment = num(o, "transportAmount");
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> i : r.data.where("orderItems", "tid", o.get("tid"))) {
            Map<String, Object> p = r.data.find("products", "localItemId", i.get("localItemId"));
            payment += dbl(i, "payment") * num(i, "num");
            items.add(row("picPath", str(p, "picUrl"), "title", str(p, "title"), "payment", dbl(i, "payment"),
                    "num", num(i, "num"), "localItemId", num(i, "localItemId")));
        }
        return row("agentShopId", num(o, "agentShopId"), "agentShopUrl", "", "tid", str(o, "tid"), "payment", payment,
                "nick", str(o, "buyerNick"), "status", str(o, "status"), "successDate", str(o, "successDate"),
                "tmallShopId", str(o, "tmallShopId"), "tmallShopName", str(brand, "name"),
                "receiverMobile", str(o, "receiverMobile"), "receiverAddress", str(o, "receiverAddress"),
                "receiverName", str(o, "receiverName"), "transportAmount", str(o, "transportAmount"), "tradeList", items);
    }

    /** One row of GetBuyedProductList / GetShareOrderRecordList (key itemWikepediaId as the app spells it). */
    /** price: the product's list price; features: the price paid. */
    private static Map<String, Object> record(Req r, String title, String created, Object articleId, Map<String, Object> o,
            Map<String, Object> item, String pics) {
        Map<String, Object> p = item == null ? null : r.data.find("products", "localItemId", item.get("localItemId"));
        return row("title", title, "created", created, "itemWikepediaId", articleId,
                "tmallShopId", num(o, "tmallShopId"), "tid", str(o, "tid"),
                "price", dbl(p, "price"), "features", String.valueOf(dbl(item, "payment")),
                "localItemUrl", str(p, "picUrl"), "localItemId", num(item, "localItemId"), "shareOrderPic", pics);
    }

    private static boolean shared(Req r, String userId, String tid, String localItemId) {
        for (Map<String, Object> s : r.data.where("shareOrders", "tid", tid)) {
            if (str(s, "userId").equals(userId) && str(s, "localItemId").equals(localItemId)) return true;
        }
        return false;
    }

    private static double dbl(Map<String, Object> row, String column) {
        try {
            return Double.parseDouble(str(row, column));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void newestFirst(List<Map<String, Object>> rows, final String column) {
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return str(b, column).compareTo(str(a, column));
            }
        });
    }
}
