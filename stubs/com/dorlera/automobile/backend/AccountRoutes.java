// Stands in for the shop server's account API (part of the backend replacement, see Routes):
// SMS codes, login by code or password, the session, the profile, merchant verification.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Failure;
import com.dorlera.automobile.backend.Backend.Page;
import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;

final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("POST", "/user/verifyCode/send", Wrap.AUTO, r -> sendCode(s, r.param("mobile")));
        b.route("POST", "/merchant/verifyCode/send", Wrap.AUTO, r -> sendCode(s, r.param("mobile")));
        b.route("POST", "/user/login/verifyCode", Wrap.AUTO, r -> {
            JsonObject user = registered(s, r.param("mobile"));
            checkCode(s, r.param("mobile"), r.param("verifyCode"));
            return login(user);
        });
        b.route("POST", "/user/login/password", Wrap.AUTO, r -> {
            JsonObject user = registered(s, r.param("mobile"));
            if (!user.get("password").getAsString().equals(r.param("token"))) {
                throw new Failure(20007, "密码错误");
            }
            return login(user);
        });
        b.route("GET", "/user/byTelephone", Wrap.AUTO, r -> {
            checkCode(s, r.param("mobile"), r.param("verifyCode"));
            JsonObject user = s.object("user");
            return r.param("mobile").equals(user.get("mobilePhone").getAsString()) ? visible(user) : null;
        });
        b.route("GET", "/user/info", Wrap.AUTO, r -> visible(signedIn(s, r)));
        b.route("GET", "/user/orderSummary", Wrap.AUTO, r -> orderSummary(s, r));
        b.route("GET", "/user/coupon/list", Wrap.AUTO, r -> coupons(s, r));
        b.route("GET", "/user/membershipLevel", Wrap.AUTO, r -> membershipLevel(s, r));
        b.route("POST", "/user/modify", Wrap.AUTO, r -> modify(s, r));
        b.route("GET", "/merchant/verify/status", Wrap.AUTO, r -> verifyStatus(signedIn(s, r)));
        b.route("POST", "/merchant/apply", Wrap.AUTO, r -> apply(s, r, false));
        b.route("POST", "/merchant/apply/user", Wrap.AUTO, r -> apply(s, r, true));
        b.route("POST", "/merchant/verify", Wrap.AUTO, r -> apply(s, r, false));
        b.route("POST", "/merchant/verify/user", Wrap.AUTO, r -> apply(s, r, true));
        b.route("POST", "/merchant/images", Wrap.AUTO, r -> images(s, r));
    }

    /** Keeps a new six-digit code for the number and "sends" it: printed, as a phone shows it. */
    static String sendCode(State s, String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Failure(40085, "请输入正确的手机号");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.object("smsCodes").addProperty(mobile, code);
        System.out.println("[backend] SMS to " + mobile + ": 验证码 " + code);
        return "";
    }

    /** The code must be the last one sent to the number; it is used up by a match. */
    static void checkCode(State s, String mobile, String code) {
        JsonObject codes = s.object("smsCodes");
        if (mobile == null || !codes.has(mobile) || !codes.get(mobile).getAsString().equals(code)) {
            throw new Failure(40030, "验证码错误");
        }
        codes.remove(mobile);
    }

    static JsonObject registered(State s, String mobile) {
        JsonObject user = s.object("user");
        if (mobile == null || !mobile.equals(user.get("mobilePhone").getAsString())) {
            throw new Failure(40085, "该手机号未注册");
        }
        return user;
    }

    /** The user with their session token. */
    static JsonObject login(JsonObject user) {
        JsonObject out = visible(user);
        out.addProperty("jDYPToken", token(user));
        return out;
    }

    /** The user's session token: derived from the account, so a session outlives a server restart. */
    static String token(JsonObject user) {
        return UUID.nameUUIDFromBytes(("session:" + user.get("uid") + ":" + user.get("password")).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The user whose session token the request carries (and whose id its secureKey names, if it has one). */
    static JsonObject signedIn(State s, Request r) {
        JsonObject user = s.object("user");
        if (!token(user).equals(r.headers.get("token")) || (r.userId != null && !r.userId.equals(user.get("uid").getAsString()))) {
            throw new Failure(401, "请先登录");
        }
        return user;
    }

    static boolean isSignedIn(State s, Request r) {
        try {
            signedIn(s, r);
            return true;
        } catch (Failure f) {
            return false;
        }
    }

    /** The user as the app is given it: without the password. */
    static JsonObject visible(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    /** Counts of the user's orders and enquiries by status. */
    static JsonObject orderSummary(State s, Request r) {
        signedIn(s, r);
        JsonObject out = new JsonObject();
        out.addProperty("waitConfirmNum", count(s.list("orders"), "orderStatus", 1));
        out.addProperty("waitPayNum", count(s.list("orders"), "orderStatus", 2));
        out.addProperty("waitReceiveNum", count(s.list("orders"), "orderStatus", 4));
        out.addProperty("offerDemandNum", count(s.list("demands"), "status", 2));
        out.addProperty("finishDemandNum", count(s.list("demands"), "status", 3));
        return out;
    }

    static int count(JsonArray all, String field, int value) {
        int n = 0;
        for (JsonElement e : all) {
            if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsInt() == value) {
                n++;
            }
        }
        return n;
    }

    /** The user's coupons of one type (0 unused, 1 used, 2 expired, 3 not activated), paged. */
    static Page coupons(State s, Request r) {
        signedIn(s, r);
        JsonArray ofType = new JsonArray();
        for (JsonElement e : s.list("coupons")) {
            if (e.getAsJsonObject().get("couponType").getAsInt() == r.intParam("couponType", 0)) {
                ofType.add(e);
            }
        }
        return new Page(Routes.slice(ofType, r.intParam("start", 0), r.intParam("limit", 10)), ofType.size());
    }

    /** The level whose points range (from minPoints up to maxPoints, the next level's) holds the user's points. */
    static JsonObject membershipLevel(State s, Request r) {
        JsonObject user = signedIn(s, r);
        int points = user.has("points") ? user.get("points").getAsInt() : 0;
        for (JsonElement e : s.list("membershipLevels")) {
            JsonObject level = e.getAsJsonObject();
            if (points >= level.get("minPoints").getAsInt() && points < level.get("maxPoints").getAsInt()) {
                // the screen shows minPoints/maxPoints as the user's points of the next level's
                JsonObject out = level.deepCopy();
                out.addProperty("minPoints", points);
                out.add("userTitle", user.get("userTitle"));
                return out;
            }
        }
        throw new Failure(404, "没有会员等级");
    }

    /** Saves the profile the user edited: shop name, contact, region and address. */
    static JsonObject modify(State s, Request r) {
        JsonObject user = signedIn(s, r);
        JsonObject p = r.json();
        if (!p.has("contact") || p.get("contact").getAsString().isEmpty()) {
            throw new Failure(400, "联系人不能为空");
        }
        String mobile = p.has("mobile") ? p.get("mobile").getAsString() : "";
        if (!mobile.isEmpty() && !mobile.equals(user.get("mobilePhone").getAsString())) {
            checkCode(s, mobile, p.has("verifyCode") ? p.get("verifyCode").getAsString() : null);
            user.addProperty("mobilePhone", mobile);
        }
        if (p.has("companyName") && !p.get("companyName").getAsString().isEmpty()) {
            user.add("userTitle", p.get("companyName"));
        }
        user.add("contact", p.get("contact"));
        region(s, user, p);
        user.add("address", p.get("companyAddress"));
        JsonObject out = new JsonObject();
        out.add("userId", user.get("uid"));
        out.add("userType", user.get("userType"));
        out.add("addressId", user.get("addressId"));
        return out;
    }

    /**
     * The region ids a request names, as the user record keeps them; a level whose id changed
     * takes the name of that region in the region tree.
     */
    static void region(State s, JsonObject user, JsonObject p) {
        for (String level : new String[]{"province", "city", "district", "street"}) {
            JsonElement id = p.get(level + "Id");
            if (id != null && !id.equals(user.get(level))) {
                JsonObject region = id.isJsonNull() ? null : s.find("regionTree", "regionId", id.getAsInt());
                user.addProperty(level + "Name", region == null ? "" : region.get("regionName").getAsString());
            }
            user.add(level, id);
        }
    }

    static JsonObject verifyStatus(JsonObject user) {
        int status = user.get("verifyStatus").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("verifyStatus", status);
        out.addProperty("description", new String[] {"未认证", "认证中", "已认证", "认证失败"}[status]);
        out.addProperty("notice", status == 1 ? "资料已提交，审核结果将以短信通知" : "");
        return out;
    }

    /**
     * A shop's verification request: a signed-in user's own, or by phone and SMS code. Its data is
     * kept; without shop photos the answer's code 40103 asks for them, else it is under review.
     */
    static JsonObject apply(State s, Request r, boolean forUser) {
        JsonObject p = r.json();
        JsonObject user = forUser ? signedIn(s, r) : registered(s, p.has("mobile") ? p.get("mobile").getAsString() : null);
        if (!forUser) {
            checkCode(s, p.get("mobile").getAsString(), p.has("verifyCode") ? p.get("verifyCode").getAsString() : null);
        }
        user.add("userTitle", p.get("companyName"));
        user.add("certificateName", p.get("certificateName"));
        user.add("taxType", p.get("taxType"));
        user.add("contact", p.get("contact"));
        region(s, user, p);
        user.add("address", p.get("detailAddress"));
        JsonObject out = new JsonObject();
        if (!user.has("shopImages")) {
            out.addProperty("code", 40103);
            out.addProperty("message", "请上传门店照片和营业执照");
        } else {
            user.addProperty("verifyStatus", 1);
            out.addProperty("code", 0);
            out.addProperty("message", "提交成功");
        }
        out.add("user", forUser ? visible(user) : null);
        return out;
    }

    /** The shop photos' addresses (comma-separated) for the number; the request goes to review. */
    static JsonObject images(State s, Request r) {
        JsonObject p = r.json();
        JsonObject user = registered(s, p.has("mobile") ? p.get("mobile").getAsString() : null);
        if (!p.has("imgUrls") || p.get("imgUrls").getAsString().isEmpty()) {
            throw new Failure(400, "请上传门店照片");
        }
        user.add("shopImages", p.get("imgUrls"));
        user.addProperty("verifyStatus", 1);
        return new JsonObject();
    }
}
