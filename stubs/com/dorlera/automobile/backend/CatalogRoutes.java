// Stands in for the shop server's catalog API (part of the backend replacement, see Routes):
// categories by parent.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

final class CatalogRoutes {

    private CatalogRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("GET", "/category/list", Wrap.AUTO, r -> children(s, r.intParam("parentId", 0)));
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
}
