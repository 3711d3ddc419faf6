// Stands in for the shop server's IM API (RCIMService, /im/*; part of the backend replacement, see
// Routes): the chat groups (a shop's or the platform's service desk) and the signed-in user's
// place in them. The user and the user's seat in a group (the conversation's target, which the
// group's desk answers from) are registered with the IM server stand-in (io.rong.server.RongServer,
// started anew with this backend), whose conversations give each group's last message and unread count.
package com.dorlera.automobile.backend;

import com.dorlera.automobile.backend.Backend.Failure;
import com.dorlera.automobile.backend.Backend.Request;
import com.dorlera.automobile.backend.Backend.State;
import com.dorlera.automobile.backend.Backend.Wrap;
import com.dorlera.automobile.im.RCOrderMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.server.RongServer;

public final class ImRoutes {

    /** The platform's own service desk (seller 1). */
    static final int SERVICE_SELLER = 1;

    private ImRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        RongServer im = RongServer.start();
        b.route("POST", "/im/connect", Wrap.PLAIN, r -> connect(s, im, r));
        b.route("GET", "/im/group/list", Wrap.PLAIN, r -> groupList(s, im, AccountRoutes.signedIn(s, r)));
        b.route("GET", "/im/group/goods", Wrap.PLAIN, r -> goodsGroup(s, r.intParam("supplierId", 0), r.intParam("goodsId", 0)));
        b.route("GET", "/im/group/order", Wrap.PLAIN, r -> sellerGroup(s, r.intParam("sellerId", 0)));
    }

    /** The user's IM id. */
    public static String imUserId(int uid) {
        return String.valueOf(uid);
    }

    /** The user's seat in a group: the target of the user's conversation with the group's desk. */
    public static String seatId(int groupId, int uid) {
        return "group" + groupId + "-" + uid;
    }

    /** Registers the signed-in user with the IM and joins the group: the token, the user, the group. */
    static JsonObject connect(State s, RongServer im, Request r) {
        JsonObject user = AccountRoutes.signedIn(s, r);
        int uid = user.get("uid").getAsInt();
        if (r.intParam("uid", 0) != uid) {
            throw new Failure(403, "用户与登录身份不符");
        }
        JsonObject group = s.find("imGroups", "id", r.intParam("groupId", 0));
        if (group == null) {
            throw new Failure(404, "聊天群组不存在");
        }
        int groupId = group.get("id").getAsInt();
        im.register(seatId(groupId, uid));
        boolean member = false;
        for (JsonElement e : s.list("imMembers")) {
            JsonObject m = e.getAsJsonObject();
            member |= m.get("uid").getAsInt() == uid && m.get("groupId").getAsInt() == groupId;
        }
        if (!member) {
            JsonObject m = new JsonObject();
            m.addProperty("uid", uid);
            m.addProperty("groupId", groupId);
            s.list("imMembers").add(m);
        }
        JsonObject imUser = new JsonObject();
        imUser.addProperty("rcToken", im.register(imUserId(uid)));
        imUser.addProperty("userName", user.get("userTitle").getAsString());
        imUser.addProperty("rcUserId", seatId(groupId, uid));
        imUser.addProperty("userPic", "");
        JsonObject out = new JsonObject();
        out.add("imUser", imUser);
        out.add("imGroup", group);
        out.addProperty("pushContent", "");
        return out;
    }

    /** The groups the user joined, newest message first, each with its last message and unread count. */
    static JsonArray groupList(State s, RongServer im, JsonObject user) {
        int uid = user.get("uid").getAsInt();
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement e : s.list("imMembers")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("uid").getAsInt() != uid) {
                continue;
            }
            JsonObject group = s.find("imGroups", "id", m.get("groupId").getAsInt()).deepCopy();
            RongServer.ConversationRecord c = im.conversation(imUserId(uid), Conversation.ConversationType.PRIVATE,
                    seatId(group.get("id").getAsInt(), uid));
            Message last = c.latest();
            group.addProperty("unreadNum", c.unreadCount);
            group.addProperty("messageLastContent", last == null ? "" : summary(last));
            group.addProperty("messageListTime", last == null ? 0 : last.getSentTime());
            group.addProperty("messageType", last == null ? 0 : messageType(last));
            groups.add(group);
        }
        groups.sort(Comparator.comparingLong((JsonObject g) -> g.get("messageListTime").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        groups.forEach(out::add);
        return out;
    }

    /** The group a question about a shop's goods goes to: the shop's, the goods' shop's, else the platform's. */
    static JsonObject goodsGroup(State s, int supplierId, int goodsId) {
        if (supplierId == 0) {
            JsonObject goods = s.find("products", "productId", goodsId);
            supplierId = goods == null ? SERVICE_SELLER : goods.get("sellerId").getAsInt();
        }
        return sellerGroup(s, supplierId);
    }

    static JsonObject sellerGroup(State s, int sellerId) {
        JsonObject group = s.find("imGroups", "sellerId", sellerId);
        if (group == null) {
            throw new Failure(404, "该商家暂未开通在线客服");
        }
        return group;
    }

    /** Message types as the group list names them: 1 text, 2 image, 10 voice, an order's own (5, 8). */
    static int messageType(Message message) {
        if (message.getContent() instanceof TextMessage) {
            return 1;
        }
        if (message.getContent() instanceof ImageMessage) {
            return 2;
        }
        if (message.getContent() instanceof VoiceMessage) {
            return 10;
        }
        if (message.getContent() instanceof RCOrderMessage) {
            JsonObject order = new JsonParser().parse(((RCOrderMessage) message.getContent()).getContent()).getAsJsonObject();
            return order.has("messageType") ? order.get("messageType").getAsInt() : 0;
        }
        return 0;
    }

    static String summary(Message message) {
        if (message.getContent() instanceof TextMessage) {
            return ((TextMessage) message.getContent()).getContent();
        }
        if (message.getContent() instanceof RCOrderMessage) {
            return ((RCOrderMessage) message.getContent()).getContent();
        }
        return "";
    }
}
