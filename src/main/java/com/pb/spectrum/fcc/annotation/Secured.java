package com.pb.spectrum.fcc.annotation;

import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.fcc.model.security.SecuredEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The permission on a secured entity that the user needs before the method runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Secured {
    SecuredEntity entityType();

    ProductSecurityPermission permission();
}
