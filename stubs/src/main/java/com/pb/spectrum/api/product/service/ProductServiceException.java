/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.pb.spectrum.api.product.service;

public class ProductServiceException extends Exception {
    public ProductServiceException(String message) {
        super(message);
    }
}
