/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.pb.spectrum.api.audit.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AuditAdditionalData {
    String name();

    String value();
}
