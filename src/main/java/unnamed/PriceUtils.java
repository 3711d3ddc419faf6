package unnamed;

import java.math.BigDecimal;

/**
 * Price text of the older code.
 */
public class PriceUtils {
    /** price with exactly the given number of decimal places, rounded half-up (e.g. "12.50"). */
    public static String format(double price, int scale) {
        return new BigDecimal(Double.toString(price)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
