/*
 * Evaluates comparisons and tests on values that arrive as strings: numeric ordering, equality,
 * boolean and/or, remainder, hash buckets, comma-list membership and substring extraction. Null or
 * empty input counts as a failed test, and so does any non-digit character for the numeric
 * helpers, giving false, -1 or an empty string. As a result, a negative or decimal number such as
 * "-1" or "2.5" never compares true.
 */
package com.weltetia.jdma.config;

import android.text.TextUtils;

import com.weltetia.jdma.common.utils.HashUtil;

public class ValueUtils {

    /**
     * 按起始位置和长度截取子字符串。
     * @param value 原字符串。
     * @param start_index 起始位置。
     * @param length 截取长度。
     * @return 返回子字符串，参数不合法时返回空串。
     */
    public static String substring(String value, String start_index, String length)
    {
        // Out-of-range requests return "" rather than being clipped. For "abcdef", start "2" with
        // length "3" gives "cde", while start "4" with length "3" gives "" because 4 + 3 exceeds
        // 6.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(start_index) || TextUtils.isEmpty(length))
        {
            return "";
        }

        // The digits-only check rejects minus signs, so a negative start or length returns ""
        // here, before any parsing.
        if (!TextUtils.isDigitsOnly(start_index) || !TextUtils.isDigitsOnly(length))
        {
            return "";
        }

        int start_index_int = 0;
        int length_int = 0;
        try
        {
            start_index_int = Integer.valueOf(start_index);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }


        try
        {
            length_int = Integer.valueOf(length);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }

        if (start_index_int < 0 || length_int <= 0 || start_index_int >= value.length() || length_int > value.length())
        {
            return "";
        }

        if (start_index_int + length_int > value.length())
        {
            return "";
        }

        String ret = "";
        try
        {
            ret = value.substring(start_index_int,start_index_int + length_int);
        }
        catch(StringIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Both sides are parsed as doubles, so numeric order applies rather than string order: "10" is
     * greater than "9". A parse failure gives false. isLess, isGreaterOrEqual and isLessOrEqual
     * follow the same steps with a different operator.
     */
    public static boolean isGreater(String a, String b)
    {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b))
        {
            return false;
        }

        if (!TextUtils.isDigitsOnly(a) || !TextUtils.isDigitsOnly(b))
        {
            return false;
        }

        double a1 = 0;
        double b1 = 0;

        try
        {
            a1 = Double.valueOf(a);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
            return false;
        }

        try
        {
            b1 = Double.valueOf(b);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
            return false;
        }

        return a1 > b1;
    }

    public static boolean isLess(String a, String b)
    {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b))
        {
            return false;
        }

        if (!TextUtils.isDigitsOnly(a) || !TextUtils.isDigitsOnly(b))
        {
            return false;
        }

        double a1 = 0;
        double b1 = 0;

        try
        {
            a1 = Double.valueOf(a);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
            return false;
        }

        try
        {
            b1 = Double.valueOf(b);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
            return false;
        }

        return a1 < b1;
    }

    /**
     * Invalid input gives false from every ordering helper, so isGreaterOrEqual("x","1") and
     * isLess("x","1") are both false.
     */
    public static boolean isGreaterOrEqual(String a, String b)
    {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b))
        {
            return false;
        }

        if (!TextUtils.isDigitsOnly(a) || !TextUtils.isDigitsOnly(b))
        {
            return false;
        }

        double a1 = 0;
        double b1 = 0;

        try
        {
            a1 = Double.valueOf(a);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
            return false;
        }

        try
        {
            b1 = Double.valueOf(b);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
            return false;
        }

        return a1 >= b1;
    }

    public static boolean isLessOrEqual(String a, String b)
    {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b))
        {
            return false;
        }

        if (!TextUtils.isDigitsOnly(a) || !TextUtils.isDigitsOnly(b))
        {
            return false;
        }

        double a1 = 0;
        double b1 = 0;

        try
        {
            a1 = Double.valueOf(a);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
            return false;
        }

        try
        {
            b1 = Double.valueOf(b);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
            return false;
        }

        return a1 <= b1;
    }

    /**
     * Comparison is exact string equality, so "01" and "1" differ; null or empty on either side
     * gives false.
     */
    public static boolean isEqual(String a, String b)
    {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b))
        {
            return false;
        }

        return a.equals(b);
    }

    /**
     * As the negation of isEqual, this is true whenever either side is null or empty; for example,
     * isNotEqual("", "") is true.
     */
    public static boolean isNotEqual(String a, String b)
    {
        return !isEqual(a,b);
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case, so "1" or "yes" count as
     * false.
     */
    public static boolean isBothTrue(String a, String b)
    {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b))
        {
            return false;
        }
        return Boolean.valueOf(a) && Boolean.valueOf(b);
    }

    public static boolean isEitherTrue(String a, String b)
    {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b))
        {
            return false;
        }
        return Boolean.valueOf(a) || Boolean.valueOf(b);
    }

    /**
     * Returns a mod b, or -1 for empty, non-digit or zero-divisor input. Both operands are
     * non-negative digit strings, so a real remainder is never negative and -1 cannot be confused
     * with one. For example, "17" and "5" give 2. a is parsed as a long, and since the remainder
     * is below b, the int cast keeps it.
     */
    public static int modulo(String a, String b)
    {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b))
        {
            return -1;
        }

        if (!TextUtils.isDigitsOnly(a) || !TextUtils.isDigitsOnly(b))
        {
            return -1;
        }

        if ( Integer.valueOf(b) == 0 )
        {
            return -1;
        }

        long a1 = 0;
        try
        {
            a1 = Long.valueOf(a);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
            return -1;
        }

        return (int)(a1 % Integer.valueOf(b));
    }

    /**
     * An empty bucket count defaults to "100". An empty key, a non-digit count or a count of zero
     * returns -1; otherwise the work goes to HashUtil.hashMod.
     */
    public static int hashBucket(String a, String b)
    {
        if ( TextUtils.isEmpty(a) )
        {
            return -1;
        }

        if ( TextUtils.isEmpty(b) )
        {
            b = "100";
        }

        if ( !TextUtils.isDigitsOnly(b) )
        {
            return -1;
        }

        if ( Integer.valueOf(b) == 0 )
        {
            return -1;
        }

        return HashUtil.hashMod(a,Integer.valueOf(b));
    }

    /**
     * values is a comma-separated list whose items are trimmed, with empty items skipped, before
     * exact comparison. So "3g" is found in "wifi, 3g" and in "wifi,,3g". source itself is not
     * trimmed, so " 3g" is not found.
     */
    public static boolean containsValue(String source,String values)
    {
        if ( TextUtils.isEmpty(source) || TextUtils.isEmpty(values) )
        {
            return false;
        }

        String [] enumValues;
        if ( values.contains(",") )
        {
            enumValues = values.split(",");
        }
        else
        {
            enumValues = new String[1];
            enumValues[0] = values;
        }

        for (String item:enumValues)
        {
            if ( TextUtils.isEmpty(item) )
            {
                continue;
            }

            if ( source.equals(item.trim()) )
            {
                return true;
            }
        }
        return false;
    }

}
