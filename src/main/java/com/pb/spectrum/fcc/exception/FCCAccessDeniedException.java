package com.pb.spectrum.fcc.exception;

/**
 * Thrown when the licence or the user's permissions refuse a call.
 */
public class FCCAccessDeniedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FCCAccessDeniedException(String message) {
        super(message);
    }
}
