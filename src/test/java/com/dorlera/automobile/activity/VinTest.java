/*
 * Drives the VIN flow from the home tab's scan button through the camera and the manual VIN editor
 * to the search, or to the car type chooser. Each step's intent is taken from the screen that
 * started it, and the next activity is built from that intent. Results go back through
 * receiveResult, using the finished screen's result code and intent. The helpers feed the screens
 * what a device would: surface creation, a preview frame sent through the activity's camera field,
 * key presses sent to the keyboard's listener, and list taps once the wanted name is listed.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.entity.CarType;
import com.kernal.smartvisionocr.utils.Utills;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The home tab's VIN camera takes a photo; the OCR engine starts on the data the app copies
 * to the device's storage, and its licence check refuses the recognition (the developer code is
 * never accepted), so the app says the picture was not recognised and asks for the VIN to be
 * typed, and the typed VIN's car type opens the search. A VIN the server does not know leads to choosing the car type by hand.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class VinTest extends Host {

    @Test
    public void homeVinPhotoIsRefusedThenTypedVinFindsTheCar() throws Exception {
        SpUtil.putString2(MyApplicationLike.SAVED_VERSION, "7.0.1");
        CommonBusinessUtil.setCityId(101);
        CommonBusinessUtil.setCityName("北京");
        // Permission is granted first; the scan button then opens the camera screen.
        shadowOf(device()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_scan).performClick();
        IntentForResult toCamera = awaitNext(main);
        assertEquals(VinCameraActivity.class.getName(), toCamera.intent.getComponent().getClassName());

        Activity camera = Robolectric.buildActivity(VinCameraActivity.class, toCamera.intent).setup().get();
        SurfaceView preview = camera.findViewById(R.id.vin_camera_preview);
        // Robolectric never creates the preview surface, so each registered callback is told by
        // hand. The OCR config file checked next must exist after this step.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        assertTrue(new File(Utills.getStorageRoot(), "AndroidWT/smartVisition/" + camera.getPackageName()
                + "/appTemplatePortraitConfig.xml").isFile());
        // The frame is delivered before the shutter is pressed.
        showFrame(camera);
        camera.findViewById(R.id.vin_camera_shutter).performClick();
        IntentForResult toEdit = awaitNext(camera);
        assertEquals(EditVinActivity.class.getName(), toEdit.intent.getComponent().getClassName());

        Activity edit = Robolectric.buildActivity(EditVinActivity.class, toEdit.intent).setup().get();
        assertTrue(awaitText(edit, "图片识别失败").contains("图片识别失败，请手动输入17位VIN码"));
        // LVGBE4, then X, which the delete removes, then 0K8: 6 + 1 − 1 + 3 leaves the 9
        // characters the counter must show.
        type(edit, "LVGBE4");
        type(edit, "X");
        press(edit, Keyboard.KEYCODE_DELETE);
        type(edit, "0K8");
        assertTrue(awaitText(edit, "已输入9位").contains("已输入9位"));
        // Eight more characters make the full 17. The screen then looks up the VIN and shows the
        // car and the confirm button.
        type(edit, "LG123456");
        String shown = awaitText(edit, "确定");
        assertTrue(shown, shown.contains("卡罗拉") && shown.contains("确定"));
        edit.findViewById(R.id.operateBtn).performClick();
        assertTrue(edit.isFinishing());

        // The editor's result is passed to the camera screen, which then starts the search itself.
        shadowOf(camera).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Intent search = shadowOf(camera).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // 502 is the car type id the backend returns for this VIN.
        assertEquals(502, ((CarType) search.getSerializableExtra("car_type")).carTypeId);
        // the search lists the goods that fit the car (adapterCar is its jdCarId)
        shown = awaitText(Robolectric.buildActivity(SearchActivity.class, search).setup().get(), "¥");
        assertTrue(shown, shown.contains("已选: 一汽丰田 卡罗拉") && shown.contains("博世前刹车片 0986AB1234") && !shown.contains("博世机油滤清器 0986AF0051"));
    }

    @Test
    public void unknownVinIsChosenByHand() throws Exception {
        // Opened with an empty picture path rather than from the camera.
        Activity edit = Robolectric.buildActivity(EditVinActivity.class, new Intent().putExtra("picture_path", "")).setup().get();
        type(edit, "LSVAA4182E2000000");
        assertTrue(awaitText(edit, "手动选择").contains("未识别到该车型，请检查VIN码是否有误"));
        edit.findViewById(R.id.operateBtn).performClick();
        IntentForResult toChoose = awaitNext(edit);
        // The chooser is started for a result with request code 13.
        assertEquals(13, toChoose.requestCode);

        Activity choose = Robolectric.buildActivity(ChooseCarTypeActivity.class, toChoose.intent).setup().get();
        // Four levels, tapped in order; each waits for its name to be listed, and after the last
        // the chooser finishes.
        for (String name : new String[]{"大众", "速腾", "速腾 1.4T", "2019款"}) {
            tap(choose, name);
        }
        assertTrue(choose.isFinishing());
        shadowOf(edit).receiveResult(toChoose.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(edit.isFinishing());
        // The chosen car type, 501, passes through the editor as its own result.
        assertEquals(501, ((CarType) shadowOf(edit).getResultIntent().getSerializableExtra("car_type")).carTypeId);
    }

    /** The host hands the VIN camera a preview frame (blank: the engine recognises nothing anyway). */
    static void showFrame(Activity screen) throws Exception {
        // Reads the activity's private camera field by reflection to reach its shadow and preview
        // callback.
        Field field = VinCameraActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(screen);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Width × height × 3 / 2 is the size of an NV21 preview frame, 12 bits per pixel; for
        // 640×480 that is 460800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
    }

    /** Types on the VIN keyboard, key by key, as its view reports taps. */
    static void type(Activity screen, String keys) {
        // Each char is passed as its own key code, so letters and digits reach onKey as their
        // character values.
        for (char key : keys.toCharArray()) {
            press(screen, key);
        }
    }

    static void press(Activity screen, int code) {
        KeyboardView keyboard = screen.findViewById(R.id.baseKeyboardView);
        ((KeyboardView.OnKeyboardActionListener) keyboard.getKeyboard()).onKey(code, new int[]{code});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the list to show the name and taps it. */
    static void tap(Activity screen, String name) throws InterruptedException {
        ListView list = screen.findViewById(R.id.choose_car_type_list);
        // Up to 200 tries, 50 ms apart (about ten seconds), running main-looper work each time so
        // loaded items reach the adapter.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            @SuppressWarnings("unchecked")
            int position = ((ArrayAdapter<String>) list.getAdapter()).getPosition(name);
            // ArrayAdapter.getPosition returns -1 while the name is not yet in the adapter.
            if (position >= 0) {
                // A null view is passed; the list hands the position to its item click listener.
                list.performItemClick(null, position, 0);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
