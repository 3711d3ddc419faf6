/*
 * Holds another Throwable as its cause; the message stays null because the base no-argument
 * constructor is used.
 */
package com.weltetia.jdma.b.error;

public class WrappedException extends JdmaException {

    private Throwable cause;

    public WrappedException(Throwable cause) {
        super();
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
