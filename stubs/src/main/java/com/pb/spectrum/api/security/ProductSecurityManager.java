/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.pb.spectrum.api.security;

public interface ProductSecurityManager {
    String getCurrentLoggedInUsername();

    void login(String username, String password) throws ProductAuthenticationException;

    boolean hasPermission(String entityId, String entityType, ProductSecurityPermission permission);

    void registerControlledEntityType(String entityType, ProductSecurityPermission... permissions);

    void unregisterControlledEntityType(String entityType) throws ProductSecurityException;

    void createControlledEntity(String entityType, String entityId);

    void renameControlledEntity(String entityType, String oldId, String newId);

    void addRole(ProductSecurityRole role);
}
