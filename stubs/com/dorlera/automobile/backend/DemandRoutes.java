// Stands in for the shop server's enquiry API (part of the backend replacement, see Routes): the
// parts catalogue of enquiries (detail, fitting cars), the signed-in user's enquiries (submit,
// list, detail, stop, delete), their quotations (offers by supplier and by part), buying offered
// parts (/order/demand/fee, /order/demand/submit: orders go to State list "orders"), and the
// collision parts (damage on a photo, parts of a damaged side).
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

final class DemandRoutes {

    private DemandRoutes() {
    }

    /** The sides the car outline names (SelectDamageCarSideView), by the photo names that show them. */
    private static final String[][] SIDES = {
            {"forward_left", "左前"}, {"forward_right", "右前"}, {"forward", "前"}, {"middle_left", "左侧"},
            {"middle_right", "右侧"}, {"top", "车顶"}, {"bottom_top", "底部"}, {"behind_left", "左后"},
            {"behind_right", "右后"}, {"behind", "后"}};

    static void register(Backend b) {
        State s = b.state;
        b.route("GET", "/demand/parts/detail", Wrap.SECURE, r -> partsDetail(s, r.param("jdPartId")));
        b.route("GET", "/demand/parts/cars", Wrap.SECURE, r -> partsCars(s, r));
        b.route("GET", "/demand/order/detail", Wrap.SECURE, r -> orderDetail(s, r, r.intParam("demandOrderId", 0)));
        b.route("POST", "/demand/order/stop", Wrap.SECURE, r -> stop(s, r));
        b.route("POST", "/demand/order/delete", Wrap.SECURE, r -> delete(s, r));
        b.route("POST", "/demand/order/submit", Wrap.SECURE, r -> submit(s, r));
        b.route("GET", "/demand/order/list", Wrap.SECURE, r -> list(s, r));
        b.route("GET", "/demand/quotation/detail", Wrap.SECURE, r -> orderDetail(s, r, r.intParam("demandId", 0)));
        b.route("GET", "/demand/quotation/offers/supplier", Wrap.SECURE, r -> offersBySupplier(s, r));
        b.route("GET", "/demand/quotation/offers/parts", Wrap.SECURE, r -> offersByParts(s, r));
        b.route("POST", "/order/demand/fee", Wrap.SECURE, r -> fee(s, r));
        b.route("POST", "/order/demand/submit", Wrap.SECURE, r -> buy(s, r));
        b.route("POST", "/collision/detect", Wrap.SECURE, r -> detect(r.json()));
        b.route("GET", "/collision/parts", Wrap.SECURE, r -> sideParts(s, r, null));
        b.route("GET", "/collision/parts/search", Wrap.SECURE, r -> sideParts(s, r, r.param("keyword")));
    }

    private static JsonObject part(State s, String jdPartId) {
        JsonObject p = s.find("demandParts", "jdpartId", jdPartId);
        if (p == null) {
            throw new Backend.Failure(404, "配件不存在");
        }
        return p;
    }

    /** A part's base data, original replacements and brand parts. */
    static JsonObject partsDetail(State s, String jdPartId) {
        JsonObject p = part(s, jdPartId);
        JsonObject base = new JsonObject();
        for (String field : new String[]{"oeName", "oeNumber", "manufacturer", "brand", "quality", "assembleNum", "partRemark"}) {
            base.add(field, p.get(field));
        }
        JsonArray bases = new JsonArray();
        bases.add(base);
        JsonObject out = new JsonObject();
        out.add("oeBase", bases);
        out.add("oeOriginal", p.get("replacements"));
        out.add("oeBrand", p.get("brandMatches"));
        return out;
    }

    /** The car types a part fits, by brand and series, a page from page × pageSize. */
    static JsonArray partsCars(State s, Request r) {
        JsonObject p = part(s, r.param("jdPartId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : p.getAsJsonArray("carTypeIds")) {
            JsonObject car = s.find("carTypes", "carTypeId", id.getAsInt());
            JsonObject row = new JsonObject();
            row.add("brand", car.get("brandName"));
            row.add("series", car.get("seriesName"));
            JsonArray models = new JsonArray();
            models.add(car.get("modelName").getAsString() + " " + car.get("carName").getAsString());
            row.add("carModels", models);
            rows.add(row);
        }
        int size = Math.max(1, r.intParam("pageSize", 20));
        return Routes.slice(rows, r.intParam("page", 0) * size, size);
    }

    /** The signed-in user's enquiry, or refuses. */
    private static JsonObject order(State s, Request r, int id) {
        int uid = CatalogRoutes.signedInUser(s, r);
        JsonObject o = s.find("demandOrders", "id", id);
        if (o == null || o.get("userId").getAsInt() != uid) {
            throw new Backend.Failure(404, "询价单不存在");
        }
        return o;
    }

    private static int offerCount(State s, int demandId) {
        int n = 0;
        for (JsonElement e : s.list("demandOffers")) {
            n += e.getAsJsonObject().get("demandId").getAsInt() == demandId ? 1 : 0;
        }
        return n;
    }

    /** The enquiry with its offer count and where its parts go (the user's region and street address). */
    static JsonObject orderDetail(State s, Request r, int id) {
        JsonObject out = order(s, r, id).deepCopy();
        out.addProperty("offerNumber", offerCount(s, id));
        JsonObject user = AccountRoutes.signedIn(s, r);
        out.addProperty("addressName", text(user, "provinceName") + text(user, "cityName") + text(user, "districtName") + text(user, "streetName"));
        out.addProperty("address", text(user, "address"));
        return out;
    }

    /** Ends offering on an enquiry that is being offered (状态 2, 3). */
    static String stop(State s, Request r) {
        JsonObject o = order(s, r, r.intParam("demandOrderId", 0));
        int status = o.get("status").getAsInt();
        if (status != 2 && status != 3) {
            throw new Backend.Failure(400, "该询价单不在报价中，不能截止");
        }
        o.addProperty("status", 4);
        return "";
    }

    /** Deletes a draft or an enquiry no longer offered (状态 1, 4, 5, 6). */
    static String delete(State s, Request r) {
        JsonObject o = order(s, r, r.intParam("demandOrderId", 0));
        int status = o.get("status").getAsInt();
        if (status == 2 || status == 3) {
            throw new Backend.Failure(400, "报价中的询价单请先截止报价");
        }
        synchronized (s) {
            s.list("demandOrders").remove(o);
        }
        return "";
    }

    /**
     * Publishes the enquiry (状态 2, 报价中) or keeps it as a draft (状态 1); one with the id of
     * the user's enquiry is replaced. It needs a car, and published, a part. Answers its id.
     */
    static int submit(State s, Request r) {
        int uid = CatalogRoutes.signedInUser(s, r);
        JsonObject o = r.json();
        boolean draft = Boolean.parseBoolean(r.param("draft"));
        String jdCarId = o.has("jdcarId") && !o.get("jdcarId").isJsonNull() ? o.get("jdcarId").getAsString() : "";
        if (intOf(o, "carId") == 0 && jdCarId.isEmpty()) {
            throw new Backend.Failure(400, "请先输入VIN码或选择车型");
        }
        JsonArray parts = new JsonArray();
        if (o.has("demandGoodsList") && o.get("demandGoodsList").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("demandGoodsList")) {
                JsonObject p = e.getAsJsonObject();
                if (!text(p, "goodsName").isEmpty() || !text(p, "oeNum").isEmpty()) {
                    p.addProperty("goodsNumber", Math.max(1, intOf(p, "goodsNumber")));
                    parts.add(p);
                }
            }
        }
        if (parts.size() == 0 && !draft) {
            throw new Backend.Failure(400, "请添加配件");
        }
        synchronized (s) {
            JsonObject old = intOf(o, "id") > 0 ? order(s, r, intOf(o, "id")) : null;
            int id = 900;
            for (JsonElement e : s.list("demandOrders")) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            id = old != null ? old.get("id").getAsInt() : id + 1;
            o.addProperty("id", id);
            o.addProperty("userId", uid);
            o.addProperty("status", draft ? 1 : 2);
            o.addProperty("demandSn", "XJ" + (20261200000L + id));
            o.addProperty("gmtCreate", old != null ? old.get("gmtCreate").getAsLong() : System.currentTimeMillis());
            o.add("demandGoodsList", parts);
            JsonObject car = s.find("carTypes", "carTypeId", intOf(o, "carId"));
            JsonObject brand = car == null ? null : s.find("carTypes", "id", intOf(car, "brandId"));
            o.addProperty("carLogo", brand != null && brand.has("logo") ? brand.get("logo").getAsString() : "");
            if (old != null) {
                s.list("demandOrders").remove(old);
            }
            s.list("demandOrders").add(o);
            return id;
        }
    }

    /** The user's enquiries with a status (0: all), newest first, a page (from 1) as the list reads them. */
    static JsonArray list(State s, Request r) {
        int uid = CatalogRoutes.signedInUser(s, r);
        int status = r.intParam("status", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("demandOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsInt() == uid && (status == 0 || o.get("status").getAsInt() == status)) {
                JsonObject row = o.deepCopy();
                List<String> names = new ArrayList<>();
                for (JsonElement p : o.getAsJsonArray("demandGoodsList")) {
                    String name = text(p.getAsJsonObject(), "goodsName");
                    names.add(name.isEmpty() ? text(p.getAsJsonObject(), "oeNum") : name);
                }
                row.addProperty("goodsNames", String.join("、", names));
                row.addProperty("offerNumber", offerCount(s, o.get("id").getAsInt()));
                found.add(0, row);
            }
        }
        int size = Math.max(1, r.intParam("pageSize", 20));
        return Routes.slice(found, (Math.max(1, r.intParam("page", 1)) - 1) * size, size);
    }

    private static List<JsonObject> offers(State s, Request r) {
        int demandId = r.intParam("demandId", 0);
        order(s, r, demandId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("demandOffers")) {
            if (e.getAsJsonObject().get("demandId").getAsInt() == demandId) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** An offered goods as the quotation reads it (OfferGoods). */
    private static JsonObject offerGoods(JsonObject g) {
        JsonObject out = g.deepCopy();
        out.remove("token");
        return out;
    }

    /** The offers of an enquiry, one per supplier, each with its offered parts (a part: its qualities). */
    static JsonArray offersBySupplier(State s, Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject offer : offers(s, r)) {
            JsonObject supplier = new JsonObject();
            for (String field : new String[]{"sellerId", "sellerName", "offerId", "supplierPolicy", "otherFee", "shippingPayWay"}) {
                supplier.add(field, offer.get(field));
            }
            JsonArray parts = new JsonArray();
            for (JsonElement e : offer.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                JsonObject part = null;
                for (JsonElement p : parts) {
                    part = p.getAsJsonObject().get("token").equals(g.get("token")) ? p.getAsJsonObject() : part;
                }
                if (part == null) {
                    part = new JsonObject();
                    for (String field : new String[]{"goodsName", "oeNum", "token", "jdpartId"}) {
                        part.add(field, g.get(field));
                    }
                    part.addProperty("isValid", 1);
                    part.add("shippingFee", offer.get("shippingFee"));
                    part.add("shippingPayWay", offer.get("shippingPayWay"));
                    part.add("sellerId", offer.get("sellerId"));
                    part.add("appOfferGoodsBO4Quality", new JsonArray());
                    parts.add(part);
                }
                part.getAsJsonArray("appOfferGoodsBO4Quality").add(offerGoods(g));
            }
            supplier.add("appOfferGoodsBO4Seller", parts);
            out.add(supplier);
        }
        return out;
    }

    /** The offers of an enquiry, one per part (token), each with the suppliers offering it. */
    static JsonArray offersByParts(State s, Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject offer : offers(s, r)) {
            for (JsonElement e : offer.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                JsonObject part = null;
                for (JsonElement p : out) {
                    part = p.getAsJsonObject().get("token").equals(g.get("token")) ? p.getAsJsonObject() : part;
                }
                if (part == null) {
                    part = new JsonObject();
                    for (String field : new String[]{"goodsName", "oeNum", "token", "jdpartId"}) {
                        part.add(field, g.get(field));
                    }
                    part.add("supplierList", new JsonArray());
                    out.add(part);
                }
                JsonObject supplier = null;
                for (JsonElement x : part.getAsJsonArray("supplierList")) {
                    supplier = x.getAsJsonObject().get("sellerId").equals(offer.get("sellerId")) ? x.getAsJsonObject() : supplier;
                }
                if (supplier == null) {
                    supplier = new JsonObject();
                    for (String field : new String[]{"sellerId", "sellerName", "supplierPolicy", "shippingFee", "shippingPayWay", "otherFee"}) {
                        supplier.add(field, offer.get(field));
                    }
                    supplier.addProperty("isValid", 1);
                    supplier.add("token", g.get("token"));
                    supplier.add("sellerBO4QualityList", new JsonArray());
                    part.getAsJsonArray("supplierList").add(supplier);
                }
                supplier.getAsJsonArray("sellerBO4QualityList").add(offerGoods(g));
            }
        }
        return out;
    }

    /**
     * The chosen offered goods of the enquiry (sellerParams: offerId, sellerId, offerGoodsList of
     * offerGoodsId and goodsNumber), per seller with its goods, fees and the user's address; an
     * offer not on the enquiry, or none chosen, is refused.
     */
    static JsonObject fee(State s, Request r) {
        JsonObject user = AccountRoutes.signedIn(s, r);
        JsonObject param = r.json();
        int demandId = intOf(param, "demandId");
        JsonObject demand = order(s, r, demandId);
        JsonArray sellers = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        JsonArray chosen = param.has("sellerParams") && param.get("sellerParams").isJsonArray() ? param.getAsJsonArray("sellerParams") : new JsonArray();
        for (JsonElement e : chosen) {
            JsonObject sp = e.getAsJsonObject();
            JsonObject offer = s.find("demandOffers", "offerId", intOf(sp, "offerId"));
            if (offer == null || offer.get("demandId").getAsInt() != demandId) {
                throw new Backend.Failure(404, "报价不存在或已失效");
            }
            JsonArray goodsList = new JsonArray();
            JsonArray offerGoodsList = new JsonArray();
            BigDecimal amount = BigDecimal.ZERO;
            int pieces = 0;
            for (JsonElement x : sp.getAsJsonArray("offerGoodsList")) {
                JsonObject pick = x.getAsJsonObject();
                JsonObject g = null;
                for (JsonElement y : offer.getAsJsonArray("goods")) {
                    g = intOf(y.getAsJsonObject(), "offerGoodsId") == intOf(pick, "offerGoodsId") ? y.getAsJsonObject() : g;
                }
                int count = intOf(pick, "goodsNumber");
                if (g == null || count <= 0) {
                    throw new Backend.Failure(404, "报价不存在或已失效");
                }
                JsonObject product = new JsonObject();
                product.add("productId", g.get("offerGoodsId"));
                product.addProperty("productName", text(g, "goodsName") + " " + text(g, "goodsQualityName"));
                product.add("oeNum", g.get("oeNum"));
                product.add("brandName", g.get("goodsBrand"));
                product.add("soldPrice", g.get("goodsPrice"));
                product.addProperty("goodsNumber", count);
                product.addProperty("unit", "个");
                goodsList.add(product);
                JsonObject picked = offerGoods(g);
                picked.addProperty("goodsNumber", count);
                offerGoodsList.add(picked);
                pieces += count;
                amount = amount.add(new BigDecimal(g.get("goodsPrice").getAsString()).multiply(BigDecimal.valueOf(count)));
            }
            BigDecimal postFee = new BigDecimal(offer.get("shippingFee").getAsString());
            JsonObject seller = new JsonObject();
            seller.addProperty("sellerId", offer.get("sellerId").getAsString());
            seller.add("sellerNick", offer.get("sellerName"));
            seller.add("offerId", offer.get("offerId"));
            seller.add("offerGoodsList", offerGoodsList);
            seller.add("goodsList", goodsList);
            seller.add("paymentList", choices("在线支付"));
            seller.add("shippingList", choices("商家配送"));
            seller.addProperty("goodsAmount", amount.setScale(2).toPlainString());
            seller.addProperty("postFee", postFee.setScale(2).toPlainString());
            seller.addProperty("postFeeTitle", "运费");
            seller.addProperty("totalFee", amount.add(postFee).setScale(2).toPlainString());
            seller.addProperty("totalFeeDesc", "共" + pieces + "件商品，小计：");
            sellers.add(seller);
            total = total.add(amount).add(postFee);
        }
        if (sellers.size() == 0) {
            throw new Backend.Failure(400, "请选择配件");
        }
        JsonObject out = new JsonObject();
        out.add("userAddress", OrderRoutes.whole(address(user)));
        out.addProperty("gotoStatus", 0);
        out.add("orderFeeSellerList", sellers);
        out.addProperty("totalFee", total.setScale(2).toPlainString());
        out.add("demandSn", demand.get("demandSn"));
        return out;
    }

    private static JsonArray choices(String title) {
        JsonObject c = new JsonObject();
        c.addProperty("id", 1);
        c.addProperty("title", title);
        c.addProperty("isDefault", true);
        c.addProperty("selectable", true);
        JsonArray out = new JsonArray();
        out.add(c);
        return out;
    }

    /** The user's own address (the account's region and street address). */
    private static JsonObject address(JsonObject user) {
        JsonObject a = new JsonObject();
        a.addProperty("addressId", Math.max(1, intOf(user, "addressId")));
        a.add("contacts", user.get("contact"));
        a.add("contactsName", user.get("contact"));
        a.add("mobile", user.get("mobilePhone"));
        for (String f : new String[]{"provinceName", "cityName", "districtName", "streetName", "address"}) {
            a.add(f, user.get(f));
        }
        a.add("addressName", user.get("userTitle"));
        a.addProperty("isDefault", 1);
        return a;
    }

    /**
     * Orders the chosen offered goods: one order per seller in State "orders" (待付款), as the
     * order screens read them; the enquiry is then done (状态 5). Answers the orders made.
     */
    static JsonObject buy(State s, Request r) {
        JsonObject priced = fee(s, r);
        int uid = CatalogRoutes.signedInUser(s, r);
        JsonObject param = r.json();
        JsonObject address = address(AccountRoutes.signedIn(s, r));
        JsonArray made = new JsonArray();
        synchronized (s) {
            JsonArray orders = s.list("orders");
            for (JsonElement e : priced.getAsJsonArray("orderFeeSellerList")) {
                JsonObject seller = e.getAsJsonObject();
                int orderId = OrderRoutes.nextOrderId(orders);
                JsonObject order = new JsonObject();
                order.addProperty("orderId", orderId);
                order.addProperty("orderSn", "DD" + (20261200000L + orderId));
                order.addProperty("uid", uid);
                order.addProperty("demandId", intOf(param, "demandId"));
                order.add("offerId", seller.get("offerId"));
                order.addProperty("orderStatus", 2);
                order.addProperty("orderStatusName", "待付款");
                order.addProperty("insTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                JsonObject demand = s.find("demandOrders", "id", intOf(param, "demandId"));
                order.add("carName", demand.get("carName"));
                order.add("vinCode", demand.get("vinCode"));
                order.addProperty("sellerId", seller.get("sellerId").getAsInt());
                order.add("sellerName", seller.get("sellerNick"));
                order.add("sellerNick", seller.get("sellerNick"));
                order.add("consignee", address.get("contacts"));
                for (String f : new String[]{"mobile", "provinceName", "cityName", "districtName", "streetName", "address"}) {
                    order.add(f, address.get(f));
                }
                order.addProperty("payName", "在线支付");
                order.addProperty("shippingName", "商家配送");
                order.add("goodsAmount", seller.get("goodsAmount"));
                order.add("shippingFee", seller.get("postFee"));
                order.add("orderAmount", seller.get("totalFee"));
                order.add("price", seller.get("totalFee"));
                order.addProperty("discount", "0.00");
                JsonArray products = new JsonArray();
                for (JsonElement g : seller.getAsJsonArray("offerGoodsList")) {
                    JsonObject goods = g.getAsJsonObject();
                    JsonObject p = new JsonObject();
                    p.add("productId", goods.get("offerGoodsId"));
                    p.add("orderProductName", goods.get("goodsName"));
                    p.add("oeNum", goods.get("oeNum"));
                    p.add("brandName", goods.get("goodsBrand"));
                    p.add("goodsQualityName", goods.get("goodsQualityName"));
                    p.add("buyCount", goods.get("goodsNumber"));
                    p.add("soldPrice", goods.get("goodsPrice"));
                    p.addProperty("measureUnit", "个");
                    products.add(p);
                }
                order.add("orderProductList", products);
                order.addProperty("isShowPayButton", true);
                order.addProperty("isShowCancelButton", true);
                orders.add(order);
                JsonObject separate = new JsonObject();
                separate.addProperty("orderId", orderId);
                separate.add("orderSn", order.get("orderSn"));
                separate.addProperty("orderAmount", Double.parseDouble(seller.get("totalFee").getAsString()));
                separate.addProperty("payWay", "在线支付");
                separate.addProperty("isShowPayButton", true);
                made.add(separate);
            }
            order(s, r, intOf(param, "demandId")).addProperty("status", 5);
        }
        JsonObject out = new JsonObject();
        out.add("orderList", made);
        return out;
    }

    /**
     * The damage on the photos: the side their file name shows (forward_left.jpg: 左前) with the
     * degree 1; none uploaded, or none showing a side, is refused.
     */
    static JsonObject detect(JsonObject params) {
        if (!params.has("imageUrls") || params.getAsJsonArray("imageUrls").size() == 0) {
            throw new Backend.Failure(400, "请上传定损照片");
        }
        for (JsonElement url : params.getAsJsonArray("imageUrls")) {
            String name = url.getAsString().substring(url.getAsString().lastIndexOf('/') + 1).toLowerCase();
            for (String[] side : SIDES) {
                if (name.startsWith(side[0])) {
                    JsonObject out = new JsonObject();
                    out.addProperty("clsPosition", side[1]);
                    out.addProperty("clsDegree", 1);
                    return out;
                }
            }
        }
        throw new Backend.Failure(404, "未识别到损伤部位，请重新拍摄");
    }

    /**
     * The parts of the damaged side (clsPosition) that fit the car (carTypeId), with a keyword
     * in name or OE code when given, a page (from 0) of pageSize, as the EPC part list reads them.
     */
    static JsonArray sideParts(State s, Request r, String keyword) {
        String side = r.param("clsPosition");
        int carTypeId = r.intParam("carTypeId", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("demandParts")) {
            JsonObject p = e.getAsJsonObject();
            boolean onSide = p.getAsJsonArray("sides").toString().contains("\"" + side + "\"");
            boolean fits = carTypeId == 0 || p.getAsJsonArray("carTypeIds").toString().matches(".*\\b" + carTypeId + "\\b.*");
            boolean named = keyword == null || keyword.trim().isEmpty()
                    || (text(p, "oeName") + " " + text(p, "oeNumber")).toLowerCase().contains(keyword.trim().toLowerCase());
            if (onSide && fits && named) {
                JsonObject part = new JsonObject();
                for (String f : new String[]{"jdpartId", "picNum", "oeName", "oeNumber"}) {
                    part.add(f, p.get(f));
                }
                part.addProperty("checkStatus", "UNCHECKED");
                found.add(part);
            }
        }
        int size = Math.max(1, r.intParam("pageSize", 10));
        return Routes.slice(found, r.intParam("page", 0) * size, size);
    }

    private static int intOf(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
