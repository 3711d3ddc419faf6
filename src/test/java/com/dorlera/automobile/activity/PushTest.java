/*
 * Reads and resets the push registration kept in static fields of JPushInterface through
 * pushState, with alias cleared before each test so a login in one test cannot show in another.
 * One test signs in and checks the alias and tag set, then sends the JPush notification broadcast
 * within the app's package and reads what NotificationManager's shadow recorded; the other fails a
 * login and checks that no alias was set.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * After login the app names the user to the push service (alias = user id, tag = user type);
 * a push the service delivers (the broadcast JPush's manifest receiver takes) shows its
 * notification, which opens the app. A failed login names no one.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PushTest extends Host {

    @Before
    public void noOneNamedYet() throws Exception {
        // The cast makes the varargs array hold one null; a bare null would pass a null array and
        // set.length would throw.
        pushState("alias", (Object) null);
    }

    @Test
    public void afterLoginThePushNamesTheUserAndAPushShowsItsNotification() throws Exception {
        Host.login();
        assertEquals("1001", pushState("alias"));
        // The tag set holds exactly one tag for the signed-in user's type.
        assertEquals(Collections.singleton("userType_2"), (Set<?>) pushState("tags"));

        Application app = RuntimeEnvironment.getApplication();
        // Sent within the app's own package, with the package also as category, carrying a message
        // id, title and alert text.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY").setPackage(app.getPackageName())
                .addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.MSG_ID", "20240501")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "汽配商城")
                .putExtra("cn.jpush.android.ALERT", "您的订单已发货"));
        Host.await(20, () -> !shadowOf(manager()).getAllNotifications().isEmpty());
        Notification shown = shadowOf(manager()).getAllNotifications().get(0);
        assertEquals("汽配商城", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的订单已发货", shown.extras.getString(Notification.EXTRA_TEXT));
        // The notification's PendingIntent, read through its shadow, opens LoadingActivity.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aFailedLoginNamesNoOne() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.telephoneInput)).setText("13800000001");
        login.findViewById(R.id.fetchVerifyCode).performClick();
        ((EditText) login.findViewById(R.id.verifyCodeInput)).setText("000000".equals(Host.smsCode("13800000001")) ? "111111" : "000000");
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(Host.awaitText(login, "验证码错误").contains("验证码错误"));
        assertNull(pushState("alias"));
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** What the push service was told (the JPush stand-in keeps it). */
    private static Object pushState(String name, Object... set) throws Exception {
        // Reads, and when a value is passed first writes, the static field of that name; the
        // returned value is the field after any write.
        Field field = JPushInterface.class.getDeclaredField(name);
        field.setAccessible(true);
        if (set.length > 0) {
            field.set(null, set[0]);
        }
        return field.get(null);
    }
}
