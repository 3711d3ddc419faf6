package com.dorlera.automobile.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on price strings (BigDecimal). A null or empty operand counts as 0.
 */
public class MathExtend {

    private static BigDecimal of(String value) {
        if (value == null || value.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(value.trim());
    }

    public static String add(String v1, String v2) {
        return of(v1).add(of(v2)).toPlainString();
    }

    public static String mAdd(String v1, String v2) {
        return add(v1, v2);
    }

    public static String multiply(String v1, String v2) {
        return of(v1).multiply(of(v2)).toPlainString();
    }

    /** The value with exactly {@code scale} decimals, rounded half up: ("2.5", 2) gives "2.50". */
    public static String mPartition(String value, int scale) {
        return of(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** 12.345 with scale 2 gives "12.35". */
    public static String round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
