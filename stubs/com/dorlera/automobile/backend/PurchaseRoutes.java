// Stands in for the shop server's purchase-contract API (part of the backend replacement, see
// Routes): the user's contracts by tab, a contract's detail, confirming, cancelling and signing
// for it, the rating labels and rating a contract.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Failure;
import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class PurchaseRoutes {

    private PurchaseRoutes() {
    }

    /** The contract states each tab lists (tab 0: all): to confirm, to pay, to receive, to rate. */
    private static final int[] TAB_STATUS = {-1, 0, 1, 3, 6};

    static void register(Backend b) {
        State s = b.state;
        b.route("GET", "/purchaseContract/list", Wrap.PLAIN, r -> list(s, r));
        b.route("GET", "/purchaseContract/detail", Wrap.PLAIN, r -> contract(s, r, r.intParam("id", 0)));
        b.route("POST", "/purchaseContract/confirm", Wrap.PLAIN, r -> confirm(s, r));
        b.route("POST", "/purchaseContract/cancel", Wrap.PLAIN, r -> cancel(s, r));
        b.route("POST", "/purchaseContract/sign", Wrap.PLAIN, r -> sign(s, r));
        b.route("GET", "/purchaseContract/rating/label", Wrap.PLAIN, r -> s.list("ratingLabels"));
        b.route("POST", "/purchaseContract/rating/rating", Wrap.PLAIN, r -> rate(s, r));
    }

    static JsonObject contract(State s, Request r, int id) {
        AccountRoutes.signedIn(s, r);
        JsonObject c = s.find("purchaseContracts", "id", id);
        if (c == null) {
            throw new Failure(404, "采购合约不存在");
        }
        return c;
    }

    static int id(Request r) {
        JsonObject p = r.json();
        return p.has("id") ? p.get("id").getAsInt() : 0;
    }

    /** A page of the contracts of a tab. */
    static JsonObject list(State s, Request r) {
        AccountRoutes.signedIn(s, r);
        int tab = r.intParam("tabId", 0);
        JsonArray found = new JsonArray();
        for (JsonElement e : s.list("purchaseContracts")) {
            if (tab <= 0 || tab >= TAB_STATUS.length || e.getAsJsonObject().get("status").getAsInt() == TAB_STATUS[tab]) {
                found.add(e);
            }
        }
        int start = r.intParam("start", 0);
        int limit = r.intParam("limit", 10);
        JsonObject out = new JsonObject();
        out.addProperty("pageNum", limit > 0 ? start / limit + 1 : 1);
        out.add("purchaseContractList", Routes.slice(found, start, limit));
        return out;
    }

    /** A contract to confirm gets its delivery and payment: it waits for payment. */
    static JsonObject confirm(State s, Request r) {
        JsonObject p = r.json();
        JsonObject c = contract(s, r, id(r));
        if (c.get("status").getAsInt() != 0) {
            throw new Failure(400, "该合约已确认");
        }
        if (RequireRoutes.text(p, "consigneeName").isEmpty() || RequireRoutes.text(p, "consigneeMobile").isEmpty()
                || RequireRoutes.text(p, "consigneeAddress").isEmpty()) {
            throw new Failure(400, "请选择收货地址");
        }
        for (String field : new String[]{"consigneeName", "consigneeMobile", "consigneeAddress", "payId", "salesMobile"}) {
            if (p.has(field)) {
                c.add(field, p.get(field));
            }
        }
        c.addProperty("status", 1);
        return c;
    }

    /** Cancels a contract: at once before payment, else the cancel waits for the seller (4). */
    static int cancel(State s, Request r) {
        JsonObject c = contract(s, r, id(r));
        int status = c.get("status").getAsInt();
        if (status > 3) {
            throw new Failure(400, "该合约不能取消");
        }
        c.addProperty("status", status <= 1 ? 5 : 4);
        return c.get("id").getAsInt();
    }

    /** The goods of a shipped contract are signed for: it waits for the rating. */
    static JsonObject sign(State s, Request r) {
        JsonObject c = contract(s, r, id(r));
        if (c.get("status").getAsInt() != 3) {
            throw new Failure(400, "该合约尚未发货，不能签收");
        }
        c.addProperty("status", 6);
        return c;
    }

    /** Rates a signed contract: an overall mark from 1 to 5, the labels chosen per tag and a text. */
    static JsonObject rate(State s, Request r) {
        JsonObject p = r.json();
        JsonObject c = contract(s, r, p.has("orderId") ? p.get("orderId").getAsInt() : 0);
        if (c.get("status").getAsInt() != 6) {
            throw new Failure(400, "该合约不能评价");
        }
        double mark = p.has("overallMark") ? p.get("overallMark").getAsDouble() : 0;
        if (mark < 1 || mark > 5) {
            throw new Failure(400, "请为本次合约评分");
        }
        JsonArray details = new JsonArray();
        String markDetail = RequireRoutes.text(p, "markDetail");
        for (JsonElement e : markDetail.isEmpty() ? new JsonArray() : new JsonParser().parse(markDetail).getAsJsonArray()) {
            for (Map.Entry<String, JsonElement> tag : e.getAsJsonObject().entrySet()) {
                JsonObject label = s.find("ratingLabels", "tagId", tag.getKey());
                if (label == null || tag.getValue().isJsonNull()) {
                    continue;
                }
                JsonArray values = new JsonArray();
                for (String value : tag.getValue().getAsString().split(",")) {
                    if (!label.getAsJsonArray("valueList").toString().contains("\"" + value + "\"")) {
                        throw new Failure(400, "评价标签不存在");
                    }
                    values.add(value);
                }
                JsonObject detail = new JsonObject();
                detail.add("tagId", label.get("tagId"));
                detail.add("name", label.get("name"));
                detail.add("valueList", values);
                details.add(detail);
            }
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("overallMark", mark);
        rating.addProperty("gmtCreate", RequireRoutes.now());
        rating.addProperty("judgementDescription", RequireRoutes.text(p, "judgementDescription"));
        rating.addProperty("markDetail", markDetail);
        rating.add("markDetailList", details);
        c.add("orderRating", rating);
        c.addProperty("status", 7);
        return new JsonObject();
    }
}
