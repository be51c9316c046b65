/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.pb.spectrum.api.security;

public class ProductSecurityException extends Exception {
    public ProductSecurityException(String message) {
        super(message);
    }
}
