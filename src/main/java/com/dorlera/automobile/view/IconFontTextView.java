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

    /** No icon font ships, so a button's glyph shows as a word (back as "<"). */
    @Override
    public void setText(CharSequence text, BufferType type) {
        String glyph = String.valueOf(text);
        super.setText(iconFont(getContext()) != null ? text : glyph.equals("\ue6a7") ? "<" : glyph.equals("\ue6bc") ? "删除"
                : glyph.equals("\ue6c9") ? "收藏" : text, type);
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
