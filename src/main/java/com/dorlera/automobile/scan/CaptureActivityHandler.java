/*
 * Drives the scan loop one frame at a time between the main thread and a background decode thread.
 * The main-thread side keeps a state (PREVIEW, SUCCESS, DONE) and asks CameraManager for a single
 * frame, which arrives on decodeHandler as DECODE. decode() then either passes it to the
 * activity's VIN recognizer, or rotates, crops and reads it with zxing and posts decode_succeeded
 * or DECODE_FAILED back here. A failure requests the next frame, while a success hands the result
 * to the activity and pauses until restartPreviewAndDecode; quitSynchronously stops the loop and
 * ends the decode thread.
 */
package com.dorlera.automobile.scan;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import com.dorlera.automobile.R;
import com.dorlera.automobile.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs scanning for CaptureActivity on the main thread. Preview frames are decoded on a
 * background thread: in barcode mode with zxing, in VIN mode by the activity's recognizer. A
 * failed barcode or VIN decode (R.id.vin_decode_failed) asks for the next frame; a success
 * (R.id.decode_succeeded) goes to CaptureActivity.onBarcodeResult and scanning waits for
 * restartPreviewAndDecode.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * DECODE and QUIT are sent to decodeHandler on the decode thread; DECODE_FAILED comes back to
     * this handler from decode().
     */
    private static final int DECODE = 1;
    private static final int DECODE_FAILED = 2;
    private static final int QUIT = 3;

    /**
     * Bundle keys under which decode() packs the JPEG thumbnail and its scale, read back in
     * handleMessage.
     */
    public static final String BARCODE_BITMAP = "barcode_bitmap";
    public static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    /**
     * PREVIEW means a frame is requested or being decoded, SUCCESS means a result was delivered
     * and no frame is pending, and DONE means quitSynchronously ran and no more frames are asked
     * for.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    /**
     * Used only from decode() on the decode thread, and reset after each frame.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    /**
     * decodeFormats, baseHints and characterSet may be null: all formats zxing knows are tried
     * and the character set is guessed.
     */
    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet,
                                  CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        // baseHints is only read, never changed; the puts below override the same keys if
        // baseHints already holds them.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        multiFormatReader.setHints(hints);

        // The thread must be started before getLooper() so there is a looper to bind decodeHandler
        // to.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == QUIT) {
                    // Runs on the decode thread, so this is that thread's looper; quitting it lets
                    // the thread end, which quitSynchronously waits for.
                    Looper.myLooper().quit();
                }
            }
        };

        // Set to SUCCESS first because restartPreviewAndDecode only acts in that state; it then
        // moves to PREVIEW and requests the first frame.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            Bitmap barcode = null;
            float scaleFactor = 1.0f;
            if (bundle != null) {
                byte[] compressedBitmap = bundle.getByteArray(BARCODE_BITMAP);
                if (compressedBitmap != null) {
                    barcode = android.graphics.BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
                    // BitmapFactory returns an immutable bitmap by default; the ARGB_8888 copy is
                    // mutable.
                    barcode = barcode.copy(Bitmap.Config.ARGB_8888, true);
                }
                // Falls back to 1 when the key is absent.
                scaleFactor = bundle.getFloat(BARCODE_SCALED_FACTOR, 1.0f);
            }
            activity.onBarcodeResult((Result) message.obj, barcode, scaleFactor);
        } else if (message.what == DECODE_FAILED || message.what == R.id.vin_decode_failed) {
            // Keep scanning with the next frame.
            if (state != State.DONE) {
                // The DONE check keeps a failure that arrives after quitSynchronously from
                // starting the frame loop again.
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeHandler, DECODE);
            }
        }
    }

    /**
     * Asks for one frame now, e.g. after the shutter button.
     */
    public void requestDecode() {
        // A request while a frame is already pending just sets the same handler and message again
        // in CameraManager.
        if (state != State.DONE) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * Acting only from SUCCESS means a call while a frame is already pending does not start a
     * second request.
     */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
            activity.refreshViewfinder();
        }
    }

    public void quitSynchronously() {
        // DONE is set before anything else so handleMessage and requestDecode stop asking for
        // frames.
        state = State.DONE;
        // stopPreview also drops CameraManager's pending frame handler, so no further frame
        // reaches decodeHandler.
        cameraManager.stopPreview();
        // QUIT is queued behind any DECODE already waiting, so a frame in progress finishes before
        // the looper quits.
        decodeHandler.sendEmptyMessage(QUIT);
        try {
            // Wait at most half a second; should only take about ten milliseconds.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Results and failures that decode() posted before it ended are discarded, so none reach
        // the activity after quitting.
        removeMessages(R.id.decode_succeeded);
        removeMessages(DECODE_FAILED);
        removeMessages(R.id.vin_decode_failed);
    }

    /**
     * Runs on the decode thread. In VIN mode the frame goes to the recognizer, which reports
     * back itself. Otherwise the landscape frame is turned upright, the framing rect is cut out
     * and zxing decodes it.
     */
    private void decode(byte[] data, int width, int height) {
        // VIN frames are not rotated or cropped here, and this branch posts nothing back; the next
        // frame is only asked for when vin_decode_failed reaches handleMessage or requestDecode is
        // called.
        if (activity.isVinMode()) {
            activity.recognizeFrame(data);
            return;
        }
        // Turns the luminance plane a quarter turn clockwise into an upright height-by-width
        // image, reading only the first width*height bytes. For example, in a 640x480 frame,
        // source pixel (x=0, y=0) lands at index 479, the right end of the first 480-wide upright
        // row.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int rotatedWidth = height;
        int rotatedHeight = width;

        // Framing rect from screen pixels to upright frame pixels.
        Rect frame = cameraManager.getFramingRect();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Each edge is scaled by upright size over screen size. For example, with a 1080x1920
        // screen and a 480x640 upright frame, the square rect 202,415,877,1090 becomes
        // 89,138,389,363, because integer division rounds down.
        Rect rect = new Rect(frame.left * rotatedWidth / dm.widthPixels,
                frame.top * rotatedHeight / dm.heightPixels,
                frame.right * rotatedWidth / dm.widthPixels,
                frame.bottom * rotatedHeight / dm.heightPixels);
        // intersect clips the rect to the frame in place; a rect wholly outside gives false and
        // counts as a failed frame.
        if (!rect.intersect(0, 0, rotatedWidth, rotatedHeight)) {
            Message.obtain(this, DECODE_FAILED).sendToTarget();
            return;
        }

        // The false argument means the cropped area is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, rotatedWidth, rotatedHeight,
                rect.left, rect.top, rect.width(), rect.height(), false);
        Result rawResult = null;
        try {
            // The reader uses the hints set in the constructor; a ReaderException only means no
            // code was found in this frame.
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // not found in this frame
        } finally {
            // reset clears the reader's per-frame state whether or not a code was found.
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            Message message = Message.obtain(this, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            // The thumbnail is rendered from the cropped area only.
            int[] pixels = source.renderThumbnail();
            int thumbnailWidth = source.getThumbnailWidth();
            int thumbnailHeight = source.getThumbnailHeight();
            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, thumbnailWidth, thumbnailWidth, thumbnailHeight, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG at quality 50 keeps the byte array carried in the message bundle small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            bundle.putByteArray(BARCODE_BITMAP, out.toByteArray());
            // This is the ratio of thumbnail width to crop width; for example, a 150 px thumbnail
            // of a 300 px crop gives 0.5.
            bundle.putFloat(BARCODE_SCALED_FACTOR, (float) thumbnailWidth / source.getWidth());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(this, DECODE_FAILED).sendToTarget();
        }
    }
}
