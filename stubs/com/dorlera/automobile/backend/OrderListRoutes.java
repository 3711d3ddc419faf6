// Stands in for the shop server's order API (part of the backend replacement, see Routes): the
// signed-in user's orders from the state's "orders" (made by checkout and by buying a quotation)
// listed, counted and shown by status, an order's parcel track, and what the user does to an
// order: cancel it, confirm its receipt (sign), remind the seller to ship, confirm its account
// period with an SMS code; and the online cashier page's address (/transfer/*).
//
// Order status (orderStatus, the OrderListActivity tab codes): 1 待确认, 2 待付款, 3 待发货,
// 4 待签收; then 6 已取消, 7 订单完成. An order bought on account period ("accountPeriod") waits
// for its confirmation while 待确认 and is to repay ("repay", tab 5 待还款) once confirmed.
// The buttons an order shows follow from its status, computed when it is answered.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Failure;
import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class OrderListRoutes {

    static final int CANCELLED = 6;
    static final int DONE = 7;

    private OrderListRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("GET", "/order/list", Wrap.PLAIN, r -> list(s, r, 0));
        b.route("GET", "/order/list/byStatus", Wrap.SECURE, r -> list(s, r, r.intParam("orderStatus", 0)));
        b.route("GET", "/order/unfinished/list", Wrap.PLAIN, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : mine(s, r)) {
                if (status(o) >= 1 && status(o) <= 4) {
                    out.add(view(o));
                }
            }
            return out;
        });
        b.route("GET", "/order/num", Wrap.SECURE, r -> {
            int[] n = new int[6];
            for (JsonObject o : mine(s, r)) {
                n[0]++;
                if (status(o) >= 1 && status(o) <= 4) {
                    n[status(o)]++;
                }
                n[5] += flag(o, "repay") ? 1 : 0;
            }
            JsonObject out = new JsonObject();
            String[] names = {"fullNum", "waitConfirmNum", "waitPayNum", "waitDeliveryNum", "waitReceiveNum", "waitRepayNum"};
            for (int i = 0; i < names.length; i++) {
                out.addProperty(names[i], n[i]);
            }
            return out;
        });
        b.route("GET", "/order/detail", Wrap.SECURE, r -> view(order(s, r, r.intParam("orderId", 0))));
        b.route("GET", "/order/track", Wrap.SECURE, r -> track(s, r));
        b.route("POST", "/order/cancel", Wrap.SECURE, r -> cancel(s, r));
        b.route("POST", "/order/receive", Wrap.SECURE, r -> receive(s, r));
        b.route("POST", "/order/sign", Wrap.PLAIN, r -> receive(s, r));
        b.route("POST", "/order/remind", Wrap.PLAIN, r -> remind(s, r));
        b.route("POST", "/order/accountPeriod/confirm", Wrap.SECURE, r -> {
            accountPeriodOrder(s, r);
            return AccountRoutes.sendCode(s, AccountRoutes.signedIn(s, r).get("mobilePhone").getAsString());
        });
        b.route("POST", "/order/accountPeriod/verify", Wrap.SECURE, r -> {
            JsonObject o = accountPeriodOrder(s, r);
            AccountRoutes.checkCode(s, AccountRoutes.signedIn(s, r).get("mobilePhone").getAsString(), r.param("verifyCode"));
            setStatus(o, 3, "待发货");
            o.addProperty("repay", true);
            return "";
        });
        b.route("POST", "/transfer/order", Wrap.SECURE, r -> {
            JsonObject o = order(s, r, r.intParam("orderId", 0));
            if (status(o) != 2 && !flag(o, "repay")) {
                throw new Failure(40110, "订单无需支付");
            }
            return b.baseUrl() + "/cashier?orderId=" + o.get("orderId").getAsInt();
        });
        b.route("POST", "/transfer/bill", Wrap.SECURE, r -> {
            AccountRoutes.signedIn(s, r);
            if (s.find("accountPeriodBills", "id", r.intParam("billId", 0)) == null) {
                throw new Failure(404, "账单不存在");
            }
            return b.baseUrl() + "/cashier?billId=" + r.intParam("billId", 0);
        });
    }

    /** The signed-in user's orders, newest first. */
    static java.util.List<JsonObject> mine(State s, Request r) {
        int uid = CatalogRoutes.signedInUser(s, r);
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        synchronized (s) {
            for (JsonElement e : s.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("uid") && o.get("uid").getAsInt() == uid) {
                    out.add(0, o);
                }
            }
        }
        return out;
    }

    /** A page of the user's orders of the status (0 all, 5 to repay). */
    static JsonObject list(State s, Request r, int orderStatus) {
        JsonArray of = new JsonArray();
        for (JsonObject o : mine(s, r)) {
            if (orderStatus == 0 || (orderStatus == 5 ? flag(o, "repay") : status(o) == orderStatus)) {
                of.add(view(o));
            }
        }
        JsonObject out = new JsonObject();
        out.add("orderList", Routes.slice(of, r.intParam("start", 0), r.intParam("limit", 10)));
        return out;
    }

    /** The user's order by id; another user's or an unknown one is refused. */
    static JsonObject order(State s, Request r, int orderId) {
        for (JsonObject o : mine(s, r)) {
            if (o.get("orderId").getAsInt() == orderId) {
                return o;
            }
        }
        throw new Failure(404, "订单不存在");
    }

    static int status(JsonObject o) {
        return o.get("orderStatus").getAsInt();
    }

    static boolean flag(JsonObject o, String field) {
        return o.has(field) && o.get(field).getAsBoolean();
    }

    static void setStatus(JsonObject o, int status, String name) {
        o.addProperty("orderStatus", status);
        o.addProperty("orderStatusName", name);
    }

    /** The order as the list and detail read it: its goods as one group, buttons by status, last parcel state. */
    static JsonObject view(JsonObject order) {
        JsonObject o = order.deepCopy();
        int status = status(o);
        boolean accountPeriod = flag(o, "accountPeriod");
        boolean cancellable = status == 1 || status == 2;
        o.addProperty("isShowCancelButton", cancellable);
        o.addProperty("showCancelButton", cancellable);
        o.addProperty("isShowPayButton", status == 2 && !flag(o, "paid"));
        o.addProperty("showSignButton", status == 4);
        o.addProperty("showApplyServiceButton", status == DONE);
        o.addProperty("showConfirmAccountButton", status == 1 && accountPeriod);
        o.addProperty("showRepayButton", flag(o, "repay"));
        JsonObject group = new JsonObject();
        group.add("price", o.get("price"));
        group.addProperty("groupNum", "");
        group.add("orderProductList", o.has("orderProductList") ? o.get("orderProductList") : new JsonArray());
        JsonArray groups = new JsonArray();
        groups.add(group);
        o.add("orderProductGroupList", groups);
        JsonArray traces = o.has("track") ? o.getAsJsonObject("track").getAsJsonArray("traceDetailBOList") : null;
        o.addProperty("showExpressInfo", traces != null);
        o.addProperty("expressInfoDesc", "订单尚未发货，暂无物流信息");
        if (traces != null && traces.size() > 0) {
            JsonObject last = traces.get(0).getAsJsonObject();
            JsonObject odt = new JsonObject();
            odt.add("time", last.get("operationTime"));
            odt.add("status", last.get("content"));
            o.add("odtVO", odt);
        }
        o.remove("track");
        return o;
    }

    /** The parcel of the seller's order with that number: carrier, waybill and the traces, newest first. */
    static JsonObject track(State s, Request r) {
        JsonObject order = null;
        for (JsonObject o : mine(s, r)) {
            if (o.get("orderSn").getAsString().equals(r.param("orderSn"))
                    && o.get("sellerId").getAsString().equals(r.param("sellerId"))) {
                order = o;
            }
        }
        if (order == null) {
            throw new Failure(404, "订单不存在");
        }
        if (!order.has("track")) {
            throw new Failure(40120, "订单尚未发货，暂无物流信息");
        }
        JsonObject out = order.getAsJsonObject("track").deepCopy();
        out.addProperty("defaultDesc", "暂无物流信息");
        return out;
    }

    /** Cancels an order not yet paid or shipped (待确认, 待付款); its coupon is given back. */
    static String cancel(State s, Request r) {
        synchronized (s) {
            JsonObject o = order(s, r, r.intParam("orderId", 0));
            if (status(o) != 1 && status(o) != 2) {
                throw new Failure(40101, "当前订单" + o.get("orderStatusName").getAsString() + "，不能取消");
            }
            setStatus(o, CANCELLED, "已取消");
            if (o.has("couponIds")) {
                for (JsonElement id : o.getAsJsonArray("couponIds")) {
                    JsonObject c = s.find("coupons", "couponId", id.getAsInt());
                    if (c != null) {
                        c.addProperty("couponType", 0);
                    }
                }
            }
            return "";
        }
    }

    /** Confirms the receipt of a shipped order (待签收): it is done. */
    static String receive(State s, Request r) {
        synchronized (s) {
            JsonObject o = order(s, r, r.intParam("orderId", 0));
            if (status(o) != 4) {
                throw new Failure(40102, "当前订单" + o.get("orderStatusName").getAsString() + "，不能确认收货");
            }
            setStatus(o, DONE, "订单完成");
            return "";
        }
    }

    /** Reminds the seller to ship an order waiting for delivery, once a day. */
    static JsonObject remind(State s, Request r) {
        synchronized (s) {
            JsonObject o = order(s, r, r.intParam("orderId", 0));
            if (status(o) != 3) {
                throw new Failure(40103, "当前订单" + o.get("orderStatusName").getAsString() + "，无需提醒发货");
            }
            if (flag(o, "reminded")) {
                throw new Failure(40104, "今天已提醒过卖家，请耐心等待");
            }
            o.addProperty("reminded", true);
            JsonObject out = new JsonObject();
            out.addProperty("message", "已提醒卖家尽快发货");
            return out;
        }
    }

    /** The user's account-period order with the number, still to confirm. */
    static JsonObject accountPeriodOrder(State s, Request r) {
        for (JsonObject o : mine(s, r)) {
            if (o.get("orderSn").getAsString().equals(r.param("orderSn"))) {
                if (!flag(o, "accountPeriod") || status(o) != 1) {
                    throw new Failure(40105, "订单无需账期确认");
                }
                return o;
            }
        }
        throw new Failure(404, "订单不存在");
    }
}
