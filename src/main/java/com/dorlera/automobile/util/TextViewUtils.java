package com.dorlera.automobile.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

/**
 * Text helpers for product names and prices.
 */
public class TextViewUtils {

    /**
     * Indents the first line by firstIndent px and the others by restIndent px, leaving room for a
     * tag drawn over the start of the text.
     */
    public static CharSequence getIndentText(String text, int firstIndent, int restIndent) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        spannable.setSpan(new LeadingMarginSpan.Standard(firstIndent, restIndent), 0, spannable.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    public static void setEllipsizedText(TextView textView, float width, String text) {
        setEllipsizedText(textView, width, text, true);
    }

    /**
     * Cuts the text with "…" so that it fits in one line (singleLine) or two lines of the given
     * width in px.
     */
    public static void setEllipsizedText(TextView textView, float width, String text, boolean singleLine) {
        String value = text == null ? "" : text;
        if (width <= 0) {
            textView.setText(value);
            return;
        }
        float avail = singleLine ? width : width * 2;
        textView.setText(TextUtils.ellipsize(value, textView.getPaint(), avail, TextUtils.TruncateAt.END));
    }

    /**
     * Shows each occurrence of target (e.g. "¥") at sizePx, coloured with colorRes unless it is 0.
     */
    public static CharSequence createStyledText(Context context, int colorRes, int sizePx, CharSequence text, String target) {
        if (text == null) {
            return null;
        }
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(target)) {
            return spannable;
        }
        String value = text.toString();
        int start = value.indexOf(target);
        while (start >= 0) {
            int end = start + target.length();
            spannable.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (colorRes != 0) {
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = value.indexOf(target, end);
        }
        return spannable;
    }

    public static CharSequence getSizeSpanText(Context context, int colorRes, int sizePx, CharSequence text, String target) {
        return createStyledText(context, colorRes, sizePx, text, target);
    }

    public static CharSequence buildPriceText(Context context, int colorRes, int sizePx, CharSequence text, String target) {
        return createStyledText(context, colorRes, sizePx, text, target);
    }
}
