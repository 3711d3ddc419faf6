/*
 * Base type for the error classes in this package, holding one optional message string that
 * subclasses can set.
 */
package com.weltetia.jdma.b.error;

public class JdmaException {

    protected String message;

    public JdmaException() {
    }

    public JdmaException(String message) {
        this.message = message;
    }

}
