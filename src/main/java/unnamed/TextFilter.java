/*
 * Drops characters of Unicode type SURROGATE or OTHER_SYMBOL from typed or pasted text. A null
 * return keeps the input unchanged; otherwise the builder replaces it.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that keeps emoji and other pictographs out of a text field.
 */
public class TextFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            boolean emoji = type == Character.SURROGATE || type == Character.OTHER_SYMBOL;
            // The builder is started at the first dropped character with the text before it, so
            // "ab☺c" becomes "abc".
            if (emoji && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!emoji && kept != null) {
                kept.append(c);
            }
        }
        return kept;
    }
}
