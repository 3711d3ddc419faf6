// Stands in for the shop server's payment API (part of the backend replacement, see Routes): an
// order's cashier desk, LianLian pay (the user's bound cards, supported banks, the card BIN check,
// the signed pay request), the WeChat pay request and an order's pay status. The pay services
// themselves answer the app's SDKs (stand-ins: unpaid); their notice that an order was paid reaches
// this server through notifyPaid, which only the tests call.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Failure;
import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;

public final class PaymentRoutes {

    private PaymentRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("GET", "/order/cashier/desk", Wrap.PLAIN, r -> cashierDesk(s, r));
        b.route("GET", "/lianpay/new/bind_card/list", Wrap.PLAIN, r -> boundCards(s, r));
        b.route("GET", "/lianpay/new/supported_card/list", Wrap.PLAIN, r -> supportedBanks(s, r.intParam("payType", 0)));
        b.route("POST", "/lianpay/new/card/bin", Wrap.PLAIN, r -> cardBin(s, decrypt(r.json().get("cardNo").getAsString())));
        b.route("POST", "/lianpay/new/app/parameter", Wrap.PLAIN, r -> lianPayParameter(s, r));
        b.route("GET", "/order/pay/wechat", Wrap.PLAIN, r -> weChatPayRequest(s, r));
        b.route("GET", "/order/pay/status", Wrap.PLAIN, r -> paid(unpaidOrPaid(s, r)) ? "paid" : "unpaid");
        b.route("POST", "/order/fee", Wrap.PLAIN, r -> fee(s, r));
        b.route("POST", "/order/create", Wrap.PLAIN, r -> create(s, r));
    }

    /** The signed-in user's order by the request's orderId; another's or an unknown one is refused. */
    static JsonObject unpaidOrPaid(State s, Request r) {
        int uid = CatalogRoutes.signedInUser(s, r);
        int orderId = r.param("orderId") != null ? r.intParam("orderId", 0) : OrderRoutes.intOf(r.json(), "orderId");
        JsonObject order = s.find("orders", "orderId", orderId);
        if (order == null || order.get("uid").getAsInt() != uid) {
            throw new Failure(404, "订单不存在");
        }
        return order;
    }

    /** The user's order to pay now: one already paid, or paid on delivery, is refused. */
    static JsonObject toPay(State s, Request r) {
        JsonObject order = unpaidOrPaid(s, r);
        if (paid(order)) {
            throw new Failure(40107, "订单已支付，请勿重复支付");
        }
        if (!order.get("isShowPayButton").getAsBoolean()) {
            throw new Failure(40108, "该订单为货到付款，无需在线支付");
        }
        return order;
    }

    static boolean paid(JsonObject order) {
        return order.has("paid") && order.get("paid").getAsBoolean();
    }

    /** What the cashier desk shows of the order: the amount to pay, the payee and the number. */
    static JsonObject cashierDesk(State s, Request r) {
        JsonObject order = toPay(s, r);
        JsonObject out = new JsonObject();
        for (String field : new String[]{"orderId", "orderSn", "orderAmount", "sellerNick", "isPrepay"}) {
            out.add(field, order.get(field));
        }
        return out;
    }

    /** The cards the user bound with LianLian (bound by a first payment that went through). */
    static JsonArray boundCards(State s, Request r) {
        int uid = CatalogRoutes.signedInUser(s, r);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("boundCards")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == uid) {
                out.add(e);
            }
        }
        return out;
    }

    /** The banks LianLian supports for a pay type (1 debit cards, 2 credit cards). */
    static JsonArray supportedBanks(State s, int payType) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("banks")) {
            JsonObject bank = e.getAsJsonObject();
            if (bank.get("supported").getAsBoolean() && bank.get("cardType").getAsInt() == payType - 1) {
                out.add(bank);
            }
        }
        return out;
    }

    /** The bank and card type of a card number, by its first digits (BIN). */
    static JsonObject cardBin(State s, String cardNo) {
        for (JsonElement e : s.list("banks")) {
            JsonObject bank = e.getAsJsonObject();
            if (cardNo.startsWith(bank.get("bin").getAsString())) {
                return bank;
            }
        }
        throw new Failure(40301, "无法识别的银行卡号");
    }

    /**
     * The signed LianLian pay request of the user's order, with a bound card (noAgree) or a new
     * one (card number, name and ID number, RSA-encrypted by the app), which must be supported.
     */
    static JsonObject lianPayParameter(State s, Request r) {
        JsonObject params = r.json();
        JsonObject order = toPay(s, r);
        JsonObject payment = new JsonObject();
        payment.addProperty("oid_partner", "201612010000001");
        payment.addProperty("no_order", order.get("orderSn").getAsString());
        payment.addProperty("money_order", order.get("orderAmount").getAsString());
        payment.addProperty("name_goods", order.get("sellerNick").getAsString());
        payment.addProperty("user_id", order.get("uid").getAsString());
        if (params.has("noAgree") && !params.get("noAgree").isJsonNull()) {
            JsonObject card = s.find("boundCards", "noAgree", params.get("noAgree").getAsString());
            if (card == null || card.get("uid").getAsInt() != order.get("uid").getAsInt()) {
                throw new Failure(40302, "银行卡已解绑，请重新选择");
            }
            payment.add("no_agree", card.get("noAgree"));
        } else {
            String cardNo = decrypt(params.get("cardNo").getAsString());
            JsonObject bank = cardBin(s, cardNo);
            if (!bank.get("supported").getAsBoolean()) {
                throw new Failure(40303, "暂不支持该银行卡，请更换");
            }
            payment.addProperty("card_no", cardNo);
            payment.addProperty("acct_name", decrypt(params.get("acctName").getAsString()));
            payment.addProperty("id_no", decrypt(params.get("idNo").getAsString()));
        }
        payment.addProperty("sign_type", "RSA");
        payment.addProperty("sign", Integer.toHexString(payment.toString().hashCode()));
        JsonObject out = new JsonObject();
        out.addProperty("payStr", payment.toString());
        out.addProperty("type", 0);
        return out;
    }

    /** The fields of the order's WeChat pay request (a prepay made with WeChat's pay service). */
    static JsonObject weChatPayRequest(State s, Request r) {
        JsonObject order = toPay(s, r);
        JsonObject out = new JsonObject();
        out.addProperty("appid", "wx0000000000000000");
        out.addProperty("partnerid", "1230000001");
        out.addProperty("prepayid", "wx" + order.get("orderSn").getAsString());
        out.addProperty("noncestr", Integer.toHexString(order.get("orderSn").getAsString().hashCode()));
        out.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        out.addProperty("package", "Sign=WXPay");
        out.addProperty("sign", Integer.toHexString(out.toString().hashCode()));
        return out;
    }

    /**
     * A pay service's notice that the order with this number was paid (in full): the order is
     * paid and waits to be shipped; a new card it was paid with (LianLian) is bound to the user.
     */
    public static void notifyPaid(State s, String orderSn, JsonObject card) {
        synchronized (s) {
            JsonObject order = s.find("orders", "orderSn", orderSn);
            order.addProperty("paid", true);
            order.add("paidAmount", order.get("orderAmount"));
            order.addProperty("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.addProperty("orderStatus", 3);
            order.addProperty("orderStatusName", "待发货");
            order.addProperty("isShowPayButton", false);
            order.addProperty("isShowCancelButton", false);
            order.addProperty("showCancelButton", false);
            if (card != null && card.has("card_no")) {
                JsonObject bank = cardBin(s, card.get("card_no").getAsString()).deepCopy();
                String no = card.get("card_no").getAsString();
                bank.addProperty("uid", order.get("uid").getAsInt());
                bank.addProperty("cardNo", no.substring(0, 4) + " **** **** " + no.substring(no.length() - 4));
                bank.add("acctName", card.get("acct_name"));
                bank.addProperty("noAgree", "AG" + orderSn);
                s.list("boundCards").add(bank);
            }
        }
    }

    /**
     * The payment screen's order: its cartList is the serialized seller form of the checkout
     * (sellerId, cartIds), priced as the checkout prices it, with the shipping chosen and the
     * pay channels ("payChannels") in place of online/on-delivery.
     */
    static JsonObject sellerPart(State s, JsonObject params) {
        JsonObject form;
        try {
            JsonElement cart = new com.google.gson.JsonParser().parse(params.get("cartList").getAsString());
            form = (cart.isJsonArray() ? cart.getAsJsonArray().get(0) : cart).getAsJsonObject().deepCopy();
        } catch (RuntimeException e) {
            throw new Failure(40075, "购物车中的商品已变化，请重新结算");
        }
        form.addProperty("paymentId", 1);
        form.addProperty("shippingId", OrderRoutes.intOf(params, "shippingId"));
        return OrderRoutes.sellerFee(s, form);
    }

    static JsonObject fee(State s, Request r) {
        CatalogRoutes.signedInUser(s, r);
        JsonObject params = r.json();
        JsonObject part = sellerPart(s, params);
        JsonObject a = OrderRoutes.whole(OrderRoutes.address(s, r, OrderRoutes.intOf(params, "addressId")));
        JsonObject address = new JsonObject();
        for (String field : new String[]{"addressId", "addressName", "address", "contactsName", "mobile", "cityId", "cityName"}) {
            address.add(field, a.get(field));
        }
        address.addProperty("canEdit", true);
        JsonObject out = new JsonObject();
        out.add("userAddressVO", address);
        out.add("goodsAmount", part.get("goodsAmount"));
        out.add("postFee", part.get("postFee"));
        out.add("discount", part.get("discount"));
        out.add("totalFee", part.get("totalFee"));
        out.add("payFee", part.get("totalFee"));
        out.addProperty("isPrepay", 0);
        out.addProperty("gotoStatus", 0);
        out.add("shippingList", part.get("shippingList"));
        out.add("paymentList", s.list("payChannels"));
        return out;
    }

    /**
     * Submits the payment screen's order (its orderNo once only) to pay by the chosen channel; with
     * the balance chosen, a balance that covers it pays it at once (needPay 0).
     */
    static JsonObject create(State s, Request r) {
        JsonObject params = r.json();
        int uid = CatalogRoutes.signedInUser(s, r);
        synchronized (s) {
            String token = params.get("token").getAsString();
            if (s.find("orders", "token", token) != null) {
                throw new Failure(40090, "订单已提交，请勿重复提交");
            }
            JsonObject channel = s.find("payChannels", "id", OrderRoutes.intOf(params, "paymentId"));
            if (channel == null) {
                throw new Failure(400, "请选择支付方式");
            }
            JsonObject part = sellerPart(s, params);
            JsonObject address = OrderRoutes.address(s, r, OrderRoutes.intOf(params, "addressId"));
            JsonObject order = OrderRoutes.order(s, uid, s.list("orders"), part, address, token);
            order.add("payName", channel.get("title"));
            order.add("payCode", channel.get("code"));
            if (params.has("postScript") && !params.get("postScript").isJsonNull()) {
                order.add("postScript", params.get("postScript"));
            }
            s.list("orders").add(order);
            for (JsonElement id : part.getAsJsonArray("cartIds")) {
                s.list("cart").remove(s.find("cart", "recId", id.getAsInt()));
            }
            JsonObject user = s.object("user");
            java.math.BigDecimal balance = new java.math.BigDecimal(user.has("balance") ? user.get("balance").getAsString() : "0");
            java.math.BigDecimal amount = new java.math.BigDecimal(order.get("orderAmount").getAsString());
            boolean byBalance = OrderRoutes.intOf(params, "balance") == 1 && balance.compareTo(amount) >= 0;
            if (byBalance) {
                user.addProperty("balance", OrderRoutes.money(balance.subtract(amount)));
                notifyPaid(s, order.get("orderSn").getAsString(), null);
            }
            JsonObject out = new JsonObject();
            out.add("orderId", order.get("orderId"));
            out.addProperty("needPay", byBalance ? 0 : 1);
            return out;
        }
    }

    /** Undoes the app's RSA.encrypt with the server's private key. */
    static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(BackendKeys.RSA_PRIVATE_KEY))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), "UTF-8");
        } catch (Exception e) {
            throw new Failure(400, "参数错误");
        }
    }
}
