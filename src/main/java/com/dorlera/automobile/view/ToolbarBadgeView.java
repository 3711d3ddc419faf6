/*
 * The constructor builds an IconFontTextView button and attaches a BadgeView to it. It also sets a
 * click that starts ProcurementListActivity by class name and reads the saved count once.
 * refreshBadgeView is the one place that reads "cart_count" and shows or hides the badge;
 * setWillShowBadge and the observer attached by setLifecycle both go through it. The text, color,
 * size and background setters pass straight through to the button.
 */
package com.dorlera.automobile.view;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorlera.automobile.commonbusiness.http.util.SpUtil;

/**
 * The cart button on the right of a toolbar: an icon-font text with a badge showing the online
 * cart count (saved under "cart_count"). Tied to a lifecycle, it refreshes the count on every
 * resume. A click opens the procurement list (the cart) unless a listener is set.
 */
public class ToolbarBadgeView extends FrameLayout {
    private final IconFontTextView button;
    private final BadgeView badgeView;
    private Lifecycle lifecycle;
    private ToolbarBadgeView_LifecycleAdapter lifecycleAdapter;
    private int rightBtnBackgroundResource;
    private boolean willShowBadge = true;

    public ToolbarBadgeView(Context context) {
        this(context, null);
    }

    public ToolbarBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets children draw past this frame's bounds without being clipped.
        setClipChildren(false);
        button = new IconFontTextView(context);
        button.setGravity(Gravity.CENTER);
        button.setText("购物车");
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        button.setPadding(pad, 0, pad, 0);
        addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        badgeView = new BadgeView(context, button);
        badgeView.setTextSize(8);
        badgeView.setBadgeMargin(0, 0);
        // This listener is set on the frame, so a later setOnClickListener call replaces it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(getContext(), "com.dorlera.automobile.activity.ProcurementListActivity");
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(getContext() instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(intent);
            }
        });
        // Shows the stored count at creation, before any lifecycle is attached.
        refreshBadgeView();
    }

    /** Shows the saved online cart count on the badge; 0 (or badges switched off) hides it. */
    public void refreshBadgeView() {
        int count = SpUtil.getInt2("cart_count", 0);
        // A count of 150 shows "99+" and 42 shows "42"; zero and negative counts hide the badge.
        badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
        if (count > 0 && willShowBadge) {
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Refreshes the badge whenever the given lifecycle resumes. */
    public void setLifecycle(Lifecycle lifecycle) {
        // Removes the observer from the old lifecycle so it stops refreshing this view; passing
        // null only detaches.
        if (this.lifecycle != null && lifecycleAdapter != null) {
            this.lifecycle.removeObserver(lifecycleAdapter);
        }
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            // Each call creates a new observer wrapping this view.
            lifecycleAdapter = new ToolbarBadgeView_LifecycleAdapter(this);
            lifecycle.addObserver(lifecycleAdapter);
        }
    }

    public boolean getWillShowBadge() {
        return willShowBadge;
    }

    public void setWillShowBadge(boolean willShowBadge) {
        this.willShowBadge = willShowBadge;
        // Applies the switch at once rather than at the next resume.
        refreshBadgeView();
    }

    public CharSequence getText() {
        return button.getText();
    }

    public void setText(CharSequence text) {
        button.setText(text);
    }

    public void setTextColor(int color) {
        button.setTextColor(color);
    }

    public int getCurrentTextColor() {
        return button.getCurrentTextColor();
    }

    public void setTextSize(float sizeSp) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public int getRightBtnBackgroundResource() {
        return rightBtnBackgroundResource;
    }

    /** Draws the button over this drawable. */
    public void setRightBtnBackgroundResource(int resId) {
        // The id is kept so the getter can return it, since a view does not report its background
        // resource id.
        rightBtnBackgroundResource = resId;
        button.setBackgroundResource(resId);
    }
}
