package com.weltetia.jdma.common.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/** Report body encoding when compression is on: gzip, then Base64 (the receiver undoes both). */
public class PayloadCodec {

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        gzip.close();
        return out.toByteArray();
    }

    public static String encode(byte[] data) {
        return ByteEncoder.encode(data);
    }
}
