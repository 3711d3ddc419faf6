/*
 * Robolectric tests of the IM chat paths. One goes from a product's customer-service button into a
 * conversation, sends a text and a picture, and receives replies pushed through RongServer. The
 * message tab then lists the shop's group with its last message and unread count. Other tests
 * check the signed-out and no-desk refusals. deskSends attaches a JSON extra naming group 2 and
 * seller 201 and sends from SEAT to user 1001. Checks read both the screen text and the server's
 * stored messages and unread counts.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.backend.ImRoutes;
import com.dorlera.automobile.im.RCOrderMessage;
import com.dorlera.automobile.util.ActivityUtil;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.server.RongServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * IM chat: a product's 客服 opens the shop's conversation, where a text and a picture are sent
 * and the shop's desk answers with a text and an order; the 消息 tab lists the shop's group with
 * its last message and unread count, and its row opens the conversation again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ImTest extends Host {

    /** The seeded user's seat in the seeded shop's group (group 2, seller 201). */
    private static final String SEAT = ImRoutes.seatId(2, 1001);

    @Test
    public void chatFromAProductIsShownInTheConversationAndTheMessageTab() throws Exception {
        Host.login();
        // Opens the main screen the way the catalog tests do.
        Activity main = CatalogTest.startMain();
        ((ViewGroup) main.findViewById(R.id.layout_shop_goods)).getChildAt(0).performClick();
        // The first shop-goods tile opens that product's detail screen.
        Activity product = Robolectric.buildActivity(ProductDetailActivity.class, Host.awaitNext(main).intent).setup().get();
        Host.awaitText(product, "38.00");
        product.findViewById(R.id.customerServiceView).performClick();
        ActivityController<ConversationDetailActivity> chat = Robolectric.buildActivity(ConversationDetailActivity.class,
                Host.awaitNext(product).intent).setup();
        View screen = chat.get().getWindow().getDecorView();
        assertTrue(Host.texts(screen).contains("京北汽配城旗舰店"));

        // The first EditText on the chat screen is the message box, and "发送" sends it.
        Host.views(screen, EditText.class).get(0).setText("机油滤清器有货吗");
        Host.tapText(screen, "发送");
        Host.tapText(screen, "图片");
        // "图片" asks the system picker for content. The result returns the local picture's Uri as
        // the chosen one.
        IntentForResult pick = shadowOf(chat.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(chat.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        // Desk messages arrive through the server as if sent from the shop's side.
        deskSends(TextMessage.obtain("有货，已为您下单"));
        deskSends(new RCOrderMessage("{\"messageType\":8,\"orderId\":7001,\"carTypeName\":\"丰田 卡罗拉 2020款\","
                + "\"createTimeStr\":\"2024-05-06 10:20:30\"}", ""));
        // The order card shows the order's car type and the time part of its createTimeStr.
        String shown = Host.awaitText(chat.get(), "丰田 卡罗拉 2020款");
        assertTrue(shown, shown.contains("机油滤清器有货吗") && shown.contains("有货，已为您下单") && shown.contains("10:20:30"));
        // The server holds four messages in send order: the user's text, the picture, the desk
        // text and the order.
        List<Message> messages = RongServer.current().messages("1001", Conversation.ConversationType.PRIVATE, SEAT);
        assertEquals(4, messages.size());
        // picture() returns the same file's Uri each call, so equality with the sent picture's
        // remote Uri holds.
        assertEquals(picture(), ((ImageMessage) messages.get(1).getContent()).getRemoteUri());
        assertTrue(Host.views(screen, ImageView.class).size() >= 2);
        // Messages arriving while the conversation is open leave nothing unread.
        assertEquals(0, RongServer.current().conversation("1001", Conversation.ConversationType.PRIVATE, SEAT).unreadCount);
        // Closing the conversation means the next desk message counts as unread.
        chat.pause().stop().destroy();

        main.findViewById(R.id.main_tab_service).performClick();
        // The message tab's row shows the order as the group's last message.
        shown = Host.awaitText(main, "[待付款订单]");
        assertTrue(shown, shown.contains("京北汽配城旗舰店"));
        deskSends(TextMessage.obtain("今天下午发货"));
        shown = Host.awaitText(main, "今天下午发货");
        // A desk text sent while the conversation is closed becomes the row's last message and
        // raises its unread count to 1.
        assertTrue(shown, shown.contains("京北汽配城旗舰店\n今天下午发货"));
        TextView unread = main.findViewById(R.id.unreadCount);
        assertEquals("1", unread.getText().toString());
        assertEquals(1, RongServer.current().conversation("1001", Conversation.ConversationType.PRIVATE, SEAT).unreadCount);

        ((View) unread.getParent()).performClick();
        // Tapping the row reopens the conversation with its history, and the unread count drops
        // back to 0.
        Activity again = Robolectric.buildActivity(ConversationDetailActivity.class, Host.awaitNext(main).intent).setup().get();
        shown = Host.awaitText(again, "今天下午发货");
        assertTrue(shown, shown.contains("机油滤清器有货吗"));
        assertEquals(0, RongServer.current().conversation("1001", Conversation.ConversationType.PRIVATE, SEAT).unreadCount);
    }

    @Test
    public void chatSignedOutOpensTheLogin() throws Exception {
        // No login, so the service button sends the user to the login screen.
        Activity product = Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("productId", 3001)).setup().get();
        Host.awaitText(product, "38.00");
        product.findViewById(R.id.customerServiceView).performClick();
        assertEquals(LoginActivity.class.getName(), Host.awaitNext(product).intent.getComponent().getClassName());
    }

    @Test
    public void shopWithoutAChatDeskSaysSo() throws Exception {
        Host.login();
        Activity shop = Robolectric.buildActivity(ShopDetailsActivity.class,
                ActivityUtil.shopDetailsIntent(RuntimeEnvironment.getApplication(), 202)).setup().get();
        // getGlobalVisibleRect is true when some part of the button is on screen.
        assertTrue(shop.findViewById(R.id.chat_btn).getGlobalVisibleRect(new Rect())); // on screen
        shop.findViewById(R.id.chat_btn).performClick();
        // Shop 202 has no chat desk, so the tap only shows a toast and starts no activity.
        Host.await(100, () -> "该商家暂未开通在线客服".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该商家暂未开通在线客服", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void messageTabSignedOutAsksToLogIn() throws Exception {
        Activity main = CatalogTest.startMain();
        // Signed out, the message tab shows a toast asking to log in.
        main.findViewById(R.id.main_tab_service).performClick();
        Host.await(100, () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /** The shop's desk answers the user in the group, as the shop's side sends it through the IM server. */
    private static void deskSends(MessageContent content) throws Exception {
        // The extra carries the current send time, the group with its id and name, and the seller.
        // The app files the message under the shop's group from this extra.
        String extra = "{\"messageTime\":\"" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date())
                + "\",\"imGroup\":{\"id\":2,\"groupName\":\"京北汽配城旗舰店\",\"groupPic\":\"\"},\"groupId\":2,\"sellerId\":201}";
        // Only TextMessage and RCOrderMessage take the extra. Any other content type fails the
        // cast.
        if (content instanceof TextMessage) {
            ((TextMessage) content).setExtra(extra);
        } else {
            ((RCOrderMessage) content).setExtra(extra);
        }
        // Sent from SEAT to user 1001 as a private message, the same conversation the checks read.
        RongServer.current().send(SEAT, Conversation.ConversationType.PRIVATE, "1001", content);
    }

    /** A picture on the device, as the system's picker hands it back. */
    private static Uri picture() throws Exception {
        // An 8×8 PNG in the cache dir is written once and reused, so every call returns the same
        // Uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "part.png");
        if (!file.exists()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return Uri.fromFile(file);
    }
}
