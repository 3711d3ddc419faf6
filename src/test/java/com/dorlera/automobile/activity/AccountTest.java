/*
 * Drives the account screens end to end against the backend replacement that Host provides. Each
 * test builds a screen with Robolectric, acts on its views, takes the next started intent from
 * Host.awaitNext to build the following screen, and hands results back with receiveResult as the
 * system would. Assertions read both the texts on screen and the server's state through
 * backend.state, which some tests also change first to set up the starting user. Several tests
 * begin with Host.login() so that they open screens as a signed-in user.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.commonbusiness.TqConfig;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.service.UpdateService;
import com.dorlera.automobile.uc.util.UserDataStorage;
import com.dorlera.automobile.util.ActivityUtil;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

/** Login and session, profile and merchant verification, the account pages. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AccountTest extends Host {

    @Test
    public void loginBySmsCodeFromTheMainScreensStrip() throws Exception {
        // A fresh main screen without a session shows the login strip; awaitText waits for that
        // text before the tap.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.awaitText(main, "立即登录").contains("立即登录"));
        main.findViewById(R.id.layoutLogin).performClick();
        Intent next = Host.awaitNext(main).intent;
        // The tap must start LoginActivity itself, and that intent is then used to build the login
        // screen.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Host.login(login, "13800000001");
        // A successful login closes the login screen and stores the session together with the
        // user's title as the server returned it.
        assertTrue(login.isFinishing());
        assertTrue(UserModuleFacade.isLogin());
        assertEquals("顺达汽修", UserDataStorage.getUser().userTitle);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photos decode as on a device (BitmapFactory.decodeFile)
    public void merchantVerificationFromTheProfileTab() throws Exception {
        // Changing the server's user before login makes the app receive a shop that is not yet
        // verified.
        backend.state.object("user").addProperty("verifyStatus", 0); // a shop not verified yet
        Host.login();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_profile_center).performClick();
        // awaitText waits for one text of the profile tab, and the returned screen text is then
        // checked for another.
        assertTrue(Host.awaitText(main, "申请认证").contains("未认证"));
        main.findViewById(R.id.verifyResultView).performClick();
        Activity verify = Robolectric.buildActivity(MerchantVerifyActivity.class, Host.awaitNext(main).intent).setup().get();
        ((EditText) verify.findViewById(R.id.set_user_info_shopname)).setText("顺达汽修");
        ((EditText) verify.findViewById(R.id.set_user_info_certificate_name)).setText("北京顺达汽车修理部");
        ((EditText) verify.findViewById(R.id.set_user_info_username)).setText("王师傅");
        verify.findViewById(R.id.tax_type).performClick();
        // Picks the tax type from the dialog that the tax field opens; the server stores this
        // choice as 2, which is checked at the end.
        Host.tapDialogText("小规模纳税人");
        Host.tapText(verify.getWindow().getDecorView(), "下一步"); // no shop address yet
        // Without an address the screen refuses to go on and stays open, so the address is chosen
        // next.
        assertEquals("请选择门店地址!", ShadowToast.getTextOfLatestToast());
        verify.findViewById(R.id.set_user_info_location).performClick();
        // The address picker is started for a result, and inside it so is the city picker, so two
        // results are delivered by hand, innermost first.
        IntentForResult picker = Host.awaitNext(verify);
        Activity select = Robolectric.buildActivity(SelectAddressActivity.class, picker.intent).setup().get();
        select.findViewById(R.id.tvCity).performClick(); // the picker opens with no city: 北京 is chosen
        IntentForResult city = Host.awaitNext(select);
        Activity cities = Robolectric.buildActivity(SwitchCityActivity.class, city.intent).setup().get();
        Host.awaitText(cities, "北京");
        Host.tapText(cities.findViewById(R.id.cityGridLayout), "北京");
        // The chosen city goes back to the address screen before the search is typed, the order in
        // which a device would deliver it.
        shadowOf(select).receiveResult(city.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        ((EditText) select.findViewById(R.id.searchInput)).setText("配件");
        Host.awaitText(select, "十八里店配件市场");
        Host.tapText(select.getWindow().getDecorView(), "十八里店配件市场");
        // The chosen address returns to the verification screen, whose 下一步 then gets past the
        // address check.
        shadowOf(verify).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Host.tapText(verify.getWindow().getDecorView(), "下一步");
        // no shop photos yet: the server asks for them and the upload page opens
        IntentForResult next = Host.awaitNext(verify);
        assertEquals(MerchantUploadActivity.class.getName(), next.intent.getComponent().getClassName());
        Activity upload = Robolectric.buildActivity(MerchantUploadActivity.class, next.intent).setup().get();
        // Only the shop and licence slots get photos here; each click opens a context menu, and
        // its take-photo item is selected directly.
        for (int slot : new int[]{R.id.merchant_upload_img_shop, R.id.merchant_upload_img_certificate}) {
            upload.findViewById(slot).performClick();
            upload.onContextItemSelected(new RoboMenu(upload).add(4, 4, 4, "拍照选取"));
            IntentForResult camera = Host.awaitNext(upload);
            // The camera intent names an output file; the test writes a 64 px JPEG there and
            // reports RESULT_OK without data, as a camera app writing to EXTRA_OUTPUT does.
            Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream photo = new FileOutputStream(output.getPath())) {
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
            }
            shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, null);
        }
        Host.tapText(upload.getWindow().getDecorView(), "提交");
        next = Host.awaitNext(upload);
        Activity result = Robolectric.buildActivity(VerifyResultActivity.class, next.intent).setup().get();
        assertTrue(Host.awaitText(result, "认证中").contains("认证中"));
        // A new main screen loads the profile again, showing that the chosen region was saved and
        // not only displayed.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get(); // 我的 shows the region chosen
        again.findViewById(R.id.main_tab_profile_center).performClick();
        assertTrue(Host.awaitText(again, "朝阳区 十八里店").contains("北京 北京 朝阳区 十八里店"));
        JsonObject user = backend.state.object("user");
        assertEquals("北京顺达汽车修理部", user.get("certificateName").getAsString());
        // 2 is the value stored for the tax type tapped above.
        assertEquals(2, user.get("taxType").getAsInt());
        // String.split drops trailing empty strings, so a value such as a;b;; counts 2 photos.
        assertEquals(2, user.get("shopImages").getAsString().split(";").length);
        // the photos went through the app's upload path into the store
        for (String photo : user.get("shopImages").getAsString().replace(";;", "").split(";")) {
            // Each URL, less the image host prefix, names a file in the app's local store, showing
            // the photo went through the upload.
            assertTrue(photo, new File(upload.getFilesDir(), "s3/taltelio-image/" + photo.replace("http://img.example/", "")).isFile());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void merchantPhotosSubmittedWhileStillUploadingAreEachStoredAsTheirOwn() throws Exception {
        Host.login();
        // Opened directly with a telephone extra, skipping the verification screen.
        Activity upload = Robolectric.buildActivity(MerchantUploadActivity.class, new Intent().putExtra("telephone", "13800000001")).setup().get();
        submitRightAfterPicking(upload, false);
        // Waits until the upload screen closes after the submit.
        Host.await(100, upload::isFinishing);
        // no upload overwrites another: each photo is stored once on picking and once on 提交
        File store = new File(upload.getFilesDir(), "s3/taltelio-image/app/img/merchant_verify");
        // Polled because the uploads finish on other threads; 8 is 4 slots times 2 stores each.
        Host.await(100, () -> store.list().length == 8);
        assertEquals(8, store.list().length);
        String[] photos = backend.state.object("user").get("shopImages").getAsString().split(";");
        // Four distinct names among the four URLs show that no upload reused another's name.
        assertEquals(4, new HashSet<>(Arrays.asList(photos)).size());
        for (int i = 0; i < 4; i++) { // the shop's photo is 64 px wide, the licence's 32, the others 16 and 8
            File stored = new File(upload.getFilesDir(), "s3/taltelio-image/" + photos[i].replace("http://img.example/", ""));
            // The i-th URL must decode to the picture written for the i-th slot, so shopImages
            // keeps the slot order.
            assertEquals(photos[i], 64 >> i, BitmapFactory.decodeFile(stored.getPath()).getWidth());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMerchantPhotoUploadFailingOnSubmitClosesTheProgressAndSaysSo() throws Exception {
        Host.login();
        Activity upload = Robolectric.buildActivity(MerchantUploadActivity.class, new Intent().putExtra("telephone", "13800000001")).setup().get();
        submitRightAfterPicking(upload, true);
        // The photos' files are gone, so the upload fails on submit; the test polls for the toast
        // instead of waiting a fixed time.
        Host.await(100, () -> "抱歉，图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("抱歉，图片上传失败", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the progress shown during the submit, and it must no longer be
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Takes a photo for each of the four slots, then taps 提交 before their uploads report back. */
    private static void submitRightAfterPicking(Activity upload, boolean cacheCleared) throws Exception {
        int[] slots = {R.id.merchant_upload_img_shop, R.id.merchant_upload_img_certificate, R.id.merchant_upload_img_group, R.id.merchant_upload_img_tax};
        for (int i = 0; i < 4; i++) {
            upload.findViewById(slots[i]).performClick();
            upload.onContextItemSelected(new RoboMenu(upload).add(4, 4, 4, "拍照选取"));
            IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult(); // without running the looper: no upload reports back yet
            // Taking the plain-start entry as well means later checks of that queue do not find
            // these camera starts.
            shadowOf(upload).getNextStartedActivity(); // Robolectric logs each start in two queues
            try (FileOutputStream photo = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
                // 64 >> i halves the size for each slot, so slot 2, for example, gets a 16x16
                // picture.
                Bitmap.createBitmap(64 >> i, 64 >> i, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
            }
            // RESULT_OK with no data: the activity has to read the photo from the output file it
            // named.
            shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, null);
        }
        if (cacheCleared) { // the system clears the app's cache, the photos' files with it
            // Deletes the files directly inside the cache directory; a subdirectory that is not
            // empty would stay.
            for (File photo : upload.getCacheDir().listFiles()) {
                photo.delete();
            }
        }
        // The 提交 label is a TextView inside the clickable view, so the click goes to its parent;
        // if no such text exists, get() throws.
        TextView submit = Host.views(upload.getWindow().getDecorView(), TextView.class).stream().filter(t -> "提交".contentEquals(t.getText())).findFirst().get();
        ((View) submit.getParent()).performClick();
    }

    @Test
    public void accountPagesEditTheProfileShowTheLevelAndSwitchTheEnvironment() throws Exception {
        Host.login();
        // The account page shows the signed-in user's phone number from the stored user.
        Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertTrue(Host.texts(account.getWindow().getDecorView()).contains("13800000001"));
        account.findViewById(R.id.my_account_modify).performClick();
        IntentForResult edit = Host.awaitNext(account);
        Activity profile = Robolectric.buildActivity(SetUserInfoActivity.class, edit.intent).setup().get();
        ((EditText) profile.findViewById(R.id.set_user_info_username)).setText("李师傅");
        Host.tapText(profile.getWindow().getDecorView(), "保存");
        // Polls until the profile page closes after saving, then checks that the server kept the
        // new contact.
        Host.await(300, () -> profile.isFinishing());
        assertEquals("李师傅", backend.state.object("user").get("contact").getAsString());
        // Hands the profile page's own result back, after which the account page shows the new
        // name.
        shadowOf(account).receiveResult(edit.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        assertTrue(Host.texts(account.getWindow().getDecorView()).contains("李师傅"));

        Activity level = Robolectric.buildActivity(MembershipLevelActivity.class).setup().get();
        String shown = Host.awaitText(level, "银牌会员");
        // All three texts must be on the level page at once, for the points the server's user
        // starts with.
        assertTrue(shown, shown.contains("银牌会员") && shown.contains("120/1000") && shown.contains("超越同城65%的用户,超越全国52%的用户!"));
        // With 40 points the page shows the lowest level against 100, and a missing standing must
        // not appear as null.
        backend.state.object("user").addProperty("points", 40); // the lowest level shows its standing too
        shown = Host.awaitText(Robolectric.buildActivity(MembershipLevelActivity.class).setup().get(), "普通会员");
        assertTrue(shown, shown.contains("40/100") && shown.contains("超越同城18%的用户") && !shown.contains("null"));

        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(Host.texts(about.getWindow().getDecorView()).contains("版本"));

        Activity environment = Robolectric.buildActivity(SwitchEnvironmentActivity.class).setup().get();
        // The test-environment button logs out and schedules a restart through AlarmManager
        // instead of starting a screen.
        environment.findViewById(R.id.bt_test).performClick();
        // logged out, and the app restarts on the chosen environment
        assertFalse(UserModuleFacade.isLogin());
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf(environment.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The scheduled PendingIntent must point at the loading screen.
        assertEquals(LoadingActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        // TqConfig.init() runs again so that the check reads the environment from a fresh
        // initialisation.
        TqConfig.init();
        assertEquals("http://app.test-host.example", TqConfig.getApiBaseUrl());

        // an update is downloaded from the address it is given, then its installer opens
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the screens this test opened so far
        String url = backend.baseUrl() + "/img/app-update.png";
        ActivityUtil.startUpdateService(about, url);
        // The service is built from the intent the about page started and is run with start id 1.
        Robolectric.buildService(UpdateService.class, shadowOf(about).getNextStartedService()).create().startCommand(0, 1);
        Intent installer = Host.awaitStarted();
        // This is the MIME type that package installers open.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        try (InputStream served = new URL(url).openStream()) {
            // The downloaded file must match the served bytes exactly, which are read again from
            // the same URL.
            assertTrue(Arrays.equals(served.readAllBytes(), Files.readAllBytes(apk.toPath())));
        }
    }

    @Test
    public void aWrongPasswordCodeOrNumberIsRefusedWithTheServersMessage() throws Exception {
        // The intent carries phone and password, so the screen tries to sign in as soon as it is
        // built.
        Intent byPassword = ActivityUtil.loginWithMobileIntent(RuntimeEnvironment.getApplication(), "13800000001", "wrong", null);
        Activity login = Robolectric.buildActivity(LoginActivity.class, byPassword).setup().get();
        // the loading dialog shows first; the server's answer replaces it
        Host.await(100, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !"加载中...".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The server's message is shown unchanged as the dialog text.
        assertEquals("密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(UserModuleFacade.isLogin());

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.telephoneInput)).setText("13800000001");
        // After the code is requested, the test enters one sure to differ from it: 111111 if the
        // real code is 000000, otherwise 000000.
        login.findViewById(R.id.fetchVerifyCode).performClick();
        ((EditText) login.findViewById(R.id.verifyCodeInput)).setText("000000".equals(Host.smsCode("13800000001")) ? "111111" : "000000");
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(Host.awaitText(login, "验证码错误").contains("验证码错误"));
        assertFalse(UserModuleFacade.isLogin());

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.telephoneInput)).setText("13900000009");
        // The unregistered number still gets a real code, so only the registration check can
        // refuse it.
        login.findViewById(R.id.fetchVerifyCode).performClick();
        ((EditText) login.findViewById(R.id.verifyCodeInput)).setText(Host.smsCode("13900000009"));
        android.graphics.drawable.Drawable button = login.findViewById(R.id.loginBtn).getBackground(); // white 登录 on its own colour
        // Once number and code are filled, the button must be enabled, with an opaque background
        // behind its label.
        assertTrue(login.findViewById(R.id.loginBtn).isEnabled() && button != null && button.getOpacity() == android.graphics.PixelFormat.OPAQUE);
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(Host.awaitText(login, "该手机号未注册").contains("该手机号未注册"));
    }

    @Test
    public void loginByPasswordKeepsTheSessionTheServerKnows() throws Exception {
        // A user who is not verified, so the main screen later offers verification.
        backend.state.object("user").addProperty("verifyStatus", 0);
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                ActivityUtil.loginWithMobileIntent(RuntimeEnvironment.getApplication(), "13800000001", "tq123456", null)).setup().get();
        // Polls until the password login finishes and closes the screen.
        Host.await(300, () -> login.isFinishing());
        assertTrue(UserModuleFacade.isLogin());
        // a later start reads the stored session, which the server still accepts
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.awaitText(main, "去认证 >").contains("去认证 >"));
        main.findViewById(R.id.main_tab_profile_center).performClick();
        assertTrue(Host.awaitText(main, "申请认证").contains("申请认证"));
    }
}
