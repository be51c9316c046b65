/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.pb.spectrum.api.security;

public enum ProductSecurityPermission {
    ADMIN, CREATE, READ, WRITE, DELETE, EXECUTE
}
