// Stands in for the shop server's checkout API (part of the backend replacement, see Routes): the
// fees of a cart order by seller (goods, payment and shipping choices, coupons, invoice types, the
// delivery address), submitting it (one order per seller kept in the state's "orders", its goods
// leave the cart, its coupons are used), the submitted order's result page, the user's delivery
// addresses and saved invoice title.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Failure;
import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class OrderRoutes {

    private OrderRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("POST", "/order/cart/fee", Wrap.SECURE, r -> fee(s, r));
        b.route("POST", "/order/cart/submit", Wrap.SECURE, r -> submit(s, r));
        b.route("GET", "/order/payedNotice", Wrap.SECURE, r -> payedNotice(s, r));
        b.route("GET", "/order/address/list", Wrap.SECURE, r -> { // the checkout's choice shows each whole
            JsonArray whole = new JsonArray();
            addresses(s, r, r.intParam("cityId", 0)).forEach(a -> whole.add(whole(a.getAsJsonObject())));
            return whole;
        });
        b.route("GET", "/user/address/list", Wrap.SECURE, r -> {
            JsonObject result = new JsonObject();
            result.add("addressList", addresses(s, r, 0));
            result.addProperty("canAdd", true);
            result.addProperty("canEdit", true);
            return result;
        });
        b.route("GET", "/invoice/info", Wrap.SECURE, r -> {
            AccountRoutes.signedIn(s, r);
            return s.object("invoice").size() == 0 ? null : s.object("invoice");
        });
    }

    /** The signed-in user's delivery addresses, those in the city when one is given. */
    static JsonArray addresses(State s, Request r, int cityId) {
        int uid = CatalogRoutes.signedInUser(s, r);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("uid").getAsInt() == uid && (cityId == 0 || a.get("cityId").getAsInt() == cityId)) {
                out.add(a);
            }
        }
        return out;
    }

    /** The address by id (0: the user's default one); an unknown id is refused. */
    static JsonObject address(State s, Request r, int addressId) {
        JsonObject chosen = null;
        for (JsonElement e : addresses(s, r, 0)) {
            JsonObject a = e.getAsJsonObject();
            if (addressId == 0 ? a.get("isDefault").getAsInt() == 1 : a.get("addressId").getAsInt() == addressId) {
                chosen = a;
            }
        }
        if (chosen == null) {
            throw new Failure(40080, "请先添加收货地址");
        }
        return chosen;
    }

    /** The address as a checkout shows it: one line (address) with its region first. */
    static JsonObject whole(JsonObject a) {
        JsonObject out = a.deepCopy();
        StringBuilder line = new StringBuilder();
        for (String f : new String[]{"provinceName", "cityName", "districtName", "streetName", "address"}) {
            line.append(a.has(f) && !a.get(f).isJsonNull() ? a.get(f).getAsString() : "");
        }
        out.addProperty("address", line.toString());
        return out;
    }

    /** The fees of the cart order: the address, each seller's goods, choices, coupons and totals. */
    static JsonObject fee(State s, Request r) {
        JsonObject params = r.json();
        JsonObject result = new JsonObject();
        result.add("userAddress", whole(address(s, r, intOf(params, "addressId"))));
        result.addProperty("gotoStatus", 2);
        JsonArray sellers = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : sellerForms(params)) {
            JsonObject seller = sellerFee(s, e.getAsJsonObject());
            total = total.add(new BigDecimal(seller.get("totalFee").getAsString()));
            // the choices travel as the lists' defaults: the app takes the default while it has none
            seller.remove("paymentId");
            seller.remove("shippingId");
            sellers.add(seller);
        }
        result.add("orderFeeSellerList", sellers);
        result.addProperty("totalFee", money(total));
        return result;
    }

    static JsonArray sellerForms(JsonObject params) {
        if (!params.has("sellerFormList") || params.get("sellerFormList").isJsonNull()
                || params.getAsJsonArray("sellerFormList").size() == 0) {
            throw new Failure(400, "请选择要结算的商品");
        }
        return params.getAsJsonArray("sellerFormList");
    }

    /**
     * One seller's part: its cart rows (an id no longer in the cart is refused, 40075), the
     * payment and shipping chosen (else the default), the coupons that apply (each on its own:
     * one coupon an order), the invoice types, goods amount, post fee, discount and total.
     */
    static JsonObject sellerFee(State s, JsonObject form) {
        int sellerId = intOf(form, "sellerId");
        JsonObject supplier = s.find("suppliers", "id", sellerId);
        if (supplier == null) {
            throw new Failure(404, "店铺不存在");
        }
        JsonObject seller = new JsonObject();
        seller.addProperty("sellerId", String.valueOf(sellerId));
        seller.add("sellerNick", supplier.get("supplierName"));
        JsonArray cartIds = form.has("cartIds") && form.get("cartIds").isJsonArray() ? form.getAsJsonArray("cartIds") : new JsonArray();
        JsonArray goods = new JsonArray();
        BigDecimal goodsAmount = BigDecimal.ZERO;
        int count = 0;
        for (JsonElement id : cartIds) {
            JsonObject row = s.find("cart", "recId", id.getAsInt());
            if (row == null || row.get("sellerId").getAsInt() != sellerId) {
                throw new Failure(40075, "购物车中的商品已变化，请重新结算");
            }
            JsonObject p = s.find("products", "productId", row.get("goodsId").getAsInt());
            JsonObject g = new JsonObject();
            g.add("recId", row.get("recId"));
            g.add("productId", p.get("productId"));
            g.add("productName", p.get("productName"));
            g.add("productImg", p.get("productImg"));
            g.add("unit", p.get("unit"));
            g.add("goodsNumber", row.get("count"));
            g.add("soldPrice", p.get("taltelioPrice"));
            goods.add(g);
            goodsAmount = goodsAmount.add(new BigDecimal(p.get("taltelioPrice").getAsString()).multiply(new BigDecimal(row.get("count").getAsInt())));
            count += row.get("count").getAsInt();
        }
        if (goods.size() == 0) {
            throw new Failure(40075, "购物车中的商品已变化，请重新结算");
        }
        seller.add("cartIds", cartIds);
        seller.add("goodsList", goods);
        JsonObject payment = choice(s.list("payments"), intOf(form, "paymentId"), "支付方式");
        JsonObject shipping = choice(s.list("shippings"), intOf(form, "shippingId"), "配送方式");
        seller.add("paymentList", marked(s.list("payments"), payment));
        seller.add("shippingList", marked(s.list("shippings"), shipping));
        seller.add("paymentId", payment.get("id"));
        seller.add("shippingId", shipping.get("id"));
        if (form.has("postScript")) {
            seller.add("postScript", form.get("postScript"));
        }

        Set<Integer> chosen = new HashSet<>();
        if (form.has("chosenDiscountList") && form.get("chosenDiscountList").isJsonArray()) {
            form.getAsJsonArray("chosenDiscountList").forEach(c -> chosen.add(c.getAsInt()));
        }
        JsonArray selectable = new JsonArray();
        JsonArray disabled = new JsonArray();
        JsonArray groups = new JsonArray();
        BigDecimal discount = BigDecimal.ZERO;
        List<Integer> usable = new ArrayList<>();
        for (JsonElement e : s.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("couponType").getAsInt() != 0 || c.get("sellerId").getAsInt() != sellerId) {
                continue;
            }
            BigDecimal limit = new BigDecimal(c.get("amountLimitMin").getAsString());
            JsonObject coupon = orderCoupon(c);
            if (goodsAmount.compareTo(limit) >= 0) {
                boolean selected = chosen.contains(c.get("couponId").getAsInt());
                coupon.addProperty("selectable", true);
                coupon.addProperty("selected", selected);
                if (selected) {
                    discount = discount.add(new BigDecimal(c.get("faceValue").getAsString()));
                }
                usable.add(c.get("couponId").getAsInt());
                JsonArray group = new JsonArray();
                group.add(c.get("couponId"));
                groups.add(group);
                selectable.add(coupon);
            } else {
                coupon.addProperty("disabledReason", "商品金额未满" + c.get("amountLimitMin").getAsString() + "元");
                disabled.add(coupon);
            }
        }
        if (!usable.containsAll(chosen)) {
            throw new Failure(40081, "所选优惠券不可用");
        }
        if (chosen.size() > 1) {
            throw new Failure(40082, "每笔订单限用一张优惠券");
        }
        seller.add("selectableDiscountList", selectable);
        seller.add("disabledDiscountList", disabled);
        seller.add("selectableGroup", groups);
        JsonArray chosenList = new JsonArray();
        chosen.forEach(chosenList::add);
        seller.add("chosenDiscountList", chosenList);

        int invoiceType = intOf(form, "invoiceType");
        JsonArray invoices = new JsonArray();
        String[] names = {"不开票", "增值税普通发票", "增值税专用发票"};
        int[] types = {3, 1, 2};
        for (int i = 0; i < types.length; i++) {
            JsonObject invoice = new JsonObject();
            invoice.addProperty("invoiceType", types[i]);
            invoice.addProperty("invoiceName", names[i]);
            invoice.addProperty("isDefault", invoiceType == 0 ? types[i] == 3 : types[i] == invoiceType);
            invoice.addProperty("isOptional", true);
            invoices.add(invoice);
        }
        seller.add("shopInvoiceList", invoices);
        seller.addProperty("invoiceType", invoiceType == 0 ? 3 : invoiceType);

        BigDecimal postFee = new BigDecimal(shipping.get("fee").getAsString());
        BigDecimal total = goodsAmount.add(postFee).subtract(discount).max(BigDecimal.ZERO);
        seller.addProperty("goodsAmount", money(goodsAmount));
        seller.addProperty("postFee", money(postFee));
        seller.addProperty("postFeeTitle", "运费");
        seller.addProperty("totalFee", money(total));
        seller.addProperty("totalFeeDesc", "共" + count + "件商品，小计：");
        JsonArray discounts = new JsonArray();
        if (discount.signum() > 0) {
            JsonObject d = new JsonObject();
            d.addProperty("discountName", "优惠券");
            d.addProperty("discountAmount", money(discount));
            discounts.add(d);
        }
        seller.add("discountAmountDetailList", discounts);
        seller.addProperty("discount", money(discount));
        seller.add("paymentName", payment.get("title"));
        seller.add("shippingName", shipping.get("title"));
        seller.addProperty("rebateAvailable", false);
        return seller;
    }

    /** The option with the id, or the default one when no id (0) is given; an unknown id is refused. */
    static JsonObject choice(JsonArray options, int id, String what) {
        for (JsonElement e : options) {
            JsonObject o = e.getAsJsonObject();
            if (id == 0 ? o.get("isDefault").getAsBoolean() : o.get("id").getAsInt() == id) {
                return o;
            }
        }
        if (id == 0) {
            return options.get(0).getAsJsonObject();
        }
        throw new Failure(400, "请选择" + what);
    }

    /** The options with the chosen one as the default: the app keeps the default as the choice. */
    static JsonArray marked(JsonArray options, JsonObject chosen) {
        JsonArray out = new JsonArray();
        for (JsonElement e : options) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("isDefault", o.get("id").equals(chosen.get("id")));
            out.add(o);
        }
        return out;
    }

    /** A user coupon as the checkout reads it (OrderCoupon): times in milliseconds. */
    static JsonObject orderCoupon(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("itemId", c.get("couponId"));
        o.add("ruleName", c.get("couponName"));
        o.add("faceValue", c.get("faceValue"));
        o.add("amountLimit", c.get("amountLimitMin"));
        o.addProperty("startTime", millis(c.get("startTime").getAsString()));
        o.addProperty("endTime", millis(c.get("endTime").getAsString()));
        o.add("sellerId", c.get("sellerId"));
        o.add("sellerName", c.get("sellerName"));
        o.add("useTypeName", c.get("useTypeName"));
        return o;
    }

    /**
     * Submits the cart order: each seller's part is checked as its fees are, then becomes an
     * order (to pay online, or to confirm when paid on delivery) in "orders"; its cart rows leave
     * the cart and its coupon is used. A form token already submitted is refused.
     */
    static JsonObject submit(State s, Request r) {
        JsonObject params = r.json();
        int uid = CatalogRoutes.signedInUser(s, r);
        synchronized (s) {
            String token = params.has("token") ? params.get("token").getAsString() : "";
            if (!token.isEmpty() && s.find("orders", "token", token) != null) {
                throw new Failure(40090, "订单已提交，请勿重复提交");
            }
            JsonObject address = address(s, r, intOf(params, "addressId"));
            List<JsonObject> parts = new ArrayList<>();
            JsonArray forms = sellerForms(params);
            for (JsonElement e : forms) {
                parts.add(sellerFee(s, e.getAsJsonObject()));
            }
            JsonArray orders = s.list("orders");
            JsonArray orderList = new JsonArray();
            for (int i = 0; i < parts.size(); i++) {
                JsonObject part = parts.get(i);
                JsonObject form = forms.get(i).getAsJsonObject();
                JsonObject order = order(s, uid, orders, part, address, token);
                order.addProperty("invoiceType", part.get("invoiceType").getAsInt());
                if (form.has("postScript") && !form.get("postScript").isJsonNull()) {
                    order.add("postScript", form.get("postScript"));
                }
                orders.add(order);
                for (JsonElement id : part.getAsJsonArray("cartIds")) {
                    s.list("cart").remove(s.find("cart", "recId", id.getAsInt()));
                }
                for (JsonElement id : part.getAsJsonArray("chosenDiscountList")) {
                    s.find("coupons", "couponId", id.getAsInt()).addProperty("couponType", 1);
                }
                JsonObject separate = new JsonObject();
                separate.add("orderId", order.get("orderId"));
                separate.add("orderSn", order.get("orderSn"));
                separate.add("orderAmount", new JsonPrimitive(new BigDecimal(order.get("orderAmount").getAsString())));
                separate.add("payWay", order.get("payName"));
                separate.add("isShowPayButton", order.get("isShowPayButton"));
                separate.addProperty("cannotPayDesc", order.get("isShowPayButton").getAsBoolean() ? "" : "货到付款，收货时付款");
                orderList.add(separate);
            }
            JsonObject result = new JsonObject();
            result.add("orderList", orderList);
            return result;
        }
    }

    /** The id the next order in "orders" gets, whoever makes it. */
    static int nextOrderId(JsonArray orders) {
        int orderId = 5001;
        for (JsonElement e : orders) {
            orderId = Math.max(orderId, e.getAsJsonObject().get("orderId").getAsInt() + 1);
        }
        return orderId;
    }

    /** The order record, with the fields the app's order list and detail read (entity.Order). */
    static JsonObject order(State s, int uid, JsonArray orders, JsonObject part, JsonObject address, String token) {
        int orderId = nextOrderId(orders);
        boolean online = part.get("paymentId").getAsInt() == 1;
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("orderSn", "TQ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + orderId);
        order.addProperty("uid", uid);
        order.addProperty("token", token);
        order.addProperty("orderStatus", online ? 2 : 1);
        order.addProperty("orderStatusName", online ? "待付款" : "待确认");
        order.addProperty("insTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.addProperty("sellerId", Integer.parseInt(part.get("sellerId").getAsString()));
        order.add("sellerName", part.get("sellerNick"));
        order.add("sellerNick", part.get("sellerNick"));
        order.add("addressId", address.get("addressId"));
        order.add("consignee", address.get("contactsName"));
        order.add("mobile", address.get("mobile"));
        for (String field : new String[]{"provinceName", "cityName", "districtName", "streetName", "address"}) {
            order.add(field, address.get(field));
        }
        order.add("paymentId", part.get("paymentId"));
        order.add("payName", part.get("paymentName"));
        order.add("shippingId", part.get("shippingId"));
        order.add("shippingName", part.get("shippingName"));
        order.addProperty("isPrepay", false);
        order.add("price", part.get("totalFee"));
        order.add("orderAmount", part.get("totalFee"));
        order.add("goodsAmount", part.get("goodsAmount"));
        order.add("discount", part.get("discount"));
        order.add("shippingFee", part.get("postFee"));
        order.add("totalFeeDesc", part.get("totalFeeDesc"));
        order.add("postFeeTitle", part.get("postFeeTitle"));
        order.add("couponIds", part.get("chosenDiscountList"));
        JsonArray products = new JsonArray();
        for (JsonElement e : part.getAsJsonArray("goodsList")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject p = s.find("products", "productId", g.get("productId").getAsInt());
            JsonObject op = new JsonObject();
            op.add("productId", p.get("productId"));
            op.add("orderProductName", p.get("productName"));
            op.add("productImg", p.get("productImg"));
            op.add("oeNum", p.get("oeNum"));
            op.add("brandName", p.get("brandName"));
            op.add("goodsQualityName", p.get("goodsQualityName"));
            op.add("buyCount", g.get("goodsNumber"));
            op.add("soldPrice", p.get("taltelioPrice"));
            op.add("measureUnit", p.get("unit"));
            op.addProperty("isOnSale", 1);
            products.add(op);
        }
        order.add("orderProductList", products);
        order.addProperty("isShowCancelButton", true);
        order.addProperty("showCancelButton", true);
        order.addProperty("isShowPayButton", online);
        order.addProperty("showSignButton", false);
        order.addProperty("showApplyServiceButton", false);
        return order;
    }

    /**
     * The result page of the user's order: its number and amounts, what to do next and the
     * coupon it used. Asked for as paid (action=pay) while it is still unpaid: 40106.
     */
    static JsonObject payedNotice(State s, Request r) {
        int uid = CatalogRoutes.signedInUser(s, r);
        JsonObject order = s.find("orders", "orderId", r.intParam("orderId", 0));
        if (order == null || order.get("uid").getAsInt() != uid) {
            throw new Failure(404, "订单不存在");
        }
        boolean paid = order.has("paid") && order.get("paid").getAsBoolean();
        if ("pay".equals(r.param("action")) && !paid) {
            throw new Failure(40106, "订单尚未支付成功");
        }
        JsonObject out = new JsonObject();
        out.add("orderSn", order.get("orderSn"));
        out.addProperty("orderAmount", "¥" + order.get("orderAmount").getAsString());
        out.addProperty("payAmount", "¥" + (paid ? "0.00" : order.get("orderAmount").getAsString()));
        if (paid) {
            out.addProperty("paidAmount", "¥" + order.get("paidAmount").getAsString());
            out.add("payTime", order.get("payTime"));
        }
        out.addProperty("tip", order.get("isShowPayButton").getAsBoolean() ? "请在24小时内完成付款，超时订单将自动取消" : "货到付款，请在收货时付款");
        if (new BigDecimal(order.get("discount").getAsString()).signum() > 0) {
            out.addProperty("couponUsed", "本单使用优惠券抵扣¥" + order.get("discount").getAsString());
        }
        return out;
    }

    static int intOf(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() && !o.get(field).getAsString().isEmpty() ? o.get(field).getAsInt() : 0;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static long millis(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
