/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.g1.dcg.license;

public interface License {
    boolean isValid(String featureCode);
}
