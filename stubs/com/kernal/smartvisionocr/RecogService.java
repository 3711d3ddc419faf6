// Stand-in for the SmartVision OCR SDK's bound recognition service (com.kernal.smartvisionocr.
// RecogService, shipped only inside the SDK). It drives the tree's RecogOpera over the engine
// stand-in. The developer-code (Devcode) licence check stays in force: only the native engine can
// accept a code, and there is none here, so every recognition is refused with LICENCE_REFUSED.
package com.kernal.smartvisionocr;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class RecogService extends Service {

    public static final int LICENCE_REFUSED = -10601;

    /** The result of the last licence check: 0 when the developer code was accepted. */
    public static int devcodeCheckResult = LICENCE_REFUSED;

    private RecogOpera recogOpera;

    @Override
    public void onCreate() {
        super.onCreate();
        recogOpera = RecogOpera.getInstance(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public void onDestroy() {
        recogOpera.uninit();
        super.onDestroy();
    }

    public class MyBinder extends Binder {

        /** Initialises the engine; 0 on success. */
        public int init() {
            return recogOpera.init();
        }

        public void addTemplateFile() {
            recogOpera.addTemplateFile();
        }

        public void setTemplate(String templateId) {
            recogOpera.setTemplate(templateId);
        }

        public void setROI(int[] rect, int imageWidth, int imageHeight) {
            recogOpera.setRoi(rect, imageWidth, imageHeight);
        }

        public void loadStreamNV21(byte[] data, int width, int height, int angle) {
            recogOpera.loadStreamNV21(data, width, height, angle);
        }

        /** Recognises the loaded frame with the template, after the licence check; 0 on success. */
        public int recognize(String devCode, String templateId) {
            devcodeCheckResult = checkDevcode(devCode);
            if (devcodeCheckResult != 0) {
                return devcodeCheckResult;
            }
            recogOpera.setTemplate(templateId);
            return recogOpera.recognize();
        }

        /** The recognised text; output[0] is its length. */
        public String getResults(int[] output) {
            String result = recogOpera.getResults(new int[4]);
            if (output != null && output.length > 0) {
                output[0] = result.length();
            }
            return result;
        }

        private int checkDevcode(String devCode) {
            return LICENCE_REFUSED;
        }
    }
}
