// Stands in for the shop server's require-order (LOP) API (part of the backend replacement, see
// Routes): parts words and quality types for the form, require orders (wish lists) made, listed,
// shown and cancelled, the sellers' offers on them (goods chosen, delivery address, order, the
// Alipay order string, receipt), and refunds and goods returns of an offer's order.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Failure;
import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

final class RequireRoutes {

    private RequireRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("GET", "/car/parts/{keyword}", Wrap.PLAIN, r -> partsWords(s, r.param("keyword")));
        b.route("GET", "/quality_type/get_all", Wrap.PLAIN, r -> s.list("qualityTypes"));
        b.route("GET", "/homepage/initLop/{cityId}", Wrap.PLAIN, r -> lopBanner(s, r.intParam("cityId", 0)));
        b.route("POST", "/wish_list/create", Wrap.PLAIN, r -> create(s, r));
        b.route("GET", "/wish_list/appListPage", Wrap.PLAIN, r -> wishLists(s, r));
        b.route("GET", "/wish_list/getInfoForAppById", Wrap.PLAIN, r -> wishListView(s, wishList(s, signedIn(s, r), r.intParam("id", 0))));
        b.route("POST", "/wish_list/cancel", Wrap.PLAIN, r -> cancel(s, r));
        b.route("GET", "/offer_list/getOfferListForApp", Wrap.PLAIN, r -> offerOrders(s, r));
        b.route("GET", "/offer_list/getOfferListInfo", Wrap.PLAIN, r -> offerView(s, offer(s, r, r.intParam("offerListId", 0))));
        b.route("PUT", "/offer_list/update/select_goods", Wrap.PLAIN, r -> selectGoods(s, r));
        b.route("PUT", "/offer_list/update/by_id", Wrap.PLAIN, r -> address(s, r));
        b.route("GET", "/offer_list/getOfferListTradeInfo", Wrap.PLAIN, r -> tradeInfo(s, offer(s, r, r.intParam("offerListId", 0))));
        b.route("POST", "/wish_list/appOrder", Wrap.PLAIN, r -> order(s, r));
        b.route("GET", "/order/lop/alipay", Wrap.PLAIN, r -> alipay(s, offer(s, r, r.intParam("offerListId", 0))));
        b.route("GET", "/offer_list/getFinishPayPage", Wrap.PLAIN, r -> payResult(offer(s, r, r.intParam("offerListId", 0))));
        b.route("PUT", "/offer_list/update/receive/byOfferListSn", Wrap.PLAIN, r -> receive(s, r));
        b.route("GET", "/offer_list/getRefundReason", Wrap.PLAIN, r -> reasons(s, r.intParam("refundType", 0)));
        b.route("GET", "/offer_list/refund/info/forApp", Wrap.PLAIN, r -> refundInfo(s, offer(s, r, r.intParam("offerListId", 0))));
        b.route("POST", "/offer_list/refund", Wrap.PLAIN, r -> refund(s, r));
        b.route("GET", "/offer_list/refund/cancel", Wrap.PLAIN, r -> cancelRefund(s, offer(s, r, r.intParam("offerListId", 0))));
        b.route("GET", "/offer_list/goods/refund/info/forApp", Wrap.PLAIN,
                r -> returnInfo(s, offer(s, r, r.intParam("offerListId", 0)), r.intParam("offerListGoodsId", 0)));
        b.route("POST", "/offer_list/goods/refund", Wrap.PLAIN, r -> returnGoods(s, r));
        b.route("GET", "/offer_list/refund/goods/cancel", Wrap.PLAIN, r -> cancelReturn(s, r));
        b.route("POST", "/offer_list/refund/goods/deliver/confirm", Wrap.PLAIN, r -> returnDelivery(s, r));
        // the purchase contracts, the other merchant orders of the profile page
        PurchaseRoutes.register(b);
    }

    static JsonObject signedIn(State s, Request r) {
        return AccountRoutes.signedIn(s, r);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString().trim() : "";
    }

    /** The parts words that contain the keyword. */
    static JsonArray partsWords(State s, String keyword) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("partsWords")) {
            if (keyword != null && !keyword.trim().isEmpty() && text(e.getAsJsonObject(), "word").contains(keyword.trim())) {
                out.add(e);
            }
        }
        return out;
    }

    /** The require-order page's top image of the city (none: an empty answer, the page hides it). */
    static JsonObject lopBanner(State s, int cityId) {
        JsonObject banner = s.find("lopBanners", "cityId", cityId);
        return banner != null ? banner : new JsonObject();
    }

    /** A new require order of the signed-in user from the form, answered with its id. */
    static int create(State s, Request r) {
        JsonObject user = signedIn(s, r);
        JsonObject p = r.json();
        String token = text(p, "token");
        for (JsonElement e : s.list("wishLists")) {
            if (!token.isEmpty() && token.equals(text(e.getAsJsonObject(), "token"))) {
                throw new Failure(409, "请勿重复提交需求单");
            }
        }
        JsonObject car = s.find("carTypes", "yearId", p.has("year") ? p.get("year").getAsInt() : 0);
        if (text(p, "vin").isEmpty()) {
            throw new Failure(400, "请输入车架号");
        } else if (car == null) {
            throw new Failure(400, "请选择车型");
        } else if (!p.has("goodsList") || p.getAsJsonArray("goodsList").size() == 0) {
            throw new Failure(400, "请先填写配件");
        } else if (text(p, "companyName").isEmpty() || text(p, "telephone").isEmpty()
                || text(p, "wishListMaker").isEmpty() || text(p, "wishListMakerTel").isEmpty()) {
            throw new Failure(400, "请填写联系方式");
        }
        String[] invoices = {"不带票", "带普通发票", "带增值税发票"};
        int invoice = p.has("isReceiptPrice") ? p.get("isReceiptPrice").getAsInt() : -1;
        if (invoice < 0 || invoice > 2) {
            throw new Failure(400, "请选择是否带票");
        }
        JsonArray goods = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("goodsList")) {
            JsonObject in = e.getAsJsonObject();
            StringBuilder qualities = new StringBuilder();
            for (String id : text(in, "qualityTypeStr").split(",")) {
                JsonObject quality = s.find("qualityTypes", "id", id.trim());
                if (quality == null) {
                    throw new Failure(400, "配件品质不存在");
                }
                qualities.append(qualities.length() > 0 ? "," : "").append(text(quality, "shortName"));
            }
            if (text(in, "goodsName").isEmpty() || !in.has("goodsNumber") || in.get("goodsNumber").getAsInt() <= 0) {
                throw new Failure(400, "请填写配件名称和数量");
            }
            JsonObject g = new JsonObject();
            g.addProperty("id", goods.size() + 1);
            for (String field : new String[]{"goodsName", "goodsOe", "goodsMemo", "goodsImages", "goodsMeasureUnit"}) {
                g.addProperty(field, text(in, field));
            }
            g.add("goodsNumber", in.get("goodsNumber"));
            g.addProperty("qualityTypeStr", qualities.toString());
            goods.add(g);
        }
        int id = 9001;
        for (JsonElement e : s.list("wishLists")) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        }
        String time = now();
        JsonObject w = new JsonObject();
        w.addProperty("id", id);
        w.addProperty("wishListSn", "WL" + time.replaceAll("\\D", "").substring(0, 8) + String.format("%04d", id % 10000));
        w.add("userId", user.get("uid"));
        w.addProperty("token", token);
        w.addProperty("appStatus", 1);
        w.addProperty("status", "报价中");
        w.addProperty("isCancel", true);
        w.addProperty("reason", "");
        w.addProperty("gmtCreate", time);
        w.addProperty("time", time);
        w.addProperty("vin", text(p, "vin"));
        String carName = text(car, "carTypeName");
        w.addProperty("carName", carName);
        JsonObject userCar = new JsonObject();
        userCar.addProperty("carName", carName);
        userCar.addProperty("firstLevelCarImage", "img/car-" + car.get("carTypeId").getAsInt() + ".png");
        w.add("userCarInfoVO", userCar);
        w.addProperty("isModifiedVehicle", p.has("isModifiedVehicle") ? p.get("isModifiedVehicle").getAsInt() : 0);
        w.addProperty("vehicle", invoices[invoice]);
        w.addProperty("companyName", text(p, "companyName"));
        w.addProperty("telephone", text(p, "telephone"));
        w.addProperty("wishListMaker", text(p, "wishListMaker"));
        w.addProperty("wishListMakerTel", text(p, "wishListMakerTel"));
        w.addProperty("wishListMemo", text(p, "wishListMemo"));
        w.addProperty("offerListId", 0);
        w.add("goodsList", goods);
        s.list("wishLists").add(w);
        return id;
    }

    static JsonObject wishList(State s, JsonObject user, int id) {
        JsonObject w = s.find("wishLists", "id", id);
        if (w == null || !w.get("userId").equals(user.get("uid"))) {
            throw new Failure(404, "需求单不存在");
        }
        return w;
    }

    /** A require order as the app reads it: with its sellers' offers (offerListBOList). */
    static JsonObject wishListView(State s, JsonObject w) {
        JsonObject out = w.deepCopy();
        out.remove("token");
        JsonArray offers = new JsonArray();
        for (JsonElement e : s.list("offerLists")) {
            if (e.getAsJsonObject().get("wishListId").getAsInt() == w.get("id").getAsInt()) {
                offers.add(offerView(s, e.getAsJsonObject()));
            }
        }
        out.add("offerListBOList", offers);
        return out;
    }

    /** The user's require orders, ongoing (status 1) or finished (2), newest first, a page from start. */
    static JsonArray wishLists(State s, Request r) {
        JsonObject user = signedIn(s, r);
        int status = r.intParam("status", 1);
        JsonArray found = new JsonArray();
        JsonArray all = s.list("wishLists");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject w = all.get(i).getAsJsonObject();
            if (w.get("userId").equals(user.get("uid")) && w.get("appStatus").getAsInt() == status) {
                found.add(wishListView(s, w));
            }
        }
        return Routes.slice(found, r.intParam("start", 0), r.intParam("limit", 10));
    }

    /**
     * Cancels a require order with a reason: one still open, or one whose ordered offer is not paid
     * yet (that order is cancelled with it).
     */
    static int cancel(State s, Request r) {
        JsonObject p = r.json();
        JsonObject w = wishList(s, signedIn(s, r), p.has("id") ? p.get("id").getAsInt() : 0);
        JsonObject ordered = p.has("offerId") ? s.find("offerLists", "id", p.get("offerId").getAsInt()) : null;
        boolean unpaid = ordered != null && ordered.get("ordered").getAsBoolean() && ordered.get("appStatus").getAsInt() == 1;
        if (!w.get("isCancel").getAsBoolean() && !unpaid) {
            throw new Failure(400, "该需求单不能取消");
        }
        if (text(p, "reason").isEmpty()) {
            throw new Failure(400, "请输入取消原因");
        }
        w.addProperty("status", "已取消");
        w.addProperty("appStatus", 2);
        w.addProperty("isCancel", false);
        w.addProperty("reason", text(p, "reason"));
        for (JsonElement e : s.list("offerLists")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("wishListId").getAsInt() == w.get("id").getAsInt() && (!o.get("ordered").getAsBoolean() || o == ordered && unpaid)) {
                o.addProperty("status", "已取消");
                o.addProperty("appStatus", o.get("ordered").getAsBoolean() ? 4 : 0);
            }
        }
        return w.get("id").getAsInt();
    }

    /** An offer on one of the signed-in user's require orders. */
    static JsonObject offer(State s, Request r, int id) {
        JsonObject user = signedIn(s, r);
        JsonObject o = s.find("offerLists", "id", id);
        if (o == null) {
            throw new Failure(404, "报价单不存在");
        }
        wishList(s, user, o.get("wishListId").getAsInt());
        return o;
    }

    /** The offer as the app reads it, with its require order's car and contact; an order lists only the goods chosen. */
    static JsonObject offerView(State s, JsonObject o) {
        JsonObject out = o.deepCopy();
        JsonObject w = s.find("wishLists", "id", o.get("wishListId").getAsInt());
        for (String field : new String[]{"vin", "vehicle", "isModifiedVehicle", "companyName", "wishListMaker"}) {
            out.add(field, w.get(field));
        }
        out.add("companyTelephone", w.get("telephone"));
        out.add("wishListMakerTelephone", w.get("wishListMakerTel"));
        out.add("carInfoVO", w.get("userCarInfoVO"));
        out.add("carName", w.get("carName"));
        out.addProperty("time", text(o, "payingTime").isEmpty() ? text(w, "time") : text(o, "payingTime"));
        if (o.get("ordered").getAsBoolean()) {
            for (JsonElement g : out.getAsJsonArray("offerListGoodsVOList")) {
                JsonArray chosen = new JsonArray();
                for (JsonElement info : g.getAsJsonObject().getAsJsonArray("goodsInfoList")) {
                    if (o.getAsJsonArray("selectedIds").contains(info.getAsJsonObject().get("id"))) {
                        chosen.add(info);
                    }
                }
                g.getAsJsonObject().add("goodsInfoList", chosen);
            }
        }
        return out;
    }

    /** The user's offer orders of one state (1 unpaid, 2 to ship, 3 shipped, 4 finished), a page from start. */
    static JsonArray offerOrders(State s, Request r) {
        JsonObject user = signedIn(s, r);
        int status = r.intParam("appStatus", 1);
        JsonArray found = new JsonArray();
        JsonArray all = s.list("offerLists");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            JsonObject w = s.find("wishLists", "id", o.get("wishListId").getAsInt());
            if (o.get("ordered").getAsBoolean() && o.get("appStatus").getAsInt() == status && w.get("userId").equals(user.get("uid"))) {
                found.add(offerView(s, o));
            }
        }
        return Routes.slice(found, r.intParam("start", 0), r.intParam("limit", 10));
    }

    /** The goods chosen from a quoted offer (one option per part at most); the offer's amount is their total. */
    static int selectGoods(State s, Request r) {
        JsonObject p = r.json();
        JsonObject o = offer(s, r, p.has("offerListId") ? p.get("offerListId").getAsInt() : 0);
        if (!p.has("wishListId") || p.get("wishListId").getAsInt() != o.get("wishListId").getAsInt()) {
            throw new Failure(400, "报价单不属于该需求单");
        }
        if (o.get("ordered").getAsBoolean() || !"已报价".equals(text(o, "status"))) {
            throw new Failure(400, "该报价单不能再选择商品");
        }
        List<String> ids = Arrays.asList(text(p, "offerListGoodsIds").split(","));
        JsonArray selected = new JsonArray();
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonElement g : o.getAsJsonArray("offerListGoodsVOList")) {
            int inGroup = 0;
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("goodsInfoList")) {
                JsonObject info = e.getAsJsonObject();
                if (ids.contains(info.get("id").getAsString())) {
                    selected.add(info.get("id"));
                    amount = amount.add(new BigDecimal(text(info, "goodsPriceForApp")).multiply(new BigDecimal(info.get("goodsNumber").getAsInt())));
                    inGroup++;
                }
            }
            if (inGroup > 1) {
                throw new Failure(400, "每个配件只能选择一个报价");
            }
        }
        if (selected.size() == 0 || selected.size() != ids.size()) {
            throw new Failure(400, "请选择要购买的商品");
        }
        o.add("selectedIds", selected);
        o.addProperty("offerAmount", amount.setScale(2).toPlainString());
        return selected.size();
    }

    /** The delivery address and contact of the offer's order. */
    static int address(State s, Request r) {
        JsonObject p = r.json();
        JsonObject o = offer(s, r, p.has("id") ? p.get("id").getAsInt() : 0);
        if (text(p, "consignee").isEmpty() || text(p, "telephone").isEmpty()) {
            throw new Failure(400, "请填写收货人及电话");
        }
        if (text(p, "address").isEmpty()) {
            throw new Failure(400, "请填写详细地址");
        }
        JsonObject user = s.object("user");
        StringBuilder where = new StringBuilder();
        String[][] parts = {{"province", "provinceName"}, {"city", "cityName"}, {"district", "districtName"}, {"street", "streetName"}};
        for (String[] part : parts) {
            JsonObject region = s.find("regions", "regionId", p.has(part[0]) ? p.get(part[0]).getAsInt() : 0);
            String name = region != null ? text(region, "regionName")
                    : user.has(part[0]) && user.get(part[0]).equals(p.get(part[0])) ? text(user, part[1]) : "";
            if (!name.isEmpty() && where.indexOf(name) < 0) {
                where.append(name).append(' ');
            }
        }
        o.addProperty("consignee", text(p, "consignee"));
        o.addProperty("consigneeTelephone", text(p, "telephone"));
        o.addProperty("consigneeCompany", text(p, "companyName"));
        o.addProperty("shippingAddress", where + text(p, "address"));
        return 1;
    }

    /** What the payment page shows: the delivery, the amount and the payment ways. */
    static JsonObject tradeInfo(State s, JsonObject o) {
        if (o.getAsJsonArray("selectedIds").size() == 0) {
            throw new Failure(400, "请先选择要购买的商品");
        }
        JsonObject out = new JsonObject();
        out.addProperty("companyName", text(o, "consigneeCompany"));
        out.addProperty("consignee", text(o, "consignee"));
        out.addProperty("telephone", text(o, "consigneeTelephone"));
        out.addProperty("detailAddress", text(o, "shippingAddress"));
        out.add("offerAmount", o.get("offerAmount"));
        out.add("offerListId", o.get("id"));
        out.add("wishListId", o.get("wishListId"));
        out.add("paymentVOList", s.list("lopPayments"));
        return out;
    }

    /** Orders the chosen goods of the offer with a payment way: the order waits for payment. */
    static String order(State s, Request r) {
        JsonObject p = r.json();
        JsonObject o = offer(s, r, p.has("offerId") ? p.get("offerId").getAsInt() : 0);
        if (!p.has("wishId") || p.get("wishId").getAsInt() != o.get("wishListId").getAsInt()) {
            throw new Failure(400, "报价单不属于该需求单");
        }
        if (o.get("ordered").getAsBoolean()) {
            throw new Failure(400, "该报价单已下单");
        }
        if (o.getAsJsonArray("selectedIds").size() == 0 || text(o, "shippingAddress").isEmpty()) {
            throw new Failure(400, "请先确认商品和收货信息");
        }
        JsonObject payment = s.find("lopPayments", "id", p.has("payId") ? p.get("payId").getAsInt() : 0);
        if (payment == null) {
            throw new Failure(400, "请选择支付方式");
        }
        o.addProperty("ordered", true);
        o.addProperty("appStatus", 1);
        o.addProperty("status", "待付款");
        o.addProperty("payStatus", "未支付");
        o.add("code", payment.get("code"));
        o.add("payment", payment.get("title"));
        JsonObject w = s.find("wishLists", "id", o.get("wishListId").getAsInt());
        w.addProperty("status", "已下单");
        w.addProperty("appStatus", 2);
        w.addProperty("isCancel", false);
        w.add("offerListId", o.get("id"));
        return text(o, "offerListSn");
    }

    /** The Alipay order string of an unpaid offer order (the SDK stand-in leaves it unpaid). */
    static JsonObject alipay(State s, JsonObject o) {
        if (!o.get("ordered").getAsBoolean() || o.get("appStatus").getAsInt() != 1) {
            throw new Failure(400, "该订单无需支付");
        }
        JsonObject out = new JsonObject();
        out.addProperty("param", "partner=\"2088000000000000\"&out_trade_no=\"" + text(o, "offerListSn")
                + "\"&subject=\"需求单订单\"&total_fee=\"" + text(o, "offerAmount") + "\"&service=\"mobile.securitypay.pay\"");
        return out;
    }

    static JsonObject payResult(JsonObject o) {
        boolean paid = o.get("ordered").getAsBoolean() && o.get("appStatus").getAsInt() >= 2 && "已支付".equals(text(o, "payStatus"));
        JsonObject out = new JsonObject();
        out.addProperty("info", paid ? "支付成功，等待卖家发货" : "订单尚未支付");
        out.add("offerAmount", o.get("offerAmount"));
        out.addProperty("paidOfferAmount", paid ? text(o, "offerAmount") : "0.00");
        out.add("offerListSn", o.get("offerListSn"));
        return out;
    }

    /** The goods of a shipped offer order are received: the order is finished. */
    static int receive(State s, Request r) {
        JsonObject o = s.find("offerLists", "offerListSn", text(r.json(), "offerListSn"));
        o = offer(s, r, o == null ? 0 : o.get("id").getAsInt());
        if (!o.get("ordered").getAsBoolean() || o.get("appStatus").getAsInt() != 3) {
            throw new Failure(400, "该订单尚未发货，不能确认收货");
        }
        o.addProperty("appStatus", 4);
        o.addProperty("status", "已完成");
        o.addProperty("showConfirmButton", false);
        return 1;
    }

    static JsonArray reasons(State s, int refundType) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("refundReasons")) {
            if (e.getAsJsonObject().get("refundType").getAsInt() == refundType) {
                out.add(e);
            }
        }
        return out;
    }

    static JsonObject refundOffer(State s, JsonObject o) {
        JsonObject out = new JsonObject();
        JsonObject view = offerView(s, o);
        out.add("sellerName", o.get("sellerName"));
        out.add("carModelName", view.get("carName"));
        out.add("offerAmount", o.get("offerAmount"));
        out.add("offerListSn", o.get("offerListSn"));
        out.addProperty("goodsNumber", o.getAsJsonArray("selectedIds").size());
        return out;
    }

    static void tips(JsonObject out, String status) {
        out.addProperty("refundStatus", status);
        out.addProperty("tipsTitle", "KSQ".equals(status) ? "" : "SQTK".equals(status) ? "退款申请已提交，等待卖家处理" : "卖家已同意，请回寄商品");
        out.addProperty("tips", "如有疑问请联系客服");
        out.addProperty("customerServiceTelephone", "400-800-0000");
        out.addProperty("serviceInfo", "1.卖家发货前可申请退款\\n2.退款将原路退回");
    }

    /** The refund of a paid offer order not shipped yet: its state (KSQ: may be asked) and amount. */
    static JsonObject refundInfo(State s, JsonObject o) {
        if (!o.get("ordered").getAsBoolean() || (o.get("appStatus").getAsInt() != 2 && !o.get("refundType").getAsBoolean())) {
            throw new Failure(400, "该订单不能申请退款");
        }
        JsonObject out = new JsonObject();
        tips(out, text(o, "refundStatus").isEmpty() ? "KSQ" : text(o, "refundStatus"));
        out.add("wishListId", o.get("wishListId"));
        out.addProperty("refundReason", text(o, "refundReason"));
        out.add("goodsPriceAmountRefund", o.get("offerAmount"));
        out.add("offerListBO", refundOffer(s, o));
        return out;
    }

    static JsonObject reason(State s, JsonObject p, int refundType) {
        JsonObject reason = s.find("refundReasons", "id", p.has("refundReasonId") ? p.get("refundReasonId").getAsInt() : 0);
        if (reason == null || reason.get("refundType").getAsInt() != refundType) {
            throw new Failure(400, refundType == 0 ? "请先选择退款原因" : "请先选择退货原因");
        }
        return reason;
    }

    static String refund(State s, Request r) {
        JsonObject p = r.json();
        JsonObject o = offer(s, r, p.has("offerListId") ? p.get("offerListId").getAsInt() : 0);
        if (!o.get("ordered").getAsBoolean() || o.get("appStatus").getAsInt() != 2 || "SQTK".equals(text(o, "refundStatus"))) {
            throw new Failure(400, "该订单不能申请退款");
        }
        o.addProperty("refundReason", text(reason(s, p, 0), "reason"));
        o.addProperty("refundStatus", "SQTK");
        o.addProperty("refundType", true);
        return text(o, "offerListSn");
    }

    static String cancelRefund(State s, JsonObject o) {
        if (!"SQTK".equals(text(o, "refundStatus"))) {
            throw new Failure(400, "没有待处理的退款申请");
        }
        o.addProperty("refundStatus", "KSQ");
        o.addProperty("refundReason", "");
        o.addProperty("refundType", false);
        return text(o, "offerListSn");
    }

    /** A part (goods line) of the user's offer orders, with its offer. */
    static JsonObject[] goodsLine(State s, Request r, int goodsId) {
        for (JsonElement e : s.list("offerLists")) {
            for (JsonElement g : e.getAsJsonObject().getAsJsonArray("offerListGoodsVOList")) {
                if (g.getAsJsonObject().get("id").getAsInt() == goodsId) {
                    return new JsonObject[]{offer(s, r, e.getAsJsonObject().get("id").getAsInt()), g.getAsJsonObject()};
                }
            }
        }
        throw new Failure(404, "退货商品不存在");
    }

    /** The return of one part of a shipped or finished offer order. */
    static JsonObject returnInfo(State s, JsonObject o, int goodsId) {
        JsonObject[] line = null;
        for (JsonElement g : o.getAsJsonArray("offerListGoodsVOList")) {
            if (g.getAsJsonObject().get("id").getAsInt() == goodsId) {
                line = new JsonObject[]{o, g.getAsJsonObject()};
            }
        }
        if (line == null || text(line[1], "appRefundType").isEmpty()) {
            throw new Failure(404, "退货商品不存在");
        }
        JsonObject g = line[1];
        JsonObject out = new JsonObject();
        tips(out, text(g, "refundStatus").isEmpty() ? "KSQ" : text(g, "refundStatus"));
        out.addProperty("refundReason", text(g, "refundReason"));
        out.addProperty("refundProofImage", text(g, "refundProofImage"));
        out.addProperty("shippingCompany", text(g, "shippingCompany"));
        out.addProperty("shippingNo", text(g, "shippingNo"));
        out.addProperty("shippingImage", text(g, "shippingImage"));
        JsonObject offer = refundOffer(s, o);
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonElement e : offerView(s, o).getAsJsonArray("offerListGoodsVOList")) {
            if (e.getAsJsonObject().get("id").equals(g.get("id"))) {
                for (JsonElement i : e.getAsJsonObject().getAsJsonArray("goodsInfoList")) {
                    JsonObject info = i.getAsJsonObject();
                    BigDecimal total = new BigDecimal(text(info, "goodsPriceForApp")).multiply(new BigDecimal(info.get("goodsNumber").getAsInt()));
                    amount = amount.add(total);
                    JsonObject goods = new JsonObject();
                    goods.add("goodsName", g.get("goodsName"));
                    goods.add("goodsQuality", info.get("goodsQualityTypeName"));
                    goods.add("goodsPriceForApp", info.get("goodsPriceForApp"));
                    goods.addProperty("goodsPriceAmountForApp", total.setScale(2).toPlainString());
                    goods.add("goodsNumber", info.get("goodsNumber"));
                    goods.addProperty("shippingImage", text(g, "shippingImage"));
                    offer.add("refundGoodsVOForApp", goods);
                }
            }
        }
        out.addProperty("goodsPriceAmountRefund", amount.setScale(2).toPlainString());
        out.add("offerListBO", offer);
        return out;
    }

    static String returnGoods(State s, Request r) {
        JsonObject p = r.json();
        JsonObject[] line = goodsLine(s, r, p.has("offerListGoodsId") ? p.get("offerListGoodsId").getAsInt() : 0);
        int state = line[0].get("appStatus").getAsInt();
        if ((state != 3 && state != 4) || !"KSQ".equals(text(line[1], "refundStatus"))) {
            throw new Failure(400, "该商品不能申请退货");
        }
        line[1].addProperty("refundReason", text(reason(s, p, 1), "reason"));
        line[1].addProperty("refundProofImage", text(p, "refundProofImage"));
        line[1].addProperty("refundStatus", "SQTK");
        line[1].addProperty("appRefundType", "退货中");
        return text(line[0], "offerListSn");
    }

    static String cancelReturn(State s, Request r) {
        JsonObject[] line = goodsLine(s, r, r.intParam("offerListGoodsId", 0));
        if (!"SQTK".equals(text(line[1], "refundStatus")) && !"SQTG".equals(text(line[1], "refundStatus"))) {
            throw new Failure(400, "没有可取消的退货申请");
        }
        line[1].addProperty("refundStatus", "KSQ");
        line[1].addProperty("refundReason", "");
        line[1].addProperty("appRefundType", "申请退货");
        return text(line[0], "offerListSn");
    }

    /** The return's shipping, once the seller agreed (SQTG): the goods are on their way back (THZ). */
    static String returnDelivery(State s, Request r) {
        JsonObject p = r.json();
        JsonObject[] line = goodsLine(s, r, p.has("offerListGoodsId") ? p.get("offerListGoodsId").getAsInt() : 0);
        if (!"SQTG".equals(text(line[1], "refundStatus"))) {
            throw new Failure(400, "卖家尚未同意退货");
        }
        if (text(p, "shippingCompany").isEmpty() || text(p, "shippingNo").isEmpty()) {
            throw new Failure(400, "请填写物流公司和单号");
        }
        line[1].addProperty("shippingCompany", text(p, "shippingCompany"));
        line[1].addProperty("shippingNo", text(p, "shippingNo"));
        line[1].addProperty("shippingImage", text(p, "shippingImage"));
        line[1].addProperty("refundStatus", "THZ");
        return text(line[0], "offerListSn");
    }
}
