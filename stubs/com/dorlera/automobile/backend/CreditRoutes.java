// Stands in for the shop server's account-period (credit) API (part of the backend replacement,
// see Routes): the suppliers that offer credit, the user's applications and account periods, the
// bills with their items, history and repayments, the audit images, applying and deleting.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Failure;
import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

final class CreditRoutes {

    /** billStatus of an account period (the app's AccountPeriodStatus); 0: bills being repaid. */
    static final int IN_REVIEW = 1;
    static final int REVIEW_FAILED = 2;
    static final int OVERDUE = 3;
    static final int COMPLETED = 4;
    static final int NO_BILL = 5;

    private CreditRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("GET", "/accountPeriod/supplier/list", Wrap.SECURE, r -> offering(s, r));
        b.route("GET", "/accountPeriod/status", Wrap.SECURE, r -> hasStatus(s, r, r.intParam("status", -1)));
        b.route("GET", "/accountPeriod/mySupplier/list", Wrap.SECURE, r -> mine(s, r));
        b.route("GET", "/accountPeriod/supplier/detail", Wrap.SECURE, r -> supplierDetail(s, r));
        b.route("GET", "/accountPeriod/bill/detail", Wrap.SECURE, r -> bill(s, r));
        b.route("GET", "/accountPeriod/bill/items", Wrap.SECURE,
                r -> of(s.list("accountPeriodBillItems"), "billId", bill(s, r).get("id").getAsInt()));
        b.route("GET", "/accountPeriod/bill/history", Wrap.SECURE, r -> issuedBills(s, sellerOf(s, r).get("sellerId").getAsInt()));
        b.route("GET", "/accountPeriod/repayment/list", Wrap.SECURE,
                r -> of(s.list("accountPeriodRepayments"), "sellerId", sellerOf(s, r).get("sellerId").getAsInt()));
        b.route("GET", "/accountPeriod/repayment/detail", Wrap.SECURE, r -> repayment(s, r));
        b.route("GET", "/accountPeriod/audit", Wrap.SECURE, r -> {
            AccountRoutes.signedIn(s, r);
            return s.root().has("accountPeriodAudit") ? s.object("accountPeriodAudit") : JsonNull.INSTANCE;
        });
        b.route("POST", "/accountPeriod/apply", Wrap.SECURE, r -> apply(s, r));
        b.route("POST", "/accountPeriod/apply/delete", Wrap.SECURE, r -> delete(s, r, r.intParam("accPeriodId", 0)));
    }

    /**
     * The suppliers offering credit whose name holds the keyword; one the user already has an
     * account period with (or an application under review) cannot be applied to again.
     */
    static JsonArray offering(State s, Request r) {
        AccountRoutes.signedIn(s, r);
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("accountPeriodSuppliers")) {
            JsonObject supplier = e.getAsJsonObject().deepCopy();
            if (!supplier.get("sellerName").getAsString().contains(keyword)) {
                continue;
            }
            JsonObject period = s.find("accountPeriods", "sellerId", supplier.get("sellerId").getAsInt());
            if (period != null && period.get("billStatus").getAsInt() != REVIEW_FAILED) {
                supplier.addProperty("available", false);
                supplier.addProperty("cannotApplyReason", period.get("billStatus").getAsInt() == IN_REVIEW ? "账期申请审核中" : "已开通账期");
            }
            out.add(supplier);
        }
        return out;
    }

    static boolean hasStatus(State s, Request r, int status) {
        for (JsonElement e : mine(s, r)) {
            if (e.getAsJsonObject().get("billStatus").getAsInt() == status) {
                return true;
            }
        }
        return false;
    }

    /** The user's account periods and applications, with their amounts and status from the bills. */
    static JsonArray mine(State s, Request r) {
        AccountRoutes.signedIn(s, r);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("accountPeriods")) {
            out.add(summary(s, e.getAsJsonObject()));
        }
        return out;
    }

    /**
     * A granted account period as the app shows it: the amount to repay (issued bills not repaid),
     * the amount of the bill not issued yet, what is left of the limit, the current bill and the
     * status (overdue, repaid, no bill, or 0 while bills are being repaid).
     */
    static JsonObject summary(State s, JsonObject period) {
        JsonObject out = period.deepCopy();
        int status = period.get("billStatus").getAsInt();
        if (status == IN_REVIEW || status == REVIEW_FAILED) {
            return out;
        }
        BigDecimal toRepay = BigDecimal.ZERO;
        BigDecimal unsettled = BigDecimal.ZERO;
        boolean overdue = false;
        JsonObject current = null;
        JsonArray issued = issuedBills(s, period.get("sellerId").getAsInt());
        for (JsonElement e : of(s.list("accountPeriodBills"), "sellerId", period.get("sellerId").getAsInt())) {
            JsonObject bill = e.getAsJsonObject();
            if (bill.get("billStatus").getAsInt() == 0) {
                unsettled = unsettled.add(bill.get("billAmount").getAsBigDecimal());
                out.add("accountRecordedTimeStr", bill.get("accountRecordedTimeStr"));
            } else if (bill.get("repaymentStatus").getAsInt() == 0) {
                toRepay = toRepay.add(bill.get("waitpayAmount").getAsBigDecimal());
                overdue |= bill.get("overdueStatus").getAsInt() == 1;
                current = current == null ? bill : current;
            }
        }
        if (current == null && issued.size() > 0) {
            current = issued.get(issued.size() - 1).getAsJsonObject();
        }
        out.addProperty("repaymentAmount", toRepay.setScale(2).toPlainString());
        out.addProperty("unsettledAmount", unsettled.setScale(2).toPlainString());
        out.addProperty("availableAmount", period.get("totalAmount").getAsBigDecimal().subtract(toRepay).subtract(unsettled).setScale(2).toPlainString());
        out.addProperty("billId", current == null ? 0 : current.get("id").getAsInt());
        out.add("billName", current == null ? JsonNull.INSTANCE : current.get("billName"));
        out.addProperty("billStatus", issued.size() == 0 ? NO_BILL : overdue ? OVERDUE : toRepay.signum() == 0 ? COMPLETED : 0);
        return out;
    }

    /** A granted account period with its issued bills and which of them (num) is the asked one. */
    static JsonObject supplierDetail(State s, Request r) {
        JsonObject out = summary(s, sellerOf(s, r));
        JsonArray bills = issuedBills(s, out.get("sellerId").getAsInt());
        out.add("billList", bills);
        int billId = r.intParam("billId", 0);
        for (int i = 0; i < bills.size(); i++) {
            if (bills.get(i).getAsJsonObject().get("id").getAsInt() == billId) {
                out.addProperty("num", i);
            }
        }
        return out;
    }

    /** The user's granted account period with the seller the request names. */
    static JsonObject sellerOf(State s, Request r) {
        AccountRoutes.signedIn(s, r);
        JsonObject period = s.find("accountPeriods", "sellerId", r.intParam("sellerId", 0));
        if (period == null || period.get("billStatus").getAsInt() == IN_REVIEW || period.get("billStatus").getAsInt() == REVIEW_FAILED) {
            throw new Failure(404, "未开通该商家的账期");
        }
        return period;
    }

    /** The seller's bills issued so far, oldest first. */
    static JsonArray issuedBills(State s, int sellerId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : of(s.list("accountPeriodBills"), "sellerId", sellerId)) {
            if (e.getAsJsonObject().get("billStatus").getAsInt() != 0) {
                out.add(e);
            }
        }
        return out;
    }

    /** A bill of the seller by id; id 0 is the seller's bill not issued yet. */
    static JsonObject bill(State s, Request r) {
        int sellerId = sellerOf(s, r).get("sellerId").getAsInt();
        int billId = r.intParam("billId", 0);
        for (JsonElement e : of(s.list("accountPeriodBills"), "sellerId", sellerId)) {
            JsonObject bill = e.getAsJsonObject();
            if (billId == 0 ? bill.get("billStatus").getAsInt() == 0 : bill.get("id").getAsInt() == billId) {
                return bill;
            }
        }
        throw new Failure(404, "账单不存在");
    }

    static JsonObject repayment(State s, Request r) {
        AccountRoutes.signedIn(s, r);
        JsonObject repayment = s.find("accountPeriodRepayments", "id", r.intParam("id", 0));
        if (repayment == null) {
            throw new Failure(404, "还款记录不存在");
        }
        return repayment;
    }

    /** The entries of a list whose field has the value. */
    static JsonArray of(JsonArray all, String field, int value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get(field).getAsInt() == value) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * Applications to suppliers that offer credit (a failed one is replaced): a whole amount from
     * 100 up to what the supplier offers, with the four licence images, which are kept for the
     * next application. Each goes into review.
     */
    static String apply(State s, Request r) {
        JsonObject user = AccountRoutes.signedIn(s, r);
        JsonObject body = r.json();
        JsonArray items = body.has("applyBO") && body.get("applyBO").isJsonArray() ? body.getAsJsonArray("applyBO") : new JsonArray();
        if (items.size() == 0) {
            throw new Failure(400, "请选择要申请账期的商家");
        }
        JsonArray offered = offering(s, r);
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject supplier = null;
            for (JsonElement o : offered) {
                if (o.getAsJsonObject().get("sellerId").getAsInt() == item.get("sellerId").getAsInt()) {
                    supplier = o.getAsJsonObject();
                }
            }
            if (supplier == null || !supplier.get("available").getAsBoolean()) {
                throw new Failure(400, supplier == null ? "该商家未开通账期服务" : supplier.get("cannotApplyReason").getAsString());
            }
            String amount = item.has("applyAmount") && !item.get("applyAmount").isJsonNull() ? item.get("applyAmount").getAsString() : "";
            if (!amount.matches("\\d+") || Long.parseLong(amount) < 100
                    || new BigDecimal(amount).compareTo(supplier.get("availableAmount").getAsBigDecimal()) > 0) {
                throw new Failure(400, "申请额度须为100至" + supplier.get("availableAmount").getAsString() + "的整数");
            }
            for (String image : new String[] {"businessLicenceImg", "accountLicenceImg", "idCardFaceImg", "idCardBackImg"}) {
                if (!item.has(image) || item.get(image).isJsonNull() || item.get(image).getAsString().isEmpty()) {
                    throw new Failure(400, "请上传营业执照、开户许可证和法人身份证照片");
                }
            }
        }
        JsonArray periods = s.list("accountPeriods");
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject failed = s.find("accountPeriods", "sellerId", item.get("sellerId").getAsInt());
            if (failed != null) {
                periods.remove(failed);
            }
            JsonObject period = new JsonObject();
            int id = 1;
            for (JsonElement p : periods) {
                id = Math.max(id, p.getAsJsonObject().get("accPeriodId").getAsInt() + 1);
            }
            period.addProperty("accPeriodId", id);
            period.add("sellerId", item.get("sellerId"));
            period.add("sellerName", item.get("sellerName"));
            period.addProperty("billStatus", IN_REVIEW);
            period.add("applyAmount", item.get("applyAmount"));
            period.add("shopId", user.get("uid"));
            periods.add(period);
            JsonObject audit = s.object("accountPeriodAudit");
            for (String image : new String[] {"businessLicenceImg", "accountLicenceImg", "idCardFaceImg", "idCardBackImg"}) {
                audit.add(image, item.get(image));
            }
        }
        return "申请已提交，请等待审核";
    }

    /** Deletes a failed application of the user's. */
    static boolean delete(State s, Request r, int accPeriodId) {
        AccountRoutes.signedIn(s, r);
        JsonObject period = s.find("accountPeriods", "accPeriodId", accPeriodId);
        if (period == null || period.get("billStatus").getAsInt() != REVIEW_FAILED) {
            throw new Failure(400, "只能删除审核未通过的申请");
        }
        s.list("accountPeriods").remove(period);
        return true;
    }
}
