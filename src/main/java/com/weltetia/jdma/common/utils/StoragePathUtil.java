package com.weltetia.jdma.common.utils;

import android.content.Context;

import java.io.File;

public class StoragePathUtil {

    /** The app's external files folder when there is one, else its internal files folder. */
    public static File getStorageDir(Context context) {
        File dir = null;
        try {
            dir = context.getExternalFilesDir(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dir != null ? dir : context.getFilesDir();
    }
}
