/*
 * Encodes bytes as one line of Base64 text, without line breaks.
 */
package com.weltetia.jdma.common.crypto;

import android.util.Base64;

public class ByteEncoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
