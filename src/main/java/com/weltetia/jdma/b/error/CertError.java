package com.weltetia.jdma.b.error;

/** The secure connection could not be set up (handshake or certificate refused). */
public class CertError extends JdmaException {

    public CertError(String message) {
        super(message);
    }
}
