/*
 * Carries only an optional message, which is passed up to the base type's field.
 */
package com.weltetia.jdma.b.error;

public class SimpleException extends JdmaException {

    public SimpleException() {
    }

    public SimpleException(String message) {
        super(message);
    }

}
