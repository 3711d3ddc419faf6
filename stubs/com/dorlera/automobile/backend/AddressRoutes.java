// Stands in for the shop server's address API (part of the backend replacement, see Routes): the
// region tree (seed "regionTree": parentId 1 is the country, whose children are the provinces),
// the cities to switch to and to deliver in, saving a delivery address into the state's
// "addresses" (a new one, or the user's addressId when given), and the places (seed "places") by
// keyword in a city or nearest to a point, each with its region (its regionId's levels in the tree).
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Failure;
import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class AddressRoutes {

    private AddressRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("GET", "/region/list", Wrap.SECURE, r -> children(s, r.intParam("parentId", 0)));
        b.route("GET", "/region/cities/switch", Wrap.SECURE, r -> Routes.regionCities(s));
        b.route("GET", "/region/cities/address", Wrap.SECURE, r -> Routes.regionCities(s));
        b.route("POST", "/address/save", Wrap.PLAIN, r -> String.valueOf(save(s, r)));
        b.route("GET", "/address/search", Wrap.SECURE, r -> search(s, r.param("city"), r.param("keywords")));
        b.route("GET", "/address/byLatLng", Wrap.SECURE,
                r -> nearest(s, Double.parseDouble(r.param("latitude")), Double.parseDouble(r.param("longitude"))));
    }

    /** The regions whose parent is the given one. */
    static JsonArray children(State s, int parentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("regionTree")) {
            if (e.getAsJsonObject().get("parentId").getAsInt() == parentId) {
                out.add(e);
            }
        }
        return out;
    }

    /** The region of the id under the parent, or null. */
    private static JsonObject region(State s, int regionId, int parentId) {
        JsonObject region = s.find("regionTree", "regionId", regionId);
        return region != null && region.get("parentId").getAsInt() == parentId ? region : null;
    }

    /** Saves the signed-in user's address from the form; answers its id. */
    static int save(State s, Request r) {
        int uid = CatalogRoutes.signedInUser(s, r);
        JsonObject p = r.json();
        for (String[] field : new String[][]{{"companyName", "请填写门店名称"}, {"contact", "请填写联系人"},
                {"companyAddress", "请填写详细地址"}, {"mobile", "请填写联系电话"}}) {
            if (!p.has(field[0]) || p.get(field[0]).getAsString().trim().isEmpty()) {
                throw new Failure(400, field[1]);
            }
        }
        // the province is the city's in the tree (the seed's first addresses name 北京 province 1)
        JsonObject city = s.find("regionTree", "regionId", intOf(p, "cityId"));
        JsonObject province = city == null ? null : region(s, city.get("parentId").getAsInt(), 1);
        JsonObject district = province == null ? null : region(s, intOf(p, "districtId"), intOf(p, "cityId"));
        if (district == null) {
            throw new Failure(400, "请选择地区");
        }
        JsonObject street = region(s, intOf(p, "streetId"), intOf(p, "districtId"));
        JsonArray all = s.list("addresses");
        JsonObject address = null;
        int addressId = intOf(p, "addressId");
        for (JsonElement e : all) {
            JsonObject a = e.getAsJsonObject();
            if (addressId != 0 && a.get("addressId").getAsInt() == addressId && a.get("uid").getAsInt() == uid) {
                address = a;
            }
        }
        if (addressId != 0 && address == null) {
            throw new Failure(404, "收货地址不存在");
        }
        if (address == null) {
            addressId = 300;
            for (JsonElement e : all) {
                addressId = Math.max(addressId, e.getAsJsonObject().get("addressId").getAsInt());
            }
            address = new JsonObject();
            address.addProperty("addressId", ++addressId);
            address.addProperty("uid", uid);
            address.addProperty("canEdit", true);
            all.add(address);
        }
        address.add("addressName", p.get("companyName"));
        address.add("address", p.get("companyAddress"));
        address.add("contacts", p.get("contact"));
        address.add("contactsName", p.get("contact"));
        address.add("mobile", p.get("mobile"));
        address.add("latitude", p.get("latitude"));
        address.add("longitude", p.get("longitude"));
        String[] levels = {"province", "city", "district", "street"};
        JsonObject[] regions = {province, city, district, street};
        for (int i = 0; i < levels.length; i++) {
            address.addProperty(levels[i] + "Id", regions[i] == null ? 0 : regions[i].get("regionId").getAsInt());
            address.addProperty(levels[i] + "Name", regions[i] == null ? "" : regions[i].get("regionName").getAsString());
        }
        boolean isDefault = intOf(p, "defaultAddress") == 1;
        for (JsonElement e : all) {
            JsonObject a = e.getAsJsonObject();
            if (isDefault && a.get("uid").getAsInt() == uid) {
                a.addProperty("isDefault", 0);
            }
        }
        address.addProperty("isDefault", isDefault ? 1 : 0);
        return addressId;
    }

    /** The places in the city (its name, with or without 市) whose name or address has the keywords. */
    static JsonArray search(State s, String city, String keywords) {
        if (city == null || keywords == null || keywords.trim().isEmpty()) {
            throw new Failure(400, "请输入关键字");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("places")) {
            JsonObject place = e.getAsJsonObject();
            if (city.replace("市", "").trim().equals(place.get("city").getAsString())
                    && (place.get("addressName").getAsString().contains(keywords.trim())
                    || place.get("address").getAsString().contains(keywords.trim()))) {
                out.add(placed(s, place));
            }
        }
        return out;
    }

    /** The five places nearest to the point, nearest first. */
    static JsonArray nearest(State s, double latitude, double longitude) {
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement e : s.list("places")) {
            places.add(placed(s, e.getAsJsonObject()));
        }
        places.sort(Comparator.comparingDouble(p -> Math.pow(p.get("latitude").getAsDouble() - latitude, 2)
                + Math.pow(p.get("longitude").getAsDouble() - longitude, 2)));
        return Routes.slice(places, 0, 5);
    }

    /** The place with the ids and names of its region and the levels above it, up to the province. */
    private static JsonObject placed(State s, JsonObject place) {
        List<JsonObject> chain = new ArrayList<>();
        for (JsonObject r = s.find("regionTree", "regionId", place.get("regionId").getAsInt()); r != null;
                r = s.find("regionTree", "regionId", r.get("parentId").getAsInt())) {
            chain.add(0, r);
        }
        JsonObject out = place.deepCopy();
        String[] levels = {"province", "city", "district", "street"};
        for (int i = 0; i < chain.size(); i++) {
            out.add(levels[i] + "Id", chain.get(i).get("regionId"));
            out.add(levels[i] + "Name", chain.get(i).get("regionName"));
        }
        return out;
    }

    private static int intOf(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }
}
