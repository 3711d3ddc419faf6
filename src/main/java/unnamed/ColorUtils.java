package unnamed;

import android.graphics.Color;

/**
 * Colour helpers of the older code.
 */
public class ColorUtils {
    /**
     * The colour ratio of the way from one colour to the other, channel by channel: 0 gives from,
     * 1 gives to.
     */
    public static int blendColor(String from, String to, float ratio) {
        int a = Color.parseColor(from);
        int b = Color.parseColor(to);
        return Color.argb(
                Math.round(Color.alpha(a) + (Color.alpha(b) - Color.alpha(a)) * ratio),
                Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * ratio),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * ratio),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * ratio));
    }
}
