package com.dorlera.automobile.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Toast and loading dialog of the product screens (the same as DialogUtils).
 */
public class ProductUtil {

    public static void showToast(Context context, String message) {
        DialogUtils.showToast(context, message);
    }

    public static ProgressDialog showProgressDialog(Activity activity) {
        return DialogUtils.showLoading(activity);
    }
}
