package unnamed;

import java.math.BigDecimal;

/**
 * Number helpers of the older code.
 */
public class MathUtils {
    /** value rounded half-up to the given number of decimal places. */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
