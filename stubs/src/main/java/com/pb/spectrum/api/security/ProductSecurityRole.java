/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.pb.spectrum.api.security;

import java.util.LinkedHashMap;
import java.util.Map;

/** A role and the permissions it grants by default on each entity type. */
public class ProductSecurityRole {
    private final String name;
    private final Map<String, ProductSecurityPermission[]> defaults = new LinkedHashMap<>();

    public ProductSecurityRole(String name) {
        this.name = name;
    }

    public void setDefaults(String entityType, ProductSecurityPermission[] permissions) {
        defaults.put(entityType, permissions);
    }

    public Map<String, ProductSecurityPermission[]> getDefaults() {
        return defaults;
    }
}
