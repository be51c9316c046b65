/*
 * Runs around each intercepted call. It first resolves the real class behind the proxy, then
 * checks every licensed feature code, then checks the method's permission, and proceeds only after
 * both pass. The licence comes before the permission, so a caller lacking both sees the licence
 * message. Both collaborators arrive through setters and must be set before any call that needs
 * them.
 */
package com.pb.spectrum.fcc.security;

import com.g1.dcg.license.LicenseException;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.fcc.annotation.Licensed;
import com.pb.spectrum.fcc.annotation.Secured;
import com.pb.spectrum.fcc.exception.FCCAccessDeniedException;
import com.pb.spectrum.fcc.license.service.LicenseService;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.support.AopUtils;

/**
 * Applies a service's declarations before its method runs: each feature code of the class's
 * {@link Licensed} must pass the licence, and the user must hold the method's {@link Secured}
 * permission. A refusal throws FCCAccessDeniedException.
 */
public class LicensedSecuredInterceptor implements MethodInterceptor {

    private LicenseService licenseService;
    private ProductSecurityManager securityManager;

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        // The proxy's own class carries no annotations, so the target class is looked up to read
        // @Licensed and to find the implementing method.
        Class<?> targetClass = AopUtils.getTargetClass(invocation.getThis());
        Licensed licensed = targetClass.getAnnotation(Licensed.class);
        if (licensed != null) {
            // Every listed code must pass. The first failure throws, and an empty list passes.
            for (String featureCode : licensed.value()) {
                if (!isLicensed(featureCode)) {
                    throw new FCCAccessDeniedException("Feature [" + featureCode + "] is not licensed");
                }
            }
        }
        // getMostSpecificMethod maps an interface method to the target class's version, so
        // @Secured on the implementation is found.
        Secured secured = AopUtils.getMostSpecificMethod(invocation.getMethod(), targetClass).getAnnotation(Secured.class);
        // PORTFOLIO, for instance, asks for entity id 'Portfolio' of type 'FCC.Portfolio'.
        if (secured != null && !securityManager.hasPermission(secured.entityType().getId(), secured.entityType().getType(), secured.permission())) {
            throw new FCCAccessDeniedException("User does not have " + secured.permission() + " permission on " + secured.entityType().getType());
        }
        return invocation.proceed();
    }

    private boolean isLicensed(String featureCode) {
        try {
            // A null answer counts as unlicensed. So does a LicenseException, which becomes the
            // access-denied refusal instead of escaping.
            return Boolean.TRUE.equals(licenseService.checkFeature(featureCode));
        } catch (LicenseException e) {
            return false;
        }
    }

    public void setLicenseService(LicenseService licenseService) {
        this.licenseService = licenseService;
    }

    public void setSecurityManager(ProductSecurityManager securityManager) {
        this.securityManager = securityManager;
    }
}
