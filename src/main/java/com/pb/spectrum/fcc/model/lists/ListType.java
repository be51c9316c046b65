/*
 * Holds only a list type id, set after construction.
 */
package com.pb.spectrum.fcc.model.lists;

public class ListType {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
