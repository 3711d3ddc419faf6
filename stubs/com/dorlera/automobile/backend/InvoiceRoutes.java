// Stands in for the shop server's invoice API (part of the backend replacement, see Routes): the
// signed-in user's paid orders with their invoice state, listed by state and counted, applying for
// the invoices of orders and re-applying for rejected ones, saving the company's invoice
// qualification (the title and tax number: state object "invoice", also read by /invoice/info),
// and where paper invoices are delivered (state object "invoiceDelivery").
//
// An order's invoice state is its field invStatus: none (-1) not applied yet, 1 applied (开票中),
// 2 issued (已开票, its invoiceSn names a record of "invoices"), 3 rejected (已驳回). The list's
// status parameter is the app's tab: 0 all, 1 待开票, 2 开票中, 3 已开票, 4 已驳回.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Failure;
import com.dorlera.automobile.backend.Backend.Page;
import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class InvoiceRoutes {

    private InvoiceRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("GET", "/invoice/list", Wrap.SECURE, r -> list(s, r));
        b.route("GET", "/invoice/statistic", Wrap.SECURE, r -> {
            int[] n = new int[5];
            for (JsonObject o : paidOrders(s, r)) {
                n[0]++;
                n[tab(o)]++;
            }
            JsonObject out = new JsonObject();
            String[] names = {"invTotalNum", "invNotDoneNum", "invApplyingNum", "invDoneNum", "invRejectNum"};
            for (int i = 0; i < names.length; i++) {
                out.addProperty(names[i], n[i]);
            }
            return out;
        });
        b.route("POST", "/invoice/apply", Wrap.SECURE, r -> apply(s, r, "orderIds", "orderId", -1));
        b.route("POST", "/invoice/reapply", Wrap.SECURE, r -> apply(s, r, "invoiceAppIdList", "invoiceId", 3));
        b.route("POST", "/invoice/save", Wrap.SECURE, r -> save(s, r));
        b.route("GET", "/invoice/delivery", Wrap.SECURE, r -> {
            AccountRoutes.signedIn(s, r);
            return s.object("invoiceDelivery");
        });
        b.route("POST", "/invoice/delivery/update", Wrap.SECURE, r -> updateDelivery(s, r));
    }

    /** The signed-in user's paid orders, newest first. */
    static List<JsonObject> paidOrders(State s, Request r) {
        List<JsonObject> out = OrderListRoutes.mine(s, r);
        out.removeIf(o -> !o.has("paid") || !o.get("paid").getAsBoolean());
        return out;
    }

    static int invStatus(JsonObject o) {
        return o.has("invStatus") ? o.get("invStatus").getAsInt() : -1;
    }

    /** The list tab of an order's invoice state: 1 待开票, 2 开票中, 3 已开票, 4 已驳回. */
    static int tab(JsonObject o) {
        int st = invStatus(o);
        return st == -1 ? 1 : st <= 1 ? 2 : st + 1;
    }

    /** A page (ten a page, from 0) of the orders of the tab, each with its invoice state and goods. */
    static Page list(State s, Request r) {
        int status = r.intParam("status", 0);
        JsonArray of = new JsonArray();
        JsonObject title = s.object("invoice");
        for (JsonObject o : paidOrders(s, r)) {
            if (status != 0 && tab(o) != status) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"orderId", "sellerNick", "invoiceSn", "invoiceId"}) {
                row.add(key, o.get(key));
            }
            row.add("orderPrice", o.get("price"));
            row.add("addTime", o.get("insTime"));
            int type = o.has("invoiceType") && o.get("invoiceType").getAsInt() != 3 ? o.get("invoiceType").getAsInt()
                    : title.has("invoiceType") ? title.get("invoiceType").getAsInt() : 1;
            row.addProperty("invTypeValue", type);
            row.addProperty("invType", type == 2 ? "增值税专用发票" : "增值税普通发票");
            row.addProperty("invStatus", invStatus(o));
            row.addProperty("showInvoiceApplyButton", invStatus(o) == -1);
            JsonObject group = new JsonObject();
            group.add("orderProductList", o.has("orderProductList") ? o.get("orderProductList") : new JsonArray());
            JsonArray groups = new JsonArray();
            groups.add(group);
            row.add("groups", groups);
            of.add(row);
        }
        int page = r.intParam("page", 0);
        return new Page(Routes.slice(of, page * 10, 10), of.size());
    }

    /**
     * Applies for the invoices of the orders (or re-applies for the rejected invoices) whose field
     * has the given ids: each must be the user's paid order in the state expected, the user must
     * have saved an invoice title, a special invoice needs the qualification approved, and a
     * delivery address must be set. They are then 开票中.
     */
    static String apply(State s, Request r, String param, String field, int expected) {
        JsonArray ids = r.json().has(param) ? r.json().getAsJsonArray(param) : new JsonArray();
        List<JsonObject> orders = paidOrders(s, r);
        List<JsonObject> chosen = new java.util.ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject found = null;
            for (JsonObject o : orders) {
                if (o.has(field) && o.get(field).getAsInt() == id.getAsInt() && invStatus(o) == expected) {
                    found = o;
                }
            }
            if (found == null) {
                throw new Failure(404, expected == -1 ? "订单不存在或已申请开票" : "发票不存在或无需重新开票");
            }
            chosen.add(found);
        }
        if (chosen.isEmpty()) {
            throw new Failure(400, "请选择要开票的订单");
        }
        JsonObject title = s.object("invoice");
        if (!title.has("businessName") || !title.has("taxNumber")) {
            throw new Failure(80000005, "您还没有开票信息，请先添加开票信息");
        }
        if (title.get("invoiceType").getAsInt() == 2 && title.get("status").getAsInt() != 2) {
            throw new Failure(80000007, "您的增票资质尚未审核通过，请修改后重新提交");
        }
        if (!s.object("invoiceDelivery").has("id")) {
            throw new Failure(80000008, "您还没有收票人信息，请先添加收票人信息");
        }
        int next = 7001;
        for (JsonElement e : s.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            next = Math.max(next, o.has("invoiceId") ? o.get("invoiceId").getAsInt() + 1 : next);
        }
        for (JsonObject o : chosen) {
            if (!o.has("invoiceId")) {
                o.addProperty("invoiceId", next++);
            }
            o.addProperty("invStatus", 1);
        }
        return "";
    }

    /**
     * Saves the company's invoice qualification; once submitted it can't be changed (operateType
     * 2). A special invoice's qualification waits for review (status 1), an ordinary one holds.
     */
    static JsonObject save(State s, Request r) {
        AccountRoutes.signedIn(s, r);
        JsonObject saved = s.object("invoice");
        if (saved.has("operateType") && saved.get("operateType").getAsInt() == 2) {
            throw new Failure(40090, "开票信息提交后无法修改");
        }
        JsonObject form = r.json();
        int type = form.has("invoiceType") ? form.get("invoiceType").getAsInt() : 1;
        String[] required = type == 2
                ? new String[]{"businessName", "taxNumber", "address", "contactsMobile", "openingBank", "companyBankAccount"}
                : new String[]{"businessName", "taxNumber"};
        for (String key : required) {
            if (!form.has(key) || form.get(key).getAsString().trim().isEmpty()) {
                throw new Failure(400, "请填写完整的开票信息");
            }
        }
        for (String key : new String[]{"businessName", "taxNumber", "address", "contactsMobile", "openingBank", "companyBankAccount"}) {
            if (form.has(key)) {
                saved.add(key, form.get(key));
            }
        }
        saved.addProperty("id", saved.has("id") && saved.get("id").getAsInt() > 0 ? saved.get("id").getAsInt() : 11);
        saved.addProperty("invoiceType", type);
        saved.addProperty("status", type == 2 ? 1 : 2);
        saved.addProperty("operateType", 2);
        return saved;
    }

    /**
     * Sets where invoices are delivered: the receiver, phone and address are needed; a region
     * level whose id changed takes the name of that region.
     */
    static JsonObject updateDelivery(State s, Request r) {
        AccountRoutes.signedIn(s, r);
        JsonObject form = r.json();
        for (String key : new String[]{"consigneeName", "consigneePhone", "address"}) {
            if (!form.has(key) || form.get(key).getAsString().trim().isEmpty()) {
                throw new Failure(400, "请填写完整的收票人信息");
            }
        }
        JsonObject saved = s.object("invoiceDelivery");
        String[][] levels = {{"province", "provinceName"}, {"city", "cityName"}, {"district", "districtName"}, {"street", "streetName"}};
        for (String[] level : levels) {
            int id = form.has(level[0]) && !form.get(level[0]).isJsonNull() ? form.get(level[0]).getAsInt() : 0;
            if (!saved.has(level[0]) || saved.get(level[0]).getAsInt() != id) {
                JsonObject region = s.find("regionTree", "regionId", id);
                saved.addProperty(level[0], id);
                saved.addProperty(level[1], region == null ? "" : region.get("regionName").getAsString());
            }
        }
        for (String key : new String[]{"consigneeName", "consigneePhone", "address", "consigneeEmail"}) {
            if (form.has(key)) {
                saved.add(key, form.get(key));
            }
        }
        saved.addProperty("id", 1);
        return saved;
    }
}
