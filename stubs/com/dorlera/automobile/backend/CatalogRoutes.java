// Stands in for the shop server's catalog API (part of the backend replacement, see Routes):
// categories by parent, brands, goods search with its filters, goods detail, keyword suggestions,
// supplier detail, search, ratings and follow, the filter drawer's groups, the city's activity
// goods, mix groups, goods bought before, and adding goods and mix groups to the cart.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Page;
import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CatalogRoutes {

    private CatalogRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("GET", "/category/list", Wrap.AUTO, r -> children(s, r.intParam("parentId", 0)));
        b.route("GET", "/category/byBrand", Wrap.PLAIN, r -> categoriesOfBrand(s, r.intParam("brandId", 0)));
        b.route("GET", "/category/hotWithBrands", Wrap.PLAIN, r -> hotWithBrands(s));
        b.route("GET", "/brand/list", Wrap.PLAIN, r -> brands(s));
        b.route("GET", "/goods/search", Wrap.AUTO, r -> search(s, r));
        b.route("GET", "/goods/searchAll", Wrap.SECURE, r -> search(s, r));
        b.route("GET", "/goods/detail", Wrap.SECURE, r -> detail(s, r.intParam("productId", 0)));
        b.route("GET", "/goods/suggest/word", Wrap.PLAIN, r -> suggestWords(s, r.param("keyword")));
        b.route("GET", "/supplier/detail", Wrap.SECURE, r -> supplierDetail(s, r));
        b.route("POST", "/supplier/follow", Wrap.SECURE, r -> follow(s, r));
        b.route("POST", "/cart/add", Wrap.AUTO, r -> addToCart(s, r));
        b.route("GET", "/goods/filter", Wrap.SECURE, r -> s.list("goodsFilters"));
        b.route("GET", "/goods/active/list", Wrap.PLAIN, r -> activeGoods(s, r));
        b.route("GET", "/goods/mix/list", Wrap.PLAIN, r -> mixGroups(s, r.intParam("page", 0)));
        b.route("POST", "/cart/mix/add", Wrap.PLAIN, r -> addMixToCart(s, r));
        b.route("GET", "/goods/purchased/list", Wrap.PLAIN, r -> purchased(s, r));
        b.route("GET", "/supplier/rating/list", Wrap.SECURE, r -> ratings(s, r));
        b.route("GET", "/supplier/search", Wrap.SECURE, r -> searchSuppliers(s, r.param("keyword")));
        b.route("GET", "/category/withBrands", Wrap.SECURE, r -> categoriesWithBrands(s, r.intParam("categoryId", 0)));
    }

    /** The categories under a parent (0: the top level). */
    static JsonArray children(State s, int parentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("categories")) {
            if (e.getAsJsonObject().get("parentId").getAsInt() == parentId) {
                out.add(e);
            }
        }
        return out;
    }

    /** The categories that hold goods of the brand. */
    static JsonArray categoriesOfBrand(State s, int brandId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject c = s.find("categories", "cateId", p.get("cateId").getAsInt());
            if (p.get("brandId").getAsInt() == brandId && c != null && !out.contains(c)) {
                out.add(c);
            }
        }
        return out;
    }

    static JsonObject hotWithBrands(State s) {
        JsonObject result = new JsonObject();
        result.add("categories", Routes.hotCategories(s));
        result.add("brands", brands(s));
        return result;
    }

    /** The brands as the app reads them (logo, first letter for the side bar). */
    static JsonArray brands(State s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("brands")) {
            JsonObject brand = e.getAsJsonObject().deepCopy();
            brand.add("brandLogo", brand.get("logoUrl"));
            brand.add("firstWord", brand.get("firstLetter"));
            out.add(brand);
        }
        return out;
    }

    /** The category and its parent's id. */
    private static boolean inCategory(State s, JsonObject p, int catId) {
        int cateId = p.get("cateId").getAsInt();
        JsonObject c = s.find("categories", "cateId", cateId);
        return cateId == catId || (c != null && c.get("parentId").getAsInt() == catId);
    }

    /** The product's name, brand, OE number and category names. */
    private static boolean matches(State s, JsonObject p, String key) {
        StringBuilder text = new StringBuilder(p.get("productName").getAsString())
                .append(' ').append(p.get("brandName").getAsString()).append(' ').append(p.get("oeNum").getAsString());
        JsonObject c = s.find("categories", "cateId", p.get("cateId").getAsInt());
        while (c != null) {
            text.append(' ').append(c.get("cateName").getAsString());
            c = s.find("categories", "cateId", c.get("parentId").getAsInt());
        }
        return text.toString().toLowerCase().contains(key.toLowerCase());
    }

    /**
     * Whether the product fits the car the search names: a car type's id (carModel), or, as the
     * goods list sends adapterCar, its jdCarId or its model's id (every car type of that model).
     */
    private static boolean fits(State s, JsonObject p, String car) {
        for (JsonElement e : s.list("carTypes")) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("carTypeId") && p.getAsJsonArray("carTypeIds").contains(t.get("carTypeId"))
                    && (car.equals(t.get("carTypeId").getAsString()) || car.equals(t.get("jdCarId").getAsString())
                    || car.equals(t.get("modelId").getAsString()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Goods by keyword (key), category (catId, its children included), brands (brandId, comma
     * list), supplier (sellerId), the car (carModel / adapterCar, see fits) and the filter drawer's choices
     * (filterFlag), sorted by price (sort 3
     * ascending, 4 descending), a page from start; with the brands and categories of the goods the
     * other filters leave, for the filter choices.
     */
    static Page search(State s, Request r) {
        String key = r.param("key");
        int catId = r.intParam("catId", 0);
        int sellerId = r.intParam("sellerId", 0);
        String car = r.param("carModel") != null ? r.param("carModel") : r.param("adapterCar");
        String brandParam = r.param("brandId");
        List<String> brandIds = brandParam == null || brandParam.isEmpty() ? null : Arrays.asList(brandParam.split(","));
        String flags = r.param("filterFlag");
        List<JsonObject> found = new ArrayList<>();
        Map<Integer, String> brandFacet = new LinkedHashMap<>();
        Map<Integer, String> categoryFacet = new LinkedHashMap<>();
        for (JsonElement e : s.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if ((key != null && !key.trim().isEmpty() && !matches(s, p, key.trim()))
                    || (catId > 0 && !inCategory(s, p, catId))
                    || (sellerId > 0 && p.get("sellerId").getAsInt() != sellerId)
                    || (car != null && !car.isEmpty() && !fits(s, p, car))
                    || !hasFlags(p, flags)) {
                continue;
            }
            brandFacet.put(p.get("brandId").getAsInt(), p.get("brandName").getAsString());
            JsonObject c = s.find("categories", "cateId", p.get("cateId").getAsInt());
            categoryFacet.put(c.get("cateId").getAsInt(), c.get("cateName").getAsString());
            if (brandIds == null || brandIds.contains(p.get("brandId").getAsString())) {
                found.add(p);
            }
        }
        int sort = r.intParam("sort", 0);
        if (sort == 3 || sort == 4) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> p.get("taltelioPrice").getAsDouble());
            found.sort(sort == 3 ? byPrice : byPrice.reversed());
        }
        JsonObject result = new JsonObject();
        result.add("productList", Routes.slice(found, r.intParam("start", 0), r.intParam("limit", 10)));
        result.addProperty("total", found.size());
        result.add("brandList", facet(brandFacet));
        result.add("categoryList", facet(categoryFacet));
        // the older list screen's filter sheet: one brand filter with the brands as choices
        JsonObject brandFilter = new JsonObject();
        brandFilter.addProperty("id", "brandId");
        brandFilter.addProperty("type", "brandId");
        brandFilter.addProperty("name", "品牌");
        JsonArray choices = new JsonArray();
        brandFacet.forEach((id, name) -> {
            JsonObject choice = new JsonObject();
            choice.addProperty("id", String.valueOf(id));
            choice.addProperty("type", "brandId");
            choice.addProperty("name", name);
            choices.add(choice);
        });
        brandFilter.add("list", choices);
        JsonArray filterList = new JsonArray();
        if (choices.size() > 0) {
            filterList.add(brandFilter);
        }
        result.add("filterList", filterList);
        result.addProperty("isCheckBox", true);
        if (sellerId > 0) {
            JsonArray suppliers = new JsonArray();
            suppliers.add(s.find("suppliers", "id", sellerId));
            result.add("supplierList", suppliers);
        }
        return new Page(result, found.size());
    }

    private static JsonArray facet(Map<Integer, String> values) {
        JsonArray out = new JsonArray();
        values.forEach((id, name) -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name);
            out.add(o);
        });
        return out;
    }

    /** A product with its images; an unknown id is refused. */
    static JsonObject detail(State s, int productId) {
        JsonObject p = s.find("products", "productId", productId);
        if (p == null) {
            throw new Backend.Failure(404, "商品不存在或已下架");
        }
        JsonObject out = p.deepCopy();
        // sold one by one unless the record says otherwise
        if (!out.has("initialNumber")) {
            out.addProperty("initialNumber", 1);
            out.addProperty("stepSize", 1);
        }
        if (!out.has("productImgs")) {
            JsonArray images = new JsonArray();
            images.add(p.get("productImg"));
            out.add("productImgs", images);
        }
        return out;
    }

    /** Product names, brands and categories containing the keyword. */
    static JsonObject suggestWords(State s, String keyword) {
        JsonArray words = new JsonArray();
        List<String> seen = new ArrayList<>();
        if (keyword != null && !keyword.trim().isEmpty()) {
            for (String collection : new String[]{"categories", "brands", "products"}) {
                String field = collection.equals("categories") ? "cateName" : collection.equals("brands") ? "brandName" : "productName";
                for (JsonElement e : s.list(collection)) {
                    String text = e.getAsJsonObject().get(field).getAsString();
                    if (text.toLowerCase().contains(keyword.trim().toLowerCase()) && !seen.contains(text)) {
                        seen.add(text);
                        JsonObject word = new JsonObject();
                        word.addProperty("text", text);
                        word.add("list", new JsonArray());
                        words.add(word);
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("suggestedWordList", words);
        return result;
    }

    /** The signed-in user's id, or refuses the request. */
    static int signedInUser(State s, Request r) {
        return AccountRoutes.signedIn(s, r).get("uid").getAsInt();
    }

    /** A supplier with the comment count and whether the signed-in user follows it. */
    static JsonObject supplierDetail(State s, Request r) {
        int sellerId = r.intParam("sellerId", 0);
        JsonObject supplier = s.find("suppliers", "id", sellerId);
        if (supplier == null) {
            throw new Backend.Failure(404, "店铺不存在");
        }
        JsonObject out = supplier.deepCopy();
        boolean followed = false;
        for (JsonElement e : s.list("follows")) {
            JsonObject f = e.getAsJsonObject();
            followed |= f.get("sellerId").getAsInt() == sellerId && AccountRoutes.isSignedIn(s, r)
                    && f.get("userId").getAsInt() == signedInUser(s, r);
        }
        out.addProperty("myFollow", followed ? 1 : 0);
        int comments = 0;
        for (JsonElement e : s.list("ratings")) {
            comments += e.getAsJsonObject().get("sellerId").getAsInt() == sellerId ? 1 : 0;
        }
        out.addProperty("commentCount", comments);
        if (!out.has("supplierPhotos")) {
            out.add("supplierPhotos", new JsonArray());
        }
        if (!out.has("tagsList")) {
            out.add("tagsList", new JsonArray());
        }
        return out;
    }

    /** followStatus 1 follows the supplier, 0 stops following it; for the signed-in user. */
    static boolean follow(State s, Request r) {
        int userId = signedInUser(s, r);
        int sellerId = r.intParam("sellerId", 0);
        if (s.find("suppliers", "id", sellerId) == null) {
            throw new Backend.Failure(404, "店铺不存在");
        }
        JsonArray follows = s.list("follows");
        synchronized (s) {
            for (int i = follows.size() - 1; i >= 0; i--) {
                JsonObject f = follows.get(i).getAsJsonObject();
                if (f.get("sellerId").getAsInt() == sellerId && f.get("userId").getAsInt() == userId) {
                    follows.remove(i);
                }
            }
            if (r.intParam("followStatus", 0) == 1) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", userId);
                f.addProperty("sellerId", sellerId);
                follows.add(f);
            }
        }
        return true;
    }

    /**
     * Puts goodsNumber of the goods in the signed-in user's cart (added to a row of the same
     * goods); more than the stock is refused. Answers the cart's row count and the row's id.
     */
    static JsonObject addToCart(State s, Request r) {
        signedInUser(s, r);
        JsonObject params = r.json();
        JsonObject p = s.find("products", "productId", params.get("goodsId").getAsInt());
        if (p == null) {
            throw new Backend.Failure(404, "商品不存在或已下架");
        }
        int count = params.get("goodsNumber").getAsInt();
        synchronized (s) {
            JsonObject row = putInCart(s, p, count, params.has("direct") ? params.get("direct").getAsInt() : 0);
            JsonObject result = new JsonObject();
            result.addProperty("cartNumber", cartSize(s));
            JsonArray recIds = new JsonArray();
            recIds.add(row.get("recId"));
            result.add("recIds", recIds);
            return result;
        }
    }

    /**
     * Adds count of the goods to its cart row (made when missing); a direct purchase (buy now)
     * has a row of its own, set to the count bought, which the cart leaves out. More than the
     * stock is refused.
     */
    static JsonObject putInCart(State s, JsonObject p, int count, int direct) {
        JsonArray cart = s.list("cart");
        synchronized (s) {
            JsonObject row = cartRow(s, p.get("productId").getAsInt(), direct);
            int inCart = row == null || direct == 1 ? 0 : row.get("count").getAsInt();
            if (count <= 0 || inCart + count > p.get("goodsNumber").getAsInt()) {
                throw new Backend.Failure(400, "库存不足");
            }
            if (row == null) {
                row = new JsonObject();
                int recId = 1;
                for (JsonElement e : cart) {
                    recId = Math.max(recId, e.getAsJsonObject().get("recId").getAsInt() + 1);
                }
                row.addProperty("recId", recId);
                row.add("goodsId", p.get("productId"));
                row.add("goodsName", p.get("productName"));
                row.add("sellerId", p.get("sellerId"));
                row.add("price", p.get("taltelioPrice"));
                row.addProperty("count", 0);
                cart.add(row);
            }
            row.addProperty("count", inCart + count);
            row.addProperty("direct", direct);
            return row;
        }
    }

    /** The cart's row of the goods, a direct purchase's (direct 1) or the cart's own; null if none. */
    static JsonObject cartRow(State s, int goodsId, int direct) {
        for (JsonElement e : s.list("cart")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("goodsId").getAsInt() == goodsId && CartRoutes.direct(row) == (direct == 1)) {
                return row;
            }
        }
        return null;
    }

    /** The number of the cart's own rows (direct purchases left out). */
    static int cartSize(State s) {
        int size = 0;
        for (JsonElement e : s.list("cart")) {
            size += CartRoutes.direct(e.getAsJsonObject()) ? 0 : 1;
        }
        return size;
    }

    /**
     * The filter drawer's choices, "key:subID" pairs joined by commas: for each key chosen the
     * goods must carry one of its chosen pairs (the product's filterFlags).
     */
    private static boolean hasFlags(JsonObject p, String flags) {
        if (flags == null || flags.isEmpty()) {
            return true;
        }
        Map<String, List<String>> byKey = new LinkedHashMap<>();
        for (String flag : flags.split(",")) {
            byKey.computeIfAbsent(flag.split(":")[0], k -> new ArrayList<>()).add(flag);
        }
        String carried = p.has("filterFlags") ? p.get("filterFlags").toString() : "[]";
        return byKey.values().stream().allMatch(chosen -> chosen.stream().anyMatch(f -> carried.contains("\"" + f + "\"")));
    }

    /**
     * The city's activity goods (goods of its suppliers) by category (cateId), sorted by price
     * (sort 3/4), a page from start; with the city's banners and the goods' top categories.
     */
    static JsonObject activeGoods(State s, Request r) {
        int cityId = r.intParam("cityId", 0);
        int cateId = r.intParam("cateId", 0);
        List<JsonObject> found = new ArrayList<>();
        JsonArray categories = new JsonArray();
        for (JsonElement e : s.list("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject supplier = s.find("suppliers", "id", p.get("sellerId").getAsInt());
            if (supplier == null || supplier.get("cityId").getAsInt() != cityId) {
                continue;
            }
            JsonObject c = s.find("categories", "cateId", p.get("cateId").getAsInt());
            JsonObject top = c.get("parentId").getAsInt() == 0 ? c : s.find("categories", "cateId", c.get("parentId").getAsInt());
            if (!categories.contains(top)) {
                categories.add(top);
            }
            if (cateId == 0 || inCategory(s, p, cateId)) {
                found.add(p);
            }
        }
        int sort = r.intParam("sort", 0);
        if (sort == 3 || sort == 4) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> p.get("taltelioPrice").getAsDouble());
            found.sort(sort == 3 ? byPrice : byPrice.reversed());
        }
        JsonArray page = Routes.slice(found, r.intParam("start", 0), r.intParam("limit", 10));
        JsonObject goods = new JsonObject();
        goods.add("list", page);
        JsonObject result = new JsonObject();
        result.add("banners", Routes.forCity(s.list("banners"), cityId));
        result.add("categories", categories);
        result.addProperty("description", "本地商家现货，当日发货");
        result.add("pagingGoods", goods);
        return result;
    }

    /** The mix groups, ten a page, each with its goods. */
    static JsonArray mixGroups(State s, int page) {
        JsonArray all = s.list("mixGroups");
        JsonArray out = new JsonArray();
        for (int i = page * 10; i < Math.min(all.size(), page * 10 + 10); i++) {
            JsonObject group = all.get(i).getAsJsonObject().deepCopy();
            JsonArray goods = new JsonArray();
            group.getAsJsonArray("goodsIds").forEach(id -> goods.add(s.find("products", "productId", id.getAsInt())));
            group.add("mixGoods", goods);
            out.add(group);
        }
        return out;
    }

    /**
     * Puts goodsNumber of each chosen mix group's goods in the signed-in user's cart; an unknown
     * group is refused and nothing is added.
     */
    static JsonObject addMixToCart(State s, Request r) {
        signedInUser(s, r);
        JsonArray chosen = r.json().getAsJsonArray("goodsList");
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement e : chosen) {
            JsonObject group = s.find("mixGroups", "groupId", e.getAsJsonObject().get("activityGroupId").getAsInt());
            if (group == null || group.get("actId").getAsInt() != e.getAsJsonObject().get("activityId").getAsInt()) {
                throw new Backend.Failure(404, "活动已结束");
            }
            groups.add(group);
        }
        JsonArray recIds = new JsonArray();
        synchronized (s) {
            for (int i = 0; i < groups.size(); i++) {
                int count = chosen.get(i).getAsJsonObject().get("goodsNumber").getAsInt();
                for (JsonElement id : groups.get(i).getAsJsonArray("goodsIds")) {
                    recIds.add(putInCart(s, s.find("products", "productId", id.getAsInt()), count, r.json().get("wingsPay").getAsInt()).get("recId"));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("cartNumber", cartSize(s));
        result.add("recIds", recIds);
        return result;
    }

    /** The goods the signed-in user bought before, a page of limit; total is the page count. */
    static JsonObject purchased(State s, Request r) {
        int userId = signedInUser(s, r);
        List<JsonObject> bought = new ArrayList<>();
        for (JsonElement e : s.list("purchased")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                bought.add(s.find("products", "productId", e.getAsJsonObject().get("goodsId").getAsInt()));
            }
        }
        int limit = Math.max(1, r.intParam("limit", 10));
        JsonObject result = new JsonObject();
        result.add("goodsList", Routes.slice(bought, r.intParam("page", 0) * limit, limit));
        result.addProperty("total", (bought.size() + limit - 1) / limit);
        return result;
    }

    /** A supplier's ratings, a page from start, as the comment list reads them. */
    static JsonObject ratings(State s, Request r) {
        int sellerId = r.intParam("sellerId", 0);
        if (s.find("suppliers", "id", sellerId) == null) {
            throw new Backend.Failure(404, "店铺不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("ratings")) {
            JsonObject rating = e.getAsJsonObject();
            if (rating.get("sellerId").getAsInt() == sellerId) {
                JsonObject out = new JsonObject();
                out.add("shopName", rating.get("userName"));
                out.add("overallMark", rating.get("score"));
                out.addProperty("gmtCreate", rating.has("gmtCreate") ? rating.get("gmtCreate").getAsString() : "2026-12-01");
                out.add("judgementDescription", rating.get("content"));
                out.add("markDetailList", new JsonArray());
                found.add(out);
            }
        }
        JsonArray page = Routes.slice(found, r.intParam("start", 0), r.intParam("limit", 10));
        JsonObject result = new JsonObject();
        result.add("ratingList", page);
        return result;
    }

    /** Suppliers whose name or main business contains the keyword. */
    static JsonObject searchSuppliers(State s, String keyword) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("suppliers")) {
            JsonObject supplier = e.getAsJsonObject();
            String text = supplier.get("supplierName").getAsString() + " " + supplier.get("mainBusiness").getAsString();
            if (keyword != null && !keyword.trim().isEmpty() && text.contains(keyword.trim())) {
                out.add(supplier);
            }
        }
        JsonObject result = new JsonObject();
        result.add("supplierList", out);
        result.addProperty("total", out.size());
        return result;
    }

    /** A top category's child categories and the brands of its goods (the category page); an unknown one is refused. */
    static JsonObject categoriesWithBrands(State s, int categoryId) {
        if (s.find("categories", "cateId", categoryId) == null) {
            throw new Backend.Failure(404, "分类不存在");
        }
        JsonArray brands = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (JsonElement e : s.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (inCategory(s, p, categoryId) && !seen.contains(p.get("brandId").getAsInt())) {
                seen.add(p.get("brandId").getAsInt());
                JsonObject brand = s.find("brands", "brandId", p.get("brandId").getAsInt());
                JsonObject out = new JsonObject();
                out.add("id", brand.get("brandId"));
                out.add("brandName", brand.get("brandName"));
                out.add("brandLogoApp", brand.get("logoUrl"));
                brands.add(out);
            }
        }
        JsonObject result = new JsonObject();
        result.add("categories", children(s, categoryId));
        result.add("popularBrands", brands);
        return result;
    }
}
