package com.dorlera.automobile.activity;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Puts the screen's full brightness back when a popup that dimmed it (PaymentPopupWindow) closes.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final Activity activity;

    PopupDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
    }
}
