package com.dorlera.automobile.scan;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera for the scan screen: opens it, shows the preview in portrait, hands single
 * preview frames to a handler and switches the torch. The framing rect is in screen pixels; in
 * VIN mode it is a wide, low strip for the 17-character code.
 */
public final class CameraManager {

    private static final int MIN_PREVIEW_PIXELS = 480 * 320;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private boolean vinMode;
    private Rect framingRect;

    private Handler previewHandler;
    private int previewMessage;

    /**
     * Hands the next preview frame to previewHandler as (previewMessage, width, height, data),
     * then forgets the handler, so every frame must be requested again.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            if (handler != null && camera != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                handler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the back camera (the first one), sets the preview size and focus mode, and starts the
     * preview into holder. Throws IOException when the device has no camera.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No camera");
            }
            camera = theCamera;
            Camera.Parameters parameters = theCamera.getParameters();
            if (parameters != null) {
                Camera.Size best = findBestPreviewSize(parameters);
                if (best != null) {
                    parameters.setPreviewSize(best.width, best.height);
                }
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                theCamera.setParameters(parameters);
            }
            // The screen is portrait and the sensor landscape.
            theCamera.setDisplayOrientation(90);
        }
        theCamera.setPreviewDisplay(holder);
        startPreview();
    }

    /**
     * The supported size closest to the screen's aspect (long side to long side) with at least
     * MIN_PREVIEW_PIXELS; null when the camera lists none.
     */
    private Camera.Size findBestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float screenRatio = Math.max(dm.widthPixels, dm.heightPixels) / (float) Math.max(1, Math.min(dm.widthPixels, dm.heightPixels));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width * size.height < MIN_PREVIEW_PIXELS) {
                continue;
            }
            float ratio = Math.max(size.width, size.height) / (float) Math.min(size.width, size.height);
            float diff = Math.abs(ratio - screenRatio);
            if (best == null || diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            previewing = false;
        }
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    /**
     * Asks for one preview frame, delivered to handler as message. Ignored while there is no
     * preview.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public synchronized void setVinMode(boolean vinMode) {
        if (this.vinMode != vinMode) {
            this.vinMode = vinMode;
            framingRect = null;
        }
    }

    /**
     * The area, in screen pixels, where a code is looked for: a centred square of 5/8 of the
     * screen width, or in VIN mode a centred strip 7/8 wide and a quarter as high.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels * (vinMode ? 7 : 5) / 8;
            int height = vinMode ? width / 4 : width;
            int left = (dm.widthPixels - width) / 2;
            int top = (dm.heightPixels - height) / 3;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    /**
     * Turns the flash torch on or off when the camera supports it.
     */
    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (flashModes != null && flashModes.contains(mode) && !mode.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
