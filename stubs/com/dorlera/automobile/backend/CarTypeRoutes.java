// Stands in for the shop server's car type, VIN, scan and EPC API (part of the backend
// replacement, see Routes): the car type tree (brand 1, series 2, model 3, year 4 by parentId),
// car types by VIN, scanned codes, EPC pictures and the parts they show, the typed car type search.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class CarTypeRoutes {

    private CarTypeRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("GET", "/carType/list", Wrap.AUTO, r -> children(s, r.intParam("parentId", 0), 0));
        b.route("GET", "/carType/hot", Wrap.AUTO, r -> hot(s));
        b.route("GET", "/carType/byGoodsAndParent", Wrap.AUTO, r -> children(s, r.intParam("parentId", 0), goods(s, r)));
        b.route("GET", "/carType/byGoods", Wrap.AUTO, r -> byGoods(s, r));
        b.route("GET", "/carType/choices", Wrap.AUTO, r -> choices(s, r));
        b.route("GET", "/goods/suggest/carType", Wrap.AUTO, r -> suggest(s, r.param("keyword")));
        b.route("GET", "/carType/vin", Wrap.AUTO, r -> byVin(s, r.param("vin")));
        b.route("GET", "/carType/byVin", Wrap.AUTO, r -> list(byVin(s, r.param("vin"))));
        b.route("GET", "/carType/byVin/result", Wrap.AUTO, r -> {
            JsonObject result = new JsonObject();
            result.add("cars", list(byVin(s, r.param("vin"))));
            return result;
        });
        b.route("GET", "/scan/code", Wrap.AUTO, r -> scan(s, r.param("code")));
        b.route("GET", "/demand/epc/category", Wrap.AUTO, r -> epcPictures(s, r.param("categoryId")));
        b.route("GET", "/demand/parts/search", Wrap.AUTO, r -> partsSearch(s, r));
    }

    private static JsonArray list(JsonElement e) {
        JsonArray out = new JsonArray();
        out.add(e);
        return out;
    }

    private static int intOf(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsInt() : 0;
    }

    /** The car types under a parent; with a goods id (non-zero) only those the goods fits. */
    static JsonArray children(State s, int parentId, int goodsId) {
        Set<Integer> fitting = goodsId == 0 ? null : fitting(s, goodsId);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("carTypes")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("level") && intOf(c, "parentId") == parentId && (fitting == null || fitting.contains(intOf(c, "id")))) {
                out.add(c);
            }
        }
        return out;
    }

    static JsonArray hot(State s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("carTypes")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("hot") && c.get("hot").getAsBoolean()) {
                out.add(c);
            }
        }
        return out;
    }

    private static int goods(State s, Request r) {
        int goodsId = r.intParam("goodsId", 0);
        if (s.find("products", "productId", goodsId) == null) {
            throw new Backend.Failure(404, "配件不存在");
        }
        return goodsId;
    }

    /** The ids of the car types a goods fits, with all their ancestors. */
    private static Set<Integer> fitting(State s, int goodsId) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : s.find("products", "productId", goodsId).getAsJsonArray("carTypeIds")) {
            JsonObject c = s.find("carTypes", "id", e.getAsInt());
            while (c != null) {
                ids.add(intOf(c, "id"));
                c = intOf(c, "parentId") == 0 ? null : s.find("carTypes", "id", intOf(c, "parentId"));
            }
        }
        return ids;
    }

    /** The car types at a level that a goods fits, under parentId when given. */
    static JsonArray byGoods(State s, Request r) {
        Set<Integer> fitting = fitting(s, goods(s, r));
        int level = r.intParam("level", 2);
        int parentId = r.intParam("parentId", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("carTypes")) {
            JsonObject c = e.getAsJsonObject();
            if (intOf(c, "level") == level && fitting.contains(intOf(c, "id")) && (parentId == 0 || isUnder(s, c, parentId))) {
                out.add(c);
            }
        }
        return out;
    }

    private static boolean isUnder(State s, JsonObject c, int ancestorId) {
        for (JsonObject p = c; p != null; p = s.find("carTypes", "id", intOf(p, "parentId"))) {
            if (intOf(p, "parentId") == ancestorId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The typed search: a car type's whole name gives the car types under it, other words the car
     * types whose names contain them; level is theirs when they all have the same (else 0).
     */
    static JsonObject suggest(State s, String keyword) {
        String words = keyword == null ? "" : keyword.trim();
        JsonArray found = new JsonArray();
        for (JsonElement e : s.list("carTypes")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("level") && c.get("carName").getAsString().equals(words) && intOf(c, "level") < 4) {
                found = children(s, intOf(c, "id"), 0);
                break;
            }
            if (c.has("level") && !words.isEmpty() && c.get("carName").getAsString().contains(words)) {
                found.add(c);
            }
        }
        int level = found.size() == 0 ? 0 : intOf(found.get(0).getAsJsonObject(), "level");
        for (JsonElement e : found) {
            level = intOf(e.getAsJsonObject(), "level") == level ? level : 0;
        }
        JsonObject result = new JsonObject();
        result.addProperty("level", level);
        result.add("list", found);
        return result;
    }

    private static final String[] LEVEL_NAMES = {"brandName", "seriesName", "modelName", "yearName"};

    /** The distinct choices of a level among the year car types that match the names chosen so far. */
    static JsonArray choices(State s, Request r) {
        int level = r.intParam("level", 1);
        if (level < 1 || level > 4) {
            throw new Backend.Failure(400, "车型级别有误");
        }
        JsonArray out = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : s.list("carTypes")) {
            JsonObject c = e.getAsJsonObject();
            if (intOf(c, "level") != 4 || !matches(c, "brandName", r.param("brandName"))
                    || !matches(c, "seriesName", r.param("seriesName")) || !matches(c, "factoryName", r.param("factoryName"))
                    || !matches(c, "modelName", r.param("modelName"))) {
                continue;
            }
            if (seen.add(c.get(LEVEL_NAMES[level - 1]).getAsString())) {
                JsonObject choice = level == 4 ? c : new JsonObject();
                for (int i = 0; i < level && level < 4; i++) {
                    choice.add(LEVEL_NAMES[i], c.get(LEVEL_NAMES[i]));
                }
                if (level == 2) {
                    choice.add("factoryName", c.get("factoryName"));
                }
                choice.addProperty("level", level);
                out.add(choice);
            }
        }
        return out;
    }

    private static boolean matches(JsonObject c, String field, String value) {
        return value == null || (c.has(field) && c.get(field).getAsString().equals(value));
    }

    /** The year car type of a 17-character VIN, or of a 7-character VIN prefix. */
    static JsonObject byVin(State s, String vin) {
        if (vin == null || (vin.length() != 17 && vin.length() != 7)) {
            throw new Backend.Failure(400, "请输入17位VIN码");
        }
        for (JsonElement e : s.list("vins")) {
            JsonObject v = e.getAsJsonObject();
            String known = v.get("vin").getAsString();
            if (vin.length() == 17 ? known.equalsIgnoreCase(vin) : known.regionMatches(true, 0, vin, 0, 7)) {
                return s.find("carTypes", "id", intOf(v, "carTypeId"));
            }
        }
        throw new Backend.Failure(404, "未找到该VIN码对应的车型");
    }

    /** A scanned code: a product's barcode, an order's number, or a web address. */
    static JsonObject scan(State s, String code) {
        if (code == null || code.isEmpty()) {
            throw new Backend.Failure(400, "条码为空");
        }
        JsonObject result = new JsonObject();
        JsonObject product = s.find("products", "barcode", code);
        JsonObject order = s.find("orders", "orderSn", code);
        if (product != null) {
            result.add("productId", product.get("productId"));
        } else if (order != null) {
            result.add("orderId", order.get("orderId"));
        } else if (code.startsWith("http://") || code.startsWith("https://")) {
            result.addProperty("targetURL", code);
        } else {
            throw new Backend.Failure(404, "未找到该条码对应的商品");
        }
        return result;
    }

    /** The EPC pictures of a main category. */
    static JsonArray epcPictures(State s, String categoryId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("epcPictures")) {
            if (e.getAsJsonObject().get("firstCatId").getAsString().equals(categoryId)) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * Parts whose category name contains one of the keywords (comma-separated names or OE codes),
     * or whose OE code is one; narrowed to a car type (carModelId) when given.
     */
    static JsonArray partsSearch(State s, Request r) {
        String keywords = r.param("keywords");
        if (keywords == null || keywords.trim().isEmpty()) {
            throw new Backend.Failure(400, "请输入配件名称或OE码");
        }
        int carModelId = r.intParam("carId", r.intParam("carModelId", 0)); // the car type when sent beside its model
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject category = s.find("categories", "cateId", intOf(p, "cateId"));
            String name = category == null ? p.get("productName").getAsString() : category.get("cateName").getAsString();
            boolean found = false;
            for (String k : keywords.split(",")) {
                found |= !k.trim().isEmpty() && (name.contains(k.trim()) || p.get("oeNum").getAsString().equalsIgnoreCase(k.trim()));
            }
            boolean fits = carModelId == 0;
            for (JsonElement id : p.getAsJsonArray("carTypeIds")) {
                fits |= id.getAsInt() == carModelId;
            }
            if (found && fits) {
                JsonObject part = new JsonObject();
                part.add("partId", p.get("productId"));
                part.add("oeNumber", p.get("oeNum"));
                part.addProperty("catPartName", name);
                out.add(part);
            }
        }
        return out;
    }
}
