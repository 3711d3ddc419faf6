/*
 * Exercises the native side of the React Native screens: the activities that host a ReactRootView
 * and the AppModule native module that app() fetches from the application's ReactInstanceManager.
 * Tests call AppModule methods directly with Java callbacks and check what they answer, which
 * activity they start and what backend state then holds. The settings test opens the screen twice
 * and compares its root view with the preloaded one; the shipping tests start
 * POPRefundShippingActivity with a bill number and save through AppModule.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.react.AppModule;
import com.dorlera.automobile.react.ReactPreLoader;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * The React Native screens' native side. The profile tab preloads the account settings
 * component that its settings button opens; the script's calls reach AppModule ("App") as the
 * bridge hands them on; the return shipping of an after-sale is saved through /sale/shipping.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ReactTest extends Host {

    @Test
    public void accountSettingsOpenOnThePreloadedComponent() throws Exception {
        Host.login();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_profile_center).performClick();
        Host.awaitText(main, "顺达汽修");
        main.findViewById(R.id.setting).performClick();
        // The controller is kept so the first screen can be paused, stopped and destroyed before
        // reopening.
        ActivityController<AccountSettingActivity> first = Robolectric.buildActivity(AccountSettingActivity.class, Host.awaitNext(main).intent).setup();
        ReactRootView root = (ReactRootView) ((ViewGroup) first.get().findViewById(android.R.id.content)).getChildAt(0);
        // The screen's root is the very instance the preloader holds for this screen's react info.
        assertSame(ReactPreLoader.Companion.getPreLoadedView(AccountSettingActivity.Companion.getReactInfo()), root);
        assertEquals("accountSetting", root.getJSModuleName());

        // closed and opened again: the second screen runs the component anew
        first.pause().stop().destroy();
        Host.await(25, () -> false); // the button ignores a tap within a second of the last
        main.findViewById(R.id.setting).performClick();
        Activity settings = Robolectric.buildActivity(AccountSettingActivity.class, Host.awaitNext(main).intent).setup().get();
        root = (ReactRootView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("accountSetting", root.getJSModuleName());

        // what the component asks the native side for
        Object[][] answer = new Object[1][];
        app().getAccountSetting(args -> answer[0] = args);
        // The callback receives true and the signed-in shop's name.
        assertArrayEquals(new Object[]{true, "顺达汽修"}, answer[0]);
        app().getBaseApiUrl(args -> answer[0] = args);
        assertTrue(String.valueOf(answer[0][0]), String.valueOf(answer[0][0]).startsWith(backend.baseUrl()));
        app().getVersion(args -> answer[0] = args);
        assertEquals("V7.0.1", answer[0][0]);
        app().launchPolicyWeb("https://shop.example/policy");
        Intent web = Host.awaitNext(settings).intent;
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://shop.example/policy", web.getStringExtra("webUrl"));
        // The policy page opens in WebPageActivity with the given URL and webPageIsShowDownload
        // set.
        assertTrue(web.getBooleanExtra("webPageIsShowDownload", false));
    }

    @Test
    public void refundShippingIsSavedAndTheScreenCloses() throws Exception {
        Host.login();
        Activity shipping = openShipping();
        app().saveShippingInfo("TH20261205001", "顺丰速运", "SF1234567890");
        // Host.await returns the condition's result, true once the screen has finished.
        assertTrue(Host.await(300, shipping::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(shipping).getResultCode());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject sale = backend.state.find("sales", "billNo", "TH20261205001");
        assertEquals("顺丰速运", sale.get("shippingCompany").getAsString());
        assertEquals("SF1234567890", sale.get("shippingCode").getAsString());
    }

    @Test
    public void shippingWithoutItsNumberIsRefusedAndTheScreenStays() throws Exception {
        Host.login();
        Activity shipping = openShipping();
        app().saveShippingInfo("TH20261205001", "顺丰速运", "");
        // Waits until the save request has been sent, so the refusal below comes from the
        // backend's answer.
        Host.await(300, () -> backend.requests().contains("POST /sale/shipping"));
        // A condition that never holds runs Host.await to its bound, leaving time for the screen
        // to close had it been going to.
        Host.await(10, () -> false);
        assertFalse(shipping.isFinishing());
        assertFalse(backend.state.find("sales", "billNo", "TH20261205001").has("shippingCode"));
    }

    /** The refund shipping screen, as the host starts it (nothing in the app does) with its after-sale's bill. */
    private static Activity openShipping() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), POPRefundShippingActivity.class)
                .putExtra("billNo", "TH20261205001");
        POPRefundShippingActivity shipping = Robolectric.buildActivity(POPRefundShippingActivity.class, intent).setup().get();
        // A root view from the screen's delegate shows which component it runs and which
        // properties it passes.
        ReactRootView root = shipping.preLoadReactActivityDelegate.newReactRootView();
        assertEquals("popRefundShipping", root.getJSModuleName());
        assertEquals("TH20261205001", root.getAppProperties().getString("billNo"));
        return shipping;
    }

    /** The native module "App" of the application's React host, the one the script calls. */
    private static AppModule app() {
        // Goes from the application's React host to the current React context and asks it for
        // AppModule.
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(AppModule.class);
    }
}
