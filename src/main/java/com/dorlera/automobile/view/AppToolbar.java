/*
 * A toolbar laid out in code as a RelativeLayout with three children: an icon-font left button, a
 * centred single-line title and a ToolbarBadgeView on the right. The left button's default click
 * walks the view's context chain to the hosting Activity, calling BaseActivity.goBack when
 * available and finish otherwise. The public methods are thin wrappers that set text, colour,
 * visibility and listeners on these three children, and the badge and lifecycle calls are
 * forwarded to the right button.
 */
package com.dorlera.automobile.view;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlera.automobile.base.BaseActivity;

/**
 * The app's toolbar: an icon-font back button on the left (it leaves the screen unless another
 * listener is set), the title in the middle, and on the right the cart button with its count
 * badge (a ToolbarBadgeView), which screens may turn into a text or icon button of their own.
 */
public class AppToolbar extends RelativeLayout {
    private final IconFontTextView leftBtn;
    private final TextView titleView;
    private final ToolbarBadgeView rightBtn;

    public AppToolbar(Context context) {
        this(context, null);
    }

    public AppToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background set in XML is kept; white is only a fallback.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setMinimumHeight(dp(48));

        leftBtn = new IconFontTextView(context);
        // The glyph is drawn by IconFontTextView; setLeftBtnText replaces it.
        leftBtn.setText("\ue6a7");
        leftBtn.setGravity(Gravity.CENTER);
        leftBtn.setTextColor(Color.parseColor("#333333"));
        leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams leftParams = new LayoutParams(dp(48), dp(48));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftBtn, leftParams);
        // This is the default action; setLeftBtnClickListener replaces it, and the back behaviour
        // is then lost.
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).goBack();
                } else if (activity != null) {
                    // A plain Activity is finished; if no Activity is found, the click does
                    // nothing.
                    activity.finish();
                }
            }
        });

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // The title spans the full width with equal 72dp margins on both sides, so its text stays
        // centred in the toolbar whatever the button widths are. The 48dp left button fits inside
        // its margin.
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        titleParams.leftMargin = dp(72);
        titleParams.rightMargin = dp(72);
        titleParams.addRule(CENTER_VERTICAL);
        addView(titleView, titleParams);

        rightBtn = new ToolbarBadgeView(context);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        // The right button keeps a 4dp gap from the edge.
        rightParams.rightMargin = dp(4);
        addView(rightBtn, rightParams);
    }

    private int dp(float value) {
        // Truncates: 48dp at density 2.75 gives 132 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Unwraps ContextWrapper layers until an Activity turns up; an application context or any
     * non-wrapper context ends the loop with null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Hides the whole toolbar (false) or shows it again. */
    public void showToolBar(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    // ---- left button ----

    public void setLeftBtnText(CharSequence text) {
        leftBtn.setText(text);
    }

    public void setLeftBtnClickListener(OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public boolean getLeftBtnVisible() {
        return leftBtn.getVisibility() == VISIBLE;
    }

    public void setLeftBtnVisible(boolean visible) {
        // INVISIBLE keeps the left button's 48dp space, unlike the right button, which uses GONE.
        leftBtn.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void toggleLeftBtn(boolean visible) {
        setLeftBtnVisible(visible);
    }

    // ---- right button ----

    public boolean getRightBtnVisible() {
        return rightBtn.getVisibility() == VISIBLE;
    }

    public void setRightBtnVisible(boolean visible) {
        rightBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void toggleRightBtn(boolean visible) {
        setRightBtnVisible(visible);
    }

    public String getRightBtnText() {
        return rightBtn.getText().toString();
    }

    public void setRightBtnText(String text) {
        rightBtn.setText(text);
    }

    public int getRightBtnTextColor() {
        return rightBtn.getCurrentTextColor();
    }

    /** Takes a colour resource id. */
    public void setRightBtnTextColor(int colorRes) {
        // colorRes is looked up as a resource id, so passing a raw colour value fails the lookup
        // with Resources.NotFoundException.
        rightBtn.setTextColor(getResources().getColor(colorRes));
    }

    public void setRightBtnTextSize(int sizeSp) {
        // TextView.setTextSize with no unit treats the value as sp.
        rightBtn.setTextSize(sizeSp);
    }

    public int getRightBtnBackgroundResource() {
        return rightBtn.getRightBtnBackgroundResource();
    }

    public void setRightBtnBackgroundResource(int resId) {
        rightBtn.setRightBtnBackgroundResource(resId);
    }

    public void setRightBtnClickListener(OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }

    /** Whether the right button shows the cart count badge. */
    public boolean getWillShowBadge() {
        return rightBtn.getWillShowBadge();
    }

    public void setWillShowBadge(boolean willShowBadge) {
        rightBtn.setWillShowBadge(willShowBadge);
    }

    /** Refreshes the cart badge whenever this lifecycle resumes. */
    public void setLifecycle(Lifecycle lifecycle) {
        rightBtn.setLifecycle(lifecycle);
    }
}
