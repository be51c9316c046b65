/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.pb.spectrum.api.security;

public class ProductAuthenticationException extends ProductSecurityException {
    public ProductAuthenticationException(String message) {
        super(message);
    }
}
