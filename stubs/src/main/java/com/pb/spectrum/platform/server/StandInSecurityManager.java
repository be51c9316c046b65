/* Stand-in for the host's security and ACL managers (the host cannot be had here). */
package com.pb.spectrum.platform.server;

import com.pb.spectrum.api.security.ProductAclManager;
import com.pb.spectrum.api.security.ProductAuthenticationException;
import com.pb.spectrum.api.security.ProductControlledEntity;
import com.pb.spectrum.api.security.ProductSecurityException;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.api.security.ProductSecurityRole;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * One signed-in user. The permissions the user holds on each entity type come from
 * registerControlledEntityType and from the defaults of each added role; unregistering a type
 * takes them away with its entities.
 */
public class StandInSecurityManager implements ProductSecurityManager, ProductAclManager {

    private final String user;
    private final String password;
    private final Map<String, Set<ProductSecurityPermission>> permissions = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> entities = new ConcurrentHashMap<>();

    public StandInSecurityManager(String user, String password) {
        this.user = user;
        this.password = password;
    }

    @Override
    public String getCurrentLoggedInUsername() {
        return user;
    }

    @Override
    public void login(String username, String password) throws ProductAuthenticationException {
        if (!user.equals(username) || !this.password.equals(password)) {
            throw new ProductAuthenticationException("Invalid user name or password for [" + username + "]");
        }
    }

    @Override
    public boolean hasPermission(String entityId, String entityType, ProductSecurityPermission permission) {
        return permissions.getOrDefault(entityType, Collections.emptySet()).contains(permission);
    }

    @Override
    public void registerControlledEntityType(String entityType, ProductSecurityPermission... granted) {
        permissions.computeIfAbsent(entityType, type -> ConcurrentHashMap.newKeySet()).addAll(Arrays.asList(granted));
    }

    @Override
    public void unregisterControlledEntityType(String entityType) throws ProductSecurityException {
        if (permissions.remove(entityType) == null) {
            throw new ProductSecurityException("Entity type [" + entityType + "] is not registered");
        }
        entities.remove(entityType);
    }

    @Override
    public void createControlledEntity(String entityType, String entityId) {
        entities.computeIfAbsent(entityType, type -> ConcurrentHashMap.newKeySet()).add(entityId);
    }

    @Override
    public void renameControlledEntity(String entityType, String oldId, String newId) {
        Set<String> ids = entities.getOrDefault(entityType, Collections.emptySet());
        if (ids.remove(oldId)) {
            ids.add(newId);
        }
    }

    @Override
    public void addRole(ProductSecurityRole role) {
        role.getDefaults().forEach(this::registerControlledEntityType);
    }

    @Override
    public List<ProductControlledEntity> getEntities(String entityType) {
        return entities.getOrDefault(entityType, Collections.emptySet()).stream()
                .map(id -> new ProductControlledEntity(entityType, id)).collect(Collectors.toList());
    }
}
