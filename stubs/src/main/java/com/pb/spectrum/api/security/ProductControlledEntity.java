/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.pb.spectrum.api.security;

/** One controlled entity: an instance of a controlled entity type. */
public class ProductControlledEntity {
    private final String type;
    private final String id;

    public ProductControlledEntity(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return type + ":" + id;
    }
}
