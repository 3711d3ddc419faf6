// Stands in for the shop server's API: the route table of the backend replacement (Backend).
// Each entry is method, path (as the app's Retrofit interface declares it), wrapper, handler.
// The handlers compute their answers from Backend.State and the request.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Page;
import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class Routes {

    private Routes() {
    }

    static void register(Backend b) {
        State s = b.state;
        // The start and the home tab (issue 8).
        b.route("GET", "/index/hotCategories", Wrap.SECURE, r -> hotCategories(s));
        b.route("GET", "/index/banners", Wrap.SECURE, r -> forCity(s.list("banners"), r.intParam("cityId", 0)));
        b.route("GET", "/index/activities", Wrap.SECURE, r -> forCity(s.list("activities"), r.intParam("cityId", 0)));
        b.route("GET", "/supplier/list", Wrap.SECURE, r -> supplierList(s, r.intParam("page", 0)));
        b.route("GET", "/goods/list", Wrap.SECURE, r -> productList(s, r.intParam("start", 0), r.intParam("limit", 10)));
        b.route("GET", "/user/popup", Wrap.SECURE, r -> s.object("popup"));
        b.route("GET", "/region/parseGPS", Wrap.AUTO, r -> locationCity(s, r.param("location")));
        b.route("GET", "/region/cities", Wrap.SECURE, r -> regionCities(s));
        b.route("GET", "/user/initInfo", Wrap.PLAIN, r -> personalStart(s, r));
        CatalogRoutes.register(b);
        AccountRoutes.register(b);
        CarTypeRoutes.register(b);
        ImRoutes.register(b);
        CartRoutes.register(b);
        CreditRoutes.register(b);
        NewsRoutes.register(b);
        OrderRoutes.register(b);
        DemandRoutes.register(b);
        ReportRoutes.register(b);
        RequireRoutes.register(b);
        PaymentRoutes.register(b);
        OrderListRoutes.register(b);
        InvoiceRoutes.register(b);
        SaleRoutes.register(b);
        AddressRoutes.register(b);
    }

    static JsonArray hotCategories(State s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("hot") && c.get("hot").getAsBoolean()) {
                out.add(c);
            }
        }
        return out;
    }

    /** Entries for every city (cityId 0) and for the given city. */
    static JsonArray forCity(JsonArray all, int cityId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            int c = e.getAsJsonObject().has("cityId") ? e.getAsJsonObject().get("cityId").getAsInt() : 0;
            if (c == 0 || c == cityId) {
                out.add(e);
            }
        }
        return out;
    }

    /** Suppliers, ten a page, each with its goods from the product list. */
    static Page supplierList(State s, int page) {
        JsonArray all = s.list("suppliers");
        JsonArray out = new JsonArray();
        for (int i = page * 10; i < Math.min(all.size(), page * 10 + 10); i++) {
            JsonObject supplier = all.get(i).getAsJsonObject().deepCopy();
            JsonArray goods = new JsonArray();
            for (JsonElement e : s.list("products")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("sellerId").getAsInt() == supplier.get("id").getAsInt()) {
                    JsonObject g = new JsonObject();
                    g.add("goodsId", p.get("productId"));
                    g.add("goodsName", p.get("productName"));
                    g.add("goodsImg", p.get("productImg"));
                    g.addProperty("price", p.get("taltelioPrice").getAsString());
                    goods.add(g);
                }
            }
            supplier.add("goodsSuppliers", goods);
            out.add(supplier);
        }
        JsonObject result = new JsonObject();
        result.add("supplierList", out);
        result.addProperty("total", all.size());
        return new Page(result, all.size());
    }

    /** The recommended products from start, at most limit of them. */
    static Page productList(State s, int start, int limit) {
        JsonArray recommended = new JsonArray();
        for (JsonElement e : s.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("recommend") && p.get("recommend").getAsBoolean()) {
                recommended.add(p);
            }
        }
        JsonObject result = new JsonObject();
        result.add("goodsList", slice(recommended, start, limit));
        return new Page(result, recommended.size());
    }

    /** The entries of a list from start, at most limit of them: a page of it. */
    static JsonArray slice(Iterable<? extends JsonElement> all, int start, int limit) {
        JsonArray page = new JsonArray();
        int i = 0;
        for (JsonElement e : all) {
            if (i >= start && i < start + limit) {
                page.add(e);
            }
            i++;
        }
        return page;
    }

    /** The region nearest to "lat,lon", with all regions. */
    static JsonObject locationCity(State s, String location) {
        if (location == null || !location.contains(",")) {
            throw new Backend.Failure(400, "location must be lat,lon");
        }
        double lat = Double.parseDouble(location.split(",")[0]);
        double lon = Double.parseDouble(location.split(",")[1]);
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : s.list("regions")) {
            JsonObject r = e.getAsJsonObject();
            double d = Math.pow(r.get("lat").getAsDouble() - lat, 2) + Math.pow(r.get("lon").getAsDouble() - lon, 2);
            if (d < best) {
                best = d;
                nearest = r;
            }
        }
        JsonObject result = new JsonObject();
        result.add("region", nearest);
        result.add("regionList", s.list("regions"));
        return result;
    }

    static JsonObject regionCities(State s) {
        JsonArray hot = new JsonArray();
        for (JsonElement e : s.list("regions")) {
            if (e.getAsJsonObject().get("hot").getAsBoolean()) {
                hot.add(e);
            }
        }
        JsonObject result = new JsonObject();
        result.add("region", s.find("regions", "regionId", s.object("user").get("city").getAsInt()));
        result.add("regionList", s.list("regions"));
        result.add("hotRegionList", hot);
        return result;
    }

    /** The signed-in user (from the session key's user id), their cart count and city. */
    static JsonObject personalStart(State s, Request r) {
        JsonObject user = s.object("user");
        boolean signedIn = AccountRoutes.isSignedIn(s, r);
        int cartCount = signedIn ? CartRoutes.count(s, r) : 0;
        JsonObject result = new JsonObject();
        result.add("user", signedIn ? AccountRoutes.visible(user) : JsonNull.INSTANCE);
        result.addProperty("cartCount", cartCount);
        int cityId = signedIn ? user.get("city").getAsInt() : s.root().get("defaultRegionId").getAsInt();
        result.add("region", s.find("regions", "regionId", cityId));
        result.add("regionList", s.list("regions"));
        result.addProperty("isSupplierOpened", s.list("suppliers").size() > 0 ? 1 : 0);
        return result;
    }
}
