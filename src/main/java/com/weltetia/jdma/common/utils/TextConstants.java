/*
 * Shared separator strings for lines and key-value pairs.
 */
package com.weltetia.jdma.common.utils;

public final class TextConstants {
    public static final String LINE_SEPARATOR = "\n";
    public static final String KEY_VALUE_SEPARATOR = "=";
}
