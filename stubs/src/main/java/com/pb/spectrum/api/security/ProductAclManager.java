/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.pb.spectrum.api.security;

import java.util.List;

public interface ProductAclManager {
    List<ProductControlledEntity> getEntities(String entityType) throws ProductSecurityException;
}
