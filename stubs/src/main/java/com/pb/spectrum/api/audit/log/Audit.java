/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.pb.spectrum.api.audit.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Read by the host's audit log; nothing in the module reads it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Audit {
    String module();

    String event();

    boolean exceptionConvertsToError() default false;

    String objectType() default "";

    String objectId() default "";

    String message() default "";

    String[] tags() default {};

    boolean after() default false;
}
