package com.pb.spectrum.fcc.exception;

/**
 * Unchecked: the services throw it from methods that declare nothing.
 */
public class FCCScreeningException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FCCScreeningException(String message) {
        super(message);
    }

    public FCCScreeningException(String message, Throwable cause) {
        super(message, cause);
    }
}
