// Stands in for the shop server's cart API (part of the backend replacement, see Routes): the
// signed-in user's cart by shop (State list "cart", rows as CatalogRoutes.putInCart makes them),
// its goods that can no longer be bought (the goods are gone or sold out), row counts, changing
// a row's number, deleting rows, setting a goods' number from a list, and several shops' goods
// added at once.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CartRoutes {

    private CartRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("GET", "/cart/list", Wrap.PLAIN, r -> cartList(s, r, true));
        b.route("GET", "/cart/invalid/list", Wrap.PLAIN, r -> cartList(s, r, false));
        b.route("GET", "/cart/count", Wrap.AUTO, r -> count(s, r));
        b.route("POST", "/cart/delete", Wrap.PLAIN, r -> delete(s, r));
        b.route("POST", "/cart/number", Wrap.PLAIN, r -> number(s, r));
        b.route("POST", "/cart/update", Wrap.SECURE, r -> update(s, r));
        b.route("POST", "/cart/batchAdd", Wrap.SECURE, r -> batchAdd(s, r));
    }

    /** Goods that are gone or sold out can no longer be bought. */
    static boolean available(State s, JsonObject row) {
        JsonObject p = s.find("products", "productId", row.get("goodsId").getAsInt());
        return p != null && p.get("goodsNumber").getAsInt() > 0;
    }

    /** Whether the row is a direct purchase (buy now), which is no part of the cart. */
    static boolean direct(JsonObject row) {
        return row.has("direct") && row.get("direct").getAsInt() == 1;
    }

    /** The signed-in user's rows that can (or can no longer) be bought, in the app's CartListResult. */
    static JsonObject cartList(State s, Request r, boolean valid) {
        CatalogRoutes.signedInUser(s, r);
        Map<String, JsonObject> sellers = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        int invalid = 0;
        synchronized (s) {
            for (JsonElement e : s.list("cart")) {
                JsonObject row = e.getAsJsonObject();
                if (direct(row)) {
                    continue;
                }
                if (available(s, row) != valid) {
                    invalid++;
                    continue;
                }
                JsonObject line = line(s, row, valid);
                total = total.add(new BigDecimal(line.get("taltelioPrice").getAsString()));
                JsonObject seller = sellers.computeIfAbsent(row.get("sellerId").getAsString(), id -> brand(s, id));
                seller.getAsJsonArray("cartList").add(line);
            }
        }
        JsonArray cartList = new JsonArray();
        sellers.values().forEach(cartList::add);
        JsonObject result = new JsonObject();
        result.add("cartList", cartList);
        result.addProperty("invalidNumber", valid ? invalid : 0);
        result.addProperty("totalAmount", total.setScale(2).toPlainString());
        return result;
    }

    /** A shop's group: its name and shipping fee. */
    private static JsonObject brand(State s, String sellerId) {
        JsonObject supplier = s.find("suppliers", "id", sellerId);
        JsonObject brand = new JsonObject();
        brand.addProperty("sellerId", sellerId);
        brand.add("sellerNick", supplier == null ? JsonNull.INSTANCE : supplier.get("supplierName"));
        brand.addProperty("postFee", "0.00");
        brand.addProperty("postFeeDesc", "免运费");
        brand.add("cartList", new JsonArray());
        return brand;
    }

    /** One cart row (OnlineCart) with its goods (Cart): the price paid, the row's total, stock. */
    private static JsonObject line(State s, JsonObject row, boolean valid) {
        JsonObject p = s.find("products", "productId", row.get("goodsId").getAsInt());
        int count = row.get("count").getAsInt();
        int stock = p == null ? 0 : p.get("goodsNumber").getAsInt();
        String price = p == null ? row.get("price").getAsString() : p.get("taltelioPrice").getAsString();
        JsonObject goods = new JsonObject();
        goods.add("cartId", row.get("recId"));
        goods.add("productId", row.get("goodsId"));
        goods.add("productName", row.get("goodsName"));
        goods.add("productImageUrl", p == null ? JsonNull.INSTANCE : p.get("productImg"));
        goods.addProperty("marketPrice", price);
        goods.add("taltelioPrice", p == null ? JsonNull.INSTANCE : p.get("marketPrice"));
        goods.add("unit", p == null ? JsonNull.INSTANCE : p.get("unit"));
        goods.addProperty("number", count);
        JsonArray goodsList = new JsonArray();
        goodsList.add(goods);
        JsonObject line = new JsonObject();
        line.add("goodsList", goodsList);
        line.addProperty("unitNumber", count);
        line.addProperty("stock", stock);
        line.addProperty("minNum", 1);
        line.addProperty("initialNumber", 1);
        line.addProperty("stepSize", 1);
        line.addProperty("available", valid);
        line.addProperty("outStock", count > stock);
        line.addProperty("editable", valid);
        line.addProperty("numberEditable", valid);
        line.addProperty("taltelioPrice", new BigDecimal(price).multiply(BigDecimal.valueOf(count)).setScale(2).toPlainString());
        line.addProperty("saveAmountByRedPack", "0");
        return line;
    }

    /** The number of rows that can be bought. */
    static int count(State s, Request r) {
        CatalogRoutes.signedInUser(s, r);
        int count = 0;
        for (JsonElement e : s.list("cart")) {
            count += available(s, e.getAsJsonObject()) && !direct(e.getAsJsonObject()) ? 1 : 0;
        }
        return count;
    }

    /** The rows of a comma list of cart ids; an unknown id is refused. */
    private static List<JsonObject> rows(State s, String recIds) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : (recIds == null ? "" : recIds).split(",")) {
            JsonObject row = id.trim().isEmpty() ? null : s.find("cart", "recId", id.trim());
            if (row == null) {
                throw new Backend.Failure(404, "购物车中没有该商品");
            }
            rows.add(row);
        }
        return rows;
    }

    /** Deletes the rows (recIds) and answers the cart. */
    static JsonObject delete(State s, Request r) {
        CatalogRoutes.signedInUser(s, r);
        synchronized (s) {
            for (JsonObject row : rows(s, r.param("recIds"))) {
                s.list("cart").remove(row);
            }
        }
        return cartList(s, r, true);
    }

    /** Sets the rows' number (more than the stock or less than one is refused) and answers the cart. */
    static JsonObject number(State s, Request r) {
        CatalogRoutes.signedInUser(s, r);
        JsonObject params = r.json();
        int number = params.get("number").getAsInt();
        synchronized (s) {
            List<JsonObject> rows = rows(s, params.get("recIds").getAsString());
            for (JsonObject row : rows) {
                JsonObject p = s.find("products", "productId", row.get("goodsId").getAsInt());
                if (number < 1 || p == null || number > p.get("goodsNumber").getAsInt()) {
                    throw new Backend.Failure(400, "库存不足");
                }
            }
            rows.forEach(row -> row.addProperty("count", number));
        }
        return cartList(s, r, true);
    }

    /** Sets a goods' number in the cart from a list (0 takes it out, a missing row is made) and answers the cart. */
    static JsonObject update(State s, Request r) {
        CatalogRoutes.signedInUser(s, r);
        JsonObject params = r.json();
        JsonObject p = s.find("products", "productId", params.get("goodsId").getAsInt());
        if (p == null) {
            throw new Backend.Failure(404, "商品不存在或已下架");
        }
        int number = params.get("goodsNumber").getAsInt();
        synchronized (s) {
            JsonObject row = CatalogRoutes.cartRow(s, p.get("productId").getAsInt(), 0);
            if (number == 0 && row != null) {
                s.list("cart").remove(row);
            } else if (row == null) {
                CatalogRoutes.putInCart(s, p, number, 0);
            } else if (number > p.get("goodsNumber").getAsInt()) {
                throw new Backend.Failure(400, "库存不足");
            } else {
                row.addProperty("count", number);
            }
        }
        return cartList(s, r, true);
    }

    /** Adds each shop's goods ("listparam": sellerId, "params": goodsId/goodsNumber); answers each shop's cart ids. */
    static JsonArray batchAdd(State s, Request r) {
        CatalogRoutes.signedInUser(s, r);
        JsonArray out = new JsonArray();
        JsonArray sellers = r.json().getAsJsonArray("listparam");
        synchronized (s) {
            for (JsonElement e : sellers) {
                for (JsonElement g : e.getAsJsonObject().getAsJsonArray("params")) {
                    if (s.find("products", "productId", g.getAsJsonObject().get("goodsId").getAsInt()) == null) {
                        throw new Backend.Failure(404, "商品不存在或已下架");
                    }
                }
            }
            for (JsonElement e : sellers) {
                JsonObject seller = e.getAsJsonObject();
                JsonArray recIds = new JsonArray();
                for (JsonElement g : seller.getAsJsonArray("params")) {
                    JsonObject p = s.find("products", "productId", g.getAsJsonObject().get("goodsId").getAsInt());
                    recIds.add(CatalogRoutes.putInCart(s, p, g.getAsJsonObject().get("goodsNumber").getAsInt(), 0).get("recId"));
                }
                JsonObject item = new JsonObject();
                item.add("sellerId", seller.get("sellerId"));
                item.add("recIds", recIds);
                out.add(item);
            }
        }
        return out;
    }
}
