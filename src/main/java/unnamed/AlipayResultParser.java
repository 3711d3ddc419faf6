/*
 * Splits the raw result on ';' and stores the text inside each known key's braces; missing or
 * malformed parts stay null.
 */
package unnamed;

import android.text.TextUtils;

/**
 * The Alipay SDK's result string, "resultStatus={9000};memo={...};result={...}", taken apart.
 * Status 9000 means paid.
 */
public class AlipayResultParser {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResultParser(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) return;
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus..." also starts
            // with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            }
        }
    }

    private static String value(String part, String key) {
        String prefix = key + "={";
        // The last '}' ends the value, so braces inside it are kept; for example "memo={ok}" gives
        // "ok" and "memo={}" gives "".
        int end = part.lastIndexOf('}');
        return part.startsWith(prefix) && end >= prefix.length() ? part.substring(prefix.length(), end) : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
