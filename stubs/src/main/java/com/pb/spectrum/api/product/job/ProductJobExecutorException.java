/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.pb.spectrum.api.product.job;

public class ProductJobExecutorException extends Exception {
    public ProductJobExecutorException(String message) {
        super(message);
    }

    public ProductJobExecutorException(String message, Throwable cause) {
        super(message, cause);
    }
}
