/*
 * Builds a rounded white card in code (a title, the message text and a close text) and wraps it in
 * a focusable PopupWindow as wide as the screen less 80dp. setMessage can change the message at
 * any time, and setOnCloseListener passes a dismiss listener to the popup. show dims the host
 * window to half alpha and then shows the popup. Tapping the close text, tapping outside, and
 * releasing a showing popup all end in dismiss, so each one runs the close listener; putting the
 * alpha back is left to that listener.
 */
package com.dorlera.automobile.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The payment screen's notice popup: a white card with the message (the delivery address) and
 * a "知道了" button that closes it. While it shows, the screen behind is dimmed; the close
 * listener is told when it goes away (it puts the screen's brightness back).
 */
public class PaymentPopupWindow {
    /**
     * Not final because release sets it to null, and after that show does nothing.
     */
    private Activity activity;
    private PopupWindow popupWindow;
    private final TextView messageView;

    public PaymentPopupWindow(Activity activity) {
        this.activity = activity;
        // dp truncates toward zero; at density 2.75, dp(20) gives 55px and dp(12) gives 33px.
        int pad = dp(20);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, dp(12));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        card.setBackground(background);

        TextView title = new TextView(activity);
        title.setText("收货地址");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setGravity(Gravity.CENTER);
        card.addView(title);

        messageView = new TextView(activity);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(0, dp(12), 0, dp(12));
        card.addView(messageView);

        TextView closeBtn = new TextView(activity);
        closeBtn.setText("知道了");
        closeBtn.setTextColor(Color.parseColor("#E12319"));
        closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        closeBtn.setGravity(Gravity.CENTER);
        closeBtn.setPadding(0, dp(8), 0, dp(8));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is assigned further down in this constructor, so it is set by the
                // time a click can happen.
                popupWindow.dismiss();
            }
        });
        card.addView(closeBtn);

        // At 1080px wide and density 3 the width is 1080 - 240 = 840px, which leaves 40dp on each
        // side when centered. The final true makes the popup focusable so it takes key events such
        // as back.
        popupWindow = new PopupWindow(card, activity.getResources().getDisplayMetrics().widthPixels - dp(80),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets the popup react to outside touches; being transparent, it
        // leaves the card's rounded background as the only one visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    private int dp(float value) {
        // Needs activity to be set; it is called only from the constructor.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setOnCloseListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /** Shows the popup over parent and dims the screen behind. */
    public void show(View parent, int gravity, int x, int y) {
        // Returning while already showing keeps alpha from being set twice and keeps
        // showAtLocation off a visible popup.
        if (activity == null || popupWindow.isShowing()) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        activity.getWindow().setAttributes(params);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /** Closes the popup and lets go of the screen. */
    public void release() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Dropping the reference blocks later show calls.
        activity = null;
    }
}
