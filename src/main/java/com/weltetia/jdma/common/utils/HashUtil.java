/*
 * Computes a 32-bit MurmurHash2-style hash of a string's UTF-8 bytes with seed 31, and hashMod
 * maps that hash into the range 0 to m-1.
 */
package com.weltetia.jdma.common.utils;

import java.io.UnsupportedEncodingException;

public class HashUtil {

    public static int hash(String value) {
        byte[] bytes = new byte[0];
        try {
            bytes = value.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If UTF-8 encoding fails, bytes stays empty, so the hash of an empty array is returned.
        return murmurHash(bytes, 0, bytes.length, 31);
    }

    /**
     * Java's % keeps the sign of the dividend, so abs is taken afterwards: a hash of -7 with m 5
     * gives -2, then 2; an m of 0 throws ArithmeticException.
     */
    public static int hashMod(String value, int m) {
        int hash = hash(value);
        hash = hash % m;
        return Math.abs(hash);
    }

    public static int murmurHash(byte[] data, int offset, int length, int seed) {
        int m = 0x5bd1e995;
        int r = 24;
        int h = seed ^length;
        // Counts the whole 4-byte blocks; a length of 7 gives 1 block and leaves 3 tail bytes.
        int len_4 = length >> 2;

        for (int i = 0; i <len_4; i++) {
            int i_4 = i << 2;
            // Assembles a little-endian int; the top byte needs no mask because its sign-extended
            // bits shift out past bit 31.
            int k =(((((data[offset + i_4 + 3] << 8)
                    |(data[offset + i_4 + 2] & 0xff)) << 8)
                    |(data[offset + i_4 + 1] & 0xff)) << 8)
                    |(data[offset + i_4 + 0] & 0xff);
            k *= m;
            k ^= k >>> r;
            k *= m;
            h *= m;
            h ^= k;
        }

        int len_m = len_4 << 2;
        int left = length - len_m;
        int i = len_m + offset;

        if (left != 0) {
            if (left >= 3) {
                h ^= data[i + 2] << 16;
            }
            if (left >= 2) {
                h ^= data[i + 1] << 8;
            }

            if (left >= 1) {
                h ^= data[i];
            }

            h *= m;
        }

        h ^= h >>> 13;
        h *= m;
        h ^= h >>> 15;
        return h;
    }
}
