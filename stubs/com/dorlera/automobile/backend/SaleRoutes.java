// Stands in for the shop server's after-sale API (part of the backend replacement, see Routes):
// what of a finished order ("orders", 订单完成) can still be returned, applying for an after-sale
// of an order line, and the signed-in user's after-sales ("sales") listed and shown with their
// progress. An order line's id (orderGoodsId, the app's recId) is orderId * 100 + its place (1..).
// A line's count already applied for can't be applied for again. The return's shipping number is
// saved by ReportRoutes (/sale/shipping).
//
// After-sale status (saleStatus): 0 已提交, 1 审核中, 2 待退货, 3 审核未通过, 4 退货中, 5 退款中,
// 6 退款完成, 7 退凭据中, 8 取消售后.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Failure;
import com.dorlera.automobile.backend.Backend.Page;
import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class SaleRoutes {

    static final String[] TYPES = {"退货退款", "仅退款"};
    static final String[] STATUS = {"已提交", "审核中", "待退货", "审核未通过", "退货中", "退款中", "退款完成", "退凭据中", "取消售后"};
    static final String[] REASONS = {"商品质量问题", "发错货", "不适配车型", "其他"};

    private SaleRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("GET", "/sale/order", Wrap.SECURE, r -> saleOrder(s, r));
        b.route("GET", "/sale/applyInfo", Wrap.PLAIN, r -> applyInfo(s, r));
        b.route("POST", "/sale/apply", Wrap.PLAIN, r -> apply(s, r));
        b.route("GET", "/sale/list", Wrap.AUTO, r -> {
            JsonArray mine = new JsonArray();
            for (JsonObject sale : mine(s, r)) {
                mine.add(view(sale));
            }
            return new Page(Routes.slice(mine, r.intParam("start", 0), r.intParam("limit", 10)), mine.size());
        });
        b.route("GET", "/sale/detail", Wrap.AUTO, r -> {
            for (JsonObject sale : mine(s, r)) {
                if (sale.get("billNo").getAsString().equals(r.param("billNo"))) {
                    return view(sale);
                }
            }
            throw new Failure(404, "售后单不存在");
        });
    }

    /** The after-sale as both stacks read it: the older screens show its first goods (returnBillGoods). */
    static JsonObject view(JsonObject sale) {
        JsonObject out = sale.deepCopy();
        out.add("returnBillGoods", out.getAsJsonArray("returnBillGoodsList").get(0));
        out.addProperty("billStatusName", STATUS[out.get("saleStatus").getAsInt()]);
        return out;
    }

    /** The signed-in user's after-sales, newest first. */
    static java.util.List<JsonObject> mine(State s, Request r) {
        int uid = CatalogRoutes.signedInUser(s, r);
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        synchronized (s) {
            for (JsonElement e : s.list("sales")) {
                JsonObject sale = e.getAsJsonObject();
                if (sale.has("uid") && sale.get("uid").getAsInt() == uid) {
                    out.add(0, sale);
                }
            }
        }
        return out;
    }

    /** The user's finished order, whose goods can be returned. */
    static JsonObject doneOrder(State s, Request r, int orderId) {
        JsonObject order = OrderListRoutes.order(s, r, orderId);
        if (OrderListRoutes.status(order) != OrderListRoutes.DONE) {
            throw new Failure(40201, "订单完成后才能申请售后");
        }
        return order;
    }

    /** The count of the order line not yet applied for (after-sales cancelled or refused give theirs back). */
    static int returnable(State s, JsonObject line, int orderGoodsId) {
        int left = line.get("buyCount").getAsInt();
        for (JsonElement e : s.list("sales")) {
            JsonObject sale = e.getAsJsonObject();
            int status = sale.get("saleStatus").getAsInt();
            if (sale.has("orderGoodsId") && sale.get("orderGoodsId").getAsInt() == orderGoodsId && status != 3 && status != 8) {
                left -= sale.get("returnNum").getAsInt();
            }
        }
        return Math.max(left, 0);
    }

    static JsonArray choices(String[] names) {
        JsonArray out = new JsonArray();
        for (String name : names) {
            out.add(name);
        }
        return out;
    }

    /** An order line as the after-sale screens read it (entity.Product). */
    static JsonObject goods(State s, JsonObject order, int index) {
        JsonObject line = order.getAsJsonArray("orderProductList").get(index).getAsJsonObject();
        int id = order.get("orderId").getAsInt() * 100 + index + 1;
        JsonObject g = new JsonObject();
        g.addProperty("recId", id);
        g.add("productId", line.get("productId"));
        g.add("productName", line.get("orderProductName"));
        g.add("productImg", line.get("productImg"));
        g.add("oeNum", line.get("oeNum"));
        g.add("brandName", line.get("brandName"));
        g.add("goodsQualityName", line.get("goodsQualityName"));
        g.add("taltelioPrice", line.get("soldPrice"));
        int left = returnable(s, line, id);
        // the count applied for (售后申请数量), as the apply screen starts each line: one while any is left
        g.addProperty("goodsCount", Math.min(left, 1));
        g.add("minMeasureUnit", line.get("measureUnit"));
        g.add("sellerNick", order.get("sellerNick"));
        JsonObject info = new JsonObject();
        info.add("returnReasons", choices(REASONS));
        info.add("type", choices(TYPES));
        info.addProperty("orderGoodsId", id);
        info.addProperty("maxReturnNum", left);
        g.add("applyReturnBillInfo", info);
        return g;
    }

    /** The order's number, seller, goods and what of each can be returned. */
    static JsonObject saleOrder(State s, Request r) {
        JsonObject order = doneOrder(s, r, r.intParam("orderId", 0));
        JsonObject sale = head(order);
        JsonArray goods = new JsonArray();
        for (int i = 0; i < order.getAsJsonArray("orderProductList").size(); i++) {
            goods.add(goods(s, order, i));
        }
        sale.add("orderGoodsList", goods);
        return sale;
    }

    static JsonObject head(JsonObject order) {
        JsonObject sale = new JsonObject();
        sale.add("orderId", order.get("orderId"));
        sale.add("orderSn", order.get("orderSn"));
        sale.add("sellerId", order.get("sellerId"));
        sale.add("sellerName", order.get("sellerName"));
        sale.add("saleTypeList", choices(TYPES));
        sale.add("saleReasonList", choices(REASONS));
        return sale;
    }

    /** The user's finished order holding the line, with the line's place; unknown lines are refused. */
    static Object[] line(State s, Request r, int orderGoodsId) {
        JsonObject order = doneOrder(s, r, orderGoodsId / 100);
        int index = orderGoodsId % 100 - 1;
        if (index < 0 || index >= order.getAsJsonArray("orderProductList").size()) {
            throw new Failure(404, "订单商品不存在");
        }
        return new Object[]{order, index};
    }

    /** One order line: what of it can be returned, with the types and reasons to choose from. */
    static JsonObject applyInfo(State s, Request r) {
        Object[] found = line(s, r, r.intParam("orderGoodsId", 0));
        JsonObject order = (JsonObject) found[0];
        JsonObject goods = goods(s, order, (Integer) found[1]);
        JsonObject sale = head(order);
        sale.add("maxReturnNum", goods.getAsJsonObject("applyReturnBillInfo").get("maxReturnNum"));
        sale.add("orderGoods", goods);
        return sale;
    }

    /** Applies for an after-sale of an order line; answers the new after-sale's number. */
    static String apply(State s, Request r) {
        JsonObject submit = r.json();
        synchronized (s) {
            int orderGoodsId = submit.has("orderGoodsId") ? submit.get("orderGoodsId").getAsInt() : 0;
            Object[] found = line(s, r, orderGoodsId);
            JsonObject order = (JsonObject) found[0];
            JsonObject goods = goods(s, order, (Integer) found[1]);
            int left = goods.getAsJsonObject("applyReturnBillInfo").get("maxReturnNum").getAsInt();
            int count = submit.has("returnNum") ? submit.get("returnNum").getAsInt() : 0;
            String reason = text(submit, "returnReason");
            if (left == 0) {
                throw new Failure(40202, "该商品已申请过售后");
            }
            if (count < 1 || count > left) {
                throw new Failure(40203, "申请数量超出可退数量" + left);
            }
            if (reason.isEmpty()) {
                throw new Failure(400, "请选择售后原因");
            }
            int id = 1;
            for (JsonElement e : s.list("sales")) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonObject sale = head(order);
            sale.addProperty("id", id);
            sale.addProperty("billNo", "TH" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", id));
            sale.addProperty("uid", CatalogRoutes.signedInUser(s, r));
            sale.add("companyName", order.get("sellerName"));
            sale.add("customerName", AccountRoutes.signedIn(s, r).get("userTitle"));
            sale.addProperty("applyTime", now);
            sale.addProperty("saleStatus", 0);
            sale.addProperty("saleStatusInfo", "已提交");
            sale.addProperty("orderGoodsId", orderGoodsId);
            sale.addProperty("returnNum", count);
            sale.addProperty("saleType", text(submit, "billType"));
            sale.addProperty("saleReason", reason);
            sale.addProperty("saleDesc", text(submit, "returnComment"));
            sale.addProperty("cardUrl", text(submit, "cardUrl"));
            sale.addProperty("refundType", 1);
            sale.addProperty("goodsReturnWay", 1);
            sale.add("recoverContact", order.get("consignee"));
            sale.add("recoverContactMobile", order.get("mobile"));
            sale.addProperty("isShowShippingButton", false);
            String amount = String.format("%.2f", Double.parseDouble(goods.get("taltelioPrice").getAsString()) * count);
            sale.addProperty("returnAmount", amount);
            goods.addProperty("returnQty", count);
            goods.add("returnPrice", goods.get("taltelioPrice"));
            goods.add("billType", sale.get("saleType"));
            goods.addProperty("returnReason", reason);
            goods.add("returnDesc", sale.get("saleDesc"));
            goods.add("cardUrl", sale.get("cardUrl"));
            goods.remove("applyReturnBillInfo");
            JsonArray list = new JsonArray();
            list.add(goods);
            sale.add("returnBillGoodsList", list);
            JsonArray log = new JsonArray();
            String[] steps = {"提交申请", "商家审核", "退货", "退款", "完成"};
            for (int i = 0; i < steps.length; i++) {
                JsonObject step = new JsonObject();
                step.addProperty("gmtCreateName", i == 0 ? now : "");
                step.add("operatorName", i == 0 ? order.get("consignee") : new com.google.gson.JsonPrimitive(""));
                step.addProperty("statusName", steps[i]);
                step.addProperty("isDone", i == 0);
                step.addProperty("isTerminal", false);
                step.addProperty("isAvailable", i == 0);
                log.add(step);
            }
            sale.add("operatorLogList", log);
            s.list("sales").add(sale);
            return sale.get("billNo").getAsString();
        }
    }

    static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString().trim() : "";
    }
}
