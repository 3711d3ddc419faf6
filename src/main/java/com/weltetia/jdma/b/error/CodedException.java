/*
 * Pairs an integer code with a message, storing the message in the base type's protected field.
 */
package com.weltetia.jdma.b.error;

public class CodedException extends JdmaException {

    private int code;

    public CodedException(int code, String message) {
        super();
        this.code = code;
        this.message = message;
    }
}
