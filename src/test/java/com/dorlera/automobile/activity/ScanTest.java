package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * The scanner decodes a camera frame showing a QR code (the host hands the frame to the
 * camera) through its own zxing path, and the server's answer for the code opens its product.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ScanTest extends Host {

    @Test
    public void scannedProductCodeOpensTheProduct() throws Exception {
        Activity parts = Robolectric.buildActivity(SearchPartsActivity.class).setup().get();
        parts.findViewById(R.id.search_center_scan).performClick();
        Intent toScan = awaitNext(parts).intent;
        assertEquals(CaptureActivity.class.getName(), toScan.getComponent().getClassName());

        CaptureActivity scanner = openScanner(toScan);
        showFrame(scanner, "6901234567892");
        Intent product = awaitNext(scanner).intent;
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(3001, product.getIntExtra("productId", 0));
        assertTrue(scanner.isFinishing());
        assertTrue(backend.requests().contains("GET /scan/code"));
    }

    @Test
    public void unknownCodeKeepsScanning() throws Exception {
        CaptureActivity scanner = openScanner(new Intent());
        showFrame(scanner, "NOT-A-SHOP-CODE");
        Host.await(100, () -> backend.requests().contains("GET /scan/code"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.requests().contains("GET /scan/code"));
        assertFalse(scanner.isFinishing());
        assertEquals(null, shadowOf(scanner).getNextStartedActivity());
    }

    /**
     * VIN mode: the OCR engine starts on the data the app copies to the device's storage (no
     * "核心初始化失败"), the licence check refuses each frame's recognition, and the scanner keeps
     * scanning (a refused frame is a failed decode): no car is looked up, nothing opens.
     */
    @Test
    public void vinScanIsRefusedByTheLicenceCheck() throws Exception {
        CaptureActivity scanner = openScanner(new Intent());
        Host.assertReachable(scanner.findViewById(R.id.capture_vin_btn));
        scanner.findViewById(R.id.capture_vin_btn).performClick();
        android.widget.TextView barcode = scanner.findViewById(R.id.capture_barcode_btn);
        assertNotEquals(barcode.getCurrentTextColor(), ((android.graphics.drawable.ColorDrawable) ((android.view.View) barcode.getParent()).getBackground()).getColor());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        showFrame(scanner, "LVGBE40K8LG123456");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isVinMode());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
        assertEquals(null, shadowOf(scanner).getNextStartedActivity());
        assertFalse(backend.requests().toString(), backend.requests().toString().contains("/carType"));
    }

    /**
     * Opens the scanner, gives it its preview surface and waits
     * for the camera to run.
     */
    static CaptureActivity openScanner(Intent intent) throws InterruptedException {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Host.await(100, () -> scanner.getHandler() != null);
        assertTrue("the camera runs", scanner.getHandler() != null);
        return scanner;
    }

    /**
     * The camera's next preview frame (NV21, landscape as the sensor gives it) shows a QR code of
     * the text inside the scanner's framing rectangle.
     */
    static void showFrame(CaptureActivity scanner, String text) throws Exception {
        Camera camera = scanner.getCameraManager().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // upright (portrait) picture: height wide, width high; the framing rect scaled to it
        Rect frame = scanner.getCameraManager().getFramingRect();
        DisplayMetrics dm = scanner.getResources().getDisplayMetrics();
        Rect rect = new Rect(frame.left * height / dm.widthPixels, frame.top * width / dm.heightPixels,
                frame.right * height / dm.widthPixels, frame.bottom * width / dm.heightPixels);
        int side = Math.min(rect.width(), rect.height());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] data = new byte[width * height * 3 / 2];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int col = height - 1 - y - rect.left;
                int row = x - rect.top;
                boolean dark = col >= 0 && row >= 0 && col < side && row < side && code.get(col, row);
                data[x + y * width] = (byte) (dark ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(data);
    }
}
