package com.dorlera.automobile.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView that draws its text with the app's icon font (assets "fonts/iconfont.ttf"), so
 * escapes such as "\ue6a7" show as icons. Without that asset the text keeps the default face.
 */
public class IconFontTextView extends AppCompatTextView {
    private static Typeface iconFont;
    private static boolean iconFontLoaded;

    public IconFontTextView(Context context) {
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface face = iconFont(context);
        if (face != null) {
            setTypeface(face);
        }
    }

    private static Typeface iconFont(Context context) {
        if (!iconFontLoaded) {
            iconFontLoaded = true;
            try {
                iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
            } catch (RuntimeException e) {
                iconFont = null;
            }
        }
        return iconFont;
    }
}
